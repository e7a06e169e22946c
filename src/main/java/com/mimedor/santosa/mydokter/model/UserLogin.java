/*
 * Holds a login's user id, pass id, set of location keys, name and gender. The constructor fills
 * them, and each field has its own setter and getter.
 */
package com.mimedor.santosa.mydokter.model;

import java.util.Set;

public class UserLogin {

    private String userID;
    private String passID;
    /**
     * The set is stored by reference, and getArrLocationKey returns that same object, so a caller
     * that adds or removes keys also changes this login's set.
     */
    private Set<String> arrLocationKey;
    private String nama;
    private String gender;

    public UserLogin(String userID, String passID, Set<String> arrLocationKey, String nama, String gender) {
        this.userID = userID;
        this.passID = passID;
        this.arrLocationKey = arrLocationKey;
        this.nama = nama;
        this.gender = gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setPassID(String passID) {
        this.passID = passID;
    }

    public void setArrLocationKey(Set<String> arrLocationKey) {
        this.arrLocationKey = arrLocationKey;
    }

    public String getGender() {
        return gender;
    }

    public String getNama() {
        return nama;
    }

    public String getUserID() {
        return userID;
    }

    public String getPassID() {
        return passID;
    }

    public Set<String> getArrLocationKey() {
        return arrLocationKey;
    }
}
