// Stand-in for flask's ColorPicker library: told of the colour picked when the finger lifts.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
