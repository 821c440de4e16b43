/*
 * Wraps an exclusive lock on a file that the constructor opens for writing, which truncates it.
 * tryLock polls the channel until it gets the lock or the timeout runs out. unlock releases the
 * lock and closes both channel and stream, so an instance serves a single lock cycle. Both methods
 * synchronize on the instance.
 */
package com.ak.torch.shell.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class FileLocker {
    private FileChannel channel;
    private FileLock lock;
    private FileOutputStream outputStream;

    /**
     * If opening fails, the error is logged and channel stays null, which makes every later
     * tryLock return false.
     */
    public FileLocker(String fileName) {
        try {
            outputStream = new FileOutputStream(fileName);
            channel = outputStream.getChannel();
            if(channel == null) ShellUtils.logInfo("channel is null");
        } catch(Throwable e) {
            ShellUtils.logThrowable(e.getMessage(), e);
        }
    }

    public final synchronized boolean tryLock(long timeout, long interval) {
        if(this.channel == null) {
            ShellUtils.logInfo("try lock time wait file channel null");
            return false;
        }

        // Polls every interval ms until the elapsed time reaches timeout. For example, timeout
        // 3000 with interval 500 makes at most 6 attempts.
        for(int time = 0; time < timeout; time = (int) (time + interval)) {
            try {
                try{
                    this.lock = this.channel.tryLock();
                } catch(IOException e) {
                    // treated as not acquired; retried after sleeping
                }
                if(this.lock != null) {
                    ShellUtils.logInfo("lock suc: " + time + "/" + timeout);
                    return true;
                }
                // An interrupted sleep, or any non-IOException from tryLock such as
                // OverlappingFileLockException when this process already holds the lock, returns
                // false at once through the outer catch.
                Thread.sleep(interval);
            } catch(Throwable e) {
                ShellUtils.logThrowable("try lock time wait err", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Each release step catches its own error, so a failure in one does not skip closing the rest.
     * Once the channel is closed, this instance cannot lock again.
     */
    public final synchronized void unlock() {
        if(this.lock != null) {
            try {
                this.lock.release();
            } catch(Throwable e) {
                ShellUtils.logThrowable(e.getMessage(), e);
            }
        }

        if(this.channel != null) {
            try {
                this.channel.close();
            } catch(Throwable e) {
                ShellUtils.logThrowable(e.getMessage(), e);
            }
        }

        if(this.outputStream != null) {
            try {
                this.outputStream.close();
            } catch(Throwable e) {
                ShellUtils.logThrowable(e.getMessage(), e);
            }
        }
    }
}
