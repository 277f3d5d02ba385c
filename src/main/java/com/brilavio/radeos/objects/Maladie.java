/*
 * Represents a disease entry parsed from JSON, with a name hash from StringUtils.makeHash used for
 * ordering and text search. The array parser keeps only entries whose id, name and CatMalFr parse.
 * filter and find then work on such arrays by category, hash substring and excluded ids.
 */
package com.brilavio.radeos.objects;

import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Maladie implements Comparable<Maladie>
{
    public Maladie(int id, String name, int count, int category)
    {
        this.id = id;
        this.name = name;
        this.count = count;
        this.category = category;

        hash = StringUtils.makeHash(this.name);
    }

    public final int id;
    public final String name;
    public final int count;
    public final int category;

    public final String hash;

    public static Maladie fromJson(JSONObject parser)
    {
        Maladie result = null;

        try
        {
            final int id = parser.getInt("id");
            final String name = Server.makeString(parser.getString("name"));
            // CatMalFr is required, so its absence makes fromJson return null, while numCas
            // defaults to 0.
            final int category = parser.getInt("CatMalFr");
            final int count = parser.optInt("numCas", 0);

            result = new Maladie(id, name, count, category);
        }
        catch (JSONException ex)
        {

        }

        return result;
    }

    public static Maladie[] fromJson(JSONArray array)
    {
        final List<Maladie> results = new ArrayList<Maladie>();

        for (int index = 0; index < array.length(); ++index)
        {
            try
            {
                final Maladie maladie = fromJson(array.getJSONObject(index));
                if (maladie != null)
                {
                    results.add(maladie);
                }
            }
            catch (JSONException ex)
            {

            }
        }

        return results.toArray(new Maladie[results.size()]);
    }

    @Override
    public int compareTo(Maladie another)
    {
        return this.hash.compareTo(another.hash);
    }

    @Override
    public String toString()
    {
        return new HashMap<String, Object>()
        {{
            put("id", id);
            put("name", name);
            put("count", count);
            put("category", category);
        }}.toString();
    }

    public static Maladie[] filter(Maladie[] maladies, String filterText, int category, int skipId1, int skipId2,
                                   int skipId3)
    {
        // With no positive category, no text and no positive skip id, the input array itself is
        // returned rather than a copy, so changes to the result show in the input.
        if ((category > 0) || (!StringUtils.isEmpty(filterText)) || (skipId1 > 0) || (skipId2 > 0) || (skipId3 > 0))
        {
            // The search text is hashed the same way as names, so matching compares hashes by
            // substring rather than raw text.
            final String filterHash = StringUtils.makeHash(filterText);

            final List<Maladie> result = new ArrayList<Maladie>(maladies.length);
            for (final Maladie maladie : maladies)
            {
                // Once filtering is active, all three skip ids are compared even when zero, so an
                // entry with id 0 is excluded. Example: category 3, empty text and skip ids 7, 0,
                // 0 keep the category-3 entries whose id is neither 7 nor 0.
                if (((category <= 0) || (maladie.category == category))
                        && ((StringUtils.isEmpty(filterHash)) || maladie.hash.contains(filterHash))
                        && ((maladie.id != skipId1) && (maladie.id != skipId2) && (maladie.id != skipId3)))
                {
                    result.add(maladie);
                }
            }

            return result.toArray(new Maladie[result.size()]);
        }

        return maladies;
    }

    /**
     * Linear scan returning the first entry with the id, or null when none matches; a null array
     * throws NullPointerException.
     */
    public static Maladie find(Maladie[] maladies, int id)
    {
        for (final Maladie maladie : maladies)
        {
            if (maladie.id == id)
            {
                return maladie;
            }
        }

        return null;
    }
}
