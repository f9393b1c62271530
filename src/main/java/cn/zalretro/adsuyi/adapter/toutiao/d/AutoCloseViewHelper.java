/*
 * Overlays a countdown ADSSPAutoCloseView on the first FrameLayout child of the activity's content
 * view. The view is placed bottom-centre, 30dp above the edge, and is started at once with the
 * given time and listener. Nothing is added when the activity is null, the content view is missing
 * or empty, or no child is a FrameLayout. Any exception while adding ends the attempt without a
 * report.
 */
package cn.zalretro.adsuyi.adapter.toutiao.d;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zalretro.adsuyi.ad.widget.ADSSPAutoCloseView;
import cn.zalretro.adsuyi.util.ADSuyiDisplayUtil;

public class AutoCloseViewHelper {
    /**
     * 添加自动关闭容器到view中
     *
     * @param activity         当前容器
     * @param time             倒计时时间
     * @param autoCloseListener 监听接口
     */
    public static void addAutoCloseView(Activity activity, int time, ADSSPAutoCloseView.AutoCloseListener autoCloseListener) {
        if (activity == null) {
            return;
        }

        try {
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            if (viewGroup == null || viewGroup.getChildCount() <= 0) {
                return;
            }

            View v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                v = viewGroup.getChildAt(i);
                if (v != null && v instanceof FrameLayout) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    params.bottomMargin = ADSuyiDisplayUtil.dp2px(30);
                    ADSSPAutoCloseView adSSPAutoCloseView = new ADSSPAutoCloseView(v.getContext(), time);
                    adSSPAutoCloseView.setAutoCloseListener(autoCloseListener);
                    ((ViewGroup) v).addView(adSSPAutoCloseView, params);
                    adSSPAutoCloseView.start();
                    // Stopping at the first FrameLayout means only one countdown is added per
                    // call.
                    break;
                }
            }

        } catch (Exception e) {
        }
    }
}
