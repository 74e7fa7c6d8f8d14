/*
 * Gathers unrelated helpers behind one class: reflective view tweaks, request and component
 * factories, a preference summary, Base64 list serialization, profile-installer result logging, a
 * permission toast, version comparison and APK install intents. Each of get, decodeList,
 * encodeList, createComponent and computeVersionStatus branches on the mode field, which only a
 * constructor sets; the other instance methods ignore it. The reflective lookups for setFrame and
 * mViewFlags are cached in companion fields shared by all instances, resolved on first use and not
 * retried after a failure. The companion also lazily creates a shared ModelCache and builds and
 * launches the install intent for a downloaded APK.
 */
package app.support

import alerts.AlertStrings
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.KeyListener
import android.text.method.TransformationMethod
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import app.model.LangManager
import auth.AuthSettings
import cache.ModelCache
import cache.ModelSource
import cleanup.CleanupAction
import com.azhon.appupdate.config.AppUpdateFileProvider
import com.dtf.face.api.IDTUIListener
import com.dtf.face.log.RecordService
import components.ComponentProvider
import components.ComponentRegistry
import componentset.ComponentRegistration
import componentset.ComponentSetImpl
import core.ConfigManager
import core.AppHook
import core.RequestImpl
import core.RequestMode
import core.RequestOptions
import defaults.ConfigHolder
import executors.LoggingExecutor
import guide.CleanupReference
import guide.CleanupRegistry
import guide.CleanupWrapper
import guide.GuideContext
import guide.GuidePool
import guide.GuideSupport
import guide.GuideWrapper
import guideimpl.GuideImpl
import identity.IdentityProvider
import inputfilter.ListObjectInputStream
import pagescan.PageScanCallbacks
import paths.RootPathStrategy
import permission.PermissionCallbacks
import request.Request
import request.RequestFactory
import status.VersionStatus
import tasks.SwitchRunnable
import versioning.VersionPolicy
import versioning.VersionSource
import views.PermissionToastView
import wrapper.ComponentWrapper
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectOutputStream
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.Executors

/**
 * Implements several interfaces at once; [mode] selects the behaviour of the methods that
 * depend on it.
 */
open class AppHelper : AppHook, RequestFactory, IdentityProvider, AlertStrings, PageScanCallbacks, IDTUIListener, PermissionCallbacks, VersionPolicy, ComponentProvider, Preference.SummaryProvider<Preference> {

    /** The internal mode. */
    var mode: Int

    /**
     * Default mode 27 matches none of the explicit mode cases shown, so every mode-dependent
     * method takes its else branch.
     */
    constructor() {
        mode = 27
    }

    constructor(mode: Int) {
        this.mode = mode
    }

    // The second argument is not used; modes that are not recognised become 1.
    constructor(mode: Int, variant: Int) {
        // Only the listed values survive. For example, mode 9 stays 9, while mode 4 or 0 becomes
        // 1, which createComponent maps to a GuidePool.
        this.mode = when (mode) {
            2, 3, 5, 9, 10, 17, 19, 20, 21, 22, 23 -> mode
            else -> 1
        }
    }

    /**
     * Calls View's declared setFrame(int, int, int, int) by reflection. The Method is looked up
     * once per process and cached in the companion. If the lookup fails, every later call does
     * nothing.
     */
    fun setFrame(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (!setFrameResolved) {
            try {
                val intType = Int::class.javaPrimitiveType
                setFrameMethod = View::class.java.getDeclaredMethod("setFrame", intType, intType, intType, intType)
                setFrameMethod!!.isAccessible = true
            } catch (e: NoSuchMethodException) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e)
            }
            // Set even when the lookup failed, so a missing method is looked up only once.
            setFrameResolved = true
        }
        val method = setFrameMethod
        if (method != null) {
            try {
                method.invoke(view, left, top, right, bottom)
            } catch (e: IllegalAccessException) {
                // ignored
            } catch (e: InvocationTargetException) {
                // Unwraps the reflection wrapper so callers see the exception thrown inside
                // setFrame, rewrapped as a RuntimeException; access errors are swallowed instead.
                throw RuntimeException(e.cause)
            }
        }
    }

    /**
     * Writes mViewFlags directly. The bits 0x4 and 0x8 of the current value are cleared, the rest
     * are kept, and flags is OR'd in. Example: current 0x1C and flags 0x4 give 0x1C and ~0xC =
     * 0x10, then 0x10 or 0x4 = 0x14.
     */
    fun setVisibilityFlags(view: View, flags: Int) {
        if (!viewFlagsResolved) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            // Marked resolved even on failure, so a missing field is looked up only once and later
            // calls are no-ops.
            viewFlagsResolved = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                val current = field.getInt(view)
                viewFlagsField!!.setInt(view, flags or (current and 0xc.inv()))
            } catch (e: IllegalAccessException) {
                // ignored
            }
        }
    }

    /**
     * Returns its argument unchanged, as do the other wrap methods further down.
     */
    fun wrapTransformationMethod(transformationMethod: TransformationMethod?): TransformationMethod? = transformationMethod

    /** Hook for when the app starts; it does nothing. */
    override fun onPrepare() {
    }

    /**
     * The options are passed to RequestImpl as given, and may be null.
     */
    override fun createRequest(requestMode: RequestMode, options: RequestOptions?): Request = RequestImpl(requestMode, options)

    /**
     * Same as createRequest with RequestMode.DEFAULT and no options.
     */
    override fun createDefaultRequest(): Request = RequestImpl(RequestMode.DEFAULT, null)

    override fun identityLong(value: Long): Long = value

    /**
     * The tag gets the prefix "AppUpdate.", so "Download" is logged under "AppUpdate.Download".
     */
    fun logDebug(tag: String, msg: String) {
        Log.d("AppUpdate." + tag, msg)
    }

    /**
     * Assumes the preference is an EditTextPreference; any other type fails the cast.
     * TextUtils.isEmpty is true for both null and "", so either case shows the string resource
     * instead of the text.
     */
    override fun provideSummary(preference: Preference): CharSequence? {
        val editTextPreference = preference as EditTextPreference
        val text = editTextPreference.text
        return if (TextUtils.isEmpty(text)) editTextPreference.context.getString(2131624106) else text
    }

    /**
     * Mode 25 wraps a new single-thread executor on every call. Any other mode returns the shared
     * ConfigHolder.instance and throws if it has not been set.
     */
    override fun get(): Any = when (mode) {
        25 -> LoggingExecutor(Executors.newSingleThreadExecutor())
        else -> {
            val holder = ConfigHolder.instance
            if (holder == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
            holder
        }
    }

    /**
     * Base64-decodes with default flags and reads one object through ListObjectInputStream. Mode 0
     * returns the list as stored, null included, and wraps checked exceptions in RuntimeException.
     * Other modes keep only String entries and let exceptions propagate: ["a", 3, "b"] becomes
     * ["a", "b"].
     */
    fun decodeList(listString: String): List<*>? = when (mode) {
        0 -> try {
            ListObjectInputStream(ByteArrayInputStream(Base64.decode(listString, 0))).readObject() as List<*>?
        } catch (e: IOException) {
            throw RuntimeException(e)
        } catch (e: ClassNotFoundException) {
            throw RuntimeException(e)
        }
        else -> {
            val bytes = Base64.decode(listString, 0)
            val value = ListObjectInputStream(ByteArrayInputStream(bytes)).readObject()
            // A non-null cast, so a stored null fails here instead of being returned.
            val iterable = value as List<*>
            val list = ArrayList<Any?>()
            // Only the String entries are kept.
            for (item in iterable) {
                if (item is String) {
                    list.add(item)
                }
            }
            list
        }
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    fun logError(tag: String, msg: String) {
        Log.e("AppUpdate." + tag, msg)
    }

    /**
     * Maps a profile-installer result code to its name. Codes not listed, such as 9, log an empty
     * string.
     */
    override fun onResultCode(what: Int, obj: Any?) {
        var result = ""
        when (what) {
            1 -> result = "RESULT_INSTALL_SUCCESS"
            2 -> result = "RESULT_ALREADY_INSTALLED"
            3 -> result = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> result = "RESULT_NOT_WRITABLE"
            5 -> result = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> result = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> result = "RESULT_IO_EXCEPTION"
            8 -> result = "RESULT_PARSE_EXCEPTION"
            10 -> result = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> result = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> {}
        }
        // Codes 6, 7 and 8 go to the error log with obj as the throwable, so obj must then be a
        // Throwable or null, otherwise the cast fails.
        if (what != 6 && what != 7 && what != 8) {
            Log.d("ProfileInstaller", result)
        } else {
            Log.e("ProfileInstaller", result, obj as Throwable?)
        }
    }

    /**
     * Java-serializes the whole list, or null, and Base64-encodes it with default flags, which
     * decodeList reverses. Elements that are not Serializable make writeObject throw. Both
     * branches produce the same text; mode 0 wraps an IOException in RuntimeException, while other
     * modes throw it as declared.
     */
    @Throws(IOException::class)
    fun encodeList(list: List<*>?): String = when (mode) {
        0 -> try {
            val byteStream = ByteArrayOutputStream()
            val objectStream = ObjectOutputStream(byteStream)
            objectStream.writeObject(list)
            objectStream.flush()
            Base64.encodeToString(byteStream.toByteArray(), 0)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
        else -> {
            val byteStream = ByteArrayOutputStream()
            val objectStream = ObjectOutputStream(byteStream)
            objectStream.writeObject(list)
            objectStream.flush()
            Base64.encodeToString(byteStream.toByteArray(), 0)
        }
    }

    /**
     * The mode decides which component is built from the registry. Cases that take a provider
     * receive it unresolved, so the dependency is only obtained when the built object asks for it.
     */
    override fun createComponent(registry: ComponentRegistry): Any = when (mode) {
        0 -> {
            registry.get(GuideContext::class.java)
            GuideImpl()
        }
        1 -> GuidePool()
        2 -> {
            val set = registry.getSet(ComponentRegistration::class.java)
            ComponentSetImpl(set)
        }
        3 -> {
            val provider = registry.getProvider(GuidePool::class.java)
            GuideWrapper(provider)
        }
        // Each call creates a new CleanupRegistry, adds a CleanupReference built from the
        // registry, its queue and its reference list, and starts a new thread that runs over the
        // same queue and list.
        4 -> {
            val cleanupRegistry = CleanupRegistry()
            val action = CleanupAction(2)
            val queue = cleanupRegistry.queue
            val references = cleanupRegistry.references
            references.add(CleanupReference(cleanupRegistry, queue, references, action))
            val cleaner = SwitchRunnable(queue, references, 17)
            val thread = Thread(cleaner, "MlKitCleaner")
            // As a daemon, the cleaner thread does not keep the process alive on its own.
            thread.isDaemon = true
            thread.start()
            cleanupRegistry
        }
        5 -> {
            // Requires a CleanupRegistry to be available in the registry; the cast fails on
            // anything else.
            val cleanupRegistry = registry.get(CleanupRegistry::class.java) as CleanupRegistry
            CleanupWrapper(cleanupRegistry)
        }
        6 -> {
            val guideContext = registry.get(GuideContext::class.java) as GuideContext
            ComponentWrapper(guideContext)
        }
        7 -> {
            val provider = registry.getProvider(ComponentWrapper::class.java)
            ComponentRegistration(provider)
        }
        else -> {
            GuideSupport.lock
            val context = registry.get(Context::class.java) as Context
            GuideSupport(context)
        }
    }

    fun wrapInputFilters(inputFilters: Array<InputFilter>?): Array<InputFilter>? = inputFilters

    // ─── IDTUIListener ────────────────────────────────────────────────────────

    override fun onAlertCancelButton(value: String?): String? = value

    /**
     * The alert texts, like onAlertCancelButton above, are returned unchanged.
     */
    override fun onAlertMessage(value: String?): String? = value

    override fun onAlertOKButton(value: String?): String? = value

    override fun onAlertTitle(value: String?): String? = value

    /**
     * Fixed defaults: the close image is not on the left and its resource is 0.
     */
    override fun onIsPageScanCloseImageLeft(): Boolean = false

    override fun onPageScanCloseImage(): Int = 0

    /**
     * Returns true only when an activity is given, toasts are not suppressed and AuthSettings
     * enables them; in every other case nothing is shown. Otherwise it builds a title and message,
     * adds a PermissionToastView to the activity window, posts a delayed runnable on that view and
     * records a showPermission event with both texts.
     */
    override fun onPermissionRequest(activity: Activity?, permissions: List<String>?, evidenceType: String?): Boolean {
        var handled = false
        if (activity != null) {
            ConfigManager.getInstance()
            if (!ConfigManager.isToastSuppressed() && AuthSettings.permissionToastEnabled) {
                handled = true
                val appContext = ConfigManager.getInstance().context
                var appName: String? = ""
                // Any failure reading the app label is recorded and leaves the name empty, so the
                // message is still built.
                try {
                    val pm = appContext.packageManager
                    if (pm != null) {
                        val ai = pm.getApplicationInfo(appContext.packageName, 0)
                        appName = pm.getApplicationLabel(ai).toString()
                    }
                } catch (e: Throwable) {
                    RecordService.getInstance().recordException(e)
                    appName = ""
                }
                val guideAppName = LangManager.getGuideString(activity, -1, "authPermissionAPPName")
                // A guide-supplied name replaces the label only if it is non-empty and at most 10
                // characters; an 11-character name is ignored.
                if (!TextUtils.isEmpty(guideAppName) && guideAppName.length <= 10) {
                    appName = guideAppName
                }
                val requestedTypeBuilder = StringBuilder()
                // permissions is dereferenced with !!, so a null list throws once this branch is
                // reached. Each matched permission appends its name plus "、". For example, audio
                // and camera give "Audio、Camera、".
                if (permissions!!.contains("android.permission.RECORD_AUDIO")) {
                    val audioName = LangManager.getGuideString(activity, 2131624063, "authPermissionAudio")
                    requestedTypeBuilder.append(audioName).append("、")
                }
                if (permissions.contains("android.permission.CAMERA")) {
                    val cameraName = LangManager.getGuideString(activity, 2131624064, "authPermissionCamera")
                    requestedTypeBuilder.append(cameraName).append("、")
                }
                if (permissions.contains("media_projection")) {
                    val screenName = LangManager.getGuideString(activity, 2131624066, "authPermissionScreenEvidence")
                    requestedTypeBuilder.append(screenName).append("、")
                }
                var toastTitle = LangManager.getGuideString(activity, -1, "authPermissionToastTitle")
                if (TextUtils.isEmpty(toastTitle)) {
                    // The trailing separator is cut with substring(0, length - 1), so
                    // "Audio、Camera、" becomes "Audio、Camera". With no matched permission the
                    // builder is empty and this substring throws whenever a fallback text is
                    // needed.
                    toastTitle = String.format(activity.getString(2131624070), requestedTypeBuilder.substring(0, requestedTypeBuilder.length - 1))
                }
                var toastMessage = LangManager.getGuideString(activity, -1, "authPermissionToastMsg")
                if (TextUtils.isEmpty(toastMessage)) {
                    val sdkName = LangManager.getGuideString(activity, 2131624067, "authPermissionSDKName")
                    // The format arguments are, in order: the SDK name, the app name and the
                    // joined permission names.
                    toastMessage = String.format(activity.getString(2131624065), sdkName, appName, requestedTypeBuilder.substring(0, requestedTypeBuilder.length - 1))
                }
                val toastView: View = PermissionToastView(activity, toastTitle, toastMessage)
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the toast spans the window width
                // and is only as tall as its content.
                val lp = ViewGroup.LayoutParams(-1, -2)
                activity.window.addContentView(toastView, lp)
                // The runnable receives this helper and the toast view and runs after
                // AuthSettings.toastDelayMillis.
                toastView.postDelayed(SwitchRunnable(this, 5, toastView), AuthSettings.toastDelayMillis)
                RecordService.getInstance().recordEvent(
                    2,
                    "showPermission",
                    "title", toastTitle,
                    "msg", toastMessage
                )
            }
        }
        return handled
    }

    /**
     * Mode 28 asks for the remote version first. A non-zero remote sets status 1 and the local
     * version is never read; otherwise a non-zero local sets -1, and if both are zero the status
     * is left as VersionStatus(1) created it. Other modes read both: 0 and 0 give 0, 3 and 5 give
     * 1, and 5 and 5 give -1.
     */
    override fun computeVersionStatus(context: Context?, currentName: String?, provider: VersionSource): VersionStatus = when (mode) {
        28 -> {
            val vs = VersionStatus(1)
            vs.remoteVersion = provider.getRemoteVersion(context, currentName, true)
            if (vs.remoteVersion != 0) {
                vs.status = 1
            } else {
                vs.localVersion = provider.getLocalVersion(context, currentName)
                if (vs.localVersion != 0) {
                    vs.status = -1
                }
            }
            vs
        }
        else -> {
            val vs = VersionStatus(1)
            vs.localVersion = provider.getLocalVersion(context, currentName)
            vs.remoteVersion = provider.getRemoteVersion(context, currentName, true)
            val status = if (vs.localVersion == 0 && vs.remoteVersion == 0) 0
                         else if (vs.localVersion < vs.remoteVersion) 1 else -1
            vs.status = status
            vs
        }
    }

    fun wrapKeyListener(keyListener: KeyListener?): KeyListener? = keyListener

    /**
     * Always reports unsupported; the four setters below do nothing.
     */
    fun isSupported(): Boolean = false

    fun wrapInputConnection(inputConnection: InputConnection?, editorInfo: EditorInfo?): InputConnection? = inputConnection

    fun setCaptureEnabled(enabled: Boolean) {
    }

    fun setOverlayVisible(visible: Boolean) {
    }

    fun setAudioMuted(muted: Boolean) {
    }

    fun setTorchEnabled(enabled: Boolean) {
    }

    /**
     * State shared by all instances. instance and secondaryInstance are not assigned anywhere in
     * this class.
     */
    companion object {
        @JvmField
        var instance: AppHelper? = null
        @JvmField
        var secondaryInstance: AppHelper? = null
        /**
         * Cached reflective handles with their resolved flags, filled in by setFrame and
         * setVisibilityFlags on first use.
         */
        @JvmField
        var setFrameMethod: Method? = null
        @JvmField
        var setFrameResolved = false
        @JvmField
        var viewFlagsField: Field? = null
        @JvmField
        var viewFlagsResolved = false

        /**
         * On API 24 and up the APK is exposed as a content URI from the AppUpdateFileProvider path
         * strategy, with read access granted to the receiver. Older versions get a plain file URI.
         * Either way the data is typed as an Android package archive.
         */
        @JvmStatic
        fun createInstallIntent(context: Context, authority: String?, apk: File): Intent {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            // FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(268435456)
            intent.addCategory("android.intent.category.DEFAULT")
            val uri: Uri
            if (Build.VERSION.SDK_INT >= 24) {
                val strategy = AppUpdateFileProvider.getPathStrategy(context, 0, authority)
                val canonicalPath: String
                try {
                    canonicalPath = apk.canonicalPath
                } catch (e: IOException) {
                    throw IllegalArgumentException("Failed to resolve canonical path for $apk")
                }
                var mostSpecific: Map.Entry<*, *>? = null
                // Picks the longest root path that contains the file, so nested roots map to the
                // most specific name.
                for (root in strategy.roots.entries) {
                    val rootPath = (root.value as File).path
                    if (RootPathStrategy.belongsToRoot(canonicalPath, rootPath)
                        && (mostSpecific == null || rootPath.length > (mostSpecific.value as File).path.length)
                    ) {
                        mostSpecific = root
                    }
                }
                if (mostSpecific == null) {
                    throw IllegalArgumentException("Failed to find configured root that contains $canonicalPath")
                }
                val rootPath = (mostSpecific.value as File).path
                // Handles root paths with or without a trailing slash: "/a/b/" and "/a/b" both
                // turn "/a/b/c.apk" into "c.apk".
                val relativePath = if (rootPath.endsWith("/")) canonicalPath.substring(rootPath.length)
                                   else canonicalPath.substring(rootPath.length + 1)
                // The root name is fully encoded, while the relative path keeps its "/"
                // separators.
                val encodedPath = Uri.encode(mostSpecific.key as String) + "/" + Uri.encode(relativePath, "/")
                uri = Uri.Builder().scheme("content").authority(strategy.authority).encodedPath(encodedPath).build()
                // FLAG_GRANT_READ_URI_PERMISSION
                intent.addFlags(1)
            } else {
                uri = Uri.fromFile(apk)
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            return intent
        }

        /**
         * Creates the shared ModelCache from the first non-null source; once it exists, later
         * sources are ignored. Returns null only when no cache exists yet and the source is null.
         */
        @JvmStatic
        fun getModelCache(s: ModelSource?): ModelCache? {
            if (ModelCache.instance == null) {
                if (s == null) {
                    return null
                }
                ModelCache.instance = ModelCache(s)
            }
            return ModelCache.instance!!
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        @Throws(PackageManager.NameNotFoundException::class)
        fun getVersionCode(context: Context): Long {
            // From API 28 the long version code is returned. Earlier versions widen the int
            // versionCode. A missing package throws NameNotFoundException.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= 28) {
                return packageInfo.longVersionCode
            }
            return packageInfo.versionCode.toLong()
        }

        @JvmStatic
        fun logInfo(msg: String) {
            Log.i("AppUpdate." + "DownloadService", msg)
        }

        @JvmStatic
        fun installApk(context: Context, authority: String?, apk: File) {
            // The intent carries FLAG_ACTIVITY_NEW_TASK, so any Context, not only an Activity, can
            // start it.
            context.startActivity(createInstallIntent(context, authority, apk))
        }
    }
}
