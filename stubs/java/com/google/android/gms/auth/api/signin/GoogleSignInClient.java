// Stand-in for Google Sign-In's GoogleSignInClient: gives the sign-in intent (implicit action
// SIGN_IN_ACTION, extra "requestEmail") that the caller starts for a result. Not the real library.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.stub.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION).putExtra("requestEmail", options.requestEmail);
    }
}
