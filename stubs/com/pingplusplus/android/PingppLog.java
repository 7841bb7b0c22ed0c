// Stand-in for the Ping++ payment SDK's log switch (service not rebuilt): the flag is kept and read by nobody.
package com.pingplusplus.android;

public class PingppLog {

	public static boolean DEBUG = false;
}
