// Small working replacement for KJFrame's HttpConfig: holds the cache time the callers set (no cache is kept).
package org.kymjs.kjframe.http;

public class HttpConfig {

	public int cacheTime;
}
