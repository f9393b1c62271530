package app.shared;

import android.app.Activity;

import de.greenrobot.event.EventBus;

/**
 * Refreshes the member state shown on screen after a membership was granted. The member cards
 * listen for MemberChangedEvent; the event carries no sync request, so it only redraws them.
 */
public class MemberBarUpdater {

    public static void refresh(Activity activity) {
        EventBus.getDefault().post(new MemberChangedEvent());
    }
}
