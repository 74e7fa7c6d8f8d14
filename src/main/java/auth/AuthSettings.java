package auth;

/** Settings of the permission explanation toast. */
public final class AuthSettings {
    public static boolean permissionToastEnabled = true;
    public static long toastDelayMillis = 3000L;
}
