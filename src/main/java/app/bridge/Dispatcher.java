/*
 * Adapts one backing object, held in target, to many unrelated callback interfaces: a time-sorted
 * list of timed cues, a texture surface producer, a platform ContentInfo, a WebView provider
 * factory, a network environment for face-verification requests, a fragment manager, an
 * accessibility message holder, a detector event logger and a locale context. Each constructor
 * sets a numeric kind and builds or stores target, and each method casts target to the type it
 * needs. A method therefore works only on a Dispatcher whose target holds that type; otherwise the
 * cast throws ClassCastException. The network methods share state through static PopNetHelper
 * fields and the ConfigManager singleton.
 */
package app.bridge;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.Surface;
import android.view.accessibility.AccessibilityEvent;

import mediautil.Util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.face.network.PopNetHelper;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.NetworkEnv;
import com.dtf.face.network.model.OCRInfo;
import com.dtf.face.utils.LogUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.mlkit_vision_face_bundled.ab;
import com.google.android.gms.internal.mlkit_vision_face_bundled.fg;
import com.google.android.gms.internal.mlkit_vision_face_bundled.lg;
import com.google.android.gms.internal.mlkit_vision_face_bundled.qb;
import com.google.android.gms.internal.mlkit_vision_face_bundled.rb;
import com.google.android.gms.internal.mlkit_vision_face_bundled.sb;
import com.google.android.gms.internal.mlkit_vision_face_bundled.va;
import com.google.android.gms.internal.mlkit_vision_face_bundled.wa;
import com.google.android.gms.internal.mlkit_vision_face_bundled.xa;
import com.google.android.gms.internal.mlkit_vision_face_bundled.ya;
import com.google.android.gms.internal.mlkit_vision_face_bundled.za;

import app.parcel.CodeFlagParcel;

import capabilities.RendererCapabilities;

import app.model.OssUploadResult;

import executors.WorkerExecutor;

import io.flutter.plugin.platform.PlatformViewRenderTarget;
import io.flutter.view.AccessibilityBridge;
import io.flutter.view.TextureRegistry;

import helpers.ValueHolder;

import support.ListUtils;
import utils.FileUtils;
import support.OssUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import checks.Checks;

import options.SelectionListener;
import options.EventFlagSource;
import options.FaceOptionsBuilder;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import collect.ImmutableSequence;
import collect.RegularSequence;

import fragment.FragmentManager;

import callbacks.CueResolver;

import media.MimeTypes;
import media.Format;

import core.ConfigManager;

public class Dispatcher implements EventFlagSource, SelectionListener, CueResolver, store.Clearable, compat.ResultCallback, webkit.WebViewProviderFactory, content.ContentCompat, upload.OssUploadApi, network.FaceNetwork, messaging.MessageHandler, PlatformViewRenderTarget {
    /**
     * Numeric tag fixed at construction; in this class only toString reads it, where 4 selects the
     * ContentInfo form.
     */
    public int kind;
    /**
     * The single backing object; configureNetworkEnv may replace it and release sets it to null.
     */
    public Object target;

    /**
     * Stores both values as given; nothing checks that target matches kind.
     */
    public Dispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * obj is only cast to Void, so callers pass null; the result is a completed task carrying the
     * CodeFlagParcel from the AtomicReference in target.
     */
    public final tasks.SettableTask buildResultTask(Object obj) {
        Void ignored = (Void) obj;
        AtomicReference atomicReference = (AtomicReference) this.target;
        if (atomicReference.get() != null) {
            CodeFlagParcel codeFlagParcel = (CodeFlagParcel) atomicReference.get();
            tasks.SettableTask resultTask = new tasks.SettableTask();
            resultTask.setResult(codeFlagParcel);
            return resultTask;
        }
        // An empty reference yields a task that fails with ApiFailure(Status.RESULT_INTERNAL_ERROR) instead of a null
        // result.
        api.ApiFailure failure = new api.ApiFailure(Status.RESULT_INTERNAL_ERROR);
        tasks.SettableTask failedTask = new tasks.SettableTask();
        failedTask.setException(failure);
        return failedTask;
    }

    /**
     * Copies each option into a builder, where a field value of exactly 2 selects the richer mode
     * and any other value the minimal one; for example c=2 and b=1 give all classifications and no
     * landmarks.
     */
    public final void logDetectorEvent(lg detectorOptions, sb event, rb eventData) {
        FaceOptionsBuilder builder = new FaceOptionsBuilder();
        if (detectorOptions.c == 2) {
            builder.classificationMode = wa.ALL_CLASSIFICATIONS;
        } else {
            builder.classificationMode = wa.NO_CLASSIFICATIONS;
        }
        if (detectorOptions.b == 2) {
            builder.landmarkMode = ya.ALL_LANDMARKS;
        } else {
            builder.landmarkMode = ya.NO_LANDMARKS;
        }
        if (detectorOptions.d == 2) {
            builder.contourMode = xa.ALL_CONTOURS;
        } else {
            builder.contourMode = xa.NO_CONTOURS;
        }
        if (detectorOptions.a == 2) {
            builder.performanceMode = za.ACCURATE;
        } else {
            builder.performanceMode = za.FAST;
        }
        builder.minFaceSize = detectorOptions.f;
        builder.trackingEnabled = detectorOptions.e;
        ab faceOptions = new ab(builder);
        // 1 only for the create event; every other event type is passed as 0.
        int isCreateEvent = event == sb.OPTIONAL_MODULE_FACE_DETECTION_CREATE ? 1 : 0;
        qb loggerType = qb.TYPE_THICK;
        fg logger = (fg) this.target;
        // The throttle map lives on the logger, so all Dispatchers wrapping the same logger share
        // one window per event.
        HashMap lastLogTimes = logger.i;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Each event type is logged at most once every 30 seconds.
        if (lastLogTimes.get(event) == null || elapsedRealtime - ((Long) lastLogTimes.get(event)).longValue() > TimeUnit.SECONDS.toMillis(30)) {
            // The time is stored before dispatch and the test is strictly greater; logged at
            // 10,000 ms, the same event at 40,000 ms (30,000 apart) is skipped, at 41,000 ms it is
            // logged.
            lastLogTimes.put(event, Long.valueOf(elapsedRealtime));
            ValueHolder logEvent = new ValueHolder(9);
            logEvent.value = loggerType;
            network.DetectorEventData detectorData = new network.DetectorEventData();
            detectorData.options = faceOptions;
            detectorData.details = eventData;
            logEvent.extra = new va(detectorData);
            events.EventRecord eventRecord = new events.EventRecord(logEvent, isCreateEvent);
            tasks.SettableTask versionTask = logger.e;
            // Uses the version from the task only if it completed successfully; otherwise the name
            // is looked up through the shared VersionProvider with logger.g.
            String versionName = versionTask.isSuccessful() ? (String) versionTask.getResult() : services.VersionProvider.shared.lookup(logger.g);
            // The record itself is sent on the worker executor, off the caller's thread.
            WorkerExecutor.INSTANCE.execute(new runnables.DeferredCall(logger, eventRecord, event, versionName, 4, 0));
        }
    }

    @Override
    public final boolean insertCue(subtitle.TimedCues timedCues, long j) {
        boolean contains;
        long j2 = timedCues.startTimeUs;
        // A new entry must carry a real start time, not the unset sentinel.
        Checks.checkArgument(j2 != -9223372036854775807L);
        if (j2 <= j) {
            long j3 = timedCues.endTimeUs;
            if (j3 == -9223372036854775807L || j < j3) {
                contains = true;
            } else {
                contains = false;
            }
        } else {
            contains = false;
        }
        for (int size = ((ArrayList) this.target).size() - 1; size >= 0; size--) {
            if (j2 >= ((subtitle.TimedCues) ((ArrayList) this.target).get(size)).startTimeUs) {
                ((ArrayList) this.target).add(size + 1, timedCues);
                return contains;
            }
            if (((subtitle.TimedCues) ((ArrayList) this.target).get(size)).startTimeUs <= j) {
                contains = false;
            }
        }
        ((ArrayList) this.target).add(0, timedCues);
        return contains;
    }

    @Override
    public final ImmutableSequence getCuesAt(long j) {
        int findCueIndex = findCueIndex(j);
        if (findCueIndex == 0) {
            return RegularSequence.EMPTY;
        }
        subtitle.TimedCues timedCues = (subtitle.TimedCues) ((ArrayList) this.target).get(findCueIndex - 1);
        long j2 = timedCues.endTimeUs;
        if (j2 != -9223372036854775807L && j >= j2) {
            return RegularSequence.EMPTY;
        }
        return timedCues.cues;
    }

    @Override
    public final ClipData getClip() {
        // This method and getFlags, getSource and getContentInfo read the wrapped platform
        // ContentInfo; getContentInfo returns that same object, not a copy.
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public final void clear() {
        ((ArrayList) this.target).clear();
    }

    @Override
    public final String[] getWebViewFeatures() {
        // Passes through the feature names reported by the provider factory object in target.
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    @Override
    public final void onRequestPermissionsResult(Object obj) {
        Map map = (Map) obj;
        // Keys and values are taken from the same unmodified map, whose views iterate in matching
        // order, so index i of both arrays refers to one permission.
        String[] strArr = (String[]) map.keySet().toArray(new String[0]);
        ArrayList arrayList = new ArrayList(map.values());
        int[] iArr = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            // true becomes 0 and false becomes -1, the platform's granted and denied codes.
            iArr[i] = ((Boolean) arrayList.get(i)).booleanValue() ? 0 : -1;
        }
        // pollFirst removes the oldest pending request; an empty queue yields null, so the result
        // is only logged.
        fragment.LaunchedFragmentInfo permissionRequest = ((FragmentManager) this.target).launchedFragments.pollFirst();
        if (permissionRequest == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        ValueHolder fragmentStore = ((FragmentManager) this.target).fragmentStore;
        String str = permissionRequest.fragmentKey;
        // A warning is logged when the stored key no longer names a known fragment.
        if (fragmentStore.find(str) == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + str);
        }
    }

    @Override
    public void onSelected(int i) {
    }

    @Override
    public final void handleMessage(Object obj, channels.Reply reply) {
        // With no target in the holder the sender still gets its reply and nothing else is done.
        if (((accessibility.MessageTarget) ((ValueHolder) this.target).value) == null) {
            reply.reply(null);
            return;
        }
        HashMap hashMap = (HashMap) obj;
        String str = (String) hashMap.get("type");
        HashMap hashMap2 = (HashMap) hashMap.get("data");
        int c;
        // Maps the type name to a small code for the branch chain below; unknown names fall to -1
        // and are ignored.
        switch (str) {
            case "longPress":
                c = 0;
                break;
            case "announce":
                c = 1;
                break;
            case "tap":
                c = 2;
                break;
            case "focus":
                c = 3;
                break;
            case "tooltip":
                c = 4;
                break;
            default:
                c = -1;
                break;
        }
        if (c == 0) {
            Integer num2 = (Integer) hashMap.get("nodeId");
            if (num2 != null) {
                accessibility.MessageTarget messageTarget = (accessibility.MessageTarget) ((ValueHolder) this.target).value;
                // Long press, tap and focus each raise the matching view event for the given node;
                // a missing nodeId sends nothing.
                messageTarget.bridge.sendAccessibilityEvent(num2.intValue(), AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
            }
        } else if (c == 1) {
            String str2 = (String) hashMap2.get("message");
            if (str2 != null) {
                AccessibilityBridge bridge = ((accessibility.MessageTarget) ((ValueHolder) this.target).value).bridge;
                // The text is announced on the bridge's root view.
                bridge.rootAccessibilityView.announceForAccessibility(str2);
            }
        } else if (c == 2) {
            Integer num3 = (Integer) hashMap.get("nodeId");
            if (num3 != null) {
                accessibility.MessageTarget messageTarget = (accessibility.MessageTarget) ((ValueHolder) this.target).value;
                messageTarget.bridge.sendAccessibilityEvent(num3.intValue(), AccessibilityEvent.TYPE_VIEW_CLICKED);
            }
        } else if (c == 3) {
            Integer num4 = (Integer) hashMap.get("nodeId");
            if (num4 != null) {
                accessibility.MessageTarget messageTarget = (accessibility.MessageTarget) ((ValueHolder) this.target).value;
                messageTarget.bridge.sendAccessibilityEvent(num4.intValue(), AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        } else if (c == 4) {
            String str3 = (String) hashMap2.get("message");
            if (str3 != null) {
                accessibility.MessageTarget messageTarget = (accessibility.MessageTarget) ((ValueHolder) this.target).value;
                if (Build.VERSION.SDK_INT >= 28) {
                    // No event is sent for tooltips on API 28 and above.
                    Objects.requireNonNull(messageTarget);
                } else {
                    // Below API 28 the tooltip text goes out as a window state change event built
                    // for node 0.
                    AccessibilityBridge bridge = messageTarget.bridge;
                    AccessibilityEvent event = bridge.obtainAccessibilityEvent(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    event.getText().add(str3);
                    bridge.sendAccessibilityEvent(event);
                }
            }
        }
        reply.reply(null);
    }

    @Override
    public final int getHeight() {
        // This method and getSurface, getWidth, resize, getId and scheduleFrame forward to the
        // surface producer in target; they cannot be used after release.
        return ((TextureRegistry.SurfaceProducer) this.target).getHeight();
    }

    @Override
    public final StaticsBoundaryInterface getStatics() {
        // The raw object from the factory is wrapped through the reflection utility as a
        // StaticsBoundaryInterface; getWebkitToCompatConverter does the same for its interface.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
    }

    @Override
    public final Surface getSurface() {
        return ((TextureRegistry.SurfaceProducer) this.target).getSurface();
    }

    @Override
    public final WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getWebkitToCompatConverter());
    }

    @Override
    public final int getWidth() {
        return ((TextureRegistry.SurfaceProducer) this.target).getWidth();
    }

    @Override
    public final void resize(int width, int height) {
        ((TextureRegistry.SurfaceProducer) this.target).setSize(width, height);
    }

    @Override
    public final long getAdjustedSeekTime(long j) {
        if (((ArrayList) this.target).isEmpty()) {
            return Long.MIN_VALUE;
        }
        if (j < ((subtitle.TimedCues) ((ArrayList) this.target).get(0)).startTimeUs) {
            return ((subtitle.TimedCues) ((ArrayList) this.target).get(0)).startTimeUs;
        }
        for (int i = 1; i < ((ArrayList) this.target).size(); i++) {
            subtitle.TimedCues timedCues = (subtitle.TimedCues) ((ArrayList) this.target).get(i);
            if (j < timedCues.startTimeUs) {
                subtitle.TimedCues previousCues = (subtitle.TimedCues) ((ArrayList) this.target).get(i - 1);
                long j2 = previousCues.endTimeUs;
                // The previous entry's end is used only when it is set, still ahead of j and
                // before the next start; otherwise the next start is the change.
                if (j2 == -9223372036854775807L || j2 <= j || j2 >= timedCues.startTimeUs) {
                    return timedCues.startTimeUs;
                }
                return j2;
            }
        }
        subtitle.TimedCues lastCues = (subtitle.TimedCues) ListUtils.last((ArrayList) this.target);
        long j3 = lastCues.endTimeUs;
        // After the last start, the only remaining change is the last entry's set end, if it lies
        // after j.
        if (j3 == -9223372036854775807L || j >= j3) {
            return Long.MIN_VALUE;
        }
        return j3;
    }

    @Override
    public final void configureNetworkEnv(Context context, HashMap hashMap) {
        Object obj = hashMap.get("networkEnv");
        if (obj instanceof NetworkEnv) {
            this.target = obj;
        }
    }

    @Override
    public final int getEventCode(Object obj) {
        return ((CodeFlagParcel) obj).code;
    }

    @Override
    public final boolean isEnabled(Object obj) {
        return ((CodeFlagParcel) obj).enabled;
    }

    @Override
    public final long getId() {
        return ((TextureRegistry.SurfaceProducer) this.target).id();
    }

    @Override
    public final boolean uploadDeviceInfos(Map map, APICallback aPICallback) {
        List list = (List) map.get("logs");
        try {
            if (LogUtils.needLog()) {
                try {
                    for (String str : (List<String>) list) {
                        // Each log line is saved under its sixteenth comma-separated field. A
                        // shorter line throws there, and the exception is recorded and ends the
                        // loop.
                        LogUtils.save(ConfigManager.getInstance().verifyToken, str.split(",")[15], str);
                    }
                } catch (Throwable th) {
                    RecordService.getInstance().recordException(th);
                }
            }
        } catch (Throwable ignored) {
        }
        HashMap hashMap = new HashMap();
        hashMap.put("BizType", "ALIYUN_CLOUD_AUTH");
        hashMap.put("AppVersion", "2020-11-12");
        String str2 = "";
        try {
            // If serialization throws, an empty string is sent instead.
            str2 = JSON.toJSONString(list);
        } catch (Throwable ignored) {
        }
        hashMap.put("UploadInfos", str2);
        NetworkEnv networkEnv = (NetworkEnv) this.target;
        // These are static fields shared by every request method here, so the last call to set
        // them determines the host and keys in use.
        PopNetHelper.host = networkEnv.safHost;
        PopNetHelper.appKey = networkEnv.appKey;
        PopNetHelper.appSecret = networkEnv.appSecret;
        PopNetHelper.sendAsync(networkEnv, "UploadDeviceInfos", "2020-11-12", hashMap, new compat.Delegate(this, aPICallback, map, 15));
        return true;
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public final ContentInfo getContentInfo() {
        return (ContentInfo) this.target;
    }

    @Override
    public final long getNearestSyncTime(long j) {
        if (((ArrayList) this.target).isEmpty() || j < ((subtitle.TimedCues) ((ArrayList) this.target).get(0)).startTimeUs) {
            return -9223372036854775807L;
        }
        for (int i = 1; i < ((ArrayList) this.target).size(); i++) {
            long j2 = ((subtitle.TimedCues) ((ArrayList) this.target).get(i)).startTimeUs;
            if (j == j2) {
                return j2;
            }
            if (j < j2) {
                subtitle.TimedCues previousCues = (subtitle.TimedCues) ((ArrayList) this.target).get(i - 1);
                long j3 = previousCues.endTimeUs;
                // An entry still showing at j gives its own start; one that ended at or before j
                // gives its end.
                return (j3 == -9223372036854775807L || j3 > j) ? previousCues.startTimeUs : j3;
            }
        }
        subtitle.TimedCues lastCues = (subtitle.TimedCues) ListUtils.last((ArrayList) this.target);
        long j4 = lastCues.endTimeUs;
        return (j4 == -9223372036854775807L || j < j4) ? lastCues.startTimeUs : j4;
    }

    @Override
    public final boolean verifyDeviceSecurity(Map map, APICallback aPICallback) {
        security.EventTracer.record(-1773006078, null);
        SgomInfoManager.IReport iReport = SgomInfoManager.sReportCrash;
        if (security.EventTracer.instance != null && security.EventTracer.method != null) {
            try {
                security.EventTracer.method.invoke(security.EventTracer.instance);
            } catch (Throwable th) {
                if (iReport != null) {
                    iReport.onReport("securityDevcie", "lxError", th);
                }
            }
        }
        model.ValidateParams validateParams = (model.ValidateParams) map.get("validateParams");
        Boolean bool = (Boolean) map.get("ossErrorRetry");
        HashMap hashMap = new HashMap();
        hashMap.put("CertifyId", validateParams.certifyId);
        hashMap.put("CertifyData", validateParams.certifyData);
        JSONObject jSONObject = new JSONObject();
        OCRInfo oCRInfo = validateParams.ocrInfo;
        // The confirmed name and number are sent only when OCR data is present.
        if (oCRInfo != null) {
            jSONObject.put("confirmCertName", oCRInfo.name);
            jSONObject.put("confirmCertNo", validateParams.ocrInfo.num);
        }
        // Video name and digest are added only with a non-empty file name.
        if (!TextUtils.isEmpty(validateParams.videoFileName)) {
            jSONObject.put("videoFileName", validateParams.videoFileName);
            jSONObject.put("videoFileMd5", validateParams.videoFileMd5);
        }
        jSONObject.put("finalBucket", ConfigManager.getInstance().uploadResult);
        String str = validateParams.metaInfo;
        if (!TextUtils.isEmpty(str)) {
            jSONObject.put("metaInfo", str);
        }
        AndroidClientConfig clientConfig = ConfigManager.getInstance().getClientConfig();
        if (clientConfig != null && clientConfig.getNavi() != null && clientConfig.getNavi().isNeedRareCharUi()) {
            // Name and number are consumed once: each is cleared after being copied, so a later
            // call sends empty strings.
            jSONObject.put("cert_name", ConfigManager.getInstance().certName);
            ConfigManager.getInstance().certName = "";
            jSONObject.put("cert_no", ConfigManager.getInstance().certNo);
            ConfigManager.getInstance().certNo = "";
        }
        // A null flag counts as false. On retry, each captured file of type 0, 3 or 4 whose name
        // ends in ".jpeg" is sent base64-encoded under its name. base64Info is added whenever the
        // list is non-empty, even if no file matched.
        if (bool != null && bool.booleanValue()) {
            JSONObject jSONObject2 = new JSONObject();
            ArrayList arrayList = records.CapturedFiles.instance.entries;
            if (!(arrayList == null || arrayList.isEmpty())) {
                for (int i = 0; i < arrayList.size(); i++) {
                    int i2 = ((records.FileRecord) arrayList.get(i)).type;
                    if (i2 == 0 || i2 == 3 || i2 == 4) {
                        String str2 = ((records.FileRecord) arrayList.get(i)).name;
                        if (str2 != null && str2.endsWith(".jpeg")) {
                            jSONObject2.put(((records.FileRecord) arrayList.get(i)).name, FileUtils.toBase64(((records.FileRecord) arrayList.get(i)).path));
                        }
                    }
                }
                hashMap.put("base64Info", jSONObject2.toJSONString());
            }
        }
        hashMap.put("ExtInfo", jSONObject.toJSONString());
        String str3 = "VerifyDevice";
        NetworkEnv networkEnv = (NetworkEnv) this.target;
        PopNetHelper.host = networkEnv.safHost;
        PopNetHelper.appKey = networkEnv.appKey;
        PopNetHelper.appSecret = networkEnv.appSecret;
        // When the plain API is not chosen for this certify id, the request switches to the
        // security variant and gains an AppVersion entry.
        if (!PopNetHelper.usePlainApi(validateParams.certifyId)) {
            hashMap.put("AppVersion", "2021-07-01");
            str3 = "VerifyDeviceSecurity";
        }
        // The start time is handed to the callback so it can measure the request's duration.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (LogUtils.needLog()) {
                LogUtils.save(validateParams.certifyId, str3, hashMap.toString());
            }
        } catch (Throwable ignored) {
        }
        PopNetHelper.sendAsync((NetworkEnv) this.target, str3, "2019-03-07", hashMap, new network.VerifyCallback(currentTimeMillis, validateParams, str3, aPICallback));
        return true;
    }

    @Override
    public final void release() {
        ((TextureRegistry.SurfaceProducer) this.target).release();
        this.target = null;
    }

    @Override
    public void onSelectionChanged(int i) {
    }

    @Override
    public final void scheduleFrame() {
        ((TextureRegistry.SurfaceProducer) this.target).scheduleFrame();
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 4:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final boolean initDeviceSecurity(Map map, APICallback aPICallback) {
        String str = (String) map.get("zimId");
        String str2 = (String) map.get("metaInfo");
        String str3 = (String) map.get("deviceToken");
        HashMap hashMap = new HashMap();
        if (this.target == null) {
            return true;
        }
        if (!TextUtils.isEmpty(str3)) {
            // DeviceToken is included only when non-empty; CertifyId and MetaInfo are always put,
            // even as null values.
            hashMap.put("DeviceToken", str3);
        }
        hashMap.put("CertifyId", str);
        hashMap.put("MetaInfo", str2);
        String str4 = "InitDevice";
        NetworkEnv networkEnv = (NetworkEnv) this.target;
        PopNetHelper.host = networkEnv.safHost;
        PopNetHelper.appKey = networkEnv.appKey;
        PopNetHelper.appSecret = networkEnv.appSecret;
        // Same choice as in verifyDeviceSecurity between the plain and the security request names.
        if (!PopNetHelper.usePlainApi(str)) {
            hashMap.put("AppVersion", "2021-07-01");
            str4 = "InitDeviceSecurity";
        }
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (LogUtils.needLog()) {
                LogUtils.save(str, str4, hashMap.toString());
            }
        } catch (Throwable ignored) {
        }
        PopNetHelper.sendAsync((NetworkEnv) this.target, str4, "2019-03-07", hashMap, new network.InitCallback(str, currentTimeMillis, str4, aPICallback));
        return true;
    }

    @Override
    public final boolean uploadToOss(HashMap hashMap, APICallback aPICallback) {
        if (!hashMap.containsKey("ossConfig")) {
            if (aPICallback != null) {
                aPICallback.onError(null, "NULL", null);
            }
            return false;
        }
        Object obj = hashMap.get("ossConfig");
        if (!(obj instanceof OSSConfig)) {
            if (aPICallback != null) {
                aPICallback.onError(null, "NULL", null);
            }
            return false;
        }
        OSSConfig oSSConfig = (OSSConfig) obj;
        String str = (String) hashMap.get("fileName");
        // fileContent must be a byte array, since it is cast directly.
        OssUploadResult uploadResult = OssUploader.upload(oSSConfig.OssEndPoint, oSSConfig.AccessKeyId, oSSConfig.AccessKeySecret, oSSConfig.SecurityToken, oSSConfig.BucketName, str, (byte[]) hashMap.get("fileContent"));
        if (aPICallback != null) {
            if (uploadResult.success) {
                aPICallback.onSuccess(null);
            } else {
                aPICallback.onError(null, uploadResult.message, null);
            }
        }
        return true;
    }

    @Override
    public final void discardCuesBefore(long j) {
        // Drops every entry that starts before the latest one starting at or before j, which stays.
        int findCueIndex = findCueIndex(j);
        // Entries starting at 0, 2 and 5 s with j=3 s give index 2, so only the first is removed;
        // an index of 0 or 1 removes nothing.
        if (findCueIndex > 1) {
            ((ArrayList) this.target).subList(0, findCueIndex - 1).clear();
        }
    }

    /**
     * Linear scan for the first entry starting after j; because the list is sorted, the index
     * equals the number of entries starting at or before j.
     */
    public final int findCueIndex(long j) {
        for (int i = 0; i < ((ArrayList) this.target).size(); i++) {
            if (j < ((subtitle.TimedCues) ((ArrayList) this.target).get(i)).startTimeUs) {
                return i;
            }
        }
        return ((ArrayList) this.target).size();
    }

    /**
     * Looks up a string resource by name in the app's package and returns null when none exists. A
     * non-null locale tag produces a context for a copied configuration, so the original context's
     * configuration is left unchanged.
     */
    public final String getLocalizedString(String str, String str2) {
        Context context = ((localization.LocaleContext) this.target).context;
        if (str2 != null) {
            Locale locale = localization.LocaleContext.parseLocale(str2);
            Configuration configuration = new Configuration(((localization.LocaleContext) this.target).context.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = ((localization.LocaleContext) this.target).context.createConfigurationContext(configuration);
        }
        String packageName = ((localization.LocaleContext) this.target).context.getPackageName();
        int identifier = context.getResources().getIdentifier(str, "string", packageName);
        if (identifier != 0) {
            return context.getResources().getString(identifier);
        }
        return null;
    }

    /**
     * Gives 0 as the first argument for a missing or non-image MIME type. It gives 4 for image
     * types this platform version decodes and 1 for other image types. For example, image/heic
     * gives 1 on SDK 25 and 4 on SDK 26.
     */
    public final int getFormatSupportFlags(Format format) {
        String str = format.mimeType;
        if (str == null || !MimeTypes.isImage(str)) {
            return RendererCapabilities.create(0, 0, 0, 0);
        }
        int sdkInt = Util.SDK_INT;
        boolean supported;
        // Decodable image types depend on the platform version.
        switch (format.mimeType) {
            case "image/avif":
                supported = sdkInt >= 34;
                break;
            case "image/heic":
            case "image/heif":
                supported = sdkInt >= 26;
                break;
            case "image/jpeg":
            case "image/webp":
            case "image/bmp":
            case "image/png":
                supported = true;
                break;
            default:
                supported = false;
                break;
        }
        return supported ? RendererCapabilities.create(4, 0, 0, 0) : RendererCapabilities.create(1, 0, 0, 0);
    }

    /**
     * The form used by logDetectorEvent, which casts target to this logger.
     */
    public Dispatcher(fg logger) {
        this.kind = 17;
        this.target = logger;
    }

    public Dispatcher(Set set) {
        this.kind = 0;
        // target starts as an empty HashMap.
        this.target = new HashMap<>();
        new HashMap<>();
        Iterator iterator = set.iterator();
        // Only an empty set is accepted.
        if (iterator.hasNext()) {
            defaults.Elements.inspect(iterator.next());
            throw null;
        }
    }

    public Dispatcher(boolean z) {
        this.kind = 6;
        // Holds the flag in an AtomicBoolean so it can be shared and updated atomically.
        this.target = new AtomicBoolean(z);
    }

    public Dispatcher(media.AudioSpec audioSpec, int variant) {
        // Builds the same attributes as the single-argument form.
        this(audioSpec);
    }

    public Dispatcher(media.AudioSpec audioSpec) {
        this.kind = 8;
        // Builds platform AudioAttributes from the spec. The capture policy is applied only from
        // SDK 29 and spatialization only from SDK 32, through version-specific helpers, so older
        // platforms never call setters they lack.
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(audioSpec.contentType).setFlags(audioSpec.flags)
                .setUsage(audioSpec.usage);
        int sdkInt = Util.SDK_INT;
        if (sdkInt >= 29) {
            media.AudioApi29.setAllowedCapturePolicy(builder, audioSpec.allowedCapturePolicy);
        }
        if (sdkInt >= 32) {
            media.AudioApi32.setSpatializationBehavior(builder, audioSpec.spatializationBehavior);
        }
        this.target = builder.build();
    }

    public Dispatcher(int kind) {
        this.kind = kind;
        // Kinds 11 and 23 get an empty ArrayList, the list form the cue methods and clear expect.
        // Kind 14 gets a fresh NetworkEnv, and any other kind gets a store.Pool built with 11.
        if (kind != 11) {
            if (kind != 14) {
                if (kind != 23) {
                    this.target = new store.Pool(11);
                    return;
                }
                this.target = new ArrayList<>();
                return;
            }
            this.target = new NetworkEnv();
            return;
        }
        this.target = new ArrayList<>();
    }

    public Dispatcher(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.kind = 5;
        // From SDK 25 the three values go into an InputContentWrapper; earlier versions get a
        // compat.Delegate holding the same values.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new clip.InputContentWrapper(contentUri, description, linkUri);
        } else {
            this.target = new compat.Delegate(contentUri, description, linkUri, 5, 0);
        }
    }

    public Dispatcher(ContentInfo info) {
        this.kind = 4;
        // A null info is rejected here rather than on a later delegated call.
        Objects.requireNonNull(info);
        this.target = info;
    }

    public Dispatcher(plugins.PluginState pluginState) {
        // These three forms store the given state with the fixed kinds 19, 9 and 12.
        this(19, pluginState);
    }

    public Dispatcher(bindings.BindingState bindingState) {
        this(9, bindingState);
    }

    public Dispatcher(handlers.HandlerState handlerState) {
        this(12, handlerState);
    }
}
