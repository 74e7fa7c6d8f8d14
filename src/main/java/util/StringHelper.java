package util;

import java.io.File;
import java.util.ArrayList;

public final class StringHelper {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when the key is already a full "/bucket/..." path. */
    public static boolean isFullPath(String key) {
        return key != null && key.startsWith("/");
    }

    public static void deleteFile(File file) {
        if (file != null) {
            file.delete();
        }
    }

    /** Deletes the files of dir whose names match prefix and suffix; a null part matches anything. */
    public static void deleteFiles(File dir, String prefix, String suffix) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if ((prefix == null || f.getName().startsWith(prefix)) && (suffix == null || f.getName().endsWith(suffix))) {
                    f.delete();
                }
            }
        }
    }

    /** Deletes the contents of the directory recursively; returns the paths that could not be deleted. */
    public static ArrayList deleteAll(String dirPath) {
        ArrayList<String> failed = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    failed.addAll(deleteAll(f.getPath()));
                }
                if (!f.delete()) {
                    failed.add(f.getPath());
                }
            }
        }
        return failed;
    }
}
