// Stands in for Flutter's AccessibilityBridge: sends accessibility events for virtual nodes of the root view.
package io.flutter.view;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityBridge {
    public final View rootAccessibilityView;
    private final AccessibilityManager accessibilityManager;

    public AccessibilityBridge(View rootView) {
        this.rootAccessibilityView = rootView;
        this.accessibilityManager = (AccessibilityManager) rootView.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /** Sends an event of the given type for a virtual node, if accessibility is on. */
    public void sendAccessibilityEvent(int virtualId, int type) {
        if (accessibilityManager.isEnabled()) {
            sendAccessibilityEvent(obtainAccessibilityEvent(virtualId, type));
        }
    }

    /** An event of the given type whose source is the virtual node of the root view. */
    public AccessibilityEvent obtainAccessibilityEvent(int virtualId, int type) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(rootAccessibilityView.getContext().getPackageName());
        event.setSource(rootAccessibilityView, virtualId);
        return event;
    }

    public void sendAccessibilityEvent(AccessibilityEvent event) {
        if (accessibilityManager.isEnabled()) {
            rootAccessibilityView.getParent().requestSendAccessibilityEvent(rootAccessibilityView, event);
        }
    }
}
