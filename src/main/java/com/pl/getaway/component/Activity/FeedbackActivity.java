/*
 * Builds a feedback screen from a JSON list of QQSrc entries fetched through DownloadManager:
 * entries that are not WeChat become clickable QQ group links, and the first WeChat entry becomes
 * a QR image. loadQqSources blocks for the fetched text and parses it. onCreate splits the result,
 * builds the link text with buildQqLinkText and wires the buttons. The QQ buttons open a fixed QR
 * URL and, if that fails, call showQqFallbackLink to replace the links with a single link. The
 * WeChat-club button downloads the QR bitmap on an io thread, saves it to Pictures, has it scanned
 * into the media store and then tries to launch WeChat.
 */
package com.pl.getaway.component.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.fragment.help.ShareToFriendCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.QQSrc;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.view.FollowUsView;
import com.pl.getaway.view.GalleryLayout;
import com.squareup.picasso.Picasso;

import app.shared.Analytics;
import app.shared.CollectionUtil;
import app.shared.DownloadManager;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import app.shared.FeatureFlags;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableOnSubscribe;
import app.shared.SafeLinkMovementMethod;
import app.shared.StatusBarUtil;
import io.reactivex.schedulers.Schedulers;
import app.shared.ToastUtil2;
import app.shared.Predicate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class FeedbackActivity extends BaseActivity {
    public static final String qqConfigFile = FeatureFlags.configFileName("qq_new.json");
    /**
     * Remote address of the config file whose name FeatureFlags derives; loadQqSources passes it
     * to DownloadManager along with the local name "qq.json".
     */
    public static final String qqConfigUrl = "https://downloads.example/files/" + qqConfigFile;

    /**
     * Marks each cityNames[i] inside text as a clickable, underlined span that opens urls[i], so
     * urls needs at least as many items as cityNames. Each span starts at the first occurrence of
     * the name, so two equal names both land on the same characters. For example, text
     * "\nA(1)\nB(2)" puts "B(2)" at start 6 and end 10.
     */
    public static SpannableStringBuilder buildQqLinkText(final BaseActivity activity, int textColor, String text, String[] cityNames, final String[] urls) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        for (int i = 0; i < cityNames.length; i++) {
            final String cityName = cityNames[i];
            final String url = urls[i];
            // The exclusive-exclusive flag keeps the span from growing when text is inserted at
            // either edge.
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK is added because the intent is started from a click callback that
                    // only holds a reference to the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no installed app handles the URL, startActivity throws, and the toast
                    // replaces the analytics event, which is only logged after a successful start.
                    try {
                        activity.startActivity(intent);
                        Analytics.onEvent("click_settings_join_qq");
                    } catch (Exception e) {
                        ToastUtil2.showResToast(R.string.not_foud_qq);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Paints the link in the caller's colour instead of the theme's link colour.
                    ds.setColor(textColor);
                    ds.setUnderlineText(true);
                }
            }, text.indexOf(cityName), text.indexOf(cityName) + cityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    public static List<QQSrc> loadQqSources() {
        // blockingFirst holds the calling thread, here the main thread in onCreate, until the
        // first emission arrives. It rethrows any stream error, which every caller catches as
        // Throwable.
        String sourceQqStr = (String) DownloadManager.getInstance().fetch("qq.json", qqConfigUrl, "qq.json", 0, true, false).blockingFirst();
        return JSON.parseArray(sourceQqStr, QQSrc.class);
    }

    /**
     * Shows one HTML link in feedback_tv_qq. It points to the first non-WeChat group, or, if
     * loading fails, to the fixed QR URL with a hard-coded number. If the filtered list is empty,
     * the text is left unchanged.
     */
    public void showQqFallbackLink(){
        TextView textViewFeedbackQq = findViewById(R.id.feedback_tv_qq);
        try {
            List<QQSrc> sourceQqList = loadQqSources();
            // 只显示qq群
            List<QQSrc> qqSrc = CollectionUtil.filter(sourceQqList, new Predicate<QQSrc, Boolean>() {
                @Override
                public Boolean call(QQSrc sourceQQ) {
                    return !sourceQQ.isWeChat;
                }
            });
            if (!CollectionUtil.isEmpty(qqSrc)) {
                String url = ShareToFriendCard.getJoinQqGroupUrl(qqSrc.get(0).code);
                // Newlines in the string resource are turned into br tags because Html.fromHtml
                // ignores plain newlines; the two leading breaks put space above the link.
                textViewFeedbackQq.setText(Html.fromHtml("<br /><br /><a href='" + url + "'>" + getString(R.string.start_qq_fail, qqSrc.get(0).number).replaceAll("\n", "<br />") + "</a>"));
                // A movement method is required for the anchor inside the TextView to react to
                // taps.
                textViewFeedbackQq.setMovementMethod(SafeLinkMovementMethod.getInstance());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            textViewFeedbackQq.setText(Html.fromHtml("<br /><br /><a href='" + ShareToFriendCard.qqQrUrl + "'>" + getString(R.string.start_qq_fail, "123456789").replaceAll("\n", "<br />") + "</a>"));
            textViewFeedbackQq.setMovementMethod(SafeLinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarUtil.setupStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.feed_back_title);

        FollowUsView followUsView = findViewById(R.id.follow_us_view);
        followUsView.setupClickListeners(this);

        // Builds that are not the full version hide the optional layout and swap in the shorter
        // WeChat guide text.
        if (!FeatureFlags.isFullVersion) {
            findViewById(R.id.can_hide_layout).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.feed_back_guide_weixin)).setText(R.string.feed_back_guide_weixin_fast);
        }
        // Both stay null when loading or parsing throws, which skips the link text below and hides
        // the WeChat layout.
        List<QQSrc> qqSrc = null;
        QQSrc weixinSrc = null;
        try {
            final List<QQSrc> sourceQqList = loadQqSources();
            // 只显示qq群
            qqSrc = CollectionUtil.filter(sourceQqList, new Predicate<QQSrc, Boolean>() {
                @Override
                public Boolean call(QQSrc sourceQQ) {
                    return !sourceQQ.isWeChat;
                }
            });
            // Only the first WeChat entry is used; any others are ignored.
            weixinSrc = CollectionUtil.findFirst(sourceQqList, new Predicate<QQSrc, Boolean>() {
                @Override
                public Boolean call(QQSrc sourceQQ) {
                    return sourceQQ.isWeChat;
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (qqSrc != null) {
            TextView textViewFeedbackQq = findViewById(R.id.feedback_tv_qq);
            StringBuilder sb = new StringBuilder();
            String[] cityNames = new String[qqSrc.size()];
            String[] urls = new String[qqSrc.size()];
            // Each label is "name(number)" preceded by a newline, so the text starts with a line
            // break. Its indexOf position is the span start used by buildQqLinkText.
            for (int i = 0; i < qqSrc.size(); i++) {
                QQSrc sourceQQ = qqSrc.get(i);
                cityNames[i] = sourceQQ.name + "(" + sourceQQ.number + ")";
                urls[i] = ShareToFriendCard.getJoinQqGroupUrl(sourceQQ.code);
                sb.append("\n");
                sb.append(cityNames[i]);
            }
            textViewFeedbackQq.setText(buildQqLinkText(this, getResources().getColor(R.color.new_ui_setting_text_import),
                    sb.toString(), cityNames, urls
            ));
            // Without LinkMovementMethod the ClickableSpans would draw but never receive clicks.
            textViewFeedbackQq.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (weixinSrc != null) {
            findViewById(R.id.weixin_layout).setVisibility(View.VISIBLE);
            ImageView imageView = findViewById(R.id.weixin_iv);
            // The same drawable serves as placeholder and error image; fit scales the bitmap to
            // the ImageView bounds.
            Picasso.get().load(weixinSrc.url).placeholder(R.drawable.ic_selection_empty).fit().error(R.drawable.ic_selection_empty).into(imageView);
            // A final copy is needed so the anonymous listener can capture the entry.
            final QQSrc finalWeixinSrc = weixinSrc;
            findViewById(R.id.close_to_weixin_club).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 下载群二维码保存到相册，再打开微信扫码
                    Observable.create(new ObservableOnSubscribe<Bitmap>() {
                        @Override
                        public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                            Bitmap bitmap;
                            try {
                                // An IOException is logged and a null bitmap is passed on instead
                                // of failing the stream.
                                bitmap = Picasso.get().load(finalWeixinSrc.url).get();
                            } catch (IOException e) {
                                e.printStackTrace();
                                bitmap = null;
                            }
                            emitter.onNext(bitmap);
                        }
                    }).subscribeOn(Schedulers.io())
                            .take(1)
                            .subscribe(RxUtils.createFromSubscriber(new Observer<Bitmap>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    try {
                                        // If saving throws FileNotFoundException, the user gets a
                                        // failure toast and WeChat is not launched.
                                        File file = GalleryLayout.saveToPictures(bitmap);
                                        // The scan broadcast makes the saved file show up in the
                                        // gallery so it can be picked from WeChat's scanner.
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        intent.setData(Uri.fromFile(file));
                                        sendBroadcast(intent);
                                        ToastUtil2.showToast("已保存图片到sd卡 Pictures 目录，请扫码进群");
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        ToastUtil2.showToast("保存图片失败");
                                        return;
                                    }
                                    // Returns null when WeChat is not installed. The extra is
                                    // passed along with the launch intent.
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                    if (launchIntent != null) {
                                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        launchIntent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                                        try {
                                            startActivity(launchIntent);
                                            // The return skips the failure toast below, which is
                                            // reached only when WeChat is missing or the launch
                                            // throws.
                                            return;
                                        } catch (Exception ignored) {

                                        }
                                    }
                                    ToastUtil2.showToast("微信启动失败了，请手动前往扫码进群~");
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            }));
                }
            });
        } else {
            findViewById(R.id.weixin_layout).setVisibility(View.GONE);
        }

        // One listener is shared by both QQ buttons. On failure it first swaps in the fallback
        // link and then tells the user to join by hand.
        View.OnClickListener closeToQqListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ShareToFriendCard.qqQrUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                    ToastUtil2.showResToast(R.string.start_qq);
                } catch (Exception e) {
                    showQqFallbackLink();
                    ToastUtil2.showToast("启动QQ失败了，请手动加入QQ群~");
                }
            }
        };
        findViewById(R.id.close_to_qq).setOnClickListener(closeToQqListener);
        findViewById(R.id.close_to_qq_to_suggest).setOnClickListener(closeToQqListener);
        findViewById(R.id.close_to_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch pattern as the QR flow: the success toast tells the user what to
                // search for, and falling through shows the failure toast.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(launchIntent);
                        ToastUtil2.showToast("请搜索【不做手机控公众号】并关注~");
                        return;
                    } catch (Exception ignored) {

                    }
                }
                ToastUtil2.showToast("微信启动失败了，请手动前往搜索【不做手机控公众号】并关注~");
            }
        });
    }

}
