/*
 * Home screen with an about button and a large eye view that shares the screen's listener.
 * startRotateAnimation spins the eye one turn. startReturnAnimation runs a staged transition back
 * to home from another screen. First the eye jumps to the given rect. It then animates back to its
 * own place and size while the home content fades in and the other screen fades out. Finally that
 * screen is removed and the eye spins. Each stage is posted on _handler, and each next stage
 * starts from the previous animation's end or cancel.
 */
package com.brilavio.radeos.screens;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brilavio.radeos.R;
import com.brilavio.radeos.common.Constants;
import com.brilavio.radeos.utils.ViewUtils;
import com.brilavio.radeos.views.BigEyeImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class HomeScreen extends BaseScreen
{
  public interface Listener extends BigEyeImageView.Listener
  {
    void aboutClicked();
  }
  
  private final Listener       _listener;
  private final BigEyeImageView _eye;
  private final View          _content;
  private final Handler        _handler  = new Handler();
  
  public HomeScreen(Context context, Listener listener)
  {
    super(context, R.layout.home_screen);
    
    _listener = listener;
    
    Button about = (Button) findViewById(R.id.home_about);
    
    about.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        _listener.aboutClicked();
      }
    });
    
    _eye = (BigEyeImageView) findViewById(R.id.home_eye);
    _eye.setListener(_listener);
    
    _content = findViewById(R.id.home_content);
  }
  
  public void startRotateAnimation()
  {
    // rotationBy is relative, so each call adds a full turn. Clearing the listener stops the
    // return animation's listener from firing again when this rotation ends.
    ViewPropertyAnimator.animate(_eye).setDuration(Constants.EYE_ANIMATION_DURATION).rotationBy(360f).setListener(null);
  }
  
  public void startReturnAnimation(final Rect rect, final View screen)
  {
    bringToFront();
    
    // The eye's rect at its home position, captured before this method applies any transform.
    final Rect current = ViewUtils.getRelativeRect(_eye);
    
    final Runnable rotatePostOperationsScene = new Runnable() {
      @Override
      public void run()
      {
        // Removes the other screen only if it is still attached, then spins the eye.
        if (null != screen.getParent())
        {
          ((ViewGroup) screen.getParent()).removeView(screen);
          
          startRotateAnimation();
        }
      }
    };
    
    final Runnable resetEyeInstance = new Runnable() {
      @Override
      public void run()
      {
        setVisibility(View.VISIBLE);
        _content.setVisibility(View.VISIBLE);
        _eye.setVisibility(View.VISIBLE);
        
        Rect rect = ViewUtils.getRelativeRect(_eye);
        
        // Reverses the jump. It scales by the home size over the measured size and translates by
        // the difference between the centers, where right minus half the width gives the center x.
        // With the home rect centered at x 300 and the measured rect at x 100, translationX is
        // 200.
        float zx = current.width() / (float) rect.width();
        float zy = current.height() / (float) rect.height();
        
        ViewPropertyAnimator.animate(_eye).translationX(current.right - current.width() / 2 - (rect.right - rect.width() / 2)).translationY(current.bottom - current.height() / 2 - (rect.bottom - rect.height() / 2)).scaleX(zx).scaleY(zy).setDuration(Constants.EYE_ANIMATION_DURATION).setListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation)
          {
          }
          
          @Override
          public void onAnimationEnd(Animator animation)
          {
            _handler.postDelayed(rotatePostOperationsScene, 1);
          }
          
          @Override
          public void onAnimationCancel(Animator animation)
          {
            _handler.postDelayed(rotatePostOperationsScene, 1);
          }
          
          @Override
          public void onAnimationRepeat(Animator animation)
          {
          }
        });
        
        ViewPropertyAnimator.animate(_content).alpha(1.0f).setDuration(Constants.EYE_ANIMATION_DURATION);
        ViewPropertyAnimator.animate(screen).alpha(0.0f).setDuration(Constants.EYE_ANIMATION_DURATION);
      }
    };
    
    Runnable preparationsScene = new Runnable() {
      @Override
      public void run()
      {
        // Both scale factors divide by the eye's smaller side: a 50-pixel target over a 200-by-250
        // eye gives 0.25. A duration of 0 makes the jump immediate while still delivering
        // onAnimationEnd to start the next stage.
        float zx = rect.width() / (float) Math.min(current.width(), current.height());
        float zy = rect.height() / (float) Math.min(current.width(), current.height());
        
        ViewPropertyAnimator.animate(_eye).translationX(rect.right - rect.width() / 2 - (current.right - current.width() / 2)).translationY(rect.bottom - rect.height() / 2 - (current.bottom - current.height() / 2)).scaleX(zx).scaleY(zy).setDuration(0).setListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation)
          {
          }
          
          @Override
          public void onAnimationEnd(Animator animation)
          {
            _handler.postDelayed(resetEyeInstance, 1);
          }
          
          @Override
          public void onAnimationCancel(Animator animation)
          {
            _handler.postDelayed(resetEyeInstance, 1);
          }
          
          @Override
          public void onAnimationRepeat(Animator animation)
          {
          }
        });
        
        // The home content and eye stay hidden during the jump, and the other screen is made fully
        // opaque so it covers the transition.
        _content.setVisibility(View.INVISIBLE);
        _eye.setVisibility(View.INVISIBLE);
        
        ViewPropertyAnimator.animate(_content).alpha(0.0f).setDuration(0);
        ViewPropertyAnimator.animate(screen).alpha(1.0f).setDuration(0);
      }
    };
    
    _handler.postDelayed(preparationsScene, 1);
  }
}
