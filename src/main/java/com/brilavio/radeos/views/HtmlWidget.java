/*
 * WebView that takes its page as an HTML string instead of a URL.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class HtmlWidget extends WebView
{
    public HtmlWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Shows this HTML, read as UTF-8.
     */
    public void loadData(String html)
    {
        // With no base URL, relative links in the HTML have nothing to resolve against.
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
