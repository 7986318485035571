// Stand-in for the Facebook SDK's AccessToken: the identity a Facebook login returned; the newest
// one is the current access token. Not the real library.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    final String userId;
    final String name;
    final String email;
    final String tokenForBusiness;

    AccessToken(String userId, String name, String email, String tokenForBusiness) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.tokenForBusiness = tokenForBusiness;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
