/*
 * Builds and drives an editor panel for one page-blocking rule. initViews inflates a
 * TouchFrameLayout and wires its buttons. populate, or bindItem, which unpacks a DiyUninstallItem
 * into populate's arguments, fills in the target app, the page and one keyword row per word.
 * buildUninstallSaver and getSearchWords read the rows back. The target has three modes, chosen by
 * the texts in appNameView and activityNameView: one page of an app, every page of an app, or
 * global keywords under a marker package name. The delete buttons switch modes by rewriting those
 * texts, so initViews must run before any method that touches a view field.
 */
package com.pl.getaway.component.fragment.labs.page;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.google.android.material.textfield.TextInputLayout;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.GuideUtil;

import app.shared.CollectionUtil;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.DiyUninstallItem;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PageUninstallEditView {


    /**
     * Page titles offered by each row's quick-fill popup. populate sets them, and the popup shows
     * a toast instead when the list is null or empty.
     */
    public List<String> pageLabels;
    public Context context;
    public TouchFrameLayout rootLayout;
    public View contentLayout, backButton, confirmButton, addButton, contentHint, testButton;
    public EditText nameEdit;
    public ViewGroup contentContainer;
    public TextView appNameView;
    public TextView activityNameView;
    public ImageView appIconView;
    public ImageView deleteAppNameButton;
    public ImageView deleteActivityButton;
    public View drugHintView;

    /**
     * Target app and page, set by populate. buildUninstallSaver and getPackageAndClassName read
     * them unless the displayed mode texts override them.
     */
    public CharSequence packageName;
    public CharSequence className;


    /**
     * Set by initViews and read each time a row is built, so it decides which hint and arrow later
     * rows get.
     */
    public boolean isGlobalKeywordMode;
    /**
     * Receives focus gains from nameEdit and from every keyword row; focus losses are not
     * forwarded.
     */
    public View.OnFocusChangeListener focusChangeListener;

    public void setFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setDrugHintVisible(boolean visible) {
        drugHintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates one keyword row under the popup-menu theme and wires its focus, delete, text and
     * quick-fill handlers. Passing false to inflate takes layout params from contentContainer
     * without attaching, so the row is added only at the end. Each row's delete button removes
     * just that row.
     */
    public void addEntryRow(String name) {

        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(context, R.style.PopMenuTheme));
        View rowView = inflater.inflate(R.layout.include_text_input_layout, contentContainer, false);

        EditText searchEdit = rowView.findViewById(R.id.search_name);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus && focusChangeListener != null) {
                    focusChangeListener.onFocusChange(view, hasFocus);
                }
            }
        });

        View deleteSearchNameButton = rowView.findViewById(R.id.diy_delete_app_name);
        deleteSearchNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentContainer.removeView(rowView);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            // Kept per row, so the space warning toast shows once per row rather than on every
            // edit.
            public boolean warned = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().contains(" ") && !warned) {
                    warned = true;
                    ToastUtil2.show("请尽量不要包含空格，分成多个词会更准确");

                }
                // Calling setText here re-enters this watcher, but the second pass finds no
                // newline, so only one rewrite happens. The cursor is then moved back to the end
                // of the cleaned text.
                if (editable.toString().contains("\n")) {
                    searchEdit.setText(editable.toString().replaceAll("\n", ""));
                    searchEdit.setSelection(searchEdit.getText().length());
                    ToastUtil2.show("不能包含回车");
                }
            }
        });

        // Global mode hides the quick-fill arrow, because there is no single app whose page titles
        // could be offered.
        if (isGlobalKeywordMode) {
            rowView.findViewById(R.id.add_current).setVisibility(View.GONE);
            TextInputLayout inputLayout = rowView.findViewById(R.id.search_name_layout);
            inputLayout.setHint("输入屏蔽词，忽略大小写");
        } else {
            TextInputLayout inputLayout = rowView.findViewById(R.id.search_name_layout);
            inputLayout.setHint("输入屏蔽词，忽略大小写，点右侧箭头快捷填入");
            rowView.findViewById(R.id.add_current).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pageLabels is null when the editor was filled through bindItem, so this
                    // toast is the result in that case.
                    if (CollectionUtil.isEmpty(pageLabels)) {
                        ToastUtil2.show("未获取到页面内容，请重新尝试");
                        return;
                    }
                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                    for (String page : pageLabels) {
                        popup.getMenu().add(page);
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            CharSequence text = menuItem.getTitle();
                            // Replaces the whole row text with the chosen title instead of
                            // appending to it.
                            searchEdit.setText(text);
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }
        // Set after the watcher is attached, so an initial word with spaces or newlines gets the
        // same toast and cleanup as typed text.
        searchEdit.setText(name);


        contentContainer.addView(rowView);
    }

    public void clearContentFocus() {
        contentLayout.clearFocus();
    }


    /**
     * Collects the non-empty row texts in row order, trims them and stores them as a JSON array. A
     * whitespace-only row passes the emptiness check and is stored as an empty string. For
     * example, rows "A", "" and " BC " give ["A","BC"]. The target fields follow the mode texts:
     * the global label gives the marker package and an empty class, the app-wide label gives
     * packageName with an empty class, and otherwise packageName and className are used.
     */
    public DiyUninstallSaver buildUninstallSaver() {
        int count = contentContainer.getChildCount();
        List<String> wordList = new ArrayList<>(contentContainer.getChildCount());
        for (int i = 0; i < count; ++i) {
            View container = contentContainer.getChildAt(i);
            EditText edit = container.findViewById(R.id.search_name);
            CharSequence content = edit.getText();
            if (!TextUtils.isEmpty(content)) {
                wordList.add(content.toString().trim());
            }
        }

        DiyUninstallSaver result = new DiyUninstallSaver();
        if (TextUtils.equals("全局屏蔽关键字", appNameView.getText())) {
            result.setPackageName("___uninstall_text___");
            result.setRealClassName("");
        } else if (TextUtils.equals("屏蔽本应用的所有页面", activityNameView.getText())) {
            result.setPackageName(packageName.toString());
            result.setRealClassName("");
        } else {
            result.setPackageName(packageName.toString());
            result.setRealClassName(className.toString());
        }
        result.setName(nameEdit.getText().toString());
        result.setContentJson(JSON.toJSONString(wordList));
        return result;
    }

    /**
     * Uses the same row walk as buildUninstallSaver but lowercases each word and does not trim it,
     * so " BC " becomes " bc ". Duplicates are kept.
     */
    public List<String> getSearchWords() {
        int count = contentContainer.getChildCount();
        List<String> words = new ArrayList<>(contentContainer.getChildCount());
        for (int i = 0; i < count; ++i) {
            View container = contentContainer.getChildAt(i);
            EditText edit = container.findViewById(R.id.search_name);
            CharSequence content = edit.getText();
            if (!TextUtils.isEmpty(content))
                words.add(content.toString().toLowerCase());
        }
        return words;
    }

    public PageUninstallEditView(Context context) {
        this.context = context;
    }


    /**
     * Makes the same three-way mode choice as buildUninstallSaver and returns only the target
     * pair. In app-wide mode the class is empty even when className still holds a page.
     */
    public Pair<CharSequence, String> getPackageAndClassName() {
        CharSequence newPackageName;
        String newClassName;
        if (TextUtils.equals("全局屏蔽关键字", appNameView.getText())) {
            newPackageName = "___uninstall_text___";

            newClassName = "";
        } else if (TextUtils.equals("屏蔽本应用的所有页面", activityNameView.getText())) {
            newPackageName = packageName;
            newClassName = "";
        } else {
            newPackageName = packageName;
            newClassName = className.toString();
        }
        return Pair.create(newPackageName, newClassName);
    }

    public TouchFrameLayout getRootLayout() {
        return rootLayout;
    }

    public void initViews(boolean isGlobalKeywordMode, final View.OnClickListener listener, final View.OnClickListener backListener, final View.OnClickListener testListener) {
        this.isGlobalKeywordMode = isGlobalKeywordMode;
        // Inflated with no parent, so the caller must attach getRootLayout() itself. The cast
        // requires the layout's root element to be a TouchFrameLayout.
        this.rootLayout = (TouchFrameLayout) View.inflate(context, R.layout.float_diy_uninstall_page, null);
        drugHintView = rootLayout.findViewById(R.id.diy_content_drug_hint);
        contentLayout = rootLayout.findViewById(R.id.diy_content_layout);
        backButton = rootLayout.findViewById(R.id.diy_content_back);
        confirmButton = rootLayout.findViewById(R.id.diy_content_confirm);
        addButton = rootLayout.findViewById(R.id.diy_content_add);
        contentHint = rootLayout.findViewById(R.id.diy_content_hint);
        nameEdit = rootLayout.findViewById(R.id.name);
        appNameView = rootLayout.findViewById(R.id.diy_app_name);
        activityNameView = rootLayout.findViewById(R.id.diy_app_activity);
        deleteAppNameButton = rootLayout.findViewById(R.id.diy_delete_app_name);
        appIconView = rootLayout.findViewById(R.id.diy_app_icon);
        deleteActivityButton = rootLayout.findViewById(R.id.diy_delete_app_activity);
        contentContainer = rootLayout.findViewById(R.id.diy_content);
        testButton = rootLayout.findViewById(R.id.diy_content_test);


        backButton.setOnClickListener(backListener);
        confirmButton.setOnClickListener(listener);
        testButton.setOnClickListener(testListener);
        // The add button and the app content area both append an empty row.
        addButton.setOnClickListener(this::addBlankEntry);
        // Deleting the app name switches to global mode, and deleting the page name switches to
        // app-wide mode. Only the display texts change, and buildUninstallSaver reads the mode
        // back from them.
        deleteAppNameButton.setOnClickListener(this::setGlobalKeywordMode);
        deleteActivityButton.setOnClickListener(this::setAppAllPagesMode);
        View appContent = rootLayout.findViewById(R.id.diy_app_content);
        appContent.setOnClickListener(this::addBlankEntryFromContent);
        contentHint.setOnClickListener(PageUninstallEditView::showHelpGuide);

        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus && focusChangeListener != null) {
                    focusChangeListener.onFocusChange(view, hasFocus);
                }
            }
        });
    }

    private void addBlankEntry(View view) {
        addEntryRow("");
    }

    /**
     * Hides both delete buttons, since no narrower mode is reachable from global mode. packageName
     * and className are left unchanged but are ignored while appNameView shows the global label.
     */
    private void setGlobalKeywordMode(View view) {
        appNameView.setText("全局屏蔽关键字");
        activityNameView.setText("屏蔽出现关键字的所有页面");
        appIconView.setImageResource(R.drawable.uninstall_filter_text);
        deleteAppNameButton.setVisibility(View.GONE);
        deleteActivityButton.setVisibility(View.GONE);
    }

    private void setAppAllPagesMode(View view) {
        activityNameView.setText("屏蔽本应用的所有页面");
        deleteActivityButton.setVisibility(View.GONE);
    }

    private void addBlankEntryFromContent(View view) {
        addEntryRow("");
    }

    /**
     * Static so it can be passed as a method reference. The help explains that every row's word
     * must appear on a page for the page to be blocked, so "either word" rules need separate
     * entries.
     */
    public static void showHelpGuide(View toastView) {

        String content = "（上下滑动查看全部内容）\n" +
                "点击右侧“加号”添加被屏蔽的内容，若不添加内容，则屏蔽整个页面(不建议使用，容易误伤);\n" +
                "若删除应用名，则会在所有应用的所有页面生效，相当于设置【全局屏蔽关键字】(不建议新手使用，容易误伤);\n" +
                "若删除页面名，则会在本应用的所有页面生效，需要高级会员;\n" +
                "若添加多行内容，则页面中必须出现全部内容才会被屏蔽\n\n" +

                "比如添加了“A”和“BC”，则页面中必须同时有“A”，和“BC”才会被屏蔽，只有“A”不会被屏蔽，有“A”和“B”也不会被屏保\n\n" +

                "如果对同一个页面添加多个屏蔽词，比如希望出现“A”或“BC”时都屏蔽，只需要多次添加同一个页面，一次只屏蔽“A”，一次只屏蔽“BC”即可";
        GuideUtil.showPopupText(toastView, content);
    }


    /**
     * Shows every touch event reaching this layout to a listener before normal dispatch. The
     * listener's return value is ignored, so it can watch events but cannot consume them.
     */
    public static class TouchFrameLayout extends FrameLayout {
        public TouchFrameLayout(@NonNull Context context) {
            super(context);
        }

        public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public OnTouchListener touchListener;

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (touchListener != null) {
                touchListener.onTouch(this, ev);
            }
            return super.dispatchTouchEvent(ev);
        }

        public void setOnTouch(OnTouchListener touchListener) {
            this.touchListener = touchListener;
        }
    }

    /**
     * A null item or a null saver opens an empty global-keyword editor; otherwise the name, target
     * and words come from the saver. Words pass through a HashSet, so duplicates collapse and the
     * saved order is not kept. pageLabels is passed as null.
     */
    public void bindItem(DiyUninstallItem item) {
        HashSet<String> words = null;
        String name = null;
        CharSequence packageName = "___uninstall_text___";
        CharSequence className = "";
        if (item != null) {
            if (item.saver != null) {
                name = item.saver.getName();
                packageName = item.saver.getPackageName();
                className = item.saver.getRealClassName();
                words = new HashSet<>(item.saver.convertToList());
            }
        }
        populate(name, packageName, className, null, words);
    }

    public static void showSoftKeyboard(EditText editText) {
        DensityUtil.requestFocus(editText);
        DensityUtil.showKeyboard(editText);
    }


    /**
     * Resets the editor each time. It clears all rows and shows both delete buttons, then the mode
     * branches hide them again as needed, so state from a previous rule does not carry over. The
     * marker package selects global mode, an empty className selects app-wide mode, and anything
     * else is shown as a single page.
     */
    public void populate(String appName, CharSequence packageName, CharSequence className, List<String> pageLabels, Set<String> words) {
        this.packageName = packageName;
        this.className = className;
        this.pageLabels = pageLabels;

        contentContainer.removeAllViews();
        nameEdit.setText(appName);
        deleteAppNameButton.setVisibility(View.VISIBLE);
        deleteActivityButton.setVisibility(View.VISIBLE);
        if (TextUtils.equals("___uninstall_text___", packageName)) {
            appNameView.setText("全局屏蔽关键字");
            appIconView.setImageResource(R.drawable.uninstall_filter_text);
            activityNameView.setText("屏蔽出现关键字的所有页面");
            deleteAppNameButton.setVisibility(View.GONE);
            deleteActivityButton.setVisibility(View.GONE);
        } else {
            // Shown as label(package); for example, label Notes and package a.b give "Notes(a.b)".
            appNameView.setText(AppListHelper.getAppLabel(context, packageName.toString()) + "(" + packageName + ")");
            appIconView.setImageDrawable(AppListHelper.getAppIcon(context, packageName.toString()));
            if (TextUtils.isEmpty(className)) {
                activityNameView.setText("屏蔽本应用的所有页面");
                deleteActivityButton.setVisibility(View.GONE);
            } else {
                activityNameView.setText(className);
            }
        }
        if (!CollectionUtil.isEmpty(words)) {
            for (String word : words) {
                addEntryRow(word);
            }
        } else {
            // With no words, one empty row is added and the keyboard is raised on it after 300 ms,
            // but only when DelayTaskUtil.canRunTask allows. Index 0 exists because removeAllViews
            // emptied the container just before.
            addEntryRow("");
            EditText searchEdit = contentContainer.getChildAt(0).findViewById(R.id.search_name);
            if(DelayTaskUtil.canRunTask(null))
                DelayedRunner.runDelayed(() -> showSoftKeyboard(searchEdit), 300);
        }
    }


    /**
     * An OnKeyListener receives key events only while contentLayout holds focus.
     */
    public void setContentKeyListener(View.OnKeyListener keyListener) {
        contentLayout.setOnKeyListener(keyListener);
    }
}
