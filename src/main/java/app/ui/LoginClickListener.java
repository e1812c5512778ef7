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

/**
 * Click handler shared by the login screen's buttons and form switches; the kind field selects
 * which one this instance handles.
 */
public final class LoginClickListener implements View.OnClickListener {

    // 0 logs in, 1 registers, 2 shows the register form, any other value shows the login form
    public final int kind;

    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int i) {
        this.kind = i;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        LoginActivity loginActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = LoginActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                EditText editText = loginActivity.loginEmailInput;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etLoginEmail");
                    editText = null;
                }
                // The email is trimmed, but the password is kept as typed, so leading or trailing
                // spaces stay part of it.
                String obj = StringsKt.trim(editText.getText().toString()).toString();
                EditText editText2 = loginActivity.loginPasswordInput;
                if (editText2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etLoginPassword");
                    editText2 = null;
                }
                String obj2 = editText2.getText().toString();
                // Email check is only non-empty and containing an "@"; anything stricter is left
                // to the server.
                if (obj.length() == 0 || !StringsKt.contains(obj, "@", false)) {
                    loginActivity.showError("유효한 이메일을 입력하세요");
                    return;
                }
                if (obj2.length() == 0) {
                    loginActivity.showError("비밀번호를 입력하세요");
                    return;
                }
                // Loading is shown and the old error hidden only after local checks pass, so a
                // validation failure leaves the previous error state in place.
                loginActivity.setLoading(true);
                View errorView = loginActivity.errorText;
                if (errorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvError");
                    errorView = null;
                }
                errorView.setVisibility(8);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> AuthLoginCoroutineKt.authLogin(loginActivity, obj, obj2, cont));
                return;
            case 1:
                int i3 = LoginActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                EditText editText3 = loginActivity.registerEmailInput;
                if (editText3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etRegisterEmail");
                    editText3 = null;
                }
                String obj3 = StringsKt.trim(editText3.getText().toString()).toString();
                EditText editText4 = loginActivity.registerPasswordInput;
                if (editText4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etRegisterPassword");
                    editText4 = null;
                }
                String obj4 = editText4.getText().toString();
                EditText editText5 = loginActivity.registerPasswordConfirmInput;
                if (editText5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etRegisterPasswordConfirm");
                    editText5 = null;
                }
                String obj5 = editText5.getText().toString();
                EditText editText6 = loginActivity.registerNicknameInput;
                if (editText6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etRegisterNickname");
                    editText6 = null;
                }
                String obj6 = StringsKt.trim(editText6.getText().toString()).toString();
                if (obj3.length() == 0 || !StringsKt.contains(obj3, "@", false)) {
                    loginActivity.showError("유효한 이메일을 입력하세요");
                    return;
                }
                // password rules: length, upper case, lower case, digit, special character
                String str = obj4.length() < 8 ? "비밀번호는 8자 이상이어야 합니다" : null;
                if (str == null) {
                    String str2 = null;
                    boolean z = false;
                    for (int i4 = 0; i4 < obj4.length(); i4++) {
                        if (Character.isUpperCase(obj4.charAt(i4))) {
                            z = true;
                        }
                    }
                    if (!z) {
                        str = "비밀번호에 대문자를 포함해야 합니다";
                    } else {
                        boolean z2 = false;
                        for (int i5 = 0; i5 < obj4.length(); i5++) {
                            if (Character.isLowerCase(obj4.charAt(i5))) {
                                z2 = true;
                            }
                        }
                        if (!z2) {
                            str2 = "비밀번호에 소문자를 포함해야 합니다";
                        } else {
                            boolean z3 = false;
                            for (int i6 = 0; i6 < obj4.length(); i6++) {
                                if (Character.isDigit(obj4.charAt(i6))) {
                                    z3 = true;
                                }
                            }
                            if (!z3) {
                                str2 = "비밀번호에 숫자를 포함해야 합니다";
                            } else {
                                boolean z4 = false;
                                for (int i7 = 0; i7 < obj4.length(); i7++) {
                                    // A special character counts only if it is in this literal
                                    // set; other symbols, spaces and non-ASCII punctuation do not
                                    // satisfy the rule.
                                    if (StringsKt.contains("!@#$%^&*()_+-=[]{}|;':\",./<>?", obj4.charAt(i7), false)) {
                                        z4 = true;
                                    }
                                }
                                if (!z4) {
                                    str2 = "비밀번호에 특수문자를 포함해야 합니다 (!@#$%^&* 등)";
                                }
                            }
                        }
                        str = str2;
                    }
                }
                if (str != null) {
                    loginActivity.showError(str);
                    return;
                } else if (!Intrinsics.areEqual(obj4, obj5)) {
                    loginActivity.showError("비밀번호가 일치하지 않습니다");
                    return;
                } else if (obj6.length() < 2) {
                    loginActivity.showError("닉네임은 2자 이상이어야 합니다");
                    return;
                } else {
                    loginActivity.setLoading(true);
                    View errorView2 = loginActivity.errorText;
                    if (errorView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvError");
                        errorView2 = null;
                    }
                    errorView2.setVisibility(8);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> RegisterContinuationKt.registerUser(obj3, obj4, obj6, loginActivity, cont));
                    return;
                }
            case 2:
                int i8 = LoginActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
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
