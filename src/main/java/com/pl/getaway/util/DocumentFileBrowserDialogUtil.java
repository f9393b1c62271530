/*
 * Lists a DocumentFile directory in a SimpleDialog so the user can walk into subfolders and hand a
 * chosen entry to OnFileSelectedListener. browseTo lists and sorts the children and keeps readable
 * non-hidden directories plus files ending in extensionFilter. It then shows them as a list,
 * passes a lone entry straight to the listener, or shows a message when there is nothing. browseTo
 * stores currentFile and currentFiles, and the item, neutral-button, click and back-key handlers
 * read them later. Opening a subfolder or the parent calls browseTo again, which builds a fresh
 * dialog.
 */
package com.pl.getaway.util;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.documentfile.provider.DocumentFile;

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

public class DocumentFileBrowserDialogUtil implements
        View.OnClickListener, DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Position of the last checked item in the list.
     */
    public int selectedIndex;
    public BaseActivity activity = null;
    /**
     * Directory last passed to browseTo. The back key climbs from it, and the neutral button
     * empties it.
     */
    public DocumentFile currentFile;
    /**
     * After browseTo, its leading slots hold the accepted entries in the same order as the listed
     * names, so a list position indexes straight into it.
     */
    public DocumentFile[] currentFiles;
    public OnFileSelectedListener listener = null;
    public String title;
    /**
     * Suffix matched case-insensitively against file names only. With ".log", "Crash.LOG" is kept,
     * while directories are never filtered by it.
     */
    public String extensionFilter;
    /**
     * When true, a picked directory is reported to the listener instead of opened.
     */
    public boolean pickFileMode = false;

    public DocumentFileBrowserDialogUtil(BaseActivity activity, boolean pickFileMode, String title, String extensionFilter) {
        this.pickFileMode = pickFileMode;
        this.title = title;
        this.extensionFilter = extensionFilter;
        this.activity = activity;
    }

    public void setListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    public void browseTo(final DocumentFile documentFile) {
        // Any exception while listing or showing is caught and dropped, so a failure shows
        // nothing.
        try {
            currentFile = documentFile;
            currentFiles = documentFile.listFiles();
            // When listing yields null, the listener, if set, gets null and no dialog is built.
            if (currentFiles == null) {
                if (listener != null)
                    listener.onFileSelected(null);
                return;
            }

            List<String> fileNames = new ArrayList<String>();
            List<DocumentFile> acceptedFiles = new ArrayList<DocumentFile>();
            // sort by name (reverse)
            Arrays.sort(currentFiles, new Comparator<DocumentFile>() {
                public int compare(DocumentFile a, DocumentFile b) {
                    return (-a.getName().toLowerCase().compareTo(b.getName().toLowerCase()));
                }
            });
            for (DocumentFile file : currentFiles) {
                if (file.canRead()) {   // only accept readable files
                    String name = null;
                    if (file.isDirectory()) {       // accept ALL non hidden directories
                        if (!file.getName().startsWith(".")) {
                            // The separator suffix marks folders in the list, e.g. "logs/".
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

            // acceptedFiles is never longer than currentFiles, so toArray fills the existing
            // array. Accepted entries come first, a null follows just after them when there are
            // fewer, and the array keeps the full listing's length.
            currentFiles = acceptedFiles.toArray(currentFiles); // yes, brutal code!

            // The anonymous builder reads currentFile and currentFiles when a button or item is
            // used, not when it is built.
            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                @Override
                public void onNeutralActionClicked(DialogFragment dialog) {
                    super.onNeutralActionClicked(dialog);
                    // Deletes each child of the current directory, then calls browseTo on it again
                    // to list what is left.
                    DocumentFile[] fs = currentFile.listFiles();
                    if (fs != null) {
                        for (DocumentFile f : fs) {
                            f.delete();
                        }
                    }
                    browseTo(currentFile);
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
                        // Only a checked selection acts. Its position indexes currentFiles, so
                        // opening a subfolder chains another browseTo and another dialog.
                        if (currentFiles != null && listener != null) {
                            DocumentFile file = currentFiles[which];
                            if (file.isDirectory() && !pickFileMode) {
                                browseTo(file);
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

            // More than one entry shows the list with the clear button. Exactly one goes to the
            // listener with no dialog. None shows a plain message.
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
        // Same routing as the builder's onSelectionChanged: directories are opened unless
        // pickFileMode is set, and anything else goes to the listener.
        if (currentFiles != null && listener != null) {
            DocumentFile file = currentFiles[which];
            if (file.isDirectory() && !pickFileMode) {
                browseTo(file);
            } else {
                listener.onFileSelected(file);
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back on key-down reopens the parent through browseTo and dismisses this dialog; at the
        // top level the listener gets null instead. Returning true consumes the event; other keys
        // fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            DocumentFile parent = currentFile.getParentFile();
            if (parent != null) {
                browseTo(parent);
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
     * Receives the chosen entry, or null when listing yields null or back is pressed at the top
     * level.
     */
    public interface OnFileSelectedListener {
        void onFileSelected(DocumentFile file);
    }

}
