package support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ak.torch.shell.core.CoreBridgeFactory;
import com.ak.torch.shell.core.CoreLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting on other threads, the activities the code starts, the logs. */
public final class Harness {

    private Harness() {
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, since other threads do the work being waited on.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass runs what other threads posted to the main looper, so callbacks delivered
            // there can fire.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition met on the last pass
            // still passes.
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than ending it quietly.
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as the system would, the activity that the code asked for last. */
    public static ActivityController<? extends Activity> startNext() throws Exception {
        // Each getNextStartedActivity call takes one intent off the queue, so repeated calls start
        // the activities in the order they were asked for.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        // The activity class comes from the intent's component, so only explicit intents can be
        // started here.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume with the original intent, so extras reach the
        // activity.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Forgets the loaded ad core, as a new process would. */
    public static void forgetCore() throws Exception {
        // Null static fields, set by reflection. A field name that does not match exactly throws
        // NoSuchFieldException.
        setStatic(CoreLoader.class, "instance");
        setStatic(CoreLoader.class, "core");
        setStatic(CoreBridgeFactory.class, "bridge");
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Only the messages are kept, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }
}
