/*
 * Holds a named pomodoro plan as an ordered list of Pomo entries (work, rest or empty
 * placeholders) that fastjson maps to and from the "name" and "pomos" keys. Entries come in
 * through addPomo, which keeps a trailing empty entry last, and removeEmptyPomos strips the
 * placeholders. clone rebuilds the plan entry by entry through addPomo. equals compares the name
 * and then the entries pairwise via isSamePomo. getDescription joins the entries into a
 * dash-separated summary from app string resources, wording it by whether every entry shares the
 * plan name.
 */
package com.pl.getaway.component.Activity.pomodoro;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 番排添加数据
 */
public class PomoAddBean implements Serializable, Cloneable{

    @JSONField(name = "name")
    public String name;
    @JSONField(name = "pomos")
    public LinkedList<Pomo> pomos = new LinkedList<>();

    public PomoAddBean(){
    }

    /**
     * 添加番茄，若末尾是空番茄则插在它前面
     */
    public void addPomo(Pomo pomo){
        if( pomos.size() == 0){
            pomos.add(pomo);
            return;
        }
        if( pomos.get(pomos.size() - 1).getType() == Pomo.TYPE_NONE){
            pomos.add(pomos.size() - 1, pomo);
        } else {
            pomos.add(pomo);
        }
    }

    public void removeEmptyPomos(){
        // Walks from the end so removing index i never shifts an index still to be visited; every
        // TYPE_NONE entry goes, not only a trailing one.
        for ( int i = pomos.size() -1 ; i >= 0 ; i --){
            if (pomos.get(i).getType() == Pomo.TYPE_NONE){
                pomos.remove(i);
            }
        }
    }

    @Override
    public PomoAddBean clone(){
        PomoAddBean newBean = new PomoAddBean();
        newBean.setName(getName());
        if (pomos != null) {
            // Copies are built with the no-arg constructor, so names are copied as they are and no
            // default name is filled in. Because they pass through addPomo, a source [work, none,
            // rest] becomes [work, rest, none] in the copy.
            for (Pomo pomo : pomos) {
                Pomo newPomo = new Pomo();
                newPomo.setName(pomo.getName());
                newPomo.setTimeMin(pomo.getTimeMin());
                newPomo.setType(pomo.getType());
                newBean.addPomo(newPomo);
            }
        }
        return newBean;
    }

    public String getName() {
        return name;
    }

    public  PomoAddBean(String name){
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        PomoAddBean pomoAddBean = (PomoAddBean) obj;

        // Null-safe name check: two null names match, one null does not.
        if (name != null ? !name.equals(pomoAddBean.name) : pomoAddBean.name != null)
            return false;
        if (pomos != null && pomoAddBean.pomos == null)
            return false;
        if (pomos == null && pomoAddBean.pomos != null)
            return false;
        if (pomos.size() != pomoAddBean.pomos.size())
            return false;
        // Pairwise by position, so the same entries in another order are not equal.
        for (int countI = 0; countI < pomos.size(); countI++){
            if (!pomos.get(countI).isSamePomo(pomoAddBean.pomos.get(countI))){
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (pomos != null ? pomos.hashCode() : 0);
        return result;
    }

    @NonNull
    public LinkedList<Pomo> getPomos() {
        return pomos;
    }


    /**
     * limit is a character count on the joined text. Example with limit 10 and a 14-character
     * text: characters from index 7 on are removed and an ellipsis appended, leaving 8 characters.
     */
    public String getDescription(boolean showName, int limit){
        // 描述所有的 Pomo
        StringBuilder tempNames = new StringBuilder();
        int pomoCount = pomos.size();
        // When every name equals the plan name, names add nothing, so entries are described by
        // type and minutes. Otherwise each work or rest entry uses with_name_des with its own name
        // and minutes. TYPE_NONE entries are skipped before a dash is appended, so they leave no
        // empty segment.
        if (isAllSameName()){ // 名字都与计划名相同，按 工作/休息 描述
            for (int i = 0; i < pomoCount; i++) {
                PomoAddBean.Pomo pomo = pomos.get(i);
                if (pomo.getType() == PomoAddBean.Pomo.TYPE_WORK) {
                    tempNames.append(GetAwayApplication.getInstance().getString(R.string.type_pomo_des, pomo.getTimeMin()));
                } else if (pomo.isRest()) {
                    tempNames.append(GetAwayApplication.getInstance().getString(R.string.type_rest_des, pomo.getTimeMin()));
                } else {
                    continue;
                }
                tempNames.append("-");
            }
        }else {
            for (int i = 0; i < pomoCount; i++) {
                PomoAddBean.Pomo pomo = pomos.get(i);
                if (pomo.getType() == PomoAddBean.Pomo.TYPE_WORK) {
                    tempNames.append(GetAwayApplication.getInstance().getString(R.string.with_name_des, pomo.getName(), pomo.getTimeMin()));
                } else if (pomo.isRest()) {
                    tempNames.append(GetAwayApplication.getInstance().getString(R.string.with_name_des, pomo.getName(), pomo.getTimeMin()));
                } else {
                    continue;
                }
                tempNames.append("-");
            }
        }
        if (tempNames.length() > 0) {
            // Only runs when something was appended, so an all-empty plan yields an empty string.
            tempNames.deleteCharAt(tempNames.length() - 1); // 删除最后一个 -
        }
        if (tempNames.length() > limit){
            tempNames.delete(limit - 3, tempNames.length());
            tempNames.append("…");
        }
        return tempNames.toString();
    }

    /**
     * Counts work and rest entries, that is, everything except TYPE_NONE placeholders.
     */
    public int countPomos(){
        int countNum = 0;
        for (Pomo pomo : pomos){
            if (pomo.getType() != Pomo.TYPE_NONE){
                countNum++;
            }
        }
        return countNum;
    }

    /**
     * Excluded from JSON both ways, which keeps fastjson from reading or writing this is-prefixed
     * method as a property. It returns true for an empty list. TextUtils.equals treats two nulls
     * as equal.
     */
    @JSONField(serialize = false,deserialize = false)
    public boolean isAllSameName(){
        boolean allSameName = true;
        for ( int i = 0; i < pomos.size(); i++){
            if (!(TextUtils.equals(pomos.get(i).getName(), name))){
                allSameName = false;
            }
        }
        return allSameName;
    }

    @Override
    public String toString() {
        return "PomoAddBean{" +
                "name='" + name + '\'' +
                ", pomos=" + pomos +
                '}';
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPomos(LinkedList<Pomo> pomos) {
        this.pomos = pomos;
    }

    /**
     * One plan step: type is TYPE_NONE, TYPE_WORK or TYPE_REST, with a display name and a length
     * in minutes.
     */
    public static class Pomo implements Serializable{

        public static final int TYPE_NONE = 0;
        public static final int TYPE_WORK = 1;
        public static final int TYPE_REST = 2;

        @JSONField(name = "type")
        public int type;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "timeMin")
        public int timeMin;

        /**
         * A null or empty name is replaced by the default work or rest name from resources. A
         * TYPE_NONE entry keeps the name it was given, and the application instance must already
         * exist.
         */
        public Pomo(String name, int type, int timeMin) {
            this.name = name;
            this.type = type;
            if (TextUtils.isEmpty(name)){
                if (type == TYPE_WORK)
                    this.name = GetAwayApplication.getInstance().getString(R.string.default_work_pomo_name);
                else if (type == TYPE_REST)
                    this.name = GetAwayApplication.getInstance().getString(R.string.default_rest_pomo_name);
            }
            this.timeMin = timeMin;
        }

        /**
         * Used by equals in place of an equals override: it requires the exact same class, then
         * matches type, minutes and name, with two null names matching.
         */
        public boolean isSamePomo(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;

            Pomo pomo = (Pomo) obj;
            if (type != pomo.type)
                return false;
            if (timeMin != pomo.timeMin)
                return false;
            return name != null ? name.equals(pomo.name) : pomo.name == null;
        }

        public Pomo() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public int getTimeMin() {
            return timeMin;
        }

        public boolean isRest(){
            return type == TYPE_REST;
        }

        public void setTimeMin(int timeMin) {
            this.timeMin = timeMin;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Pomo{" +
                    "name='" + name + '\'' +
                    ", type=" + type +
                    ", timeMin=" + timeMin +
                    '}';
        }
    }

}
