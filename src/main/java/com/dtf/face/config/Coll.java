package com.dtf.face.config;

public class Coll {
    public String multiLangVer;
    /** Retry limit; 0 blocks retries. */
    public int retry;
    /** Timeout in seconds; 0 or less means the default. */
    public int time;
}
