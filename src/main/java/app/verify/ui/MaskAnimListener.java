/*
 * Tracks a mask animation on the fragment: start and end are logged, and at the end the fragment's
 * current mask value is set to the target and the face region for the main scan size is reported
 * to the callback, if one is set.
 */
package app.verify.ui;

import android.animation.Animator;

import com.dtf.face.log.RecordService;
import com.dtf.face.ui.toyger.NearFarFaceShowFragment;

public final class MaskAnimListener implements Animator.AnimatorListener {
	public final NearFarFaceShowFragment fragment;
	public final float endValue;

	public MaskAnimListener(NearFarFaceShowFragment fragment, float endValue) {
		this.fragment = fragment;
		this.endValue = endValue;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	/**
	 * Android also calls this after a cancel, so the target value is stored even when the
	 * animation stops early.
	 */
	@Override
	public final void onAnimationEnd(Animator animator) {
		float endValue = this.endValue;
		NearFarFaceShowFragment fragment = this.fragment;
		fragment.currentMaskAnimValue = endValue;
		if (fragment.mDTCallBack != null) {
			fragment.mDTCallBack.onFaceRegionChange(fragment.getFaceRegion(fragment.mainScanWidth, fragment.mainScanHeight));
		}

		RecordService.getInstance().recordEvent(2, "nearFarAnimEnd", "currentMaskAnimValue", String.valueOf(fragment.currentMaskAnimValue));
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		NearFarFaceShowFragment fragment = this.fragment;
		RecordService.getInstance().recordEvent(2, "nearFarAnimStart", "currentMaskAnimValue", String.valueOf(fragment.currentMaskAnimValue), "endValue", String.valueOf(this.endValue));
	}
}
