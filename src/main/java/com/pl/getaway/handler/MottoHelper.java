/*
 * Loads motto lists from JSON and picks which motto to show, based on a mode kept in preferences.
 * Mode 1 picks at random. Mode 2 moves a stored index forward on each call and wraps to the start.
 * Mode 3 keeps showing the motto at the stored index. The mode and the index share preference
 * storage, and setMottoMode also refreshes the settings JSON after writing. The two deprecated
 * loaders read a JSON object whose "data" array holds content and author pairs.
 */
package com.pl.getaway.handler;

import android.content.Context;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.MottoSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.FileUtil;

import app.shared.PreferenceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MottoHelper {

    /**
     * 已废弃，从本地文件或 assets 加载名言列表，并标记 assets 中没有的名言为待上传。
     */
    @Deprecated
    public static List<MottoSaver> loadMottosFromFile() throws IOException, JSONException {
        // When the copy in the app files directory exists, it is used instead of the bundled
        // asset.
        Context context = GetAwayApplication.getInstance();
        File file = new File(context.getFilesDir(), "motto/motto.json");
        InputStream stream;
        if (file.exists()) {
            stream = new FileInputStream(file);
        } else {
            stream = context.getAssets().open("motto/motto.json");
        }
        String result = FileUtil.readStreamText(stream);
        stream.close();
        // The files-directory copy is deleted after it is read, so later calls fall back to the
        // bundled asset. When the file was missing, delete simply returns false.
        file.delete();
        final String JSON_DATA = "data";
        JSONObject jsonObject = new JSONObject(result);
        JSONArray jsonArray = jsonObject.getJSONArray(JSON_DATA);
        if (jsonArray != null) {
            final String JSON_CONTENT = "content";
            final String JSON_AUTHOR = "author";
            // Asset mottos are indexed by their getMotto() text, so each loaded entry can be
            // looked up in constant time.
            List<MottoSaver> mottoSaverLinked = MottoHelper.loadMottosFromAssets(context);
            HashMap<String, MottoSaver> hashMap = new HashMap<>(mottoSaverLinked.size());
            for (MottoSaver mottoSaver : mottoSaverLinked) {
                hashMap.put(mottoSaver.getMotto(), mottoSaver);
            }
            List<MottoSaver> saverList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject object = jsonArray.getJSONObject(i);
                MottoSaver mottoSaver = new MottoSaver();
                mottoSaver.setContent(object.getString(JSON_CONTENT));
                mottoSaver.setAuthor(object.getString(JSON_AUTHOR));
                // Entries whose text is absent from the bundled asset are flagged for upload. For
                // example, if the local file holds A and B and the asset holds only A, B gets
                // isUpload true and A gets false.
                if (!hashMap.containsKey(mottoSaver.getMotto()))
                    mottoSaver.setIsUpload(true);
                else
                    mottoSaver.setIsUpload(false);
                saverList.add(mottoSaver);
            }
            return saverList;
        }
        return null;
    }

    /**
     * 已废弃：从 assets 加载名言列表。
     */
    @Deprecated
    public static List<MottoSaver> loadMottosFromAssets(Context context) throws IOException, JSONException {
        // Always reads the bundled asset, never the files-directory copy.
        InputStream stream = context.getAssets().open("motto/motto.json");
        String result = FileUtil.readStreamText(stream);
        stream.close();
        final String JSON_DATA = "data";
        JSONObject jsonObject = new JSONObject(result);
        JSONArray jsonArray = jsonObject.getJSONArray(JSON_DATA);
        List<MottoSaver> mottoList = null;
        if (jsonArray != null) {
            final String JSON_CONTENT = "content";
            final String JSON_AUTHOR = "author";
            mottoList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject object = jsonArray.getJSONObject(i);
                MottoSaver mottoSaver = new MottoSaver();
                mottoSaver.setContent(object.getString(JSON_CONTENT));
                mottoSaver.setAuthor(object.getString(JSON_AUTHOR));
                mottoList.add(mottoSaver);
            }
        } else {
            mottoList = new LinkedList<>();
        }
        return mottoList;
    }

    /**
     * 获取当前名言模式（默认随机）。
     */
    public static int getMottoMode() {
        // Defaults to 1 (random) when the key has never been written.
        return PreferenceHelper.getInt("motto_mode", 1);
    }

    /**
     * 获取用于显示的名言（根据模式进行循环/单次/随机处理）。
     */
    public static String getMottoForDisplay(Context context) throws IOException, JSONException {
        int mode = getMottoMode();
        List<MottoSaver> list = null;
        // 从本地读取名言列表
        list = MottoSaver.getAllMottos(context);

        // A null or empty list yields an empty string rather than an exception.
        if (list == null || list.size() <= 0) return "";
        if (mode == 2) {
            // 循环展示逻辑：先读 index，再算下一个位置（注意边界）
            int index = getSingleMottoIndex();
            // ensure index + 1 within bounds
            index += 1;
            // Trace with five mottos: stored index 4 becomes 5, wraps to 0, is saved, and motto 0
            // is shown. The next call then shows motto 1.
            if (index >= list.size()) index = 0;
            if (index < 0) index = 0;
            // persist the resolved index immediately so next call advances correctly
            PreferenceHelper.putInt("motto_single_num", index);
            return list.get(index).getMotto();
        } else if (mode == 3) {
            int index = getSingleMottoIndex();
            // Fixed mode does not move forward. An index left out of range, for example after the
            // list shrank from ten entries to three, is reset to 0 and saved.
            if (index >= list.size()) {
                index = 0;
                PreferenceHelper.putInt("motto_single_num", 0);
            }
            // A negative index is clamped for this read only and is not written back.
            if (index < 0) index = 0;
            return list.get(index).getMotto();
        } else {
            // 随机
            int index = new Random().nextInt(list.size());
            // Any mode other than 2 or 3 ends up here, including unexpected stored values.
            return list.get(index).getMotto();
        }
    }

    public static void setMottoMode(int mode) {
        int mottoMode;
        // mode is a view id. The random button maps to 1, the loop button to 2, and any other id
        // to 3.
        if (mode == R.id.random) {
            mottoMode = 1;
        } else {
            if (mode == R.id.loop) {
                mottoMode = 2;
            } else {
                mottoMode = 3;
            }
        }
        PreferenceHelper.putInt("motto_mode", mottoMode);
        // 写入后刷新设置
        SettingsSaver settingsSaver = SettingsSaver.getInstance();
        settingsSaver.refreshOtherSettingSaverJson();
    }

    public static int getSingleMottoIndex() {
        // Shared by modes 2 and 3; defaults to 0.
        return PreferenceHelper.getInt("motto_single_num", 0);
    }

    public static void setSingleMottoIndex(int index) {
        PreferenceHelper.putInt("motto_single_num", index);
    }

}
