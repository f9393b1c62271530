/*
 * Plain data holder for a list of white-noise entries, each with a name, a volume, an enabled flag
 * and an object id; @Keep stops code shrinking from removing or renaming these members.
 */
package com.pl.getaway.db.setting;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WhiteNoiseList {
    public List<Data> data;

    @Keep
    public static class Data {

        public String whiteNoiseName;
        public int volume;
        public boolean enable;
        public String whiteNoiseObjectId;

        public Data() {

        }
        public Data(String whiteNoiseName, int volume, boolean enable, String whiteNoiseObjectId) {
            this.whiteNoiseName = whiteNoiseName;
            this.volume = volume;
            this.enable = enable;
            this.whiteNoiseObjectId = whiteNoiseObjectId;
        }
    }
}
