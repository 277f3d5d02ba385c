/*
 * Mutable profile holding a sex code, ages and months counters, and two text fields; sex defaults
 * to SEX_FEMALE.
 */
package com.brilavio.radeos.objects;

import java.util.HashMap;

public class User
{
    public static int SEX_MALE   = 0;
    public static int SEX_FEMALE = 1;

    public int sex = SEX_FEMALE;

    public int ages;
    public int months;

    public String clinique;
    public String diagnostic;

    public boolean isFemale()
    {
        return sex == SEX_FEMALE;
    }

    public boolean isMale()
    {
        return sex == SEX_MALE;
    }

    @Override
    public String toString()
    {
        return new HashMap<String, Object>()
        {{
            // Any sex value other than SEX_MALE prints as female, though isFemale is true only for
            // SEX_FEMALE.
            put("sex", (isMale() ? "male" : "female"));
            put("ages", ages);
            put("months", months);
            put("clinique", clinique);
            put("diagnostic", diagnostic);
        }}.toString();
    }
}
