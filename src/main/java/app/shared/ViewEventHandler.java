/*
 * Routes touch, shake, twist, timer and animation triggers to widgets built from a JSON array, and
 * runs configured action lists when an event arrives. create builds each widget, indexes it in two
 * maps by the values of its wh() and la(), and returns a handler over them. Lookups go through
 * widgetMap, which is the same map object as viewData.widgetsById. onTouchEvent tries the
 * touchStart, touchEnd, tap and slide widgets in a fixed order. It keeps the touchEnd and tap
 * results in fields that persist between calls.
 */
package app.shared;

import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.a.v.kt;
import com.bytedance.adsdk.ugeno.a.v.wh;
import com.bytedance.adsdk.ugeno.a.v.yp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewEventHandler implements UgenoEventListener {
    public com.bytedance.adsdk.ugeno.yp.v rootView;

    public ViewMaps viewData;

    /**
     * tap 事件的处理结果
     */
    public boolean touchStarted;

    /**
     * touchEnd 事件的处理结果
     */
    public boolean touchEnded;

    /**
     * 动态组件映射
     */
    public Map<String, com.bytedance.adsdk.ugeno.a.v.dk> widgetMap;

    /**
     * widgetMap stays null when viewData is null, and getWidget then returns null for every key.
     */
    public ViewEventHandler(com.bytedance.adsdk.ugeno.yp.v rootView, ViewMaps viewData) {
        this.rootView = rootView;
        this.viewData = viewData;
        if (viewData != null) {
            this.widgetMap = viewData.widgetsById;
        }
    }

    /**
     * 由 Json 创建
     *
     * @param widgetsJson 全部的动态组件信息
     * @return 返回处理器
     */
    public static ViewEventHandler create(com.bytedance.adsdk.ugeno.yp.v rootView, String widgetsJson) {
        // Returns null for a null root, an empty string, an empty array or malformed JSON.
        if (rootView == null || TextUtils.isEmpty(widgetsJson)) {
            return null;
        }

        try {
            JSONArray widgetArray = new JSONArray(widgetsJson);
            if (widgetArray.length() > 0) {

                Map<String, com.bytedance.adsdk.ugeno.a.v.dk> widgetsById = new HashMap<>();
                Map<String, com.bytedance.adsdk.ugeno.a.v.dk> widgetsByName = new HashMap<>();
                ViewMaps viewData = new ViewMaps(widgetsById, widgetsByName);

                for (int i = 0; i < widgetArray.length(); i++) {
                    JSONObject eachWidget = widgetArray.optJSONObject(i);
                    // Null entries in the array are skipped, as are widgets for which nothing was
                    // built.
                    if (eachWidget != null) {
                        com.bytedance.adsdk.ugeno.a.v.dk dynamicWidget = ((com.bytedance.adsdk.ugeno.a.v.dk.a) null).a(
                                rootView.p().getContext(), rootView, eachWidget, rootView.j());
                        if (dynamicWidget != null) {
                            // The maps use HashMap.put, so a later widget with the same key
                            // replaces the earlier one.
                            viewData.widgetsById.put(dynamicWidget.wh(), dynamicWidget);
                            viewData.widgetsByName.put(dynamicWidget.la(), dynamicWidget);
                        }
                    }
                }

                return new ViewEventHandler(rootView, viewData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The widget argument is not used; only the event name and actions are passed on.
     */
    @Override
    public void onEvent(com.bytedance.adsdk.ugeno.yp.v widget, String eventName, List<EventConfig.ActionInfo> actions) {
        dispatchActions(eventName, actions);
    }

    /**
     * 根据事件名称来获取 dynamic 组件
     *
     * @return dynamic 组件
     */
    public com.bytedance.adsdk.ugeno.a.v.dk getWidget(String eventName) {
        // Returns null when there is no map, the map is empty or the key is empty; otherwise it
        // returns the plain map lookup, which is also null for an unknown key.
        if (widgetMap == null || widgetMap.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(eventName)) {
            return null;
        }

        return widgetMap.get(eventName);
    }

    public void onShake() {
        // Does nothing unless a widget is stored under "shake"; otherwise it passes this handler
        // to it, then calls its no-argument dk. onTimer and onTwist follow the same order.
        com.bytedance.adsdk.ugeno.a.v.dk eachShake = getWidget("shake");
        if (eachShake != null) {
            eachShake.dk(this);
            eachShake.dk();
        }
    }

    /**
     * 执行 dynamic 配置的事件
     *
     * @param eventName   事件名称
     * @param actionInfos 事件配置
     */
    public final void dispatchActions(String eventName, List<EventConfig.ActionInfo> actionInfos) {
        // A null or empty list does nothing; the actions otherwise run one by one in list order.
        if (actionInfos == null || actionInfos.isEmpty()) {
            return;
        }

        for (EventConfig.ActionInfo eachActionInfo : actionInfos) {
            // Null entries are skipped without stopping the rest of the list.
            if (eachActionInfo != null) {
                EventAction action = ((EventAction.Factory) null).create(rootView, eventName, eachActionInfo);
                if (action != null) {
                    action.execute();
                }
            }
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        com.bytedance.adsdk.ugeno.a.v.dk touchStartDk = getWidget("touchStart");
        // The touchStart widget gets the event first, but its result is ignored.
        if (touchStartDk instanceof wh) {
            touchStartDk.dk(this);
            touchStartDk.dk(motionEvent);
        }

        com.bytedance.adsdk.ugeno.a.v.dk touchEndDk = getWidget("touchEnd");
        com.bytedance.adsdk.ugeno.a.v.dk tapDk = getWidget("tap");
        com.bytedance.adsdk.ugeno.a.v.dk slideDk = getWidget("slide");
        if (touchEndDk instanceof com.bytedance.adsdk.ugeno.a.v.md) {
            touchEndDk.dk(this);
            // touchEnded is only updated when a touchEnd widget of that type exists, so it
            // otherwise keeps its value from an earlier call.
            touchEnded = touchEndDk.dk(motionEvent);
        }

        // With neither a tap nor a slide widget, the touchEnd result alone decides the return
        // value.
        if (tapDk == null && slideDk == null) {
            return touchEnded;
        }

        // A handled touchEnd on ACTION_UP returns true before the tap widget sees the event.
        if (touchEnded && (motionEvent.getAction() == MotionEvent.ACTION_UP)) {
            return true;
        }

        if (tapDk instanceof kt) {
            tapDk.dk(this);
            touchStarted = tapDk.dk(motionEvent);
        }

        // A handled tap returns true, so the slide widget only sees events the tap widget did not
        // take.
        if (touchStarted) {
            return true;
        }

        if (slideDk instanceof com.bytedance.adsdk.ugeno.a.v.v) {
            slideDk.dk(this);
            return slideDk.dk(motionEvent);
        }

        // Reached only when there is no slide widget of the matching type, so this returns the tap
        // result, which is false at this point.
        return touchStarted;
    }

    public void onTimer() {
        com.bytedance.adsdk.ugeno.a.v.dk timer = getWidget("timer");
        if (timer != null) {
            timer.dk(this);
            timer.dk();
        }
    }

    public void startAnimations() {
        if (viewData == null) {
            return;
        }

        // 触发所有 yp 类型的组件
        for (Map.Entry<String, com.bytedance.adsdk.ugeno.a.v.dk> entry : viewData.widgetsById.entrySet()) {
            if (entry == null) {
                continue;
            }

            com.bytedance.adsdk.ugeno.a.v.dk eachSlide = entry.getValue();
            if (eachSlide instanceof yp) {
                eachSlide.dk(this);
                eachSlide.dk();
            }
        }
    }

    public void onTwist() {
        com.bytedance.adsdk.ugeno.a.v.dk twist = getWidget("twist");
        if (twist != null) {
            twist.dk(this);
            twist.dk();
        }
    }

    public void onBind(WidgetNode widget) {
    }

    /**
     * Holds the two indexes built by create, widgetsById keyed by wh() and widgetsByName keyed by
     * la(); both maps are stored as given.
     */
    public static class ViewMaps {
        public Map<String, com.bytedance.adsdk.ugeno.a.v.dk> widgetsById;
        public Map<String, com.bytedance.adsdk.ugeno.a.v.dk> widgetsByName;

        public ViewMaps(
                Map<String, com.bytedance.adsdk.ugeno.a.v.dk> widgetsById, Map<String, com.bytedance.adsdk.ugeno.a.v.dk> widgetsByName) {
            this.widgetsById = widgetsById;
            this.widgetsByName = widgetsByName;
        }
    }
}
