/*
 * Orders preview files oldest first by last-modified time, using explicit comparisons rather than
 * a subtraction that could overflow an int.
 */
package com.welridor.smart.lock.screen.wallpaper;

import java.io.File;
import java.util.Comparator;

final class PreviewFileComparator<T> implements Comparator<File> {
    public static final PreviewFileComparator INSTANCE = new PreviewFileComparator();

    PreviewFileComparator() {
    }

    @Override
    public final int compare(File p1, File p2) {
        long t1 = p1.lastModified();
        long t2 = p2.lastModified();
        return t1 < t2 ? -1 : t1 == t2 ? 0 : 1;
    }
}
