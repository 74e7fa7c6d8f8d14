/*
 * Holds the engine's confidence and quality scores for one face.
 */
package com.dtf.toyger.base.algorithm;

public class TGFaceAttr {
    public float confidence;
    public float quality;
}
