package com.alipay.zoloz.toyger;

/** Opaque-id lookups answer nothing; no crash reporter is set. */
public final class SgomInfoManager {
    public static IReport sReportCrash;

    public static String updateSgomInfo(int id, Object arg) {
        return null;
    }

    public static void updateToken() {
    }

    public interface IReport {
        void onReport(String tag, String msg, Throwable th);
    }
}
