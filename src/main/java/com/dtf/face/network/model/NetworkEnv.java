package com.dtf.face.network.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import core.ConfigManager;

/** Where backend calls go, read from the settings: the main URL, other domains, a backup URL and the app credentials. */
public final class NetworkEnv {
    public String safUrl = ConfigManager.getString("safUrl", "");
    public String safHost = ConfigManager.getString("safHost", "");
    public String appKey = ConfigManager.getString("appKey", "");
    public String appSecret = ConfigManager.getString("appSecret", "");
    public String backupUrl = ConfigManager.getString("backupUrl", "");
    public final List<String> domains = new ArrayList<>(Arrays.asList(TextUtils.split(ConfigManager.getString("safDomains", ""), ",")));
    private final Set<String> failed = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The URL to use for url: url itself until it has failed; after a failure the backup URL when
     * allowed, else another domain that has not failed; null when none is left.
     */
    public String getValidUrl(String url, boolean allowBackup, boolean afterFailure) {
        if (afterFailure) {
            failed.add(url);
        } else if (!TextUtils.isEmpty(url) && !failed.contains(url)) {
            return url;
        }
        if (allowBackup && !TextUtils.isEmpty(backupUrl) && !failed.contains(backupUrl)) {
            return backupUrl;
        }
        for (String domain : domains) {
            if (!failed.contains(domain)) {
                return domain;
            }
        }
        return null;
    }
}
