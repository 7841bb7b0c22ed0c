// Small working replacement for the app's second copy of xUtils' HttpUtils: the same class under another name.
package com.lidroid.xutils;

public class HttpUtils_2 extends HttpUtils {
}
