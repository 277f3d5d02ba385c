/*
 * Robolectric tests of the quiz and hot-case flows against the running backend: choosing a count
 * and categories, answering through the maladies popup, scoring on the results page and opening a
 * case's details. Helpers reach views through find, which looks in the top popup or in the visible
 * page of the top screen's page stack. Requests are checked by scanning the app's log under the
 * tag "SERVER". Scoring and setup are also tested on ResultsPage and QuizzPage built outside any
 * screen. Server loads are awaited with until, so that no load is left pending when a test ends.
 */
package com.brilavio.radeos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavio.radeos.objects.Answer;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.objects.Question;
import com.brilavio.radeos.pages.QuizzPage;
import com.brilavio.radeos.pages.ResultsPage;
import com.brilavio.radeos.popups.MaladiesPopup;
import com.brilavio.radeos.screens.DetailsScreen;
import com.brilavio.radeos.screens.HomeScreen;
import com.brilavio.radeos.screens.HotCaseScreen;
import com.brilavio.radeos.screens.QuizzScreen;
import com.brilavio.radeos.server.Server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest
{
    @Test
    public void quizFromTheEyeToResultsAndCase()
    {
        AppDriver app = AppDriver.start();
        app.tapEye(1);
        assertTrue(app.top() instanceof QuizzScreen);
        // Wheel row 0 holds "5" (see the setup test), so five questions are asked.
        pick(app, find(app, R.id.setup_count), 0);
        ViewGroup categories = find(app, R.id.categories_list);
        // A category row's index plus one is the category sent: rows 2 and 3 give 3 and 4, as rows
        // 2 and 6 give 3 and 7 in the setup test.
        app.click(categories.getChildAt(2));
        app.click(categories.getChildAt(3));
        app.click(find(app, R.id.setup_validate));
        app.settle();
        // The logged cat_questions request must carry numQuestion 5 and the category string "3,4".
        assertTrue(request("_question").matches("(?s).*/cat_questions.*\"numQuestion\":5.*") && request("_question").contains("\"3,4\""));

        // Categories 3 and 4 hold six cases; the newest five are asked:
        // 109 [7], 101 [3], 103 [4, 5], 108 [6], 102 [3].
        for (int index = 1; index <= 5; index++)
        {
            assertEquals("Question " + index + " sur 5", text(app, R.id.question_title));
            View validate = find(app, R.id.question_validate);
            // Validate stays disabled until a diagnosis is chosen.
            assertFalse(validate.isEnabled());
            if (index == 1)
            {
                assertTrue(text(app, R.id.question_info).startsWith("Homme de 55 ans, hypertendu"));
                // Row 0 of the maladies wheel is always the blank row, so row 1 is the first
                // match. The upper-case search still finds the dissection, so matching ignores
                // case, as the 100 scored for this question shows.
                answer(app, R.id.question_diag, "DISSECT", 1);
                app.click(find(app, R.id.maladies_validate));
                // Empty search, blank row 0: the maladie already chosen as diagnosis must be
                // absent, and validating the blank leaves the first differential empty.
                answer(app, R.id.question_diff1, "", 0);
                assertFalse(rows(find(app, R.id.maladies_list)).contains("Dissection aortique"));
                app.click(find(app, R.id.maladies_validate));
                assertEquals("", value(app, R.id.question_diff1));
            }
            else
            {
                // "pneumoth" leaves only Pneumothorax, the maladie 3 expected for cases 101 and
                // 102, so the other three questions of this run score 0.
                answer(app, R.id.question_diag, "pneumoth", 1);
                app.click(find(app, R.id.maladies_validate));
            }
            // Checked on the third question, case 103, whose two expected diagnoses are reflected
            // in the labels of the three answer rows.
            if (index == 3)
            {
                assertEquals(Arrays.asList("Diagnostic 1", "Diagnostic 2", "Diagnostic différentiel"),
                        Arrays.asList(label(app, R.id.question_diag), label(app, R.id.question_diff1), label(app, R.id.question_diff2)));
            }
            assertTrue(validate.isEnabled());
            app.click(validate);
        }

        // 100 + 100 + 0 + 0 + 100 over five questions.
        assertTrue(find(app, R.id.results_percents).isShown());
        // 300 points over 5 questions gives 60.
        assertEquals("60 % de réponses exactes", text(app, R.id.results_percents));
        // The face image is checked by the resource id it was created from.
        assertEquals(R.drawable.smile2, shadowOf(((ImageView)find(app, R.id.results_left)).getDrawable()).getCreatedFromResId());
        assertEquals("Dissection aortique", value(app, R.id.results_valid1));
        // Rows of the question wheel are zero based, so row 2 is question 3.
        pick(app, find(app, R.id.results_nomer), 2);
        assertEquals("Question 3", text(app, R.id.results_question));
        // For case 103, valid1 and valid2 are its expected maladies 4 and 5, and ans1 is the
        // Pneumothorax given. With no third expected and no second given, those rows must be
        // hidden.
        assertEquals(Arrays.asList("Embolie pulmonaire", "Pneumopathie franche lobaire aiguë", "Pneumothorax"),
                Arrays.asList(value(app, R.id.results_valid1), value(app, R.id.results_valid2), value(app, R.id.results_ans1)));
        assertFalse(find(app, R.id.results_valid3).isShown() || find(app, R.id.results_ans2).isShown());

        app.click(find(app, R.id.results_visualise));
        app.settle();
        assertTrue(app.top() instanceof DetailsScreen);
        assertTrue(app.texts().contains("Embolie pulmonaire"));
        // The details are asked for case 103, the question last shown in the results.
        assertTrue(request("get_details").contains("\"idcas\":103"));
    }

    @Test
    public void hotCaseFromTheEyeToResults()
    {
        AppDriver app = AppDriver.start();
        app.tapEye(2);
        assertTrue(app.top() instanceof HotCaseScreen);
        app.settle();
        // A single question is titled "Question", without "n sur m".
        assertEquals("Question", text(app, R.id.question_title));
        assertTrue(request("_question").contains("/one_question"));

        // No case of the data or of those the other tests create has maladie 2.
        answer(app, R.id.question_diag, "ischémique", 1);
        app.click(find(app, R.id.maladies_validate));
        app.click(find(app, R.id.question_validate));

        assertEquals("0 % de réponses exactes", text(app, R.id.results_percents));
        // With only one question there is no wheel to choose among questions.
        assertFalse(find(app, R.id.results_nomer).isShown());
        assertEquals("Accident vasculaire cérébral ischémique", value(app, R.id.results_ans1));
        // Only non-empty is checked, since which case comes first depends on the data and on the
        // cases other tests have created.
        assertFalse(value(app, R.id.results_valid1).isEmpty());
    }

    @Test
    public void noQuestionShowsAnErrorThenHotCaseClosesAndQuizKeepsItsSetup() throws Exception
    {
        AppDriver app = AppDriver.start();
        // A data file of "{}" gives a backend with no users, maladies or cases, because the
        // constructor takes missing arrays as empty.
        File empty = File.createTempFile("empty", ".json");
        empty.deleteOnExit();
        Files.writeString(empty.toPath(), "{}");
        // The default server must go first: a second server on the same port fails to bind in
        // start.
        Backend.stopDefault();
        Backend backend = new Backend(Backend.PORT, empty.getPath());
        backend.start();
        try
        {
            app.tapEye(2);
            app.settle();

            // An empty hot case list reports hotcase_unavailable and falls back to home.
            assertEquals(app.activity.getString(R.string.hotcase_unavailable), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertTrue(app.top() instanceof HomeScreen);

            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            app.tapEye(1);
            // Validated with the default setup, the empty answer brings the setup help, and the
            // quiz screen keeps its setup page.
            app.click(find(app, R.id.setup_validate));
            app.settle();
            assertEquals(app.activity.getString(R.string.setup_help), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertTrue(app.top() instanceof QuizzScreen && find(app, R.id.setup_validate).isShown());
        }
        finally
        {
            // Stops the empty backend; ensureRunning then starts the default one again, since
            // stopDefault left none.
            backend.stop();
            Backend.ensureRunning();
        }
    }

    @Test
    public void resultsScoreEachQuestionThenAverage()
    {
        AppDriver app = AppDriver.start();
        maladies(app);
        // One expected diagnosis: first, later, missing.
        assertEquals(100, score(app, 4, 0, 0, 4, 0, 0));
        // One expected, given second: 50. Given third (next line): also 50.
        assertEquals(50, score(app, 4, 0, 0, 9, 4, 0));
        assertEquals(50, score(app, 4, 0, 0, 9, 0, 4));
        assertEquals(0, score(app, 4, 0, 0, 9, 0, 0));
        // Two: in any order, one and the other in third place, one, only in third place, none.
        assertEquals(100, score(app, 4, 9, 0, 9, 4, 0));
        // Two expected: 4 among the first two places earns 50, while 9, only in third place, earns
        // 25, making 75. The next two lines show each half alone.
        assertEquals(75, score(app, 4, 9, 0, 4, 2, 9));
        assertEquals(50, score(app, 4, 9, 0, 2, 4, 0));
        assertEquals(25, score(app, 4, 9, 0, 2, 3, 4));
        assertEquals(0, score(app, 4, 9, 0, 2, 3, 5));
        // A repeated id counts once.
        assertEquals(50, score(app, 4, 9, 0, 4, 0, 4));
        // Three: order free, a third each.
        assertEquals(100, score(app, 4, 9, 1, 1, 4, 9));
        // Two of three found gives 66.67, cut to 66, and one of three gives 33.
        assertEquals(66, score(app, 4, 9, 1, 4, 9, 0));
        assertEquals(33, score(app, 4, 9, 1, 0, 0, 9));
        assertEquals(0, score(app, 4, 9, 1, 2, 3, 5));
        // A leading gap is rotated away.
        assertEquals(100, score(app, 0, 7, 0, 0, 7, 0));
        assertEquals(50, score(app, 0, 7, 0, 7, 0, 0));
        // The average over questions, whole percents.
        assertEquals(50, score(app, 4, 0, 0, 4, 0, 0, 4, 0, 0, 9, 4, 0, 4, 0, 0, 9, 0, 0));
        // Per question 100, 100 and 0; 200 over 3 is 66.67, cut to 66, as the whole percent shows.
        assertEquals(66, score(app, 4, 0, 0, 4, 0, 0, 4, 9, 1, 1, 4, 9, 4, 0, 0, 0, 0, 0));
    }

    @Test
    public void setupCountAndCategoriesChooseTheQuestionsRequest()
    {
        AppDriver app = AppDriver.start();
        List<String> setups = new ArrayList<String>();
        // The page is built alone with a listener that records each validate as the count followed
        // by the category array.
        QuizzPage page = new QuizzPage(app.activity, (count, categories) -> setups.add(count + Arrays.toString(categories)));
        ViewGroup categories = (ViewGroup)page.findViewById(R.id.categories_list);
        WheelView wheel = (WheelView)page.findViewById(R.id.setup_count);
        assertEquals(Arrays.asList("5", "10", "15", "20", "25", "30"), rows(wheel));
        // Picks rows 5, 0 and 3, giving 30, 5 and 20. The last pick stays for the category steps
        // below.
        for (int index : new int[] { 5, 0, 3 })
        {
            pick(app, wheel, index);
            app.click(page.findViewById(R.id.setup_validate));
        }
        // Category rows toggle: row 2 adds 3 and row 6 adds 7, giving "20[3, 7]"; clicking row 2
        // again removes 3, then row 6 removes 7.
        app.click(categories.getChildAt(2));
        app.click(categories.getChildAt(6));
        app.click(page.findViewById(R.id.setup_validate));
        app.click(categories.getChildAt(2));
        app.click(page.findViewById(R.id.setup_validate));
        app.click(categories.getChildAt(6));
        app.click(page.findViewById(R.id.setup_validate));
        assertEquals(Arrays.asList("30[]", "5[]", "20[]", "20[3, 7]", "20[7]", "20[]"), setups);

        // Asks for 10 but gets only the six cases of categories 3 and 4, since the count is a
        // maximum.
        Question[] questions = load(app, 10, 3, 4);
        assertTrue(request("_question").contains("/cat_questions") && request("_question").contains("\"CarMalFr\":\"3,4\""));
        int[] ids = new int[questions.length];
        for (int index = 0; index < ids.length; index++)
        {
            ids[index] = questions[index].id;
        }
        Arrays.sort(ids);
        assertEquals("[101, 102, 103, 104, 108, 109]", Arrays.toString(ids));
        // With no category the all_questions service is used and the full ten are returned.
        assertEquals(10, load(app, 10).length);
        assertTrue(request("_question").contains("/all_questions") && !request("_question").contains("CarMalFr"));
        // A count of 1 goes to one_question even when a category is given.
        assertEquals(1, load(app, 1, 5).length);
        assertTrue(request("_question").contains("/one_question"));
    }

    @Test
    public void maladiesPopupLeavesOutTheChosenAndMapsTheWheel()
    {
        AppDriver app = AppDriver.start();
        Maladie[] maladies = maladies(app);
        Maladie embolie = Maladie.find(maladies, 4);
        // The answer already holds maladies 3 and 8 (Pneumothorax and Appendicite aiguë), and both
        // must be left out of the wheel.
        Answer answer = new Answer(1);
        answer.idmal1 = 3;
        answer.idmal3 = 8;
        List<Maladie> chosen = new ArrayList<Maladie>();
        // Embolie is passed as the current maladie, so the wheel must start on it.
        app.activity.showPopup(new MaladiesPopup(app.activity, embolie, answer, chosen::add), null);
        app.settle();

        WheelView wheel = app.find(R.id.maladies_list);
        List<String> rows = rows(wheel);
        assertEquals("\u00A0", rows.get(0));
        // All maladies, less the two already chosen, plus the blank first row.
        assertEquals(maladies.length - 2 + 1, rows.size());
        assertFalse(rows.contains("Pneumothorax") || rows.contains("Appendicite aiguë"));
        assertEquals("Embolie pulmonaire", rows.get(wheel.getCurrentItem()));

        ((EditText)app.find(R.id.search_edit)).setText("pneumo");
        // The search keeps the blank row first. With Embolie filtered out, the current row falls
        // back to 0.
        assertEquals(Arrays.asList("\u00A0", "Pneumopathie franche lobaire aiguë"), rows(wheel));
        assertEquals(0, wheel.getCurrentItem());
        pick(app, wheel, 1);
        app.click(app.find(R.id.maladies_validate));
        // The callback receives the maladie of the picked row, id 5.
        assertEquals(5, chosen.get(0).id);
        assertFalse(app.top() instanceof MaladiesPopup);
    }

    /** Scores questions given as six ids each: expected three, then given three. */
    private static int score(AppDriver app, int... ids)
    {
        // Six ids make one question; ids past the last full group of six are ignored.
        Question[] questions = new Question[ids.length / 6];
        Answer[] answers = new Answer[questions.length];
        for (int index = 0; index < questions.length; index++)
        {
            int at = index * 6;
            // Expected ids go into the question and given ids into the answer. The two empty
            // string arrays leave the question with no text lists.
            questions[index] = new Question(index, "", ids[at], ids[at + 1], ids[at + 2], new String[0], new String[0]);
            answers[index] = new Answer(index);
            answers[index].idmal1 = ids[at + 3];
            answers[index].idmal2 = ids[at + 4];
            answers[index].idmal3 = ids[at + 5];
        }
        ResultsPage page = new ResultsPage(app.activity, questions, answers);
        String text = ((TextView)page.findViewById(R.id.results_percents)).getText().toString();
        // Parses the number before the first space, for example "60 % de réponses exactes" gives
        // 60.
        return Integer.parseInt(text.substring(0, text.indexOf(' ')));
    }

    /** Loads the maladies (then kept by Server), so that no load is left pending when a test ends. */
    private static Maladie[] maladies(AppDriver app)
    {
        // A one-element array lets the callback store the result; until keeps running the app
        // until the result is set.
        Maladie[][] loaded = new Maladie[1][];
        Server.loadMaladies(app.activity, maladies -> loaded[0] = maladies);
        app.until(() -> loaded[0] != null);
        return loaded[0];
    }

    private static Question[] load(AppDriver app, int count, int... categories)
    {
        Question[][] loaded = new Question[1][];
        Server.loadQuestions(app.activity, count, categories, questions -> loaded[0] = questions);
        app.until(() -> loaded[0] != null);
        return loaded[0];
    }

    /** The last request the app logged with this in its URL: its URL and parts. */
    private static String request(String part)
    {
        String request = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SERVER"))
        {
            // Keeps the last match. The pattern needs "==> " followed by non-space characters
            // containing the part, so the part must be in the URL. (?s) lets the message's later
            // lines match too. Null is returned when nothing matched.
            request = item.msg.matches("(?s).*==> \\S*" + part + ".*") ? item.msg : request;
        }
        return request;
    }

    /** Opens the row's maladies popup, searches and picks a wheel row; the popup stays open. */
    private static void answer(AppDriver app, int row, String search, int wheelRow)
    {
        app.click(find(app, row).findViewById(R.id.answer_button));
        assertTrue(app.top() instanceof MaladiesPopup);
        ((EditText)app.find(R.id.search_edit)).setText(search);
        pick(app, app.find(R.id.maladies_list), wheelRow);
    }

    /** The view in the top popup, or in the shown page of the top screen's page stack. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(AppDriver app, int id)
    {
        View top = app.top();
        // The hot case screen keeps its pages in hotcase_content and other screens in
        // quizz_content. On a popup or on home both are absent, pages is null, and the loop is
        // skipped.
        ViewGroup pages = top.findViewById(top instanceof HotCaseScreen ? R.id.hotcase_content : R.id.quizz_content);
        // Scans from the last child, so the newest visible page wins over older ones.
        for (int index = (pages == null) ? -1 : pages.getChildCount() - 1; index >= 0; index--)
        {
            if (pages.getChildAt(index).getVisibility() == View.VISIBLE)
            {
                return (T)pages.getChildAt(index).findViewById(id);
            }
        }
        return (T)top.findViewById(id);
    }

    private static void pick(AppDriver app, WheelView wheel, int row)
    {
        // Clicks the row's view itself, in the same child list that rows reads.
        app.click(((ViewGroup)wheel.getChildAt(0)).getChildAt(row));
    }

    private static List<String> rows(WheelView wheel)
    {
        List<String> rows = new ArrayList<String>();
        ViewGroup list = (ViewGroup)wheel.getChildAt(0);
        for (int index = 0; index < list.getChildCount(); index++)
        {
            rows.add(((TextView)list.getChildAt(index)).getText().toString());
        }
        return rows;
    }

    /** The text of a TextView or of a TitleWidget. */
    private static String text(AppDriver app, int id)
    {
        View view = find(app, id);
        // A TitleWidget is not a TextView, so its title_text child is read instead.
        return ((TextView)(view instanceof TextView ? view : view.findViewById(R.id.title_text))).getText().toString();
    }

    private static String label(AppDriver app, int row)
    {
        return ((TextView)find(app, row).findViewById(R.id.answer_button)).getText().toString();
    }

    private static String value(AppDriver app, int row)
    {
        return ((TextView)find(app, row).findViewById(R.id.answer_value)).getText().toString();
    }
}
