/*
 * Shows two fixed warning dialogs about keyword and page capture in a chat app. Each goes through
 * ConfirmDialog with the application context, a title string resource and one acknowledge label.
 * The two hint methods only forward to the matching warning.
 */
package app.shared;

import android.content.Context;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;

public class WarningDialogs {


    /**
     * Warns that page and keyword capture may fail on newer versions of the app, and suggests
     * blocking whole pages or limiting use another way. Among the string options only the
     * acknowledge label is set; the rest are empty and the final argument is null.
     */
    public static void showWeChatNewVersionWarning() {
        Context context = GetAwayApplication.getInstance();
        ConfirmDialog.showDialog(context, context.getString(R.string.attention_title),
                "微信新版本的页面和关键字抓取功能存在问题，请自行测试是否可用。\n\n" +
                        "部分页面只能整个页面屏蔽，比如网页、小程序、视频号等；如果测试无法抓取到内容，建议屏蔽整个页面，请删除关键字。\n\n" +
                        "也可以在【微信青少年模式】中限制部分功能访问，再使用防卸载屏蔽青少年模式入口。\n\n" +
                        "或者在【APP监督】或者【屏保白名单】里限制微信的连续使用时长。"
                ,
                context.getString(R.string.confirm_known),
                "",
                "",
                "",
                "",
                "",
                null
        );
    }

    /**
     * Warns that keyword capture on the app's home screens may misread content, and advises
     * against blocking keywords there.
     */
    public static void showWeChatLauncherWarning() {
        Context context = GetAwayApplication.getInstance();
        ConfirmDialog.showDialog(context, context.getString(R.string.attention_title),
                "微信8.0.56版本的首页页面（com.tencent.mm.ui.LauncherUI）关键字抓取功能存在问题，请反复测试是否会误判。\n\n" +
                        "首页页面包括：微信首页底部4个标签、聊天页、微信首页下拉小程序。\n\n" +
                        "出现的问题是：在这些页面中抓取关键字，会出现混乱，可能会出现页面中没有的内容，也可能页面中显示的内容抓不到。\n\n" +
                        "如果还没升级微信，建议先不要升级微信版本，可以去应用市场关闭自动升级。\n" +
                        "如果升级了，建议不要屏蔽首页页面的关键字，避免误判"
                ,
                context.getString(R.string.confirm_known),
                "",
                "",
                "",
                "",
                "",
                null
        );
    }

    public static void showWeChatLauncherHint() {
        showWeChatLauncherWarning();
    }

    public static void showWeChatPageHint() {
        showWeChatNewVersionWarning();
    }
}
