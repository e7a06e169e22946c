/*
 * Holds one scheduled operation entry as nine strings. The constructor sets all of them, and each
 * field has a setter to replace it and a getter to read it back. Nothing is derived or validated,
 * so dates and ages stay in whatever text form the caller supplied.
 */
package com.mimedor.santosa.mydokter.model;

public class JadwalOperasi {

    private String TGL_REALISASI_TINDAKAN, KD_PASIEN, NAMA_PASIEN, USIA, DIAGNOSA, RENCANA_TINDAKAN, PENJAMIN, JENIS_KELAMIN, NO_BOOK;

    /**
     * All nine parameters are Strings stored by position, so passing them in the wrong order
     * compiles and silently mixes fields up; NO_BOOK comes last.
     */
    public JadwalOperasi(String TGL_REALISASI_TINDAKAN, String KD_PASIEN, String NAMA_PASIEN, String USIA, String DIAGNOSA, String RENCANA_TINDAKAN, String PENJAMIN, String JENIS_KELAMIN, String NO_BOOK) {
        this.TGL_REALISASI_TINDAKAN = TGL_REALISASI_TINDAKAN;
        this.KD_PASIEN = KD_PASIEN;
        this.NAMA_PASIEN = NAMA_PASIEN;
        this.USIA = USIA;
        this.DIAGNOSA = DIAGNOSA;
        this.RENCANA_TINDAKAN = RENCANA_TINDAKAN;
        this.PENJAMIN = PENJAMIN;
        this.JENIS_KELAMIN = JENIS_KELAMIN;
        this.NO_BOOK = NO_BOOK;
    }

    /**
     * Setters change one field in place on this instance, so any holder of the reference sees the
     * update.
     */
    public void setTGL_REALISASI_TINDAKAN(String TGL_REALISASI_TINDAKAN) {
        this.TGL_REALISASI_TINDAKAN = TGL_REALISASI_TINDAKAN;
    }

    public void setKD_PASIEN(String KD_PASIEN) {
        this.KD_PASIEN = KD_PASIEN;
    }

    public void setNAMA_PASIEN(String NAMA_PASIEN) {
        this.NAMA_PASIEN = NAMA_PASIEN;
    }

    public void setUSIA(String USIA) {
        this.USIA = USIA;
    }

    public void setDIAGNOSA(String DIAGNOSA) {
        this.DIAGNOSA = DIAGNOSA;
    }

    public void setRENCANA_TINDAKAN(String RENCANA_TINDAKAN) {
        this.RENCANA_TINDAKAN = RENCANA_TINDAKAN;
    }

    public void setPENJAMIN(String PENJAMIN) {
        this.PENJAMIN = PENJAMIN;
    }

    public void setJENIS_KELAMIN(String JENIS_KELAMIN) {
        this.JENIS_KELAMIN = JENIS_KELAMIN;
    }

    public void setNO_BOOK(String NO_BOOK) {
        this.NO_BOOK = NO_BOOK;
    }

    /**
     * Getters return the stored text unchanged, including null when null was given to the
     * constructor or a setter.
     */
    public String getTGL_REALISASI_TINDAKAN() {
        return TGL_REALISASI_TINDAKAN;
    }

    public String getKD_PASIEN() {
        return KD_PASIEN;
    }

    public String getNAMA_PASIEN() {
        return NAMA_PASIEN;
    }

    public String getUSIA() {
        return USIA;
    }

    public String getDIAGNOSA() {
        return DIAGNOSA;
    }

    public String getRENCANA_TINDAKAN() {
        return RENCANA_TINDAKAN;
    }

    public String getPENJAMIN() {
        return PENJAMIN;
    }

    public String getJENIS_KELAMIN() {
        return JENIS_KELAMIN;
    }

    public String getNO_BOOK() {
        return NO_BOOK;
    }
}
