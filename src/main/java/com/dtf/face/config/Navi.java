/*
 * Navigation settings; only whether the rare-character interface is needed.
 */
package com.dtf.face.config;

public class Navi {
    public boolean needRareCharUi;

    public boolean isNeedRareCharUi() {
        return needRareCharUi;
    }
}
