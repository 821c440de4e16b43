/*
 * Declares a ContentProvider shell whose real work is done by a provider obtained from a loaded
 * core through CoreBridge.invoke. Every data method first calls initDelegate, then forwards to the
 * delegate if one exists, and otherwise returns null or a zero count. The delegate is created
 * lazily on the first data call rather than in onCreate, and its own onCreate is called once when
 * it is obtained.
 */
package com.ak.torch.shell.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ak.torch.shell.core.CoreBridge;
import com.ak.torch.shell.core.CoreLoader;

import java.io.FileNotFoundException;

public class TorchProvider extends ContentProvider {

    private ContentProvider delegate;

    // Lazily obtains the real provider from the loaded core and creates it once.
    private synchronized void initDelegate() {
        // Synchronized so that concurrent first calls cannot both create a delegate. Any failure,
        // including a failed cast, is swallowed and leaves delegate null, so the callers fall back
        // to empty results.
        try {
            CoreBridge core = CoreLoader.getInstance().init(getContext());
            if (delegate == null && core != null) {
                delegate = (ContentProvider) core.invoke(3101001);
                if (delegate != null) {
                    delegate.onCreate();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        initDelegate();
        Cursor cursor = null;
        if (delegate != null) {
            cursor = delegate.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        initDelegate();
        String type = null;
        if (delegate != null) {
            type = delegate.getType(uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        initDelegate();
        Uri retUri = null;
        if (delegate != null) {
            retUri = delegate.insert(uri, values);
        }
        return retUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        initDelegate();
        // Zero rows are reported when no delegate could be obtained.
        int count = 0;
        if (delegate != null) {
            count = delegate.delete(uri, selection, selectionArgs);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        initDelegate();
        int count = 0;
        if (delegate != null) {
            count = delegate.update(uri, values, selection, selectionArgs);
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        initDelegate();
        ParcelFileDescriptor fd = null;
        if (delegate != null) {
            fd = delegate.openFile(uri, mode);
        }
        return fd;
    }

    @Override
    public boolean onCreate() {
        // Returns true without touching the core, leaving all setup to the first data call.
        return true;
    }
}
