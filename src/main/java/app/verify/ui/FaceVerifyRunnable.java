/*
 * Runs on the controller's behalf and reads shared singletons (VerifySession.INSTANCE,
 * ConfigManager, ResultCache, AudioPlayer) rather than taking arguments. The verify branch works
 * in two phases. It first queues upload records in controller.uploadState under numeric ids, then
 * reads them back with findRecordName and the namedRecords pairs to build the ValidateParams of a
 * VerifyTask. Ids 0, 1, 2, 5 and 8 are fixed slots, and the others come from IdGenerator's
 * counter. With a next protocol the task is parked in VerifyTask.pendingTasks and a mode-2 run is
 * posted to end the screen. Otherwise the task runs now or after its uploads.
 */
package app.verify.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.log.MemoryService;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.model.FaceInfo;
import com.dtf.face.network.model.OCRInfo;
import com.dtf.face.utils.ClientConfigUtil;
import com.dtf.face.verify.DTFaceFacade;
import com.dtf.face.verify.IFlowCheck;
import com.dtf.toyger.base.algorithm.TGFaceAttr;

import async.OssUploadRunnable;
import core.ConfigManager;
import core.FrameBitmapSource;
import core.ResultCache;
import core.VerifySession;
import task.TaskExecutor;
import faceverify.AudioDownloadTask;
import faceverify.AudioPlayer;
import faceverify.FaceVerifyData;
import faceverify.MediaItem;
import faceverify.PhotinusData;
import faceverify.VerifyCallback;
import flow.VerifyBeginAction;
import ids.IdGenerator;
import model.ValidateParams;
import paths.PathJoiner;
import sorting.PriorityComparator;
import security.EventTracer;
import utils.FileUtils;
import util.StringHelper;
import action.UploadListener;
import action.VerifyTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One Runnable dispatching on mode. 0 removes the controller's colour overlay. 1 queues uploads and starts
 * network verification. 2 ends verification and moves to the next flow. Any other value loads or
 * plays the controller's audio clip.
 */
public final class FaceVerifyRunnable
        implements Runnable {

    /**
     * Supplies the container and overlay, the upload state, the handler, fragment, activity, audio
     * name and trace token read below.
     */
    public final FaceScanController controller;
    /**
     * Fixed at construction. Any value other than 0, 1 and 2 falls to the audio branch.
     */
    public final int mode;

    public FaceVerifyRunnable(FaceScanController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (this.mode) {
            case 0: {
                try {
                    // Any Throwable from the removal is recorded and swallowed, so the runnable
                    // returns normally.
                    this.controller.container.removeView(this.controller.overlay);
                } catch (Throwable e) {
                    RecordService.getInstance().recordException(e);
                }
                return;
            }

            case 1: {

                OSSConfig ossConfig = ConfigManager.getInstance().getOssConfig();
                // A new verification: the bucket of an earlier scan's upload is not sent again.
                ConfigManager.getInstance().uploadResult = null;
                byte[] faceImage;

                // useAltFaceImage picks the alternate capture for the upload. ResultCache later
                // receives data.faceImage either way.
                if (ConfigManager.getInstance().useAltFaceImage) {
                    faceImage = VerifySession.INSTANCE.data.altFaceImage;
                } else {
                    faceImage = VerifySession.INSTANCE.data.faceImage;
                }

                // The missing image is checked first. So with neither an image nor a bucket
                // config, only Z6004 is reported, and in both error cases nothing is queued here.
                if (faceImage == null) {
                    controller.sendErrorMessage("Z6004", null);
                } else if (ossConfig == null) {
                    RecordService.getInstance().
                            recordEvent(4, "uploadFaceImage", "status", "false", "errMsg", "ossConfig is invalid");
                    controller.sendErrorMessage("Z1025", null);
                } else {
                    EventTracer.record(-291334075, null);


                    FaceVerifyData data = VerifySession.INSTANCE.data;
                    OSSConfig extraOssConfig = ConfigManager.getInstance().extraOssConfig;

                    // The face image gets slot 0 only when the extra config exists and has
                    // useOSSAsPossible set. faceImageKey is still looked up from slot 0 below in
                    // every case.
                    boolean uploadFaceImage = extraOssConfig != null && extraOssConfig.useOSSAsPossible;
                    if (uploadFaceImage) {
                        controller.uploadState.addRecord(0, ossConfig.BucketName, ossConfig.FileNamePrefix + "_0.jpeg",
                                faceImage, ossConfig, false);
                    }

                    List<MediaItem> mediaInfos = null;
                    // These are the image items of the face result. Each is queued under a fresh
                    // counter id and paired with its unmodified name.
                    if (VerifySession.INSTANCE.faceResult != null) {
                        mediaInfos = VerifySession.INSTANCE.faceResult.getImageItems();
                    }

                    String verifyMetaInfo = "";
                    // verifyMetaInfo stays empty unless faceResult, biometricInfo and extras all
                    // exist and extras holds the key.
                    if (VerifySession.INSTANCE.faceResult != null
                            && VerifySession.INSTANCE.faceResult.biometricInfo != null
                            && VerifySession.INSTANCE.faceResult.biometricInfo.extras != null
                            && VerifySession.INSTANCE.faceResult.biometricInfo.extras.containsKey("verifyMetaInfo")) {
                        verifyMetaInfo = VerifySession.INSTANCE.faceResult.biometricInfo.extras.get("verifyMetaInfo");
                    }

                    if (mediaInfos != null && mediaInfos.size() > 0) {
                        for (MediaItem item : mediaInfos) {
                            int id = IdGenerator.INSTANCE.fileIdCounter.incrementAndGet();
                            // The object name drops "multipic_" and prefixes "evidence_" for
                            // evidence items. For example, "multipic_3" becomes "3", or
                            // "evidence_3" when item.evidence is true, while the named record
                            // keeps "multipic_3".
                            controller.uploadState.addRecord(id, ossConfig.BucketName,
                                    FileUtils.buildObjectName(ossConfig.FileNamePrefix,
                                            (item.evidence ? "evidence_" : "") + item.name.replace("multipic_", ""), "jpeg"),
                                    item.data, ossConfig, false);
                            controller.uploadState.addNamedRecord(id, item.name);

                            // Each item's uuid inside the meta text is replaced by the record name
                            // of its upload, so the text names the uploaded object instead. Items
                            // without extras or a uuid leave the text unchanged.
                            if (!TextUtils.isEmpty(verifyMetaInfo)
                                    && item.extras != null
                                    && item.extras.get("uuid") != null) {
                                verifyMetaInfo = verifyMetaInfo.replaceAll(item.extras.get("uuid"), controller.uploadState.findRecordName(id));
                            }
                        }
                    }

                    // The meta text is queued after the loop so it already carries every
                    // substitution. It is stored as verifyMetaInfo.json, encoded by getBytes with
                    // the platform's default charset.
                    if (!TextUtils.isEmpty(verifyMetaInfo)) {
                        int id = IdGenerator.INSTANCE.fileIdCounter.incrementAndGet();
                        controller.uploadState.addRecord(id, ossConfig.BucketName,
                                FileUtils.buildObjectName(ossConfig.FileNamePrefix, "verifyMetaInfo", "json"),
                                verifyMetaInfo.getBytes(), ossConfig, false);
                        controller.uploadState.addNamedRecord(id, "verifyMetaInfo");
                    }

                    VerifySession session = VerifySession.INSTANCE;
                    // Colour data is queued only when both files read back non-null. colorinfo
                    // takes slot 1, which colorInfoKey reads below.
                    if (session.colorEnabled) {
                        byte[] colorinfo = FileUtils.readBytes(data.colorInfoPath);
                        byte[] colorvideo = FileUtils.readBytes(data.colorVideoPath);

                        if (colorinfo != null && colorvideo != null) {
                            controller.uploadState.addRecord(1, ossConfig.BucketName,
                                    FileUtils.buildObjectName(ossConfig.FileNamePrefix, "colorinfo", "json"),
                                    colorinfo, ossConfig, false);

                            // Video-ex sessions or devices with non-empty video-ex info send the
                            // colour video as a zip in slot 8 with the extra OSS config. All
                            // others send it as mp4 in slot 2.
                            if ((session.isVideoEx() || ClientConfigUtil.isCfgVideoExDevice())
                                    && !TextUtils.isEmpty(session.getVideoExInfo())) {
                                colorvideo = FileUtils.readBytes(data.colorVideoPath);
                                controller.uploadState.addRecord(8, ossConfig.BucketName,
                                        FileUtils.buildObjectName(ossConfig.FileNamePrefix, "colorvideo", "zip"),
                                        colorvideo, ConfigManager.getInstance().extraOssConfig, false);

                            } else {
                                controller.uploadState.addRecord(2, ossConfig.BucketName,
                                        FileUtils.buildObjectName(ossConfig.FileNamePrefix, "colorvideo", "mp4"),
                                        colorvideo, ossConfig, false);

                            }
                        }
                    }

                    // The length check guarantees bytes 0 and 1 exist. A file starting with the
                    // ZIP signature "PK" gets extension zip and any other gets mp4. The evidence
                    // video takes slot 5 and is the only record queued with the last argument
                    // true.
                    String evidence = data.evidenceVideoPath;
                    if (!TextUtils.isEmpty(evidence)) {
                        byte[] video = FileUtils.readBytes(evidence);
                        if (video != null && video.length > 2) {
                            String ext = "mp4";
                            if (video[0] == 'P' && video[1] == 'K') {
                                ext = "zip";
                            }
                            controller.uploadState.addRecord(5, ossConfig.BucketName,
                                    FileUtils.buildObjectName(ossConfig.FileNamePrefix, "verifyvideo", ext),
                                    video, ossConfig, true);
                        } else {
                            // A missing or too-short evidence file is only logged, and nothing is
                            // queued in slot 5 here.
                            RecordService.getInstance().
                                    recordEvent(4, "uploadFaceVideo", "status", "false", "errMsg", "evidence is invalid");
                        }
                    }

                    List<MediaItem> faceVideoItems = null;
                    if (VerifySession.INSTANCE.faceResult != null) {
                        faceVideoItems = VerifySession.INSTANCE.faceResult.videoItems;
                    }

                    if (faceVideoItems != null) {
                        for (MediaItem item : faceVideoItems) {
                            // A video whose path equals the evidence path is not read again. Its
                            // alias, or its name when the alias is empty, is paired with slot 5
                            // instead.
                            if (TextUtils.equals(evidence, item.path)) {
                                if (!TextUtils.isEmpty(item.alias)) {
                                    controller.uploadState.addNamedRecord(5, item.alias);
                                    continue;
                                }

                                controller.uploadState.addNamedRecord(5, item.name);
                                continue;
                            }

                            // Invalid items are logged by name. Valid ones are queued only if
                            // their file reads back with more than two bytes.
                            if (item.valid) {
                                byte[] video = FileUtils.readBytes(item.path);
                                if (video != null && video.length > 2) {
                                    String ext = "mp4";
                                    if (video[0] == 'P' && video[1] == 'K') {
                                        ext = "zip";
                                    }

                                    // A counter id is drawn even for the photinus video, which
                                    // then overrides it with slot 2. Its name is rewritten, so
                                    // "photinusVideoFileId" uploads as colorvideo.mp4 or
                                    // colorvideo.zip.
                                    int id = IdGenerator.INSTANCE.fileIdCounter.incrementAndGet();
                                    if ("photinusVideoFileId".equals(item.name)) {
                                        id = 2;
                                    }

                                    controller.uploadState.addRecord(id, ossConfig.BucketName,
                                            FileUtils.buildObjectName(ossConfig.FileNamePrefix,
                                                    item.name.replace("multipic_", "")
                                                            .replace("photinusVideoFileId", "colorvideo"), ext),
                                            video, ossConfig, false);

                                    controller.uploadState.addNamedRecord(id, item.name);
                                }
                            } else {
                                RecordService.getInstance().
                                        recordEvent(4, "uploadFaceVideo", "status", "false", "errMsg", item.name + " is invalid");
                            }
                        }
                    }

                    List<MediaItem> photinusItems = null;
                    if (VerifySession.INSTANCE.faceResult != null) {
                        photinusItems = VerifySession.INSTANCE.faceResult.getPhotinusItems();
                    }

                    if (photinusItems != null) {
                        for (MediaItem item : photinusItems) {
                            // Photinus files are queued with extension json whatever their
                            // content. The metadata item takes slot 1 and the name colorinfo, and
                            // the others get counter ids and their own names.
                            byte[] photinusMetadataOrVideo = FileUtils.readBytes(item.path);
                            if (photinusMetadataOrVideo != null && photinusMetadataOrVideo.length > 2) {
                                int id = IdGenerator.INSTANCE.fileIdCounter.incrementAndGet();
                                if ("photinusMetadataFileId".equals(item.name)) {
                                    id = 1;
                                }
                                controller.uploadState.addRecord(id, ossConfig.BucketName,
                                        FileUtils.buildObjectName(ossConfig.FileNamePrefix,
                                                item.name.replace("photinusMetadataFileId", "colorinfo"), "json"),
                                        photinusMetadataOrVideo, ossConfig, false);
                                controller.uploadState.addNamedRecord(id, item.name);
                            }
                        }
                    }

                    // Chameleon packets go to their own bucket config. packets and objectNames are
                    // read by the same index, so objectNames needs at least as many entries. Null
                    // packets are skipped without drawing an id.
                    if (ConfigManager.getInstance().chameleonEnabled) {
                        OSSConfig ocrOssConfig = ConfigManager.getInstance().getChameleonOssConfig();
                        if (ocrOssConfig != null) {
                            PhotinusData photinus = VerifySession.INSTANCE.photinusData;
                            if (photinus != null) {
                                List packets = photinus.packets;
                                for (int i = 0; i < packets.size(); i++) {
                                    byte[] packet = (byte[]) packets.get(i);
                                    if (packet == null) {
                                        continue;
                                    }

                                    controller.uploadState.addRecord(IdGenerator.INSTANCE.fileIdCounter.incrementAndGet(), ocrOssConfig.BucketName,
                                            photinus.objectNames.get(i), packet, ocrOssConfig, false);
                                }
                            }
                        } else {
                            // A missing chameleon config is only logged. No error message is sent
                            // and verification continues.
                            RecordService.getInstance().
                                    recordEvent(4, "Chameleon", "errMsg", "ossConfig is null");
                        }
                    }
                }

                // The network verification starts whether or not the uploads above were queued
                boolean hasNextProtocol = ConfigManager.getInstance().getProtocol() != null
                        && ConfigManager.getInstance().getProtocol().hasNextProtocol();

                // This part runs for every mode-1 call, the error cases above included.
                EventTracer.record(-354339754, null);
                FaceVerifyData data = VerifySession.INSTANCE.data;
                String verifyToken = ConfigManager.getInstance().verifyToken;

                RecordService.getInstance().recordEvent(2, "startNetVerify",
                        "status", "start net verify");

                String videoKey = "";
                String videoMd5 = "";

                // With evidence enabled, the request gets the MD5 of the local evidence file and
                // the key of slot 5. Both stay empty strings when evidence is off, and a missing
                // path is logged as a failed makeVideo.
                if (VerifySession.INSTANCE.evidenceEnabled) {
                    if (!TextUtils.isEmpty(data.evidenceVideoPath)) {
                        videoMd5 = FileUtils.getFileMd5(data.evidenceVideoPath);
                        videoKey = controller.uploadState.findRecordName(5);
                        RecordService.getInstance().recordEvent(2, "makeVideo", "status", "true");
                    } else {
                        RecordService.getInstance().recordEvent(4, "makeVideo", "status", "false");
                    }
                }

                // ossPath is "/" without a bucket config and "/<bucket>/" with one. Colour keys
                // that are not already full paths are joined onto it.
                String ossPath = "/";

                OSSConfig bucketConfig = ConfigManager.getInstance().getOssConfig();
                if (bucketConfig != null) {
                    ossPath = "/" + bucketConfig.BucketName + "/";
                }

                // Unlike the colour keys, the face image key is sent as returned, without the
                // bucket path.
                String faceImageKey = controller.uploadState.findRecordName(0);

                String colorInfoKey = null;
                String colorVideoKey = null;
                // Colour keys are looked up only when colour is enabled. Otherwise both stay null
                // in the request.
                if (VerifySession.INSTANCE.colorEnabled) {
                    colorInfoKey = controller.uploadState.findRecordName(1);
                    if (!StringHelper.isFullPath(colorInfoKey)) {
                        colorInfoKey = PathJoiner.join(ossPath, colorInfoKey);
                    }

                    colorVideoKey = controller.uploadState.findRecordName(2);
                    if (!StringHelper.isFullPath(colorVideoKey)) {
                        colorVideoKey = PathJoiner.join(ossPath, colorVideoKey);
                    }
                }

                OCRInfo ocrInfo = data.ocrInfo;

                List<Pair<String, String>> fileList = new ArrayList<>();
                // namedRecords pairs a name with an upload id. Each pair becomes the name and the
                // bucket path of that id's key. The list stays empty without a bucket config.
                List<Pair<String, Integer>> items = (List<Pair<String, Integer>>) controller.uploadState.namedRecords;
                if (bucketConfig != null && items != null && items.size() > 0) {
                    for (Pair<String, Integer> item : items) {
                        fileList.add(new Pair(
                                item.first,
                                "/" + bucketConfig.BucketName + "/" + controller.uploadState.findRecordName(item.second))
                        );
                    }
                }


                ValidateParams validateParams = new ValidateParams();
                // certifyId comes from ConfigManager's verifyToken, whereas traceId below uses the
                // controller's own verifyToken field.
                validateParams.certifyId = verifyToken;
                validateParams.context = ConfigManager.getInstance().getContext();
                VerifySession.refresh();
                ConfigManager configManager = ConfigManager.getInstance();
                configManager.refreshMetaInfo();
                validateParams.metaInfo = configManager.metaInfo;
                validateParams.faceData = data.faceData;
                validateParams.protocol = ConfigManager.getInstance().getProtocol();
                validateParams.videoFileName = videoKey;
                validateParams.videoFileMd5 = videoMd5;
                validateParams.faceImageKey = faceImageKey;
                validateParams.colorInfoKey = colorInfoKey;
                validateParams.colorVideoKey = colorVideoKey;
                validateParams.ocrInfo = ocrInfo;
                validateParams.bizData = data.bizData;
                validateParams.sensorInfo = data.sensorInfo;
                validateParams.actionInfo = data.actionInfo;
                validateParams.deviceInfo = data.deviceInfo;
                validateParams.traceId = controller.verifyToken;
                validateParams.fileList = fileList;
                PhotinusData photinus = VerifySession.INSTANCE.photinusData;
                // Photinus info and summary are set only when the session holds photinus data.
                // Otherwise those fields keep their defaults.
                if (photinus != null) {
                    validateParams.photinusInfo = photinus.photinusInfo;
                    validateParams.photinusSummary = photinus.getSummary();
                }

                FaceInfo faceInfo = data.faceInfo;
                // faceRect needs both faceInfo and its rect, and confidence and quality need a
                // face attribute. Absent values leave the fields untouched.
                if (faceInfo != null && faceInfo.rect != null) {
                    validateParams.faceRect = faceInfo.rect;
                }

                TGFaceAttr tgFaceAttr = data.faceAttr;
                if (tgFaceAttr != null) {
                    validateParams.confidence = tgFaceAttr.confidence;
                    validateParams.quality = tgFaceAttr.quality;
                }

                // ResultCache is filled before the task is queued or run, so its fields are set on
                // both paths below.
                ResultCache.getInstance().videoPath = data.evidenceVideoPath;
                ResultCache.getInstance().faceImage = data.faceImage;
                ResultCache.getInstance().bizData = data.bizData;
                ResultCache.getInstance().bizExtData = data.bizExtData;

                ResultCache resultCache = ResultCache.getInstance();
                byte[] bytes;
                FrameBitmapSource bitmapSource = FrameBitmapSource.INSTANCE;
                // The last stored frame is converted to bytes. If it yields no bitmap, imageBytes
                // is set to null.
                Bitmap bitmap = bitmapSource.createBitmap(bitmapSource.frameData, bitmapSource.frameWidth, bitmapSource.frameHeight, bitmapSource.frameFormat);
                if (bitmap != null) {
                    bytes = FileUtils.bitmapToBytes(bitmap);
                } else {
                    bytes = null;
                }

                resultCache.imageBytes = bytes;
                ResultCache.getInstance().extendInfo = data.extendInfo;

                if (data.extParams != null) {
                    // extParams is created on first use and merged with putAll. Earlier keys
                    // survive, and a repeated key takes the new value.
                    if (ResultCache.getInstance().extParams == null) {
                        ResultCache.getInstance().extParams = new HashMap<>();
                    }
                    ResultCache.getInstance().extParams.putAll(data.extParams);
                }

                // Errors are routed back to the controller through this filter only when no next
                // protocol follows.
                final ErrorFilteringCallback callback = !hasNextProtocol ? new ErrorFilteringCallback(controller) : null;

                Map<String, Object> callbackParams = new HashMap<>();

                // A non-empty sgom id is written into the metaInfo JSON as zconfigId. If metaInfo
                // fails to parse or parses to null, it is left as it was.
                String sgomID = SgomInfoManager.updateSgomInfo(-1910231429, null);
                if (!TextUtils.isEmpty(sgomID)) {
                    try {
                        Map<String, Object> configMap = JSON.parseObject(validateParams.metaInfo);
                        if (configMap != null) {
                            configMap.put("zconfigId", sgomID);
                            validateParams.metaInfo = JSON.toJSONString(configMap);
                        }
                    } catch (Exception ignored) {
                    }
                }

                callbackParams.put("validateParams", validateParams);
                callbackParams.put("ossErrorRetry", false);

                if (callback != null) {
                    callbackParams.put("zimValidateCallback", callback);
                }

                callbackParams.put("callback", new VerifyCallback(validateParams, System.currentTimeMillis(), callbackParams));
                controller.uploadState.holder = validateParams;

                VerifyTask validateTask = new VerifyTask();
                validateTask.state = controller.uploadState;
                validateTask.params = callbackParams;

                try {
                    // The filter, when present, moves from the map into the task's listeners. The
                    // key is then reused for the task's dispatcher, so the map carries the
                    // dispatcher under that key with or without a filter.
                    if (validateTask.params.containsKey("zimValidateCallback")) {
                        Object listener = validateTask.params.remove("zimValidateCallback");
                        validateTask.listeners.add((UploadListener) listener);
                    }

                } catch (Throwable e) {
                    RecordService.getInstance().recordException(e);
                }

                callbackParams.put("zimValidateCallback", validateTask.dispatcher);

                validateTask.preVerifyAction = new VerifyBeginAction(controller, 6, callbackParams);

                // With a next protocol, the task only joins the static pendingTasks list, which is
                // resorted with PriorityComparator(1) once it holds two or more. This screen then
                // ends through a posted mode-2 run, and nothing executes here.
                if (hasNextProtocol) {
                    VerifyTask.pendingTasks.add(validateTask);
                    if (VerifyTask.pendingTasks.size() > 1) {
                        Collections.sort(VerifyTask.pendingTasks, new PriorityComparator(1));
                    }

                    // The posted runnable runs later on the controller's handler, after this call
                    // has returned.
                    controller.handler.post(new FaceVerifyRunnable(controller, 2));
                } else {
                    // Without a next protocol, the task executes at once when uploadState holds no
                    // records, for instance when nothing was queued above. Otherwise it is handed
                    // to an OssUploadRunnable on TaskExecutor.
                    MemoryService.getInstance().trigger("faceVerify");
                    if (validateTask.state == null || validateTask.state.records == null
                            || ((List) validateTask.state.records).size() <= 0) {
                        validateTask.execute();
                    } else {
                        TaskExecutor.submit(new OssUploadRunnable(validateTask));
                    }
                }

                return;
            }

            case 2: {
                // The fragment is told first. Then the flow check, if set, moves to the next flow
                // with "PENDING", "PENDING" and the facade's static extras, and the activity
                // finishes in either case.
                this.controller.fragment.onVerifyEnd();
                IFlowCheck flowCheck = ConfigManager.getInstance().flowCheck;
                if (flowCheck != null) {
                    flowCheck.gotoNextFlow(
                            this.controller.activity,
                            "PENDING", "PENDING",
                            DTFaceFacade.S_EXTRAS);
                }

                controller.activity.finish();
                return;
            }

            default: {
                // The clip name is copied into AudioPlayer.currentName first, and the player is
                // created on first use.
                AudioPlayer.currentName = controller.audioName;
                if (AudioPlayer.player == null) {
                    AudioPlayer.init();
                }

                // An unloaded clip is sought in this order: bundled assets under dtf/audio/, then
                // a cached mp3, then a download. Any non-empty listing of the asset folder selects
                // assets, without checking for this clip's file.
                if (!AudioPlayer.loadedSounds.containsKey(AudioPlayer.currentName)) {
                    try {
                        Context context = ConfigManager.getInstance().getContext();
                        String[] list = context.getAssets().list("dtf/audio/");
                        if (list != null && list.length > 0) {
                            AudioPlayer.loadFrom("dtf/audio/", AudioPlayer.currentName, false);
                            return;
                        }

                        File file = new File(context.getCacheDir(), "dtf/face-audio/");
                        // For a clip named x, the cached file is <cacheDir>/dtf/face-audio/x.mp3.
                        // It is used only if isPlayable also accepts the name.
                        String path = file.getAbsolutePath() + File.separator + AudioPlayer.currentName + ".mp3";
                        File cachedFile = new File(path);

                        if (cachedFile.exists() && AudioPlayer.isPlayable(AudioPlayer.currentName)) {
                            AudioPlayer.loadFrom(file.getAbsolutePath(), AudioPlayer.currentName, true);
                            return;
                        }

                        Map<String, String> audioUrls = new HashMap<>();
                        // Download URLs come from the client config's suitable map, keyed by clip
                        // name. A missing config or URL ends the run silently.
                        AndroidClientConfig clientConfig = ConfigManager.getInstance().getClientConfig();
                        if (clientConfig != null && clientConfig.suitable != null) {
                            audioUrls = clientConfig.suitable;
                        }

                        String audioUrl = audioUrls.get(AudioPlayer.currentName);
                        if (audioUrls.size() <= 0 || TextUtils.isEmpty(audioUrl)) {
                            return;
                        }

                        // The download runs on TaskExecutor, and this run does not wait for it.
                        TaskExecutor.execute(new AudioDownloadTask(AudioPlayer.currentName, audioUrl));
                    } catch (Throwable e) {
                        // Failures anywhere in the lookup are recorded, not rethrown.
                        RecordService.getInstance().recordException(e);
                    }
                } else if (AudioPlayer.readySounds.contains(AudioPlayer.loadedSounds.get(AudioPlayer.currentName))) {
                    // A loaded clip plays only when its sound id is in readySounds. Otherwise this
                    // run does nothing.
                    AudioPlayer.play(AudioPlayer.loadedSounds.get(AudioPlayer.currentName));
                }
            }
        }
    }
}
