/*
 * A mutable holder that pairs a body part with a disease. It keeps codes, names and text sections
 * as strings, plus three integer ids. It has only getters and setters and, unlike
 * BaseHomeItemEntity, is not Serializable.
 */
package com.ixrotra.kywproject.entity.home.cyclopedia;

/**
 * 身体部位的实体
 */
public class BodyPartsDiseaseEntity {
    /**
     * All seven strings default to null, so a reader of profiles, symptoms or secondName must
     * allow for a value that was never set.
     */
    private String diseaseCode, diseaseName, partName, partCode, profiles, symptoms, secondName;
    /**
     * partDiseaseId is separate from diseaseId and partId, and nothing here derives one from the
     * others. Each defaults to 0, so 0 also stands for unset.
     */
    private int diseaseId, partId, partDiseaseId;

    public String getDiseaseCode() {
        return diseaseCode;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getPartCode() {
        return partCode;
    }

    public int getPartDiseaseId() {
        return partDiseaseId;
    }

    public int getPartId() {
        return partId;
    }

    public String getPartName() {
        return partName;
    }

    public String getProfiles() {
        return profiles;
    }

    public String getSecondName() {
        return secondName;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setDiseaseCode(String diseaseCode) {
        this.diseaseCode = diseaseCode;
    }

    public void setDiseaseId(int diseaseId) {
        this.diseaseId = diseaseId;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public void setPartDiseaseId(int partDiseaseId) {
        this.partDiseaseId = partDiseaseId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }
}
