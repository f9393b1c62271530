/*
 * Lists two share choices in a RecyclerView and acts on a tap: the first shares a web page with
 * the app's launcher icon, name and share text through ShareUtils, the second opens the
 * settings-sharing history. The rows are plain TextViews made in code, so the list has no item
 * layout of its own.
 */
package com.pl.getaway.component.Activity.share;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.labs.sharesettiing.ShareSettingsHistoryActivity;
import com.pl.getaway.databinding.ActivitySelectToShareBinding;
import com.pl.getaway.getaway.fast.R;
import com.umeng.socialize.media.UMImage;

import app.shared.DensityUtil;
import app.shared.ShareUtils;

/**
 * What to share with friends: the app itself, as a link to its page, or the user's settings.
 * A share of the app to a counting platform earns the trial membership (AdMemberHelper).
 */
public class SelectToShareActivity extends BaseActivity {
    /**
     * The page link sent with the first choice's share.
     */
    public static final String APP_PAGE_URL = "https://www.getaway.example/download";

    /**
     * Row texts; their order is the position onItemClick branches on, so a new row needs a
     * matching branch there.
     */
    private final String[] titles = {"分享手机控给好友", "分享我的设置"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySelectToShareBinding binding = ActivitySelectToShareBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(R.string.share_app_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        binding.selectList.setLayoutManager(new LinearLayoutManager(this));
        binding.selectList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                // 16 dp converted to pixels, so the padding has the same physical size on every
                // screen density.
                int padding = (int) DensityUtil.dpToPx(16);
                item.setPadding(padding, padding, padding, padding);
                item.setTextSize(16);
                // Full width and as tall as the text, so each row spans the list.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(titles[position]);
                // The position is read at tap time, not at bind time, so a recycled holder reports
                // the row it shows at that moment.
                holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return titles.length;
            }
        });
    }

    private void onItemClick(int position) {
        // Position 0 shares the app page; every other position opens the settings-sharing history.
        if (position == 0) {
            ShareUtils.shareWebPage(this, new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)), APP_PAGE_URL,
                    getString(R.string.app_name), getString(R.string.share_text), false);
        } else {
            startActivity(new Intent(this, ShareSettingsHistoryActivity.class));
        }
    }
}
