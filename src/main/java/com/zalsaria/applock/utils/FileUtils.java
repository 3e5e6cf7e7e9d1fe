package com.zalsaria.applock.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders: an image cache folder per instance, and the folders on external storage that
 * themes and snapshots are written to.
 */
public class FileUtils {
    /**
     * These paths begin with "/" and are appended as text to the external storage root. The
     * leading dot keeps the folders hidden in file listings.
     */
    public static final String APP_FOLDER = "/.AppLock/";
    public static final String THEME_FOLDER = "/.AppLock/theme/";
    public static final String SNAPSHOT_FOLDER = "/.AppLock/snapshots/";

    File cacheDir;

    public FileUtils(Context context, String folderName) {
        cacheDir = new File(context.getCacheDir(), folderName);
        cacheDir.mkdirs();
    }

    /**
     * The cache file for an address, named from its hash.
     */
    public File getFile(String url) {
        // The same address always maps to the same file, so a cached image is found again across
        // runs.
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    public static void createDirectory() {
        File root = Environment.getExternalStorageDirectory();
        // mkdirs does nothing for folders that already exist, so this can be called before every
        // write.
        new File(root + APP_FOLDER).mkdirs();
        new File(root + THEME_FOLDER).mkdirs();
        new File(root + SNAPSHOT_FOLDER).mkdirs();
    }
}
