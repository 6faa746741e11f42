/*
 * Sorts files by modification time through one shared instance; equal times compare as 0, so the
 * stable Arrays.sort keeps them in listing order.
 */
package com.welridor.smart.lock.screen.wallpaper;

import java.io.File;
import java.util.Comparator;

// Orders files from oldest to newest modification time.
final class LastModifiedComparator<T> implements Comparator<File> {
    public static final LastModifiedComparator INSTANCE = new LastModifiedComparator();

    @Override
    public int compare(File file1, File file2) {
        // A missing file reports 0 and sorts first.
        long f1Time = file1.lastModified();
        long f2Time = file2.lastModified();
        if (f1Time < f2Time) {
            return -1;
        }
        if (f1Time == f2Time) {
            return 0;
        }
        return 1;
    }
}
