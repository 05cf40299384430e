package com.aiming.mdt.sdk.shell;

import android.content.Context;

import com.aiming.mdt.sdk.util.IOUtil;
import com.pelderix.ads.SlotConfig;
import com.pelderix.ads.HostType;
import com.pelderix.ads.Placement;
import com.pelderix.ads.ShellConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serves the SDK's shell config (hosts, placements with their network sources, network keys). It
 * is read from the file the init saved, the first time it is asked for.
 */
public class AdConfigHelper {
    /**
     * The file lives in the app's private files dir.
     */
    static final String CONFIG_FILE = "adt_config";
    /**
     * One config per process; once set, the file is never read again.
     */
    private static ShellConfig shellConfig;

    public static ShellConfig getShellConfig(Context context) {
        // A null context only returns what is in memory; the file is read only while nothing is
        // loaded.
        if (shellConfig == null && context != null) {
            String json = IOUtil.toString(new File(context.getFilesDir(), CONFIG_FILE), "UTF-8");
            if (json != null) {
                try {
                    // A missing or unparsable file leaves the config null, and the next call with
                    // a context tries again.
                    shellConfig = parse(json);
                } catch (Exception ignored) {
                }
            }
        }
        return shellConfig;
    }

    /**
     * Parses the config and keeps it, and its text for the next start; an unparsable text throws.
     */
    public static ShellConfig saveShellConfig(Context context, String json) throws Exception {
        // Parsed before writing, so an unparsable text throws and leaves both memory and file as
        // they were. The file write drops its own errors, so memory may be newer than disk.
        shellConfig = parse(json);
        IOUtil.cacheFile(new File(context.getFilesDir(), CONFIG_FILE), json.getBytes("UTF-8"));
        return shellConfig;
    }

    public static SlotConfig getPById(String placementId) {
        // Never reads the file, so until init succeeds or getShellConfig gets a context, every
        // placement id yields null.
        return shellConfig == null ? null : shellConfig.getSlot(placementId);
    }

    public static String getHost(Context context, HostType type) {
        ShellConfig config = getShellConfig(context);
        // Null while no config is loaded.
        return config == null ? null : config.getLabel(type);
    }

    static ShellConfig parse(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        ShellConfig config = new ShellConfig();
        Map<HostType, String> hosts = new HashMap<>();
        JSONObject jsonHosts = json.optJSONObject("hosts");
        // Only keys named after HostType constants are read; other keys are ignored and a missing
        // one stays absent.
        for (HostType type : HostType.values()) {
            if (jsonHosts != null && jsonHosts.has(type.name())) {
                hosts.put(type, jsonHosts.getString(type.name()));
            }
        }
        config.setLabels(hosts);
        Map<String, String> params = new HashMap<>();
        JSONObject jsonParams = json.optJSONObject("params");
        if (jsonParams != null) {
            for (Iterator<String> it = jsonParams.keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, jsonParams.getString(key));
            }
        }
        config.setParams(params);
        // A missing vpn flag means false; a missing mr means 0.
        config.setVpnAllowed(json.optBoolean("vpn"));
        config.setMrReport(json.optInt("mr"));
        Map<Integer, SlotConfig> slots = new HashMap<>();
        JSONArray placements = json.optJSONArray("placements");
        // No placements array yields an empty slot map, not an error.
        for (int i = 0; placements != null && i < placements.length(); i++) {
            JSONObject p = placements.getJSONObject(i);
            SlotConfig slot = new SlotConfig();
            // id is the only required field: a placement without it throws and fails the whole
            // parse.
            slot.setId(p.getInt("id"));
            slot.setType(p.optInt("type"));
            slot.setAdmuing(p.optBoolean("admuing"));
            slot.setPopSpace(p.optInt("pop_space"));
            slot.setMaxAlert(p.optInt("max_alert"));
            slot.setWeights(p.optInt("weights"));
            // A missing ic_url becomes "", not null.
            slot.setIcUrl(p.optString("ic_url"));
            slot.setVideoDuration(p.optInt("video_duration"));
            slot.setVideoSkip(p.optInt("video_skip"));
            slot.setMaxImpr(p.optInt("max_impr"));
            slot.setImprInterval(p.optInt("impr_interval"));
            // ad_mark defaults to 1, unlike the other numbers, which default to 0.
            slot.setAdMark(p.optInt("ad_mark", 1));
            Map<String, Placement> sources = new HashMap<>();
            JSONObject mps = p.optJSONObject("mplacements");
            if (mps != null) {
                for (Iterator<String> it = mps.keys(); it.hasNext(); ) {
                    String network = it.next();
                    JSONObject mp = mps.getJSONObject(network);
                    Placement source = new Placement();
                    // The network's name is its key in mplacements.
                    source.setValue(network);
                    source.setKey(mp.optString("key"));
                    source.setPriority(mp.optInt("priority"));
                    sources.put(network, source);
                }
            }
            slot.setMplacements(sources);
            // Keyed by id, so a repeated id replaces the earlier placement.
            slots.put(slot.getId(), slot);
        }
        config.setSlots(slots);
        return config;
    }
}
