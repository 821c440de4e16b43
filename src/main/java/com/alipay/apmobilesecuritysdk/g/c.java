package com.alipay.apmobilesecuritysdk.g;

final class c implements Runnable {
    final b a;

    c(b owner) {
        this.a = owner;
    }

    // Runs queued tasks until the queue is empty, then hands control back to the owner.
    @Override // java.lang.Runnable
    public final void run() {
        try {
            // Priority 0 is the default thread priority, so queued tasks run at normal priority.
            android.os.Process.setThreadPriority(0);
            // Tasks run in queue order; one that throws ends the loop, and any tasks still queued
            // are left where they are.
            while (!this.a.c.isEmpty()) {
                Runnable runnable = (Runnable) this.a.c.pollFirst();
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Always runs, even after an exception, so the owner regains control.
            b.access$2100(this.a);
        }
    }
}
