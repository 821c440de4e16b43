package com.ak.threadpool.kernel;

/**
 * A named task that a priority queue orders by its number: the smaller number runs first.
 */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

    protected final String name;
    private final int mPriority;

    public PriorityRunnable(String name, int priority) {
        this.name = name;
        mPriority = priority;
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        // Integer.compare, not subtraction, so extreme priorities cannot overflow. Equal
        // priorities have no set order.
        return Integer.compare(mPriority, other.mPriority);
    }
}
