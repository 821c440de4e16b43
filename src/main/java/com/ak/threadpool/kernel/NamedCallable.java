package com.ak.threadpool.kernel;

/**
 * A CallableTask that carries a name.
 */
public abstract class NamedCallable<T> extends CallableTask<T> {

    /**
     * Set once here; nothing checks for null.
     */
    protected final String name;

    public NamedCallable(String name) {
        this.name = name;
    }
}
