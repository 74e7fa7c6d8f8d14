/*
 * Downloads one language pack for a bizType and language pair into the cache directory, as a
 * Runnable that LangManager.downloadLang submits. On success it settles the file's version, prunes
 * older packs for that pair and clears the string cache. On failure it sets the pair's retry flag
 * and records an event.
 */
package app.model;

import android.content.Context;
import android.util.Pair;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.log.RecordService;

import core.ConfigManager;
import util.StringHelper;

import java.io.File;

public final class LangDownloadTask implements Runnable {
    public final String bizType;
    public final Context context;
    /**
     * downloadLang builds this from the cache directory and fileName, so it names the file the
     * download writes.
     */
    public final File file;
    public final String fileName;
    public final String lang;
    public final String url;
    public final String version;

    public LangDownloadTask(String url, Context context, String fileName, String version, File file, String lang, String bizType) {
        this.url = url;
        this.context = context;
        this.fileName = fileName;
        this.version = version;
        this.file = file;
        this.lang = lang;
        this.bizType = bizType;
    }

    @Override
    public final void run() {
        Pair pair = Downloader.download(this.url, context.getCacheDir() + "/dtf/lang/", this.fileName, null, 0);
        boolean downloaded = false;
        // Success means a non-null pair with a non-null first element; any other result counts as
        // a failed download.
        if (!(pair == null || pair.first == null)) {
            downloaded = true;
        }
        // Key of the pair's retry flag: bizType A and lang en give "A_en". downloadLang and
        // preloadLangs read the same key.
        String format = String.format("%s_%s", new Object[]{this.bizType, this.lang});
        if (downloaded) {
            String version = this.version;
            if ("v000000".equals(version)) {
                // A placeholder version is replaced by the version stored in the downloaded file
                try {
                    JSONObject langObject = LangManager.parseLangFile(this.file);
                    if (langObject.containsKey("version")) {
                        version = langObject.getString("version");
                        // Example: DTF_A_EN_v000000.json holding version v000003 becomes
                        // DTF_A_EN_v000003.json. A failed rename, a missing key or a parse error
                        // leaves version empty, so no files are pruned.
                        if (!this.file.renameTo(new File(this.file.getAbsolutePath().replace("v000000", version)))) {
                            version = "";
                        }
                    } else {
                        version = "";
                    }
                } catch (JSONException e) {
                    version = "";
                }
                if (!StringHelper.isEmpty(version)) {
                    LangManager.removeOldFiles(context, this.lang, version, this.bizType);
                }
            } else {
                LangManager.removeOldFiles(context, this.lang, version, this.bizType);
            }
            // The cache is rebuilt on the next lookup, so the new pack is used at once.
            LangManager.stringCache = null;
            // False clears the retry flag, so preloadLangs skips the pair while any version of it
            // is cached.
            ConfigManager.putBoolean(format, false);
            return;
        }
        ConfigManager.putBoolean(format, true);
        RecordService.getInstance().recordEvent(4, "MultiLanException", "downloadErrMsg", this.url);
    }
}
