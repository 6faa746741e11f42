package com.welridor.smart.lock.screen.wallpaper;

import f.t.c.f_2;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts files by ascending last-modified time. Explicit comparison avoids long-to-int overflow,
 * and equal times return 0, so the stable sort keeps listFiles order.
 */
final class LastModifiedComparator<T> implements Comparator<File>
{
    public static final LastModifiedComparator INSTANCE;
    
    @Override
    public final int compare(final File file, final File file2) {
        f_2.c(file);
        final long lastModified = file.lastModified();
        f_2.c(file2);
        final long lastModified2 = file2.lastModified();
        int n;
        if (lastModified < lastModified2) {
            n = -1;
        }
        else if (lastModified == lastModified2) {
            n = 0;
        }
        else {
            n = 1;
        }
        return n;
    }
    
    static {
        INSTANCE = new LastModifiedComparator();
    }
}
