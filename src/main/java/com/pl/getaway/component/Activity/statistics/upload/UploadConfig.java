/*
 * Settings that fastjson reads from and writes to JSON, each field under the key named in its
 * JSONField annotation. Keep stops code shrinking from removing members that fastjson reaches only
 * by reflection.
 */
package com.pl.getaway.component.Activity.statistics.upload;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

public class UploadConfig {
    @JSONField(name = "autoUpload")
    @Keep
    public boolean autoUpload;
    @JSONField(name = "unsigned")
    @Keep
    public boolean unsigned;
    @JSONField(name = "signed")
    @Keep
    public boolean signed;
    @JSONField(name = "from")
    @Keep
    public String from;
    @JSONField(name = "to")
    @Keep
    public String to;
    @JSONField(name = "tryReadFromSystem")
    @Keep
    public boolean tryReadFromSystem;
    @JSONField(name = "useRandom")
    @Keep
    public boolean useRandom;
    @JSONField(name = "randomStart")
    @Keep
    public int randomStart;
    @JSONField(name = "randomEnd")
    @Keep
    public int randomEnd;
    @JSONField(name = "randomMod")
    @Keep
    public int randomMod;
    /**
     * A key missing from the JSON leaves the initializer value in place: true here, one day below,
     * and false, 0 or null for the other fields.
     */
    @JSONField(name = "keepCheck")
    @Keep
    public boolean keepCheck = true;
    /**
     * The product is computed in int as 86,400,000, well inside int range, before it widens to
     * long.
     */
    @JSONField(name = "keepCheckMillis")
    @Keep
    public long keepCheckMillis = (1000 * 60 * 60 * 24); // 一天
}
