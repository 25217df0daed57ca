// Stand-in for the Quick SDK, a sign-in and billing service that is not here: a signed-in user.
package com.quicksdk.entity;

public class UserInfo {
    private String uid;
    private String token;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
