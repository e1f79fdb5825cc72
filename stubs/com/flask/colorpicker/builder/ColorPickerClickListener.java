/*
 * Stand-in for the flask colour-picker library's ColorPickerClickListener: the positive button's
 * callback with the chosen colour and all the colours offered.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
