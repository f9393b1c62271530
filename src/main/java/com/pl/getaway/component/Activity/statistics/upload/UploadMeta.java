/*
 * Carries identifier strings and a start and end time as one JSON object for fastjson. The public
 * fields are excluded from JSON, so every key is read and written only through the annotated
 * getter and setter pairs. The annotation name, not the method or field name, fixes each key.
 * Every value is a plain String that is stored and returned unchanged, with no checks.
 */
package com.pl.getaway.component.Activity.statistics.upload;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

public class UploadMeta {
    /**
     * Both flags are false on every field, which leaves the accessors below as the only JSON path;
     * code in this package can still read and set the fields directly.
     */
    @JSONField(serialize = false, deserialize = false)
    public String oaid;
    @JSONField(serialize = false, deserialize = false)
    public String imei1;
    @JSONField(serialize = false, deserialize = false)
    public String imei2;
    @JSONField(serialize = false, deserialize = false)
    public String meid1;
    @JSONField(serialize = false, deserialize = false)
    public String meid2;
    @JSONField(serialize = false, deserialize = false)
    public String ssn;
    @JSONField(serialize = false, deserialize = false)
    public String imsi;
    @JSONField(serialize = false, deserialize = false)
    public String androidId;
    @JSONField(serialize = false, deserialize = false)
    public String userId;
    @JSONField(serialize = false, deserialize = false)
    public String startTime;
    @JSONField(serialize = false, deserialize = false)
    public String endTime;

    @JSONField(name = "androidId")
    @Keep
    public String getAndroidId() {
        return androidId;
    }

    /**
     * The key is "end" while the field is endTime; setEnd maps the same key back, so a write
     * followed by a read keeps the value.
     */
    @JSONField(name = "end")
    @Keep
    public String getEnd() {
        return endTime;
    }

    @JSONField(name = "imei1")
    @Keep
    public String getImei1() {
        return imei1;
    }

    @JSONField(name = "imei2")
    @Keep
    public String getImei2() {
        return imei2;
    }

    @JSONField(name = "imsi")
    @Keep
    public String getImsi() {
        return imsi;
    }

    @JSONField(name = "meid1")
    @Keep
    public String getMeid1() {
        return meid1;
    }

    @JSONField(name = "meid2")
    @Keep
    public String getMeid2() {
        return meid2;
    }

    @JSONField(name = "oaid")
    @Keep
    public String getOaid() {
        return oaid;
    }

    @JSONField(name = "ssn")
    @Keep
    public String getSsn() {
        return ssn;
    }

    /**
     * In the same way, "start" maps to startTime here and in setStart.
     */
    @JSONField(name = "start")
    @Keep
    public String getStart() {
        return startTime;
    }

    /**
     * The annotation sets the key to "userId" although the method is getUsererId, so renaming the
     * method leaves the JSON unchanged; setUsererId pairs with it under the same key.
     */
    @JSONField(name = "userId")
    @Keep
    public String getUsererId() {
        return userId;
    }

    /**
     * Each setter carries the same key as its getter, so JSON that this class writes reads back
     * into the same fields.
     */
    @JSONField(name = "androidId")
    @Keep
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    @JSONField(name = "end")
    @Keep
    public void setEnd(String end) {
        this.endTime = end;
    }

    @JSONField(name = "imei1")
    @Keep
    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    @JSONField(name = "imei2")
    @Keep
    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    @JSONField(name = "imsi")
    @Keep
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    @JSONField(name = "meid1")
    @Keep
    public void setMeid1(String meid1) {
        this.meid1 = meid1;
    }

    @JSONField(name = "meid2")
    @Keep
    public void setMeid2(String meid2) {
        this.meid2 = meid2;
    }

    @JSONField(name = "oaid")
    @Keep
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    @JSONField(name = "ssn")
    @Keep
    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    @JSONField(name = "start")
    @Keep
    public void setStart(String start) {
        this.startTime = start;
    }

    @JSONField(name = "userId")
    @Keep
    public void setUsererId(String usererId) {
        this.userId = usererId;
    }
}
