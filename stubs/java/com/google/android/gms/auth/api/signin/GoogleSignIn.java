// Stand-in for Google Sign-In's GoogleSignIn: makes the client and reads the account from the sign-in
// result intent's extras "id", "displayName", "idToken"; no intent fails with status 12501
// (cancelled), an intent without "id" with status 8. Not the real library.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(12501, "sign-in cancelled"));
        }
        if (TextUtils.isEmpty(data.getStringExtra("id"))) {
            return new Task<>(null, new ApiException(8, "sign-in result has no account"));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("displayName"), data.getStringExtra("idToken")), null);
    }
}
