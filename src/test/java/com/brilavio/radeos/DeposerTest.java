/*
 * Drives case submission end to end against the backend. toPhotos logs in, picks two diagnoses
 * through MaladiesPopup and fills the patient page; toConfirm then adds one commented photo and
 * reaches ConfirmPage. The tests check the enabling rules, the alerts, the upload, the cancel and
 * the read-back through Server and HTTP. Every asynchronous result goes into an AtomicReference
 * that app.until polls until it is set. Cases pile up on the backend from run to run, so newest
 * picks the case with the highest id.
 */
package com.brilavio.radeos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavio.radeos.objects.Answer;
import com.brilavio.radeos.objects.Cas;
import com.brilavio.radeos.objects.CasDetails;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.objects.User;
import com.brilavio.radeos.pages.ConfirmPage;
import com.brilavio.radeos.popups.CommentPopup;
import com.brilavio.radeos.popups.MaladiesPopup;
import com.brilavio.radeos.screens.DeposerScreen;
import com.brilavio.radeos.screens.HomeScreen;
import com.brilavio.radeos.server.HTTP;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.Language;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kankan.wheel.widget.WheelView;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Case submission (deposer): cases go to maladie 13 (Ostéosarcome) with 12 as second diagnosis.
 */
@RunWith(RobolectricTestRunner.class)
public class DeposerTest
{
    @Test
    public void submitsACaseThatThenShowsAmongItsMaladiesCases() throws Exception
    {
        AppDriver app = AppDriver.start();
        // The nanoTime suffix makes the clinique text unique to this run. The assertion on the
        // newest case can then tell this submission apart from earlier ones on the same backend.
        String clinique = "Gonalgie " + System.nanoTime();
        toConfirm(app, clinique);

        // The confirmation page shows the first diagnosis, maladie 13, by name.
        assertTrue(app.texts().contains("Ostéosarcome"));
        // The first gallery cell opens the preview. Its web view content must carry the photo's
        // comment. Back then returns to the confirmation page before OK is pressed.
        app.click(((ViewGroup) app.find(R.id.gallery_list)).getChildAt(0));
        assertTrue(shadowOf((WebView) app.find(R.id.preview_info)).getLastLoadDataWithBaseURL().data.contains("Coupe frontale"));
        app.back();
        app.click(app.find(R.id.confirm_ok));
        // After OK the app returns to HomeScreen, and only then is the case read back from the
        // backend.
        app.until(() -> app.top() instanceof HomeScreen);

        // The title joins the first diagnosis with the sex and the age of 40 that toPhotos set.
        CasDetails details = newest(app, Maladie.find(maladies(app), 13));
        assertEquals("Ostéosarcome chez un homme de 40 ans", details.title);
        assertEquals(clinique, details.clinique);
        assertEquals("Lyse métaphysaire", details.diagnostique);
        assertArrayEquals(new String[] {"Coupe frontale"}, details.comments);
        // Exactly one photo was uploaded by toConfirm, so exactly one small image is expected.
        assertEquals(1, details.smalls.length);
    }

    @Test
    public void cancelDeletesTheUploadedPhotos() throws Exception
    {
        AppDriver app = AppDriver.start();
        ConfirmPage confirm = toConfirm(app, "Annulé");
        // _remotes is private to ConfirmPage, so it is read by reflection. Entry 0 is the server
        // name of the single uploaded photo.
        String remote = ((String[]) FieldUtils.readField(confirm, "_remotes", true))[0];

        app.click(app.find(R.id.confirm_cancel));
        app.until(() -> app.top() instanceof HomeScreen);

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("json", new JSONObject().put("imageName", remote).toString());
        // A non-empty name guarantees that the false below comes from a real image name rather
        // than from asking to delete nothing.
        assertFalse(remote.isEmpty());
        // Asking the delete endpoint to delete the same name again must answer false, which the
        // test takes to mean the cancel already removed it.
        assertFalse(HTTP.POST(app.activity.getString(R.string.server_delete), post).getBoolean("deleted"));
    }

    @Test
    public void loginAndPatientRules()
    {
        AppDriver app = AppDriver.start();
        // Eye 0 leads to the login page. The login button stays disabled until both the user and
        // the password fields hold text.
        app.tapEye(0);
        View login = app.find(R.id.login_login);
        assertFalse(login.isEnabled());
        type(app, R.id.login_user, "medecin");
        assertFalse(login.isEnabled());
        type(app, R.id.login_password, "scanner");
        assertTrue(login.isEnabled());
        // The wrong password draws the login_invalid alert, and the login page stays on screen.
        app.click(login);
        app.settle();
        assertEquals(Language.getString(R.string.login_invalid), alert());
        assertTrue(login.isShown());

        type(app, R.id.login_password, "radio");
        app.click(login);
        // A valid login loads the composer asynchronously. The test waits for the first diagnosis
        // row and then lets pending work settle.
        app.until(() -> app.find(R.id.composer_diag1) != null);
        app.settle();
        // Validate becomes enabled once the first diagnosis is chosen; the second diagnosis is not
        // required.
        assertFalse(app.find(R.id.composer_validate).isEnabled());
        diagnose(app, R.id.composer_diag1, "Ostéosarcome");
        assertTrue(app.find(R.id.composer_validate).isEnabled());
        app.click(app.find(R.id.composer_validate));

        View validate = app.find(R.id.user_validate);
        assertFalse(validate.isEnabled());
        type(app, R.id.user_clinique, "Douleur");
        type(app, R.id.user_diagnostic, "Lyse");
        // Empty, -1 and 151 all keep validate disabled, while 150 and 0 enable it. The accepted
        // age range is therefore 0 to 150 inclusive, and clinique must also be non-empty.
        for (String age : new String[] {"", "-1", "151"})
        {
            type(app, R.id.user_ages, age);
            assertFalse(age, validate.isEnabled());
        }
        type(app, R.id.user_ages, "150");
        assertTrue(validate.isEnabled());
        type(app, R.id.user_clinique, "");
        assertFalse(validate.isEnabled());
        type(app, R.id.user_clinique, "Douleur");
        type(app, R.id.user_ages, "0");
        assertTrue(validate.isEnabled());

        // A non-numeric months value still leaves validate enabled, but pressing it shows
        // user_fill and the photos page never opens. Clearing the field lets the same press go
        // through.
        type(app, R.id.user_mons, "3x");
        app.click(validate);
        assertEquals(Language.getString(R.string.user_fill), alert());
        assertNull(app.find(R.id.photos_import));

        type(app, R.id.user_mons, "");
        app.click(validate);
        assertTrue(app.find(R.id.photos_import).isShown());
    }

    @Test
    public void photosAndCommentRules() throws Exception
    {
        AppDriver app = AppDriver.start();
        toPhotos(app, "Douleur");
        View clear = app.find(R.id.photos_clear);
        ListView list = app.find(R.id.photos_list);
        // With no photos, clear is disabled and validate answers with photos_required.
        assertFalse(clear.isEnabled());
        app.click(app.find(R.id.photos_validate));
        assertEquals(Language.getString(R.string.photos_required), alert());

        // 1601 by 1200 draws photos_too_big with the 1600 by 1200 limit. 1600 by 1201 is refused
        // as well, so width and height are capped separately. Exactly 1600 by 1200 is accepted.
        pick(app, 1601, 1200);
        assertEquals(Language.getString(R.string.photos_too_big, 1600, 1200), alert());
        pick(app, 1600, 1201);
        assertEquals(0, list.getAdapter().getCount());
        pick(app, 1600, 1200);
        pick(app, 64, 48);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(clear.isEnabled());
        // Two photos without comments still draw photos_required, so every photo needs a comment.
        // Uncommented rows show the photos_comment placeholder.
        app.click(app.find(R.id.photos_validate));
        assertEquals(Language.getString(R.string.photos_required), alert());
        assertEquals(Language.getString(R.string.photos_comment), ((TextView) row(app, 1).findViewById(R.id.photo_comment)).getText().toString());

        // Tapping a row opens CommentPopup, whose OK button is enabled only while the text is
        // non-empty.
        app.click(row(app, 1));
        assertTrue(app.top() instanceof CommentPopup);
        View ok = app.find(R.id.comment_ok);
        assertFalse(ok.isEnabled());
        type(app, R.id.comment_text, "Profil");
        assertTrue(ok.isEnabled());
        type(app, R.id.comment_text, "");
        assertFalse(ok.isEnabled());
        type(app, R.id.comment_text, "Profil");
        app.click(ok);
        assertTrue(app.top() instanceof DeposerScreen);
        assertEquals("Profil", ((TextView) row(app, 1).findViewById(R.id.photo_comment)).getText().toString());

        // Deleting row 0 moves the commented photo up to position 0, and its comment travels with
        // it.
        app.click(row(app, 0).findViewById(R.id.photo_delete));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Profil", ((TextView) row(app, 0).findViewById(R.id.photo_comment)).getText().toString());
        app.click(clear);
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(clear.isEnabled());

        // With activity checking on, starting an activity that nothing resolves throws. The import
        // shows photos_inavailable in that case instead of crashing.
        shadowOf(app.activity.getApplication()).checkActivities(true);
        app.click(app.find(R.id.photos_import));
        assertEquals(Language.getString(R.string.photos_inavailable), alert());
    }

    @Test
    public void createCasPairsPhotosWithCommentsAndReloadsTheMaladies() throws Exception
    {
        AppDriver app = AppDriver.start();
        Maladie osteo = Maladie.find(maladies(app), 13);
        // Three local PNGs are uploaded but only two comments are passed to createCas. The
        // assertions below show that only the first two remote names end up in the case.
        String[] locals = {png(8, 8).getPath(), png(9, 9).getPath(), png(10, 10).getPath()};
        AtomicReference<String[]> remotes = new AtomicReference<String[]>();
        Server.uploadPhotos(app.activity, 7, locals, remotes::set);
        app.until(() -> remotes.get() != null);

        // The case is filed under maladie 13, with maladie 12 as the second diagnosis.
        Answer answer = new Answer(-1);
        answer.idmal1 = 13;
        answer.idmal2 = 12;
        User user = new User();
        user.ages = 9;
        user.clinique = "Tuméfaction";
        user.diagnostic = "Ostéolyse";
        AtomicReference<Boolean> created = new AtomicReference<Boolean>();
        Server.createCas(app.activity, 7, osteo, answer, user, remotes.get(), new String[] {"Face", "Profil"}, () -> created.set(true));
        app.until(() -> created.get() != null);

        AtomicReference<Maladie[]> reloaded = new AtomicReference<Maladie[]>();
        Server.loadMaladies(app.activity, reloaded::set);
        // The callback does not run inside loadMaladies itself. It arrives later, which is why the
        // test polls for it.
        assertNull(reloaded.get());
        app.until(() -> reloaded.get() != null);
        // Reloading shows maladie 13's case count one higher than before the createCas call.
        assertEquals(osteo.count + 1, Maladie.find(reloaded.get(), 13).count);

        CasDetails details = newest(app, osteo);
        assertEquals("Ostéolyse", details.diagnostique);
        assertArrayEquals(new String[] {"Face", "Profil"}, details.comments);
        // The small image names are the remote names with the sm_ prefix, in upload order.
        assertArrayEquals(new String[] {"sm_" + remotes.get()[0], "sm_" + remotes.get()[1]}, details.smalls);

        // The photos are that case's now: the backend refuses them to another, and that is no case.
        AtomicReference<Boolean> again = new AtomicReference<Boolean>();
        Server.createCas(app.activity, 7, osteo, answer, user, remotes.get(), new String[] {"Face", "Profil"}, () -> again.set(true));
        app.settle();
        // The refused create surfaces as the generic error_no_internet alert, and the success
        // callback never runs.
        assertEquals(app.activity.getString(R.string.error_no_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(again.get());
    }

    /**
     * From home through login, the two diagnoses and the patient to the photos page.
     */
    private static void toPhotos(AppDriver app, String clinique)
    {
        app.tapEye(0);
        type(app, R.id.login_user, "medecin");
        type(app, R.id.login_password, "radio");
        app.click(app.find(R.id.login_login));
        app.until(() -> app.find(R.id.composer_diag1) != null);
        // Settling after the composer appears lets its asynchronous loading finish before the
        // diagnosis rows are used.
        app.settle();
        diagnose(app, R.id.composer_diag1, "Ostéosarcome");
        diagnose(app, R.id.composer_diag2, "Fracture du scaphoïde");
        app.click(app.find(R.id.composer_validate));
        // Together with the age of 40, this click gives the homme de 40 ans that the first test
        // expects in the case title.
        app.click(app.find(R.id.user_sex));
        type(app, R.id.user_ages, "40");
        type(app, R.id.user_clinique, clinique);
        type(app, R.id.user_diagnostic, "Lyse métaphysaire");
        app.click(app.find(R.id.user_validate));
    }

    /**
     * On to the confirmation with one photo commented "Coupe frontale", uploaded.
     */
    private static ConfirmPage toConfirm(AppDriver app, String clinique) throws Exception
    {
        toPhotos(app, clinique);
        pick(app, 64, 48);
        app.click(row(app, 0));
        type(app, R.id.comment_text, "Coupe frontale");
        app.click(app.find(R.id.comment_ok));
        app.click(app.find(R.id.photos_validate));
        app.until(() -> app.find(R.id.confirm_ok) != null);
        app.settle();
        ViewGroup pages = app.find(R.id.deposer_content);
        // The pages stack inside deposer_content, so the confirmation page is the last child.
        return (ConfirmPage) pages.getChildAt(pages.getChildCount() - 1);
    }

    /**
     * Searches the popup for the name and selects wheel index 1. The final assertion checks that
     * the row then displays exactly that name.
     */
    private static void diagnose(AppDriver app, int row, String name)
    {
        app.click(app.find(row).findViewById(R.id.answer_button));
        assertTrue(app.top() instanceof MaladiesPopup);
        type(app, R.id.search_edit, name);
        ((WheelView) app.find(R.id.maladies_list)).setCurrentItem(1);
        app.click(app.find(R.id.maladies_validate));
        assertEquals(name, ((TextView) app.find(row).findViewById(R.id.answer_value)).getText().toString());
    }

    private static void type(AppDriver app, int id, String text)
    {
        ((EditText) app.find(id)).setText(text);
    }

    /**
     * Dismissing after reading keeps a later call from returning the same dialog's message again.
     */
    private static String alert()
    {
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return message;
    }

    /**
     * Writes a solid-color PNG of the given size to a temporary file, which is deleted when the
     * JVM exits.
     */
    private static File png(int width, int height) throws Exception
    {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        try (FileOutputStream output = new FileOutputStream(file))
        {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40, 90, 160));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        return file;
    }

    /**
     * Imports through the picker a PNG of that size, the activity paused and resumed around it.
     */
    private static void pick(AppDriver app, int width, int height) throws Exception
    {
        app.click(app.find(R.id.photos_import));
        // Pausing, stopping and restarting the activity mimics leaving for the picker.
        // receiveResult then hands back RESULT_OK with the file Uri for the intent the import
        // started. Resuming and passing 100 ms lets the import finish.
        app.controller.pause().stop().restart();
        ShadowActivity activity = shadowOf(app.activity);
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(width, height))));
        app.controller.resume();
        app.pass(Duration.ofMillis(100));
    }

    private static View row(AppDriver app, int index)
    {
        // Passing time first lets the list lay out its children. getChildAt counts only the rows
        // currently shown, not adapter positions.
        app.pass(Duration.ofMillis(100));
        return ((ListView) app.find(R.id.photos_list)).getChildAt(index);
    }

    private static Maladie[] maladies(AppDriver app)
    {
        AtomicReference<Maladie[]> result = new AtomicReference<Maladie[]>();
        Server.loadMaladies(app.activity, result::set);
        app.until(() -> result.get() != null);
        return result.get();
    }

    /**
     * The details of the maladie's newest case, as the backend serves them.
     */
    private static CasDetails newest(AppDriver app, Maladie maladie)
    {
        AtomicReference<Cas[]> cases = new AtomicReference<Cas[]>();
        Server.loadCases(app.activity, maladie, (list, lesson) -> cases.set(list));
        app.until(() -> cases.get() != null);
        // If the maladie has no cases, id stays 0 and details are requested for id 0.
        int id = 0;
        for (Cas cas : cases.get())
        {
            id = Math.max(id, cas.id);
        }
        AtomicReference<CasDetails> details = new AtomicReference<CasDetails>();
        Server.loadCasDetails(app.activity, id, (result, lesson) -> details.set(result));
        app.until(() -> details.get() != null);
        return details.get();
    }
}
