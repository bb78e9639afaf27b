/*
 * Writes log messages to Android's Log and, when sink is non-null and enabled, to that sink with a
 * level tag from 1 for debug to 4 for error. Each public method formats its arguments with
 * String.format. formatMessage then appends the process id, thread id, source name and the
 * caller's file and line, which it reads from a fixed depth of the current stack. Only debug
 * checks whether any output is enabled before doing this work.
 */
package com.yy.hiido.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.IllegalFormatException;

public class Logger
{
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss");
	private static boolean enabled = true;
	private static LogSink sink;

	private static String getTag()
	{
		return "Statora";
	}
	
	private static String getPrefix()
	{
		return "[Statora] ";
	}

	public static void debug(Object source, String format, Object...args)
	{
		// Skips formatting and the stack walk entirely when neither output would receive the
		// message.
		if (isLogEnabled() || isSinkEnabled())
		{
			try
			{
				String debugInfo = String.format(format, args);
				int line = getCallerLine();
				String logMsg = formatMessage(source, getCallerFile(), line, debugInfo);

				if (isLogEnabled())
				{
					Log.d(getTag(),  getPrefix() + " " + logMsg);
				}
				if (isSinkEnabled())
				{
					writeToSink(logMsg, 1);
				}
			}
			catch (IllegalFormatException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static void info(Object source, String format, Object...args)
	{
		try
		{
			String debugInfo = String.format(format, args);
			int line = getCallerLine();
			String msgFormat = formatMessage(source, getCallerFile(), line, debugInfo);
			String logContent = getPrefix() + " " + msgFormat;
			Log.i(getTag(), logContent);

			writeToSink(msgFormat, 2);
		}
		catch (IllegalFormatException e)
		{
			e.printStackTrace();
		}
	}

	public static void warn(Object source, String warningInfo)
	{
		int line = getCallerLine();
		String logMsg = formatMessage(source, getCallerFile(), line, warningInfo);
		String logContent = getPrefix() + " " + logMsg;
		Log.w(getTag(), logContent);
		writeToSink(logMsg, 3);
	}

	public static void error(Object source, String format, Object...args)
	{

		try
		{
			String errorInfo = String.format(format, args);
			int line = getCallerLine();
			String logMsg = formatMessage(source, getCallerFile(), line, errorInfo);

			// String.format ignores extra arguments, so a trailing Throwable with no matching
			// specifier is left out of the text and handled here. Log gets its toString, the sink
			// gets the message plus the full stack trace, and the plain sink write below is
			// skipped.
			if (args.length > 0)
			{
				Object arg = args[args.length - 1] ;
				if (arg instanceof Throwable)
				{
					Throwable throwable = (Throwable) arg;
					String logContent = getPrefix() + " " + logMsg + " " + throwable;
					Log.e(getTag(), logContent);
					logWithTrace(logMsg, throwable);
					return ;
				}
			}
			Log.e(getTag(), getPrefix() + " " + logMsg);
			writeToSink(logMsg, 4);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static String getSourceName(Object source)
	{
		if (source instanceof String)
		{
			return (String) source;
		}
		return source.getClass().getSimpleName();
	}

	private static void logWithTrace(String logMsg, Throwable throwable) {
		StringWriter stringWriter = new StringWriter();
		stringWriter.write(logMsg);
		stringWriter.write("\n");
		PrintWriter printWriter = new PrintWriter(stringWriter);
		throwable.printStackTrace(printWriter);
		writeToSink(stringWriter.toString(), 4);
	}

	private static String formatMessage(Object source, String fileName, int line, String debugInfo)
	{
		// Produces text such as "msg(P:123)(T:1)(C:MainActivity)at (Main.java:42)", and a null
		// source makes getSourceName throw.
		debugInfo += "(P:" + android.os.Process.myPid() + ")(T:" + Thread.currentThread().getId() + ")(C:"
				+ getSourceName(source) + ")"
				+ "at (" + fileName + ":" + line + ")";

		return debugInfo;
	}

	private static int getCallerLine()
	{
		// Depth 4 only holds when this is called directly from debug, info, warn or error. Calling
		// it from any other method or helper reports a different frame.
		return Thread.currentThread().getStackTrace()[4].getLineNumber();
	}

	private static String getCallerFile()
	{
		return Thread.currentThread().getStackTrace()[4].getFileName();
	}
	
	/**
	 * Synchronized because the shared SimpleDateFormat is not thread-safe, and this also
	 * serializes sink writes. A Throwable from the sink is printed so a failing write does not
	 * reach the caller.
	 */
	public static synchronized void writeToSink(String logMsg, int tag) {
		if(isSinkEnabled()) {
			try {
				sink.write(tag, String.format("%s %s %s", getPrefix(), timeFormat.format(System.currentTimeMillis()), logMsg));
			} catch(Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	private static boolean isLogEnabled() {
		return enabled;
	}
	/**
	 * 
	 * 方法描述：判断日志输出被允许
	 */
	private static boolean isSinkEnabled() {
		return sink != null && sink.isEnabled();
	}
	
}
