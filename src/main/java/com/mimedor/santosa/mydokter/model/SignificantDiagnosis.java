/*
 * Holds one diagnosis entry as four strings (tanggal, icd, diagnosis and doctor), fixed at
 * construction and read through getters only.
 */
package com.mimedor.santosa.mydokter.model;

public class SignificantDiagnosis {

    private String tanggal;
    private String icd;
    private String diagnosis;
    private String doctor;

    /**
     * Arguments are stored by position without checks, so null stays null.
     */
    public SignificantDiagnosis(String tanggal, String icd, String diagnosis, String doctor) {
        this.tanggal = tanggal;
        this.icd = icd;
        this.diagnosis = diagnosis;
        this.doctor = doctor;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getIcd() {
        return icd;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDoctor() {
        return doctor;
    }
}
