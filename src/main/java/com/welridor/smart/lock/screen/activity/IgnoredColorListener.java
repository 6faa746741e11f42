/*
 * Color picker selection listener whose single instance does nothing, so a picked color only
 * counts once the picker's ok listener saves it.
 */
package com.welridor.smart.lock.screen.activity;

import com.flask.colorpicker.OnColorSelectedListener;

final class IgnoredColorListener implements OnColorSelectedListener {
    public static final IgnoredColorListener INSTANCE = new IgnoredColorListener();

    IgnoredColorListener() {
    }

    @Override // com.flask.colorpicker.OnColorSelectedListener
    public final void onColorSelected(int it) {
    }
}
