package com.ak.torch.shell.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ak.torch.shell.core.CoreBridge;
import com.ak.torch.shell.core.CoreLoader;

import java.io.FileNotFoundException;

/**
 * Stub provider that hands every operation to a provider obtained from the loaded core, once one
 * is available.
 */
public class TorchProvider extends ContentProvider {

    private ContentProvider a;

    // Lazily obtains the real provider from the loaded core and creates it once.
    private synchronized void a() {
        // Any Throwable is swallowed, so a missing or failing core leaves the delegate null and
        // callers get the empty defaults.
        try {
            CoreBridge coreLoader = CoreLoader.getInstance().init(getContext());
            // The delegate is created at most once, and its onCreate is called by hand because the
            // system never creates it.
            if (a == null && coreLoader != null) {
                a = (ContentProvider) coreLoader.invoke(3101001);
                if (a != null) {
                    a.onCreate();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each operation first tries to obtain the delegate; while none exists, query, getType,
        // insert and openFile return null and delete and update return 0.
        a();
        Cursor cursor = null;
        if (a != null) {
            cursor = a.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        a();
        String type = null;
        if (a != null) {
            type = a.getType(uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        a();
        Uri retUri = null;
        if (a != null) {
            retUri = a.insert(uri, values);
        }
        return retUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        a();
        int count = 0;
        if (a != null) {
            count = a.delete(uri, selection, selectionArgs);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        a();
        int count = 0;
        if (a != null) {
            count = a.update(uri, values, selection, selectionArgs);
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        a();
        ParcelFileDescriptor fd = null;
        if (a != null) {
            fd = a.openFile(uri, mode);
        }
        return fd;
    }

    @Override
    public boolean onCreate() {
        // Returns true at once so the provider starts even before the core is loaded; the delegate
        // is created on first use.
        return true;
    }
}
