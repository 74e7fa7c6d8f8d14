/*
 * Turns each animated fraction into the fragment's circle width; for example 0.5 with maxHoleWidth
 * 400 gives 200.
 */
package app.verify.ui;

import android.animation.ValueAnimator;

import com.dtf.face.ui.toyger.NearFarFaceShowFragment;

public final class MaskAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final NearFarFaceShowFragment fragment;

	public MaskAnimUpdateListener(NearFarFaceShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		// The animator must produce Float values, or this cast throws.
		float animatedValue = (float) animator.getAnimatedValue();
		NearFarFaceShowFragment fragment = this.fragment;
		fragment.setCircleWidth(animatedValue * fragment.maxHoleWidth);
	}
}
