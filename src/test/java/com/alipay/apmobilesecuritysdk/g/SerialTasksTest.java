/*
 * Tests SerialTasks. Added runnables run in order on one thread that is not the caller's thread. A
 * runnable that throws ends the current run and leaves the later tasks queued, and the next add
 * starts a new run that picks them up first. idle reads the running flag while holding the owner's
 * monitor.
 */
package com.alipay.apmobilesecuritysdk.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static support.Harness.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SerialTasksTest {

    private final SerialTasks owner = new SerialTasks();
    private final List<String> ran = Collections.synchronizedList(new ArrayList<>());
    private final Set<Thread> threads = Collections.synchronizedSet(new HashSet<>());

    private Runnable task(String name) {
        return () -> {
            threads.add(Thread.currentThread());
            ran.add(name);
        };
    }

    private boolean idle() {
        synchronized (owner) {
            return !owner.running;
        }
    }

    @Test
    public void tasksRunInOrderOnOneThreadAndOneThatThrowsEndsTheRun() throws Exception {
        // The gate holds the first task until all four have been added, so the three later ones
        // are queued behind it.
        CountDownLatch gate = new CountDownLatch(1);
        owner.add(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
            task("1").run();
        });
        owner.add(task("2"));
        owner.add(() -> {
            ran.add("throws");
            throw new IllegalStateException("task failed");
        });
        owner.add(task("4"));
        gate.countDown();
        waitFor(this::idle);
        assertEquals(Arrays.asList("1", "2", "throws"), ran);
        // The task after the one that threw, "4", is still waiting in the queue.
        assertEquals(1, owner.tasks.size());
        assertEquals(1, threads.size());
        // All tasks ran on a single thread, and it is not the test thread.
        assertNotEquals(Thread.currentThread(), threads.iterator().next());

        // Adding "5" starts a new run, which takes the leftover "4" first.
        owner.add(task("5"));
        waitFor(() -> ran.size() == 5 && idle());
        assertEquals(Arrays.asList("1", "2", "throws", "4", "5"), ran);
    }
}
