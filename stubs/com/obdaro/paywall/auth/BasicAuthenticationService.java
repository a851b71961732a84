// Stand-in for the paywall library's sign-in service, which checks a username and password with
// the publisher's server. This one knows the accounts it is constructed with.
package com.obdaro.paywall.auth;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class BasicAuthenticationService {
    private final Map<String, String> accounts;

    /** @param accounts password by username */
    public BasicAuthenticationService(Map<String, String> accounts) {
        this.accounts = new HashMap<>(accounts);
    }

    /** Emits the Basic authorization for a known account and password, else fails. */
    public Observable<String> authenticate(String username, String password) {
        if (!password.equals(accounts.get(username))) {
            return Observable.error(new SecurityException("Wrong username or password"));
        }
        String credentials = username + ":" + password;
        return Observable.just("Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
    }
}
