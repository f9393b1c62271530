/*
 * Drives SimpleDialog.Builder directly under a plain Application. It covers the fragment button
 * hooks, single and multi choice state, a parcel round trip, and building a message dialog whose
 * view tree is searched for the message text.
 */
package com.pl.getaway.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pl.getaway.getaway.fast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleDialogTest {

    @Test
    public void fragmentButtonsReachTheMatchingBuilderActions() {
        // Records which overridden action each button hook reaches; the order of the list proves
        // that onConfirmClick, onCancelClick and onExtraClick map to positive, negative and
        // neutral in turn.
        final List<String> calls = new ArrayList<>();
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                calls.add("positive");
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                calls.add("negative");
            }

            @Override
            public void onNeutralActionClicked(DialogFragment fragment) {
                calls.add("neutral");
            }
        };

        builder.onConfirmClick(null);
        builder.onCancelClick(null);
        builder.onExtraClick(null);

        assertEquals(3, calls.size());
        assertEquals("positive", calls.get(0));
        assertEquals("negative", calls.get(1));
        assertEquals("neutral", calls.get(2));
    }

    @Test
    public void singleChoiceFollowsTheLastCheckedItem() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight);
        builder.items(new CharSequence[]{"a", "b", "c"}, 0);

        // Checking index 2 and then reporting index 1 as unchecked must leave 2 selected, so
        // unchecking a different item does not clear the current choice.
        builder.onSelectionChanged(2, true);
        builder.onSelectionChanged(1, false);

        assertEquals(2, builder.getSelectedIndex());
        assertEquals("c", builder.getSelectedValue());
    }

    @Test
    public void choiceSurvivesSavingTheBuilder() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight);
        builder.multiChoiceItems(new CharSequence[]{"mon", "tue", "wed"}, 0, 2);
        builder.title("days");

        Parcel parcel = Parcel.obtain();
        builder.writeToParcel(parcel, 0);
        // Writing leaves the parcel position at the end; rewinding to 0 lets CREATOR read the
        // fields back from the start.
        parcel.setDataPosition(0);
        SimpleDialog.Builder restored = SimpleDialog.Builder.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Items 0 and 2 were preselected, so both the indexes and their values, mon and wed, must
        // survive the round trip.
        assertArrayEquals(new int[]{0, 2}, restored.getSelectedIndexes());
        assertArrayEquals(new CharSequence[]{"mon", "wed"}, restored.getSelectedValues());
    }

    @Test
    public void builtMessageDialogShowsItsMessage() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight);
        builder.message("hello").title("title").positiveAction("ok");

        // The theme wrapper gives the dialog a themed context to inflate its layout in.
        Dialog dialog = builder.build(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

        assertTrue(showsText(dialog.getWindow().getDecorView(), "hello"));
    }

    /**
     * Depth-first search of the view tree, returning true as soon as any TextView holds exactly
     * the given text.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
