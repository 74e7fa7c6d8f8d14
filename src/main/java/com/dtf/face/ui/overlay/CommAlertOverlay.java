package com.dtf.face.ui.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The alert box drawn over the scan: a title, a message, a confirm button and an optional cancel
 * button. Either button hides the box before the listener hears of it.
 */
public final class CommAlertOverlay extends LinearLayout implements View.OnClickListener {
    public final TextView titleView;
    public final TextView messageView;
    public final Button confirmButton;
    public final Button cancelButton;
    private CommAlertOverlayListener listener;

    public CommAlertOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        this.titleView = new TextView(context);
        this.messageView = new TextView(context);
        this.confirmButton = new Button(context);
        this.cancelButton = new Button(context);
        addView(this.titleView);
        addView(this.messageView);
        addView(this.cancelButton);
        addView(this.confirmButton);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        setVisibility(GONE);
    }

    /**
     * A null cancel text shows the box with the confirm button only.
     */
    public void show(String title, String message, String confirmText, String cancelText, CommAlertOverlayListener listener) {
        this.titleView.setText(title);
        this.messageView.setText(message);
        this.confirmButton.setText(confirmText);
        this.cancelButton.setText(cancelText);
        this.cancelButton.setVisibility(cancelText == null ? GONE : VISIBLE);
        this.listener = listener;
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        setVisibility(GONE);
        if (this.listener != null) {
            if (view == this.confirmButton) {
                this.listener.onConfirm();
            } else {
                this.listener.onCancel();
            }
        }
    }

    public interface CommAlertOverlayListener {
        void onCancel();

        void onConfirm();
    }
}
