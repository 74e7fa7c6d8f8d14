/*
 * The loading screen type, whose nested callback hears an alert's OK or cancel.
 */
package com.dtf.face.api;

public interface IDTLoadingFragment {
    interface IMessageBoxCB {
        void onOK();

        void onCancel();
    }
}
