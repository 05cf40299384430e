/*
 * Holds SharedPref key names used by the ad config code.
 */
package com.dalnevan.outlibrary.ad;

public class OutConfig {

    public static String SHOW_TYPE="show_type";
    public static String SHOW_TIMES="show_times";

}
