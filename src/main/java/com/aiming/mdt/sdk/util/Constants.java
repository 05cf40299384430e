package com.aiming.mdt.sdk.util;

import java.nio.charset.Charset;

public class Constants {
    /**
     * forName cannot throw here, as every JVM must support UTF-8.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
