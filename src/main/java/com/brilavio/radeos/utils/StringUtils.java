/*
 * Null-tolerant string helpers, one of which gives a comparison key free of case and accents.
 */
package com.brilavio.radeos.utils;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Text helpers for the lists: emptiness, and the key that sorting and searching compare.
 */
public final class StringUtils
{
    /**
     * Null counts as empty.
     */
    public static boolean isEmpty(String value)
    {
        return (value == null) || value.isEmpty();
    }

    /**
     * The same key for the same words whatever their case and accents: "Sténose" and "STENOSE"
     * both give "stenose". Null gives "".
     */
    public static String makeHash(String value)
    {
        if (value == null)
        {
            return "";
        }

        // NFD splits an accented letter into its base letter and combining marks, which \p{M} then
        // removes; ROOT lowercasing gives the same result whatever the device's locale.
        return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }
}
