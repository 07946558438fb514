/*
 * Bean for one department's detail results: a department name, a group summary and a list of
 * TariffResultsBean entries. No field is initialized, so getTariffResults returns null until
 * setTariffResults is called. TariffResultsBean keeps each result's fields as plain strings,
 * including separate m- and w-prefixed lower and upper limit pairs, and keeps projectId as an int.
 */
package com.ixrotra.kywproject.entity.search.detail;

import java.util.List;

/**
 *  个人结果信息  细节
 */

public class ReportDetailInfo {

    private String deptName;
    private String groupSummary;
    private List<TariffResultsBean> tariffResults;

    public String getDeptName() {
        return deptName;
    }

    public String getGroupSummary() {
        return groupSummary;
    }

    public List<TariffResultsBean> getTariffResults() {
        return tariffResults;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setGroupSummary(String groupSummary) {
        this.groupSummary = groupSummary;
    }

    public void setTariffResults(List<TariffResultsBean> tariffResults) {
        this.tariffResults = tariffResults;
    }

    /**
     * tariffResults is printed through the list's own toString. Because TariffResultsBean does not
     * override toString, each entry shows only as its class name and identity hash.
     */
    @Override
    public String toString() {
        return "ReportDetailInfo{" +
                "deptName='" + deptName + '\'' +
                ", groupSummary='" + groupSummary + '\'' +
                ", tariffResults=" + tariffResults +
                '}';
    }

    /**
     * Declared static so instances can be created without an enclosing ReportDetailInfo.
     */
    public static class TariffResultsBean {

        private String chkDoctor;
        private String chkResult;
        private String chkRtPrompt;
        private String groupId;
        /**
         * The limits are kept as strings exactly as received, with no numeric parsing here and no
         * check that a lower limit is below its upper limit.
         */
        private String mLowerLimit;
        private String mUpperLimit;
        private String pinyin;
        /**
         * projectId is the only non-string field, so it defaults to 0 rather than null when unset.
         */
        private int projectId;
        private String sex;
        private String tariffId;
        private String tariffName;
        private String unit;
        private String wLowerLimit;
        private String wUpperLimit;

        public String getChkDoctor() {
            return chkDoctor;
        }

        public String getChkResult() {
            return chkResult;
        }

        public String getChkRtPrompt() {
            return chkRtPrompt;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getMLowerLimit() {
            return mLowerLimit;
        }

        public String getMUpperLimit() {
            return mUpperLimit;
        }

        public String getPinyin() {
            return pinyin;
        }

        public int getProjectId() {
            return projectId;
        }

        public String getSex() {
            return sex;
        }

        public String getTariffId() {
            return tariffId;
        }

        public String getTariffName() {
            return tariffName;
        }

        public String getUnit() {
            return unit;
        }

        public String getWLowerLimit() {
            return wLowerLimit;
        }

        public String getWUpperLimit() {
            return wUpperLimit;
        }

        public void setChkDoctor(String chkDoctor) {
            this.chkDoctor = chkDoctor;
        }

        public void setChkResult(String chkResult) {
            this.chkResult = chkResult;
        }

        public void setChkRtPrompt(String chkRtPrompt) {
            this.chkRtPrompt = chkRtPrompt;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setMLowerLimit(String mLowerLimit) {
            this.mLowerLimit = mLowerLimit;
        }

        public void setMUpperLimit(String mUpperLimit) {
            this.mUpperLimit = mUpperLimit;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setTariffId(String tariffId) {
            this.tariffId = tariffId;
        }

        public void setTariffName(String tariffName) {
            this.tariffName = tariffName;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setWLowerLimit(String wLowerLimit) {
            this.wLowerLimit = wLowerLimit;
        }

        public void setWUpperLimit(String wUpperLimit) {
            this.wUpperLimit = wUpperLimit;
        }
    }
}
