/*
 * Builds the diagnosis composer screen, where the user fills three answer rows that write into one
 * Answer created here. The first row sets idmal1 and also remembers the chosen Maladie. The other
 * two rows set only idmal2 and idmal3. Validation is possible only while idmal1 is positive. On
 * validation, the remembered Maladie and the Answer go to the listener.
 */
package com.brilavio.radeos.pages;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.Answer;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.views.AnswerRowWidget;

public class ComposerPage extends BasePage {
    private final Listener _listener;
    private final Answer   _answer = new Answer(-1);
    private Maladie _maladie;

    public ComposerPage(Context context, Listener listener) {
        super(context, R.layout.composer_page);
        _listener = listener;

        final Button validate = (Button) findViewById(R.id.composer_validate);

        validate.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                _listener.diagnosticsSelected(_maladie, _answer);
            }
        });

        // The button starts enabled only if the new Answer's idmal1 is already positive.
        validate.setEnabled(_answer.idmal1 > 0);

        AnswerRowWidget diag = (AnswerRowWidget) findViewById(R.id.composer_diag1);

        diag.setText(R.string.composer_diag1);
        diag.setAnswer(_answer, _answer.idmal1);
        diag.setListener(new AnswerRowWidget.Listener() {
            @Override public void maladieSelected(Maladie maladie) {
                _maladie = maladie;
                // Clearing the row passes null, which stores 0 and so disables validation again.
                _answer.idmal1 = null == maladie ? 0 : maladie.id;
                validate.setEnabled(_answer.idmal1 > 0);
            }
        });

        AnswerRowWidget diff1 = (AnswerRowWidget) findViewById(R.id.composer_diag2);

        diff1.setText(R.string.composer_diag2);
        diff1.setAnswer(_answer, _answer.idmal2);
        diff1.setListener(new AnswerRowWidget.Listener() {
            @Override public void maladieSelected(Maladie maladie) {
                // A cleared row stores 0 here as well, but it does not affect the validate button.
                _answer.idmal2 = null == maladie ? 0 : maladie.id;
            }
        });

        AnswerRowWidget diff2 = (AnswerRowWidget) findViewById(R.id.composer_diag3);

        diff2.setText(R.string.composer_diag3);
        diff2.setAnswer(_answer, _answer.idmal3);
        diff2.setListener(new AnswerRowWidget.Listener() {
            @Override public void maladieSelected(Maladie maladie) {
                _answer.idmal3 = null == maladie ? 0 : maladie.id;
            }
        });
    }
    public interface Listener {
        void diagnosticsSelected(Maladie maladie, Answer answer);
    }
}
