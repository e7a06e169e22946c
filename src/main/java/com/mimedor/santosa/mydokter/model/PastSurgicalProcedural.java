/*
 * Holds one past surgery as five strings set by the constructor and exposed through getters only,
 * so a record cannot change after creation.
 */
package com.mimedor.santosa.mydokter.model;

public class PastSurgicalProcedural {

    private String surgicalDate;
    private String room;
    private String surgicalProcedureName;
    private String preOPDiagnosis;
    private String postOPDiagnosis;

    /**
     * The date, room, procedure name and pre- and post-operative diagnoses are stored by position
     * in this order without checks, so null or empty text is kept.
     */
    public PastSurgicalProcedural(String surgicalDate, String room, String surgicalProcedureName, String preOPDiagnosis, String postOPDiagnosis) {
        this.surgicalDate = surgicalDate;
        this.room = room;
        this.surgicalProcedureName = surgicalProcedureName;
        this.preOPDiagnosis = preOPDiagnosis;
        this.postOPDiagnosis = postOPDiagnosis;
    }

    public String getSurgicalDate() {
        return surgicalDate;
    }

    public String getRoom() {
        return room;
    }

    public String getSurgicalProcedureName() {
        return surgicalProcedureName;
    }

    public String getPreOPDiagnosis() {
        return preOPDiagnosis;
    }

    public String getPostOPDiagnosis() {
        return postOPDiagnosis;
    }
}
