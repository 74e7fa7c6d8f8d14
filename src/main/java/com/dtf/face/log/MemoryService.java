package com.dtf.face.log;

/**
 * Trigger points for memory snapshots; nothing is captured here.
 */
public final class MemoryService {
    private static final MemoryService INSTANCE = new MemoryService();

    public static MemoryService getInstance() {
        return INSTANCE;
    }

    public void trigger(String code) {
    }
}
