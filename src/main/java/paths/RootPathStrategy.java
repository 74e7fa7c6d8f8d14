package paths;

public final class RootPathStrategy {
    /** True when filePath is rootPath or lies below it (a prefix must end at a separator). */
    public static boolean belongsToRoot(String filePath, String rootPath) {
        if (filePath.equals(rootPath)) {
            return true;
        }
        return filePath.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }
}
