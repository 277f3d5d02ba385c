/*
 * Shows the scored outcome of a completed question set and lets the user browse each question's
 * expected and chosen diagnoses. The constructor scores every question at once with
 * calculateResult, which passes each question/answer pair through calculatePoints and its
 * rotations of calculateOrderedPoints. It shows the average on two smiley widgets and a percentage
 * label. A wheel selects the question index in _current, and reloadResults resolves ids against
 * the diagnosis list that Server.loadMaladies delivers later, so nothing is drawn until that
 * callback runs.
 */
package com.brilavio.radeos.pages;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.Answer;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.objects.Question;
import com.brilavio.radeos.screens.DetailsScreen;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.Language;
import com.brilavio.radeos.views.AnswerRowWidget;
import com.brilavio.radeos.views.SmileWidget;
import com.brilavio.radeos.views.TitleWidget;

import junit.framework.Assert;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ResultsPage extends BasePage implements View.OnClickListener {
    /**
     * Parallel arrays of equal length: entry i of _answers is scored and displayed against entry i
     * of _questions.
     */
    private final Question[] _questions;
    private final Answer[] _answers;

    private final TitleWidget _nomer;
    private final AnswerRowWidget _answ1;
    private final AnswerRowWidget _answ2;
    private final AnswerRowWidget _answ3;
    private final AnswerRowWidget _good1;
    private final AnswerRowWidget _good2;
    private final AnswerRowWidget _good3;
    /**
     * Zero-based index of the question on screen; the wheel's item index maps to it directly while
     * its labels start at 1.
     */
    private int _current;
    /**
     * Stays null until the server callback stores the list, and reloadResults returns early while
     * it is null.
     */
    private Maladie[] _maladies;

    public ResultsPage(Context context, Question[] questions, Answer[] answers) {
        super(context, R.layout.results_page);

        Assert.assertEquals(questions.length, answers.length);
        _questions = questions;
        _answers = answers;

        final View visu = findViewById(R.id.results_visualise);
        visu.setOnClickListener(this);
        _nomer = (TitleWidget) findViewById(R.id.results_question);
        _answ1 = (AnswerRowWidget) findViewById(R.id.results_ans1);
        _answ2 = (AnswerRowWidget) findViewById(R.id.results_ans2);
        _answ3 = (AnswerRowWidget) findViewById(R.id.results_ans3);
        // The answer rows only display diagnoses here, so both sets are disabled.
        _answ1.setEnabled(false);
        _answ2.setEnabled(false);
        _answ3.setEnabled(false);
        _good1 = (AnswerRowWidget) findViewById(R.id.results_valid1);
        _good2 = (AnswerRowWidget) findViewById(R.id.results_valid2);
        _good3 = (AnswerRowWidget) findViewById(R.id.results_valid3);
        _good1.setEnabled(false);
        _good2.setEnabled(false);
        _good3.setEnabled(false);
        // The score is computed once, before any diagnosis data arrives, because it compares raw
        // ids only; the label truncates it with an int cast.
        final float points = calculateResult(_questions, _answers);
        ((SmileWidget)findViewById(R.id.results_left)).setSmile(points);
        ((SmileWidget)findViewById(R.id.results_right)).setSmile(points);
        ((TextView) findViewById(R.id.results_percents)).setText(Language.getString(R.string.results_exact, (int)points));

        final WheelView nomer = (WheelView) findViewById(R.id.results_nomer);
        // With a single question the wheel is hidden and _current keeps the 0 set by the load
        // callback.
        if (1 == _questions.length) {
            nomer.setVisibility(View.GONE);
        } else {
            nomer.setVisibleItems(5);
            nomer.setViewAdapter(new NumericWheelAdapter(getContext(), 1, _questions.length));
            nomer.setCurrentItem(0);
            nomer.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    _current = newValue;
                    if (_current < 0)
                        _current = 0;
                    else if (_current >= _questions.length)
                        _current = _questions.length + 1;
                    reloadResults();
                }
            });
        }

        // The diagnosis list arrives asynchronously; the callback stores it, rewinds to the first
        // question and draws it.
        Server.loadMaladies(context, new Server.MaladiesLoaded() {
            @Override
            public void maladiesLoaded(Maladie[] maladies) {
                _maladies = maladies;
                _current = 0;

                reloadResults();
            }
        });
    }

    private void reloadResults() {
        if (_maladies == null)
            return;
        // An index outside the question array leaves the rows as they were.
        if (_current < 0 || _current >= _questions.length)
            return;
        _nomer.setText(Language.getString(R.string.results_question, _current + 1));

        // The upper rows show the question's ids and the lower rows the answer's ids; any id that
        // Maladie.find does not resolve hides its row.
        Question question = _questions[_current];
        Maladie mal1 = Maladie.find(_maladies, question.idmal1);
        Maladie mal2 = Maladie.find(_maladies, question.idmal2);
        Maladie mal3 = Maladie.find(_maladies, question.idmal3);
        _good1.setMaladie(mal1);
        _good1.setVisibility(mal1 == null ? View.GONE : View.VISIBLE);
        _good2.setMaladie(mal2);
        _good2.setVisibility(mal2 == null ? View.GONE : View.VISIBLE);
        _good3.setMaladie(mal3);
        _good3.setVisibility(mal3 == null ? View.GONE : View.VISIBLE);

        Answer answer = _answers[_current];
        mal1 = Maladie.find(_maladies, answer.idmal1);
        mal2 = Maladie.find(_maladies, answer.idmal2);
        mal3 = Maladie.find(_maladies, answer.idmal3);
        _answ1.setMaladie(mal1);
        _answ1.setVisibility(mal1 == null ? View.GONE : View.VISIBLE);
        _answ2.setMaladie(mal2);
        _answ2.setVisibility(mal2 == null ? View.GONE : View.VISIBLE);
        _answ3.setMaladie(mal3);
        _answ3.setVisibility(mal3 == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Opens the details screen for the question currently selected on the wheel.
        Question question = _questions[_current];

        showScreen(new DetailsScreen(getContext(), question.id));
    }

    private static int calculateOrderedPoints(int idmal1, int idmal2, int idmal3, int good1, int good2, int good3) {
        // Duplicate picks are zeroed so they cannot match twice: question (5,7,0) with answer
        // (5,9,5) makes good3 0, so has3 is false and the score is 50 rather than 75.
        if (good1 == good2)
            good2 = 0;
        if (good1 == good3)
            good3 = 0;
        if (good2 == good3)
            good3 = 0;

        // One expected id: 100 if the answer's first slot holds it, 50 if the second or third
        // does.
        if (idmal1 != 0 && idmal2 == 0 && idmal3 == 0) {
            boolean has1 = idmal1 == good1;
            boolean has2 = idmal1 == good2;
            boolean has3 = idmal1 == good3;
            if (has1)
                return 100;
            else if (has2 || has3)
                return 50;
            else
                return 0;
        } else if (idmal1 != 0 && idmal2 != 0 && idmal3 == 0) {
            // Two expected ids: has1 and has2 test the first two answer slots and has3 the third.
            // For example, question (5,7,0) with answer (5,9,7) gives has1 and has3, so 75.
            boolean has1 = idmal1 == good1 || idmal1 == good2;
            boolean has2 = idmal2 == good1 || idmal2 == good2;
            boolean has3 = idmal1 == good3 || idmal2 == good3;
            if (has1 && has2)
                return 100;
            else if (has1 && has3 || has2 && has3)
                return 75;
            else if (has1 || has2)
                return 50;
            else if (has3)
                return 25;
            else
                return 0;
        } else if (idmal1 != 0 && idmal2 != 0 && idmal3 != 0) {
            // Three expected ids: slot order is ignored, and each id found anywhere in the answer
            // adds about a third.
            boolean has1 = idmal1 == good1 || idmal1 == good2 || idmal1 == good3;
            boolean has2 = idmal2 == good1 || idmal2 == good2 || idmal2 == good3;
            boolean has3 = idmal3 == good1 || idmal3 == good2 || idmal3 == good3;

            if (has1 && has2 && has3)
                return 100;
            else if (has1 && has2 || has2 && has3 || has3 && has1)
                return 66;
            else if (has1 || has2 || has3)
                return 33;
            else
                return 0;
        }
        // Other patterns, such as a zero first id, score 0 here; calculatePoints rotates the slots
        // so that they still reach a branch.
        return 0;
    }

    /**
     * The question's ids are passed as idmal and the answer's as good, and both are rotated
     * together. For example, question (0,5,0) only scores in the second rotation, where it becomes
     * (5,0,0) matched against the answer's second slot first.
     */
    private static int calculatePoints(int idmal1, int idmal2, int idmal3, int good1, int good2, int good3) {
        int result1 = calculateOrderedPoints(idmal1, idmal2, idmal3, good1, good2, good3);
        int result2 = calculateOrderedPoints(idmal2, idmal3, idmal1, good2, good3, good1);
        int result3 = calculateOrderedPoints(idmal3, idmal1, idmal2, good3, good1, good2);
        return Math.max(Math.max(result1, result2), result3);
    }

    private static float calculateResult(Question[] questions, Answer[] answers) {
        Assert.assertEquals(questions.length, answers.length);

        int all = 0;
        for (int i = 0; i < questions.length; ++i) {
            Question question = questions[i];
            Answer answer = answers[i];

            all += calculatePoints(question.idmal1, question.idmal2, question.idmal3, answer.idmal1, answer.idmal2, answer.idmal3);
        }
        // Integer division happens before the float conversion, so the fraction is dropped: scores
        // 100 and 66 give 166 / 2 = 83.
        return all / questions.length;
    }
}
