/*
 * A swipe-menu list adapter for the history of filtered notifications, mixing divider rows with
 * notice rows. getItemViewType marks an item as a divider when its title equals a sentinel string,
 * and both view creation methods use that type to pick the layout and the holder. onBindViewHolder
 * draws a notice from its stored StatusBarNotification's RemoteViews when they exist, and
 * otherwise from the saved title, content or bitmap. Tapping a notice fires the notification's
 * content intent, falls back to launching the app, or explains that the content is gone.
 */
package com.pl.getaway.component.fragment.labs.filternotice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.databinding.CardDividerBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DialogUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import app.shared.CollectionUtil;
import app.shared.FilteredNoticeSaver;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.lang.reflect.Field;
import java.util.List;

public class FilteredNoticeHistoryAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Themed wrapper used to apply the notifications' RemoteViews; the constructor clears the
     * factories of its inflater.
     */
    public ContextThemeWrapper themeContext;
    public List<FilteredNoticeSaver> items;

    public FilteredNoticeHistoryAdapter(Context context, List<FilteredNoticeSaver> items) {
        this.items = items;
        this.context = context;
        themeContext = new ContextThemeWrapper(context, android.R.style.Theme);
        // ContextThemeWrapper hands out its own cloned LayoutInflater, so clearing its factory
        // fields affects only inflation through this wrapper, not the host context's inflater. Any
        // failure, such as a missing field, is rethrown and aborts construction.
        LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 通过反射清空 LayoutInflater 的 mFactory2 和 mFactory
        try {
            Field mFactory2 = LayoutInflater.class.getDeclaredField("mFactory2");
            mFactory2.setAccessible(true);
            mFactory2.set(inflater, null);
            Field mFactory = LayoutInflater.class.getDeclaredField("mFactory");
            mFactory.setAccessible(true);
            mFactory.set(inflater, null);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Holds the views of a notice row: the app header, a host for inflated RemoteViews, and a
     * custom layout that switches between a text block and an image block.
     */
    public class FilteredNoticeViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView appName;
        public TextView noticeTime;
        public TextView noticeTitle;
        public TextView noticeContent;
        public ViewGroup remoteViewLayout;
        public ViewGroup customLayout;
        public View hint;
        public View imageLayout;
        public View textLayout;
        public ImageView imageBitmap;
        public TextView imageTitle;

        public FilteredNoticeViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
            noticeTime = itemView.findViewById(R.id.notice_time);
            noticeTitle = itemView.findViewById(R.id.notice_title);
            noticeContent = itemView.findViewById(R.id.notice_content);
            remoteViewLayout = itemView.findViewById(R.id.remote_view_layout);
            customLayout = itemView.findViewById(R.id.custom_layout);
            hint = itemView.findViewById(R.id.hint);
            imageLayout = itemView.findViewById(R.id.image_layout);
            textLayout = itemView.findViewById(R.id.text_layout);
            imageBitmap = itemView.findViewById(R.id.image_bitmap);
            imageTitle = itemView.findViewById(R.id.image_title);

        }
    }

    /**
     * Section label row; the hint icon is hidden and the title is shrunk to 12sp.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public CardDividerBinding binding;

        public DividerViewHolder(View itemView) {
            super(itemView);
            binding = CardDividerBinding.bind(itemView.findViewById(R.id.divider_layout));
            binding.hintIcon.setVisibility(View.GONE);
            binding.dividerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        }

        public void setText(String text) {
            binding.dividerTitle.setText(text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        if (1 == viewType) {
            return new DividerViewHolder(realContentView);
        }
        return new FilteredNoticeViewHolder(realContentView);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Dividers are inflated from the parent's context, while notice rows use the adapter's
        // context.
        if (1 == viewType) {
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_select_to_share_divider, parent, false);
        }
        return LayoutInflater.from(context)
                .inflate(R.layout.item_filtered_notice, parent, false);
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Divider items carry the sentinel in their title and the label in their content, which
        // the divider binding shows.
        FilteredNoticeSaver item = items.get(position);
        // 处理title
        if (TextUtils.equals(item.getTitle(), "____TITLE_DIVIDER____")) {
            return 1;
        }
        return 0;
    }

    public void setItems(List<FilteredNoticeSaver> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FilteredNoticeSaver item = items.get(position);
        if (holder instanceof DividerViewHolder) {
            ((DividerViewHolder) holder).setText(item.getContent());
            return;
        }
        final FilteredNoticeViewHolder viewHolder = (FilteredNoticeViewHolder) holder;
        viewHolder.appIcon.setImageDrawable(AppListHelper.getAppIcon(context, item.getPackageName()));
        viewHolder.appName.setText(AppListHelper.getAppLabel(context, item.getPackageName()));
        // Shows the saved time as a date followed by a time with seconds.
        viewHolder.noticeTime.setText(TimeUtil.formatDate(item.getTime()) + " " + TimeUtil.formatTimeSeconds(item.getTime()));
        StatusBarNotification temp = item.getStatusBarNotification();
        // The stored notification is cloned so the bound views and the click handler work on a
        // copy; a missing notification stays null and selects the custom layout below.
        final StatusBarNotification finalNotification = temp != null ? temp.clone() : null;
        // The expanded bigContentView is preferred, then contentView, then the custom layout.
        // Holders are recycled, so old RemoteViews children are removed first. An apply failure is
        // only logged, leaving the host empty. Both RemoteViews branches return before the text,
        // image and click setup below.
        if (finalNotification != null && finalNotification.getNotification().bigContentView != null) {
            viewHolder.remoteViewLayout.removeAllViews();
            viewHolder.remoteViewLayout.setVisibility(View.VISIBLE);
            viewHolder.customLayout.setVisibility(View.GONE);
            try {
                View view = finalNotification.getNotification().bigContentView.apply(themeContext, viewHolder.remoteViewLayout);
                viewHolder.remoteViewLayout.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (finalNotification != null && finalNotification.getNotification().contentView != null) {
            viewHolder.remoteViewLayout.removeAllViews();
            viewHolder.remoteViewLayout.setVisibility(View.VISIBLE);
            viewHolder.customLayout.setVisibility(View.GONE);
            try {
                View view = finalNotification.getNotification().contentView.apply(themeContext, viewHolder.remoteViewLayout);
                viewHolder.remoteViewLayout.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            // Without usable RemoteViews the custom layout is shown. The hint appears only when no
            // notification object was stored, and clicking it opens a dialog saying that the
            // system has recycled the notification's link.
            viewHolder.remoteViewLayout.setVisibility(View.GONE);
            viewHolder.customLayout.setVisibility(View.VISIBLE);
            if (finalNotification == null) {
                viewHolder.hint.setVisibility(View.VISIBLE);
                viewHolder.hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public String getPositiveText() {
                                return "打开APP";
                            }

                            @Override
                            public String getNegativeText() {
                                return context.getString(R.string.cancel);
                            }

                            @Override
                            public String getTitle() {
                                return "通知内容已被回收";
                            }

                            @Override
                            public CharSequence getMessage() {
                                return "此通知链接内容已被Android系统回收，无法跳转。\n" +
                                        "作为替代，可以打开APP\n\nPS：当手机控后台被杀后，之前保存的通知链接内容就会被系统收回";
                            }
                        });
                    }
                });
            } else {
                viewHolder.hint.setVisibility(View.GONE);
            }
        }

        // 针对图片消息进行处理
        if (item.isImage()) {
            viewHolder.textLayout.setVisibility(View.GONE);
            viewHolder.imageLayout.setVisibility(View.VISIBLE);
            viewHolder.imageTitle.setText(item.getTitle());
            viewHolder.imageBitmap.setImageBitmap(item.getBitmap());
        } else {
            viewHolder.textLayout.setVisibility(View.VISIBLE);
            viewHolder.imageLayout.setVisibility(View.GONE);
            viewHolder.noticeTitle.setText(item.getTitle());
            viewHolder.noticeContent.setText(item.getContent());
        }

        // A stored contentIntent is sent and ends the handler. With no intent, the hint view is
        // clicked instead, which opens the recycled-content dialog when the hint listener was set
        // for this row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (finalNotification != null && finalNotification.getNotification() != null && finalNotification.getNotification().contentIntent != null) {
                        finalNotification.getNotification().contentIntent.send();
                        return;
                    }
                    viewHolder.hint.performClick();
                    return;
                } catch (PendingIntent.CanceledException canceledException) {
                    canceledException.printStackTrace();
                }
                // Reached only after send threw CanceledException, so finalNotification is
                // non-null here. A package with no launch intent yields null, so addFlags throws
                // and the toast asking the user to open the app by hand is shown.
                try {
                    // 由于部分通知已经被系统删除，无法跳转
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(finalNotification.getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtil2.show("启动失败了，请手动打开");
                }
            }
        });


    }

    /**
     * Returns the named system service from the given themed wrapper; for the layout inflater
     * service that is the wrapper's own inflater, such as the one cleared in the constructor.
     */
    public static Object getServiceObject(ContextThemeWrapper context, String service) {
        return context.getSystemService(service);
    }
}
