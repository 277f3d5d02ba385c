/*
 * Base for screens; forwards the context and layout id to BaseView.
 */
package com.brilavio.radeos.screens;

import android.content.Context;

import com.brilavio.radeos.BaseView;

public class BaseScreen extends BaseView
{
  public BaseScreen(Context context, int layoutId)
  {
    super(context, layoutId);
  }
}
