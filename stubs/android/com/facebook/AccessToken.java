// Stand-in for Facebook's SDK (see FacebookSdk): the signed-in account.
package com.facebook;

public class AccessToken {
    final String userId;
    final String name;

    public AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }
}
