/*
 * Checks the rules the library screens rely on: Maladie filtering and sorting, parsing of Cas,
 * CasDetails and LessonCard, and Server's string decoding. It also checks byte-order-mark skipping
 * and the image cache behind Server.findFile and Server.downloadImage. The download tests start
 * the backend with Backend.ensureRunning and reach Server's private cache folders by reflection.
 * They wait by idling the main looper so that download callbacks posted there can run.
 */
package com.brilavio.radeos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.brilavio.radeos.objects.Cas;
import com.brilavio.radeos.objects.CasDetails;
import com.brilavio.radeos.objects.LessonCard;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.server.UnicodeBOMInputStream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The rules the case library's jobs rest on: filtering, sorting, parsing, decoding, reading and
 * the image cache.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest
{
    /**
     * Day-month-year, the format of the Date strings in the JSON fixtures below.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * The fourth constructor argument is what filter's category matches: category 3 holds ids 2, 3
     * and 4.
     */
    private static final Maladie[] MALADIES = {
            new Maladie(1, "Sténose carotidienne", 2, 4), new Maladie(2, "Pneumothorax", 2, 3),
            new Maladie(3, "Embolie pulmonaire", 1, 3), new Maladie(4, "Pneumopathie", 0, 3),
            new Maladie(5, "Stenose biliaire", 0, 5) };

    @Test
    public void filterByCategoryTextWhateverCaseAndAccentsAndSkippedIds()
    {
        // With empty text and no category or skipped ids, filter returns the very same array
        // rather than a copy.
        assertSame(MALADIES, Maladie.filter(MALADIES, "", -1, -1, -1, -1));
        assertEquals("[2, 3, 4]", ids(Maladie.filter(MALADIES, null, 3, -1, -1, -1)));
        // STÉNOSE matches both Sténose and Stenose, so the search ignores case and accents.
        assertEquals("[1, 5]", ids(Maladie.filter(MALADIES, "STÉNOSE", -1, -1, -1, -1)));
        assertEquals("[2, 4]", ids(Maladie.filter(MALADIES, "pneumo", 3, -1, -1, -1)));
        // The first id after the category is skipped, so 4 drops out of [2, 4] and leaves [2].
        assertEquals("[2]", ids(Maladie.filter(MALADIES, "pneumo", 3, 4, -1, -1)));
        // Ids 2, 3 and 4 are skipped in turn, which leaves 1 and 5.
        assertEquals("[1, 5]", ids(Maladie.filter(MALADIES, null, -1, 2, 3, 4)));
    }

    @Test
    public void sortingComparesTheHashNotTheRawText()
    {
        Maladie[] maladies = { new Maladie(1, "Zona", 0, 1), new Maladie(2, "Échographie", 0, 1),
                new Maladie(3, "embolie", 0, 1), new Maladie(4, "abcès", 0, 1) };
        // The order ignores case and accents: abcès, Échographie, embolie, Zona.
        Arrays.sort(maladies);
        assertEquals("[4, 2, 3, 1]", ids(maladies));

        Cas[] cases = { new Cas(1, "Ulcère", null, 0, 0), new Cas(2, "éventration", null, 0, 0), new Cas(3, "Abcès", null, 0, 0) };
        Arrays.sort(cases);
        // Cases sort by diagnostic under the same rule: Abcès, éventration, Ulcère.
        assertEquals(Arrays.asList(3, 2, 1), Arrays.asList(cases[0].id, cases[1].id, cases[2].id));
    }

    @Test
    public void casesDropBadEntriesAndDefaultTheRest() throws Exception
    {
        Cas[] cases = Cas.fromJson(new JSONArray("[{\"Id\":1,\"Diagnostic\":\"a#004\\\\'b \",\"Date\":\"05-03-2014\",\"Note\":7.5,\"numVisits\":3},"
                + "5, {\"Diagnostic\":\"no id\"}, {\"Id\":2}, {\"Id\":3,\"Diagnostic\":\"bad\",\"Date\":\"2014/03/05\"},"
                + "{\"Id\":4,\"Diagnostic\":\"bare\"}]"));

        // The entries dropped are the bare number 5, the entry without an Id, the entry without a
        // Diagnostic, and id 3 with its slash-separated date. Only ids 1 and 4 remain.
        assertEquals(2, cases.length);
        // The diagnostic is decoded and trimmed as makeString does, so the trailing space is gone.
        assertEquals("a\n'b", cases[0].diagnostic);
        assertEquals(DATE.parse("05-03-2014"), cases[0].date);
        assertEquals(7.5, cases[0].rate, 0);
        assertEquals(3, cases[0].visits);
        assertEquals(4, cases[1].id);
        assertEquals(0, cases[1].visits);
        assertEquals(0, cases[1].rate, 0);
        // Id 4 has no Date and receives the parse time. The check compares days only, so the
        // milliseconds do not matter.
        assertEquals(DATE.format(new Date()), DATE.format(cases[1].date));
    }

    @Test
    public void detailsKeepImagesWithCommentAndUrlAndStripThePrefixForTheLargeOne() throws Exception
    {
        CasDetails details = CasDetails.fromJson(new JSONObject("{\"id\":9,\"maladie\":\"M\",\"Titre\":\"T\",\"clinique\":\"a<b\",\"nota\":6,"
                + "\"listImage\":[{\"comment\":\"x & y\",\"url\":\"sm_a.jpg\"},{\"comment\":\"c\",\"url\":\"b.jpg\"},"
                + "{\"comment\":\"no url\"},{\"url\":\"sm_no_comment.jpg\"}]}"));

        // Only images with both a comment and a url are kept, and each comment is HTML-escaped.
        assertArrayEquals(new String[] { "x &amp; y", "c" }, details.comments);
        assertArrayEquals(new String[] { "sm_a.jpg", "b.jpg" }, details.smalls);
        // The large name is the url with the sm_ prefix stripped; b.jpg has no prefix and stays as
        // it is.
        assertArrayEquals(new String[] { "a.jpg", "b.jpg" }, details.larges);
        assertEquals("a&lt;b", details.clinique);
        // A missing diagnostique becomes an empty string, and a missing visit count becomes 0.
        assertEquals("", details.diagnostique);
        assertEquals(0, details.visits);

        // Without a listImage, the arrays are empty. Without a Titre, the whole result is null,
        // and so is it when listImage holds a non-object.
        assertEquals(0, CasDetails.fromJson(new JSONObject("{\"id\":9,\"maladie\":\"M\",\"Titre\":\"T\"}")).larges.length);
        assertNull(CasDetails.fromJson(new JSONObject("{\"id\":9,\"maladie\":\"M\"}")));
        assertNull(CasDetails.fromJson(new JSONObject("{\"id\":9,\"maladie\":\"M\",\"Titre\":\"T\",\"listImage\":[3]}")));
    }

    @Test
    public void lessonCardIsNullWhenEmptyAndShowsOnlyItsSectionsInOrder() throws Exception
    {
        // When every section is empty or blank, there is no card at all.
        assertNull(LessonCard.fromJson(new JSONObject("{\"Def\":\"\",\"RX\":\" \"}")));

        LessonCard card = LessonCard.fromJson(new JSONObject("{\"Biologie\":\"B\",\"Clinique\":\"C\",\"US\":\"U\",\"Interv\":\"I\"}"));
        assertEquals("B", card.biologie);
        assertEquals("C", card.clinique);
        assertEquals("I", card.inter);
        // The HTML lists only the sections that are present, in a fixed order: Échographie,
        // Clinique, Biologie, then Radiologie interventionnelle. This order differs from the order
        // of the JSON keys.
        assertEquals("<h3>Échographie</h3><p>U</p><h3>Clinique</h3><p>C</p><h3>Biologie</h3><p>B</p>"
                + "<h3>Radiologie interventionnelle</h3><p>I</p>", card.toHtml());
    }

    @Test
    public void serverStringsDecodeTheBackendCodesThenEscapeForHtml()
    {
        // makeString trims the ends, drops the backslash before quotes, and turns the backend's #
        // codes and the HTML entities into plain characters.
        assertEquals("l'a \"b\"\n/\\&|'<i> garçon", Server.makeString(" l\\'a \\\"b\\\"#004#005#006#007#008&lt;i&gt; #009garcon\n"));
        assertEquals("a\\\nb", Server.makeString("a#006#004b"));
        // makeHtmlString escapes ampersands, angle brackets and quotes. It leaves an existing &lt;
        // as a single escape rather than &amp;lt;, and one code becomes <br/>.
        assertEquals("a &amp; &lt;b&gt;<br/>&quot;c&quot; &apos;d&apos;", Server.makeHtmlString("a & &lt;b>#004\"c\" #001d#001"));
    }

    @Test
    public void byteOrderMarkIsSkippedOnlyWhenThereAsHttpReadsTheBody() throws Exception
    {
        assertEquals("{\"a\":\"é\"}", readAsHttp("\uFEFF{\"a\":\"é\"}"));
        assertEquals("{\"a\":1}", readAsHttp("{\"a\":1}"));
        assertEquals("{}", readAsHttp("{}"));
        // Empty input has no line at all, so readLine gives null.
        assertNull(readAsHttp(""));
    }

    /**
     * The first line of this text sent as UTF-8, read the way HTTP reads a reply's body.
     */
    private static String readAsHttp(String text) throws Exception
    {
        InputStream body = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
        return new BufferedReader(new InputStreamReader(new UnicodeBOMInputStream(body).skipBOM())).readLine();
    }

    @Test
    public void findFileLooksAtThePathThenTheInternalThenTheExternalCache() throws Exception
    {
        // The backend must be running before anything is downloaded.
        Backend.ensureRunning();
        File internal = dir("INTERNAL_DIR");
        File external = dir("EXTERNAL_DIR");
        String name = "sm_c102_thorax.png";
        // Deleting both cached copies first ensures the download really fetches the image into the
        // internal folder.
        new File(internal, name).delete();
        new File(external, name).delete();
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals(new File(internal, name), download(activity, 102, name));
        assertEquals(new File(internal, name), download(activity, 102, name));

        File folder = Files.createTempDirectory("find").toFile();
        folder.deleteOnExit();
        File elsewhere = new File(folder, name);
        assertTrue(elsewhere.createNewFile());
        elsewhere.deleteOnExit();
        // A path that exists is returned as given.
        assertEquals(elsewhere, Server.findFile(elsewhere.getPath()));
        // Otherwise only the final name is looked up, so the folder part some/where/ is ignored.
        assertEquals(new File(internal, name), Server.findFile("some/where/" + name));

        File outside = new File(external, name);
        assertTrue(outside.createNewFile());
        // The internal copy wins over the external one. With only the external copy left, that
        // copy is found; with neither, the result is null.
        assertEquals(new File(internal, name), Server.findFile(name));
        assertTrue(new File(internal, name).delete());
        assertEquals(outside, Server.findFile(name));
        assertTrue(outside.delete());
        assertNull(Server.findFile(name));
    }

    @Test
    public void aMissingImageIsCancelledAndLeavesNoFile() throws Exception
    {
        Backend.ensureRunning();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A name the backend lacks ends in imageCancelled, and no file is left in either cache.
        assertNull(download(activity, 102, "sm_missing.png"));
        assertNull(Server.findFile("sm_missing.png"));
    }

    /**
     * What Server.downloadImage hands on: the local file, or null when the download was cancelled.
     */
    private static File download(Activity activity, int casid, String name) throws Exception
    {
        AtomicReference<Optional<File>> result = new AtomicReference<Optional<File>>();
        Server.downloadImage(activity, casid, name, new Server.ImageDownloaded()
        {
            @Override
            public void imageCancelled(String remote)
            {
                result.set(Optional.empty());
            }

            @Override
            public void imageDownloaded(String remote, File local)
            {
                result.set(Optional.of(local));
            }
        });
        // Waits up to ten seconds, idling the main looper every 20 ms. If neither callback
        // arrives, result stays null and the return line throws.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end)
        {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get().orElse(null);
    }

    private static File dir(String name) throws Exception
    {
        // INTERNAL_DIR and EXTERNAL_DIR are private static fields of Server, created here if they
        // are missing.
        Field field = Server.class.getDeclaredField(name);
        field.setAccessible(true);
        File dir = (File)field.get(null);
        dir.mkdirs();
        return dir;
    }

    private static String ids(Maladie[] maladies)
    {
        StringBuilder ids = new StringBuilder();
        for (Maladie maladie : maladies)
        {
            // Formats the ids like List.toString, for example [1, 5].
            ids.append(ids.length() == 0 ? "" : ", ").append(maladie.id);
        }
        return "[" + ids + "]";
    }
}
