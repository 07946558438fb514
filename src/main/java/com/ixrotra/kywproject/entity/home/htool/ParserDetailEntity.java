/*
 * A mutable holder for one project's reading details: nine strings plus the int fields id and
 * combination. Each field has a getter and setter, and the class has no other logic. Unlike
 * ParserResultEntity, it is not Serializable.
 */
package com.ixrotra.kywproject.entity.home.htool;

/**
 * 解读详情实体
 */
public class ParserDetailEntity {
    /**
     * All nine strings default to null. projectCode is text here, while ParserResultEntity
     * identifies a project by the int projectId, so the two are not compared in this code.
     */
    private String parts, dos, notSuitable, expertReading, name, unscramble, info, projectCode, checkFunction;
    /**
     * combination is an int whose range this class does not check; it and id both default to 0.
     */
    private int id, combination;

    public String getCheckFunction() {
        return checkFunction;
    }

    public int getCombination() {
        return combination;
    }

    public String getDos() {
        return dos;
    }

    public String getExpertReading() {
        return expertReading;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getNotSuitable() {
        return notSuitable;
    }

    public String getParts() {
        return parts;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getUnscramble() {
        return unscramble;
    }

    public void setCheckFunction(String checkFunction) {
        this.checkFunction = checkFunction;
    }

    public void setCombination(int combination) {
        this.combination = combination;
    }

    public void setDos(String dos) {
        this.dos = dos;
    }

    public void setExpertReading(String expertReading) {
        this.expertReading = expertReading;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotSuitable(String notSuitable) {
        this.notSuitable = notSuitable;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setUnscramble(String unscramble) {
        this.unscramble = unscramble;
    }
}
