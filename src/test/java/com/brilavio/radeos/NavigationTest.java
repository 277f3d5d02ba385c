/*
 * Robolectric tests that drive the app through AppDriver to check navigation: the about popup's
 * two pages against the JSON the server URL serves, the order in which Back unwinds a popup, then
 * a screen's page, then the screen, then the activity, the home button's return from under a
 * popup, and a load made while the default backend is stopped. Each test starts its own app. The
 * last test restarts the backend in finally so that later tests find it listening again.
 */
package com.brilavio.radeos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brilavio.radeos.popups.AboutPopup;
import com.brilavio.radeos.popups.MaladiesPopup;
import com.brilavio.radeos.screens.DeposerScreen;
import com.brilavio.radeos.screens.HomeScreen;
import com.brilavio.radeos.screens.HotCaseScreen;
import com.brilavio.radeos.views.HtmlWidget;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest
{
    @Test
    public void aboutShowsTheBackendsAboutAndConditionsPages() throws Exception
    {
        AppDriver app = AppDriver.start();
        JSONObject expected;
        // Reads the expected texts from the same URL resource the app uses, so the test follows
        // whatever data is served instead of fixed strings.
        try (InputStream input = new URL(app.activity.getString(R.string.server_get_about)).openStream())
        {
            expected = new JSONObject(new String(input.readAllBytes(), StandardCharsets.UTF_8));
        }

        app.click(app.find(R.id.home_about));
        app.settle();

        assertTrue(app.top() instanceof AboutPopup);
        ViewPager pager = app.find(R.id.about_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // page() matches pages by their title text, not by position, so the pager's page order
        // does not matter. A title that no child carries gives null, which fails here.
        assertEquals(expected.getString("about"), page(pager, "À propos"));
        assertEquals(expected.getString("conditions"), page(pager, "Conditions d'utilisation"));
    }

    /**
     * Back closes the top popup, then the top page of a screen, then the screen (the eye turns),
     * and at bare home leaves the app.
     */
    @Test
    public void backClosesPopupThenPageThenScreenThenTheApp()
    {
        AppDriver app = AppDriver.start();

        app.click(app.find(R.id.home_about));
        app.settle();
        // This first Back only closes the about popup and leaves home on top, before any screen is
        // opened.
        app.back();
        assertTrue(app.top() instanceof HomeScreen);

        // login leaves the composer page shown on this DeposerScreen. The instance is kept so the
        // next steps can check that the same screen stays on top.
        DeposerScreen screen = login(app);
        app.click(app.find(R.id.answer_button));
        app.settle();
        assertTrue(app.top() instanceof MaladiesPopup);

        // The popup goes first: the screen is still on top and its composer page is still shown.
        app.back();
        assertTrue(app.top() == screen);
        assertTrue(app.find(R.id.composer_validate).isShown());

        // Next the composer page is popped, uncovering the login page of the same screen.
        app.back();
        assertTrue(app.top() == screen);
        assertTrue(app.find(R.id.login_login).isShown());

        // Rotation is read before the screen closes. After the closing turn it must be exactly one
        // full turn more (for example 0 becomes 360), with zero tolerance, so a turn cut short
        // fails.
        float rotation = app.find(R.id.home_eye).getRotation();
        app.back();
        assertTrue(app.top() instanceof HomeScreen);
        // The check assumes the turn ends within these three seconds of passed time.
        app.pass(Duration.ofSeconds(3));
        assertEquals(rotation + 360f, app.find(R.id.home_eye).getRotation(), 0f);
        // At bare home the activity is still running; only the next Back finishes it.
        assertFalse(app.activity.isFinishing());

        app.back();
        assertTrue(app.activity.isFinishing());
    }

    /**
     * Twice in a row: the second return starts from where the first one left the eye.
     */
    @Test
    public void homeButtonReturnsToHomeAloneFromUnderAPopupWithTheEyeInItsPlace()
    {
        AppDriver app = AppDriver.start();
        login(app);
        app.click(app.find(R.id.answer_button));
        app.settle();

        // The home button is found by its label and pressed while the maladies popup is over the
        // DeposerScreen.
        app.click(app.withText("Accueil"));
        app.pass(Duration.ofSeconds(5));

        // A single child in the content view means both the popup and the screen were removed, not
        // just hidden.
        assertEquals(1, app.content().getChildCount());
        assertTrue(app.top() instanceof HomeScreen);
        assertTrue(app.find(R.id.home_eye).isShown());
        assertEquals(1f, app.find(R.id.home_content).getAlpha(), 0f);
        assertEyeInItsPlace(app);

        app.tapEye(3);
        app.settle();
        app.click(app.withText("Accueil"));
        app.pass(Duration.ofSeconds(5));
        assertEyeInItsPlace(app);

        // The top left quarter, touched where the layout puts it, opens its job again.
        View eye = app.find(R.id.home_eye);
        // Touches a quarter of the way in from the eye's left and top edges. For example, a 200 by
        // 200 eye laid out at (40, 60) is touched at (90, 110), inside its top left quarter, which
        // must open the same screen that tapEye(0) opens in login.
        app.touch(app.top(), eye.getLeft() + eye.getWidth() / 4f, eye.getTop() + eye.getHeight() / 4f);
        assertTrue(app.top() instanceof DeposerScreen);
    }

    /**
     * Zero tolerance on translation and scale, so any offset or zoom left over from the animation
     * fails the test.
     */
    private static void assertEyeInItsPlace(AppDriver app)
    {
        View eye = app.find(R.id.home_eye);
        assertEquals(0f, eye.getTranslationX(), 0f);
        assertEquals(0f, eye.getTranslationY(), 0f);
        assertEquals(1f, eye.getScaleX(), 0f);
        assertEquals(1f, eye.getScaleY(), 0f);
    }

    @Test
    public void withoutTheBackendALoadShowsTheErrorAndNothingBreaks()
    {
        AppDriver app = AppDriver.start();
        // stopDefault stops only the server that ensureRunning started. If another process already
        // answered on the port, it keeps running and no error would appear.
        Backend.stopDefault();
        try
        {
            app.tapEye(2);
            // Waits for the error dialog to exist rather than for a fixed time.
            app.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            app.settle();

            assertEquals(app.activity.getString(R.string.error_no_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertTrue(app.top() instanceof HotCaseScreen);
            // The hot case screen stays open but gets no page, and Back still leaves it normally.
            assertEquals(0, ((ViewGroup)app.find(R.id.hotcase_content)).getChildCount());
            app.back();
            assertTrue(app.top() instanceof HomeScreen);
        }
        finally
        {
            // ensureRunning starts a fresh default backend on the same port, because stopDefault
            // left none. It does nothing if something already answers there.
            Backend.ensureRunning();
        }
    }

    /**
     * The HTML of the pager's page with this title.
     */
    private static String page(ViewPager pager, String title)
    {
        // Only pages the ViewPager has created are searched. With two pages, the default
        // off-screen limit of one keeps both created.
        for (int index = 0; index < pager.getChildCount(); ++index)
        {
            View page = pager.getChildAt(index);
            if (title.contentEquals(((TextView)page.findViewById(R.id.title_text)).getText()))
            {
                // Robolectric's WebView shadow records the data given to loadDataWithBaseURL,
                // which is the HTML the page shows.
                return shadowOf((HtmlWidget)page.findViewById(R.id.about_description)).getLastLoadDataWithBaseURL().data;
            }
        }
        return null;
    }

    private static DeposerScreen login(AppDriver app)
    {
        // tapEye(0) must open a DeposerScreen; any other screen fails the cast.
        app.tapEye(0);
        DeposerScreen screen = (DeposerScreen)app.top();
        ((EditText)app.find(R.id.login_user)).setText("medecin");
        ((EditText)app.find(R.id.login_password)).setText("radio");
        app.click(app.find(R.id.login_login));
        app.settle();
        // The login counts as passed only when the composer page is shown.
        assertTrue(app.find(R.id.composer_validate).isShown());
        return screen;
    }
}
