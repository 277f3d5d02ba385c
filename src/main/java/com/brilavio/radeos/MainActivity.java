/*
 * Runs navigation as a stack of screens, each holding its own stack whose bottom is the screen and
 * whose upper entries are popups, all added to one content layout. showScreen pushes a new inner
 * stack and hides the previous one; showPopup pushes onto the current one; hideScreen, hidePopup,
 * showHome and the back key unwind them. Each resume, unless flagged by selectPhoto, rebuilds
 * everything with a home screen under a splash popup.
 */
package com.brilavio.radeos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.brilavio.radeos.popups.AboutPopup;
import com.brilavio.radeos.popups.BasePopup;
import com.brilavio.radeos.popups.SplashPopup;
import com.brilavio.radeos.screens.BaseScreen;
import com.brilavio.radeos.screens.DeposerScreen;
import com.brilavio.radeos.screens.HomeScreen;
import com.brilavio.radeos.screens.HotCaseScreen;
import com.brilavio.radeos.screens.MaladiesScreen;
import com.brilavio.radeos.screens.QuizzScreen;
import com.brilavio.radeos.utils.Language;
import com.brilavio.radeos.utils.PhotoPicker;
import com.brilavio.radeos.utils.ViewUtils;

import java.util.Stack;

public class MainActivity extends Activity
{
	/**
	 * Outer entry per screen; inner stack is that screen then its popups, the top being the
	 * foreground view.
	 */
	private final Stack<Stack<BaseView>> _screens = new Stack<Stack<BaseView>>();
	
	private RelativeLayout _content;
	/**
	 * Set by selectPhoto and cleared at the end of every onResume.
	 */
	private boolean _ignorePause = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Language.updateLocale(this);
		
		setContentView(R.layout.main);
		
        _content = (RelativeLayout)findViewById(R.id.activity);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (!_ignorePause)
		{
			// Removes every view of every screen so the rebuild starts from an empty stack.
			while (!_screens.isEmpty())
			{
				for (BaseView fragment : _screens.peek())
				{
					_content.removeView(fragment);
				}
				
				_screens.pop();
			}

			HomeScreen home = new HomeScreen(this, new HomeScreen.Listener()
			{
				@Override
				public void aboutClicked()
				{
					showAboutScreen();
				}
				
				@Override
				public void deposerClicked()
				{
					showDeposerScreen();
				}
				
				@Override
				public void quizzClicked()
				{
					showQuizzScreen();
				}
				
				@Override
				public void hotCaseClicked()
				{
					showHotCaseScreen();
				}
				
				@Override
				public void casCoursClicked()
				{
					showCasCoursScreen();
				}
			});
			
			showScreen(home);
			// The splash sits above the home screen and removes itself through hidePopup once its
			// animation completes.
			showPopup(new SplashPopup(this, new SplashPopup.Listener()
            {
                @Override
                public void splashAnimationCompleted()
                {
                    hidePopup();
                }
            }), null);
		}
		_ignorePause = false;
	}
	
	@Override
	protected void onPause()
	{
		closeKeyboard();
		super.onPause();
	}
	
	@Override
	public void onBackPressed()
	{
		// More than one view in the top stack means a popup is showing. Example: home plus About
		// popup gives size 2, so hidePopup runs if the popup agrees.
		if (1 < _screens.peek().size())
		{
			if (_screens.peek().peek().backKeyPressed())
			{
				hidePopup();
			}
		}
		else if ( 1 < _screens.size())
		{
			// No popup but several screens: the top screen may be removed; a lone screen lets back
			// finish the activity.
			if (_screens.peek().peek().backKeyPressed())
			{
				hideScreen();
			}
		}
		else
		{
			finish();
		}
	}
	
	private void showDeposerScreen() 
	{
		showScreen(new DeposerScreen(this));
	}
	
	private void showQuizzScreen() 
    {
        showScreen(new QuizzScreen(this));
    }
	
	private void showHotCaseScreen() 
	{
		showScreen(new HotCaseScreen(this));
	}
	
	private void showCasCoursScreen() 
	{
		showScreen(new MaladiesScreen(this));
	}
	
	private void showAboutScreen() 
    {
        showPopup(new AboutPopup(this), null);
    }
	
	public void showPopup(BasePopup popup, View view)
	{
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		popup.setLayoutParams(layout);
		popup.setVisibility(View.VISIBLE);
		
		// push returns the popup, so one call both records it and adds it on top of the layout.
		_content.addView(_screens.peek().push(popup));
	}
	
	public void hidePopup()
	{
		closeKeyboard();
		
		// Never pops the bottom entry, the screen itself, so with no popup open nothing happens.
		if (!_screens.isEmpty() && 1 < _screens.peek().size())
		{
			_content.removeView(_screens.peek().pop());
			
			rotateHome();
		}
	}
	
	public void showScreen(BaseScreen screen)
	{
		closeKeyboard();
		
		if (!_screens.isEmpty())
		{
			// Earlier views stay in the layout but gone, so hideScreen can make them visible
			// again.
			for (BaseView fragment : _screens.peek())
			{
				fragment.setVisibility(View.GONE);
			}
		}
		
		_screens.push(new Stack<BaseView>());
		
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		screen.setLayoutParams(layout);
		screen.setVisibility(View.VISIBLE);
		
		_content.addView(_screens.peek().push(screen));
	}
	
	public void hideScreen()
	{
		closeKeyboard();
		
		// The first screen is never removed here.
		if (1 < _screens.size())
		{
			for (BaseView fragment : _screens.peek())
			{
				_content.removeView(fragment);
			}
			
			_screens.pop();
			
			for (BaseView fragment : _screens.peek())
			{
				fragment.setVisibility(View.VISIBLE);
			}

			rotateHome();
		}
	}
	
	public void showHome(View button)
	{
		Rect area = ViewUtils.getRelativeRect(button);
		
		// This foreground view is skipped by the first teardown loop and handed to the home
		// screen's return animation with the button's area.
		View view = _screens.peek().peek();
		
		closeKeyboard();
		
		while (1 != _screens.size())
		{
			for (BaseView fragment : _screens.peek())
			{
				if (fragment != view)
				{
					_content.removeView(fragment);
				}
			}
			
			_screens.pop();
		}
		
		// Strips popups from the first screen until only its base view, cast to HomeScreen,
		// remains.
		while (1 != _screens.peek().size())
		{
			_content.removeView(_screens.peek().pop());
		}
		
		HomeScreen home = (HomeScreen)_screens.peek().peek();
		
		home.startReturnAnimation(area, view);
	}
	
	private void rotateHome()
	{
		// Only when the first screen remains with no popups.
		if ((1 == _screens.size()) && (1 == _screens.peek().size()))
		{
			HomeScreen home = (HomeScreen)_screens.peek().peek();
			home.startRotateAnimation();
		}
	}
	
	private void closeKeyboard()
	{
        final InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        final View focused = getCurrentFocus();

        if (null != focused)
        {
        	// runOnUiThread runs at once on the UI thread, otherwise posts the call.
        	runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                	im.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
    }
	
	public void selectPhoto(PhotoPicker.Callback callback)
	{
		// Keeps the current screens through the onResume that follows the picker.
		_ignorePause = true;
		
		PhotoPicker.showPhotoPicker(this, callback);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Every activity result is forwarded to PhotoPicker regardless of requestCode.
		PhotoPicker.resultPhotoPicker(this, requestCode, resultCode, data);
	}
}
