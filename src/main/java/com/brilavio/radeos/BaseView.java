/*
 * Inflates a layout resource into this RelativeLayout and gives subclasses shortcuts that forward
 * screen and popup navigation to the hosting MainActivity.
 */
package com.brilavio.radeos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brilavio.radeos.popups.BasePopup;
import com.brilavio.radeos.screens.BaseScreen;

public class BaseView extends RelativeLayout
{
	public BaseView(Context context, int layoutId)
	{
		super(context);
		
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated layout to this view as its child.
		li.inflate(layoutId, this, true);
	}
	
	protected MainActivity getActivity()
	{
		// Holds only when the view was built with a MainActivity as its context.
		return (MainActivity)getContext();
	}
	
	protected void showScreen(BaseScreen screen)
	{
		getActivity().showScreen(screen);
	}
	
	protected void hideScreen()
	{
		getActivity().hideScreen();
	}
	
	protected void showPopup(BasePopup popup)
	{
		getActivity().showPopup(popup, null);
	}
	
	protected void showPopup(BasePopup popup, View view)
	{
		getActivity().showPopup(popup, view);
	}
	
	protected void hidePopup()
	{
		getActivity().hidePopup();
	}
	
	/**
	 * MainActivity asks the top view before closing it on the back key; true allows the close.
	 */
	public boolean backKeyPressed()
	{
		return true;
	}
}
