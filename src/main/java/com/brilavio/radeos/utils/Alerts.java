/*
 * Shows error messages as modal dialogs whose only button is OK, which just closes the dialog
 * because no click listener is set.
 */
package com.brilavio.radeos.utils;

import android.app.AlertDialog;
import android.content.Context;

public final class Alerts
{
    /**
     * A dialog with the message and an OK button.
     */
    public static void showError(Context context, String message)
    {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
