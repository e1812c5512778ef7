/*
 * Gives live feedback on the registration form, one TextWatcher per field, with the mode picking
 * the field. Mode 0 re-checks the password on every change against five rules: length, upper case,
 * lower case, digit and a fixed set of special characters. It rewrites each rule's label text and
 * colour, then sets the outer box stroke to one of three colours. Any other mode compares the
 * confirm field with the current password field text and sets or clears an error. Only
 * afterTextChanged does work; the other two callbacks are empty.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.norrenex.app.LoginActivity;
import com.norrenex.app.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PasswordTextWatcher implements TextWatcher {
    /**
     * Mode 0 must be attached to the password field and any other mode to the confirm field, since
     * each branch reads the other field from the activity.
     */
    public final int mode;
    public final LoginActivity activity;
    public PasswordTextWatcher(LoginActivity loginActivity, int mode) {
        this.mode = mode;
        this.activity = loginActivity;
    }
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int mode = this.mode;
        final LoginActivity loginActivity = this.activity;
        String ruleLabel;
        String upperLabelOrConfirm;
        switch (mode) {
            case 0:
                // A null editable counts as an empty password, so every rule shows pending and the
                // stroke takes the neutral colour.
                String password = editable != null ? editable.toString() : null;
                if (password == null) {
                    password = "";
                }
                final int NO_FLAGS = LoginActivity.NO_FLAGS;
                // The colors are resolved once per edit: metColor marks a rule that is met,
                // pendingColor marks one still pending.
                final int metColor = ContextCompat.getColor(loginActivity, R.color.leaf_main);
                final int pendingColor = ContextCompat.getColor(loginActivity, R.color.text_tertiary_dark);
                // Length is counted in UTF-16 chars, so "Abcdef1!" (8 chars) passes while "Abc1!"
                // (5) does not; a character outside the BMP counts as two.
                boolean hasLength = password.length() >= 8;
                TextView lengthLabel = loginActivity.reqLengthText;
                // Each view is read again before each use, and a null view is passed to
                // throwUninitializedPropertyAccessException with its layout name, followed by throw
                // null, so the handler never goes on past an unbound view.
                if (lengthLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqLength");

                    throw null;
                }
                // The met and pending label texts differ only in their leading mark, so just the
                // mark and the colour change as the rule flips.
                if (hasLength) {
                    ruleLabel = "\u2713 8\uc790 \uc774\uc0c1";
                } else {
                    ruleLabel = "\u25cb 8\uc790 \uc774\uc0c1";
                }
                lengthLabel.setText(ruleLabel);
                TextView lengthColorLabel = loginActivity.reqLengthText;
                if (lengthColorLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqLength");

                    throw null;
                }
                lengthColorLabel.setTextColor(hasLength ? metColor : pendingColor);
                boolean hasUpper = false;
                // The loop keeps scanning after a match; only the final flag matters. Characters
                // without case, such as Hangul, count as neither upper nor lower.
                for (int i = 0; i < password.length(); i++) {
                    if (Character.isUpperCase(password.charAt(i))) {
                        hasUpper = true;
                    }
                }
                TextView upperLabel = loginActivity.reqUpperText;
                if (upperLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqUpper");

                    throw null;
                }
                if (hasUpper) {
                    upperLabelOrConfirm = "\u2713 대문자 포함";
                } else {
                    upperLabelOrConfirm = "\u25cb 대문자 포함";
                }
                upperLabel.setText(upperLabelOrConfirm);
                TextView upperColorLabel = loginActivity.reqUpperText;
                if (upperColorLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqUpper");

                    throw null;
                }
                upperColorLabel.setTextColor(hasUpper ? metColor : pendingColor);
                boolean hasLower = false;
                // Same scan as the upper-case check, using Character.isLowerCase.
                for (int i = 0; i < password.length(); i++) {
                    if (Character.isLowerCase(password.charAt(i))) {
                        hasLower = true;
                    }
                }
                TextView lowerLabel = loginActivity.reqLowerText;
                if (lowerLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqLower");

                    throw null;
                }
                if (hasLower) {
                    ruleLabel = "\u2713 소문자 포함";
                } else {
                    ruleLabel = "\u25cb 소문자 포함";
                }
                lowerLabel.setText(ruleLabel);
                TextView lowerColorLabel = loginActivity.reqLowerText;
                if (lowerColorLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqLower");

                    throw null;
                }
                lowerColorLabel.setTextColor(hasLower ? metColor : pendingColor);
                boolean hasDigit = false;
                // Character.isDigit also accepts non-ASCII decimal digits, so those satisfy this
                // rule too.
                for (int i = 0; i < password.length(); i++) {
                    if (Character.isDigit(password.charAt(i))) {
                        hasDigit = true;
                    }
                }
                TextView digitLabel = loginActivity.reqDigitText;
                if (digitLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqDigit");

                    throw null;
                }
                if (hasDigit) {
                    ruleLabel = "\u2713 숫자 포함";
                } else {
                    ruleLabel = "\u25cb 숫자 포함";
                }
                digitLabel.setText(ruleLabel);
                TextView digitColorLabel = loginActivity.reqDigitText;
                if (digitColorLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqDigit");

                    throw null;
                }
                digitColorLabel.setTextColor(hasDigit ? metColor : pendingColor);
                boolean hasSpecial = false;
                for (int i = 0; i < password.length(); i++) {
                    // Only characters in this literal count: a space, '~', '`' or a backslash do
                    // not satisfy the rule.
                    if (StringsKt.contains("!@#$%^&*()_+-=[]{}|;':\",./<>?", password.charAt(i), false)) {
                        hasSpecial = true;
                    }
                }
                TextView specialLabel = loginActivity.reqSpecialText;
                if (specialLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqSpecial");

                    throw null;
                }
                if (hasSpecial) {
                    ruleLabel = "\u2713 특수문자 포함";
                } else {
                    // The pending text adds a short example list of accepted characters, which the
                    // met text omits.
                    ruleLabel = "\u25cb 특수문자 포함 (!@#$%^&* 등)";
                }
                specialLabel.setText(ruleLabel);
                TextView specialColorLabel = loginActivity.reqSpecialText;
                if (specialColorLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqSpecial");

                    throw null;
                }
                specialColorLabel.setTextColor(hasSpecial ? metColor : pendingColor);
                // Worked case: "Abcdef1!" has 8 chars, 'A', lower-case letters, '1' and '!', so
                // allMet is true; "abc" fails four rules.
                boolean allMet = hasLength && hasUpper && hasLower && hasDigit && hasSpecial;
                int neutralColor = ContextCompat.getColor(loginActivity, R.color.beet_main);
                // Three outcomes: some text but a rule unmet gives the error stroke, all rules met
                // gives the met colour, and only empty text reaches the neutral colour, since
                // allMet needs at least 8 chars.
                if (password.length() > 0 && !allMet) {
                    TextInputLayout passwordLayout = loginActivity.registerPasswordLayout;
                    if (passwordLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tilRegisterPassword");

                        throw null;
                    }
                    passwordLayout.setBoxStrokeColor(ContextCompat.getColor(loginActivity, R.color.error));
                    return;
                }
                if (allMet) {
                    TextInputLayout passwordLayout = loginActivity.registerPasswordLayout;
                    if (passwordLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tilRegisterPassword");

                        throw null;
                    }
                    passwordLayout.setBoxStrokeColor(metColor);
                    return;
                }
                TextInputLayout passwordLayout = loginActivity.registerPasswordLayout;
                if (passwordLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tilRegisterPassword");

                    throw null;
                }
                passwordLayout.setBoxStrokeColor(neutralColor);
                return;
            default:
                // The password field is read fresh on each change to the confirm field.
                EditText passwordInput = loginActivity.registerPasswordInput;
                if (passwordInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etRegisterPassword");

                    throw null;
                }
                String passwordText = passwordInput.getText().toString();
                String confirmText = editable != null ? editable.toString() : null;
                if (confirmText == null) {
                    upperLabelOrConfirm = "";
                } else {
                    upperLabelOrConfirm = confirmText;
                }
                // Empty confirm text never shows an error; otherwise the strings must match
                // exactly, so password "Abcdef1!" with confirm "Abcdef1" sets the error.
                if (upperLabelOrConfirm.length() > 0 && !Intrinsics.areEqual(passwordText, upperLabelOrConfirm)) {
                    TextInputLayout confirmLayout = loginActivity.registerPasswordConfirmLayout;
                    if (confirmLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tilRegisterPasswordConfirm");

                        throw null;
                    }
                    confirmLayout.setError("비밀번호가 일치하지 않습니다");
                    return;
                }
                TextInputLayout confirmLayout = loginActivity.registerPasswordConfirmLayout;
                if (confirmLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tilRegisterPasswordConfirm");

                    throw null;
                }
                // Clearing with null removes any earlier mismatch message once the texts match or
                // the confirm field is emptied.
                confirmLayout.setError(null);
                return;
        }
    }

    /**
     * No work is needed before a change; all checks run in afterTextChanged.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * No work is needed during a change either.
     */
    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
