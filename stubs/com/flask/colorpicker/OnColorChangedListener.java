// Stand-in for flask's ColorPicker library: told of each colour under the finger.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
