// Stand-in for the Flutter engine's MessageCodec type (no member is called by the app).
package io.flutter.plugin.common;

public interface MessageCodec {
}
