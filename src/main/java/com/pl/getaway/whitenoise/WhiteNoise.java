/*
 * Plain data record for one white noise entry together with its download state. Equality and
 * hashing use only id, isFree, size, name and objectId, so two instances that differ only in
 * download progress or downloading flag count as equal.
 */
package com.pl.getaway.whitenoise;

import androidx.annotation.Keep;

import app.shared.ObjectEquals;

@Keep
public class WhiteNoise {
    public Long id;
    public boolean isFree;
    public long size;
    public String name;
    public String objectId;

    /**
     * Download progress and the downloading flag are left out of equals and hashCode, so they can
     * change without moving an instance in a hash-based collection.
     */
    public int downloadProcess;
    public boolean isDownloading;
    public WhiteNoise(){}

    public WhiteNoise(Long id, boolean isFree, long size, String name, String objectId, boolean isDownloading, int downloadProcess) {
        this.id = id;
        this.isFree = isFree;
        this.size = size;
        this.name = name;
        this.objectId = objectId;
        this.isDownloading = isDownloading;
        this.downloadProcess = downloadProcess;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WhiteNoise that = (WhiteNoise) o;

        if (isFree != that.isFree) return false;
        if (size != that.size) return false;
        // ObjectEquals.equal is applied to the nullable fields, while the primitive fields are
        // compared directly above.
        if (!ObjectEquals.equal(id, that.id)) return false;
        if (!ObjectEquals.equal(name, that.name)) return false;
        return ObjectEquals.equal(objectId, that.objectId);
    }

    @Override
    public int hashCode() {
        return ObjectEquals.hash(id, isFree, size, name, objectId);
    }
}
