package faceverify;

import com.dtf.face.log.RecordService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import core.ConfigManager;

/**
 * Downloads a voice clip to cacheDir/dtf/face-audio/name.mp3; the file appears only when complete.
 */
public final class AudioDownloadTask implements Runnable {
    public final String name;
    public final String url;

    public AudioDownloadTask(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public void run() {
        File dir = new File(ConfigManager.getInstance().getContext().getCacheDir(), "dtf/face-audio/");
        File part = new File(dir, this.name + ".part");
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + this.url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(new File(dir, this.name + ".mp3"))) {
                throw new IOException("cannot store " + this.name);
            }
            AudioPlayer.failedSounds.remove(this.name);
        } catch (Exception e) {
            part.delete();
            RecordService.getInstance().recordException(e);
        }
    }
}
