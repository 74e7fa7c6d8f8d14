// Stand-in for the app-update library's FileProvider: its path strategy read from the manifest provider's paths meta-data.
package com.azhon.appupdate.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppUpdateFileProvider extends ContentProvider {

    /** The named roots of a provider authority. */
    public static final class PathStrategy {
        public final String authority;
        public final Map<String, File> roots = new HashMap<>();

        PathStrategy(String authority) {
            this.authority = authority;
        }
    }

    /** Reads the <paths> meta-data of the provider with this authority. */
    public static PathStrategy getPathStrategy(Context context, int resId, String authority) {
        PathStrategy strategy = new PathStrategy(authority);
        try {
            ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
            XmlResourceParser in = context.getResources().getXml(info.metaData.getInt("android.support.FILE_PROVIDER_PATHS"));
            int type;
            while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = in.getName();
                // Only these five tags give a root in this stub; the androidx FileProvider also
                // maps external-path and external-media-path, which are skipped here.
                File base = "files-path".equals(tag) ? context.getFilesDir()
                        : "cache-path".equals(tag) ? context.getCacheDir()
                        : "external-files-path".equals(tag) ? context.getExternalFilesDir(null)
                        : "external-cache-path".equals(tag) ? context.getExternalCacheDir()
                        : "root-path".equals(tag) ? new File("/") : null;
                if (base != null) {
                    String path = in.getAttributeValue(null, "path");
                    strategy.roots.put(in.getAttributeValue(null, "name"), new File(base, path != null ? path : "").getCanonicalFile());
                }
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException("Failed to parse the paths meta-data of " + authority, ex);
        }
        return strategy;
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
    public String getType(Uri uri) {
        // Gives null here, where FileProvider gives the MIME type from the file extension.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert and update give null and 0 here, where FileProvider throws
        // UnsupportedOperationException.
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
