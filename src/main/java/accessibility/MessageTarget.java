package accessibility;

import io.flutter.view.AccessibilityBridge;

/** The receiver of accessibility channel messages. */
public class MessageTarget {
    public final AccessibilityBridge bridge;

    public MessageTarget(AccessibilityBridge bridge) {
        this.bridge = bridge;
    }
}
