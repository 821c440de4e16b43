/*
 * Lazily creates one shared manager that registers two named thread pools on the supplier from
 * DefaultExecutorManager and routes tasks to them. A one-thread pool runs callables given to
 * forCore one at a time in arrival order. A pool of twice the CPU count, fed by a priority queue,
 * runs background runnables. Background tasks are parked in a pending priority queue until the
 * core passed to setCore reports it is loaded, and forBackground asks that core to load meanwhile.
 * Parked tasks run only when update drains them into the background pool.
 */
package com.ak.torch.common.pool;

import android.os.Process;

import com.ak.threadpool.DefaultExecutorManager;
import com.ak.threadpool.kernel.CallableTask;
import com.ak.threadpool.kernel.ExecutorSupplier;
import com.ak.threadpool.kernel.PoolExecutorInfo;
import com.ak.threadpool.kernel.PriorityRunnable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;

public class TorchExecutorManager {

    /**
     * The supplier must be fetched before initExecutorSupplier, because the builder registers both
     * pools on it.
     */
    private TorchExecutorManager() {
        mSupplier = DefaultExecutorManager.getInstance().getSupplier();
        initExecutorSupplier();
        mNormalRunnableTasks = new PriorityBlockingQueue<>();
    }

    private static volatile TorchExecutorManager mInstance;

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock, and the second
     * null check inside the lock stops two racing threads from each building a manager.
     */
    public static TorchExecutorManager getInstance() {
        if(mInstance == null) {
            synchronized (TorchExecutorManager.class) {
                if(mInstance == null) mInstance = new TorchExecutorManager();
            }
        }
        return mInstance;
    }

    /** The Number of cpu cores. */
    public static final int NUMBER_OF_CORES = Runtime.getRuntime()
            .availableProcessors();
    private final String EXECUTOR_SINGLE = "executor_single";
    private final String EXECUTOR_BACKGROUND = "executor_background";
    private ExecutorSupplier mSupplier;
    private DefaultBuilder mBuilder;
    private ICoreLoader mCore;
    private BlockingQueue<PriorityRunnable> mNormalRunnableTasks;

    private void initExecutorSupplier() {
        mBuilder = new DefaultBuilder();
        mBuilder.build();
    }

    private class DefaultBuilder {

        /**
         * A failure while building the single pool also skips the background pool, and the error
         * is only printed, not rethrown, so construction still completes.
         */
        public void build() {
            try{
                buildSingleExecutor();
                buildBackgroundExecutor();
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }

        private void buildSingleExecutor() throws Exception {
            PoolExecutorInfo pool = new PoolExecutorInfo();
            pool.setName(EXECUTOR_SINGLE);
            pool.setCoreSize(1);
            pool.setMaxSize(1);
            pool.setKeepAliveTime(60000);
            pool.setFactory(new TorchThreadFactory(Process.THREAD_PRIORITY_DEFAULT));
            pool.setWorkQueue(new LinkedBlockingQueue<>());

            mSupplier.createExecutor(pool);
        }

        private void buildBackgroundExecutor() throws Exception {
            PoolExecutorInfo pool = new PoolExecutorInfo();
            pool.setName(EXECUTOR_BACKGROUND);
            // Core and max sizes are equal, so the pool has a fixed size; on a 4-core device that
            // is 8 threads.
            pool.setCoreSize(NUMBER_OF_CORES * 2);
            pool.setMaxSize(NUMBER_OF_CORES * 2);
            pool.setKeepAliveTime(60000);
            pool.setFactory(new TorchThreadFactory(Process.THREAD_PRIORITY_DEFAULT));
            pool.setWorkQueue(new PriorityBlockingQueue<>());
            mSupplier.createExecutor(pool);
        }
    }

    public void setCore(ICoreLoader core) {
        mCore = core;
    }

    public <T> Future<T> forCore(CallableTask<T> task) {
        return mSupplier.forNamedThreadPool(EXECUTOR_SINGLE).submit(task);
    }

    public void forBackground(PriorityRunnable task) {
        // With no core set yet, the task is parked but no load can be started here, so it waits
        // for a later update call.
        if(mCore == null || !mCore.isLoad()) {
            mNormalRunnableTasks.offer(task);
            if(mCore != null) mCore.load();
        }else{
            mSupplier.forNamedThreadPool(EXECUTOR_BACKGROUND).execute(task);
        }
    }

    public void update() {
        // Hands the parked tasks to the background pool one by one, in the pending queue's
        // priority order.
        while(!mNormalRunnableTasks.isEmpty()) {
            mSupplier.forNamedThreadPool(EXECUTOR_BACKGROUND).execute(mNormalRunnableTasks.poll());
        }
    }

    class TorchThreadFactory implements ThreadFactory {
        final int mThreadPriority;

        public TorchThreadFactory(int threadPriority) {
            mThreadPriority = threadPriority;
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            // Sets the Android thread priority inside run so it applies to the worker thread
            // itself. Any Throwable escaping the task goes to the registered catch callback, or is
            // printed if there is none.
            return new Thread(runnable) {
                @Override
                public void run() {
                    try {
                        Process.setThreadPriority(mThreadPriority);
                        super.run();
                    }catch(Throwable e) {
                        if(DefaultExecutorManager.getInstance().getCatchCallBack() != null)
                            DefaultExecutorManager.getInstance().getCatchCallBack().onExceptionCatched(e);
                        else
                            e.printStackTrace();
                    }
                }
            };
        }
    }
}
