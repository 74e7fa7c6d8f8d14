/*
 * Holds an enabled flag and a name; only the two-argument constructor sets packageName, so the
 * other leaves it null.
 */
package app.model;

public final class ScanProgress {
    public boolean enabled;
    public String name;
    public String packageName;

    public ScanProgress(boolean enabled, String name) {
        this.packageName = "com.google.android.gms";
        this.name = name;
        this.enabled = enabled;
    }

    public ScanProgress() {
        this.enabled = false;
        this.name = "";
    }
}
