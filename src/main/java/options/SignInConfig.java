package options;

/** Sign-in options of the client settings. */
public class SignInConfig {
    public static final SignInConfig DEFAULT = new SignInConfig();
}
