/*
 * Stand-in for the flask colour-picker library's ColorPickerView: instead of a drawn wheel it
 * shows round swatches of evenly spaced hues (plus the initial colour when it is not one of
 * them). The selected swatch is ringed and larger; a tap moves the selection.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends GridLayout {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final List<Integer> colors = new ArrayList<>();
    private int selectedColor;

    public ColorPickerView(Context context) {
        super(context);
        setColumnCount(4);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
    }

    /**
     * Fills the view with density hues at full saturation and brightness, and selects initialColor.
     */
    public void setColors(int initialColor, int density) {
        removeAllViews();
        colors.clear();
        for (int i = 0; i < density; i++) {
            colors.add(Color.HSVToColor(new float[]{360f * i / density, 1f, 1f}));
        }
        if (!colors.contains(initialColor)) {
            colors.add(0, initialColor);
        }
        for (final int color : colors) {
            View swatch = new View(getContext());
            swatch.setContentDescription(String.format("#%08X", color));
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(color);
                }
            });
            addView(swatch);
        }
        select(initialColor);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return colors.toArray(new Integer[0]);
    }

    private void select(int color) {
        selectedColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            View swatch = getChildAt(i);
            int swatchColor = colors.get(i);
            boolean selected = swatchColor == color;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(swatchColor);
            if (selected) {
                // A ring that stands out from the swatch's own colour.
                boolean light = Color.red(swatchColor) + Color.green(swatchColor) + Color.blue(swatchColor) > 384;
                shape.setStroke(dp(4), light ? Color.BLACK : Color.WHITE);
            } else {
                shape.setStroke(dp(1), Color.GRAY);
            }
            swatch.setBackground(shape);
            swatch.setSelected(selected);
            int size = dp(selected ? 48 : 36);
            int margin = dp(selected ? 4 : 10);
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
