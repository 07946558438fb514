/*
 * Plain bean with getters and setters for four strings: content, result, standard and title. It
 * does no validation or conversion, so any field left unset reads back as null.
 */
package com.ixrotra.kywproject.entity.search.detail;

/**
 * 外院套餐详情
 */

public class OutDoorDetailResEntity {

    private String content;
    private String result;
    private String standard;
    private String title;

    public String getContent() {
        return content;
    }

    public String getResult() {
        return result;
    }

    public String getStandard() {
        return standard;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
