/*
 * Holds seven category lists of strings, filled from a JSON config that parseSettingConfig fetches
 * through DownloadManager and parses with fastjson. The public fields, getters and setters give
 * fastjson bean properties to bind. @Keep stops code shrinking from removing or renaming them,
 * which would break that mapping.
 */
package com.pl.getaway.advice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import app.shared.DownloadManager;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AppCategoryAdvice {
    /**
     * Each list starts empty, so a category absent from the JSON stays an empty list instead of
     * null.
     */
    public List<String> contactAppList = new ArrayList<>();
    public List<String> lifeAppList = new ArrayList<>();
    public List<String> workAppList = new ArrayList<>();
    public List<String> workAppToStudentList = new ArrayList<>();
    public List<String> studyAppList = new ArrayList<>();
    public List<String> funAppList = new ArrayList<>();
    public List<String> gameAppList = new ArrayList<>();

    /**
     * Never returns null. A null parse result, or any Throwable from the fetch, the String cast or
     * the parse, yields an instance whose lists are all empty.
     */
    public static @NonNull
    AppCategoryAdvice parseSettingConfig(){
        AppCategoryAdvice appCategoryAdvice;
        try {
            // blockingFirst makes the calling thread wait until the fetch emits its first value or
            // fails.
            String resp = (String) DownloadManager.getInstance().fetch(
                    "app_category_advice.json",
                    "https://appcloud.example/files/app_category_advice.json",
                    "app_category_advice.json",
                    3 * 60 * 60 * 1000,
                    true,
                    true).blockingFirst();
            // fastjson can return null here, for example for an empty response, which is why the
            // check below is needed.
            appCategoryAdvice = JSON.parseObject(resp, AppCategoryAdvice.class);
            if (appCategoryAdvice == null){
                appCategoryAdvice = new AppCategoryAdvice();
            }
        } catch (Throwable e) {
            appCategoryAdvice = new AppCategoryAdvice();
        }
        return appCategoryAdvice;
    }

    public List<String> getContactAppList() {
        return contactAppList;
    }

    public List<String> getFunAppList() {
        return funAppList;
    }

    public List<String> getGameAppList() {
        return gameAppList;
    }

    public List<String> getLifeAppList() {
        return lifeAppList;
    }

    public List<String> getStudyAppList() {
        return studyAppList;
    }

    public List<String> getWorkAppList() {
        return workAppList;
    }

    public List<String> getWorkAppToStudentList() {
        return workAppToStudentList;
    }

    public void setContactAppList(List<String> contactAppList) {
        this.contactAppList = contactAppList;
    }

    public void setFunAppList(List<String> funAppList) {
        this.funAppList = funAppList;
    }

    public void setGameAppList(List<String> gameAppList) {
        this.gameAppList = gameAppList;
    }

    public void setLifeAppList(List<String> lifeAppList) {
        this.lifeAppList = lifeAppList;
    }

    public void setStudyAppList(List<String> studyAppList) {
        this.studyAppList = studyAppList;
    }

    public void setWorkAppList(List<String> workAppList) {
        this.workAppList = workAppList;
    }

    public void setWorkAppToStudentList(List<String> workAppToStudentList) {
        this.workAppToStudentList = workAppToStudentList;
    }
}
