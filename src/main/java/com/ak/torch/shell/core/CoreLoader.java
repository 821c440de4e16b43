/*
 * Runs core loading once per process and lets callers block until it finishes. load submits two
 * tasks: one to the core executor that builds the CoreBridge through CoreBridgeFactory, and one to
 * the background executor that waits for it. awaitCore takes the future's result and caches it in
 * core. load must run before awaitCore, because awaitCore reads coreFuture, and initWithAppKey
 * keeps that order.
 */
package com.ak.torch.shell.core;

import android.content.Context;
import android.text.TextUtils;

import com.ak.threadpool.kernel.NamedCallable;
import com.ak.threadpool.kernel.PriorityRunnable;
import com.ak.torch.common.base.Config;
import com.ak.torch.common.pool.ICoreLoader;
import com.ak.torch.common.pool.TorchExecutorManager;
import com.ak.torch.shell.util.ShellUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 核心模块初始化
 */
public class CoreLoader implements ICoreLoader {

    private static volatile CoreLoader instance = null;
    /**
     * volatile so that isLoad sees the value awaitCore sets on another thread.
     */
    private static volatile CoreBridge core = null;//禁止重排序

    /**
     * Non-null only between load and the first awaitCore.
     */
    private Future<CoreBridge> coreFuture;

    private CoreLoader() {
        // Registers this loader with the executor manager as soon as the singleton is created.
        TorchExecutorManager.getInstance().setCore(this);
    }

    public static CoreLoader getInstance() {

        if (instance == null) {

            synchronized (CoreLoader.class) {

                if (instance == null) {
                    instance = new CoreLoader();
                }

            }

        }

        return instance;
    }

    /**
     * 判断核心模块是否已经加载，是否可进行其它操作
     */
    @Override
    public boolean isLoad() {
        return core != null;
    }

    /**
     * 加载核心模块（不可重复调佣）
     * 1.加载核心模块
     * 2.初始化业务模块
     */
    @Override
    public synchronized void load() {

        // A failed load leaves both fields null after awaitCore, so a later call submits the load
        // again.
        if (coreFuture != null || core != null) {
            return;
        }

        /**
         * 加载核心模块（只需调用一次）
         */
        coreFuture = TorchExecutorManager.getInstance().forCore(new NamedCallable<CoreBridge>("core") {
            @Override
            public CoreBridge call() {

                // Reads Config.CONTEXT when the task runs; initWithAppKey sets it before calling
                // load.
                CoreBridge cb = CoreBridgeFactory.getCoreBridge(Config.CONTEXT);

                if (cb != null) {

                    // This call and the manager update run only when a bridge was built; a null
                    // result skips both.
                    cb.invoke(2001002);
                    TorchExecutorManager.getInstance().update();

                }

                return cb;

            }
        });

        /**
         * 初始化核心模块
         */
        TorchExecutorManager.getInstance().forBackground(new PriorityRunnable("init", 2) {
            @Override
            public void run() {

                try {
                    // If the core failed to load, awaitCore returns null, and the resulting
                    // exception is caught and logged here.
                    awaitCore().invoke(2001001);
                } catch (Throwable th) {
                    ShellUtils.logThrowable("initSdk error", th);
                }

            }
        });

    }

    /**
     * 等待获得核心模块
     */
    CoreBridge awaitCore() throws ExecutionException, InterruptedException {

        synchronized (CoreLoader.class) {

            if (core != null) {
                return core;
            }

            // Blocks until the core task ends; an exception thrown by the task surfaces as
            // ExecutionException.
            core = coreFuture.get();
            coreFuture = null;

            return core;

        }

    }

    /**
     * 设置Context后加载并等待核心模块
     */
    public final CoreBridge init(Context context) throws ExecutionException, InterruptedException {

        return initWithAppKey(context, Config.APPKEY);

    }

    /**
     * 设置Context与AppKey后加载并等待核心模块
     */
    public final CoreBridge initWithAppKey(Context context, String appKey) throws ExecutionException, InterruptedException {

        if (context != null) {

            // Stores the application context rather than the given one; a null context keeps
            // whatever was set before.
            Config.CONTEXT = context.getApplicationContext();

        }

        // A null or empty key keeps the current Config.APPKEY.
        if (!TextUtils.isEmpty(appKey)) {
            Config.APPKEY = appKey;
        }

        load();

        return awaitCore();

    }

}
