package com.dalnevan.outlibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;
import com.dalnevan.outlibrary.ShowActivity;
import com.dalnevan.outlibrary.ad.AdModel;
import com.dalnevan.outlibrary.ad.AdUtil;
import com.dalnevan.outlibrary.ad.OutConfig;
import com.dalnevan.outlibrary.point.DotUtil;
import com.dalnevan.outlibrary.util.SharedPref;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The out-of-app ad's view (the ad layer's pop layouts), built from a loaded facebook, admob or
 * adt native ad; each build opens ShowActivity with it and counts the show.
 */
public class OutNativeAdView {
    private static OutNativeAdView s_out_native_ad_view = null;
    private View ad_view;
    private TextView ad_close;
    private Activity mActivity;
    private AdModel m_adModel;

    public static synchronized OutNativeAdView getInstance() {
        if (s_out_native_ad_view == null) {
            s_out_native_ad_view = new OutNativeAdView();
        }
        return s_out_native_ad_view;
    }

    public View getView() {
        return ad_view;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * The close icon appears closeBtnTime ms after the show and closes ShowActivity.
     */
    public void showCloseIcon() {
        if (ad_close == null) return;
        ad_close.setVisibility(View.INVISIBLE);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) mActivity.finish();
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ad_close.setBackgroundResource(TSResourceUtil.getDrawable(ad_close.getContext(), "cdts_ad_close"));
                ad_close.setVisibility(View.VISIBLE);
            }
        }, m_adModel.closeBtnTime);
    }

    public void preInitAdViews(Context context, NativeAd nativeAd) {
        initView(context, true);
        NativeAdLayout adLayout = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_popview_ad_fb_root"));
        com.facebook.ads.MediaView mediaView = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_fb_mediaview"));
        AdIconView iconView = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_fb_icon"));
        TextView title = text(context, "cdts_ad_title", nativeAd.getAdvertiserName());
        TextView desc = text(context, "cdts_ad_desc", nativeAd.getAdBodyText());
        TextView open = text(context, "cdts_ad_open", nativeAd.getAdCallToAction());
        text(context, "cdts_ad_sponsored", nativeAd.getSponsoredTranslation());
        text(context, "cdts_ad_social", nativeAd.getAdSocialContext());
        mediaView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        LinearLayout choices = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_fb_choices_container"));
        choices.addView(new AdOptionsView(context, nativeAd, adLayout), 0);
        nativeAd.registerViewForInteraction(ad_view, mediaView, iconView, clickViews(mediaView, iconView, title, desc, open));
        show(context);
    }

    public void preInitAdmobViews(Context context, UnifiedNativeAd unifiedNativeAd) {
        initView(context, false);
        com.google.android.gms.ads.formats.MediaView mediaView = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_image"));
        ImageView icon = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_icon"));
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        mediaView.setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);
        if (unifiedNativeAd.getIcon() != null) icon.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        adView.setMediaView(mediaView);
        adView.setIconView(icon);
        adView.setHeadlineView(text(context, "cdts_ad_title", unifiedNativeAd.getHeadline()));
        adView.setBodyView(text(context, "cdts_ad_desc", unifiedNativeAd.getBody()));
        adView.setCallToActionView(text(context, "cdts_ad_open", unifiedNativeAd.getCallToAction()));
        adView.addView(ad_view);
        adView.setNativeAd(unifiedNativeAd);
        ad_view = adView;
        show(context);
    }

    public void preInitAdtViews(Context context, com.aiming.mdt.sdk.ad.nativead.NativeAd nativeAd, AdInfo adInfo) {
        initView(context, false);
        com.aiming.mdt.sdk.ad.nativead.MediaView mediaView = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_mediaview"));
        ImageView icon = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_icon"));
        mediaView.setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);
        Picasso.with(context).load(adInfo.getIconUrl()).into(icon);
        TextView title = text(context, "cdts_ad_title", adInfo.getTitle());
        TextView desc = text(context, "cdts_ad_desc", adInfo.getDesc());
        TextView open = text(context, "cdts_ad_open", adInfo.getCallToActionText());
        NativeAdView adView = new NativeAdView(context);
        adView.addView(ad_view);
        adView.setCallToActionViews(nativeAd, mediaView, clickViews(mediaView, icon, title, desc, open));
        ad_view = adView;
        show(context);
    }

    private void initView(Context context, boolean isFbAd) {
        m_adModel = AdUtil.getAdModel(SharedPref.getString(context, "ad_id"));
        ad_view = LayoutInflater.from(context).inflate(TSResourceUtil.getLayout(context, isFbAd ? "cdts_popview_fb" : "cdts_popview"), null);
        ad_view.findViewById(TSResourceUtil.getId(context, "cdts_popview_ad_fl")).setVisibility(View.VISIBLE);
        ad_close = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_close"));
    }

    private TextView text(Context context, String id, String value) {
        TextView view = ad_view.findViewById(TSResourceUtil.getId(context, id));
        view.setText(value);
        return view;
    }

    /**
     * The call to action always takes clicks; the picture, icon, title and text as the config says.
     */
    private List<View> clickViews(View media, View icon, View title, View desc, View open) {
        List<View> list = new ArrayList<View>();
        if (m_adModel.bigImgClickable == 1) list.add(media);
        if (m_adModel.adIconClickable) list.add(icon);
        if (m_adModel.adTitleClickable) list.add(title);
        if (m_adModel.adDescClickable) list.add(desc);
        list.add(open);
        return list;
    }

    private void show(Context context) {
        if (ad_view.getParent() != null) ((ViewGroup) ad_view.getParent()).removeView(ad_view);
        Intent intent = new Intent(context, ShowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        SharedPref.setInt(context, OutConfig.SHOW_TIMES, SharedPref.getInt(context, OutConfig.SHOW_TIMES, 0) + 1);
        DotUtil.sendEvent(context, "out_ad_show");
    }
}
