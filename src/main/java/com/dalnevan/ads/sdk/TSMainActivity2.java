/*
 * Shows a layout with one test button; a tap asks the shared TSAdProxy instance to show an ad,
 * using this activity as the context.
 */
package com.dalnevan.ads.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

public class TSMainActivity2 extends Activity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tsmain2);

        mContext = this;

        // The button id is looked up by name at runtime, so the layout must define an id with
        // exactly this name.
        findViewById(TSResourceUtil.getId(this, "cdts_test_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TSAdProxy.getInstance().showAD(mContext);
            }
        });
    }
}
