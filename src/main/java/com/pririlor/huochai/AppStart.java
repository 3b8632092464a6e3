/*
 * Decides what the launch screen shows. If the version code saved under "first_install" is lower
 * than the running one, it shows a swipeable guide of three images with indicator dots. Otherwise
 * it shows a splash ad container. The guide's Enter button saves the current version code and
 * sends a message to handler. The splash path leaves when the ad is dismissed or, if no ad loads,
 * after a 1.5-second fade. Every path ends in enterMainScreen, which opens login or main and
 * finishes this activity. Back needs two presses within two seconds to quit.
 */
package com.pririlor.huochai;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.UIHelper;

public class AppStart extends Activity{
	Context context;
	
	//导航图片
	private int[] guideImages = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
	/**
	 * Filled only on the guide path; dot i belongs to pager page i, and GuidePageChangeListener
	 * indexes it by page position.
	 */
	private ImageView[] guideDots;
	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPressTime = 0;
	private int savedVersionCode;
	int versionCode;
	
	private ViewGroup splashContainer;
	private SplashAD splashAd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
            Window window = getWindow();  
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
        }

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.black);

		// The -1 default makes a fresh install compare lower than any real version code, so it
		// takes the guide branch. Example: saved 28 and current 29 gives the guide; saved 29 gives
		// the splash.
		savedVersionCode = AppContext.getIntPref("first_install", -1);
		versionCode = TDevice.getVersionCode();
		context = this;
		
		MobclickAgent.e(false);
		//判断如果是新版本
		if(savedVersionCode < versionCode){
			View view = View.inflate(this, R.layout.activity_splash, null);
			setContentView(view);
	
			ViewPager guideView = (ViewPager) findViewById(R.id.guide_view);
			ViewGroup guideGroup = (ViewGroup) findViewById(R.id.guide_point);
			
			//导航点
			guideDots = new ImageView[guideImages.length];
			for(int i=0; i<guideImages.length; i++){
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are in pixels, giving an 8-pixel gap on each side of every dot.
				params.setMargins(8, 0, 8, 0);
				imageView.setLayoutParams(params);
				guideDots[i] = imageView;
				guideDots[i].setBackgroundResource(R.drawable.guide_point);
				// Only the first dot is fully opaque, matching page 0 selected below.
				if (i != 0){
					guideDots[i].setAlpha(0.5f);
				}
				guideGroup.addView(guideDots[i]);
			}
			
			guideView.setAdapter(new ImageAdapter());
			guideView.setOnPageChangeListener(new GuidePageChangeListener());
			guideView.setCurrentItem(0);
			
			AppContext.getInstance().removeUniqueId();
		}
		else{
			View view = View.inflate(this, R.layout.app_start, null);
			setContentView(view);
			splashContainer = (ViewGroup) view.findViewById(R.id.splash_container); 
			// Apart from the back key, only these callbacks leave this screen: dismissal and a
			// failed load both lead to enterMainScreen.
			splashAd = new SplashAD(this, splashContainer, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID",new SplashADListener() {
		        @Override
		        public void onADDismissed() { 
		            enterMainScreen(); 
		            }

		        @Override
		        public void onNoAD(int eCode) { 
		            Log.i("AD_DEMO", "LoadSplashADFail, eCode=" + eCode);
		            // With no ad, the start layout fades from half to full opacity over 1500 ms
		            // before moving on. The listener is set after starting, but the animation only
		            // runs on later frames, so onAnimationEnd is still delivered.
		            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
		    		alphaAnimation.setDuration(1500);
		    		view.startAnimation(alphaAnimation);
		    		alphaAnimation.setAnimationListener(new Animation.AnimationListener(){
		    			@Override
		    			public void onAnimationEnd(Animation animation) {
		    				enterMainScreen(); 
		    			}

		    			@Override
		    			public void onAnimationRepeat(Animation animation) {
		    			}

		    			@Override
		    			public void onAnimationStart(Animation animation) {   				
		    			}
		    		});
		        }

		        @Override
		        public void onADPresent() { Log.i("test","present"); }

		        @Override
		        public void onADClicked() {  Log.i("AD_DEMO", "SplashADClicked");  }
		    }, 3000);
		}
		
		
	}
	
	//导航图片适配器
	class ImageAdapter extends PagerAdapter{
		LayoutInflater inflater;

		/**
		 * Uses the outer context field, which onCreate sets before it creates this adapter.
		 */
		ImageAdapter(){
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return guideImages.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position){
			View imgLayout = inflater.inflate(R.layout.activity_splash_item, view, false);
			ImageView imageView = (ImageView) imgLayout.findViewById(R.id.splash_item_iv);
			
			Button getinBt = (Button) imgLayout.findViewById(R.id.get_in_iv);
			getinBt.setVisibility(View.VISIBLE);
			getinBt.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					HuochaiApi.sendStats("start","enter","","");
					MobclickAgent.c(context, "enter");
					// Saving the running version code makes the next launch take the splash
					// branch.
					AppContext.setIntPref("first_install",versionCode);					
					// The message is handled on a later turn of the main thread, after this click
					// returns.
					handler.sendEmptyMessage(0);	
				}
				
			});
			
			imageView.setBackgroundResource(guideImages[position]);
			view.addView(imgLayout,0);
			return imgLayout;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object){
			// Removes the same view that the page-creating method returned as its key.
			view.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object){
			// The key is the page view itself, so a view matches only its own key.
			return view.equals(object);
		}

	}

	//导航change listener
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int position)
		{
			for(int i=0; i<guideDots.length; i++){
				guideDots[position].setAlpha(1.0f);
				if(position != i){
					guideDots[i].setAlpha(0.5f);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state){}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels){}
			
	}


	/**
	 * Created with the activity, so it is bound to the looper of the main thread.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// On a first start with a user still logged in, the session is logged out before
			// enterMainScreen checks the login state.
			if ((AppContext.isFirstStart()) && AppContext.getInstance().isLoggedIn()) {
				AppContext.getInstance().logout();
			}
			enterMainScreen();
		}
	};
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK){
		    // Example: a press at 0 ms shows the toast; a press at 1500 ms finishes; a press at
		    // 2500 ms is over 2000 ms, so it shows the toast again and restarts the window.
		    if ((System.currentTimeMillis() - lastBackPressTime) > 2000){
		        AppContext.showToast(context.getString(R.string.finish_toast));
		        lastBackPressTime = System.currentTimeMillis();
		    }else{
				finish();
		    }
	        // The back key is consumed in both cases, so the default back handling never runs
	        // here.
	        ret = true;
		}
	    else{
			ret = super.onKeyDown(keyCode, event);
	    }
	    return ret;
	 }
    
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.a("AppStart");
		MobclickAgent.b(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.b("AppStart");
		MobclickAgent.a(this);
	}
	
	/**
	 * Finishing after starting the next screen keeps Back from returning to this start screen.
	 */
	final void enterMainScreen(){
		if(AppContext.getInstance().isLoggedIn() == false){
			UIHelper.showLogin(this);
		}
		else{
			UIHelper.openMain(this);
		}
		finish();
	}
	
}
