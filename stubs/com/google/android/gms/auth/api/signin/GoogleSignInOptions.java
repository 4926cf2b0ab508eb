/*
 * Stand-in (stubs/) for Google sign-in (play-services-auth/-base/-basement), with only the members
 * the app calls. Sign-in completes for the stand-in account of com.bradara.stubs.SignInAccount.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new LinkedHashSet<Scope>(), false);

    final Set<Scope> scopes;
    final boolean requestEmail;

    private GoogleSignInOptions(Set<Scope> scopes, boolean requestEmail) {
        this.scopes = scopes;
        this.requestEmail = requestEmail;
    }

    public static final class Builder {

        private final Set<Scope> scopes;
        private boolean requestEmail;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
            requestEmail = options.requestEmail;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            for (Scope other : scopes) {
                this.scopes.add(other);
            }
            return this;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, requestEmail);
        }
    }
}
