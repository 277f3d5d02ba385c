/*
 * Shows one quiz question: its text, a gallery of its small images, and three answer rows that
 * write the chosen maladie ids straight into the Answer passed in. The first row controls the
 * validate button, which hands only the question to the listener, because the answer has already
 * been updated in place. The row labels change with how many maladies the question defines.
 * Tapping a thumbnail opens a preview of the large images at the same position.
 */
package com.brilavio.radeos.pages;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.Answer;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.objects.Question;
import com.brilavio.radeos.popups.PreviewPopup;
import com.brilavio.radeos.views.AnswerRowWidget;
import com.brilavio.radeos.views.GalleryWidget;
import com.brilavio.radeos.views.TitleWidget;

public class QuestionPage extends BasePage implements GalleryWidget.Listener {
    private final Question       _question;
    private final GalleryWidget  _gallery;
    private final Listener      _listener;

    /**
     * answer belongs to the caller and is changed directly by the row listeners below.
     */
    public QuestionPage(Context context, String title, final Question question, final Answer answer, Listener listener) {
        super(context, R.layout.question_page);
        _listener = listener;
        _question = question;

        final Button validate = (Button) findViewById(R.id.question_validate);

        validate.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                _listener.validateQuestion(question);
            }
        });

        // Starts from the existing answer, so a question whose first diagnosis was already chosen
        // can be validated immediately.
        validate.setEnabled(answer.idmal1 > 0);

        TitleWidget title2 = (TitleWidget) findViewById(R.id.question_title);

        title2.setText(title);

        TextView text = (TextView) findViewById(R.id.question_info);

        text.setText(_question.name);

        _gallery = (GalleryWidget) findViewById(R.id.question_gallery);

        AnswerRowWidget diag = (AnswerRowWidget) findViewById(R.id.question_diag );
        diag.setAnswer(answer, answer.idmal1);
        diag.setListener(new AnswerRowWidget.Listener() {
            @Override public void maladieSelected(Maladie maladie) {
                // A cleared row stores 0, which disables validation again.
                answer.idmal1 = null == maladie ? 0 : maladie.id;
                validate.setEnabled(answer.idmal1 > 0);
            }
        });

        AnswerRowWidget diff1 = (AnswerRowWidget) findViewById(R.id.question_diff1);
        diff1.setAnswer(answer, answer.idmal2);
        diff1.setListener(new AnswerRowWidget.Listener() {
            @Override public void maladieSelected(Maladie maladie) {
                answer.idmal2 = null == maladie ? 0 : maladie.id;
            }
        });

        AnswerRowWidget diff2 = (AnswerRowWidget) findViewById(R.id.question_diff2);
        diff2.setAnswer(answer, answer.idmal3);
        diff2.setListener(new AnswerRowWidget.Listener() {
            @Override public void maladieSelected(Maladie maladie) {
                answer.idmal3 = null == maladie ? 0 : maladie.id;
            }
        });

        // With idmal2 and idmal3 both 0, the rows read as one diagnosis and two differentials.
        // With only idmal3 0, they read as two diagnoses and one differential. Any other case,
        // including idmal2 0 with idmal3 set, gets three diagnosis labels.
        if (question.idmal2 == 0 && question.idmal3 == 0) {
            diag .setText(R.string.question_diag);
            diff1.setText(R.string.question_diff1);
            diff2.setText(R.string.question_diff2);
        } else
        if (question.idmal3 == 0) {
            diag .setText(R.string.question_diag1);
            diff1.setText(R.string.question_diag2);
            diff2.setText(R.string.question_diff);
        } else {
            diag .setText(R.string.question_diag1);
            diff1.setText(R.string.question_diag2);
            diff2.setText(R.string.question_diag3);
        }

        // The listener is attached only after the images are set.
        _gallery.setImages(_question.id, _question.smalls);
        _gallery.setListener(this);
    }

    @Override public void imageSelected(int position) {
        // The preview uses larges, indexed like smalls, and passes no comments. Its own selections
        // move the gallery with the listener detached, so no second preview opens.
        showPopup(new PreviewPopup(getContext(), _question.id, _question.larges, null, position, new PreviewPopup.Listener() {
            @Override public void imageSelected(int position) {
                _gallery.setListener(null);
                _gallery.setSelected(position);
                _gallery.setListener(QuestionPage.this);
            }
        }));
    }

    public interface Listener {
        public void validateQuestion(Question q);
    }
}
