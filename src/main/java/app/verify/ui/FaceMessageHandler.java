/*
 * As a Handler callback, turns numbered messages into updates of the shared FaceScanController and
 * its fragment: camera preview and size events, photinus overlay colours, capture completion,
 * final result codes and face-state updates. The controller holds the state read and written here,
 * such as actionCode, lastState, hasFirstAction, lastAudioAction, the timer and the overlay view.
 * Capture completion hands work to two FaceVerifyRunnable tasks, and a result code either opens a
 * retry dialog or closes the controller. State changes go back to the native engine by posting
 * message 914 to the same handler.
 */
package app.verify.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dtf.face.log.RecordService;
import com.dtf.face.verify.R;
import com.dtf.toyger.base.face.ToygerFaceService;

import camera.CameraInterface;
import core.ConfigManager;
import core.VerifySession;
import task.TaskExecutor;
import faceverify.AudioPlayer;
import app.model.LangManager;

/**
 * dispatches messages to face scan controller
 */
public final class FaceMessageHandler implements Handler.Callback {

    /**
     * Controller whose fields the branches below read and change.
     */
    public final FaceScanController owner;

    public FaceMessageHandler(FaceScanController owner) {
        this.owner = owner;
    }

    /**
     * Every message, known or not, is reported as handled by returning true, so the Handler's own
     * handleMessage is never reached for it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        FaceScanController wrapper = owner;
        switch (msg.what) {
            // camera preview started
            case 923:
                if (wrapper.fragment != null) {
                    wrapper.fragment.onCameraPreviewBegin(1);
                }
                break;
            // photinus interrupted
            case 917: {
                wrapper.fragment.onPhotinusInterrupt();
                View photinusView = wrapper.overlay;
                if (photinusView != null) {
                    // Colour 0 is fully transparent in Android's ARGB encoding, so the overlay
                    // stops tinting the screen while the view stays attached to its container.
                    photinusView.setBackgroundColor(0);
                }
                break;
            }
            // photinus finished
            case 924: {
                // Same order as the interrupt branch: the fragment is told first, then the
                // overlay, if message 911 created one, is cleared to transparent.
                wrapper.fragment.onPhotinusEnd();
                View photinusView = wrapper.overlay;
                if (photinusView != null) {
                    photinusView.setBackgroundColor(0);
                }
                break;
            }
            // camera size known
            case 901: {
                // The sender packs the preview size into arg1 and arg2 as ints; they are widened
                // to double for the fragment callback.
                double width = msg.arg1;
                double height = msg.arg2;
                // The fragment is notified only when a camera view exists, and that view's
                // background is then cleared to transparent so the preview shows through.
                if (wrapper.camera != null) {
                    wrapper.fragment.onCameraSizeChanged(width, height);
                    wrapper.camera.setBackgroundColor(0);
                }
                break;
            }
            // face capture completed, start upload
            case 902: {
                // Scan duration is measured from the controller's startTime in milliseconds, e.g.
                // startTime 1000 and a current time of 4500 log a scanCost of "3500".
                long scanCost = System.currentTimeMillis() - wrapper.startTime;
                RecordService.getInstance().recordEvent(2, "faceScan", "status", "face completed",
                    "scanCost", String.valueOf(scanCost));
                // The camera preview is stopped before the fragment hears onCameraPreviewEnd, and
                // the controller's timer, if message 910 created it, is stopped as well.
                CameraInterface cameraInterface = wrapper.camera == null ? null : wrapper.camera.getCameraInterface();
                if (cameraInterface != null) {
                    cameraInterface.stopPreview();
                }
                wrapper.fragment.onCameraPreviewEnd();
                if (wrapper.timer != null) {
                    wrapper.timer.stop();
                }
                RecordService.getInstance().recordEvent(2, "uploadFaceImage", "status",
                    "start upload face image");
                // Two FaceVerifyRunnable tasks start: the one built with 0 is posted to the
                // controller's handler and the one built with 1 goes to TaskExecutor; what each
                // does is decided inside FaceVerifyRunnable.
                wrapper.handler.post(new FaceVerifyRunnable(wrapper, 0));
                TaskExecutor.execute(new FaceVerifyRunnable(wrapper, 1));
                break;
            }
            // verification finished with a result code
            case 903: {
                // msg.obj must be a non-null String here, since contains is called on it directly.
                String resultCode = (String) msg.obj;
                String attachment = "";
                // A result can carry an attachment after the "~_~" separator, e.g. "Z1000~_~extra"
                // gives code "Z1000" and attachment "extra". The -1 limit keeps trailing empty
                // parts, so parts[1] exists even for "Z1000~_~"; any text after a second separator
                // is dropped.
                if (resultCode.contains("~_~")) {
                    String[] parts = resultCode.split("~_~", -1);
                    resultCode = parts[0];
                    attachment = parts[1];
                }

                // An empty code, including "~_~extra" with nothing before the separator, falls
                // back to Z1000.
                if (TextUtils.isEmpty(resultCode)) {
                    resultCode = "Z1000";
                }

                // Total cost is recorded with false here; message 913 records it with true when
                // verification begins.
                wrapper.recordTotalCost(false);
                wrapper.fragment.onVerifyEnd();

                // Code 3003 skips the retry dialogs even when retry is enabled and closes with its
                // attachment, just like the retry-disabled path.
                boolean exemptFailure = resultCode.equals("3003");
                if (ConfigManager.getInstance().retryEnabled && !exemptFailure) {
                    // The retry callback closes with this code only when its OK button is pressed,
                    // so a shown dialog defers the close until the user answers.
                    RetryDialogCallBack retry = new RetryDialogCallBack(wrapper, resultCode);
                    boolean handled = false;
                    // Each recognised group of codes picks its own title, message and confirm
                    // text, passes no cancel text and hands the result code over as the fifth
                    // argument.
                    if ("Z1025".equals(resultCode) || "Z1028".equals(resultCode) || "Z1026".equals(resultCode) || "Z1027".equals(resultCode) || "Z1011".equals(resultCode) || "Z1012".equals(resultCode)) {
                        wrapper.showMessageBox(
                            LangManager.getFaceString(wrapper.activity, R.string.dtf_message_box_title_network, "dialogNetworkFailedTitle"),
                            LangManager.getFaceString(wrapper.activity, R.string.dtf_message_box_message_network, "dialogNetworkFailedMsg"),
                            LangManager.getFaceString(wrapper.activity, R.string.dtf_message_box_btn_ok_tip, "dialogNetworkFailedConfirm"),
                            null,
                            resultCode,
                            retry
                        );
                        handled = true;
                    } else if ("Z1001".equals(resultCode) || "Z1013".equals(resultCode) || "Z1023".equals(resultCode)) {
                        wrapper.showMessageBox(
                            LangManager.getFaceString(wrapper.activity, R.string.dtf_message_box_title_sys_error, "dialogSDKErrTitle"),
                            LangManager.getFaceString(wrapper.activity, R.string.dtf_message_box_message_sys_error, "dialogSDKErrMsg"),
                            LangManager.getFaceString(wrapper.activity, R.string.dtf_message_box_btn_ok_tip, "dialogSDKErrConfirm"),
                            null,
                            resultCode,
                            retry
                        );
                        handled = true;
                    } else if ("Z1020".equals(resultCode) || "Z1021".equals(resultCode)) {
                        wrapper.showMessageBox(
                            LangManager.getFaceString(wrapper.activity, R.string.dtf_message_box_title_camera_open_fail, "dialogCamOpenFailedTitle"),
                            LangManager.getFaceString(wrapper.activity, R.string.dtf_message_box_message_reopen, "dialogCamOpenFailedMsg"),
                            LangManager.getFaceString(wrapper.activity, R.string.dtf_message_box_btn_ok_tip, "dialogCamOpenFailedConfirm"),
                            null,
                            resultCode,
                            retry
                        );
                        handled = true;
                    } else if ("Z1004".equals(resultCode) || "Z1003".equals(resultCode) || "Z1018".equals(resultCode) || "Z1002".equals(resultCode)) {
                        wrapper.showMessageBox(
                            LangManager.getFaceString(wrapper.activity, R.string.dtf_message_box_title_not_support, "dialogArchSysFailedTitle"),
                            LangManager.getFaceString(wrapper.activity, R.string.dtf_message_box_message_not_support, "dialogArchSysFailedMsg"),
                            LangManager.getFaceString(wrapper.activity, R.string.dtf_message_box_btn_ok_tip, "dialogArchSysFailedConfirm"),
                            null,
                            resultCode,
                            retry
                        );
                        handled = true;
                    }

                    // Codes outside these groups close at once, but on this retry-enabled path the
                    // attachment is replaced by an empty string, e.g. "Z1000~_~x" closes with
                    // "Z1000" and "".
                    if (!handled) {
                        wrapper.close(resultCode, "");
                    }
                } else {
                    // With retry disabled, or for 3003, the controller closes straight away and
                    // keeps the attachment.
                    wrapper.close(resultCode, attachment);
                }
                break;
            }
            // face state and liveness type update
            case 904: {
                // arg1 carries the action code that picks the prompts and arg2 the liveness type;
                // peekData returns the bundle without creating one, so extras may be null.
                int action = msg.arg1;
                int livenessType = msg.arg2;
                Bundle extras = msg.peekData();
                // A change of liveness type calls endAction(true) while actionCode still holds the
                // old type, and only then is the new type stored.
                if (wrapper.actionCode != livenessType) {
                    wrapper.endAction(true);
                }
                wrapper.actionCode = livenessType;

                int topRes;
                String topKey;
                // Maps the action code to the top prompt's resource and language key; several
                // codes share one prompt (5, 6 and 20 all give badPitch), and unlisted codes such
                // as 0, 13, 16, 17 or 24 give resource -1 with an empty key.
                switch (action) {
                    case 1:
                        topRes = R.string.dtf_no_face;
                        topKey = "faceNotFound";
                        break;
                    case 2:
                        topRes = R.string.dtf_distance_too_far;
                        topKey = "faceTooFar";
                        break;
                    case 3:
                        topRes = R.string.dtf_distance_too_close;
                        topKey = "faceTooClose";
                        break;
                    case 4:
                        topRes = R.string.dtf_face_not_in_center;
                        topKey = "faceNotIn";
                        break;
                    case 5:
                    case 6:
                    case 20:
                        topRes = R.string.dtf_bad_pitch;
                        topKey = "badPitch";
                        break;
                    case 7:
                        topRes = R.string.dtf_is_moving;
                        topKey = "faceIsMoving";
                        break;
                    case 8:
                        topRes = R.string.dtf_bad_brightness;
                        topKey = "faceBrightless";
                        break;
                    case 9:
                        topRes = R.string.dtf_bad_quality;
                        topKey = "faceBadQuality";
                        break;
                    case 10:
                        topRes = R.string.dtf_bad_eye_openness;
                        topKey = "eyesOnScreen";
                        break;
                    case 11:
                        topRes = R.string.dtf_blink_openness;
                        topKey = "blink";
                        break;
                    case 12:
                    case 18:
                        topRes = R.string.dtf_stack_time;
                        topKey = "stackTime";
                        break;
                    case 14:
                        topRes = R.string.dtf_left_yaw_guide;
                        topKey = "leftYaw";
                        break;
                    case 15:
                        topRes = R.string.dtf_right_yaw_guide;
                        topKey = "rightYaw";
                        break;
                    case 19:
                        topRes = R.string.dtf_face_too_more;
                        topKey = "faceTooMore";
                        break;
                    case 21:
                    case 23:
                        topRes = R.string.dtf_has_occlusion;
                        topKey = "faceOcclusion";
                        break;
                    case 22:
                        topRes = R.string.dtf_has_hat;
                        topKey = "hasHat";
                        break;
                    case 25:
                        topRes = R.string.dtf_target_too_far;
                        topKey = "targetTooFar";
                        break;
                    case 26:
                        topRes = R.string.dtf_target_too_close;
                        topKey = "targetTooClose";
                        break;
                    case 27:
                        topRes = R.string.dtf_calibrate_too_far;
                        topKey = "calibrateTooFar";
                        break;
                    case 28:
                        topRes = R.string.dtf_calibrate_too_close;
                        topKey = "calibrateTooClose";
                        break;
                    case 29:
                        topRes = R.string.dtf_nearfar_collect;
                        topKey = "nearFarCollect";
                        break;
                    case 30:
                        topRes = R.string.dtf_face_not_in_position;
                        topKey = "faceNotInPosition";
                        break;
                    case 100:
                        topRes = R.string.dtf_topText_do_photinus;
                        topKey = "doPhotinus";
                        break;
                    default:
                        topKey = "";
                        topRes = -1;
                        break;
                }
                String topText = LangManager.getFaceString(wrapper.activity, topRes, topKey);

                int tipRes;
                String tipKey = "";
                // Codes 20 to 23 get the quality tip whatever the liveness type; every other code
                // leaves tipRes at -1 so that the liveness-type rules below choose.
                switch (action) {
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        tipRes = R.string.dtf_static_message_quality_tips;
                        tipKey = "qualityTitle";
                        break;
                    default:
                        tipRes = -1;
                        break;
                }
                if (tipRes == -1) {
                    // For type 0 the photinus tip shows until another type has set hasFirstAction;
                    // after that only a non-zero action shows the blink tip, and action 0 leaves
                    // resource -1 with an empty key.
                    if (livenessType == 0) {
                        if (!wrapper.hasFirstAction) {
                            tipRes = R.string.dtf_face_photinus_comm_tips_text;
                            tipKey = "photinusCommTips";
                        } else if (action != 0) {
                            tipRes = R.string.dtf_face_comm_tips_text;
                            tipKey = "faceTitleBlink";
                        }
                    } else if (livenessType == 1) {
                        tipRes = R.string.dtf_face_comm_tips_text;
                        // hasFirstAction is only ever set here, never cleared. Once set, type 0
                        // no longer shows the photinus tip.
                        wrapper.hasFirstAction = true;
                        tipKey = "faceTitleBlink";
                    } else if (livenessType == 2) {
                        tipRes = R.string.dtf_static_message_left_yaw_liveness;
                        wrapper.hasFirstAction = true;
                        tipKey = "leftYawLiveness";
                    } else if (livenessType == 3) {
                        tipRes = R.string.dtf_static_message_right_yaw_liveness;
                        wrapper.hasFirstAction = true;
                        tipKey = "rightYawLiveness";
                    } else if (livenessType == 6) {
                        tipRes = R.string.dtf_face_photinus_comm_tips_text;
                        wrapper.hasFirstAction = true;
                        tipKey = "photinusCommTips";
                    } else if (livenessType == 7 || livenessType == 8) {
                        wrapper.hasFirstAction = true;
                    }
                }
                String tipText = LangManager.getFaceString(wrapper.activity, tipRes, tipKey);
                // The fragment receives the tip text first, the top prompt second and the possibly
                // null extras bundle last.
                wrapper.fragment.onFaceTipsUpdateFace(tipText, topText, extras);

                // liveness state reported to the native engine
                int state;
                // Actions 0 and 12 keep the last state, so they never push a new one; blink, yaw
                // and the other listed codes map to fixed states, and codes 25 to 29 give 8 under
                // liveness type 8 and 7 otherwise. Action 30 forwards the liveness type itself,
                // e.g. type 3 gives state 3, and any other action resets the state to 0.
                switch (action) {
                    case 0:
                    case 12:
                        state = wrapper.lastState;
                        break;
                    case 11:
                        state = 1;
                        break;
                    case 14:
                        state = 2;
                        break;
                    case 15:
                        state = 3;
                        break;
                    case 17:
                        state = 5;
                        break;
                    case 18:
                        state = 6;
                        break;
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                        state = livenessType == 8 ? 8 : 7;
                        break;
                    case 30:
                        state = livenessType;
                        break;
                    default:
                        state = 0;
                        break;
                }
                Handler handler = wrapper.handler;
                // Only a change is sent, and any pending 914 is removed first so the newest state
                // wins; state 0 goes out at once while other states wait 100 ms, e.g. a quick 2
                // followed by 0 leaves only the 0 message.
                if (wrapper.lastState != state) {
                    wrapper.lastState = state;
                    handler.removeMessages(914);
                    Message stateMessage = Message.obtain(handler);
                    stateMessage.what = 914;
                    stateMessage.arg1 = wrapper.lastState;
                    handler.sendMessageDelayed(stateMessage, stateMessage.arg1 == 0 ? 0L : 100L);
                }

                // audio prompt for the new action
                if (wrapper.audioEnabled && wrapper.lastAudioAction != action) {
                    String audioName;
                    switch (action) {
                        case 1:
                            audioName = "dtf_integrity";
                            break;
                        case 2:
                            audioName = "dtf_closer";
                            break;
                        case 3:
                            audioName = "dtf_away";
                            break;
                        case 5:
                        case 6:
                            audioName = "dtf_angle";
                            break;
                        case 8:
                            audioName = "dtf_light";
                            break;
                        case 11:
                            audioName = "dtf_blink";
                            break;
                        case 12:
                            audioName = "dtf_stay";
                            break;
                        case 14:
                            audioName = "dtf_left_yaw";
                            break;
                        case 15:
                            audioName = "dtf_right_yaw";
                            break;
                        case 19:
                            audioName = "dtf_too_more_face";
                            break;
                        default:
                            audioName = null;
                            break;
                    }
                    if (audioName != null) {
                        // The clip name is stored on the controller for the shared playAudioTask,
                        // current playback is stopped, and any pending post of that task is
                        // removed before it is reposted 16 ms later, so changes within 16 ms
                        // collapse into one play of the newest clip.
                        wrapper.audioName = audioName;
                        AudioPlayer.stop();
                        FaceVerifyRunnable playAudioRunnable = wrapper.playAudioTask;
                        handler.removeCallbacks(playAudioRunnable);
                        handler.postDelayed(playAudioRunnable, 16L);
                        wrapper.lastAudioAction = action;
                    }
                }
                break;
            }
            case 910:
                // The timer created here is the one that messages 902 and 913 later stop or clear.
                wrapper.createTimer();
                break;
            // photinus begins, create the color overlay
            case 911:
                // The overlay is created only once: the fragment's photinus container is made
                // visible and a full-size blank View is added to it. If the fragment offers no
                // container, overlay stays null and colour updates reach only the fragment.
                if (wrapper.overlay == null) {
                    FrameLayout photinusContainer = wrapper.fragment.getPhotinusContainer();
                    wrapper.container = photinusContainer;
                    if (photinusContainer != null) {
                        photinusContainer.setVisibility(View.VISIBLE);
                        View view = wrapper.overlay = new View(wrapper.activity, null);
                        wrapper.container.addView(view, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                }
                wrapper.fragment.onPhotinusBegin();
                break;
            // photinus color change
            case 912: {
                // arg1 carries the colour as an ARGB int; the overlay, when present, is painted
                // before the fragment is told.
                int color = msg.arg1;
                View photinusView = wrapper.overlay;
                if (photinusView != null) {
                    photinusView.setBackgroundColor(color);
                }
                wrapper.fragment.onPhotinusColorUpdate(color);
                break;
            }
            // verification begins
            case 913: {
                wrapper.recordTotalCost(true);
                // Pending messages with what 0 are dropped from the timer's handler before the
                // preview is shown.
                if (wrapper.timer != null) {
                    Handler timerHandler = wrapper.timer.handler;
                    timerHandler.removeMessages(0);
                    timerHandler.removeCallbacks(null);
                }
                wrapper.setPreviewVisible(true, true);
                // The fragment hears onPhotinusEnd only while the session flags photinus as
                // active, and always before onVerifyBegin.
                if (VerifySession.INSTANCE.photinusActive) {
                    wrapper.fragment.onPhotinusEnd();
                }
                wrapper.fragment.onVerifyBegin();
                break;
            }
            // push liveness state to the native engine
            case 914: {
                // The state from arg1 is sent to the native engine as decimal text, e.g. 7 becomes
                // "7"; a failure is ignored and lastState is still set to the sent value.
                int state = msg.arg1;
                ToygerFaceService faceService = VerifySession.INSTANCE.faceService;
                if (faceService != null) {
                    try {
                        faceService.updateNativeState(106, String.valueOf(state));
                    } catch (Exception e) {
                    }
                }
                wrapper.lastState = msg.arg1;
                break;
            }
            default:
                break;
        }
        return true;
    }
}
