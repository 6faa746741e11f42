// Stand-in for the JitPack library com.flask.colorpicker (class ColorPickerView), which is not
// served; a small working picker written from the app's callers.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the initial colour followed by {@code density} hues taken evenly around the colour wheel,
 * as tappable swatches in rows. Tapping a swatch selects it (it gets a dark outline) and tells the
 * {@link OnColorSelectedListener}s. FLOWER draws round swatches, CIRCLE square ones.
 */
public class ColorPickerView extends LinearLayout {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private static final int COLUMNS = 5;

    private final List<Integer> colors = new ArrayList<>();
    private final List<View> swatches = new ArrayList<>();
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int selectedIndex;

    public ColorPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
    }

    /** Rebuilds the swatches: the initial colour first, then {@code density} evenly spaced hues. */
    public void setColors(int initialColor, int density, WHEEL_TYPE type) {
        wheelType = type == null ? WHEEL_TYPE.FLOWER : type;
        colors.clear();
        colors.add(initialColor | 0xFF000000);
        int n = Math.max(density, 0);
        for (int i = 0; i < n; i++) {
            int c = Color.HSVToColor(new float[] {360f * i / n, 1f, 1f});
            if (!colors.contains(c)) {
                colors.add(c);
            }
        }
        selectedIndex = 0;
        buildSwatches();
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public int getSelectedColor() {
        return colors.isEmpty() ? Color.WHITE : colors.get(selectedIndex);
    }

    public Integer[] getAllColors() {
        return colors.toArray(new Integer[0]);
    }

    public WHEEL_TYPE getWheelType() {
        return wheelType;
    }

    /** The swatch views, in colour order (the initial colour first). */
    public List<View> getSwatches() {
        return new ArrayList<>(swatches);
    }

    /** Selects the swatch at {@code index}, as a tap on it does. */
    public void selectSwatch(int index) {
        if (index < 0 || index >= colors.size()) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < swatches.size(); i++) {
            styleSwatch(i);
        }
        int color = colors.get(index);
        for (OnColorSelectedListener l : new ArrayList<>(listeners)) {
            l.onColorSelected(color);
        }
    }

    private void buildSwatches() {
        removeAllViews();
        swatches.clear();
        LinearLayout row = null;
        int size = dp(40);
        int margin = dp(4);
        for (int i = 0; i < colors.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            View swatch = new View(getContext());
            final int index = i;
            swatch.setTag(colors.get(i));
            swatch.setContentDescription(String.format("#%06X", colors.get(i) & 0xFFFFFF));
            swatch.setClickable(true);
            swatch.setOnClickListener(v -> selectSwatch(index));
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(swatch, lp);
            swatches.add(swatch);
            styleSwatch(i);
        }
    }

    private void styleSwatch(int i) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(wheelType == WHEEL_TYPE.FLOWER ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        d.setColor(colors.get(i));
        boolean selected = i == selectedIndex;
        d.setStroke(selected ? dp(3) : dp(1), selected ? Color.DKGRAY : Color.LTGRAY);
        View swatch = swatches.get(i);
        swatch.setBackground(d);
        swatch.setSelected(selected);
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
