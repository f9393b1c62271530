package com.pl.getaway.component.Activity.listgroup;

import android.widget.CompoundButton;

import app.shared.ComparableWhiteList;

import java.util.List;

/**
 * Handles the select-all checkbox in the group dialog. In select mode it applies to all groups;
 * otherwise it applies only to the clicked app's groups.
 */
public class SelectAppToSetBaseActivity$6$SelectAllListener implements CompoundButton.OnCheckedChangeListener {
    public final SelectAppToSetBaseActivity$6 parentBuilder;

    public SelectAppToSetBaseActivity$6$SelectAllListener(SelectAppToSetBaseActivity$6 parentBuilder) {
        this.parentBuilder = parentBuilder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        List<ComparableWhiteList> punishWhiteLists = parentBuilder.selectMode ? parentBuilder.owner.allItems : (List<ComparableWhiteList>) parentBuilder.owner.appToItems.get(this.parentBuilder.appItem);

        // An unchecked event counts only while selectAllFlag is true. Unchecks triggered by the
        // per-row handler are ignored, so the rows stay selected.
        if (!isChecked) {
            if (this.parentBuilder.selectAllFlag) {
                boolean allSelected = true;
                for (ComparableWhiteList p : punishWhiteLists) {
                    if (!SelectAppToSetBaseActivity$6.getSelectedItems(this.parentBuilder).contains(p)) {
                        allSelected = false;
                        break;
                    }
                }
                // If the box was unchecked while some rows were still unselected, the tap selects
                // everything and re-checks the box instead of clearing.
                if (!allSelected) {
                    for (ComparableWhiteList p : punishWhiteLists) {
                        if (!SelectAppToSetBaseActivity$6.getSelectedItems(this.parentBuilder).contains(p)) {
                            SelectAppToSetBaseActivity$6.getSelectedItems(this.parentBuilder).add(p);
                        }
                    }
                    this.parentBuilder.selectAllBox.setChecked(true);
                    SelectAppToSetBaseActivity$6.refreshItems(this.parentBuilder);
                    SelectAppToSetBaseActivity$6.getGroupAdapter(this.parentBuilder).notifyDataSetChanged();
                    return;
                }
                // The box was unchecked with everything selected, so the whole current list is
                // deselected.
                for (ComparableWhiteList pw : punishWhiteLists) {
                    SelectAppToSetBaseActivity$6.getSelectedItems(this.parentBuilder).remove(pw);
                }
                SelectAppToSetBaseActivity$6.refreshItems(this.parentBuilder);
                SelectAppToSetBaseActivity$6.getGroupAdapter(this.parentBuilder).notifyDataSetChanged();
            }
        } else {
            for (ComparableWhiteList pw : punishWhiteLists) {
                if (!SelectAppToSetBaseActivity$6.getSelectedItems(this.parentBuilder).contains(pw)) {
                    SelectAppToSetBaseActivity$6.getSelectedItems(this.parentBuilder).add(pw);
                }
            }
            SelectAppToSetBaseActivity$6.refreshItems(this.parentBuilder);
            SelectAppToSetBaseActivity$6.getGroupAdapter(this.parentBuilder).notifyDataSetChanged();
        }
    }
}
