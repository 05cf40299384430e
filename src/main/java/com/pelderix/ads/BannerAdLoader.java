/*
 * Loads a banner ad into a caller-supplied container. loadAndShow requests the placement through
 * PlacementAdLoader with a BannerLoadListener. loadBannerImage fetches the ad's main image through
 * BitmapCache, and the bytes return through BannerLoadCallback and BannerImageTask to showImage.
 * adData must be filled in before loadBannerImage runs. The listener hears onADReady, onADClick or
 * onADFail with a code string.
 */
package com.pelderix.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.AdtAdMarketView;
import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.aiming.mdt.sdk.util.DeviceStatus;

/**
 * 封装banner加载
 */
public class BannerAdLoader extends AdClickHandler implements View.OnClickListener, IBannerEvent {

    /**
     * When this is null, showImage reports failure "2011" instead of showing anything.
     */
    private ViewGroup container;
    /**
     * Package-visible so BannerLoadCallback and BannerImageTask can report failures straight to
     * the caller.
     */
    BannerAdListener listener;

    private ImageView imageView;

    private String adId; //广告id
    /**
     * Only the value 1 adds the mark view over the banner.
     */
    private int adMark;

    /**
     * Package-visible and not assigned in this class; loadBannerImage and onClick both read it.
     */
    AdData adData;

    public BannerAdLoader(ViewGroup container, SlotConfig config, BannerAdListener listener) {
        this.container = container;
        this.listener = listener;
        this.adId = config.getIdStr();
        this.adMark = config.getAdMark();
    }

    /**
     * 添加mark图标
     */
    private void addMarkView(Context context) {
        try {
            if (this.adMark == 1) {
                AdtAdMarketView markView = new AdtAdMarketView(context);
                container.addView(markView);
                // The cast requires the container to hand out RelativeLayout params. Otherwise the
                // exception is caught below and logged, and the banner shows without the mark.
                RelativeLayout.LayoutParams markViewLp = (RelativeLayout.LayoutParams) markView.getLayoutParams();
                markViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                markViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                markViewLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                markViewLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Keeps the mark drawn above the banner image view.
                markView.bringToFront();
            }
        } catch (Throwable t) {
            AdLog.logError("adt mark error", t);
        }
    }

    final void loadBannerImage(Context context, int srcWidth, int srcHeight) {
        AdLog.logDebug("get banner Img");
        if (this.adData != null) {
            String imgUrl = this.adData.getMainimgUrl();
            // A missing image URL fails with the same code as missing ad data.
            if (TextUtils.isEmpty(imgUrl)) {
                if (listener != null) {
                    listener.onADFail("2010");
                }
                return;
            }

            // The result arrives later through BannerLoadCallback, which carries the source size
            // on to showImage.
            BitmapCache.getInstance().loadBitmap(context,
                    imgUrl,
                    new BannerLoadCallback(this, context, srcWidth, srcHeight)); //获取图片
            return;
        }

        if (listener != null) {
            listener.onADFail("2010");
        }
    }

    final void showImage(Context context, int srcWidth, int srcHeight, Bitmap bitmap) {
        AdLog.logDebug("show img");
        if (container != null) {
            //设置layoutParams
            if (container.getLayoutParams() == null) {
                container.setLayoutParams(
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            //添加图片view
            if (imageView == null) {
                // Built only once; later calls just replace the bitmap, so the click listener and
                // mark are never added twice.
                imageView = new ImageView(context);
                container.addView(imageView);

                int layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.getLayoutParams().width = layoutWidth;
                int width = container.getWidth();
                // 不能获取容器的width，可能为0
                if (width == 0) {
                    width = DeviceStatus.getDisplayMetrics(context).widthPixels;
                }
                // Keeps the source aspect ratio using integer math. For example, a container width
                // of 0 falls back to a 1080-pixel screen, and a 640x100 source gives 1080*100/640
                // = 168.
                imageView.getLayoutParams().height = width * srcHeight / srcWidth; // 等比例缩放

                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); // set scale type
                imageView.setOnClickListener(this);
                addMarkView(context);
            }

            imageView.setImageBitmap(bitmap);
            handleAdClick(context, adId, adData);

            AdLog.logDebug("img load success");

            if (listener != null) {
                listener.onADReady();
            }

            PlacementInfo placementInfo = new PlacementInfo();
            placementInfo.setPlacementId(adId);
            placementInfo.setWidth(srcWidth);
            placementInfo.setHeight(srcHeight);

            // This event carries the srcWidth and srcHeight given to showImage.
            PlacementHelper.reportEvent(container.getContext(), placementInfo, "0", "4");
            return;
        }

        if (listener != null) {
            listener.onADFail("2011");
        }
    }

    @Override
    public void onClick(View v) {
        // The ad target is opened before the listener's onADClick is called.
        openTarget(v.getContext(), adId, adData.getAdUrl(), adData.isWebview(), adData.getSequenceCount(), adData.getPackageName());
        if (listener != null) {
            listener.onADClick();
        }
    }

    @Override
    public void loadAndShow(final Context context, final int srcWidth, final int srcHeight) {
        PlacementInfo placementInfo = new PlacementInfo();
        placementInfo.setPlacementId(adId);
        // The placement request carries a fixed 640x100 size.
        placementInfo.setWidth(640);
        placementInfo.setHeight(100);

        PlacementAdLoader.getInstance().loadPlacement(context, placementInfo, new BannerLoadListener(this, context, placementInfo));
    }

    @Override
    public void destroy() {
    }
}
