/*
 * Carries the settings for one named pool to ExecutorSupplier.createExecutor, which reads every
 * getter once to build a ThreadPoolExecutor and stores it under the name. Set all fields before
 * that call, because changing the counts or idle time afterwards doesn't touch a pool already
 * built.
 */
package com.ak.threadpool.kernel;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;

/**
 * Description of a named pool: thread counts, idle time in milliseconds, thread factory and the
 * queue that holds waiting tasks.
 */
public class PoolExecutorInfo {

    /**
     * A null name makes createExecutor throw, since ConcurrentHashMap takes no null keys.
     */
    private String mName;
    private int mCoreSize;
    /**
     * Must be at least 1 and at least the core size, or ThreadPoolExecutor's constructor throws;
     * with core 2 and max 4, threads past 2 start only when the queue refuses a task.
     */
    private int mMaxSize;
    private long mKeepAliveTime;
    private ThreadFactory mFactory;
    private BlockingQueue<Runnable> mWorkQueue;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getCoreSize() {
        return mCoreSize;
    }

    public void setCoreSize(int coreSize) {
        mCoreSize = coreSize;
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    public long getKeepAliveTime() {
        return mKeepAliveTime;
    }

    public void setKeepAliveTime(long keepAliveTime) {
        mKeepAliveTime = keepAliveTime;
    }

    public ThreadFactory getFactory() {
        return mFactory;
    }

    public void setFactory(ThreadFactory factory) {
        mFactory = factory;
    }

    public BlockingQueue<Runnable> getWorkQueue() {
        return mWorkQueue;
    }

    public void setWorkQueue(BlockingQueue<Runnable> workQueue) {
        mWorkQueue = workQueue;
    }
}
