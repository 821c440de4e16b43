/*
 * Tests three helpers. FileLocker is exclusive per path until unlock is called. copyAsset
 * overwrites its target with an asset and returns the number of bytes copied. mkdirs returns false
 * for an empty path and true both when it creates a directory and when the directory already
 * exists.
 */
package com.ak.torch.shell.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShellUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aSecondLockerWaitsUntilTheFirstUnlocks() throws Exception {
        String path = new File(context.getFilesDir(), "locker").getAbsolutePath();
        FileLocker first = new FileLocker(path);
        assertTrue(first.tryLock(1000, 50));
        // A second locker on the same path fails while the first still holds the lock.
        assertFalse(new FileLocker(path).tryLock(200, 50));
        first.unlock();
        FileLocker next = new FileLocker(path);
        // After unlock, a new locker on the same path gets the lock.
        assertTrue(next.tryLock(1000, 50));
        next.unlock();
    }

    @Test
    public void copyAssetCopiesTheAssetAndReturnsItsSize() throws Exception {
        File target = new File(context.getFilesDir(), "copy.jar");
        // The target already holds 10000 bytes, and after the copy it must equal the asset
        // exactly, so none of the old content survives.
        Files.write(target.toPath(), new byte[10000]);
        int size = ShellUtils.copyAsset(context, "tcore.jar", target);
        byte[] expected;
        try (InputStream in = context.getAssets().open("tcore.jar")) {
            expected = in.readAllBytes();
        }
        assertEquals(expected.length, size);
        assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void mkdirsAnswersForEmptyNewAndExistingPaths() throws Exception {
        assertFalse(ShellUtils.mkdirs(""));
        File dir = new File(context.getFilesDir(), "a/b");
        assertTrue(ShellUtils.mkdirs(dir.getPath()));
        assertTrue(dir.isDirectory());
        // Calling mkdirs on a directory that already exists still returns true.
        assertTrue(ShellUtils.mkdirs(dir.getPath()));
    }
}
