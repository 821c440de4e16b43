package com.alipay.apmobilesecuritysdk.g;

final class SerialTaskRunner implements Runnable {
    final SerialTasks owner;

    SerialTaskRunner(SerialTasks owner) {
        this.owner = owner;
    }

    // Runs queued tasks until the queue is empty, then hands control back to the owner.
    @Override
    public final void run() {
        try {
            // Sets this runner thread's priority to the default, whatever thread started it.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
            // Tasks run in queue order; one that throws ends the loop, and any tasks still queued
            // are left where they are.
            while (!this.owner.tasks.isEmpty()) {
                // pollFirst, not takeFirst, so an empty queue gives null instead of blocking.
                Runnable runnable = this.owner.tasks.pollFirst();
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Always runs, even after an exception, so the owner regains control.
            SerialTasks.markIdle(this.owner);
        }
    }
}
