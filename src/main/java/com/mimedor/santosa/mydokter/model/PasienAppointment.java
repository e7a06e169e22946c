/*
 * Holds one appointment row as six strings plus an Integer count. The constructor fills all seven,
 * and setters and getters replace or read each one.
 */
package com.mimedor.santosa.mydokter.model;

public class PasienAppointment {

    private String medrec;
    private String nama;
    private String gender;
    private String age;
    private String penjamin;
    private String tglAppointment;
    /**
     * Declared as Integer rather than int, so it may hold null; unboxing a null value to int
     * throws a NullPointerException.
     */
    private Integer jumlah;

    public PasienAppointment(String medrec, String nama, String gender, String age, String penjamin, String tglAppointment, Integer jumlah) {
        this.medrec = medrec;
        this.nama = nama;
        this.gender = gender;
        this.age = age;
        this.penjamin = penjamin;
        this.tglAppointment = tglAppointment;
        this.jumlah = jumlah;
    }

    public void setJumlah(Integer jumlah) {
        this.jumlah = jumlah;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setMedrec(String medrec) {
        this.medrec = medrec;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    /**
     * The parameter is named mKunjungan, but its value is stored as the gender and returned by
     * getGender.
     */
    public void setGender(String mKunjungan) {
        this.gender = mKunjungan;
    }

    public void setPenjamin(String penjamin) {
        this.penjamin = penjamin;
    }

    public void setTglAppointment(String tglAppointment) {
        this.tglAppointment = tglAppointment;
    }

    public Integer getJumlah() {
        return jumlah;
    }

    public String getMedrec() {
        return medrec;
    }

    public String getNama() {
        return nama;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getPenjamin() {
        return penjamin;
    }

    public String getTglAppointment() {
        return tglAppointment;
    }
}
