/*
 * Builds a screen in code with a toolbar, three radio buttons for how MottoHelper picks a motto,
 * and a list of all stored mottos. The list lives in the mottos field, which loadMottos refills
 * after each add or delete. On every bind the adapter reads that field together with MottoHelper's
 * mode and chosen index. In the fixed mode a tap stores the row as the chosen one and redraws it
 * bold; a long press offers deletion; the toolbar menu opens a dialog that saves a new motto.
 */
package com.pl.getaway.component.Activity.motto;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.db.MottoSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.MottoHelper;

import app.shared.DensityUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The mottos shown on the punish screen and the motto widget: how one is picked (random, in turn,
 * or always the chosen one), the list, adding one and deleting one.
 */
public class MottoActivity extends BaseActivity {
    /**
     * Menu item id, matched in onOptionsItemSelected.
     */
    private static final int MENU_ADD = 1;

    /**
     * Read by the adapter by position; only loadMottos changes it.
     */
    private final List<MottoSaver> mottos = new ArrayList<>();
    private MottoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RadioGroup modeGroup = new RadioGroup(this);
        modeGroup.setOrientation(RadioGroup.HORIZONTAL);
        addMode(modeGroup, R.id.random, "随机");
        addMode(modeGroup, R.id.loop, "循环");
        addMode(modeGroup, R.id.single, "固定一条");
        int mode = MottoHelper.getMottoMode();
        // Mode 1 checks random, 2 loop and any other value the fixed one, e.g. a stored 3 checks
        // R.id.single. This runs before the listener is attached, so opening the screen writes
        // nothing back.
        modeGroup.check(mode == 1 ? R.id.random : mode == 2 ? R.id.loop : R.id.single);
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            MottoHelper.setMottoMode(checkedId);
            // Redraws the list because whether a row is bold depends on the mode.
            adapter.notifyDataSetChanged();
        });
        root.addView(modeGroup);

        RecyclerView recyclerView = new RecyclerView(this);
        // Height 0 with weight 1 lets the list take the space left below the toolbar and the radio
        // row.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Makes the toolbar the action bar, so the title, back arrow and the add item of
        // onCreateOptionsMenu appear in it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("名言警句");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Assigned before the list is filled; loadMottos and the mode listener both call it.
        adapter = new MottoAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadMottos();
    }

    private void addMode(RadioGroup group, int id, String text) {
        RadioButton button = new RadioButton(this);
        button.setId(id);
        button.setText(text);
        group.addView(button);
    }

    private void loadMottos() {
        // Cleared first, so a failed read shows an empty list with the toast, and notify runs
        // either way.
        mottos.clear();
        try {
            mottos.addAll(MottoSaver.getAllMottos(this));
        } catch (Exception e) {
            ToastUtil2.show("读取名言失败");
        }
        adapter.notifyDataSetChanged();
    }

    private void showAddDialog() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) DensityUtil.dpToPx(16);
        content.setPadding(padding, padding, padding, 0);
        EditText contentEdit = new EditText(this);
        contentEdit.setHint("名言内容");
        EditText authorEdit = new EditText(this);
        authorEdit.setHint("作者（可不填）");
        content.addView(contentEdit);
        content.addView(authorEdit);
        new AlertDialog.Builder(this)
                .setTitle("添加名言")
                .setView(content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // Trimmed, so text of only spaces counts as empty; returning here still closes
                    // the dialog and the typed text is lost.
                    String text = contentEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil2.show("名言内容不能为空");
                        return;
                    }
                    MottoSaver motto = new MottoSaver();
                    motto.setContent(text);
                    // The author may be an empty string.
                    motto.setAuthor(authorEdit.getText().toString().trim());
                    // Marked for upload, then saved to the local database and the cloud through
                    // MottoSaver before the list is reread.
                    motto.setIsUpload(true);
                    MottoSaver.saveMottosToDbAndCloud(Collections.singletonList(motto));
                    loadMottos();
                })
                .show();
    }

    private void onMottoClick(int position) {
        // Taps only matter in the fixed mode; the list position is stored as the chosen index, so
        // it follows the order getAllMottos returns.
        if (MottoHelper.getMottoMode() == 3) {
            MottoHelper.setSingleMottoIndex(position);
            adapter.notifyDataSetChanged();
        }
    }

    private void onMottoLongClick(int position) {
        // The motto object is taken when the dialog opens, so the confirm button deletes that row
        // even if the list changes meanwhile.
        MottoSaver motto = mottos.get(position);
        new AlertDialog.Builder(this)
                .setMessage("删除这条名言？\n" + motto.getMotto())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // Deletes the local copy, then rereads the list so the row disappears.
                    motto.deleteFromLocal();
                    loadMottos();
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Always shown as a text button in the toolbar rather than in an overflow menu.
        menu.add(Menu.NONE, MENU_ADD, Menu.NONE, "添加名言").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD) {
            showAddDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class MottoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            int padding = (int) DensityUtil.dpToPx(16);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the plain
            // TextView.
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(mottos.get(position).getMotto());
            // Bold marks the chosen row, and only in the fixed mode.
            boolean chosen = MottoHelper.getMottoMode() == 3 && MottoHelper.getSingleMottoIndex() == position;
            textView.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Position read at click time, so it stays right after the list changes.
            textView.setOnClickListener(v -> onMottoClick(holder.getAdapterPosition()));
            textView.setOnLongClickListener(v -> {
                onMottoLongClick(holder.getAdapterPosition());
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return mottos.size();
        }
    }
}
