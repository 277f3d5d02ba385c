/*
 * Builds immutable case entries from JSON objects or arrays, dropping any entry that fails to
 * parse rather than failing the whole batch. Each instance derives a hash string from its
 * diagnostic with StringUtils.makeHash. Ordering compares those hashes instead of ids, dates or
 * rates.
 */
package com.brilavio.radeos.objects;

import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cas implements Comparable<Cas>
{
    public Cas(int id, String diagnostic, Date date, double rate, int visits)
    {
        this.id = id;
        this.diagnostic = diagnostic;
        this.date = date;
        this.rate = rate;
        this.visits = visits;

        hash = StringUtils.makeHash(this.diagnostic);
    }

    public final int    id;
    public final String diagnostic;
    public final Date   date;
    public final double rate;
    public final int    visits;

    public final String hash;

    public static Cas fromJson(JSONObject parser)
    {
        // Stays null when Id or Diagnostic is missing or the date fails to parse, because both
        // exception types are swallowed below.
        Cas result = null;

        try
        {
            final int id = parser.getInt("Id");
            final String diagnostic = Server.makeString(parser.getString("Diagnostic"));
            // A missing Date falls back to today formatted and then parsed again, so the time part
            // is dropped: today at 14:30 becomes today at 00:00.
            final Date date = _format.parse(parser.optString("Date", _format.format(new Date())));
            final double rate = parser.optDouble("Note", 0);
            final int visits = parser.optInt("numVisits", 0);

            result = new Cas(id, diagnostic, date, rate, visits);
        }
        catch (JSONException | ParseException ex)
        {

        }

        return result;
    }

    public static Cas[] fromJson(JSONArray array)
    {
        final List<Cas> results = new ArrayList<Cas>();

        for (int index = 0; index < array.length(); ++index)
        {
            try
            {
                // Elements that are not objects throw here and are skipped by the catch, so the
                // returned array can be shorter than the input.
                final Cas cas = fromJson(array.getJSONObject(index));
                if (cas != null)
                {
                    results.add(cas);
                }
            }
            catch (JSONException ex)
            {

            }
        }

        return results.toArray(new Cas[results.size()]);
    }

    @Override
    public int compareTo(Cas another)
    {
        return this.hash.compareTo(another.hash);
    }

    @Override
    public String toString()
    {
        return new HashMap<String, Object>()
        {{
            put("id", id);
            put("diagnostic", diagnostic);
            put("date", date);
            put("rate", rate);
            put("visits", visits);
        }}.toString();
    }

    /**
     * Day, then month, then four-digit year, separated by dashes; both parsing and the fallback
     * formatting above use this one instance.
     */
    private static final SimpleDateFormat _format = new SimpleDateFormat("dd-MM-yyyy");
}
