/*
 * Shows a diagnosis's lesson in a popup, with the diagnosis name as the title and the lesson
 * rendered as HTML by LessonCard.toHtml.
 */
package com.brilavio.radeos.popups;

import android.content.Context;
import android.widget.TextView;

import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.LessonCard;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.views.HtmlWidget;

public class LessonPopup extends BasePopup {
    public LessonPopup(Context context, Maladie maladie, LessonCard lesson) {
        super(context, R.layout.lesson_popup);

        ((TextView)findViewById(R.id.lesson_title)).setText(maladie.name);
        final HtmlWidget web = (HtmlWidget) findViewById(R.id.lesson_info);
        web.loadData(lesson.toHtml());
    }
}
