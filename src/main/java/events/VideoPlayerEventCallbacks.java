/*
 * Wraps a Reply sink and sends video player events to it as maps keyed by field name.
 */
package events;

import java.util.HashMap;
import java.util.Map;

import channels.Reply;

/** Sends the video player's events to Dart. */
public final class VideoPlayerEventCallbacks {
    private final Reply sink;

    public VideoPlayerEventCallbacks(Reply sink) {
        this.sink = sink;
    }

    public void onInitialized(int width, int height, long durationMs, int rotationCorrectionDegrees) {
        // The event is named initialized and carries width, height, duration in ms and rotation
        // correction in degrees, boxed as given.
        Map<String, Object> event = new HashMap<>();
        event.put("event", "initialized");
        event.put("width", width);
        event.put("height", height);
        event.put("duration", durationMs);
        event.put("rotationCorrection", rotationCorrectionDegrees);
        sink.reply(event);
    }
}
