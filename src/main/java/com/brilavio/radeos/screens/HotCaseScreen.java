/*
 * Screen that asks the server for questions and shows the first one on a QuestionPage inside a
 * page stack; validating that page pushes a ResultsPage. With no question returned, it shows an
 * error and hides itself. Pages are layered in _content: earlier ones are hidden rather than
 * removed, and back pops them one at a time.
 */
package com.brilavio.radeos.screens;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.Answer;
import com.brilavio.radeos.objects.Question;
import com.brilavio.radeos.pages.QuestionPage;
import com.brilavio.radeos.pages.ResultsPage;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.Alerts;
import com.brilavio.radeos.utils.Language;

import java.util.Stack;

import org.apache.commons.lang3.ArrayUtils;

public class HotCaseScreen extends BaseScreen implements QuestionPage.Listener
{
  private final Stack<View>    _childs = new Stack<View>();
  
  private final RelativeLayout _content;
  
  private Question              _question;
  private Answer               _answer;
  
  public HotCaseScreen(Context context)
  {
    super(context, R.layout.hotcase_screen);
    
    _content = (RelativeLayout) findViewById(R.id.hotcase_content);
    
    Server.loadQuestions(getContext(), 1, null, new Server.QuestionsLoaded() {
      @Override
      public void questionsLoaded(Question[] questions)
      {
        // Only the first question is used. An empty array shows the unavailable message and hides
        // the screen.
        if (1 <= questions.length)
        {
          _question = questions[0];
          _answer = new Answer(_question.id);
          
          reloadQuestions();
        }
        else
        {
          Alerts.showError(getContext(), Language.getString(R.string.hotcase_unavailable));
          
          hideScreen();
        }
      }
    });
  }
  
  private void reloadQuestions()
  {
    // Clears the views and the stack together, so both start empty before the question page is
    // pushed.
    _content.removeAllViews();
    _childs.clear();
    
    showScreen(new QuestionPage(getContext(), Language.getString(R.string.question_question), _question, _answer, this));
  }
  
  @Override
  public boolean backKeyPressed()
  {
    // Removes the top page, shows the one below and returns false. With one page left, it returns
    // true.
    if (1 < _childs.size())
    {
      _content.removeView(_childs.pop());
      _childs.peek().setVisibility(View.VISIBLE);
      
      return false;
    }
    else
    {
      return true;
    }
  }
  
  private void showScreen(View child)
  {
    for (View item : _childs)
    {
      item.setVisibility(View.GONE);
    }
    
    _childs.push(child);
    
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    
    child.setLayoutParams(params);
    child.setVisibility(View.VISIBLE);
    
    _content.addView(child);
  }
  
  @Override
  public void validateQuestion(Question question)
  {
    // The question argument is not read. The stored question and answer are wrapped as one-element
    // arrays for ResultsPage.
    showScreen(new ResultsPage(getContext(), ArrayUtils.toArray(_question), ArrayUtils.toArray(_answer)));
  }
}
