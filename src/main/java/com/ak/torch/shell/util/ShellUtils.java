/*
 * Static helpers for the shell: creating directories, copying an app asset into a file, and
 * logging with a tag that carries the level, SDK version, process id and thread.
 */
package com.ak.torch.shell.util;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.ak.torch.common.base.Config;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ShellUtils {

    /**
     * Returns false for a null or empty path, true if the path already exists (even as a plain
     * file), and otherwise the result of mkdirs.
     */
    public static boolean mkdirs(String path) throws Exception {
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            if(!file.exists()) {
                return file.mkdirs();
            }else{
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes and recreates the target, then streams the asset into it in 1024-byte chunks. The
     * return value is the available() count read before copying, not a tally of the bytes written.
     */
    public static int copyAsset(Context context, String fileName, File file) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try{
            file.delete();
            file.createNewFile();

            is = context.getAssets().open(fileName);
            int length = is.available();
            fos = new FileOutputStream(file, false);
            bos = new BufferedOutputStream(fos);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            bos.flush();
            bos.close();

            fos.flush();
            fos.close();

            if(is != null)
                is.close();

            return length;
        }catch(Throwable e){
            if(bos != null) {
                bos.close();
            }
            if(fos != null) {
                fos.flush();
                fos.close();
            }
            if(is != null) {
                is.close();
            }
            throw e;
        }
    }

    public static void logError(String text) {
        Log.e(buildTag("E"), text);
    }

    /**
     * Only logError writes regardless of Config.DEBUG; the other log methods are silent unless
     * debug is on.
     */
    public static void logThrowable(String text, Throwable throwable) {
        if(Config.DEBUG)
            Log.d(buildTag("O"), text, throwable);
    }

    public static void logInfo(String text) {
        if(Config.DEBUG)
            Log.d(buildTag("O"), text);
    }

    public static void logMessage(String text) {
        if(Config.DEBUG)
            Log.d(buildTag("M"), text);
    }

    /**
     * For example, "E" with pid 1234 on thread "main" with id 1 gives
     * "E_TORCH_GAME_[1.2_SHELL]_[1234]_[main:1]".
     */
    private static String buildTag(String msg) {
        return msg + "_TORCH_GAME_" + "[" + Config.SDKV + "_SHELL]" + "_[" + Process.myPid() + "]" + "_["
                + Thread.currentThread().getName() + ":"
                + Thread.currentThread().getId() + "]";
    }
}
