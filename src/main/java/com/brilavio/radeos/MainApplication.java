/*
 * Keeps a static reference to the running Application, set in onCreate after ACRA crash reporting
 * is started and cleared in onTerminate.
 */
package com.brilavio.radeos;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class MainApplication extends Application
{
    private static MainApplication _instance;
    
    @Override
    public void onCreate()
    {
        ACRA.init(this);
        
        super.onCreate();
        
        _instance = this;
    }
    
    @Override
    public void onTerminate()
    {
        _instance = null;
        
        super.onTerminate();
    }
    
    /**
     * Returns null before onCreate or after onTerminate.
     */
    public static MainApplication instance()
    {
        return _instance;
    }
}
