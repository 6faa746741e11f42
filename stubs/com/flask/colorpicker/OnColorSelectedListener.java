// Stand-in for the JitPack library com.flask.colorpicker (class OnColorSelectedListener),
// which is not served; written from the app's callers.
package com.flask.colorpicker;

/** Told each time the user taps a colour in the picker. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
