/*
 * Holds one clinical request record as ten strings set once in the constructor and read back
 * through getters. There are no setters, but the fields have package access, so other classes in
 * this package can still assign them directly.
 */
package com.mimedor.santosa.mydokter.model;

public class Clinical {

    String ID, PID, PNAME, CLINICIAN_CD, CLINICIAN_NM, REQUEST_DT, SOURCE_CD, SOURCE_NM, LAB_NO, VALIDATE_ON;

    /**
     * Arguments are assigned by position, so a caller must pass all ten strings in exactly this
     * order. Nothing is checked, so nulls or empty strings are stored as given.
     */
    public Clinical(String ID, String PID, String PNAME, String CLINICIAN_CD, String CLINICIAN_NM, String REQUEST_DT, String SOURCE_CD, String SOURCE_NM, String LAB_NO, String VALIDATE_ON) {
        this.ID = ID;
        this.PID = PID;
        this.PNAME = PNAME;
        this.CLINICIAN_CD = CLINICIAN_CD;
        this.CLINICIAN_NM = CLINICIAN_NM;
        this.REQUEST_DT = REQUEST_DT;
        this.SOURCE_CD = SOURCE_CD;
        this.SOURCE_NM = SOURCE_NM;
        this.LAB_NO = LAB_NO;
        this.VALIDATE_ON = VALIDATE_ON;
    }

    public String getID() {
        return ID;
    }

    public String getPID() {
        return PID;
    }

    public String getPNAME() {
        return PNAME;
    }

    public String getCLINICIAN_CD() {
        return CLINICIAN_CD;
    }

    public String getCLINICIAN_NM() {
        return CLINICIAN_NM;
    }

    public String getREQUEST_DT() {
        return REQUEST_DT;
    }

    public String getSOURCE_CD() {
        return SOURCE_CD;
    }

    public String getSOURCE_NM() {
        return SOURCE_NM;
    }

    public String getLAB_NO() {
        return LAB_NO;
    }

    public String getVALIDATE_ON() {
        return VALIDATE_ON;
    }
}
