/*
 * Holds one test result row as seven strings given to the constructor, each readable through a
 * getter and replaceable through a setter.
 */
package com.mimedor.santosa.mydokter.model;

public class ClinicalResult {

    private String TEST, RESULT, UNIT, REFERENCES_RANGE, ID, PARENT, FLAG;

    /**
     * Arguments are stored by position in this order, TEST first and FLAG last. No argument is
     * checked, so null stays null.
     */
    public ClinicalResult(String TEST, String RESULT, String UNIT, String REFERENCES_RANGE, String ID, String PARENT, String FLAG) {
        this.TEST = TEST;
        this.RESULT = RESULT;
        this.UNIT = UNIT;
        this.REFERENCES_RANGE = REFERENCES_RANGE;
        this.ID = ID;
        this.PARENT = PARENT;
        this.FLAG = FLAG;
    }

    //Setter
    public void setTEST(String TEST) {
        // Setters overwrite a single field in place and the object keeps no other copy, so
        // anything holding this instance sees the new value at once.
        this.TEST = TEST;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }

    public void setREFERENCES_RANGE(String REFERENCES_RANGE) {
        this.REFERENCES_RANGE = REFERENCES_RANGE;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setPARENT(String PARENT) {
        this.PARENT = PARENT;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }

    //Getter

    public String getTEST() {
        return TEST;
    }

    public String getRESULT() {
        return RESULT;
    }

    public String getUNIT() {
        return UNIT;
    }

    public String getREFERENCES_RANGE() {
        return REFERENCES_RANGE;
    }

    public String getID() {
        return ID;
    }

    public String getPARENT() {
        return PARENT;
    }

    public String getFLAG() {
        return FLAG;
    }
}
