/*
 * Document settings holding only collection options, returned as they are by getColl.
 */
package com.dtf.face.config;

public class AndroidDocConfig {
    public Coll coll;

    public Coll getColl() {
        return coll;
    }
}
