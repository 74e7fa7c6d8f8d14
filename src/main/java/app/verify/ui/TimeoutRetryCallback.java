/*
 * Answers the timeout dialog: cancel ends the scan with Z1005, and OK resets the per-attempt state
 * and starts the next attempt.
 */
package app.verify.ui;

import com.alipay.zoloz.toyger.SgomInfoManager;
import com.dtf.face.api.IDTUICallBack;
import com.dtf.face.log.RecordService;
import com.dtf.toyger.base.face.ToygerFaceService;

import core.FrameBitmapSource;
import core.VerifySession;

import camera.CameraHolder;
import camera.CameraInterface;

public final class TimeoutRetryCallback implements IDTUICallBack.MessageBoxCallBack {
	public final TimeoutHandler owner;

	public TimeoutRetryCallback(TimeoutHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		RecordService.getInstance().recordEvent(2, "faceScan", "status", "time out, user back");
		// No detail is sent, so the message text is just the code.
		this.owner.controller.sendErrorMessage("Z1005", null);
	}

	@Override
	public final void onOK() {
		FaceScanController controller = this.owner.controller;
		// With retryState 1 the camera preview is restarted; a failure is logged at level 4 and
		// the retry goes on.
		if (controller.retryState == 1) {
			CameraHolder camera = controller.camera;
			if (camera != null) {
				CameraInterface cameraInterface = camera.getCameraInterface();
				if (cameraInterface != null && cameraInterface.getCamera() != null) {
					try {
						cameraInterface.getCamera().startPreview();
					} catch (Throwable throwable) {
						String[] records = new String[2];
						records[0] = "errMsg";
						RecordService recordService = RecordService.getInstance();
						String trace = RecordService.getStackTraceString(throwable);
						records[1] = trace;
						recordService.recordEvent(4, "cameraException", records);
					}
				}
			}
		}

		controller.retryState = 0;
		SgomInfoManager.updateToken();
		RecordService recordService = RecordService.getInstance();
		// The log shows the count before the increment: the first retry logs 0, then retryCount
		// becomes 1.
		StringBuilder sb = new StringBuilder("time out, user retry:");
		sb.append(controller.retryCount);
		recordService.recordEvent(2, "faceScan", "status", sb.toString());
		++controller.retryCount;
		FrameBitmapSource.INSTANCE.reset();
		VerifySession session = VerifySession.INSTANCE;
		int retryCount = controller.retryCount;
		ToygerFaceService faceService = session.faceService;
		// The session copy and the native update happen only when an engine exists, and their
		// exceptions are swallowed.
		if (faceService != null) {
			try {
				session.retryCount = retryCount;
				// report the new retry count to the native engine
				faceService.updateNativeState(107, String.valueOf(retryCount));
			} catch (Exception ex) {
			}
		}

		controller.fragment.onRetry(controller.retryCount);
		controller.handler.sendEmptyMessage(910);
		// Clearing actionCode and the cost map lets the next attempt time actions afresh and lets
		// recordTotalCost write a new total.
		controller.actionCode = -1;
		controller.costByAction.clear();
	}
}
