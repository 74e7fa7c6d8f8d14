package accessibility;

import io.flutter.view.j_2;

/** The receiver of accessibility channel messages. */
public class MessageTarget {
    public final j_2 bridge;

    public MessageTarget(j_2 bridge) {
        this.bridge = bridge;
    }
}
