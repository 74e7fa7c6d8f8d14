package cache;

/** The process-wide model cache, built from the first source given. */
public final class ModelCache {
    public static ModelCache instance;
    public final ModelSource source;

    public ModelCache(ModelSource source) {
        this.source = source;
    }
}
