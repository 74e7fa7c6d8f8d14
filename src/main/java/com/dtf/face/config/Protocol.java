/*
 * A linked chain of protocol contents; hasNextProtocol tests for a following link.
 */
package com.dtf.face.config;

public class Protocol {
    public ProtocolContent protocolContent;
    public Protocol next;

    public boolean hasNextProtocol() {
        return next != null;
    }
}
