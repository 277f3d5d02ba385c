/*
 * Test helper that drives the whole app under Robolectric. start or launch takes MainActivity
 * through its lifecycle steps. The instance methods then advance the main looper, wait for
 * background work, look up what is on screen, and simulate clicks, touches and the back key. Every
 * action idles the main looper afterwards, so its effects are visible when it returns. Lookups
 * search only shown views, and find looks in the top screen or popup first.
 */
package com.brilavio.radeos;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as Android would (application, then MainActivity created, started and resumed) and
 * does the host's part: the main looper's time, waiting for the work that Async runs on threads.
 */
public final class AppDriver
{
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private AppDriver(ActivityController<MainActivity> controller)
    {
        this.controller = controller;
        this.activity = controller.get();
    }

    /**
     * Starts the backend stand-in when nothing answers, then the app, and lets the splash finish.
     */
    public static AppDriver start()
    {
        AppDriver driver = launch();
        // Advances the simulated clock by five seconds at once; no real time passes.
        driver.pass(Duration.ofSeconds(5));
        return driver;
    }

    /**
     * The same, with the splash still on screen.
     */
    public static AppDriver launch()
    {
        Backend.ensureRunning();
        // setup runs create, start, post-create and resume, and also makes the activity visible.
        return new AppDriver(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /**
     * Lets the main looper's clock run on, playing animations and delayed posts.
     */
    public void pass(Duration duration)
    {
        // The clock moves without real waiting, so tasks posted with delays up to duration run in
        // order.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the main looper until the condition holds, waiting for background work; fails after ten
     * seconds.
     */
    public void until(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (true)
        {
            // Runs whatever the main looper has ready now, including results that background
            // threads have posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
            {
                return;
            }
            // Uses real time, not looper time, because the wait is for other threads.
            if (System.currentTimeMillis() > end)
            {
                fail("condition not reached");
            }
            try
            {
                // A real sleep gives the pool threads time to finish and post back.
                Thread.sleep(20);
            }
            catch (InterruptedException error)
            {
                throw new AssertionError(error);
            }
        }
    }

    /**
     * Waits until no progress dialog shows, that is until the loads that show one are done.
     */
    public void settle()
    {
        // Also true when no dialog exists or the latest one is another kind, such as the error
        // alert Async shows after dismissing its progress dialog.
        until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        // Async dismisses the dialog and calls operationCompleted in the same post, so this idle
        // runs whatever operationCompleted posted in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog on top, when one shows.
     */
    public Dialog dialog()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing()) ? dialog : null;
    }

    public ViewGroup content()
    {
        return (ViewGroup)activity.findViewById(R.id.activity);
    }

    /**
     * The screen or popup on top: the last visible child of the activity's content.
     */
    public View top()
    {
        ViewGroup content = content();
        // Searches from the end, because later children draw over earlier ones.
        for (int index = content.getChildCount() - 1; index >= 0; --index)
        {
            if (content.getChildAt(index).getVisibility() == View.VISIBLE)
            {
                return content.getChildAt(index);
            }
        }
        return null;
    }

    /**
     * The shown view with this id, in the top view when there is one.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id)
    {
        View top = top();
        View view = (top == null) ? null : top.findViewById(id);
        // Falls back to the whole activity when the top view lacks the id; a wrong T fails with a
        // ClassCastException at the caller's assignment.
        return (T)((view != null) ? view : activity.findViewById(id));
    }

    public void click(View view)
    {
        view.performClick();
        // performClick runs the listeners at once; idling then runs what they posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Touches and lifts the finger at (x, y) in the view.
     */
    public void touch(View view, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes at the same point 50 ms after the down event, so the view sees one
        // short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a quarter of the home eye: 0 deposer (top left), 1 quizz, 2 hot case, 3 cas cours.
     */
    public void tapEye(int quarter)
    {
        View eye = activity.findViewById(R.id.home_eye);
        // Aims at the middle of each quarter, with column quarter % 2 and row quarter / 2: quarter
        // 3 on a 400 x 400 eye touches (300, 300).
        touch(eye, eye.getWidth() * (quarter % 2 == 0 ? 0.25f : 0.75f), eye.getHeight() * (quarter < 2 ? 0.25f : 0.75f));
    }

    public void back()
    {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shown view with this text, or null.
     */
    public TextView withText(String text)
    {
        List<TextView> views = new ArrayList<TextView>();
        collect(activity.getWindow().getDecorView(), views);
        for (TextView view : views)
        {
            // contentEquals compares characters only, so styled text matches too; the first match
            // in depth-first order wins.
            if (text.contentEquals(view.getText()))
            {
                return view;
            }
        }
        return null;
    }

    /**
     * The texts that show on screen, in the views' order.
     */
    public List<String> texts()
    {
        List<TextView> views = new ArrayList<TextView>();
        collect(activity.getWindow().getDecorView(), views);
        List<String> texts = new ArrayList<String>();
        for (TextView view : views)
        {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static void collect(View view, List<TextView> views)
    {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown())
        {
            return;
        }
        // Buttons and edit fields are TextViews too; empty ones are left out.
        if (view instanceof TextView && ((TextView)view).getText().length() > 0)
        {
            views.add((TextView)view);
        }
        if (view instanceof ViewGroup)
        {
            for (int index = 0; index < ((ViewGroup)view).getChildCount(); ++index)
            {
                collect(((ViewGroup)view).getChildAt(index), views);
            }
        }
    }
}
