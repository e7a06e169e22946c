/*
 * Holds one medication entry as six strings fixed at construction. There are no setters, so every
 * getter returns exactly what the constructor received.
 */
package com.mimedor.santosa.mydokter.model;

public class CurrentMedications {

    private String entry_date;
    private String medication_name;
    private String doctor;
    private String signa1;
    private String signa2;
    private String signa3;

    /**
     * The three signa values are passed and stored separately, in order one, two, three. Swapping
     * any arguments of the same type compiles without error.
     */
    public CurrentMedications(String entry_date, String medication_name, String doctor, String signa1, String signa2, String signa3) {
        this.entry_date = entry_date;
        this.medication_name = medication_name;
        this.doctor = doctor;
        this.signa1 = signa1;
        this.signa2 = signa2;
        this.signa3 = signa3;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public String getMedication_name() {
        return medication_name;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getSigna1() {
        return signa1;
    }

    public String getSigna2() {
        return signa2;
    }

    public String getSigna3() {
        return signa3;
    }
}
