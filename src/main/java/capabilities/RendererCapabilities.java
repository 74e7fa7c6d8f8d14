package capabilities;

/** Renderer capability flags. */
public final class RendererCapabilities {
    /** Packs the support values with a primary decoder (128) and no hardware acceleration (0). */
    public static int create(int format, int adaptive, int tunneling, int audioOffload) {
        return format | adaptive | tunneling | 128 | audioOffload;
    }
}
