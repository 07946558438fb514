/*
 * Extends BaseHomeItem with a title, a text and an expand flag. The constructor forwards the seven
 * shared values and stores only text, so title stays null and isExpend false until their setters
 * run.
 */
package com.ixrotra.kywproject.entity.home;

public class ReportHomeItem extends BaseHomeItem {

    private String title;   //标题
    private String text;    //内容
    private boolean isExpend;  //是否展开

    public ReportHomeItem(int dataid, int id, long otime, int projectid, int roleid,
                          int typepaper, String value, String text) {
        super(dataid,id,otime,projectid,roleid,typepaper,value);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpend() {
        return isExpend;
    }

    public void setExpend(boolean expend) {
        isExpend = expend;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
