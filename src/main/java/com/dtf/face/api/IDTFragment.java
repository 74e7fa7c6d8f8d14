/*
 * The calls a controller makes on the scan screen across one session: alert box, camera preview
 * start, size and end, face tips, the photinus colour flash, verification progress, countdown and
 * retry. FaceShowFragment implements it, and the nested interfaces carry the screen's events back.
 */
package com.dtf.face.api;

import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * The face scan screen as the controller drives it.
 */
public interface IDTFragment {
    boolean hasShowMessageBox();

    /**
     * Returns whether the box was shown; FaceShowFragment answers false before its view exists.
     */
    boolean onMessageBoxShow(String title, String message, String okText, String cancelText, String source, IDTUICallBack.MessageBoxCallBack callBack);

    void onCameraPreviewBegin(int cameraCount);

    void onCameraSizeChanged(double width, double height);

    void onCameraPreviewEnd();

    void onFaceTipsUpdateFace(String tip, String topText, Bundle extras);

    FrameLayout getPhotinusContainer();

    void onPhotinusBegin();

    void onPhotinusColorUpdate(int color);

    void onPhotinusEnd();

    void onPhotinusInterrupt();

    void onVerifyBegin();

    void onVerifyEnd();

    void onTimeChanged(int remaining, int total);

    void onRetry(int retryCount);

    interface IDTCallBack {
        void onFaceRegionChange(Map region);

        void onElderAudioSwitch(boolean on);
    }

    interface ICloseCallBack {
        void onClose();

        void onBack();
    }
}
