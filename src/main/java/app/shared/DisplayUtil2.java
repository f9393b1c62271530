package app.shared;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;

/**
 * 屏幕宽度与视图所属的页面。
 */
public class DisplayUtil2 {

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    /**
     * The app's activity that hosts the view, or null when it has none.
     */
    public static BaseActivity findActivity(View view) {
        Activity activity = DensityUtil.getActivity(view);
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }
}
