/*
 * Holds one examination row as ten strings, set once by the constructor and read through getters;
 * there are no setters.
 */
package com.mimedor.santosa.mydokter.model;

public class PemeriksaanRadiologi {

    /**
     * These fields have package access, so classes in the same package can still read or change
     * them directly.
     */
    String ID, ExamID, TanggalOrder, tNumber, Number, description, StatusResult_Name, DokterPembaca, DokterPerujuk, Modality;

    /**
     * The ten values are matched by position. ID and ExamID, and tNumber and Number, are separate
     * arguments of the same type, so swapping either pair compiles and goes unnoticed.
     */
    public PemeriksaanRadiologi(String ID, String ExamID, String TanggalOrder, String tNumber, String Number, String description, String StatusResult_Name, String DokterPembaca, String DokterPerujuk, String Modality) {
        this.ID = ID;
        this.ExamID = ExamID;
        this.TanggalOrder = TanggalOrder;
        this.tNumber = tNumber;
        this.Number = Number;
        this.description = description;
        this.StatusResult_Name = StatusResult_Name;
        this.DokterPembaca = DokterPembaca;
        this.DokterPerujuk = DokterPerujuk;
        this.Modality = Modality;
    }

    public String getExamID() {
        return ExamID;
    }

    public String getTanggalOrder() {
        return TanggalOrder;
    }

    public String getNumber() {
        return Number;
    }

    public String getDescription() {
        return description;
    }

    public String getStatusResult_Name() {
        return StatusResult_Name;
    }

    public String getDokterPembaca() {
        return DokterPembaca;
    }

    public String getDokterPerujuk() {
        return DokterPerujuk;
    }

    public String getID() {
        return ID;
    }

    public String gettNumber() {
        return tNumber;
    }

    public String getModality() {
        return Modality;
    }
}
