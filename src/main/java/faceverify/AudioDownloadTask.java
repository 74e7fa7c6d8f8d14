/*
 * Downloads a named clip into the cache directory's dtf/face-audio folder under a .part name, then
 * renames it to name.mp3. A failed download or rename is logged as an audioDownload event with the
 * downloader's message. On success the name is removed from AudioPlayer.failedSounds, so
 * isPlayable reports it playable again.
 */
package faceverify;

import android.util.Pair;

import com.dtf.face.log.RecordService;

import java.io.File;

import app.model.Downloader;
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
        Pair<File, String> part = Downloader.download(this.url, dir.getPath(), this.name + ".part", null, 0);
        // A null file and a failed rename both count as failure; part.second carries the
        // downloader's error text for the log.
        if (part.first == null || !part.first.renameTo(new File(dir, this.name + ".mp3"))) {
            RecordService.getInstance().recordEvent(4, "audioDownload", "name", this.name, "errMsg", String.valueOf(part.second));
            return;
        }
        AudioPlayer.failedSounds.remove(this.name);
    }
}
