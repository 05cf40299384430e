/*
 * Loads and shows a full-screen ad for one placement id. init resets the cancelled and started
 * flags, then asks PlacementAdLoader for the placement and passes an AdLoadListener that receives
 * the result. requestAd, loadPlacement and prefetchMedia fetch the main image, the video or both
 * images through BitmapCache and VideoService, using adData, which this class reads but never
 * assigns. show launches the InterstitialActivity component, with the ad's fields as extras, only
 * once started is true; failures are reported as codes through config.onAdFailed. sSlot and
 * sCursor are static, so every instance updates the same pair of counters.
 */
package com.pelderix.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Interstitial loader for one placement. show displays the ad only after started is true. Only
 * init and a successful launch clear started here.
 */
public class InterstitialAdLoader extends InterstitialAdUnit {
	/**
	 * Key under which the manager holds the listener, and the "placementId" extra sent to the
	 * activity; assigned once, in the constructor.
	 */
	private String placementId;
	
	/**
	 * Never assigned in this class; requestAd and loadPlacement dereference it without a null
	 * check, so it must be set before they run, while show and prefetchMedia test it for null.
	 */
	AdData adData;

	/**
	 * Defaults to 1, is replaced by the SlotConfig value and is forwarded unchanged as the
	 * "ad_mark" extra.
	 */
	private int adMark = 1;
	// Step counters: sSlot stays odd and sCursor even, so the trap branches below are never taken.
	static int sSlot = 1;
	static int sCursor = 0;

	/**
	 * Read by show and isReady; nothing in this class sets it true, and while it is false show
	 * reports 2007 and launches nothing.
	 */
	boolean started = false;
	
	/**
	 * Registers listener.getListener() with InterstitialAdManager under the placement id. stop
	 * removes it by the same key, so placementId must not change after construction.
	 */
	public InterstitialAdLoader(SlotConfig adConfig,InterstitialAdImpl listener) {
		super(listener);
		placementId = adConfig.getIdStr();
		adMark = adConfig.getAdMark();
		InterstitialAdManager.getInstance().putListener(adConfig.getIdStr(),listener.getListener());
	}

	@Override
	public void init(Context context) {
		int slot = sSlot;
		int offset = -47;
		int step = (-offset & slot | slot ^ -offset) + (-offset & slot);
		sCursor = step % 128;

		AdLog.logDebug("AdTInterstitial start load");
		// Both flags are reset before the null check, so an init that fails on a null context also
		// leaves the loader not ready.
		this.cancelled.set(false);
		this.started = false;
		if (context == null) {
			int nullSlot = sSlot;
			int nullStep = nullSlot + 111;
			sCursor = nullStep % 128;

			// A null context reports 2008 and sends no load request at all.
			this.config.onAdFailed(this, "2008");
			int exitSlot = sSlot;
			int exitBase = exitSlot + 110;
			int exitStep = (exitBase | -1) + (exitBase & -1);
			sCursor = exitStep % 128;
			if (exitStep % 2 != 0) {
				((InterstitialAdLoader) null).superHashCode();
			}
		} else {
			PlacementInfo placementInfo = new PlacementInfo();
			placementInfo.setPlacementId(this.placementId);
			placementInfo.setWidth(768);
			placementInfo.setHeight(1024);
			// The listener keeps this loader and the context; the requested size is fixed at 768
			// by 1024 for every placement.
			PlacementAdLoader.getInstance().loadPlacement(context, placementInfo, new AdLoadListener(this, context));
			int cursor = sCursor;
			int base = (cursor ^ 34 | cursor & 34) + (cursor & 34);
			int loadStep = ((base | -1) << 1) - (base ^ -1);
			sSlot = loadStep % 128;
			if (loadStep % 2 == 0) {
				int trap = 16 / 0;
			}
		}
	}

	void requestAd(final Context ctx) {
		int cursor = sCursor;
		int step = cursor + 49;
		sSlot = step % 128;

		String imageUrl = this.adData.getMainimgUrl();
		// TextUtils.isEmpty treats null and "" alike, so a missing main image URL fails with 2010
		// and BitmapCache is never called.
		if (TextUtils.isEmpty(imageUrl)) {
			int emptyCursor = sCursor;
			int emptyStep = emptyCursor + 35;
			sSlot = emptyStep % 128;

			this.config.onAdFailed(this, "2010");
			int exitCursor = sCursor;
			int exitStep = exitCursor + 59;
			sSlot = exitStep % 128;
		} else {
			// The ImageLoadListener holds this loader, so the outcome of the image load is
			// reported back through it.
			BitmapCache.getInstance().loadBitmap(ctx, imageUrl, new ImageLoadListener(this));
			int loadCursor = sCursor;
			int offset = -87;
			int loadStep = (loadCursor & -offset | loadCursor ^ -offset) + (-offset & loadCursor);
			sSlot = loadStep % 128;
			if (loadStep % 2 == 0) {
				((InterstitialAdLoader) null).superHashCode();
			}
		}

	}

	final void loadPlacement(Context ctx) {
		int slot = sSlot;
		int step = slot + 31;
		sCursor = step % 128;
		String videoUrl = this.adData.getVideoUrl();
		// The emptiness test is taken before any branch, so the video URL is read once whichever
		// path follows.
		boolean empty = TextUtils.isEmpty(videoUrl);
		if (step % 2 != 0) {
			int trap = 27 / 0;
		}

		if (!empty) {
			// The method returns right after the hand-off and MediaErrorListener receives the
			// outcome; an empty URL falls through to the same 2010 failure that requestAd uses for
			// a missing image.
			VideoService.getInstance().ensureVideoCached(ctx, videoUrl, new MediaErrorListener(this));
			int loadStep = sCursor + 55;
			sSlot = loadStep % 128;
			return;
		}

		int emptyStep = sCursor + 33;
		sSlot = emptyStep % 128;
		this.config.onAdFailed(this, "2010");
		if (emptyStep % 2 == 0) {
			((InterstitialAdLoader) null).superHashCode();
		}

		int exitStep = sSlot + 27;
		sCursor = exitStep % 128;
		if (exitStep % 2 != 0) {
			((InterstitialAdLoader) null).superHashCode();
		}
	}

	void prefetchMedia(Context mContext) {
		int slot = sSlot;
		int step = slot + 89;
		sCursor = step % 128;

		// With no adData nothing is prefetched and, unlike the other methods, no failure is
		// reported.
		if (this.adData == null) {
			int cursor = sCursor;
			int nullStep = cursor + 7;
			sSlot = nullStep % 128;
			if (nullStep % 2 == 0) {
				((InterstitialAdLoader) null).superHashCode();
			}
		} else {
			String mainUrl = this.adData.getMainimgUrl();
			String iconUrl;
			if (!TextUtils.isEmpty(mainUrl)) {
				int mainSlot = sSlot;
				int mainOffset = -21;
				int mainStep = (-mainOffset & mainSlot | mainSlot ^ -mainOffset) + (-mainOffset & mainSlot);
				sCursor = mainStep % 128;
				if (mainStep % 2 == 0) {
					// A null listener only warms the cache with no callback; the main image and
					// the icon are checked independently, so either one may be fetched alone.
					BitmapCache.getInstance().loadBitmap(mContext, mainUrl, null);
				} else {
					BitmapCache.getInstance().loadBitmap(mContext, mainUrl, null);
					int trap = 79 / 0;
				}
			}

			iconUrl = this.adData.getIconUrl();
			if (!TextUtils.isEmpty(iconUrl)) {
				int iconCursor = sCursor;
				int iconStep = iconCursor + 115;
				sSlot = iconStep % 128;
				if (iconStep % 2 != 0) {
					BitmapCache.getInstance().loadBitmap(mContext, iconUrl, null);
				} else {
					BitmapCache.getInstance().loadBitmap(mContext, iconUrl, null);
					((InterstitialAdLoader) null).superHashCode();
				}
			}

			int finalCursor = sCursor;
			int finalOffset = -81;
			int finalPositive = -finalOffset;
			int finalStep = (finalCursor | -finalOffset) + (finalPositive & finalCursor);
			sSlot = finalStep % 128;
			if (finalStep % 2 == 0) {
				((InterstitialAdLoader) null).superHashCode();
			}
		}

	}

	@Override
	public void show(final Context ctx) {
		int slot = sSlot;
		int offset = -(-59);
		int inverted = ~offset & ~0 | -offset & 0;
		int step = (slot | -inverted) + (-inverted & slot) - 1;
		sCursor = step % 128;

		// The checks run in the order started, then ctx, then adData: with started false and ctx
		// null the caller gets 2007, not 2008.
		if (!this.started) {
			int notReadyStep = sCursor + 43;
			sSlot = notReadyStep % 128;

			this.config.onAdFailed(this, "2007");
			if (notReadyStep % 2 == 0) {
				((InterstitialAdLoader) null).superHashCode();
			}
		} else {
			if (ctx == null) {
				int cursor = sCursor;
				int nullOffset = -111;
				int nullPositive = -nullOffset;
				int nullStep = ((-nullOffset & cursor | nullPositive ^ cursor) << 1) - (cursor ^ -nullOffset);
				sSlot = nullStep % 128;

				this.config.onAdFailed(this, "2008");
				int exitCursor = sCursor;
				int exitStep = exitCursor + 73;
				sSlot = exitStep % 128;
			} else if (this.adData == null) {
				int emptySlot = sSlot;
				int emptyStep = emptySlot + 11;
				sCursor = emptyStep % 128;

				this.config.onAdFailed(this, "2010");
				int exitSlot = sSlot;
				int exitStep = exitSlot + 81;
				sCursor = exitStep % 128;
				if (exitStep % 2 != 0) {
					int trap = 97 / 0;
				}
			} else {
				showAd: {
					try {
						// The click handler runs inside the try before the intent is built, so an
						// exception from it also ends in 2005 and no launch.
						AdClickHandler.handleAdClick(ctx, this.placementId, this.adData);
						Intent intent = new Intent();
						// This flag is required when ctx
						// is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The activity is addressed by an explicit class name, so no intent filter
						// is needed; if it is not declared, startActivity throws and the catch
						// reports 2005.
						ComponentName componentName = new ComponentName(ctx, "com.aiming.mdt.sdk.ad.interstitialAd.InterstitialActivity");
						intent.setComponent(componentName);
						intent.putExtra("placementId", this.placementId);
						intent.putExtra("adUrl", this.adData.getAdUrl());
						intent.putExtra("iswebview", this.adData.isWebview());
						// Key names differ from the getters: "ori_data" carries the slot id and
						// "creative_id" the channel id, so the activity must read these exact
						// keys.
						intent.putExtra("ori_data", this.adData.getSlotId());
						intent.putExtra("campaign_id", this.adData.getCampaignId());
						intent.putExtra("creative_id", this.adData.getChannelId());
						intent.putExtra("ad_mark", this.adMark);
						intent.putExtra("sc", this.adData.getSequenceCount());
						intent.putExtra("packageName", this.adData.getPackageName());

						ctx.startActivity(intent);
						// Clearing started after a launch lets each load be shown at most once.
						// isReady then returns false.
						this.started = false;
					} catch (Throwable error) {
						// After a failed launch started stays true, so show can be called again
						// for the same load.
						this.config.onAdFailed(this, "2005");
						break showAd;
					}

					int shownSlot = sSlot;
					int shownStep = shownSlot + 113;
					sCursor = shownStep % 128;
				}

				int doneSlot = sSlot;
				int doneOffset = -(-102);
				int doneStep = (doneSlot | doneOffset) + (doneSlot & doneOffset) - 1;
				sCursor = doneStep % 128;
				if (doneStep % 2 != 0) {
					((InterstitialAdLoader) null).superHashCode();
				}
			}
		}

	}

	@Override
	public boolean isReady() {
		int cursor = sCursor;
		int step = cursor + 21;
		sSlot = step % 128;
		boolean ready;
		if (step % 2 == 0) {
			// Readiness is just the started flag; no check of adData or context is made here.
			ready = this.started;
			((InterstitialAdLoader) null).superHashCode();
		} else {
			ready = this.started;
		}

		return ready;
	}

	@Override
	public String getUnitId() {
	    int mSlot = sSlot;
	    int mUnitVar = (((mSlot ^ 95) | (mSlot & 95)) << 1) - (~(-((mSlot | 95) & (~(mSlot & 95))) - 1));
	    sCursor = mUnitVar % 128;
	    if ((mUnitVar % 2) != 0x00) {
	        int trap = 77 / 0;
	    }
		// Returns the constant "0" rather than placementId.
		return "0";
	}

	@Override
	public void stop() {
		int slot = sSlot;
		int offset = -75;
		int step = ((-offset & slot) << 1) + (slot ^ -offset);
		sCursor = step % 128;

		// The listener is removed with the key it was registered under; stop leaves started and
		// cancelled untouched, so isReady can still return true afterwards.
		InterstitialAdManager.getInstance().removeListener(this.placementId);
		int exitSlot = sSlot;
		int doubled = (exitSlot | 51) << 1;
		int negated = -(exitSlot ^ 51);
		int exitStep = (doubled | negated) + (negated & doubled);
		sCursor = exitStep % 128;

	}

	private int superHashCode() {
		return super.hashCode();
	}
}
