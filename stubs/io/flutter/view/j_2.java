// Stands in for Flutter's AccessibilityBridge: sends accessibility events for virtual nodes of the root view.
package io.flutter.view;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class j_2 {
    public static int z;
    public final View a;
    private final AccessibilityManager b;

    public j_2(View rootView) {
        this.a = rootView;
        this.b = (AccessibilityManager) rootView.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /** Sends an event of the given type for a virtual node, if accessibility is on. */
    public void g(int virtualId, int type) {
        if (b.isEnabled()) {
            h(d(virtualId, type));
        }
    }

    /** An event of the given type whose source is the virtual node of the root view. */
    public AccessibilityEvent d(int virtualId, int type) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(a.getContext().getPackageName());
        event.setSource(a, virtualId);
        return event;
    }

    public void h(AccessibilityEvent event) {
        if (b.isEnabled()) {
            a.getParent().requestSendAccessibilityEvent(a, event);
        }
    }
}
