/*
 * Receives Logger output with a level tag, 1 debug through 4 error.
 */
package com.yy.hiido.util;

public interface LogSink {
	
	boolean isEnabled();
	
	void write(int tag, String logContent);

}
