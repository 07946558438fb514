/*
 * Bean for a result summary with four string fields, fcDoctor, generalAdvice, regId and summarize,
 * exposed through plain getters and setters with no validation.
 */
package com.ixrotra.kywproject.entity.search.detail;

/**
 * 个人结果摘要
 */

public class ReportSummary {

    private String fcDoctor;
    private String generalAdvice;
    private String regId;
    private String summarize;

    public String getFcDoctor() {
        return fcDoctor;
    }

    public String getGeneralAdvice() {
        return generalAdvice;
    }

    public String getRegId() {
        return regId;
    }

    public String getSummarize() {
        return summarize;
    }

    public void setFcDoctor(String fcDoctor) {
        this.fcDoctor = fcDoctor;
    }

    public void setGeneralAdvice(String generalAdvice) {
        this.generalAdvice = generalAdvice;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setSummarize(String summarize) {
        this.summarize = summarize;
    }

    /**
     * Every field is printed, so an unset field appears as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ReportSummary{" +
                "fcDoctor='" + fcDoctor + '\'' +
                ", generalAdvice='" + generalAdvice + '\'' +
                ", regId='" + regId + '\'' +
                ", summarize='" + summarize + '\'' +
                '}';
    }
}
