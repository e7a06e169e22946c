/*
 * Carries one line of a clinical result as fourteen strings. The constructor fills all of them at
 * once, and a getter and a setter for each field read or replace it individually. The class is
 * Serializable and every field is a String, so an instance can be written out with Java
 * serialization and restored whole without extra handling.
 */
package com.mimedor.santosa.mydokter.model;

import java.io.Serializable;

public class ClinicalDetail implements Serializable {

    /**
     * Every field is a String, so sorting or comparing by any of them uses text order unless a
     * caller parses it first; for example "10" sorts before "9".
     */
    private String Disp_seq, TEST, RESULT, UNIT, REFERENCES, ono, lno, Item_Group, Item_CD, Item_Parent, test_comment, FLAG, DATA_TYP, REF_RANGE;

    /**
     * Values are matched by position, so the fourteen arguments must come in this order. Each is
     * stored unchanged, with no null or empty check.
     */
    public ClinicalDetail(String disp_seq, String TEST, String RESULT, String UNIT, String REFERENCES, String ono, String lno, String item_Group, String item_CD, String item_Parent, String test_comment, String FLAG, String DATA_TYP, String REF_RANGE) {
        Disp_seq = disp_seq;
        this.TEST = TEST;
        this.RESULT = RESULT;
        this.UNIT = UNIT;
        this.REFERENCES = REFERENCES;
        this.ono = ono;
        this.lno = lno;
        Item_Group = item_Group;
        Item_CD = item_CD;
        Item_Parent = item_Parent;
        this.test_comment = test_comment;
        this.FLAG = FLAG;
        this.DATA_TYP = DATA_TYP;
        this.REF_RANGE = REF_RANGE;
    }

    public String getDisp_seq() {
        return Disp_seq;
    }

    public String getTEST() {
        return TEST;
    }

    public String getRESULT() {
        return RESULT;
    }

    public String getUNIT() {
        return UNIT;
    }

    public String getREFERENCES() {
        return REFERENCES;
    }

    public String getOno() {
        return ono;
    }

    public String getLno() {
        return lno;
    }

    public String getItem_Group() {
        return Item_Group;
    }

    public String getItem_CD() {
        return Item_CD;
    }

    public String getItem_Parent() {
        return Item_Parent;
    }

    public String getTest_comment() {
        return test_comment;
    }

    public String getFLAG() {
        return FLAG;
    }

    public String getDATA_TYP() {
        return DATA_TYP;
    }

    public String getREF_RANGE() {
        return REF_RANGE;
    }

    //setter
    public void setDisp_seq(String disp_seq) {
        // Setters replace one field at a time after construction, so an instance can be built and
        // then corrected in place; no other field is touched when one changes.
        Disp_seq = disp_seq;
    }

    public void setTEST(String TEST) {
        this.TEST = TEST;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }

    public void setREFERENCES(String REFERENCES) {
        this.REFERENCES = REFERENCES;
    }

    public void setOno(String ono) {
        this.ono = ono;
    }

    public void setLno(String lno) {
        this.lno = lno;
    }

    public void setItem_Group(String item_Group) {
        Item_Group = item_Group;
    }

    public void setItem_CD(String item_CD) {
        Item_CD = item_CD;
    }

    public void setItem_Parent(String item_Parent) {
        Item_Parent = item_Parent;
    }

    public void setTest_comment(String test_comment) {
        this.test_comment = test_comment;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }

    public void setDATA_TYP(String DATA_TYP) {
        this.DATA_TYP = DATA_TYP;
    }

    public void setREF_RANGE(String REF_RANGE) {
        this.REF_RANGE = REF_RANGE;
    }
}
