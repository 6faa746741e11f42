package com.welridor.smart.lock.screen.wallpaper;

import d.b.f_2;

/**
 * Shared no-op; completion is handled by the callback passed to K.
 */
final class EmptyCompleteListener implements f_2 {
    public static final EmptyCompleteListener INSTANCE = new EmptyCompleteListener();

    EmptyCompleteListener() {
    }

    @Override
    public final void a() {
    }
}
