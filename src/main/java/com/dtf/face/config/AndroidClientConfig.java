/*
 * Client settings: collection and navigation options, a quality switch, extra JSON parameters and
 * audio clip URLs; the getters return the fields directly.
 */
package com.dtf.face.config;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class AndroidClientConfig {
    public Coll coll;
    public Navi navi;
    public boolean enableQualityConfig;
    public JSONObject clientExtParams;
    /** Audio clip name to download URL. */
    public Map<String, String> suitable;

    public Coll getColl() {
        return coll;
    }

    public Navi getNavi() {
        return navi;
    }

    public boolean enableQualityConfig() {
        return enableQualityConfig;
    }
}
