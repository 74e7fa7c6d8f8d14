/*
 * Shows the near/far scan mask and reports the capture region under it. Creating the view makes
 * the hole visible. Each camera size report takes the shorter preview side as the full hole width
 * and animates the mask value from its current level to 1 over 300 ms through
 * MaskAnimUpdateListener and MaskAnimListener. setCircleWidth resizes the hole as a square, and
 * getFaceRegion turns the current mask value into a JSON region.
 */
package com.dtf.face.ui.toyger;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dtf.face.verify.R;

import java.util.HashMap;
import java.util.Map;

import app.verify.ui.MaskAnimListener;
import app.verify.ui.MaskAnimUpdateListener;

/**
 * The near/far scan screen: once the preview size is known, the mask hole opens to its full width
 * and the capture region under it is reported.
 */
public class NearFarFaceShowFragment extends FaceShowFragment {
    /**
     * Fraction of maxHoleWidth the hole spans; it is 0 by default, so the first animation starts
     * from 0.
     */
    public float currentMaskAnimValue;
    public float maxHoleWidth;
    public float mainScanWidth;
    public float mainScanHeight;
    public View hole;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        this.hole = root.findViewById(R.id.dtf_face_hole);
        this.hole.setVisibility(View.VISIBLE);
        return root;
    }

    @Override
    public void onCameraSizeChanged(double width, double height) {
        this.mainScanWidth = (float) width;
        this.mainScanHeight = (float) height;
        // The hole must fit both preview sides, so its full width is the shorter one; 720x1280
        // gives 720.
        this.maxHoleWidth = Math.min(this.mainScanWidth, this.mainScanHeight);
        ValueAnimator animator = ValueAnimator.ofFloat(this.currentMaskAnimValue, 1.0F);
        animator.setDuration(300L);
        animator.addUpdateListener(new MaskAnimUpdateListener(this));
        animator.addListener(new MaskAnimListener(this, 1.0F));
        animator.start();
    }

    public void setCircleWidth(float width) {
        ViewGroup.LayoutParams params = this.hole.getLayoutParams();
        // Width and height both take the truncated value, which keeps the hole square.
        params.width = (int) width;
        params.height = (int) width;
        this.hole.setLayoutParams(params);
    }

    /**
     * The square around the mask hole, centred in the scan, as [left, top, right, bottom].
     */
    public Map getFaceRegion(float scanWidth, float scanHeight) {
        // Half the current hole width. With a value of 0.5 and maxHoleWidth 720 the radius is 180,
        // so a 720x1280 scan gives [180, 460, 540, 820].
        float radius = this.currentMaskAnimValue * this.maxHoleWidth / 2.0F;
        float[] region = {scanWidth / 2.0F - radius, scanHeight / 2.0F - radius, scanWidth / 2.0F + radius, scanHeight / 2.0F + radius};
        Map<String, String> map = new HashMap<>();
        map.put("faceRegion", JSON.toJSONString(region));
        return map;
    }
}
