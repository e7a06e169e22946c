/*
 * Holds one hospital stay as five strings fixed at construction, read back through getters, with
 * no setters.
 */
package com.mimedor.santosa.mydokter.model;

public class ObjHospital {

    private String admissionDate;
    private String dischargeDate;
    private String ward;
    private String room;
    private String doctor;

    /**
     * Dates are kept as strings, so no ordering or date check happens here; a discharge date
     * earlier than the admission date is stored as given.
     */
    public ObjHospital(String admissionDate, String dischargeDate, String ward, String room, String doctor) {
        this.admissionDate = admissionDate;
        this.dischargeDate = dischargeDate;
        this.ward = ward;
        this.room = room;
        this.doctor = doctor;
    }

    public String getAdmissionDate() {
        return admissionDate;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    public String getWard() {
        return ward;
    }

    public String getRoom() {
        return room;
    }

    public String getDoctor() {
        return doctor;
    }
}
