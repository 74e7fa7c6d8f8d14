/*
 * Drives one face-scan screen: it holds the per-scan counters, times each action and the whole
 * scan, and decides whether a timed-out scan may be retried. Timing flows through endAction, which
 * logs each finished action into costByAction, and recordTotalCost, which adds one total entry and
 * copies the map as JSON into the ResultCache extras. A dialog goes through showMessageBox, which
 * calls setPaused to stop the countdown timer and park the shared VerifySession state at 3;
 * resuming restores the saved state. Results leave through sendErrorMessage, which posts to the
 * controller's handler, or close, which saves a final frame image, notifies the session and
 * finishes the activity.
 */
package app.verify.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dtf.face.api.IDTFragment;
import com.dtf.face.api.IDTUICallBack;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.log.MemoryService;
import com.dtf.face.log.RecordService;
import com.dtf.face.verify.R;

import app.model.CountdownTimer;
import app.model.LangManager;
import app.model.ScanProgress;

import action.TaskState;

import faceverify.AudioPlayer;
import faceverify.BitmapUtils;

import utils.FileUtils;

import core.ConfigManager;
import core.FrameBitmapSource;
import core.ResultCache;
import core.VerifySession;

import camera.CameraHolder;

import java.util.HashMap;
import java.util.Map;

public final class FaceScanController implements FaceScanView {
	public ScanProgress progress;
	public long startTime;
	public final long createTime;
	/**
	 * Only 0 and 1 appear here; a nonzero value switches the timeout dialog title, and 1 makes an
	 * accepted retry restart the camera preview.
	 */
	public int retryState;
	/**
	 * Retries the user has accepted; checkRetryAllowed compares it with the configured maximum.
	 */
	public int retryCount;
	public int lastAudioAction;
	/**
	 * Code of the action being timed; -1 means no action, which endAction skips without logging an
	 * error.
	 */
	public int actionCode;
	public boolean hasFirstAction;
	public final HashMap configUpdates;
	public boolean audioEnabled;
	public int lastState;
	public final FaceVerifyRunnable playAudioTask;
	public long actionStartTime;
	public long totalStartTime;
	/**
	 * Milliseconds per action name, plus one "total" entry whose presence makes recordTotalCost
	 * return early.
	 */
	public final HashMap costByAction;
	public final Handler handler;
	/**
	 * Session state saved by a fresh pause in setPaused and written back on resume.
	 */
	public int stateBeforePause;
	/**
	 * Built by createTimer and may still be null, so each use checks it first.
	 */
	public CountdownTimer timer;
	public FrameLayout container;
	public FrameLayout frameLayout;
	public ImageView previewImage;
	public String verifyToken;
	public IDTFragment fragment;
	public CameraHolder camera;
	public TaskState uploadState;
	public View overlay;
	public Activity activity;
	public String audioName;

	/**
	 * Both timestamps are taken at construction; the final createTime is the base for the total
	 * cost.
	 */
	public FaceScanController() {
		this.startTime = System.currentTimeMillis();
		this.createTime = System.currentTimeMillis();
		this.retryState = 0;
		this.retryCount = 0;
		this.lastAudioAction = -1;
		this.actionCode = -1;
		this.hasFirstAction = false;
		this.configUpdates = new HashMap();
		this.audioEnabled = false;
		this.lastState = -1;
		this.playAudioTask = new FaceVerifyRunnable(this, 3);
		this.actionStartTime = 0L;
		this.totalStartTime = 0L;
		this.costByAction = new HashMap();
		this.handler = new Handler(new FaceMessageHandler(this));
		this.stateBeforePause = 0;
		this.uploadState = new TaskState("FACE");
	}

	/**
	 * For a known action name, logs the time since actionStartTime as success or fail and stores
	 * it under that name, so a repeated action overwrites its earlier cost. An unknown name with a
	 * code other than -1 is logged as an error instead.
	 */
	public final void endAction(boolean success) {
		String actionName = BitmapUtils.getActionName(this.actionCode);
		if ("null".equals(actionName)) {
			if (-1 != this.actionCode) {
				RecordService.getInstance().recordEvent(3, "costActionCodeErr", "currentActionCode", String.valueOf(this.actionCode));
			}
		} else {
			long cost = System.currentTimeMillis() - this.actionStartTime;
			RecordService recordService = RecordService.getInstance();
			String costString = String.valueOf(cost);
			String typeString = success ? "success" : "fail";
			recordService.recordEvent(2, "actionEnd", "name", actionName, "cost", costString, "type", typeString);
			this.costByAction.put(actionName, cost);
		}

		// The clock restarts in every case, so the next action's cost is measured from this call.
		this.actionStartTime = System.currentTimeMillis();
	}

	/**
	 * Returns false with no dialog while the session state is 6. Otherwise the limit is 4 unless
	 * the client config supplies a retry value, which is used as is, even 0. Example: limit 2 with
	 * retryCount 2 stops the scan, shows the too-many-retries box with code Z1006 and returns
	 * false; retryCount 1 returns true.
	 */
	public final boolean checkRetryAllowed() {
		VerifySession session = VerifySession.INSTANCE;
		if (6 == session.state) {
			return false;
		} else {
			int maxRetryCount = 4;
			AndroidClientConfig config = ConfigManager.getInstance().getClientConfig();
			if (config != null && config.getColl() != null) {
				maxRetryCount = config.getColl().retry;
			}

			if (this.retryCount >= maxRetryCount) {
				VerifySession.stopScan(session.scanHandle);
				MemoryService.getInstance().trigger("Z1006");
				this.showMessageBox(LangManager.getFaceString(this.activity, R.string.dtf_message_box_title_retry_face_scan_time_out, "dialogTooManyRetriesTitle"), LangManager.getFaceString(this.activity, R.string.dtf_message_box_message_retry_face_scan_time_out, "dialogTooManyRetriesMsg"), LangManager.getFaceString(this.activity, R.string.dtf_message_box_message_btn_retry_ok_time_out, "dialogTooManyRetriesConfirm"), null, "Z1006", new TimeoutDialogCallBack(this));
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * The total is totalStartTime minus createTime, with totalStartTime set to now if createTimer
	 * left it at 0. Example: created at 1000 ms and called at 4500 ms with no start stamp gives a
	 * total of 3500.
	 */
	public final void recordTotalCost(boolean success) {
		HashMap dataMap = new HashMap();
		synchronized (this.costByAction) {
			// The "total" key makes later calls no-ops until a retry clears the map.
			if (this.costByAction.containsKey("total")) {
				return;
			}

			if (0L == this.totalStartTime) {
				this.totalStartTime = System.currentTimeMillis();
			}

			long cost = this.totalStartTime - this.createTime;
			Long totalCost = cost;
			this.costByAction.put("total", totalCost);
			String actionName = BitmapUtils.getActionName(this.actionCode);
			// The open action is logged with the total as its cost unless it is code 0 after a
			// first action; its entry is added only if absent, so a cost stored by endAction is
			// kept.
			if (this.actionCode != 0 || !this.hasFirstAction) {
				if (!this.costByAction.containsKey(actionName)) {
					this.costByAction.put(actionName, totalCost);
				}

				RecordService recordService = RecordService.getInstance();
				String costString = String.valueOf(cost);
				String typeString = success ? "success" : "fail";
				recordService.recordEvent(2, "actionEnd", "name", actionName, "cost", costString, "type", typeString);
			}

			String costJson = JSON.toJSONString(this.costByAction);
			dataMap.put("verifyCost", costJson);
			RecordService.getInstance().recordEvent(2, "actionCost", "cost", costJson);
		}

		// The extras map is created on demand, and the cost JSON is merged outside the lock.
		if (ResultCache.getInstance().extras == null) {
			ResultCache.getInstance().extras = new HashMap();
		}

		ResultCache.getInstance().extras.putAll(dataMap);
	}

	/**
	 * While the state is already 3, a pause only stops the timer, so stateBeforePause keeps the
	 * state from before the first pause. A new pause stops the timer and saves the current state
	 * before setting 3. Resume hands the timer a fresh message through its handleMessage and
	 * writes the saved state back; resuming with no earlier pause writes back the initial 0.
	 */
	public final void setPaused(boolean paused) {
		if (paused && VerifySession.INSTANCE.state == 3) {
			if (this.timer != null) {
				Handler handler = this.timer.handler;
				handler.removeMessages(0);
				handler.removeCallbacks(null);
			}

		} else {
			if (paused) {
				if (this.timer != null) {
					Handler handler = this.timer.handler;
					handler.removeMessages(0);
					handler.removeCallbacks(null);
				}

				VerifySession session = VerifySession.INSTANCE;
				int currentState = session.state;
				session.state = 3;
				this.stateBeforePause = currentState;
			} else {
				if (this.timer != null) {
					this.timer.handleMessage(this.timer.handler.obtainMessage());
				}

				VerifySession session = VerifySession.INSTANCE;
				session.state = this.stateBeforePause;
			}

		}
	}

	/**
	 * Resets the total start stamp so recordTotalCost falls back to its own clock. The countdown
	 * is 20 seconds unless the config gives a positive time; 0 or a negative value keeps 20. The
	 * same value goes to TimeoutHandler as the total sent with each tick.
	 */
	public final void createTimer() {
		this.totalStartTime = 0L;
		int timeoutSeconds = 20;
		AndroidClientConfig config = ConfigManager.getInstance().getClientConfig();
		if (config != null && config.getColl() != null) {
			int configTimeout = config.getColl().time;
			if (configTimeout > 0) {
				timeoutSeconds = configTimeout;
			}
		}

		TimeoutHandler timeoutHandler = new TimeoutHandler(this, timeoutSeconds);
		this.timer = new CountdownTimer(timeoutSeconds, timeoutHandler);
	}

	/**
	 * Posts what 903 to the controller's handler with the text as obj; for example (Z1005, null)
	 * sends Z1005 alone.
	 */
	public final void sendErrorMessage(String errorCode, String detail) {
		Message msg = Message.obtain();
		msg.what = 903;
		String resultMsg = errorCode;
		if (detail != null) {
			// error code and detail are joined with the "~_~" separator
			resultMsg = errorCode + "~_~" + detail;
		}

		msg.obj = resultMsg;
		this.handler.sendMessage(msg);
	}

	public final void close(String errorCode, String detail) {
		// A scan reports one result, the first: once the activity is finishing, later results are dropped.
		if (this.activity.isFinishing()) {
			return;
		}
		// A frame image is saved only if none is cached, and it has to be built before frameData
		// is cleared below.
		byte[] existingImage = ResultCache.getInstance().imageBytes;
		FrameBitmapSource frameSource = FrameBitmapSource.INSTANCE;
		if (existingImage == null) {
			ResultCache resultCache = ResultCache.getInstance();
			Bitmap currentBitmap = frameSource.createBitmap(frameSource.frameData, frameSource.frameWidth, frameSource.frameHeight, frameSource.frameFormat);
			resultCache.imageBytes = currentBitmap != null ? FileUtils.bitmapToBytes(currentBitmap) : null;
		}

		frameSource.frameData = null;

		try {
			if (frameSource.cachedBitmap != null && !frameSource.cachedBitmap.isRecycled()) {
				frameSource.cachedBitmap.recycle();
			}

			// Recycle failures are swallowed so close still reaches the result notification and
			// finish.
			frameSource.cachedBitmap = null;
		} catch (Throwable throwable) {
		}

		RecordService.getInstance().recordEvent(2, "ToygerActivityClose", "errCode", errorCode);
		VerifySession.notifyResult(errorCode, detail);
		this.activity.finish();
	}

	/**
	 * Hides the preview image, or shows the latest frame in it, blurred if asked. An image that is
	 * already visible is left as it is, so its picture is not refreshed.
	 */
	public final void setPreviewVisible(boolean showPreview, boolean useBlur) {
		if (this.previewImage != null) {
			if (!showPreview) {
				this.previewImage.setVisibility(View.GONE);
			} else {
				if (this.previewImage.getVisibility() == View.VISIBLE) {
					return;
				}

				this.previewImage.setVisibility(View.VISIBLE);
				FrameBitmapSource frameSource = FrameBitmapSource.INSTANCE;
				Bitmap source = frameSource.createBitmap(frameSource.frameData, frameSource.frameWidth, frameSource.frameHeight, frameSource.frameFormat);
				Bitmap blurredBitmap = null;
				if (useBlur) {
					if (source != null) {
						try {
							// downscale to a sixth of the frame before blurring
							blurredBitmap = Bitmap.createBitmap((int) (source.getWidth() / 6.0F), (int) (source.getHeight() / 6.0F), Bitmap.Config.ARGB_4444);
							Canvas canvas = new Canvas(blurredBitmap);
							canvas.scale(0.16666667F, 0.16666667F);
							Paint paint = new Paint();
							paint.setFlags(Paint.FILTER_BITMAP_FLAG);
							canvas.drawBitmap(source, 0.0F, 0.0F, paint);
							blurredBitmap = BitmapUtils.blur(blurredBitmap, 1, true);
						} catch (OutOfMemoryError ex) {
						}
					}

					// After out of memory nothing is set if no bitmap was made; if the error came
					// from the blur, the small unblurred bitmap is shown.
					if (blurredBitmap != null) {
						this.previewImage.setImageBitmap(blurredBitmap);
					}
				} else if (source != null) {
					this.previewImage.setImageBitmap(Bitmap.createBitmap(source));
				}

			}
		}
	}

	public final boolean showMessageBox(String title, String message, String okText, String cancelText, String source, IDTUICallBack.MessageBoxCallBack callback) {
		// With voice prompts on, audio stops before any box, even if the new box is then refused.
		if (this.audioEnabled) {
			AudioPlayer.stop();
		}

		// One box at a time: a second request returns false without pausing.
		if (this.fragment.hasShowMessageBox()) {
			return false;
		} else {
			boolean shown = this.fragment.onMessageBoxShow(title, message, okText, cancelText, source, new DelegatingMessageBoxCallBack(this, callback));
			// The scan pauses only when the fragment accepted the box; the caller's callback
			// reaches it wrapped.
			if (shown) {
				this.setPaused(true);
			}

			return shown;
		}
	}
}
