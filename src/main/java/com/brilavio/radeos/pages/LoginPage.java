/*
 * Login form with two text fields and a login button that is enabled only while both fields are
 * non-empty. The page registers itself as the TextWatcher of both fields, and the same check runs
 * whichever field changes. Pressing login sends the credentials to Server.checkUser. A positive
 * user id is passed to the listener, and anything else shows an invalid-login alert.
 */
package com.brilavio.radeos.pages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brilavio.radeos.R;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.Alerts;
import com.brilavio.radeos.utils.Language;
import com.brilavio.radeos.utils.StringUtils;
import com.brilavio.radeos.views.HtmlWidget;

public class LoginPage extends BasePage implements TextWatcher, View.OnClickListener {
    private final EditText _username;
    private final EditText _password;
    private final Button   _login;
    private final Listener _listener;

    public LoginPage(Context context, Listener listener) {
        super(context, R.layout.login_page);

        _listener = listener;

        _login    = (Button   ) findViewById(R.id.login_login);
        _username = (EditText ) findViewById(R.id.login_user);
        _password = (EditText ) findViewById(R.id.login_password);

        _login.setOnClickListener(this);
        _username.addTextChangedListener(this);
        _password.addTextChangedListener(this);

        HtmlWidget help = (HtmlWidget) findViewById(R.id.login_help);

        help.loadData(Language.getString(R.string.login_hint));

        // Runs the enable check once so the button starts disabled when both fields are empty. The
        // arguments are ignored.
        onTextChanged(null, 0, 0, 0);
    }


    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    /**
     * Reads both fields rather than the changed text in s, which lets one watcher serve both
     * EditTexts.
     */
    @Override public void onTextChanged    (CharSequence s, int start, int before, int count) {
        String username = _username.getText().toString();
        String password = _password.getText().toString();

        _login.setEnabled(username != null && ! StringUtils.isEmpty(username) && password != null && ! StringUtils.isEmpty(password));
    }
    @Override public void afterTextChanged (Editable s) {}

    @Override public void onClick(View v) {
        final String username = _username.getText().toString();
        final String password = _password.getText().toString();

        // The button stays clickable while the request is pending, so each click sends a separate
        // check.
        Server.checkUser(getContext(), username, password, new Server.LoginCompleted() {
            @Override public void loginCompleted(int userid) {
                // A user id of zero or less means the server rejected the credentials.
                if (userid <= 0) {
                    Alerts.showError(getContext(), Language.getString(R.string.login_invalid));
                } else {
                    _listener.loginCompleted(userid);
                }
            }
        });
    }

    public interface Listener {
        public void loginCompleted(int userid);
    }
}
