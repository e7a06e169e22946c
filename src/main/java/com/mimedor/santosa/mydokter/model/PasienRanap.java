/*
 * Holds one patient row as eight strings and an Integer count, all filled by the constructor; each
 * can be replaced by a setter and read by a getter.
 */
package com.mimedor.santosa.mydokter.model;

public class PasienRanap {

    /**
     * These fields have package access rather than private, so classes in this package can read or
     * assign them directly, bypassing the setters.
     */
    String ruang, medrec, name, umur, bed, penjamin, gender;
    String konsul;
    /**
     * As an Integer it may be null, and unboxing a null value to int throws a
     * NullPointerException.
     */
    Integer jumlah;

    /**
     * Parameters are stored by position in this order, ending with konsul and then jumlah. No
     * argument is checked.
     */
    public PasienRanap(String ruang, String medrec, String name, String umur, String bed, String penjamin, String gender, String konsul, Integer jumlah) {
        this.ruang = ruang;
        this.medrec = medrec;
        this.name = name;
        this.umur = umur;
        this.bed = bed;
        this.penjamin = penjamin;
        this.gender = gender;
        this.konsul = konsul;
        this.jumlah = jumlah;
    }

    public void setJumlah(Integer jumlah) {
        this.jumlah = jumlah;
    }

    public void setKonsul(String konsul) {
        this.konsul = konsul;
    }

    public void setGender(String Gender) {
        this.gender = Gender;
    }

    public void setRuang(String ruang) {
        this.ruang = ruang;
    }

    public void setMedrec(String medrec) {
        this.medrec = medrec;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUmur(String umur) {
        this.umur = umur;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public void setPenjamin(String penjamin) {
        this.penjamin = penjamin;
    }

    public Integer getJumlah() {
        return jumlah;
    }

    public String getKonsul() {
        return konsul;
    }

    public String getGender() {
        return gender;
    }

    public String getRuang() {
        return ruang;
    }

    public String getMedrec() {
        return medrec;
    }

    public String getName() {
        return name;
    }

    public String getUmur() {
        return umur;
    }

    public String getBed() {
        return bed;
    }

    public String getPenjamin() {
        return penjamin;
    }
}
