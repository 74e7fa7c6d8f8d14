package defaults;

/** The provided default config; null until the host sets it. */
public final class ConfigHolder {
    public static ConfigHolder instance;
}
