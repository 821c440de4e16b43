/*
 * Tests the shared TorchExecutorManager. Core callables run one at a time in the order they were
 * submitted. Background runnables are held while the core reports it is not loaded, and each held
 * submission asks the core to load. After update they run lowest priority number first. An
 * exception thrown by a background task reaches the catch callback of DefaultExecutorManager.
 * Because both managers are singletons, tearDown clears the core and the callback after each test.
 */
package com.ak.torch.common.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ak.threadpool.DefaultExecutorManager;
import com.ak.threadpool.kernel.NamedCallable;
import com.ak.threadpool.kernel.PriorityRunnable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TorchExecutorManagerTest {

    /**
     * isLoad returns the flag the test sets; load only counts calls and never sets the flag, so
     * held tasks stay held until the test flips it.
     */
    static class FakeCore implements ICoreLoader {
        volatile boolean loaded = true;
        final AtomicInteger loads = new AtomicInteger();

        @Override
        public boolean isLoad() {
            return loaded;
        }

        @Override
        public void load() {
            loads.incrementAndGet();
        }
    }

    private final TorchExecutorManager manager = TorchExecutorManager.getInstance();
    private final FakeCore core = new FakeCore();

    /**
     * Clears the singleton state so that a core or callback set in one test cannot affect the
     * next.
     */
    @After
    public void tearDown() {
        manager.setCore(null);
        DefaultExecutorManager.getInstance().setCatchCallBack(null);
    }

    @Test
    public void coreTasksRunOneAtATimeInSubmissionOrder() throws Exception {
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger running = new AtomicInteger();
        AtomicInteger mostAtOnce = new AtomicInteger();
        List<Future<Integer>> futures = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            final int n = i;
            futures.add(manager.forCore(new NamedCallable<Integer>("t" + n) {
                @Override
                public Integer call() throws Exception {
                    // Records the highest number of calls running at once; the sleep widens the
                    // window in which two calls would overlap if the queue were not serial.
                    mostAtOnce.accumulateAndGet(running.incrementAndGet(), Math::max);
                    Thread.sleep(10);
                    order.add(n);
                    running.decrementAndGet();
                    return n;
                }
            }));
        }
        // Each future must yield its own index, within five seconds.
        for (int i = 0; i < 5; i++) assertEquals(i, (int) futures.get(i).get(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
        assertEquals(1, mostAtOnce.get());
    }

    @Test
    public void backgroundTasksWaitForTheCoreThenRunByPriority() throws Exception {
        manager.setCore(core);
        // Keeps every background thread but one busy, so the parked tasks run one after another.
        CountDownLatch release = new CountDownLatch(1);
        // With 4 cores this submits 7 blocking tasks.
        int blockers = TorchExecutorManager.NUMBER_OF_CORES * 2 - 1;
        CountDownLatch started = new CountDownLatch(blockers);
        for (int i = 0; i < blockers; i++) {
            manager.forBackground(new PriorityRunnable("block", 0) {
                @Override
                public void run() {
                    started.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException ignored) {
                    }
                }
            });
        }
        // All blockers must be running before the prioritised tasks arrive, or those tasks could
        // take the threads meant for blockers.
        assertTrue(started.await(5, TimeUnit.SECONDS));

        core.loaded = false;
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(3);
        for (int priority : new int[]{5, 1, 3}) {
            manager.forBackground(new PriorityRunnable("p" + priority, priority) {
                @Override
                public void run() {
                    order.add(priority);
                    done.countDown();
                }
            });
        }
        // Gives the three tasks time to run if they were not held; the list must still be empty
        // afterwards.
        Thread.sleep(100);
        assertTrue(order.isEmpty());
        // One load request per held submission: 3 submissions give 3 loads.
        assertEquals(3, core.loads.get());

        core.loaded = true;
        // The tasks were submitted as 5, 1, 3 and must run as 1, 3, 5 on the single free thread.
        manager.update();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The blockers are released only after the check, so the single free thread is the one
        // that ran the three tasks.
        release.countDown();
        assertEquals(Arrays.asList(1, 3, 5), order);
    }

    @Test
    public void aTasksExceptionGoesToTheCatchCallback() throws Exception {
        CompletableFuture<Throwable> caught = new CompletableFuture<>();
        // The future completes with the first throwable the callback receives.
        DefaultExecutorManager.getInstance().setCatchCallBack(caught::complete);
        manager.setCore(core);
        manager.forBackground(new PriorityRunnable("boom", 1) {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        assertEquals("boom", caught.get(5, TimeUnit.SECONDS).getMessage());
    }
}
