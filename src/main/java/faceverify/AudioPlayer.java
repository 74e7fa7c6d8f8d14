/*
 * Keeps one SoundPool with a single stream, plus static maps from clip name to sample id. init
 * must run before loadFrom, play or stop, because they use player. loadFrom records the sample id
 * at once. The load-complete listener later marks the sample ready and plays it only if it still
 * belongs to currentName. A failed load moves the name from loadedSounds to failedSounds, which
 * isPlayable checks, and stop halts the stream last started by play.
 */
package faceverify;

import android.media.SoundPool;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import core.ConfigManager;

/**
 * The voice prompts: clips are loaded into a SoundPool by name, and a clip plays once loaded if it
 * is still the current one. A clip that fails to load is dropped and reported unplayable.
 */
public final class AudioPlayer {
    public static String currentName;
    public static SoundPool player;
    public static final Map<String, Integer> loadedSounds = new ConcurrentHashMap<>();
    public static final Set<Integer> readySounds = Collections.synchronizedSet(new HashSet<Integer>());
    public static final Set<String> failedSounds = Collections.synchronizedSet(new HashSet<String>());
    private static int streamId;

    public static synchronized void init() {
        // With only one stream, playing a new clip ends the one before it.
        player = new SoundPool.Builder().setMaxStreams(1).build();
        player.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status != 0) {
                    for (Map.Entry<String, Integer> entry : loadedSounds.entrySet()) {
                        // Comparing the Integer with an int unboxes it, so the match is by value.
                        if (entry.getValue() == sampleId) {
                            failedSounds.add(entry.getKey());
                            // A ConcurrentHashMap allows removal while iterating, and every name
                            // mapped to the failed sample is dropped.
                            loadedSounds.remove(entry.getKey());
                        }
                    }
                    return;
                }
                readySounds.add(sampleId);
                // currentName is checked when loading completes, so a clip whose prompt has
                // changed meanwhile is marked ready but not played.
                Integer current = currentName == null ? null : loadedSounds.get(currentName);
                if (current != null && current == sampleId) {
                    play(sampleId);
                }
            }
        });
    }

    /**
     * Loads "name.mp3" from a directory of the assets, or from a file directory.
     */
    public static void loadFrom(String dir, String name, boolean fromFile) throws IOException {
        int soundId;
        if (fromFile) {
            soundId = player.load(dir + File.separator + name + ".mp3", 1);
        } else {
            // Asset paths are joined with no separator, so dir must end with a slash: "audio/" and
            // "hint" give "audio/hint.mp3". openFd throws IOException when the asset is missing.
            soundId = player.load(ConfigManager.getInstance().getContext().getAssets().openFd(dir + name + ".mp3"), 1);
        }
        // The id is stored before loading completes so that the listener can match it; loading the
        // same name again replaces the older id.
        loadedSounds.put(name, soundId);
    }

    public static boolean isPlayable(String name) {
        return !failedSounds.contains(name);
    }

    public static void play(Integer soundId) {
        // Plays at full volume on both channels, at priority 1, with no loop and at normal rate;
        // the stream id is kept for stop.
        streamId = player.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
    }

    public static void stop() {
        // A streamId of 0 means nothing is playing or the stream was already stopped, so repeated
        // stops do nothing.
        if (player != null && streamId != 0) {
            player.stop(streamId);
            streamId = 0;
        }
    }
}
