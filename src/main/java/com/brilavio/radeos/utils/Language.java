/*
 * Forces the app's locale to French and reads its string resources. updateLocale sets French both
 * as the JVM default, which locale-sensitive formatting uses, and in the given context's
 * resources. getString reads through the application instance, so it works without a context at
 * hand.
 */
package com.brilavio.radeos.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.brilavio.radeos.MainApplication;

import java.util.Locale;

/**
 * The app's language: its texts are French.
 */
public final class Language
{
    private static final Locale LOCALE = Locale.FRENCH;

    public static void updateLocale(Context context)
    {
        Locale.setDefault(LOCALE);

        Resources resources = context.getResources();
        // A copy, so the resources' current configuration changes only through
        // updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(LOCALE);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The app's string, formatted with args.
     */
    public static String getString(int id, Object... args)
    {
        return MainApplication.instance().getString(id, args);
    }
}
