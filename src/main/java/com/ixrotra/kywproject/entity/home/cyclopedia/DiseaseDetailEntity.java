/*
 * A mutable holder for one disease's detail sections: fifteen strings and one integer id, each
 * with its own getter and setter and no other behaviour. Every field is set on its own, so a
 * partly filled instance is valid as far as this class is concerned. Unset strings read as null
 * and an unset id reads as 0.
 */
package com.ixrotra.kywproject.entity.home.cyclopedia;

/**
 * 查询到的疾病的详细信息
 */

public class DiseaseDetailEntity {
    /**
     * Each section is a single String rather than a list, so any structure inside a section stays
     * in the text and is not parsed here. symptoms and typicalSymptoms are distinct fields, and
     * setting one never fills the other.
     */
    private String clinicalExamination, complications, dietConservancy, discern, diseaseCode, diseaseProfile, nursing, part, prevention, secondName, symptoms, treatment, typicalSymptoms, name, diseaseCauses;
    /**
     * id is an int that defaults to 0 and is kept apart from the string diseaseCode; nothing here
     * checks that the two agree.
     */
    private int id;

    public String getClinicalExamination() {
        return clinicalExamination;
    }

    public String getComplications() {
        return complications;
    }

    public String getDietConservancy() {
        return dietConservancy;
    }

    public String getDiscern() {
        return discern;
    }

    public String getDiseaseCauses() {
        return diseaseCauses;
    }

    public String getDiseaseCode() {
        return diseaseCode;
    }

    public String getDiseaseProfile() {
        return diseaseProfile;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns only the name field; secondName is held separately and is read through
     * getSecondName.
     */
    public String getName() {
        return name;
    }

    public String getNursing() {
        return nursing;
    }

    public String getPart() {
        return part;
    }

    public String getPrevention() {
        return prevention;
    }

    public String getSecondName() {
        return secondName;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public String getTreatment() {
        return treatment;
    }

    public String getTypicalSymptoms() {
        return typicalSymptoms;
    }

    public void setClinicalExamination(String clinicalExamination) {
        this.clinicalExamination = clinicalExamination;
    }

    public void setComplications(String complications) {
        this.complications = complications;
    }

    public void setDietConservancy(String dietConservancy) {
        this.dietConservancy = dietConservancy;
    }

    public void setDiscern(String discern) {
        this.discern = discern;
    }

    public void setDiseaseCauses(String diseaseCauses) {
        this.diseaseCauses = diseaseCauses;
    }

    public void setDiseaseCode(String diseaseCode) {
        this.diseaseCode = diseaseCode;
    }

    public void setDiseaseProfile(String diseaseProfile) {
        this.diseaseProfile = diseaseProfile;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNursing(String nursing) {
        this.nursing = nursing;
    }

    /**
     * part is one string here, whereas BodyPartsDiseaseEntity keeps partName, partCode and partId
     * as separate fields.
     */
    public void setPart(String part) {
        this.part = part;
    }

    public void setPrevention(String prevention) {
        this.prevention = prevention;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public void setTypicalSymptoms(String typicalSymptoms) {
        this.typicalSymptoms = typicalSymptoms;
    }
}
