// Stands in for ML Kit's face detector options (mode ints: 2 = all / accurate, 1 = none / fast).
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public class lg {
    public int a;
    public int b;
    public int c;
    public int d;
    public boolean e;
    public float f;
}
