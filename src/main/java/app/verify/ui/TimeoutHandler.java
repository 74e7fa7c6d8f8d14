/*
 * Receives countdown events from the timer built in createTimer and acts on them for the
 * controller. Each method first checks the thread: off the main looper it posts work to the
 * controller's handler, and on it a tick reaches the fragment while a timeout ends the current
 * action and offers a retry.
 */
package app.verify.ui;

import android.os.Looper;

import com.dtf.face.log.MemoryService;
import com.dtf.face.log.RecordService;
import com.dtf.face.verify.R;
import com.dtf.toyger.base.face.ToygerFaceService;

import tasks.DelayedCall;

import app.model.LangManager;
import app.model.TimeoutListener;

import core.FrameBitmapSource;
import core.VerifySession;

public final class TimeoutHandler implements TimeoutListener {
    public final FaceScanController controller;
    public final int timeoutSeconds;

    public TimeoutHandler(FaceScanController controller, int timeoutSeconds) {
        this.controller = controller;
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * Passes the reported value with the total this handler was built with; the kind-0
     * TaskRunnable calls back into this method.
     */
    public final void notifyTimeChanged(int timeoutSeconds) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.controller.handler.post(new TaskRunnable(timeoutSeconds, 0, this));
        } else {
            FaceScanController controller = this.controller;
            controller.fragment.onTimeChanged(timeoutSeconds, this.timeoutSeconds);
        }
    }

    public final void onTimeout() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The DelayedCall posted here takes over the off-main case.
            this.controller.handler.post(new DelayedCall(11, this));
        } else {
            FaceScanController controller = this.controller;
            VerifySession session = VerifySession.INSTANCE;
            ToygerFaceService faceService = session.faceService;
            if (faceService != null) {
                // tell the native engine that the scan timed out
                faceService.updateNativeState(108, "");
            }

            // The current action is logged as failed before the retry check.
            controller.endAction(false);
            RecordService.getInstance().recordEvent(2, "faceScanFailed", "errType", "timeOut", "msg", FrameBitmapSource.INSTANCE.getMessage());
            // When retry is refused, checkRetryAllowed has already shown its own box, or none in
            // state 6.
            if (this.controller.checkRetryAllowed()) {
                VerifySession.stopScan(session.scanHandle);
                controller = this.controller;
                String IDC_TIME_OUT_RETRY_TITLE = LangManager.getFaceString(controller.activity, R.string.dtf_message_box_title_retry_face_scan, "dialogTimeOutTitle");
                String dialogTitle;
                // A nonzero retryState picks the operation-fail title instead of the timeout one.
                if (controller.retryState != 0) {
                    dialogTitle = LangManager.getFaceString(controller.activity, R.string.dtf_message_box_title_operation_fail, "dialogInterruptTitle");
                } else {
                    dialogTitle = IDC_TIME_OUT_RETRY_TITLE;
                }

                MemoryService.getInstance().trigger("Z1005");
                controller = this.controller;
                String IDC_TIME_OUT_RETRY_MSG = LangManager.getFaceString(controller.activity, R.string.dtf_message_box_message_retry_face_scan, "dialogTimeOutMsg");
                String IDC_BTN_RETRY_OK = LangManager.getFaceString(controller.activity, R.string.dtf_message_box_btn_retry_ok, "dialogTimeOutConfirm");
                // No cancel text is passed, and the answer goes to TimeoutRetryCallback.
                controller.showMessageBox(dialogTitle, IDC_TIME_OUT_RETRY_MSG, IDC_BTN_RETRY_OK, null, "Z1005", new TimeoutRetryCallback(this));
            }
        }

    }
}
