/*
 * Builds a vertical white panel with a bold title line above a plain message line, and exposes
 * both TextViews for later changes.
 */
package views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Full-width banner with the permission title and message. */
public class PermissionToastView extends LinearLayout {
    public final TextView titleView;
    public final TextView messageView;

    public PermissionToastView(Activity activity, String title, String message) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // This is 16 dp in pixels, e.g. a density of 2.0 gives 32 px on all four sides.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView = new TextView(activity);
        messageView.setText(message);
        addView(titleView);
        addView(messageView);
    }
}
