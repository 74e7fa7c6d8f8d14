package com.dtf.face.api;

import alerts.AlertStrings;
import pagescan.PageScanCallbacks;
import permission.PermissionCallbacks;

/** The host's UI hooks: alert texts, page-scan close image, permission request. */
public interface IDTUIListener extends AlertStrings, PageScanCallbacks, PermissionCallbacks {
}
