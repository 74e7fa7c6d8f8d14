/*
 * Reacts to the fragment's close request by notifying the native face service, triggering the
 * memory service with Z1008 and asking the controller to show an exit confirmation box wired to
 * ExitDialogCallBack. Only when showMessageBox reports the box as shown does it log a back-type
 * scan failure with a description of the collected frames, then empty the frame source and reset
 * the face service. The back callback does nothing.
 */
package app.verify.ui;

import com.dtf.face.api.IDTFragment;
import com.dtf.face.log.MemoryService;
import com.dtf.face.log.RecordService;
import com.dtf.face.verify.R;
import com.dtf.toyger.base.face.ToygerFaceService;

import core.FrameBitmapSource;
import core.VerifySession;
import app.model.LangManager;

/**
 * Handles the close request from the face fragment.
 */
public final class FaceCloseCallBack implements IDTFragment.ICloseCallBack {

    public final FaceScanController owner;

    public FaceCloseCallBack(FaceScanController owner) {
        this.owner = owner;
    }

    /**
     * Asks the user to confirm leaving the scan.
     */
    @Override
    public void onClose() {
        VerifySession session = VerifySession.INSTANCE;
        ToygerFaceService faceService = session.faceService;
        if (faceService != null) {
            // The face service may not exist yet, so the native notification is skipped when it is
            // null.
            faceService.updateNativeState(109, "");
        }
        MemoryService.getInstance().trigger("Z1008");

        FaceScanController c = owner;
        if (
            c.showMessageBox(
                LangManager.getFaceString(c.activity, R.string.dtf_message_box_title_exit_tip, "dialogExitTitle"),
                LangManager.getFaceString(c.activity, R.string.dtf_message_box_message_exit_tip, "dialogExitMsg"),
                LangManager.getFaceString(c.activity, R.string.dtf_message_box_btn_ok_tip, "dialogExitConfirm"),
                LangManager.getFaceString(c.activity, R.string.dtf_message_box_btn_cancel_tip, "dialogExitCancel"),
                "Z1008",
                new ExitDialogCallBack(this)
            )
        ) {
            // Frames are described for the log before reset(), which would otherwise empty them
            // first.
            RecordService.getInstance().recordEvent(2, "faceScanFailed",
                "errType", "back",
                "msg", FrameBitmapSource.INSTANCE.getMessage());
            FrameBitmapSource.INSTANCE.reset();
            ToygerFaceService service = session.faceService;
            if (service != null) {
                // A failing reset is swallowed so the close flow still finishes after the dialog
                // has been shown.
                try {
                    service.reset();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    @Override
    public void onBack() {
    }
}
