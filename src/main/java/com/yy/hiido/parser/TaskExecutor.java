/*
 * Runs ReflectTasks on one pool of three threads that every TaskExecutor instance shares.
 */
package com.yy.hiido.parser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	/**
	 * The pool is static, so loaders that each create a TaskExecutor still draw on the same three
	 * threads.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(3);

	public void execute(ReflectTask task) {
		executor.execute(task);
	}
}
