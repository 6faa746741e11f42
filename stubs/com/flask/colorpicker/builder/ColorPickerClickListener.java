// Stand-in for the JitPack library com.flask.colorpicker (class builder.ColorPickerClickListener),
// which is not served; written from the app's callers.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Receives the colour chosen when the picker dialog's positive button is pressed. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
