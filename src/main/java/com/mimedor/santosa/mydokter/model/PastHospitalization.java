/*
 * Pairs a list of Object values with one ObjHospital. Both references are stored and returned as
 * they are, never copied.
 */
package com.mimedor.santosa.mydokter.model;

import java.util.List;

public class PastHospitalization {

    private List<Object> value;
    private ObjHospital obj;

    public PastHospitalization(List<Object> value, ObjHospital obj) {
        this.value = value;
        this.obj = obj;
    }

    public List<Object> getValue() {
        return value;
    }

    public ObjHospital getObj() {
        return obj;
    }
}
