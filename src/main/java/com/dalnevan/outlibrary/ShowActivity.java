/*
 * Full-screen activity that shows the ad view held by the OutNativeAdView singleton. onCreate
 * finishes at once if there is no view. Otherwise it registers itself with AdManagerEx and
 * OutNativeAdView, which onDestroy clears again, and it starts a countdown that holds back key
 * presses for the ad model's back delay. The ad model is looked up by the ad_id saved in
 * preferences.
 */
package com.dalnevan.outlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalnevan.outlibrary.ad.AdModel;
import com.dalnevan.outlibrary.ad.AdUtil;
import com.dalnevan.outlibrary.facebook.AdManagerEx;
import com.dalnevan.outlibrary.point.DotUtil;
import com.dalnevan.outlibrary.util.Logger;
import com.dalnevan.outlibrary.util.SharedPref;
import com.dalnevan.outlibrary.view.OutNativeAdView;

public class ShowActivity extends Activity{
	private int mBackKeyTime = 0;	//返回键禁用的剩余计数，每100毫秒减1
	private AdModel m_adModel;
	/**
	 * Each message 1 takes one tick off and posts itself again 100 ms later until the count
	 * reaches zero; a negative start is set to zero.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				if(mBackKeyTime <= 0){
					mBackKeyTime = 0;
				}else{
					mBackKeyTime --;
					handler.sendEmptyMessageDelayed(1, 100);
				}
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View view = OutNativeAdView.getInstance().getView();
		if(view == null){
			Logger.d("view is null");
			DotUtil.sendEvent(ShowActivity.this, "view_is_null");
			finish();
		}else{
			try{
				// setContentView throws if the shared view is still attached to another parent,
				// and that case is reported before the activity is finished.
				setContentView(view);
			}catch (Exception e){
				e.printStackTrace();
				DotUtil.sendEvent(ShowActivity.this, "set_content_view_error");
				Logger.d("set content view error");
				finish();
			}
			AdManagerEx.getInstence(ShowActivity.this).setActivity(ShowActivity.this);
			OutNativeAdView.getInstance().setActivity(this);
			OutNativeAdView.getInstance().showCloseIcon();
			Logger.d("ShowActivity show");
			DotUtil.sendEvent(ShowActivity.this, "out_ad_activity_show");

			/** 返回键 **/
			m_adModel = AdUtil.getAdModel(SharedPref.getString(ShowActivity.this, "ad_id"));
			// adBackTime in ms becomes 100 ms ticks by integer division: 3000 gives 30 ticks,
			// about 3 s, and 250 gives 2.
			mBackKeyTime = m_adModel.adBackTime / 100;
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While ticks remain, or for good when backClickable is 0, every key press returns false
		// without reaching the Activity's handling, so back does not close the ad.
		if(mBackKeyTime > 0 || (m_adModel != null && m_adModel.backClickable == 0)){
			return false;
		}
		return super.onKeyDown(keyCode, event) ;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing these references keeps both singletons from holding this destroyed activity.
		AdManagerEx.getInstence(this).setActivity(null);
		OutNativeAdView.getInstance().setActivity(null);
	}
}
