package com.pelderix.ads;

/**
 * The servers the shell config names a host for.
 */
public enum HostType {
    /**
     * The constant is lower case, so code that matches it by name() sees "sdk".
     */
    sdk
}
