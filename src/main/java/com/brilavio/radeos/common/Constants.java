/*
 * Holds fixed timing and image-size values plus three index-aligned resource tables for eleven
 * categories. The categoryId, categoryName and categoryIcon lookups take the same position and
 * read the matching entry of each table. They resolve it through the application's resources or
 * the Language helper. A static block checks at class load that the tables have equal lengths, so
 * adding a category means adding an entry to all three tables in the same position.
 */
package com.brilavio.radeos.common;

import android.graphics.drawable.Drawable;

import com.brilavio.radeos.MainApplication;
import com.brilavio.radeos.R;
import com.brilavio.radeos.utils.Language;

import junit.framework.Assert;

/**
 * Application-wide constants and category lookups.
 */
public final class Constants
{
// #region constants

    public static final long SPLASH_DELAY_BEFORE_ANIMATION = 2 * 1000;
    public static final long SPLASH_ANIMATION_DURATION     = 2 * 1000;

    public static final long EYE_ANIMATION_DURATION = 2 * 1000;

    public static final int MAXIMAL_PHOTO_WIDTH  = 1600;
    public static final int MAXIMAL_PHOTO_HEIGHT = 1200;

    /**
     * The 144 x 110 thumbnail ratio is about 1.31, close to but not equal to the 4:3 (1.33) shape
     * of the 1600 x 1200 photo limits above.
     */
    public static final int THUMBNAIL_WIDTH  = 144;
    public static final int THUMBNAIL_HEIGHT = 110;

// #endregion

// #region categories

    public static int categoryId(int index)
    {
        // Valid indexes run from 0 to categoriesCount - 1; any other value throws
        // ArrayIndexOutOfBoundsException here and in the two lookups below.
        return MainApplication.instance().getResources().getInteger(_categoriesIndexes[index]);
    }

    public static String categoryName(int index)
    {
        return Language.getString(_categoriesNames[index]);
    }

    public static Drawable categoryIcon(int index)
    {
        return MainApplication.instance().getResources().getDrawable(_categoriesImages[index]);
    }

    private static final int _categoriesIndexes[] = new int[] { R.integer.category_01, R.integer.category_02,
            R.integer.category_03, R.integer.category_04, R.integer.category_05, R.integer.category_06,
            R.integer.category_07, R.integer.category_08, R.integer.category_09, R.integer.category_10,
            R.integer.category_11, };
    private static final int _categoriesNames[] = new int[] { R.string.category_01, R.string.category_02,
            R.string.category_03, R.string.category_04, R.string.category_05, R.string.category_06,
            R.string.category_07, R.string.category_08, R.string.category_09, R.string.category_10,
            R.string.category_11, };
    private static final int _categoriesImages[] = new int[] { R.drawable.icon_tabbar_01, R.drawable.icon_tabbar_02,
            R.drawable.icon_tabbar_03, R.drawable.icon_tabbar_04, R.drawable.icon_tabbar_05,
            R.drawable.icon_tabbar_06, R.drawable.icon_tabbar_07, R.drawable.icon_tabbar_08, R.drawable.icon_tabbar_09,
            R.drawable.icon_tabbar_10, R.drawable.icon_tabbar_11, };

    /**
     * Must stay below the arrays it reads because static fields initialize in declaration order;
     * it counts table positions (11), not the category id values.
     */
    public static final int categoriesCount = _categoriesIndexes.length;

    static
    {
        Assert.assertEquals(_categoriesIndexes.length, _categoriesNames.length);
        Assert.assertEquals(_categoriesNames.length, _categoriesImages.length);
        Assert.assertEquals(_categoriesImages.length, _categoriesIndexes.length);
    }

// #endregion
}
