/*
 * Shows a card that explains half-complete whitelist editing before sending the user to the
 * editor. Tapping the card opens a callback dialog with a fixed title, a fixed message, and "go to
 * set" and cancel buttons. Only the positive button does something: it starts
 * PunishWhiteListActivity with the id 1L and false. Cancelling just closes the dialog. refresh()
 * is empty because the card shows no stored state.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

public class SimpleModePunishWhiteMoreSettingCard extends AbsFrameLayoutCard {


    public SimpleModePunishWhiteMoreSettingCard(Context context) {
        super(context);
        initView(context);
    }

    private void showEditWhiteListDialog(View v) {
        // mContext is cast to AppCompatActivity, so the card must be created with such an activity
        // as its context.
        DialogUtil.showCallbackDialog((AppCompatActivity) mContext, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return mContext.getString(R.string.go_to_set);
            }

            @Override
            public String getNegativeText() {
                return mContext.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                // The id 1L and the flag false are passed exactly as written here.
                PunishWhiteListActivity.startActivityWithIds(mContext, 1L, false);
            }

            @Override
            public String getTitle() {
                // The title and message are literal strings rather than resources, unlike the
                // button labels above.
                return "编辑屏保白名单 - 半完整模式";
            }

            @Override
            public String getMessage() {
                return "半完整模式下可以设置：\n" +
                        "1、删除默认添加的电话、短信、系统app\n" +
                        "2、限制白名单的使用量，需要高级会员\n\n" +

                        "注意：使用半完整模式编辑白名单后，请勿再通过上面列表查看白名单，否则会被覆盖成新手模式的设置\n\n" +

                        "PS：屏蔽页面、屏蔽联网、APP分类、定时修改、给任务设置不同的屏保白名单……更多高级功能，退出新手模式就可以学习使用哦";
            }
        });
    }

    public final void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.card_simple_mode_punish_white_more_setting, this);
        // The listener is set on the whole card, so a tap anywhere opens the dialog.
        setOnClickListener((v) -> showEditWhiteListDialog(v));
        refresh();
    }

    @Override
    public void refresh() {


    }
}
