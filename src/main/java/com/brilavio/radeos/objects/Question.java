/*
 * Parses quiz question entries from JSON: an id taken from casId, a name, three idmal values
 * defaulting to 0, and two parallel image-name arrays. Each listImage element is a plain thumbnail
 * name, and its large form drops the sm_ prefix. The array parser skips elements that are not
 * objects or that lack casId or name, so one bad entry does not stop the rest.
 */
package com.brilavio.radeos.objects;

import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Question
{
    public Question(int id, String name, int idmal1, int idmal2, int idmal3, String[] smalls,
                    String[] larges)
    {
        // smalls[i] and larges[i] name the same image; the parser adds to both lists together to
        // keep this true.
        Assert.assertEquals(smalls.length, larges.length);

        this.id = id;
        this.name = name;
        this.idmal1 = idmal1;
        this.idmal2 = idmal2;
        this.idmal3 = idmal3;
        this.smalls = smalls;
        this.larges = larges;
    }

    public final int id;
    public final String name;
    public final int idmal1;
    public final int idmal2;
    public final int idmal3;
    public final String smalls[];
    public final String larges[];

    public static Question fromJson(JSONObject object)
    {
        Question result = null;

        try
        {
            final int id = object.getInt("casId");
            final String name = Server.makeString(object.getString("name"));
            final int idmal1 = object.optInt("IdMal", 0);
            final int idmal2 = object.optInt("IdMal2", 0);
            final int idmal3 = object.optInt("IdMal3", 0);

            final List<String> smalls = new ArrayList<>();
            final List<String> larges = new ArrayList<>();

            JSONArray array = object.optJSONArray("listImage");
            for (int index = 0; (array != null) && (index < array.length()); ++index)
            {
                // Elements are read as strings, unlike CasDetails where each element is an object
                // with url and comment; a JSONException here drops the whole question.
                final String small = array.getString(index);
                // The large image name is the thumbnail name without its prefix
                final String large = small.startsWith(_prefix)
                        ? small.substring(_prefix.length()) : small;

                // Only the thumbnail is checked; sm_b.png adds sm_b.png and b.png, while b.png
                // adds b.png to both lists.
                if (!StringUtils.isEmpty(small))
                {
                    smalls.add(small);
                    larges.add(large);
                }
            }

            result = new Question(id, name, idmal1, idmal2, idmal3, smalls.toArray(new String[smalls.size()]),
                    larges.toArray(new String[larges.size()]));
        }
        catch (JSONException ex)
        {

        }

        return result;
    }

    public static Question[] fromJson(JSONArray array)
    {
        List<Question> results = new ArrayList<>();

        for (int index = 0; index < array.length(); ++index)
        {
            try
            {
                final Question question = fromJson(array.getJSONObject(index));
                if (question != null)
                {
                    results.add(question);
                }
            }
            catch (JSONException ex)
            {

            }
        }

        // Input order is kept, minus the skipped entries.
        return results.toArray(new Question[results.size()]);
    }

    @Override
    public String toString()
    {
        return new HashMap<String, Object>()
        {{
            put("id", id);
            put("name", name);
            put("idmal1", idmal1);
            put("idmal2", idmal2);
            put("idmal3", idmal3);
            put("smalls", smalls);
            put("larges", larges);
        }}.toString();
    }

    /**
     * Same prefix value CasDetails uses for thumbnail names.
     */
    private static final String _prefix = "sm_";
}
