/*
 * Collects the user's age, optional months, sex, clinic and diagnosis text, and hands them to a
 * listener as a User. Every text change re-runs onTextChanged, which enables the validate button
 * only while the age parses to 0–150 and the clinic and diagnosis fields are non-empty. A click
 * parses the fields again, fills the User and calls the listener, or shows an error alert when
 * parsing fails.
 */
package com.brilavio.radeos.pages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.User;
import com.brilavio.radeos.utils.Alerts;
import com.brilavio.radeos.utils.Language;
import com.brilavio.radeos.utils.StringUtils;

public class UserPage extends BasePage implements View.OnClickListener, TextWatcher {
    private final EditText _ans;
    private final EditText _mois;
    private final EditText _clinique;
    private final EditText _diagnostic;
    private final Button _validate;
    private final Button _sex;
    private final Listener _listener;
    /**
     * A single User is reused: each successful click overwrites its fields and passes the same
     * object to the listener.
     */
    private final User _user = new User();

    public interface Listener {
        public void userCompleted(User user);
    }

    public UserPage(Context context, Listener listener) {
        super(context, R.layout.user_page);

        _listener = listener;

        _ans = (EditText) findViewById(R.id.user_ages);
        _mois = (EditText) findViewById(R.id.user_mons);
        _clinique = (EditText) findViewById(R.id.user_clinique);
        _diagnostic = (EditText) findViewById(R.id.user_diagnostic);
        _validate = (Button) findViewById(R.id.user_validate);
        _sex = (Button) findViewById(R.id.user_sex);

        _sex.setSelected(_user.isFemale());

        _ans.addTextChangedListener(this);
        _mois.addTextChangedListener(this);
        _clinique.addTextChangedListener(this);
        _diagnostic.addTextChangedListener(this);
        _validate.setOnClickListener(this);

        // Sets the initial button state; the arguments are ignored because the method reads the
        // fields directly.
        onTextChanged(null, 0, 0, 0);
    }

    @Override
    public void onClick(View view) {
        try {
            // Any exception, such as NumberFormatException from a non-numeric months field, ends
            // in the error alert, and then the listener is not called.
            final int ages = Integer.parseInt(_ans.getText().toString());
            final String clinique = _clinique.getText().toString();
            final String diagnostic = _diagnostic.getText().toString();
            final String mons = _mois.getText().toString();

            _user.sex = _sex.isSelected() ? User.SEX_FEMALE : User.SEX_MALE;
            _user.ages = ages;
            // Months are optional: an empty field stores 0.
            _user.months = mons.length() <= 0 ? 0 : Integer.parseInt(mons);
            _user.clinique = clinique;
            _user.diagnostic = diagnostic;

            _listener.userCompleted(_user);
        } catch (Exception ignored) {
            Alerts.showError(getContext(), Language.getString(R.string.user_fill));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            final int ages = Integer.parseInt(_ans.getText().toString());
            final String clinique = _clinique.getText().toString();
            final String diagnostic = _diagnostic.getText().toString();

            // For example, an age of 151, or a blank clinic, disables the button, and unparsable
            // age text falls to the catch below.
            final boolean canValidate = ages >= 0 && ages <= 150 && !StringUtils.isEmpty(clinique) && !StringUtils.isEmpty(diagnostic);
            _validate.setEnabled(canValidate);
        } catch (NumberFormatException ignored) {
            _validate.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
