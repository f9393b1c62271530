/*
 * Binds a list of DiyUninstallItem rows, both headers and rules, to one row layout; in select
 * mode, taps toggle rule rows in a selection list instead of being reported. Outside select mode,
 * taps and long taps go to an ItemActionListener, which also hears the row count whenever setItems
 * replaces the data. The static showUseTypeDialog seeds checkboxes from the first rule row among
 * the given items and, on confirm, hands a modified copy to a predicate that decides whether the
 * dialog closes.
 */
package com.pl.getaway.component.fragment.labs.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

import app.shared.DiyUninstallItem;
import app.shared.Predicate;

/**
 * 自定义屏蔽页面列表的适配器：显示规则行与分组标题行，支持多选模式。
 */
public class DiyUninstallAdapter extends RecyclerView.Adapter<DiyUninstallAdapter.DiyUninstallViewHolder> {

    /**
     * Names shown in the punish-type picker; the picked index is stored as the punish type, so
     * index 0 is DiyUninstallSaver.PUNISH_TYPE_BACK_ONLY.
     */
    public static final String[] punishTypeNames = {"只惩罚一次然后回退"};

    /**
     * Positions passed to these callbacks are adapter positions read at the time of the tap.
     */
    public interface ItemActionListener {
        void onItemCountChanged(int count);

        void onItemClick(View view, int groupPosition, DiyUninstallItem item);

        void onItemLongClick(View view, int groupPosition, DiyUninstallItem item);
    }

    private final Context context;
    /**
     * The list given to setItems is kept by reference, not copied, so outside changes show only
     * after a notify call.
     */
    private List<DiyUninstallItem> items = new ArrayList<>();
    /**
     * Membership goes by List.contains and remove, so items that are equal count as one selection.
     */
    private final List<DiyUninstallItem> selectedItems = new ArrayList<>();
    private boolean selectMode;
    private boolean hideButtons;
    private ItemActionListener listener;

    public DiyUninstallAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<DiyUninstallItem> items) {
        // A null list becomes an empty one so counting and binding never see null; the listener
        // hears the new count after the redraw is requested.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemCountChanged(getItemCount());
        }
    }

    /**
     * The live list is returned, so callers that change it change the selection directly.
     */
    public List<DiyUninstallItem> getSelectedItems() {
        return selectedItems;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Leaving select mode drops the selection.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // No notify happens here, so rows keep their selected look until they are rebound.
        if (!selectMode) {
            selectedItems.clear();
        }
    }

    public void setHideButtons(boolean hideButtons) {
        this.hideButtons = hideButtons;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DiyUninstallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_diy_uninstall, parent, false);
        return new DiyUninstallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiyUninstallViewHolder holder, int position) {
        final DiyUninstallItem item = items.get(position);
        // Selection is drawn only in select mode, so items left in selectedItems never look
        // selected outside it.
        holder.bind(item, selectMode && selectedItems.contains(item));
        // item is captured at bind time, while positions are read from the holder at click time,
        // because rows may move after binding; in select mode headers ignore taps.
        holder.itemView.setOnClickListener(v -> {
            if (selectMode) {
                if (item.isHeader) {
                    return;
                }
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                } else {
                    selectedItems.add(item);
                }
                notifyItemChanged(holder.getAdapterPosition());
            } else if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), item);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null && !item.isHeader) {
                listener.onItemLongClick(v, holder.getAdapterPosition(), item);
                // Every row is rebound after the listener runs, so any change it makes to items or
                // select mode shows at once.
                notifyDataSetChanged();
            }
            // Returning true consumes the long tap, header or not, so no plain click follows it.
            return true;
        });
        // Row controls are hidden when hideButtons is set; setHideButtons does not notify, so the
        // change appears as rows are next bound.
        View buttons = holder.itemView.findViewById(R.id.name_layout);
        if (buttons != null) {
            buttons.setVisibility(hideButtons ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows the use-type checkboxes for the given rows, starting from the first rule row's
     * switches. The confirmed switches go to predicate; the dialog stays open while it answers
     * false.
     */
    public static void showUseTypeDialog(String title, View anchor, List<DiyUninstallItem> selected,
                                         final Predicate<PageUninstallList, Boolean> predicate) {
        // If no rule row is present, including when the list is empty, the dialog starts from a
        // new PageUninstallList. The first rule row's list is cloned so the dialog never alters
        // that row's own settings.
        PageUninstallList start = new PageUninstallList();
        for (DiyUninstallItem item : selected) {
            if (!item.isHeader) {
                start = item.pageUninstall.clone();
                break;
            }
        }
        final PageUninstallList initial = start;
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onBuildDone(Dialog dialog) {
                check(dialog, R.id.always_use_cb, initial.getIsUse());
                check(dialog, R.id.in_punish_cb, initial.getIsUseInPunish());
                check(dialog, R.id.normal_monitor_cb, initial.getIsUseInMonitor());
                // The checkbox means "not in rest", so it shows the inverse of includeRest, and
                // the positive handler inverts it back.
                check(dialog, R.id.not_in_rest_cb, !initial.isIncludeRest());
                check(dialog, R.id.not_in_pause_punish_cb, initial.isNotInPausePunish());
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                Dialog dialog = getDialog();
                // Starting from a copy of initial carries over every field the dialog does not
                // show; each confirm builds a fresh copy.
                PageUninstallList list = initial.clone();
                list.setIsUse(isChecked(dialog, R.id.always_use_cb));
                list.setIsUseInPunish(isChecked(dialog, R.id.in_punish_cb));
                list.setIsUseInMonitor(isChecked(dialog, R.id.normal_monitor_cb));
                list.setIncludeRest(!isChecked(dialog, R.id.not_in_rest_cb));
                list.setNotInPausePunish(isChecked(dialog, R.id.not_in_pause_punish_cb));
                if (predicate.call(list)) {
                    super.onPositiveActionClicked(fragment);
                }
            }
        };
        builder.title(title)
                .positiveAction(anchor.getContext().getString(R.string.confirm))
                .negativeAction(anchor.getContext().getString(R.string.cancel))
                .contentView(R.layout.dialog_diy_uninstall_check_type_setting);
        // The cast requires anchor to sit inside an AppCompatActivity; any other context throws
        // ClassCastException.
        DialogUtil.showBuilderDialog((AppCompatActivity) anchor.getContext(), builder);
    }

    private static void check(Dialog dialog, int id, boolean checked) {
        // The id must exist in the dialog's content layout, or setChecked throws on null.
        CheckBox cb = dialog.findViewById(id);
        cb.setChecked(checked);
    }

    private static boolean isChecked(Dialog dialog, int id) {
        CheckBox cb = dialog.findViewById(id);
        return cb.isChecked();
    }

    public static class DiyUninstallViewHolder extends RecyclerView.ViewHolder {

        public DiyUninstallViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows a header row's app label, or a rule row's index, name and page.
         */
        public void bind(DiyUninstallItem item, boolean selected) {
            itemView.setSelected(selected);
            View textView = itemView.findViewById(R.id.diy_content_text);
            // A row layout without a TextView under that id keeps only its selected state.
            if (!(textView instanceof TextView)) {
                return;
            }
            String text;
            if (item.isHeader) {
                // A null header shows empty text.
                text = item.header == null ? "" : item.header.second;
            } else {
                DiyUninstallSaver saver = item.saver;
                // A rule row with itemIndex 3 reads "3. " plus the name on the first line and the
                // real class name on the second.
                text = item.itemIndex + ". " + saver.getName() + "\n" + saver.getRealClassName();
            }
            ((TextView) textView).setText(text);
        }
    }
}
