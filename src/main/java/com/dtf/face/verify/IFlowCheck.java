package com.dtf.face.verify;

import android.app.Activity;

import java.util.HashMap;

/** The host's next step after the face scan. */
public interface IFlowCheck {
    void gotoNextFlow(Activity activity, String code, String subCode, HashMap<String, String> extras);
}
