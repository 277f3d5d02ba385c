/*
 * Turns one case-detail JSON object into an immutable record with HTML-processed text and three
 * parallel image arrays. The parser walks listImage and keeps an image only when both its comment
 * and url are non-empty. It appends to the comment, small and large lists together, which keeps
 * their lengths equal as the constructor asserts. Any JSONException in a required field or an
 * image element makes fromJson return null.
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

public class CasDetails
{
    public CasDetails(int id, String maladie, String title, String clinique, String diagnostique, double rate,
                      int visits, String[] comments, String[] smalls, String[] larges)
    {
        // Index i of comments, smalls and larges describes the same image; unequal lengths fail
        // the assertion and throw before any field is set.
        Assert.assertEquals(comments.length, smalls.length);
        Assert.assertEquals(comments.length, larges.length);

        this.id = id;
        this.maladie = maladie;
        this.title = title;
        this.clinique = clinique;
        this.diagnostique = diagnostique;
        this.rate = rate;
        this.visits = visits;
        this.comments = comments;
        this.smalls = smalls;
        this.larges = larges;
    }

    public final int    id;
    public final String maladie;
    public final String title;
    public final String clinique;
    public final String diagnostique;
    public final String comments[];
    public final String smalls[];
    public final String larges[];
    public final double rate;
    public final int    visits;

    public static CasDetails fromJson(JSONObject object)
    {
        CasDetails result = null;

        try
        {
            final int id = object.getInt("id");
            final String maladie = Server.makeString(object.getString("maladie"));
            final String title = Server.makeString(object.getString("Titre"));
            // optString yields an empty string for a missing key, so clinique and diagnostique
            // never make parsing fail, unlike id, maladie and Titre.
            final String clinique = Server.makeHtmlString(object.optString("clinique"));
            final String diagnostique = Server.makeHtmlString(object.optString("diagnostique"));
            final double rate = object.optDouble("nota", 0);
            final int visits = object.optInt("NbVisite", 0);

            final List<String> comments = new ArrayList<String>();
            final List<String> smalls = new ArrayList<String>();
            final List<String> larges = new ArrayList<String>();

            JSONArray array = object.optJSONArray("listImage");
            // A missing or non-array listImage leaves array null, which the loop condition checks,
            // giving empty image arrays.
            for (int index = 0; (array != null) && (index < array.length()); ++index)
            {
                final JSONObject jsonObject = array.getJSONObject(index);

                final String comment = Server.makeHtmlString(jsonObject.optString("comment"));
                final String small = jsonObject.optString("url");
                // The large image name is the thumbnail name without its prefix
                final String large = small.startsWith(_prefix)
                        ? small.substring(_prefix.length()) : small;

                // For example url sm_a.jpg with a comment adds sm_a.jpg and a.jpg; an empty
                // comment drops the image entirely even when the url is present.
                if (!StringUtils.isEmpty(comment) && !StringUtils.isEmpty(small))
                {
                    comments.add(comment);
                    smalls.add(small);
                    larges.add(large);
                }
            }

            result = new CasDetails(id, maladie, title, clinique, diagnostique, rate, visits,
                    comments.toArray(new String[comments.size()]), smalls.toArray(new String[smalls.size()]),
                    larges.toArray(new String[larges.size()]));
        }
        catch (JSONException ex)
        {

        }

        return result;
    }

    @Override
    public String toString()
    {
        return new HashMap<String, Object>()
        {{
            put("title", title);
            put("clinique", clinique);
            put("diagnostique", diagnostique);
            put("comments", comments);
            put("smalls", smalls);
            put("larges", larges);
        }}.toString();
    }

    /**
     * Thumbnail-name prefix; names lacking it are used unchanged as the large name.
     */
    private static final String _prefix = "sm_";
}
