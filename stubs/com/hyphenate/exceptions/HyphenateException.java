// Stand-in for the Hyphenate chat SDK's exception (service not rebuilt): declared by callers, never thrown.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
}
