/*
 * Locates a view inside its window by walking up its parent chain.
 */
package com.brilavio.radeos.utils;

import android.graphics.Rect;
import android.view.View;

public final class ViewUtils
{
    /**
     * The view's laid-out rectangle in window coordinates: its left and top summed up its parents,
     * whatever its translation and scale.
     */
    public static Rect getRelativeRect(View view)
    {
        int left = 0;
        int top = 0;

        // Stops at the first parent that isn't a View, which is the top of the hierarchy; a view
        // at left 10 in a parent at left 30 gives left 40.
        for (Object parent = view; parent instanceof View; parent = ((View) parent).getParent())
        {
            left += ((View) parent).getLeft();
            top += ((View) parent).getTop();
        }

        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
