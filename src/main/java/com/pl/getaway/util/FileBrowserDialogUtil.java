/*
 * Same browsing flow over java.io.File, keyed by path strings. browseTo builds a File from the
 * path, lists, sorts and filters its children, then shows a list, passes a lone entry straight to
 * the listener, or shows a message. Every later step returns to browseTo through getAbsolutePath:
 * opening a subfolder, going back to the parent, and re-listing after the neutral button deletes
 * the children. The fields set by browseTo are what the dialog's item handler and the click and
 * key handlers read afterwards.
 */
package com.pl.getaway.util;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A file browser. Shows the directory tree and enables you to successively
 * selecting folders or files.<br>
 * Use {@link #setListener(OnFileSelectedListener)} to receive notifications
 * whenever a file is selected.<br>
 */
public class FileBrowserDialogUtil implements
        View.OnClickListener, DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Position of the last checked item in the shown list.
     */
    public int selectedIndex;
    public BaseActivity activity = null;
    /**
     * Directory built from the last path given to browseTo. It is the base for the back key and
     * the folder the neutral button empties.
     */
    public File currentFile;
    /**
     * After browseTo, the accepted entries sit at the front in listed order, so a list position
     * maps directly to its File.
     */
    public File[] currentFiles;
    public OnFileSelectedListener listener = null;
    public String title;
    /**
     * Compared, lowercased, with the end of each file name; directories skip this test. With
     * ".txt", "Notes.TXT" passes.
     */
    public String extensionFilter;
    /**
     * When true, choosing a directory reports it rather than descending into it.
     */
    public boolean pickFileMode = false;

    public FileBrowserDialogUtil(BaseActivity activity, boolean pickFileMode, String title, String extensionFilter) {
        this.pickFileMode = pickFileMode;
        this.title = title;
        this.extensionFilter = extensionFilter;
        this.activity = activity;
    }

    public void setListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    public void browseTo(final String aDirectory) {
        // Exceptions anywhere in listing or showing are swallowed, leaving no dialog.
        try {
            currentFile = new File(aDirectory);
            currentFiles = new File(aDirectory).listFiles();
            // A null listing, as File.listFiles gives for a non-directory or an unreadable path,
            // reports null to the listener, if any, and stops.
            if (currentFiles == null) {
                if (listener != null)
                    listener.onFileSelected(null);
                return;
            }

            List<String> fileNames = new ArrayList<String>();
            List<File> acceptedFiles = new ArrayList<File>();
            // sort by name (reverse)
            Arrays.sort(currentFiles, new Comparator<File>() {
                public int compare(File a, File b) {
                    return (-a.getName().toLowerCase().compareTo(b.getName().toLowerCase()));
                }
            });
            for (File file : currentFiles) {
                if (file.canRead()) {   // only accept readable files
                    String name = null;
                    if (file.isDirectory()) {       // accept ALL non hidden directories
                        if (!file.getName().startsWith(".")) {
                            // Folders get a trailing separator in the list, e.g. "cache/".
                            name = file.getName() + File.separator;
                        }
                    } else {
                        if (file.getName().toLowerCase().endsWith(extensionFilter.toLowerCase())) {
                            name = file.getName();
                        }
                    }
                    if (name != null) {
                        fileNames.add(name);
                        acceptedFiles.add(file);
                    } // enf if name
                }
            } // end for all files

            // Because acceptedFiles has at most as many items as currentFiles, toArray copies into
            // that same array. Any slots after the accepted ones keep their old entries, except
            // the first, which becomes null; the length stays that of the full listing.
            currentFiles = acceptedFiles.toArray(currentFiles); // yes, brutal code!

            // The handlers below read currentFile and currentFiles at click time through the
            // enclosing instance.
            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                @Override
                public void onNeutralActionClicked(DialogFragment dialog) {
                    super.onNeutralActionClicked(dialog);
                    // Each child of the current folder is deleted before browseTo re-lists the
                    // same path.
                    File[] fs = currentFile.listFiles();
                    if (fs != null) {
                        for (File f : fs) {
                            f.delete();
                        }
                    }
                    browseTo(currentFile.getAbsolutePath());
                }

                @Override
                public void onNegativeActionClicked(DialogFragment dialog) {
                    super.onNegativeActionClicked(dialog);
                }

                @Override
                public void onSelectionChanged(int which, boolean isChecked) {
                    super.onSelectionChanged(which, isChecked);
                    if (isChecked) {        // 选中
                        selectedIndex = which;
                        // An unchecked event is ignored. The checked position picks from
                        // currentFiles, and folders lead to another browseTo with its own dialog.
                        if (currentFiles != null && listener != null) {
                            File file = currentFiles[which];
                            if (file.isDirectory() && !pickFileMode) {
                                browseTo(file.getAbsolutePath());
                            } else {
                                listener.onFileSelected(file);
                            }
                        }
                    }
                }

                @Override
                public void onPositiveActionClicked(DialogFragment dialog) {
                    super.onPositiveActionClicked(dialog);
                }

                @Override
                public void onBuildDone(Dialog dialog) {
                    dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            };
            builder.title(title)
                    .negativeAction(activity.getString(R.string.cancel));

            // Several entries give a selectable list plus the clear button. A single entry is
            // handed to the listener at once without a dialog. Zero entries give a message.
            if(currentFiles.length > 1){
                builder.items(fileNames.toArray(new String[0]), -1);
                builder.neutralAction(activity.getString(R.string.clear_crash_log));
            }else if (currentFiles.length == 1){
                listener.onFileSelected(currentFiles[0]);
                return;
            }else{
                builder.message("【手机控】运行很稳定，还没有崩溃日志哦~");
            }
            DialogFragment fragment = DialogFragment.newInstance(builder);
            fragment.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mirrors onSelectionChanged: folders open unless pickFileMode is set, and anything else
        // goes to the listener.
        if (currentFiles != null && listener != null) {
            File file = currentFiles[which];
            if (file.isDirectory() && !pickFileMode) {
                browseTo(file.getAbsolutePath());
            } else {
                listener.onFileSelected(file);
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Handles back only on key-down. With a parent, it browses there and closes this dialog;
        // at the filesystem root it reports null. The event is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            File parent = currentFile.getParentFile();
            if (parent != null) {
                browseTo(parent.getAbsolutePath());
                dialog.dismiss();
            } else {
                // root level
                listener.onFileSelected(null);
                dialog.dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * Gets the selected File, or null for a failed listing or back at the root.
     */
    public interface OnFileSelectedListener {
        void onFileSelected(File file);
    }

}
