package com.draritia.vendorcart.utility;

/**
 * Reads server values that may be missing: a JSON null read with getString is the text "null".
 */
public class StringUtl {

    public static String checkNull(String value) {
        if (value == null || value.equalsIgnoreCase("null")) {
            return "";
        }
        return value;
    }

    /**
     * 0.0 for a missing, "null", empty or non-numeric value.
     */
    public static double checkNullForDouble(String value) {
        try {
            return Double.parseDouble(checkNull(value).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
