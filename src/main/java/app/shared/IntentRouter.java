package app.shared;

import android.app.Activity;
import android.content.Intent;

import com.pl.getaway.component.fragment.labs.page.DiyUninstallPageActivity;

/**
 * Opens the page picker of the page filter; the intent of the screen that asks is handed along as
 * extra_back_intent, so the picker can bring that screen back when the page is chosen.
 */
public class IntentRouter {

    public static void forward(Activity activity, Intent backIntent) {
        Intent intent = new Intent(activity, DiyUninstallPageActivity.class);
        intent.putExtra("extra_back_intent", backIntent);
        activity.startActivity(intent);
    }
}
