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

/**
 * One watcher class serves two fields, chosen by mode: 0 checks the new password against the
 * strength rules, any other value checks the confirmation field against the password.
 */
public final class PasswordTextWatcher implements TextWatcher {
    public final int mode;
    public final LoginActivity activity;
    public PasswordTextWatcher(LoginActivity loginActivity, int i) {
        this.mode = i;
        this.activity = loginActivity;
    }
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int mode = this.mode;
        final LoginActivity loginActivity = this.activity;
        String strV;
        String strV2;
        switch (mode) {
            case 0:
                // A null Editable is treated as an empty password, so every rule shows as unmet
                // and the box falls through to the neutral color.
                String password = editable != null ? editable.toString() : null;
                if (password == null) {
                    password = "";
                }
                final int NO_FLAGS = LoginActivity.NO_FLAGS;
                // The colors are resolved once per edit: iResolve marks a rule that is met,
                // iResolve2 marks one still pending.
                final int iResolve = ContextCompat.getColor(loginActivity, R.color.leaf_main);
                final int iResolve2 = ContextCompat.getColor(loginActivity, R.color.text_tertiary_dark);
                // Length counts UTF-16 chars, so a character outside the BMP counts as two toward
                // the minimum of 8.
                boolean z = password.length() >= 8;
                TextView textView = loginActivity.reqLengthText;
                // Each view is read again before each use, and a null view is passed to
                // throwUninitializedPropertyAccessException with its layout name, followed by throw
                // null, so the handler never goes on past an unbound view.
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqLength");

                    throw null;
                }
                if (z) {
                    strV = "\u2713 8\uc790 \uc774\uc0c1";
                } else {
                    strV = "\u25cb 8\uc790 \uc774\uc0c1";
                }
                textView.setText(strV);
                TextView textView2 = loginActivity.reqLengthText;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqLength");

                    throw null;
                }
                textView2.setTextColor(z ? iResolve : iResolve2);
                boolean z2 = false;
                // The loop does not stop at the first match; it only sets the flag, so the result
                // is the same whichever position the uppercase char is in.
                for (int i = 0; i < password.length(); i++) {
                    if (Character.isUpperCase(password.charAt(i))) {
                        z2 = true;
                    }
                }
                TextView textView3 = loginActivity.reqUpperText;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqUpper");

                    throw null;
                }
                if (z2) {
                    strV2 = "\u2713 대문자 포함";
                } else {
                    strV2 = "\u25cb 대문자 포함";
                }
                textView3.setText(strV2);
                TextView textView4 = loginActivity.reqUpperText;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqUpper");

                    throw null;
                }
                textView4.setTextColor(z2 ? iResolve : iResolve2);
                boolean z3 = false;
                for (int i2 = 0; i2 < password.length(); i2++) {
                    if (Character.isLowerCase(password.charAt(i2))) {
                        z3 = true;
                    }
                }
                TextView textView5 = loginActivity.reqLowerText;
                if (textView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqLower");

                    throw null;
                }
                if (z3) {
                    strV = "\u2713 소문자 포함";
                } else {
                    strV = "\u25cb 소문자 포함";
                }
                textView5.setText(strV);
                TextView textView6 = loginActivity.reqLowerText;
                if (textView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqLower");

                    throw null;
                }
                textView6.setTextColor(z3 ? iResolve : iResolve2);
                boolean z4 = false;
                for (int i3 = 0; i3 < password.length(); i3++) {
                    if (Character.isDigit(password.charAt(i3))) {
                        z4 = true;
                    }
                }
                TextView textView7 = loginActivity.reqDigitText;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqDigit");

                    throw null;
                }
                if (z4) {
                    strV = "\u2713 숫자 포함";
                } else {
                    strV = "\u25cb 숫자 포함";
                }
                textView7.setText(strV);
                TextView textView8 = loginActivity.reqDigitText;
                if (textView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqDigit");

                    throw null;
                }
                textView8.setTextColor(z4 ? iResolve : iResolve2);
                boolean z5 = false;
                for (int i4 = 0; i4 < password.length(); i4++) {
                    // Only chars in this literal count as special; a space, a backtick or a
                    // non-ASCII symbol leaves the rule unmet.
                    if (StringsKt.contains("!@#$%^&*()_+-=[]{}|;':\",./<>?", password.charAt(i4), false)) {
                        z5 = true;
                    }
                }
                TextView textView9 = loginActivity.reqSpecialText;
                if (textView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqSpecial");

                    throw null;
                }
                if (z5) {
                    strV = "\u2713 특수문자 포함";
                } else {
                    strV = "\u25cb 특수문자 포함 (!@#$%^&* 등)";
                }
                textView9.setText(strV);
                TextView textView10 = loginActivity.reqSpecialText;
                if (textView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvReqSpecial");

                    throw null;
                }
                textView10.setTextColor(z5 ? iResolve : iResolve2);
                // The password is accepted only when all five rules hold; failing any one is
                // enough to reject it.
                boolean z6 = z && z2 && z3 && z4 && z5;
                int i5G = ContextCompat.getColor(loginActivity, R.color.beet_main);
                // Order matters: a non-empty password that fails any rule gets the error stroke
                // first, a fully valid one gets the met color, and only an empty field reaches the
                // neutral beet_main stroke.
                if (password.length() > 0 && !z6) {
                    TextInputLayout textInputLayout = loginActivity.registerPasswordLayout;
                    if (textInputLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tilRegisterPassword");

                        throw null;
                    }
                    textInputLayout.setBoxStrokeColor(ContextCompat.getColor(loginActivity, R.color.error));
                    return;
                }
                if (z6) {
                    TextInputLayout textInputLayout2 = loginActivity.registerPasswordLayout;
                    if (textInputLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tilRegisterPassword");

                        throw null;
                    }
                    textInputLayout2.setBoxStrokeColor(iResolve);
                    return;
                }
                TextInputLayout textInputLayout3 = loginActivity.registerPasswordLayout;
                if (textInputLayout3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tilRegisterPassword");

                    throw null;
                }
                textInputLayout3.setBoxStrokeColor(i5G);
                return;
            // The confirm branch compares against the password field's current text, so it does
            // not run again when only the first field changes.
            default:
                EditText editText2 = loginActivity.registerPasswordInput;
                if (editText2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etRegisterPassword");

                    throw null;
                }
                String strValueOf3 = editText2.getText().toString();
                String strValueOf4 = editable != null ? editable.toString() : null;
                if (strValueOf4 == null) {
                    strV2 = "";
                } else {
                    strV2 = strValueOf4;
                }
                // An empty confirmation clears the error even when the password is non-empty, so
                // the mismatch message shows only after the user starts typing.
                if (strV2.length() > 0 && !Intrinsics.areEqual(strValueOf3, strV2)) {
                    TextInputLayout textInputLayout4 = loginActivity.registerPasswordConfirmLayout;
                    if (textInputLayout4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tilRegisterPasswordConfirm");

                        throw null;
                    }
                    textInputLayout4.setError("비밀번호가 일치하지 않습니다");
                    return;
                }
                TextInputLayout textInputLayout5 = loginActivity.registerPasswordConfirmLayout;
                if (textInputLayout5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tilRegisterPasswordConfirm");

                    throw null;
                }
                textInputLayout5.setError(null);
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
