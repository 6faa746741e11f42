// Stand-in for the JitPack library com.flask.colorpicker (class ColorPickerView), which is not
// served; a small working picker written from the app's callers.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the initial colour followed by {@code density} hues taken evenly around the colour wheel,
 * as tappable swatches in rows of five. Tapping a swatch selects it (it gets a dark outline) and
 * tells the listener. Swatches are round.
 */
public class ColorPickerView extends LinearLayout {

    /**
     * Only FLOWER is defined in this stub, whereas the library's enum also has CIRCLE; here no
     * value changes the drawing, which is always a grid of swatches and never a wheel.
     */
    public enum WHEEL_TYPE { FLOWER }

    private static final int COLUMNS = 5;

    private final List<Integer> colors = new ArrayList<>();
    private final List<View> swatches = new ArrayList<>();
    private OnColorSelectedListener listener;
    private int selectedIndex;

    public ColorPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Builds the swatches: the initial colour first, then {@code density} evenly spaced hues. */
    public void setColors(int initialColor, int density) {
        colors.add(initialColor | 0xFF000000);
        for (int i = 0; i < density; i++) {
            colors.add(Color.HSVToColor(new float[] {360f * i / density, 1f, 1f}));
        }
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < colors.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            View swatch = new View(getContext());
            final int index = i;
            swatch.setOnClickListener(v -> select(index));
            row.addView(swatch, new LayoutParams(size, size));
            swatches.add(swatch);
        }
        select(0);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return colors.get(selectedIndex);
    }

    public Integer[] getAllColors() {
        return colors.toArray(new Integer[0]);
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < swatches.size(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(colors.get(i));
            d.setStroke(i == index ? 6 : 2, i == index ? Color.DKGRAY : Color.LTGRAY);
            swatches.get(i).setBackground(d);
            swatches.get(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onColorSelected(colors.get(index));
        }
    }
}
