/*
 * About card: shows the app name and version and reacts to taps on the version, registration-code
 * and company-name rows. A version tap opens a changelog web page when the feature flag is set,
 * and otherwise shows an HTML about dialog with clickable links. The company-name row opens
 * FeedbackActivity.
 */
package com.pl.getaway.component.fragment.help;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.FeedbackActivity;
import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.AppUpdateHelper;
import com.pl.getaway.util.AppInstallUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.ReplaceNameTextView;
import com.pl.getaway.view.SimpleDialog;

import app.shared.FeatureFlags;
import app.shared.SafeLinkMovementMethod;
import app.shared.Analytics;

public class AboutVersionCard extends AbsFrameLayoutCard {

    /**
     * Set in init and used later in the about dialog text.
     */
    public String versionName;

    @Override
    public void refresh() {

    }


    public AboutVersionCard(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_about_version, this);

        TextView aboutVersionView = findViewById(R.id.about_version);
        aboutVersionView.setOnClickListener(clickListener);
        findViewById(R.id.icp_code).setOnClickListener(clickListener);
        findViewById(R.id.company_name).setOnClickListener(clickListener);
        versionName = AppUpdateHelper.getVersionName();
        // The text is the app name, two spaces, then the version; the tappable view gets extra
        // spaces on both sides.
        String about_version = getResources().getString(com.qq.e.R.string.app_name) + "  " + versionName;
        aboutVersionView.setText("  " + about_version + "  ");
        ((TextView) findViewById(R.id.about_version_line)).setText(about_version);
    }

    /**
     * Created by the field initializer before init runs, so the row listeners set in init are not
     * null.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.about_version: {
                    if (FeatureFlags.aboutAsWebPage) {
                        // Casts context to BaseActivity, so the card must be hosted in one.
                        CommonProblemActivity.startWithUrl((BaseActivity) context, "https://docs.example/manual/changelog");
                    } else {
                        showAboutDialog();
                    }
                    // Logged for both the web page and the dialog branch.
                    Analytics.onEvent("click_about");
                    break;
                }
                case R.id.icp_code: {
                    WebActivity.openUrl(context, "https://beian.miit.gov.cn/");
                    break;
                }
                case R.id.company_name: {
                    Intent intent = new Intent();
                    intent.setClass(context, FeedbackActivity.class);
                    context.startActivity(intent);
                    break;
                }
            }
        }
    };


    /**
     * context must be an AppCompatActivity because the dialog fragment is shown through its
     * support fragment manager.
     */
    public final void showAboutDialog() {
        // The builder is subclassed so the message view gets a link movement method, which makes
        // the anchors in the message tappable.
        SimpleDialog.Builder b = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onBuildDone(final Dialog dialog) {
                ((SimpleDialog) dialog).getMessageView().setMovementMethod(SafeLinkMovementMethod.getInstance());
                super.onBuildDone(dialog);
            }
        };
        ReplaceNameTextView.replaceAppName(context.getString(R.string.donate));
        AppInstallUtil.isPackageInstalled(context, "com.sina.weibo");
        // Newlines are replaced with <br /> because Html.fromHtml treats plain newlines as
        // whitespace. The three format arguments fill the version, group link and mail link into
        // the about_content template.
        b.message(Html.fromHtml(String.format(context.getString(R.string.about_content),
                versionName,
                "<a href='" + ShareToFriendCard.qqQrUrl + "'>" + ShareToFriendCard.qqGroupNumber + "</a>", "<a href='mailto:feedback@mail.example'>feedback@mail.example(不常看邮件)</a>"
        ).replaceAll("\n", "<br />"))).
                title(context.getString(R.string.about)).
                positiveAction(context.getString(R.string.confirm));
        DialogFragment.newInstance(b).show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }


    public AboutVersionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AboutVersionCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
