/*
 * Loads and chooses the motivational target shown to the user. Old JSON target files can be parsed
 * once into TargetSaver objects, and the legacy file is deleted after a successful read.
 * pickTarget builds the current list, putting targets of an unfinished self-discipline challenge
 * first. It then chooses one entry by the stored mode: 1 picks at random, 2 loops, and 3 stays on
 * one entry. Loop and single modes share one persisted index, "target_single_num", which the index
 * getter and setter read and write.
 */
package com.pl.getaway.handler;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;
import com.pl.getaway.component.Activity.target.TargetActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.FileUtil;

import app.shared.CollectionUtil;
import app.shared.Logger;
import app.shared.PreferenceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetPicker {

    @Deprecated
    public static @NonNull InputStream openLegacyTargetStream(Context context) throws IOException {
        File file = new File(context.getFilesDir(),
                "target/target.json");
        if (file.exists())
            return new FileInputStream(file);
        return null;
    }

    @Deprecated
    public static List<TargetSaver> loadLegacyTargets() {
        Logger.d("convertFromJsonFile", "start");
        Context context = GetAwayApplication.getInstance();
        List<TargetSaver> result = new LinkedList<>();

        InputStream inputStream = null;
        try {
            File file = new File(context.getFilesDir(),
                    "target/target.json");
            // If anything in this block throws, the rest of it is skipped, including the delete
            // below, and the targets already added are kept.
            inputStream = openLegacyTargetStream(context);
            List<TargetSaver> value = parseLegacyTargets(inputStream);
            inputStream.close();
            Logger.d("convertFromJsonFile", "allTarget:" + JSON.toJSONString(value));
            result.addAll(value);
            // Only target.json is removed after being read; target_finish.json is left in place.
            file.delete();
        } catch (Throwable e) {

        }
        File file = new File(context.getFilesDir(),
                "target/target_finish.json");
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                List<TargetSaver> value = parseLegacyTargets(fileInputStream);
                fileInputStream.close();
                Logger.d("convertFromJsonFile", "targetFile:" + JSON.toJSONString(value));
                result.addAll(value);
            } catch (Throwable e) {}
        }
        // Every merged target, from either file, is prepared before the list is returned.
        for (TargetSaver targetSaver : result) {
            targetSaver.prepareDataToUse();
        }
        return result;
    }

    @Deprecated
    @Nullable
    public static List<TargetSaver> parseLegacyTargets(InputStream inputStream) throws IOException, JSONException {
        if (inputStream == null) {
            Logger.d("convertFromJsonFile", "inputStream == null");
            return new ArrayList<>();
        }
        String json = FileUtil.readStreamText(inputStream);
        Logger.d("convertFromJsonFile", "json =" + json);
        JSONObject jsonObject = new JSONObject(json);
        JSONArray array = jsonObject.getJSONArray("target");
        if (array != null) {
            List<TargetSaver> list = new LinkedList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TargetSaver s = new TargetSaver();
                s.setTotallyOverWriteAndPrepareToUseForJson();
                s.setSince(object.getString("since"));
                s.setDescription(object.getString("description"));
                s.setFinish(object.getBoolean("finish"));
                // An entry with an empty "since" is dropped, so the result can be shorter than the
                // array.
                if (TextUtils.isEmpty(s.getSince()))
                    continue;
                list.add(s);
            }
            return list;
        }
        return null;
    }

    /**
     * @return a target who should be shown
     */
    public static TargetSaver pickTarget(Context context) throws IOException, JSONException {
        int type = getTargetMode();
        List<TargetSaver> targets = TargetSaver.getAllTargetsWithoutSelfDiscipline(context);
        // 挑战
        // 自律挑战进行中时，把挑战目标放到最前面
        SelfDisciplineChallengeConfig challengeConfig = SelfDisciplineChallengeConfig.getCurrentSelfDisciplineChallengeConfig();
        List<TargetSaver> challengeTargets = TargetActivity.getSelfDisciplineTargets();
        // A missing challenge config counts as finished.
        boolean hasFinishChallenge = challengeConfig == null || challengeConfig.isFinish();
        if (!hasFinishChallenge && !CollectionUtil.isEmpty(challengeTargets)) {
            targets.addAll(0, challengeTargets);
        } else hasFinishChallenge = true;
        if (targets != null && targets.size() > 0) {
            // Loop mode moves the stored index forward and saves it on every call. With 3 targets
            // and a stored 2, the index becomes 3 and wraps to 0.
            if (type == 2) {
                int num = getSingleTargetNum() + 1;
                if (num >= targets.size()) {
                    num = 0;
                }
                if (num < 0)
                    num = 0;
                setSingleTargetNum(num);
                TargetSaver target = targets.get(num);
                boolean isChallenge = !hasFinishChallenge && challengeTargets.contains(target);
                return isChallenge ? TargetSaver.getCurrentSelfDisciplineTarget(challengeConfig) : target;
            } else if (type == 3) {
                int num = getSingleTargetNum();
                if (num == Integer.MAX_VALUE && !hasFinishChallenge)
                    return TargetSaver.getCurrentSelfDisciplineTarget(challengeConfig);
                // While a challenge is active, one is added to the index. A stored 0 therefore
                // reads position 1 of the list, which now begins with the challenge targets.
                num = (!hasFinishChallenge && num != Integer.MAX_VALUE) ? (num + 1) : num;
                // The index is saved only when it has run past the end and been reset to 0.
                if (num >= targets.size()) {
                    num = 0;
                    setSingleTargetNum(num);
                }
                TargetSaver target = (targets.get(num));
                boolean isChallenge = !hasFinishChallenge && challengeTargets.contains(target);
                return isChallenge ? TargetSaver.getCurrentSelfDisciplineTarget(challengeConfig) : target;
            }
            // Mode 1, and any unrecognised mode value, picks a uniformly random position.
            int size = targets.size();
            TargetSaver target = (targets.get(new Random().nextInt(size)));
            // A picked challenge entry is swapped for the challenge's current target rather than
            // returned as is.
            boolean isChallenge = !hasFinishChallenge && challengeTargets.contains(target);
            return isChallenge ? TargetSaver.getCurrentSelfDisciplineTarget(challengeConfig) : target;
        } else {
            return TargetSaver.getDefault();
        }
    }
    public static void setTargetMode(int mode) {
        // Maps a view id to the stored value: random gives 1, loop gives 2, and any other id gives
        // 3. The settings JSON is then refreshed so it reflects the new mode.
        PreferenceHelper.putInt("target_mode", (mode == R.id.random) ? 1 : (mode == R.id.loop) ? 2 : 3);
        SettingsSaver.getInstance().refreshOtherSettingSaverJson();
    }

    public static int getTargetModeViewId() {
        int type = getTargetMode();
        // Reverses the mapping in setTargetMode, treating any stored value other than 1 or 2 as
        // single mode.
        return type == 1 ? R.id.random
                : (type == 2 ? R.id.loop : R.id.single);
    }

    public static int getTargetMode() {
        // Defaults to random mode (1) when nothing has been stored.
        return PreferenceHelper.getInt("target_mode", 1);
    }

    public static int getSingleTargetNum() {
        return PreferenceHelper.getInt("target_single_num", 0);
    }

    public static void setSingleTargetNum(int num) {
        PreferenceHelper.putInt("target_single_num", num);
    }
}
