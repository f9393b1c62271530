/*
 * Syncs the locally stored JobTagBean with a cloud record by holding it as a JSON string under the
 * jobTagJson key. loadAllLocalData serializes the local bean into the record. applyAllDataToLocal
 * parses the stored string back and saves it locally. The two id methods link the record's object
 * id to the user.
 */
package app.shared;

import android.text.TextUtils;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.network.bean.JobTagBean;

@AVClassName("JobTagBeanSaver")
public class CloudJobTagRecord extends AbsPreferenceSaver {
    public String jobTagJson;

    @Override
    public void setIdToUser(LeanCloudUser user) {
        user.setJobTagBeanSaverId(getObjectId());
    }

    @Override
    public String getSaverIdFromUser(LeanCloudUser user) {
        return user.getJobTagBeanSaverId();
    }

    @Override
    public void loadAllLocalData() {
        JobTagBean jobTagBean = JobTagBean.getJobTagBean();
        setJobTagBean(jobTagBean);
    }

    @Override
    public void applyAllDataToLocal() {
        String jobTagJson = getJobTagJson();
        // An absent or empty stored string leaves local data untouched.
        if (!TextUtils.isEmpty(jobTagJson)) {
            JobTagBean jobTagBean = JSON.parseObject(jobTagJson, JobTagBean.class);
            JobTagBean.saveJobTagBean(jobTagBean);
        }
    }

    public String getJobTagJson() {
        jobTagJson = getString("jobTagJson");
        return jobTagJson;
    }

    public void setJobTagBean(JobTagBean jobTagBean) {
        this.jobTagJson = JSON.toJSONString(jobTagBean);
        put("jobTagJson", jobTagJson);
    }

}
