package app.model;

import android.util.Pair;

import utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP GET of a file into a directory. */
public final class Downloader {
    /**
     * Writes the body of url to dir/fileName. first is the file, or null on failure (then no file is
     * left); second is the error text. A non-null md5 must match the file; retries are extra attempts.
     */
    public static Pair<File, String> download(String url, String dir, String fileName, String md5, int retries) {
        File file = new File(dir, fileName);
        String error = null;
        for (int i = 0; i <= retries; i++) {
            try {
                file.getParentFile().mkdirs();
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try {
                    int code = conn.getResponseCode();
                    if (code / 100 == 2) {
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        }
                        if (md5 == null || md5.equalsIgnoreCase(FileUtils.getFileMd5(file.getAbsolutePath()))) {
                            return new Pair<>(file, null);
                        }
                        error = "md5 mismatch";
                    } else {
                        error = "HTTP " + code;
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                error = e.toString();
            }
            file.delete();
        }
        return new Pair<>(null, error);
    }
}
