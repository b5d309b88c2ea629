/*
 * Holds process-wide mutable static values, starting empty, that any class can read or reassign.
 */
package com.ralmevia;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static String SC_ID = "";
    public static String Page_NO = "";
    public static List<String> ParentId = new ArrayList<>();
    public static String ImageArry = "";

}
