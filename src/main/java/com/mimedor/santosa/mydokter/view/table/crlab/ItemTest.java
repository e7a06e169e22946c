/*
 * Holds one lab test's name, unit, reference range and per-order results.
 */
package com.mimedor.santosa.mydokter.view.table.crlab;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemTest {
    public String testName, unit, referenceRange;
    public ArrayList<HashMap<String,String>> resultOfOrders;

}
