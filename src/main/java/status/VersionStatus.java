/*
 * Mutable local and remote version numbers plus a status, tagged by a fixed kind.
 */
package status;

/** status: 0 = none, 1 = remote, -1 = local. */
public final class VersionStatus {
    public final int kind;
    public int localVersion;
    public int remoteVersion;
    public int status;

    public VersionStatus(int kind) {
        this.kind = kind;
    }
}
