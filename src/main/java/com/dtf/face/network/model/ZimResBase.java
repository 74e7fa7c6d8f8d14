package com.dtf.face.network.model;

/** The common part of every POP reply. */
public class ZimResBase {
    public String Code;
}
