/*
 * Screen that walks the user through submitting a case as a chain of pages: login, composer, user
 * details, photos, then confirmation. Each page's listener creates the next page. The user id,
 * maladie, answer and user captured in the nested callbacks therefore all reach ConfirmPage. Pages
 * are stacked in _content, and back pops one page at a time.
 */
package com.brilavio.radeos.screens;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.Answer;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.objects.User;
import com.brilavio.radeos.pages.ComposerPage;
import com.brilavio.radeos.pages.ConfirmPage;
import com.brilavio.radeos.pages.LoginPage;
import com.brilavio.radeos.pages.PhotosPage;
import com.brilavio.radeos.pages.UserPage;

import java.util.Stack;

public class DeposerScreen extends BaseScreen
{
  /**
   * Pages in the order shown. Only the top one is visible; the earlier ones stay attached but
   * hidden.
   */
  private final Stack<View>    _childs = new Stack<View>();
  private final RelativeLayout _content;
  
  public DeposerScreen(Context context)
  {
    super(context, R.layout.deposer_screen);
    
    _content = (RelativeLayout) findViewById(R.id.deposer_content);
    
    showScreen(new LoginPage(getContext(), new LoginPage.Listener() {
      @Override
      public void loginCompleted(final int userid)
      {
        showScreen(new ComposerPage(getContext(), new ComposerPage.Listener() {
          @Override
          public void diagnosticsSelected(final Maladie maladie, final Answer answer)
          {
            showScreen(new UserPage(getContext(), new UserPage.Listener() {
              @Override
              public void userCompleted(final User user)
              {
                showScreen(new PhotosPage(getContext(), userid, new PhotosPage.Listener() {
                  @Override
                  public void photosUploaded(String[] local, String[] remote, String[] comments)
                  {
                    showScreen(new ConfirmPage(getContext(), userid, maladie, answer, user, local, remote, comments));
                  }
                }));
              }
            }));
          }
        }));
      }
    }));
  }
  
  @Override
  public boolean backKeyPressed()
  {
    // Removes the top page, shows the one below and returns false. With one page left, nothing
    // changes and true is returned.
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
    // Earlier pages are hidden, not removed, so back can show them again with their state intact.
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
}
