/*
 * Loads the ad core from a jar in app storage and wraps it in a cached CoreBridge. getCoreBridge
 * builds core and optimized-dex directories for the current SDK version and takes a lock file
 * inside the core directory. It then uses the stored default-core size to decide whether to
 * discard the current jar, promote a staged new jar, or copy the default jar from assets, and
 * finally loads the entry class with a DexClassLoader. The helpers read and write one
 * SharedPreferences entry, the size of the copied default jar, which ties the jar on disk to the
 * asset it came from; zero means none is recorded.
 */
package com.ak.torch.shell.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.ak.torch.common.base.Config;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.shell.util.FileLocker;
import com.ak.torch.shell.util.ShellUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class CoreBridgeFactory {

    /**
     * Application context, used for preferences and the files directory.
     */
    private static Context appContext = null;
    /**
     * The caller's own context, used for assets and as the parent class loader.
     */
    private static Context context = null;

    /**
     * Set only after a successful load; once it is non-null, every later call returns it without
     * touching disk.
     */
    private static CoreBridge bridge = null;
    private static String coreDirPath = null;
    private static String optDirPath = null;
    private static File coreJarFile = null;

    @Nullable
    public static CoreBridge getCoreBridge(Context app) {
        // Locks on CoreBridge.class, so within this process only one call at a time runs the check
        // and the load.
        synchronized (CoreBridge.class) {
            if (bridge != null) {
                return bridge;
            }

            context = app;
            appContext = app.getApplicationContext();

            SharedPreferences.Editor editor = appContext.getSharedPreferences(Config.SDK_SP_NAME, Context.MODE_PRIVATE).edit();
            editor.putString("", Config.SDKV);
            editor.apply();

            try {
                // Putting SDKV in both directory names keeps each SDK version's jar and optimized
                // output apart from those of other versions.
                coreDirPath = appContext.getFilesDir().getAbsolutePath() + File.separator + Config.CORE_DIR + Config.SDKV + File.separator;
                optDirPath = appContext.getFilesDir().getAbsolutePath() + File.separator + Config.OPT_DIR + Config.SDKV + File.separator;

                ShellUtils.mkdirs(coreDirPath);
                ShellUtils.mkdirs(optDirPath);

                coreJarFile = new File(coreDirPath + Config.FINAL_JAR);
            } catch (Throwable th) {
                th.printStackTrace();
                ShellUtils.logThrowable("getCoreBridge initFiles Err", th);
                // The paths are unusable here, so returning null avoids lock and file work on
                // directories that may not exist.
                return null;
            }

            boolean result = false;

            // acquireLock reads coreDirPath, so it must run after the paths above are set.
            FileLocker locker = acquireLock();

            // If the lock cannot be taken within the wait given here, null is returned and no file
            // is changed.
            if (locker.tryLock(15 * 1000, 50)) {

                File newCoreJarFile = new File(coreDirPath + Config.NEW_JAR);

                // 默认core有变化时删除旧的core，否则使用已下载的新core
                if (hasDefaultCoreChanged()) {
                    result = deleteFinalJar();
                } else {
                    // A staged new jar replaces the final jar only when the default core is
                    // unchanged; when it has changed, the staged jar is left where it is.
                    if (newCoreJarFile.exists()) {
                        newCoreJarFile.renameTo(coreJarFile);
                    }
                    result = true;
                }

                if (result) {
                    // 没有可用的core时从assets复制默认core
                    if (!coreJarFile.exists()) {
                        try {
                            int size = ShellUtils.copyAsset(context, Config.DEFAULT_JAR, coreJarFile);
                            saveDefaultCoreSize(size);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ShellUtils.logThrowable("defJarToFinalJar Exception", e);
                        }
                    }

                    // A failed copy leaves no jar, so result turns false and no class load is
                    // tried.
                    result = coreJarFile.exists();
                }

            } else {
                ShellUtils.logInfo("getCoreBridge tryLockTimeWait Err");
                return null;
            }

            if (result) {

                try {

                    // Optimized dex output goes to the per-version opt directory, and classes the
                    // jar does not define are resolved through the host's class loader.
                    DexClassLoader classLoader = new DexClassLoader(coreJarFile.getAbsolutePath(),
                            optDirPath, null, context.getClassLoader());
                    BridgeObject bridgeObject = (BridgeObject) classLoader.loadClass(Config.PACKAGE_URI).newInstance();
                    bridge = new CoreBridge(bridgeObject);

                    ShellUtils.logMessage("getCoreBridge suc");

                } catch (Throwable th) {
                    th.printStackTrace();
                    ShellUtils.logThrowable("getCoreBridge loadBridge Err", th);
                    // Deleting the jar also resets the stored size to 0, so the next call treats
                    // the default core as changed and copies it again.
                    deleteFinalJar();
                }

                locker.unlock();

                return bridge;

            } else {
                locker.unlock();
            }
        }

        return null;
    }

    private static FileLocker acquireLock() {
        File fileLock = new File(coreDirPath + Config.LOCKER);
        if (!fileLock.exists()) {
            try {
                fileLock.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new FileLocker(fileLock.getAbsolutePath());
    }

    /**
     * Returns true, meaning the final jar must be replaced, in four cases: no size is stored, the
     * asset's available() size differs from the stored one, the KEY_DEFAULT_CORE flag is set, or
     * any step throws. Example: a stored 0 returns true at once; a stored 1000 with a 1000-byte
     * asset and the flag false returns false.
     */
    private static boolean hasDefaultCoreChanged() {

        try {

            SharedPreferences sp = appContext.getSharedPreferences(Config.SDK_SP_NAME, Context.MODE_PRIVATE);
            int sSize = sp.getInt(Config.KEY_LOADEDDEFAULTCORESIZE, 0);
            if (sSize == 0) {
                return true;
            }

            InputStream asset = context.getAssets().open(Config.DEFAULT_JAR);
            int aSize = asset.available();
            asset.close();
            return sSize != aSize || sp.getBoolean(Config.KEY_DEFAULT_CORE, false);

        } catch (Throwable th) {
            th.printStackTrace();
            ShellUtils.logThrowable("findFinalJar getDefaultCoreSize Err", th);
            return true;
        }

    }

    /**
     * The size is cleared first, so the next check still reports a change even if the delete
     * fails. Returns true when no jar is left.
     */
    private static boolean deleteFinalJar() {

        saveDefaultCoreSize(0);

        return !coreJarFile.exists() || coreJarFile.delete();
    }

    /**
     * apply() writes to disk asynchronously, but the new value is visible at once to later reads
     * in this process.
     */
    private static void saveDefaultCoreSize(int size) {

        SharedPreferences.Editor editor = appContext.getSharedPreferences(Config.SDK_SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(Config.KEY_LOADEDDEFAULTCORESIZE, size);
        editor.apply();

    }

}
