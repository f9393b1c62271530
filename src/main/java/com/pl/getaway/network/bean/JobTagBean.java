/*
 * Keeps three lists of tag strings and moves them between a downloaded JSON file and a local cache
 * file. getJobTagBean fetches and parses the file, falling back to an instance with empty lists.
 * saveJobTagBean writes an instance back as JSON.
 */
package com.pl.getaway.network.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.util.FileUtil;

import app.shared.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Keep()
public class JobTagBean {

    /**
     * All three lists start empty, so the fallback instance never hands out null lists.
     */
    public List<String> skipTag = new ArrayList<>();
    public List<String> delayTag = new ArrayList<>();
    public List<String> jobTag = new ArrayList<>();

    public static final String JOB_TAGS_JSON_NAME = "job_tags.json";

    /**
     * Blocks until DownloadManager emits. Because it catches Throwable, any failure returns an
     * instance with empty lists, including a null parse result or a non-String value.
     */
    public static JobTagBean getJobTagBean() {
        try {
            Object content = DownloadManager.getInstance().fetch(
                    JOB_TAGS_JSON_NAME,
                    "",
                    JOB_TAGS_JSON_NAME,
                    0,
                    true,
                    false
            ).blockingFirst();
            JobTagBean jobTagBean = JSON.parseObject((String) content, JobTagBean.class);
            if (jobTagBean == null) {
                throw new Exception();
            }
            return jobTagBean;
        } catch (Throwable e) {
        }
        return new JobTagBean();
    }

    // 把tag的配置写入到文件中
    public static void saveJobTagBean(JobTagBean jobTagBean) {
        // A null argument writes nothing. An IOException is printed and not rethrown, so callers
        // get no signal that the write failed.
        if (jobTagBean != null) {
            // Uses the same file name that getJobTagBean passes to fetch.
            File jobTagsTempFile = DownloadManager.getCacheFile(JobTagBean.JOB_TAGS_JSON_NAME);
            try {
                FileUtil.writeFileText(jobTagsTempFile, JSON.toJSONString(jobTagBean));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public List<String> getDelayTag() {
        return delayTag;
    }

    public List<String> getJobTag() {
        return jobTag;
    }

    public List<String> getSkipTag() {
        return skipTag;
    }

    public void setDelayTag(List<String> delayTag) {
        this.delayTag = delayTag;
    }

    public void setJobTag(List<String> jobTag) {
        this.jobTag = jobTag;
    }

    public void setSkipTag(List<String> skipTag) {
        this.skipTag = skipTag;
    }
}
