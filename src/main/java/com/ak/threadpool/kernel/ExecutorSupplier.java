package com.ak.threadpool.kernel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Creates thread pools from their descriptions and hands them out by name.
 */
public class ExecutorSupplier {

    /**
     * A concurrent map, so pools can be created and looked up from different threads.
     */
    private final Map<String, ExecutorService> mPools = new ConcurrentHashMap<>();

    /** A second pool with the same name replaces the first. */
    public void createExecutor(PoolExecutorInfo info) {
        // The replaced pool is not shut down here. ThreadPoolExecutor throws when max is below 1
        // or below core, or when the queue or factory is null.
        mPools.put(info.getName(), new ThreadPoolExecutor(info.getCoreSize(), info.getMaxSize(),
                info.getKeepAliveTime(), TimeUnit.MILLISECONDS, info.getWorkQueue(), info.getFactory()));
    }

    /** Null when no pool has that name. */
    public ExecutorService forNamedThreadPool(String name) {
        return mPools.get(name);
    }
}
