/*
 * Splash popup that splits the screen into a top half and a bottom half and, after a delay, slides
 * them apart, the top upward and the bottom downward. The constructor sizes both halves from the
 * display height and schedules playOpeningAnimation on a handler. That method starts both
 * animations and, after the same duration, calls the listener. Completion is signalled by a timed
 * post, not by an animator callback.
 */
package com.brilavio.radeos.popups;

import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brilavio.radeos.R;
import com.brilavio.radeos.common.Constants;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class SplashPopup extends BasePopup
{
  public interface Listener
  {
    void splashAnimationCompleted();
  }
  
  private final Listener _listener;
  private final Handler  _handler;
  
  public SplashPopup(Context context, Listener listener)
  {
    super(context, R.layout.splash_popup);
    
    _listener = listener;
    _handler = new Handler();
    
    View top = findViewById(R.id.splash_top);
    View bottom = findViewById(R.id.splash_bottom);
    
    // Get screen size
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    int heightScreen = display.getHeight();
    
    // Initialize top half position
    RelativeLayout.LayoutParams topLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightScreen / 2);
    // With a 1280-pixel display each half is 640 tall, and the bottom half's top margin of 640
    // places it directly under the top half.
    topLayout.setMargins(0, 0, 0, 0);
    top.setLayoutParams(topLayout);
    
    // Initialize bottom half position
    RelativeLayout.LayoutParams bottomLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightScreen / 2);
    bottomLayout.setMargins(0, heightScreen / 2, 0, 0);
    bottom.setLayoutParams(bottomLayout);
    
    // Start after a delay
    _handler.postDelayed(new Runnable() {
      @Override
      public void run()
      {
        playOpeningAnimation();
      }
    }, Constants.SPLASH_DELAY_BEFORE_ANIMATION);
  }
  
  private void playOpeningAnimation()
  {
    View top = findViewById(R.id.splash_top);
    View bottom = findViewById(R.id.splash_bottom);
    
    // The top half moves to minus its own height, fully above its start. The bottom half moves to
    // the sum of both heights: with 640 each, that is y 1280, just past the two halves' combined
    // extent.
    ViewPropertyAnimator.animate(top).setDuration(Constants.SPLASH_ANIMATION_DURATION).y(-top.getHeight());
    ViewPropertyAnimator.animate(bottom).setDuration(Constants.SPLASH_ANIMATION_DURATION).y(top.getHeight() + bottom.getHeight());
    
    // Posted with the animation duration, so the listener fires about when both halves stop
    // moving.
    _handler.postDelayed(new Runnable() {
      @Override
      public void run()
      {
        _listener.splashAnimationCompleted();
      }
    }, Constants.SPLASH_ANIMATION_DURATION);
  }
}
