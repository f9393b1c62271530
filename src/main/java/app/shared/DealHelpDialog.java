package app.shared;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.pl.getaway.getaway.fast.R;

/**
 * The help of the deal screen when both kinds of deal are on: the user picks which intro to read,
 * and it opens in an IntroLayoutDialog.
 */
public class DealHelpDialog {

    public static AlertDialog show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        String makeDeal = activity.getString(R.string.intro_make_deal);
        String breakDeal = activity.getString(R.string.intro_break_deal);
        return new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{makeDeal, breakDeal}, (dialog, which) -> {
                    if (which == 0) {
                        IntroLayoutDialog.show(activity, makeDeal, R.layout.activity_make_deal_intro);
                    } else {
                        IntroLayoutDialog.show(activity, breakDeal, R.layout.activity_break_deal_intro);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
