/*
 * Face data holding only the face's rectangle as a public field.
 */
package com.dtf.face.network.model;

import android.graphics.Rect;

public class FaceInfo {
    public Rect rect;
}
