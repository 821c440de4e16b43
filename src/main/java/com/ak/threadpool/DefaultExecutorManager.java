package com.ak.threadpool;

import android.os.Handler;
import android.os.Looper;

import com.ak.threadpool.kernel.ExecutorSupplier;

/**
 * Process-wide access to the named pools, to the main thread, and to the callback that receives
 * what a pool thread throws.
 */
public class DefaultExecutorManager {

    public interface CatchCallBack {
        void onExceptionCatched(Throwable throwable);
    }

    /**
     * Created lazily, and only inside getInstance under the class lock.
     */
    private static DefaultExecutorManager mInstance;

    private final ExecutorSupplier mSupplier = new ExecutorSupplier();
    /**
     * Volatile, so a callback set on one thread is seen by pool threads that read it later.
     */
    private volatile CatchCallBack mCatchCallBack;

    private DefaultExecutorManager() {
    }

    public static synchronized DefaultExecutorManager getInstance() {
        if (mInstance == null) mInstance = new DefaultExecutorManager();
        return mInstance;
    }

    public ExecutorSupplier getSupplier() {
        return mSupplier;
    }

    /** Runs the task on the main thread. */
    public void forMain(Runnable task) {
        // post() queues the task, so it never runs inside this call, even on the main thread.
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** A null callback lets the pools print what their threads throw. */
    public void setCatchCallBack(CatchCallBack callBack) {
        mCatchCallBack = callBack;
    }

    public CatchCallBack getCatchCallBack() {
        return mCatchCallBack;
    }
}
