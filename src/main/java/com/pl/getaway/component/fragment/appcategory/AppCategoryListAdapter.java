/*
 * Renders each app category as a card with its name, its icon and a nested strip or grid of its
 * member apps' icons and labels. The outer adapter holds pairs of a category record and its
 * package-name set, which the owning settings card supplies through setItems.
 * NormalViewHolder.bind turns one pair into views, sorting the packages and sizing the nested list
 * by how many there are. SelectedListAdapter fills that nested list and loads each icon
 * asynchronously. Taps on a card or on an app go back through AdapterListener, and every
 * item-count read is reported to it as well.
 */
package com.pl.getaway.component.fragment.appcategory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import io.reactivex.Observable;
import app.shared.ToastUtil2;

import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListActivity;
import com.pl.getaway.databinding.ItemAppCategoryListBinding;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class AppCategoryListAdapter extends RecyclerView.Adapter {

    /**
     * This is the same list instance the settings card passes in, so a removal here also changes
     * that card's shown list. It is null until setItems is called, and getItemCount treats null as
     * zero.
     */
    public List<Pair<AppCategorySaver, Set<String>>> items;

    public Context context;
    public AdapterListener listener;

    /**
     * The settings card implements this. onItemMenu opens the per-category popup menu, and
     * onCountChanged switches the card between the list and its empty layout.
     */
    public interface AdapterListener {
        void onItemMenu(View view, int position, AppCategorySaver appCategorySaver);

        void onCountChanged(int count);
    }


    /**
     * The constructor stores nothing. setContext and setListener must be called before the adapter
     * is attached, because onCreateViewHolder inflates with context and the click paths call
     * listener without a null check.
     */
    public AppCategoryListAdapter(AppCategoryListSettingCard fragment) {
    }

    public final void removeItem(int position) {
        // Positions at or above the count are ignored. Every later row is re-notified because each
        // bound click handler captured its position at bind time. For example, after row 3 of 10
        // is removed, the old rows 4 to 9 must rebind as 3 to 8, or their taps would report the
        // wrong index.
        if (position < getItemCount()) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public void deleteItem(int position, View view) {
        // A position outside the list, for example one read before the list shrank, only shows a
        // retry toast.
        if (position < 0 || items.size() <= position) {
            ToastUtil2.showText(context.getString(R.string.failed_please_try_again));
            return;
        }
        ToastUtil2.showRes(R.string.detail_set_delete);
        // The record is deleted from storage first, then the row is removed from this adapter's
        // list only. While a search is active that list is the filtered copy, so the card's full
        // list keeps the entry until loadAllCategories runs again.
        items.get(position).first.deleteFromDbAndCloud();
        removeItem(position);
    }

    public void bindItem(NormalViewHolder holder, final int position) {
        if (position >= items.size()){
            return;
        }
        final Pair<AppCategorySaver, Set<String>> item = items.get(position);
        // Both the card tap and an app tap end in listener.onItemMenu for this category. Rows
        // bound here always use compact mode.
        holder.bind(item, () -> {
            dispatchItemMenu(holder, position, item);
        }, (pkg) -> {
            // 点击包名
            dispatchAppClick(holder, position, item, pkg);
        }, true);
    }

    /**
     * The tapped package name is not passed on, so an app tap opens the same menu as a card tap.
     */
    private void dispatchAppClick(NormalViewHolder holder, int position, Pair<AppCategorySaver, Set<String>> item, String pkg) {
        listener.onItemMenu(holder.itemView, position, item.first);
    }

    private void dispatchItemMenu(NormalViewHolder holder, int position, Pair<AppCategorySaver, Set<String>> item) {
        listener.onItemMenu(holder.itemView, position, item.first);
    }

    @Override
    public int getItemCount() {
        // RecyclerView reads this often, so the listener is called far more often than the count
        // really changes. The settings card compares each report with the previous value so that
        // it reacts only to real changes.
        int count = items != null ? items.size() : 0;

        if (null != listener) {
            listener.onCountChanged(count);
        }

        return count;
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public void setItems(List<Pair<AppCategorySaver, Set<String>>> items) {
        this.items = items;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, final int position) {
        bindItem((NormalViewHolder) recyclerViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root is a CardView. attachToRoot is false because RecyclerView adds
        // the view itself.
        ItemAppCategoryListBinding itemAppCategoryListBinding = ItemAppCategoryListBinding.inflate(LayoutInflater.from(context), parent, false);
        CardView itemCardView = itemAppCategoryListBinding.getRoot();
        NormalViewHolder holder = new NormalViewHolder(itemCardView);
        // setBinding must run before bind, because bind reads every view through binding.
        holder.setBinding(itemAppCategoryListBinding);
        return holder;
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        public NormalViewHolder(View itemView) {
            super(itemView);
            // Each holder owns one nested adapter for its whole lifetime. bind swaps in new
            // package lists instead of creating new adapters.
            appList = new NormalViewHolder.SelectedListAdapter(itemView.getContext());
        }

        public ItemAppCategoryListBinding binding;
        public SelectedListAdapter appList;

        public static class SelectedListAdapter extends RecyclerView.Adapter {

            public SelectedListAdapter(Context context) {
                this.context = context;
            }

            // 被选中APP List数据
            public List<String> packages;
            public Context context;
            /**
             * This may be null, and taps are ignored until setClickListener has run.
             */
            public Callback2<String> clickListener;

            private Drawable loadIcon(int position) throws Exception {
                return AppListHelper.getAppIcon(context, packages.get(position));
            }

            /**
             * Any exception from setting the drawable is swallowed, so a failed icon leaves the
             * placeholder in place.
             */
            public static void setIcon(AppViewHolder holder, Drawable icon) throws Exception {
                try {
                    holder.icon.setImageDrawable(icon);
                } catch (Exception ignore) {
                }
            }

            public void setPackages(List<String> packages) {
                this.packages = packages;
            }

            @Override
            public int getItemCount() {
                return CollectionUtil.size(packages);
            }

            public void setClickListener(Callback2<String> clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                AppViewHolder appHolder = (AppViewHolder) holder;
                // The placeholder is set first so that a recycled holder does not show the
                // previous app's icon while the new one loads. The load goes through
                // RxUtils.observableIoMainTransformer and is resubscribed once on error.
                appHolder.icon.setImageResource(R.drawable.ico_notfound);
                Observable.fromCallable(() -> loadIcon(position))
                        .compose(RxUtils.observableIoMainTransformer())
                        .retry(1L)
                        .subscribe((icon) -> setIcon(appHolder, icon));
                String label = AppListHelper.getAppLabel(context, packages.get(position));
                appHolder.name.setText(label);
                // Longer labels get smaller text and more lines. A 20-character label falls in the
                // middle band and shows at 5dip over up to 3 lines. A label of 36 or more
                // characters gets 4dip and 4 lines, and one of 16 or fewer gets 8dip and 2 lines.
                if (label.length() > 35) {
                    appHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 4f);
                    appHolder.name.setMaxLines(4);
                } else if (label.length() > 16) {
                    appHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 5f);
                    appHolder.name.setMaxLines(3);
                } else {
                    appHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                    appHolder.name.setMaxLines(2);
                }
                appHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // The package is read when the tap happens, using the position
                            // captured when the row was bound.
                            clickListener.call(packages.get(position));
                        }
                    }
                });
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_selected_app_list_in_app_category, null);
                return new AppViewHolder(view);
            }

            @Override
            public long getItemId(int position) {
                // Ids equal positions. They only matter if stable ids are turned on for this
                // adapter.
                return position;
            }

            public static class AppViewHolder extends RecyclerView.ViewHolder {
                public AppViewHolder(View itemView) {
                    super(itemView);
                    icon = itemView.findViewById(R.id.app_icon);
                    name = itemView.findViewById(R.id.app_name);
                }

                public ImageView icon;
                public TextView name;
            }
        }

        public void setBinding(ItemAppCategoryListBinding binding) {
            this.binding = binding;
            // The holder's nested adapter is attached to the card's app list once, when the
            // binding is created.
            this.binding.appList.setAdapter(appList);
        }

        public void bind(Pair<AppCategorySaver, Set<String>> item, Callback clickListener, Callback2<String> pkgListener, boolean compactMode) {
            String info = "";
            // For non-members, a notice is added after the category name.
            // StringUtil.wrapWithSmallTags combines the name and the notice, and the result is
            // rendered as HTML.
            if (!WePayManager.getInstance().isMember()) {
                info = "（会员过期，已失效）";
            }
            binding.nameText.setText(Html.fromHtml(StringUtil.wrapWithSmallTags(item.first.getName(), info, 3)));
            binding.categoryIcon.setImageDrawable(AppCategoryHelper.getCategoryIcon(item.first.getName()));
            // The set is copied into a list so it can be sorted, and the set in the item is left
            // untouched.
            List<String> packages = new ArrayList<>(item.second);
            try {
                Collections.sort(packages, new Comparator<String>() {
                    @Override
                    public int compare(String pkg1, String pkg2) {
                        return MonitorBlackListActivity.compareByCategoryAndLabel(0, pkg1, pkg2);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (compactMode){
                // In compact mode the list is exactly seven 40dp icons wide, which matches the
                // seven grid columns used below.
                int iconWidth = (int) DensityUtil.dpToPx(40);
                binding.appList.getLayoutParams().width = 7 * iconWidth;
            }
            // Fewer than 7 apps fit in one horizontal row. From 7 to 20 apps, a seven-column grid
            // wraps its content, up to three rows. From 21 apps on, the grid gets a fixed height:
            // 60dp × 1.3 = 78dp in compact mode, and 3.3 rows of 60dp otherwise.
            if (CollectionUtil.size(packages) < 7) {
                binding.appList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
                if (compactMode){
                    ((LinearLayout.LayoutParams)binding.appList.getLayoutParams()).gravity = Gravity.CENTER;
                }else {
                    ((LinearLayout.LayoutParams)binding.appList.getLayoutParams()).gravity = Gravity.LEFT;
                }
                binding.appList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // The casts to LinearLayout.LayoutParams require the list's parent in the item
                // layout to be a LinearLayout. With any other parent they throw
                // ClassCastException.
                binding.appList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 7, RecyclerView.VERTICAL, false));
                ((LinearLayout.LayoutParams)binding.appList.getLayoutParams()).gravity =  Gravity.CENTER;
                if (CollectionUtil.size(packages) < 21) {
                    binding.appList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    if (compactMode) {
                        binding.appList.getLayoutParams().height = (int) ((DensityUtil.dpToPx(60) * 1.3));
                    } else {
                        binding.appList.getLayoutParams().height = (int) ((DensityUtil.dpToPx(60) * 3.3));
                    }
                }
            }

            // The nested list is replaced and fully redrawn on every bind. Setting the click
            // listener afterwards is fine, because clicks read it at tap time.
            appList.setPackages(packages);
            appList.notifyDataSetChanged();
            appList.setClickListener(pkgListener);
            // A null callback clears any click listener left over from the holder's previous item.
            if (clickListener==null){
                itemView.setOnClickListener(null);
            }else {
                itemView.setOnClickListener((view) -> clickListener.call());
            }
        }
    }

}
