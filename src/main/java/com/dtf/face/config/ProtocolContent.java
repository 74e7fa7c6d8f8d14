/*
 * Protocol payload carrying only the document settings as a public field.
 */
package com.dtf.face.config;

public class ProtocolContent {
    public AndroidDocConfig docConfig;
}
