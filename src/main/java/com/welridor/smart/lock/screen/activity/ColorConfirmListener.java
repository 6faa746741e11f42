/*
 * A single stateless instance serves as the color picker's ok listener; it saves the chosen color
 * through PinLengthStore.setGestureColor and ignores the dialog and the Integer array argument.
 */
package com.welridor.smart.lock.screen.activity;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.welridor.smart.lock.screen.prefs.PinLengthStore;

final class ColorConfirmListener implements ColorPickerClickListener {
    public static final ColorConfirmListener INSTANCE = new ColorConfirmListener();

    ColorConfirmListener() {
    }

    @Override // com.flask.colorpicker.builder.ColorPickerClickListener
    public final void onClick(DialogInterface dialog, int selectedColor, Integer[] it) {
        PinLengthStore.setGestureColor(selectedColor);
    }
}
