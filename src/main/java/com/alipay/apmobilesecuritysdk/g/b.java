package com.alipay.apmobilesecuritysdk.g;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Runs queued tasks in order, on one background thread at a time: a() queues a task and, when
 * idle, starts a run of c, which drains the queue; access$2100 makes the owner idle again.
 */
public final class b {
    final LinkedBlockingDeque<Runnable> c = new LinkedBlockingDeque<>();
    boolean d;

    public synchronized void a(Runnable task) {
        c.addLast(task);
        if (!d) {
            d = true;
            new Thread(new c(this)).start();
        }
    }

    static void access$2100(b owner) {
        synchronized (owner) {
            owner.d = false;
        }
    }
}
