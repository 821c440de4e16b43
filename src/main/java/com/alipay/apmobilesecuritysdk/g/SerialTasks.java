package com.alipay.apmobilesecuritysdk.g;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Runs queued tasks in order, on one background thread at a time: add() queues a task and, when
 * idle, starts a SerialTaskRunner, which drains the queue; markIdle makes the owner idle again.
 */
public final class SerialTasks {
    final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<>();
    /**
     * Changed only while holding this object's lock, in add() and markIdle().
     */
    boolean running;

    public synchronized void add(Runnable task) {
        tasks.addLast(task);
        if (!running) {
            running = true;
            // A new thread for each change from idle to busy; the running flag keeps it to one at
            // a time.
            new Thread(new SerialTaskRunner(this)).start();
        }
    }

    static void markIdle(SerialTasks owner) {
        synchronized (owner) {
            owner.running = false;
        }
    }
}
