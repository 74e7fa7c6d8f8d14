package com.dtf.face.verify;

import java.util.HashMap;

public final class DTFaceFacade {
    /** Extras handed to the next flow. */
    public static HashMap<String, String> S_EXTRAS = new HashMap<>();
}
