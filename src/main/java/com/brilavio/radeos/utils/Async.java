/*
 * Base for background jobs started from the UI. execute may show a blocking progress dialog, runs
 * executeOperation on a shared thread pool, then posts back to the main looper. There the dialog
 * is dismissed and either operationCompleted gets the result or a no-internet alert is shown. The
 * Handler and the dialog are created on the calling thread, so execute belongs on the main thread.
 */
package com.brilavio.radeos.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brilavio.radeos.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs executeOperation off the UI thread, then operationCompleted on it. A thrown exception shows
 * the no-internet error instead, and operationCompleted is not called.
 */
public abstract class Async<Params, Result>
{
    /**
     * One pool serves every instance; idle threads are reused, and new ones are made when all are
     * busy.
     */
    private static final ExecutorService _executor = Executors.newCachedThreadPool();

    private final Context _context;
    private final boolean _showProgress;

    public Async(Context context, boolean showProgress)
    {
        _context = context;
        _showProgress = showProgress;
    }

    protected abstract Result executeOperation(Params... params) throws Exception;

    protected abstract void operationCompleted(Result result);

    @SafeVarargs
    public final void execute(final Params... params)
    {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Not cancelable, so the user can't close it while the job runs; it is null when no
        // progress is wanted, and dismiss accepts that.
        final ProgressDialog progress = _showProgress
                ? ProgressDialog.show(_context, null, Language.getString(R.string.loading), true, false) : null;

        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                Result result;

                try
                {
                    result = executeOperation(params);
                }
                catch (final Exception error)
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismiss(progress);
                            Alerts.showError(_context, Language.getString(R.string.error_no_internet));
                        }
                    });
                    return;
                }

                // A final copy is needed because result is assigned inside the try, and the posted
                // Runnable may capture only effectively final locals.
                final Result done = result;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismiss(progress);
                        operationCompleted(done);
                    }
                });
            }
        });
    }

    private static void dismiss(ProgressDialog progress)
    {
        if (progress != null && progress.isShowing())
        {
            progress.dismiss();
        }
    }
}
