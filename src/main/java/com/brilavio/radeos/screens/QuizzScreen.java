/*
 * Runs a quiz as a stack of full-size pages inside one layout: a setup page, then one question
 * page per loaded question, then a results page. The setup page reports a count and category ids,
 * which go to Server.loadQuestions. When questions arrive, one Answer is made per question with
 * the question's id, and the first question page is pushed. Each validated question pushes the
 * next page, with the stack depth choosing which one. Back pops the top page and shows the one
 * below, until only the setup page is left.
 */
package com.brilavio.radeos.screens;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.Answer;
import com.brilavio.radeos.objects.Question;
import com.brilavio.radeos.pages.QuestionPage;
import com.brilavio.radeos.pages.QuizzPage;
import com.brilavio.radeos.pages.ResultsPage;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.Alerts;
import com.brilavio.radeos.utils.Language;

import java.util.Stack;

public class QuizzScreen extends BaseScreen implements QuestionPage.Listener
{
    private final RelativeLayout _content;
    /**
     * Only the top page is visible. Since the setup page sits at the bottom, the size also gives
     * the number of the next question.
     */
    private final Stack<View> _childs = new Stack<View>();
    
    private Question[] _questions;
    private Answer[] _answers;

    public QuizzScreen(Context context)
    {
        super(context, R.layout.quizz_screen);
        
        _content = (RelativeLayout)findViewById(R.id.quizz_content);
        
        QuizzPage page = new QuizzPage(getContext(), new QuizzPage.Listener()
        {
            @Override
            public void setupCompleted(int nombre, int[] categories)
            {
                Server.loadQuestions(getContext(), nombre, categories, new Server.QuestionsLoaded()
                {
                    @Override
                    public void questionsLoaded(Question[] questions)
                    {
                        // No question for this count and these categories: the setup page stays
                        // for another choice.
                        if (0 == questions.length)
                        {
                            Alerts.showError(getContext(), Language.getString(R.string.setup_help));
                            return;
                        }
                        
                        _questions = questions;
                        // Answers line up with questions by index, so page n shows _questions[n-1]
                        // with _answers[n-1].
                        _answers = new Answer[_questions.length];
                        
                        for (int i=0; i<_answers.length; ++i)
                            _answers[i] = new Answer(_questions[i].id);
                            
                        reloadQuestions();
                    }
                });
            }
        });
        
        showScreen(page);
    }

    private void reloadQuestions()
    {
        // Always question 1; pushing it on top of the setup page makes the stack size 2.
        showScreen(new QuestionPage(getContext(), Language.getString(R.string.question_nomer, 1, _questions.length), _questions[0], _answers[0], this));
    }

    @Override
    public boolean backKeyPressed()
    {
        // Returns false after popping a page, and true when one page or none is left, leaving the
        // stack as it is.
        if (1 < _childs.size())
        {
            _content.removeView(_childs.pop());
            _childs.peek().setVisibility(View.VISIBLE);
            
            return false;
        }
        
        return true;
    }

    private void showScreen(View page)
    {
        // Every page already shown is hidden so that only the new top page is visible.
        for (View view : _childs)
            view.setVisibility(View.GONE);
        
        _childs.push(page);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        
        page.setLayoutParams(params);
        page.setVisibility(View.VISIBLE);
        
        _content.addView(page);
    }

    @Override
    public void validateQuestion(Question question)
    {
        // Example with 3 questions: validating question 1 leaves setup plus one page, so nomer is
        // 2 and question 2 (index 1) is shown; validating question 3 gives nomer 4, above 3, so
        // the results page follows.
        int nomer = _childs.size();
        
        if (nomer <= _questions.length)
            showScreen(new QuestionPage(getContext(), Language.getString(R.string.question_nomer, nomer, _questions.length), _questions[nomer - 1], _answers[nomer - 1], this));
        else
            showScreen(new ResultsPage(getContext(), _questions, _answers));
    }
}
