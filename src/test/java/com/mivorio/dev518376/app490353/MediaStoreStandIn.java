/*
 * Gives tests a media store that accepts inserts and answers each with a row URI. install
 * registers the class under the media authority, so it must run before an activity that writes
 * there is built. Queries get a null cursor, and updates and deletes change nothing, so the
 * returned URI is the only output a caller can use.
 */
package com.mivorio.dev518376.app490353;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test helper: the device's media store as an app with legacy storage sees it (Robolectric's own
 * fake refuses the _data column). It holds no rows and numbers each insert.
 */
public class MediaStoreStandIn extends ContentProvider {
    private long lastId;

    static void install() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The pre-increment makes the first id 1, then 2, and so on. The given values are dropped.
        return ContentUris.withAppendedId(uri, ++lastId);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
