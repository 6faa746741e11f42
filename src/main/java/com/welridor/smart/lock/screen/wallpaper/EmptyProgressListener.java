package com.welridor.smart.lock.screen.wallpaper;

import d.b.j_2;

/**
 * Ignores progress; the download overlay shows no progress value.
 */
final class EmptyProgressListener implements d.b.e_2 {
    public static final EmptyProgressListener INSTANCE = new EmptyProgressListener();

    EmptyProgressListener() {
    }

    @Override
    public final void a(j_2 progress) {
    }
}
