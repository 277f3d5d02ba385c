/*
 * Mutable holder pairing a fixed id with three idmal values, the same three slots that Question
 * reads from its JSON; toString prints them as a map.
 */
package com.brilavio.radeos.objects;

import java.util.HashMap;

public class Answer
{
    public Answer(int id)
    {
        this.id = id;
    }

    public final int id;

    public int idmal1;
    public int idmal2;
    public int idmal3;

    @Override
    public String toString()
    {
        return new HashMap<String, Object>()
        {{
            put("id", id);
            put("idmal1", idmal1);
            put("idmal2", idmal2);
            put("idmal3", idmal3);
        }}.toString();
    }
}
