/*
 * Launches FloatSelectConfirmActivity in a new task and passes everything it must show as Intent
 * extras under fixed string keys. showDialog forwards all its arguments to startDialog with
 * localBroadcast set to true. startDialog passes the texts and action names of a three-button
 * dialog. showAdvanceMonitorList and showAdvanceWhiteList instead set a boolean extra that picks a
 * list view, and both use the same key for the ApplicationInfoWrap being shown. Nothing is
 * returned; the activity reads these extras itself.
 */
package app.shared

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.pl.getaway.component.Activity.FloatSelectConfirmActivity
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap

internal object ConfirmDialog {
    /**
     * Same as startDialog with localBroadcast fixed to true.
     */
    @JvmStatic
    fun showDialog(
        context: Context,
        title: String,
        msg: String,
        positive: String,
        negative: String,
        netural: String,
        positiveAction: String,
        negativeAction: String,
        neturalAction: String,
        intent: PendingIntent?
    ) = startDialog(
        context,
        title,
        msg,
        positive,
        negative,
        netural,
        positiveAction,
        negativeAction,
        neturalAction,
        intent,
        true
    )

    /**
     * Each text or action argument becomes an extra only when TextUtils.isEmpty reports it
     * non-empty, so an empty argument leaves its key absent. The PendingIntent is added only when
     * non-null, and localBroadcast is always added.
     */
    @JvmStatic
    fun startDialog(
        context: Context,
        title: String,
        msg: String,
        positive: String,
        negative: String,
        netural: String,
        positiveAction: String,
        negativeAction: String,
        neturalAction: String,
        intent: PendingIntent?,
        localBroadcast: Boolean
    ) {
        val starter = Intent(context, FloatSelectConfirmActivity::class.java)
        // Needed because the context may not be an Activity, and Android rejects starting an
        // activity from a non-Activity context without this flag.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (!TextUtils.isEmpty(title))
            starter.putExtra("float_select_title", title)
        if (!TextUtils.isEmpty(title))
            starter.putExtra("float_select_title", title)
        if (!TextUtils.isEmpty(msg))
            starter.putExtra("float_select_msg", msg)
        if (!TextUtils.isEmpty(positive))
            starter.putExtra("float_select_positive", positive)
        if (!TextUtils.isEmpty(negative))
            starter.putExtra("float_select_negative", negative)
        if (!TextUtils.isEmpty(netural))
            starter.putExtra("float_select_netural", netural)
        if (!TextUtils.isEmpty(positiveAction))
            starter.putExtra("float_select_positive_action", positiveAction)
        if (!TextUtils.isEmpty(negativeAction))
            starter.putExtra("float_select_negative_action", negativeAction)
        if (!TextUtils.isEmpty(neturalAction))
            starter.putExtra("float_select_netural_action", neturalAction)
        if (intent != null)
            starter.putExtra("float_select_positive_action_intent", intent)
        starter.putExtra("float_use_local_broadcast", localBroadcast)
        context.startActivity(starter)
    }

    @JvmStatic
    fun showAdvanceMonitorList(context: Context, application: ApplicationInfoWrap) {
        val starter = Intent(context, FloatSelectConfirmActivity::class.java)
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        starter.putExtra("float_show_advance_monitor_list", true)
        starter.putExtra("float_show_advance_list_app_wraper", application)
        context.startActivity(starter)
    }

    @JvmStatic
    fun showAdvanceWhiteList(
        context: Context,
        application: ApplicationInfoWrap,
        setAllAppDefaultVpnConnectable: Boolean,
        setAllAppDefaultFilterNotice: Boolean
    ) {
        val starter = Intent(context, FloatSelectConfirmActivity::class.java)
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The white-list view also gets two app-wide default flags, each under its own key.
        starter.putExtra("float_show_advance_white_list", true)
        starter.putExtra("float_show_advance_list_app_wraper", application)
        starter.putExtra(
            "float_show_advance_list_setAllAppDefaultVpnConnectable",
            setAllAppDefaultVpnConnectable
        )
        starter.putExtra(
            "float_show_advance_list_setAllAppDefaultFilterNotice",
            setAllAppDefaultFilterNotice
        )
        context.startActivity(starter)
    }
}
