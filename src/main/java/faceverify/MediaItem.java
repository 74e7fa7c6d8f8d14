/*
 * Describes one captured picture or video by name, path, alias, bytes and extra string values.
 */
package faceverify;

import java.util.Map;

/** One captured picture or video. */
public final class MediaItem {
    public boolean evidence;
    public boolean valid;
    public String name;
    public String path;
    public String alias;
    public byte[] data;
    public Map<String, String> extras;
}
