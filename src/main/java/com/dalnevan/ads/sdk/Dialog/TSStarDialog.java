/*
 * Shows a screen-wide star-rating dialog. Any rating change stores a "rated" flag in SharedPref,
 * then either opens this app's store page for four stars or more, or shows a thanks toast, and
 * dismisses in both cases. The style, layout and view ids are looked up by name through
 * TSResourceUtil, so resources with those names must exist.
 */
package com.dalnevan.ads.sdk.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.dalnevan.ads.sdk.Utils.SharedPref;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

public class TSStarDialog extends Dialog {
    /**
     * Used for resources, startActivity and the cast to Activity, so a rating below 4 needs this
     * to be an Activity.
     */
    private Context mContext;

    public TSStarDialog(Context context) {
        super(context, TSResourceUtil.getStyle(context, "cdts_dialog_star"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TSResourceUtil.getLayout(mContext, "cdts_dialog_star"));
        // Applied after setContentView so the window exists. Only the width is changed, to the
        // full screen width in pixels.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = getWidth(mContext);
        this.getWindow().setAttributes(lp);

        ImageView star_close = findViewById(TSResourceUtil.getId(mContext, "cdts_star_close"));
        star_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RatingBar star_star = findViewById(TSResourceUtil.getId(mContext, "cdts_star_star"));
        star_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Written before the branch, so a low rating also marks the app as rated.
                SharedPref.setBoolean(mContext, "cdts_rated_app_start", true);

                // For example, 3.5 shows the toast and 4.0 opens the store page.
                if(rating >= 4.0f){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getGooglePlayStoreUrl(mContext)));
                    mContext.startActivity(intent);
                }else {
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "THANKS", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                dismiss();
            }
        });

    }

    @Override
    public void show() {
        try {
            // Any exception from the superclass show, such as one raised when the owning
            // activity's window is gone, is printed, and the dialog simply does not appear.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the display width in pixels, boxed, and it is unboxed into lp.width.
     */
    private Integer getWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    private String getGooglePlayStoreUrl(Context context){
        String id = context.getPackageName();
        PackageManager packageManager = context.getApplicationContext().getPackageManager();

        Uri marketUri = Uri.parse("market://details?id=" + id);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
        // Uses the market: scheme when some installed app can handle it. Otherwise it falls back
        // to the https Play web page for the same package id.
        if (marketIntent.resolveActivity(packageManager) == null) { // 手机中没有google play app
            marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + id);
        } else { // 有google play
            marketUri = Uri.parse("market://details?id=" + id);
        }
        return marketUri.toString();
    }
}
