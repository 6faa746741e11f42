/*
 * Holds the read and write external storage permission names as one array that getPermissions
 * returns.
 */
package com.welridor.smart.lock.screen.wallpaper;

public final class StoragePermissions {
    private static final String[] PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final String[] getPermissions() {
        return PERMISSIONS;
    }
}
