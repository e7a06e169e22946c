/*
 * Pairs an entry date with a drug name, both strings fixed at construction and exposed only
 * through getters.
 */
package com.mimedor.santosa.mydokter.model;

public class DrugAllergies {

    private String entry_date;
    private String Drug_name;

    public DrugAllergies(String entry_date, String drug_name) {
        this.entry_date = entry_date;
        Drug_name = drug_name;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public String getDrug_name() {
        return Drug_name;
    }
}
