/*
 * Builds a full-width rating dialog whose style, layout, ids and drawables are all looked up by
 * name through TSResourceUtil. onCreate inflates the layout, then init binds the views and
 * initEvent wires the clicks, places the floating image once the first layout pass is done, and
 * starts an endless pulse on the fifth star. A tap on a star lights that many stars and stores a
 * rated flag. Stars one to four show a thank-you toast and close the dialog after a short delay,
 * while the fifth opens the store page. dismiss stops the pulse and drops the handler so that a
 * pending delayed close is not posted.
 */
package com.dalnevan.ads.sdk.Views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnevan.ads.sdk.Utils.CommonUtils;
import com.dalnevan.ads.sdk.Utils.SharedPref;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;
import com.dalnevan.ads.sdk.Utils.UtilUISizeHelper;

/**
 * 评分对话框
 */
public class TSStarDialogNew extends Dialog implements android.view.View.OnClickListener{
	private Context context;
	private ImageView star_out_img, star_close, star_star1, star_star2, star_star3, star_star4, star_star5;
	private TextView star_good_photo;
	private RelativeLayout star_title_re;
	/**
	 * Kept in a field so that dismiss can cancel the pulse on star_star5, whose infinite repeat
	 * would otherwise keep running after the dialog closes.
	 */
	private AnimatorSet animatorSetsuofang;
	public TSStarDialogNew(Context context) {
		super(context, TSResourceUtil.getStyle(context, "dialog_screen"));

		// The context is kept for every later resource lookup by name, for the toast and for
		// starting the store activity.
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TSResourceUtil.getLayout(context, "cdts_dialog_new_star"));
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		// Only the width is overridden, using the window width from UtilUISizeHelper, while the
		// height stays as the layout defines it.
		lp.width= UtilUISizeHelper.getWindowWidth(context); // 设置宽度
		getWindow().setAttributes(lp);

		// init must run before initEvent, because initEvent calls methods on the views that init
		// looks up.
		init();
		initEvent();
	}
	private void init(){
		star_out_img = findViewById(TSResourceUtil.getId(context, "star_out_img"));
		star_title_re = findViewById(TSResourceUtil.getId(context, "star_title_re"));
		star_close = findViewById(TSResourceUtil.getId(context, "star_close"));
		star_good_photo = findViewById(TSResourceUtil.getId(context, "star_good_photo"));
		star_star1 = findViewById(TSResourceUtil.getId(context, "star_star1"));
		star_star2 = findViewById(TSResourceUtil.getId(context, "star_star2"));
		star_star3 = findViewById(TSResourceUtil.getId(context, "star_star3"));
		star_star4 = findViewById(TSResourceUtil.getId(context, "star_star4"));
		star_star5 = findViewById(TSResourceUtil.getId(context, "star_star5"));
	}
	private void initEvent(){
		star_close.setOnClickListener(this);
		star_star1.setOnClickListener(this);
		star_star2.setOnClickListener(this);
		star_star3.setOnClickListener(this);
		star_star4.setOnClickListener(this);
		star_star5.setOnClickListener(this);

		star_title_re.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removing the listener first makes this run only once, and waiting for a
						// layout pass means star_title_re already has its measured height.
						star_title_re.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						int height = star_title_re.getHeight(); // 标题文字高度
						// The floating layer's height is the window width divided by 3.83, and its
						// top margin is the title height minus that, so an image of that height
						// ends at the title's bottom edge. For example, a 1080 px window gives 281
						// px, and a 400 px title then gives a 119 px margin; a title shorter than
						// the image gives a negative margin.
						int imgH = (int) (UtilUISizeHelper.getWindowWidth(context)/3.83f); // 漂浮层高度
						int marTop = height - imgH;
						// The cast requires star_out_img to sit directly in a FrameLayout.
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) star_out_img.getLayoutParams();
						layoutParams.topMargin = marTop;
						star_out_img.setLayoutParams(layoutParams);
					}
				});
		// The pulse starts as soon as the dialog is created and repeats until dismiss() cancels
		// it.
		starAnim();
	}
	@Override
	public void onClick(View v) {
		// Ids are resolved by name again on every click and compared in turn; a view matching none
		// of them does nothing.
		int viewId = v.getId();
		if(viewId == TSResourceUtil.getId(context, "star_close")){
			dismiss();
		}else if(viewId == TSResourceUtil.getId(context, "star_star1")){
			star(1);
			dismisLater();
			showToast();
		}else if(viewId == TSResourceUtil.getId(context, "star_star2")){
			star(2);
			dismisLater();
			showToast();
		}else if(viewId == TSResourceUtil.getId(context, "star_star3")){
			star(3);
			dismisLater();
			showToast();
		}else if(viewId == TSResourceUtil.getId(context, "star_star4")){
			star(4);
			dismisLater();
			showToast();
		}else if(viewId == TSResourceUtil.getId(context, "star_star5")){
			star(5);
			dismisLater();
			// The fifth star skips the toast and opens the store URL with ACTION_VIEW, while the
			// delayed close still runs.
			Intent intent= new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(CommonUtils.getGooglePlayStoreUrl(context)));
			context.startActivity(intent);
		}
	}

	/**
	 * 点击评星
	 */
	private void star(int starNum){
		// The flag is set for any starNum. A value outside 1 to 5 lights no star, and values in
		// range fill stars cumulatively, so star(3) lights stars one to three.
		SharedPref.setBoolean(context, "cdts_rated_app_start", true);
		switch (starNum){
			case 1:
				star_star1.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				break;
			case 2:
				star_star1.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				star_star2.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				break;
			case 3:
				star_star1.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				star_star2.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				star_star3.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				break;
			case 4:
				star_star1.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				star_star2.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				star_star3.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				star_star4.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				break;
			case 5:
				star_star1.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				star_star2.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				star_star3.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				star_star4.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				star_star5.setImageResource(TSResourceUtil.getDrawable(context, "cdts_star_small_select"));
				break;
		}
	}

	/**
	 * 第5个星星要有动画
	 */
	private void starAnim(){
		animatorSetsuofang = new AnimatorSet();
		// The 18 keyframes split each 2000 ms cycle into 17 steps of about 118 ms. Three quick
		// swells to 1.5x fill the first 8 steps, about 940 ms, and the star then rests at normal
		// size until the cycle repeats.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(star_star5, "scaleX", 1f, 1.5f, 1f, 1f, 1.5f, 1f, 1f, 1.5f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(star_star5, "scaleY", 1f, 1.5f, 1f, 1f, 1.5f, 1f, 1f, 1.5f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);
		scaleX.setRepeatCount(ObjectAnimator.INFINITE);
		scaleY.setRepeatCount(ObjectAnimator.INFINITE);
		// Duration set on the AnimatorSet applies to both children, so X and Y use the same
		// keyframes and stay in step.
		animatorSetsuofang.setDuration(2000);
		animatorSetsuofang.play(scaleX).with(scaleY);
		animatorSetsuofang.start();
	}

	/**
	 * Works only after onCreate has run, meaning after show or create; before that star_good_photo
	 * is still null.
	 */
	public void hideGood() {
		star_good_photo.setVisibility(View.GONE);
	}

	/**
	 * Built with the looper of the thread that constructs the dialog, so dismiss runs there and
	 * not on the worker thread that sends the message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismiss();
		};
	};
	/** 延迟关闭窗口 **/
	private void dismisLater() {
		// A worker thread sleeps 300 ms, which leaves the filled stars on screen briefly, then
		// posts the close. The null check skips posting if dismiss already ran and cleared
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(300l);
					if(handler != null){
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}


	// Toast显示
	private void showToast(){
		Toast.makeText(context, "Thanks for your rating! We will improve it!", Toast.LENGTH_SHORT).show();
	}


	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing handler stops a worker still sleeping in dismisLater from posting a second
		// close. The null check covers a dismiss made before onCreate has created the animator
		// set.
		handler = null;
		if (animatorSetsuofang != null) {
			animatorSetsuofang.cancel();
		}
	}
}
