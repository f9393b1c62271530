package com.pl.getaway.component.Activity.antiuninstall;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.SettingConfig;

import java.util.List;

import app.shared.DensityUtil;

/**
 * One page per anti-uninstall step: its level, title and explanation, a button that goes to the
 * setting, and, where the step has one, a second (update) button.
 */
public class AntiUninstallGuideAdapter extends PagerAdapter {
    /**
     * Page background colours, taken in turn by position.
     */
    public static final int[] cardColors = new int[]{
            R.color.molandi_1, R.color.molandi_2, R.color.molandi_3, R.color.molandi_4,
            R.color.molandi_5, R.color.molandi_6, R.color.molandi_7, R.color.molandi_8
    };

    public final Context context;
    public final List<GuideCard> cards;

    public AntiUninstallGuideAdapter(Context context, List<GuideCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    /**
     * Where the anti-uninstall launcher is downloaded from, as the cloud setting config gives it.
     * It reads the config file, so call it off the main thread where it may have to download.
     */
    public static String getLauncherUrl() {
        SettingConfig config = SettingConfig.parseSettingConfig();
        return config == null ? null : config.getAntiUninstallLauncherUrl();
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final GuideCard card = cards.get(position);
        int padding = (int) DensityUtil.dpToPx(16);

        CardView cardView = new CardView(context);
        cardView.setRadius(DensityUtil.dpToPx(8));
        cardView.setCardBackgroundColor(context.getResources().getColor(cardColors[position % cardColors.length]));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        content.addView(text(card.category, 13));
        content.addView(text(card.message, 18));
        if (card.callback.shouldShowIcon()) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(R.mipmap.ic_launcher);
            int size = (int) DensityUtil.dpToPx(48);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            iconParams.topMargin = padding;
            content.addView(icon, iconParams);
        }
        ScrollView detailScroll = new ScrollView(context);
        TextView detail = text(card.detail, 14);
        detail.setPadding(0, padding, 0, padding);
        detailScroll.addView(detail);
        content.addView(detailScroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button gotoButton = new Button(context);
        String gotoHint = card.callback.getGotoSettingHint(context);
        gotoButton.setText(TextUtils.isEmpty(gotoHint) ? context.getString(R.string.go_to_set) : gotoHint);
        gotoButton.setOnClickListener(card.onGotoClickListener);
        content.addView(gotoButton);

        if (card.callback.shouldShowUpdate(context)) {
            Button updateButton = new Button(context);
            updateButton.setText(card.callback.getUploadText());
            updateButton.setOnClickListener(card.callback::onUpdateClick);
            content.addView(updateButton);
        }

        cardView.addView(content);
        container.addView(cardView);
        return cardView;
    }

    private TextView text(CharSequence value, int sizeSp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setText(value);
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * What a step checks and offers: whether it is still to do (true shows it as open), and the
     * optional update button with its text.
     */
    public interface GuideStep {
        boolean isPermissionGranted(Context context);

        void onUpdateClick(View view);

        boolean shouldShowUpdate(Context context);

        String getUploadText();

        boolean shouldShowIcon();

        String getGotoSettingHint(Context context);
    }

    /**
     * One anti-uninstall step: its number, level, title (message), long explanation (detail),
     * short hint for the list, the action that opens its setting, and its GuideStep.
     */
    public static class GuideCard {
        public final int index;
        public final String category;
        public final String message;
        public final String detail;
        public final String hint;
        public final View.OnClickListener onGotoClickListener;
        public final GuideStep callback;

        public GuideCard(int index, String category, String message, String detail, String hint,
                         View.OnClickListener onGotoClickListener, GuideStep callback) {
            this.index = index;
            this.category = category;
            this.message = message;
            this.detail = detail;
            this.hint = hint;
            this.onGotoClickListener = onGotoClickListener;
            this.callback = callback;
        }
    }
}
