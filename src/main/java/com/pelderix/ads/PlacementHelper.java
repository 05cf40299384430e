package com.pelderix.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A placement's sources in weight order, and its load events.
 */
public class PlacementHelper {
    /**
     * The placement's network sources whose weight (priority) is above 0 and, when its weights are
     * above 0, the own network (as a null entry), highest weight first; equal weights keep the own
     * network first. Null for no config.
     */
    public static List<Placement> getMpsByWeight(Context context, SlotConfig config) {
        if (config == null) {
            return null;
        }
        final List<Placement> sources = new ArrayList<>();
        for (Placement source : config.getMplacements().values()) {
            // Sources with a priority of 0 or below are left out entirely.
            if (source.getPriority() > 0) {
                sources.add(source);
            }
        }
        Collections.sort(sources, new Comparator<Placement>() {
            @Override
            public int compare(Placement a, Placement b) {
                // Integer.compare avoids overflow, and b before a gives descending order.
                // Collections.sort is stable, so equal priorities keep the map's order.
                return Integer.compare(b.getPriority(), a.getPriority());
            }
        });
        int ownWeight = config.getWeights();
        if (ownWeight > 0) {
            int i = 0;
            // For example, priorities 5, 3, 3, 1 with own weight 3 give 5, null, 3, 3, 1.
            while (i < sources.size() && sources.get(i).getPriority() > ownWeight) {
                i++;
            }
            sources.add(i, null);
        }
        return sources;
    }

    /**
     * Reports a load event of a placement's source: code "3" load started, "4" ready, "1" a source
     * tried.
     */
    public static void reportEvent(Context context, PlacementInfo tracker, String networkId, String code) {
        // parseInt throws NumberFormatException for a code that is not numeric.
        AdClickHandler.submitReport(context, tracker.getPlacementId(), "", 0, networkId, 0, System.currentTimeMillis(), Integer.parseInt(code), "placement");
    }
}
