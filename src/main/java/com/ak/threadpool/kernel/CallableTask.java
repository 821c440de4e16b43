package com.ak.threadpool.kernel;

import java.util.concurrent.Callable;

/**
 * A task that gives back a result, submitted to a pool.
 */
public abstract class CallableTask<T> implements Callable<T> {
}
