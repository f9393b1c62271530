/*
 * Holds PlayingListData, a public-field record of a white-noise list and its timing values; @Keep
 * stops code shrinking from removing or renaming its fields.
 */
package com.pl.getaway.whitenoise;

import androidx.annotation.Keep;

import com.pl.getaway.db.setting.WhiteNoiseList;

import java.util.ArrayList;

public interface IWhiteNoiseManager {

    @Keep
    class PlayingListData {
        public int type;
        public String name;
        public boolean isPlaying;
        public long lastMillis;
        public long restMillis;
        public long createId;
        public long startMillis;

        public WhiteNoiseList whiteNoiseList;


        /**
         * Builds a placeholder whose whiteNoiseList has an empty, non-null data list, so callers
         * can iterate it; every other field keeps its Java default.
         */
        public static PlayingListData fake(){
            PlayingListData playingListData = new PlayingListData();
            WhiteNoiseList whiteNoiseList1 = new WhiteNoiseList();
            whiteNoiseList1.data = new ArrayList<>();
            playingListData.whiteNoiseList =  whiteNoiseList1;
            return playingListData;
        }
    }
}
