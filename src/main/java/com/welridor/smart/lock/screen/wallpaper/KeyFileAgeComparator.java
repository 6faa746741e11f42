/*
 * Orders files by last-modified time, oldest first, for sorting the Key folder listing. Earlier
 * times sort first, for example 1000 before 2000, and equal times compare as 0.
 */
package com.welridor.smart.lock.screen.wallpaper;

import java.io.File;
import java.util.Comparator;
import java.util.Objects;

final class KeyFileAgeComparator<T> implements Comparator<File> {
    public static final KeyFileAgeComparator instance = new KeyFileAgeComparator<>();

    @Override
    public final int compare(File file, File file1) {
        Objects.requireNonNull(file);
        long firstModified = file.lastModified();
        Objects.requireNonNull(file1);
        long secondModified = file1.lastModified();
        // Explicit comparisons avoid subtracting two long times, which could overflow the int
        // result.
        if (firstModified < secondModified) {
            return -1;
        } else {
            return firstModified == secondModified ? 0 : 1;
        }
    }
}
