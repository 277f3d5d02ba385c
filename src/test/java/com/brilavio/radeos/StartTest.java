/*
 * Checks a cold launch: the application instance and crash-report configuration exist, the French
 * locale is applied, and home starts under the splash popup. Within five seconds the splash's top
 * and bottom parts leave the content area, after which home is the only child and shows the app's
 * name.
 */
package com.brilavio.radeos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brilavio.radeos.popups.SplashPopup;
import com.brilavio.radeos.screens.HomeScreen;

import java.time.Duration;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void startsToHomeUnderTheSplashThatThenSlidesAway()
    {
        AppDriver app = AppDriver.launch();

        assertNotNull(MainApplication.instance());
        assertEquals("YOUR_ACRA_FORM_KEY", ACRA.getConfig().formKey());
        assertEquals("fr", app.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Two children: home below and the splash over it.
        assertEquals(2, app.content().getChildCount());
        assertTrue(app.content().getChildAt(0) instanceof HomeScreen);
        assertTrue(app.top() instanceof SplashPopup);
        View top = app.find(R.id.splash_top);
        View bottom = app.find(R.id.splash_bottom);

        app.pass(Duration.ofSeconds(5));

        // Top fully above the content and bottom fully below it.
        assertTrue(top.getY() + top.getHeight() <= 0);
        assertTrue(bottom.getY() >= app.content().getHeight());

        assertEquals(1, app.content().getChildCount());
        assertTrue(app.top() instanceof HomeScreen);
        assertTrue(app.texts().contains("RadEOS"));
    }
}
