/*
 * Holds one patient row as eight strings and an Integer count. The constructor sets them all, and
 * each has its own setter and getter.
 */
package com.mimedor.santosa.mydokter.model;

public class PasienRajal {

    private String name, medrec, lokasi, ket, gender;
    private String penjamin, age, session;
    /**
     * Integer allows null here, so unboxing a null jumlah to int throws a NullPointerException.
     */
    private Integer jumlah;

    /**
     * The constructor takes age before penjamin, the reverse of their declaration order, but
     * assigns each by name. Callers must follow this parameter list, not the field list.
     */
    public PasienRajal(String name, String medrec, String lokasi, String ket, String gender, String age, String penjamin, String session, Integer jumlah) {
        this.name = name;
        this.medrec = medrec;
        this.lokasi = lokasi;
        this.ket = ket;
        this.gender = gender;
        this.penjamin = penjamin;
        this.age = age;
        this.session = session;
        this.jumlah = jumlah;
    }

    public void setJumlah(Integer jumlah) {
        this.jumlah = jumlah;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setPenjamin(String penjamin) {
        this.penjamin = penjamin;
    }

    /**
     * Setters overwrite single fields in place. Nothing ties the fields together, so changing one
     * never updates another.
     */
    public void setGender(String Gender) {
        this.gender = Gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMedrec(String medrec) {
        this.medrec = medrec;
    }

    public void setLokasi(String lokasi) {
        this.lokasi = lokasi;
    }

    public void setKet(String ket) {
        this.ket = ket;
    }

    public Integer getJumlah() {
        return jumlah;
    }

    public String getSession() {
        return session;
    }

    public String getPenjamin() {
        return penjamin;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getMedrec() {
        return medrec;
    }

    public String getLokasi() {
        return lokasi;
    }

    public String getKet() {
        return ket;
    }
}
