/*
 * Edits a comment in a popup. The OK button is enabled only while the text is non-empty. OK passes
 * the text to the listener and closes, while Cancel closes without calling it.
 */
package com.brilavio.radeos.popups;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brilavio.radeos.R;
import com.brilavio.radeos.utils.StringUtils;

public class CommentPopup extends BasePopup implements View.OnClickListener, TextWatcher {
    private final Button _ok;
    private final EditText _edit;
    private final Listener _listener;

    public interface Listener {
        public void commentChanged(String comment);
    }

    public CommentPopup(Context context, String comment, Listener listener) {
        super(context, R.layout.comment_popup);

        _listener = listener;

        _edit = (EditText) findViewById(R.id.comment_text);
        _ok = (Button) findViewById(R.id.comment_ok);
        Button cancel = (Button) findViewById(R.id.comment_cancel);

        // The watcher is attached before setText, so the initial text also updates the button.
        _edit.addTextChangedListener(this);
        _edit.setText(comment);

        _ok.setOnClickListener(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePopup();
            }
        });

        // Sets the button state from the current text, whatever the watcher did.
        onTextChanged(null, 0, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // The listener runs before the popup hides.
        _listener.commentChanged(_edit.getText().toString());
        hidePopup();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        final String comment = _edit.getText().toString();
        final boolean canValidate = !StringUtils.isEmpty(comment);
        _ok.setEnabled(canValidate);
    }

    @Override
    public void afterTextChanged(Editable editable) {}
}
