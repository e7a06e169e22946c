/*
 * Holds patient identity and contact values as seven strings set once by the constructor and read
 * through getters only. It is Serializable, so a whole instance can pass through Java
 * serialization.
 */
package com.mimedor.santosa.mydokter.model;

import java.io.Serializable;

public class InfoPatient implements Serializable {
    private String Number, FullName, Gender, DateOfBirth, Age, AddressLine1, Handphone;

    /**
     * Every field, including the age, is stored as text exactly as given, so no age is computed
     * from the date of birth here.
     */
    public InfoPatient(String number, String fullName, String gender, String dateOfBirth, String age, String addressLine1, String handphone) {
        Number = number;
        FullName = fullName;
        Gender = gender;
        DateOfBirth = dateOfBirth;
        Age = age;
        AddressLine1 = addressLine1;
        Handphone = handphone;
    }

    public String getNumber() {
        return Number;
    }

    public String getFullName() {
        return FullName;
    }

    public String getGender() {
        return Gender;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getAge() {
        return Age;
    }

    public String getAddressLine1() {
        return AddressLine1;
    }

    public String getHandphone() {
        return Handphone;
    }
}
