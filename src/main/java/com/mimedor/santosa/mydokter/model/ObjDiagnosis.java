/*
 * Pairs an icd value with a diagnosis text, both fixed at construction and read through getters.
 */
package com.mimedor.santosa.mydokter.model;

public class ObjDiagnosis {

    private String icd, diagnosis;

    public ObjDiagnosis(String icd, String diagnosis) {
        this.icd = icd;
        this.diagnosis = diagnosis;
    }

    public String getIcd() {
        return icd;
    }

    public String getDiagnosis() {
        return diagnosis;
    }
}
