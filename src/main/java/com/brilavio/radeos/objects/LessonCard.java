/*
 * Holds twelve optional text sections of a lesson and renders them as one HTML string. fromJson
 * reads each section with optString and passes it through Server.makeHtmlString. It returns null
 * when every section is empty, so callers get no card for an empty object. toHtml emits the
 * non-empty sections in a fixed order that differs from the field order. Each section becomes a
 * title resource built around its label, followed by a value resource built around its text.
 */
package com.brilavio.radeos.objects;

import com.brilavio.radeos.R;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.Language;
import com.brilavio.radeos.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class LessonCard
{
    /**
     * Parameter order is def, biologie, clinique, unlike fromJson's read order; a swapped argument
     * would still compile because every parameter is a String.
     */
    public LessonCard(String def, String biologie, String clinique, String rx, String us, String tdm, String irm,
                      String inter, String mednucl, String cat, String classification, String diff)
    {
        this.def = def;
        this.biologie = biologie;
        this.clinique = clinique;
        this.rx = rx;
        this.us = us;
        this.tdm = tdm;
        this.irm = irm;
        this.inter = inter;
        this.mednucl = mednucl;
        this.cat = cat;
        this.classification = classification;
        this.diff = diff;
    }

    public final String def;       // Definition (Def)
    public final String biologie;  // Biologie (Biologie)
    public final String clinique;  // Clinique (Clinique)
    public final String rx;        // Radiologie standard (RX)
    public final String us;        // Echographie (US)
    public final String tdm;       // Tomodensitometrie (TDM)
    public final String irm;       // Imagerie par resonance
                                   // magnetique (IRM)
    public final String inter;     // Interv
    public final String mednucl;   // Medecine Nucléaire (Mednucl)
    public final String cat;       // CAT
    public final String classification; // Classification (Classification)
    public final String diff;      // Diagnostic differentiel (Diff)

    public static LessonCard fromJson(JSONObject object)
    {
        final String def = Server.makeHtmlString(object.optString("Def"));
        final String clinique = Server.makeHtmlString(object.optString("Clinique"));
        final String biologie = Server.makeHtmlString(object.optString("Biologie"));
        final String rx = Server.makeHtmlString(object.optString("RX"));
        final String us = Server.makeHtmlString(object.optString("US"));
        final String tdm = Server.makeHtmlString(object.optString("TDM"));
        final String irm = Server.makeHtmlString(object.optString("IRM"));
        final String mednucl = Server.makeHtmlString(object.optString("Mednucl"));
        final String cat = Server.makeHtmlString(object.optString("CAT"));
        // The inter field comes from the Interv key, not from Inter.
        final String inter = Server.makeHtmlString(object.optString("Interv"));
        final String classification = Server.makeHtmlString(object.optString("Classification"));
        final String diff = Server.makeHtmlString(object.optString("Diff"));

        // Emptiness is tested after makeHtmlString, so a section counts as empty only if its
        // processed text is empty.
        if (StringUtils.isEmpty(def) && StringUtils.isEmpty(clinique) && StringUtils.isEmpty(biologie)
                && StringUtils.isEmpty(rx) && StringUtils.isEmpty(us) && StringUtils.isEmpty(tdm)
                && StringUtils.isEmpty(irm) && StringUtils.isEmpty(mednucl) && StringUtils.isEmpty(cat)
                && StringUtils.isEmpty(inter) && StringUtils.isEmpty(classification) && StringUtils.isEmpty(diff))
        {
            return null;
        }

        // Arguments follow the constructor order, biologie before clinique, not the read order
        // above.
        return new LessonCard(def, biologie, clinique, rx, us, tdm, irm, inter, mednucl, cat, classification, diff);
    }

    @Override
    public String toString()
    {
        return new HashMap<String, Object>()
        {{
                put("def", def);
                put("clinique", clinique);
                put("biologie", biologie);
                put("rx", rx);
                put("us", us);
                put("tdm", tdm);
                put("irm", irm);
                put("mednucl", mednucl);
                put("cat", cat);
                put("inter", inter);
                put("classification", classification);
                put("diff", diff);
            }}.toString();
    }

    /**
     * Output order is def, us, tdm, clinique, biologie, rx, irm, inter, mednucl, cat,
     * classification, diff; reorder these calls to change the displayed order.
     */
    public String toHtml()
    {
        final StringBuilder html = new StringBuilder();
        addInfo(html, R.string.lesson_def, def);
        addInfo(html, R.string.lesson_us, us);
        addInfo(html, R.string.lesson_tdm, tdm);
        addInfo(html, R.string.lesson_clinique, clinique);
        addInfo(html, R.string.lesson_biologie, biologie);
        addInfo(html, R.string.lesson_rx, rx);
        addInfo(html, R.string.lesson_irm, irm);
        addInfo(html, R.string.lesson_inter, inter);
        addInfo(html, R.string.lesson_mednucl, mednucl);
        addInfo(html, R.string.lesson_cat, cat);
        addInfo(html, R.string.lesson_classification, classification);
        addInfo(html, R.string.lesson_diff, diff);

        return html.toString();
    }

    /**
     * Appends nothing for a null or empty section, so a card with only def and diff filled yields
     * two title-value pairs.
     */
    private void addInfo(StringBuilder html, int name, String info)
    {
        if ((info == null) || (StringUtils.isEmpty(info)))
        {
            return;
        }

        // The section label is first resolved from its own resource id, then passed as the
        // argument of lesson_title; the section text goes into lesson_value the same way.
        html.append(Language.getString(R.string.lesson_title, Language.getString(name)));
        html.append(Language.getString(R.string.lesson_value, info));
    }
}
