package com.pelderix.ads;

import java.io.Serializable;

/**
 * The tracking settings a scheduled task carries.
 */
public class TrackingRecord implements Serializable {
}
