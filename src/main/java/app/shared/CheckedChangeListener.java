/*
 * Checked-change listener base with a public ignoreChanges flag, initially false.
 */
package app.shared;

import android.widget.CompoundButton;

public abstract class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public boolean ignoreChanges = false;
}
