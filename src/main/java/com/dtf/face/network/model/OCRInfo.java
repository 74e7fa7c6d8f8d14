/*
 * Recognised text fields: a name and a number, both plain strings.
 */
package com.dtf.face.network.model;

public class OCRInfo {
    public String name;
    public String num;
}
