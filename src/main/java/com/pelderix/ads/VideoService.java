package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The own network's video campaigns: the campaign for a placement, its video file in the cache
 * directory, and the video's play events.
 */
public class VideoService {
    private static final VideoService instance = new VideoService();

    public interface VideoPathCallback {
        void onPathReady(String path);

        void onError(String error);
    }

    public static VideoService getInstance() {
        return instance;
    }

    /**
     * The placement's cached campaign when there is one, else a campaign from the campaign host.
     */
    public void loadPlacement(Activity activity, PlacementInfo placementInfo, AdEvents.AdCallback callback) {
        // A cached campaign is handed back on the caller's thread, without a request.
        AdData cached = PlacementAdLoader.getInstance().getCachedCampaign(activity, placementInfo.getPlacementId());
        if (cached != null) {
            callback.onLoaded(cached);
            return;
        }
        PlacementAdLoader.getInstance().loadPlacement(activity, placementInfo, callback);
    }

    /**
     * Gives the local path of the video, downloading it into the cache directory first when it is
     * not there; the callback may be null.
     */
    public void ensureVideoCached(Context context, final String url, final VideoPathCallback callback) {
        // The same URL always gives the same file name, so a video downloads once per cache
        // directory.
        final File file = new File(context.getCacheDir(), UrlHash.md5Utf8(url));
        // An existing file is a whole one: downloads are written to ".part" and renamed only after
        // a full copy.
        if (file.exists()) {
            if (callback != null) {
                callback.onPathReady(file.getPath());
            }
            return;
        }
        // From here the callback runs on LoadExecutor's thread, while a cache hit above calls it
        // on the caller's thread.
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                File part = new File(file.getPath() + ".part");
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // 30 s to connect and 60 s between reads before the download fails.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(60000);
                    // Anything but 200 goes to the error path, so no error page is cached as a
                    // video.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("response " + conn.getResponseCode());
                    }
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(part);
                    IOUtil.copy(in, out);
                    out.close();
                    in.close();
                    // renameTo reports failure by returning false, not by throwing.
                    if (!part.renameTo(file)) {
                        throw new java.io.IOException("rename failed");
                    }
                    if (callback != null) {
                        callback.onPathReady(file.getPath());
                    }
                } catch (Exception e) {
                    // The partial file is removed so the next call starts the download over.
                    part.delete();
                    AdLog.logError("cache video error", e);
                    if (callback != null) {
                        callback.onError(e.toString());
                    }
                } finally {
                    IOUtil.close(conn);
                }
            }
        });
    }

    /**
     * The shown campaign is used up: drops it and caches the placement's next video.
     */
    public void cacheVideo(final Activity activity, String placementId) {
        // The used campaign is deleted before the next one is asked for.
        PlacementAdLoader.getInstance().deleteCampaigns(activity, placementId);
        PlacementInfo placementInfo = new PlacementInfo();
        placementInfo.setPlacementId(placementId);
        PlacementAdLoader.getInstance().loadPlacement(activity, placementInfo, new AdEvents.AdCallback() {
            @Override
            public void onLoaded(AdData data) {
                // With no callback the video is only downloaded, and a failure is only logged.
                ensureVideoCached(activity, data.getVideoUrl(), null);
            }

            @Override
            public void onFailed(String reason) {
                AdLog.logDebug("cache next video failed: " + reason);
            }
        });
    }

    public void reportVideoEvent(Context context, String event, String adUrl) {
        AdClickHandler.submitReport(context, "", adUrl, 2, "", 0, System.currentTimeMillis(), 0, event);
    }
}
