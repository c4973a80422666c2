/*
 * Groups the form's sign-in button, its username and password fields and the TextInputLayouts that
 * wrap them. The fields are final and package-private, so classes of this package read them
 * directly once the holder is built.
 */
package app.xun.login;

import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.EditText;

/**
 * The views of the password sign-in form.
 */
public class LoginViewHolder {
    final Button mLoginBtn;
    final EditText mUsernameEt;
    final EditText mPasswordEt;
    final TextInputLayout mUsernameTI;
    final TextInputLayout mPasswordTI;

    public LoginViewHolder(Button loginBtn, EditText usernameEt, EditText passwordEt, TextInputLayout usernameTI,
            TextInputLayout passwordTI) {
        mLoginBtn = loginBtn;
        mUsernameEt = usernameEt;
        mPasswordEt = passwordEt;
        mUsernameTI = usernameTI;
        mPasswordTI = passwordTI;
    }
}
