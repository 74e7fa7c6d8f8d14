/*
 * Looks up a library version on each call by loading a properties resource; nothing is cached
 * between calls.
 */
package services;

import java.io.InputStream;
import java.util.Properties;

/** Library versions, read from "/<name>.properties" on the class path; "UNKNOWN" when absent. */
public class VersionProvider {
    public static final VersionProvider shared = new VersionProvider();

    public String lookup(String name) {
        Properties properties = new Properties();
        try (InputStream in = VersionProvider.class.getResourceAsStream("/" + name + ".properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (Exception ignored) {
        }
        // Read errors are swallowed, so a failed or partial load also yields UNKNOWN unless
        // version was already read.
        return properties.getProperty("version", "UNKNOWN");
    }
}
