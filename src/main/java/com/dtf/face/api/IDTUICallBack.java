/*
 * Holds the callback that hears a scan alert's OK or cancel.
 */
package com.dtf.face.api;

public interface IDTUICallBack {
    interface MessageBoxCallBack {
        void onOK();

        void onCancel();
    }
}
