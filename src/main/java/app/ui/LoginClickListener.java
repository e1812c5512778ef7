/*
 * Drives the login screen's buttons, picking one of four actions by kind. The login and register
 * branches read the activity's input fields and validate them in a fixed order. They show the
 * first failure through showError and return without network work. Only when all checks pass do
 * they put the activity into its loading state, hide the error text and launch authLogin or
 * registerUser in the activity's lifecycle scope. The remaining kinds just switch between the
 * login and register forms.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.LoginActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LoginClickListener implements View.OnClickListener {

    // 0 logs in, 1 registers, 2 shows the register form, any other value shows the login form
    public final int kind;

    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int kind) {
        this.kind = kind;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        LoginActivity loginActivity = this.activity;
        switch (kind) {
            case 0:
                int i2 = LoginActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                EditText loginEmailInput = loginActivity.loginEmailInput;
                if (loginEmailInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etLoginEmail");
                    loginEmailInput = null;
                }
                // The email is trimmed but the password is not, so surrounding spaces stay part of
                // the password sent.
                String email = StringsKt.trim(loginEmailInput.getText().toString()).toString();
                EditText loginPasswordInput = loginActivity.loginPasswordInput;
                if (loginPasswordInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etLoginPassword");
                    loginPasswordInput = null;
                }
                String password = loginPasswordInput.getText().toString();
                // Email validation is minimal: non-empty and containing '@', so "a@" passes and
                // "user.example" fails. The password only has to be non-empty here.
                if (email.length() == 0 || !StringsKt.contains(email, "@", false)) {
                    loginActivity.showError("유효한 이메일을 입력하세요");
                    return;
                }
                if (password.length() == 0) {
                    loginActivity.showError("비밀번호를 입력하세요");
                    return;
                }
                // Loading is set and the old error hidden only after validation passes, so a
                // failed check never enters the loading state.
                loginActivity.setLoading(true);
                View errorView = loginActivity.errorText;
                if (errorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvError");
                    errorView = null;
                }
                errorView.setVisibility(View.GONE);
                // Runs the login in the activity's lifecycle scope with the trimmed email and the
                // raw password; it is cancelled if the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> AuthLoginCoroutineKt.authLogin(loginActivity, email, password, cont));
                return;
            case 1:
                int i3 = LoginActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                EditText registerEmailInput = loginActivity.registerEmailInput;
                if (registerEmailInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etRegisterEmail");
                    registerEmailInput = null;
                }
                String registerEmail = StringsKt.trim(registerEmailInput.getText().toString()).toString();
                EditText registerPasswordInput = loginActivity.registerPasswordInput;
                if (registerPasswordInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etRegisterPassword");
                    registerPasswordInput = null;
                }
                String registerPassword = registerPasswordInput.getText().toString();
                EditText registerPasswordConfirmInput = loginActivity.registerPasswordConfirmInput;
                if (registerPasswordConfirmInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etRegisterPasswordConfirm");
                    registerPasswordConfirmInput = null;
                }
                String registerPasswordConfirm = registerPasswordConfirmInput.getText().toString();
                EditText registerNicknameInput = loginActivity.registerNicknameInput;
                if (registerNicknameInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etRegisterNickname");
                    registerNicknameInput = null;
                }
                // The nickname is trimmed before its length check below, so "  a " counts as one
                // character and is rejected.
                String registerNickname = StringsKt.trim(registerNicknameInput.getText().toString()).toString();
                if (registerEmail.length() == 0 || !StringsKt.contains(registerEmail, "@", false)) {
                    loginActivity.showError("유효한 이메일을 입력하세요");
                    return;
                }
                // password rules: length, upper case, lower case, digit, special character
                String passwordError = registerPassword.length() < 8 ? "비밀번호는 8자 이상이어야 합니다" : null;
                if (passwordError == null) {
                    String ruleError = null;
                    boolean hasUpper = false;
                    for (int i = 0; i < registerPassword.length(); i++) {
                        // Character.isUpperCase is Unicode-aware, so non-ASCII capitals also
                        // satisfy this rule; the loop scans the whole string rather than stopping
                        // at the first match.
                        if (Character.isUpperCase(registerPassword.charAt(i))) {
                            hasUpper = true;
                        }
                    }
                    if (!hasUpper) {
                        passwordError = "비밀번호에 대문자를 포함해야 합니다";
                    } else {
                        boolean hasLower = false;
                        for (int i = 0; i < registerPassword.length(); i++) {
                            if (Character.isLowerCase(registerPassword.charAt(i))) {
                                hasLower = true;
                            }
                        }
                        if (!hasLower) {
                            ruleError = "비밀번호에 소문자를 포함해야 합니다";
                        } else {
                            boolean hasDigit = false;
                            for (int i = 0; i < registerPassword.length(); i++) {
                                if (Character.isDigit(registerPassword.charAt(i))) {
                                    hasDigit = true;
                                }
                            }
                            if (!hasDigit) {
                                ruleError = "비밀번호에 숫자를 포함해야 합니다";
                            } else {
                                boolean hasSpecial = false;
                                for (int i = 0; i < registerPassword.length(); i++) {
                                    // Only the punctuation in this literal counts; characters such
                                    // as '~', a space or a backslash do not satisfy the rule.
                                    if (StringsKt.contains("!@#$%^&*()_+-=[]{}|;':\",./<>?", registerPassword.charAt(i), false)) {
                                        hasSpecial = true;
                                    }
                                }
                                if (!hasSpecial) {
                                    ruleError = "비밀번호에 특수문자를 포함해야 합니다 (!@#$%^&* 등)";
                                }
                            }
                        }
                        // Reached only after the upper-case check passed; ruleError stays null
                        // when the lower-case, digit and special checks all succeed.
                        passwordError = ruleError;
                    }
                }
                if (passwordError != null) {
                    loginActivity.showError(passwordError);
                    return;
                } else if (!Intrinsics.areEqual(registerPassword, registerPasswordConfirm)) {
                    loginActivity.showError("비밀번호가 일치하지 않습니다");
                    return;
                } else if (registerNickname.length() < 2) {
                    loginActivity.showError("닉네임은 2자 이상이어야 합니다");
                    return;
                } else {
                    loginActivity.setLoading(true);
                    View errorView2 = loginActivity.errorText;
                    if (errorView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvError");
                        errorView2 = null;
                    }
                    errorView2.setVisibility(View.GONE);
                    // Registration gets the trimmed email and nickname but the untrimmed password,
                    // matching what was validated above.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> RegisterContinuationKt.registerUser(registerEmail, registerPassword, registerNickname, loginActivity, cont));
                    return;
                }
            case 2:
                int i8 = LoginActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // Kind 2 and the default only switch the visible form; no input is read or cleared
                // here.
                loginActivity.showRegisterForm();
                return;
            default:
                int i9 = LoginActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                loginActivity.showLoginForm();
                return;
        }
    }
}
