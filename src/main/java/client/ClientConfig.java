/*
 * Holds a client's account, scopes, package and class names and sign-in settings. All are set once
 * by the constructor, with no checks, and exposed as final public fields.
 */
package client;

import android.accounts.Account;

import collection.ItemSet;
import options.SignInConfig;

/** The settings of a service client. */
public class ClientConfig {
    public final Account account;
    public final ItemSet scopes;
    public final String packageName;
    public final String className;
    public final SignInConfig signInConfig;

    public ClientConfig(Account account, ItemSet scopes, String packageName, String className, SignInConfig signInConfig) {
        this.account = account;
        this.scopes = scopes;
        this.packageName = packageName;
        this.className = className;
        this.signInConfig = signInConfig;
    }
}
