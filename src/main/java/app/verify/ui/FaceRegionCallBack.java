/*
 * Forwards capture-region changes from the fragment to the native face service and stores the
 * elder-mode audio switch on the controller. A face region given as a JSON array string is wrapped
 * under "faceRegion" and filed under a key chosen from the controller's current actionCode. An
 * element region given as a JSON object string is saved in the controller's configUpdates and
 * merged into the session config. The resulting JSON is sent as native state 102 and logged, and
 * any throwable is logged instead of propagating.
 */
package app.verify.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.api.IDTFragment;
import com.dtf.face.log.RecordService;
import com.dtf.toyger.base.face.ToygerFaceService;

import java.util.HashMap;
import java.util.Map;

import core.VerifySession;

public final class FaceRegionCallBack implements IDTFragment.IDTCallBack {

    public final FaceScanController controller;

    public FaceRegionCallBack(FaceScanController controller) {
        this.controller = controller;
    }

    /**
     * Sends the face capture region, keyed by the current liveness type, to the native engine.
     *
     * @param map region strings under "faceRegion" and "eleRegion"
     */
    @Override
    public void onFaceRegionChange(Map map) {
        try {
            JSONObject stateJson = new JSONObject();
            JSONObject faceRegionJson = new JSONObject();
            if (map.containsKey("faceRegion")) {
                JSONArray jsonArray = JSON.parseArray((String) map.get("faceRegion"));

                faceRegionJson.put("faceRegion", jsonArray);

                // actionCode holds the liveness type last stored by FaceMessageHandler for message
                // 904; a type with no name here, such as 4, files the region under an empty key.
                int acode = controller.actionCode;
                String key = "";
                if (acode == 0) {
                    key = "NoLiveness";
                } else if (acode == 1) {
                    key = "zfaceBlinkLiveness";
                } else if (acode == 2) {
                    key = "LeftYawLiveness";
                } else if (acode == 3) {
                    key = "RightYawLiveness";
                } else if (acode == 5) {
                    key = "LipMovementLiveness";
                } else if (acode == 6) {
                    key = "PhotinusLiveness";
                } else if (acode == 7) {
                    key = "NearFarLiveness";
                } else if (acode == 8) {
                    key = "EquipmentLiveness";
                }
                stateJson.put(key, faceRegionJson);

            }
            if (map.containsKey("eleRegion")) {

                JSONObject elementRegion = JSON.parseObject((String) map.get("eleRegion"));

                // A null parse result returns before anything is sent, so the face region built
                // above is dropped as well.
                if (elementRegion == null) {
                    return;
                }

                controller.configUpdates.put("faceArea", elementRegion);

                VerifySession session = VerifySession.INSTANCE;
                HashMap configUpdates = controller.configUpdates;
                if (configUpdates != null) {
                    RecordService.getInstance().recordEvent(2, "toygerConfigUpdate", "msg", JSON.toJSONString(configUpdates));
                    // The config updates, now including "faceArea", are merged into the session config.
                    // configApplied is cleared so the merged config counts as not yet applied.
                    session.extraConfig.putAll(configUpdates);
                    session.configApplied = false;
                }
                // When an element region is present, the same face-region object is also filed
                // under EquipmentLiveness; it is an empty object if the map had no face region.
                stateJson.put("EquipmentLiveness", faceRegionJson);
            }

            // With neither key in the map the state sent is "{}".
            String state = stateJson.toJSONString();
            ToygerFaceService faceService = VerifySession.INSTANCE.faceService;
            if (faceService != null) {
                faceService.updateNativeState(102, state);
            }
            RecordService.getInstance().recordEvent(2, "updateFaceCaptureRegion", "msg", stateJson.toJSONString());
        } catch (Throwable t) {
            // Parse errors, a value that is not a String or a null map all end here as a logged
            // stack trace rather than an exception.
            RecordService.getInstance().recordEvent(3, "updateFaceCaptureRegionError", "errMsg", RecordService.getStackTraceString(t));
        }

    }

    /**
     * Stores whether the elder-mode audio prompt is switched on.
     *
     * @param on true: prompt switch is on; false: prompt switch is off
     */
    @Override
    public void onElderAudioSwitch(boolean on) {
        // FaceMessageHandler reads this flag for message 904 to decide whether to play audio
        // prompts.
        this.controller.audioEnabled = on;
    }
}
