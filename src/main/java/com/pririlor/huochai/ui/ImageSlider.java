/*
 * Shows a swipeable full-screen gallery of the image URLs passed in by the launching Intent and
 * can save the shown image to the device album. initData reads the "imageUrls" list and "current"
 * index, builds a FrescoViewPagerAdapter over the list, and keeps currentIndex in step through the
 * page-change listener and updatePageIndicator. The save menu item picks the URL at currentIndex
 * and runs SaveTask, which downloads the bytes off the main thread, writes a timestamp-named file
 * to the download folder, registers it with MediaStore and reports the outcome in a toast.
 */
package com.pririlor.huochai.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.MatrixImageView;
import com.pririlor.huochai.widget.PhotoViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lib.lhh.fiv.library.FrescoZoomImageView;

public class ImageSlider extends BaseActivity implements View.OnClickListener, MatrixImageView.OnSingleTapListener {

	

	/**
	 * Set once in initData from the Intent extra and may be null when that extra is absent;
	 * updatePageIndicator and the adapter's getCount treat null as an empty gallery.
	 */
	List<String> imageUrls = null;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.image_slider;
	}

	@Override
	protected boolean isTransparentActionBar() {
		return true;
	}
	
	
	/**
	 * Holds the activity itself so the inner adapter can inflate page layouts with it.
	 */
	private Context context;
	@Override
	public void initData() {
		this.context = this;
		
		Intent intent = getIntent();
		imageUrls = intent.getStringArrayListExtra("imageUrls");
		// Defaults to the first page when the caller gives no start position.
		int current = intent.getIntExtra("current", 0);
		
		viewPager = (PhotoViewPager) findViewById(R.id.albumviewpager);
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setAdapter(new FrescoViewPagerAdapter(imageUrls));
		viewPager.setCurrentItem(current);
		viewPager.setOnSingleTapListener(this);
		// Called directly because setCurrentItem(0) on a fresh pager does not change the page, so
		// onPageSelected would not run and the title would stay unset.
		updatePageIndicator(current);
	}

	@Override
	public void initListeners() {
		// The pager's listeners are set in initData, together with its adapter.
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_image_slider, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_save: {
			saveCurrentImage();
		}break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	PhotoViewPager viewPager;
	/**
	 * Written only by updatePageIndicator; saveCurrentImage reads it to choose which URL to
	 * download.
	 */
	private int currentIndex = 0;
	
	
	/**
	 * 保存当前的图片
	 */
	private void saveCurrentImage() {
		String url = imageUrls != null ? imageUrls.get(currentIndex) : null;
		TLog.logInfo("save url: "+url);
		// A null list entry leaves nothing shown; otherwise the loading dialog stays up until
		// SaveTask's onSaveResult hides it.
		if(url != null) {
			showLoadingWithMessage("正在保存...");
			new SaveTask(url).execute();
		}
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			if(viewPager.getAdapter() != null) {
				updatePageIndicator(position);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	/**
	 * 更新当前页面头部的页码显示信息
	 * 
	 * @param index page index
	 */
	public void updatePageIndicator(int index){
		// update data
		this.currentIndex = index;
		if(imageUrls == null) {
			setTitle("0/0");
		} else {
			// Pages are zero-based, so index 2 of a five-URL list shows "3/5".
			setTitle((index + 1)+"/"+imageUrls.size());
		}
	}
	
	
	@Override
	public void toggleHeaderBar() {
		// Toggles the action bar, so the same button both hides and restores it.
		if (getSupportActionBar().isShowing()) {
			getSupportActionBar().hide();
		} else {
			getSupportActionBar().show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	public void singleTap() {
		
	}
	
	/**
	 * doInBackground runs saveImageToAlbum on a worker thread and returns a message; onPostExecute
	 * runs on the main thread, where it may show that message and always hides the loading dialog.
	 */
	class SaveTask extends AsyncTask<Void, Void, String> {
		private String url = null;
		
		public SaveTask(String url) {
			this.url = url;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			return saveInBackground(params);
		}
		
		protected String saveInBackground(Void... params) {
			return saveImageToAlbum(url);
		}
		
		@Override
		protected void onPostExecute(String result) {
			onSaveResult(result);
		}
		
		protected void onSaveResult(String result) {
			// A null result, which only a null URL produces, shows no toast but still dismisses
			// the dialog.
			if(!StringUtils.isEmpty(result)) {
				AppContext.getInstance().showToast(result);
			}
			hideLoading();
			
			super.onPostExecute(result);
		}
		
		private String saveImageToAlbum(String url) {
			if (url == null) {
				return null;
			}
			
			try {
				// Any exception from the download, the file write or the MediaStore insert lands
				// in the catch below and becomes the failure message.
				byte[] imgbytes = downloadImage(url);
				String fileName = createTimestampName();
				String extesion = getImageExtension(url);

				// Gives "<download path>/<yyyyMMddHHmmss>.<ext>"; two saves in the same second
				// with the same extension get the same name, and the second write replaces the
				// first file.
				String filePath = AppContext.getInstance().getDownloadPath() + "/" + fileName + "." + extesion;
				File imageFile = new File(filePath);
				FileOutputStream fos = new FileOutputStream(imageFile);		
				try {
					fos.write(imgbytes);
				} finally {
					fos.close();
				}
				
				//save into album
				android.provider.MediaStore.Images.Media.insertImage(
						getContentResolver(), filePath, "图片", "");
				// update album realtime
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + filePath)));
				// Returned only after the file write, album insert and scan broadcast all finished
				// without throwing.
				return "已保存到系统相册";
			} catch (Exception e) {
				e.printStackTrace();
				return "遇到错误，保存失败";
			}
		}
		
		/**
		 * 创建以时间为名字的字符串
		 * 
		 * @return timestamp name
		 */
		public String createTimestampName() {
			// The format has one-second resolution, which sets how often names can repeat.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			return format.format(new Date());

		}
		
		public String getImageExtension(String url) {
			String extension = "jpg";
			// The last dot anywhere in the URL is used: "a/b.png" gives "png", "a/b.png?x=1" gives
			// "png?x=1", which is not in the list and becomes "jpg", and a URL with no dot keeps
			// "jpg".
			int start = url.lastIndexOf(".");
			if(start >= 0) {
				extension = url.substring(start + 1);
				
				if( !(extension.equals("jpg")
						|| extension.equals("jpeg")
						|| extension.equals("png")
						|| extension.equals("gif")) ) {
					extension = "jpg";
				}
			}
			return extension;
		} 

		public byte[] downloadImage(String imageUrl) throws Exception {
			URL url = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("GET");

			// Only the connect phase is bounded; reading the body uses the connection's default
			// timeout.
			conn.setConnectTimeout(5 * 1000); // 设置连接超时为5秒

			InputStream inputStream = null;
			try {
				inputStream = conn.getInputStream();
				// 得到图片的二进制数据
				return readAllBytes(inputStream);
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
				conn.disconnect();
			}
		}

		public byte[] readAllBytes(InputStream inputStream) throws Exception {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			// read returns -1 at end of stream, and only the first len bytes of each chunk are
			// copied, so a short final read adds no stale bytes.
			while ((len = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			baos.close();
			inputStream.close();
			return baos.toByteArray();
		}
	}

	class FrescoViewPagerAdapter extends PagerAdapter {
		private List<String> imageUrls;

		public FrescoViewPagerAdapter(List<String> imageUrls) {
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			// A null list yields zero pages instead of throwing.
			return imageUrls != null ? imageUrls.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final android.view.View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_slider, null);
			container.addView(itemView);
			final FrescoZoomImageView imageView = (FrescoZoomImageView) itemView.findViewById(R.id.fziv_image_slider);
			imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			imageView.setOnDraweeClickListener(new ZoomDoubleClickListener(imageView));
			final String imagePath = imageUrls.get(position);
			String newPath = null;
			// A path already ending in "-w640" is used as is; otherwise the suffix is added only
			// when URLsUtils.isQiniuUrl accepts the path, trimmed first so it follows the last
			// real character.
			if(imagePath.endsWith("-w640")) {
				newPath = imagePath;
			} else {
				newPath = URLsUtils.isQiniuUrl(imagePath) ? imagePath.trim().concat("-w640") : imagePath;
			}
			// The loading overlay is hidden as soon as any image, intermediate or final, is set.
			imageView.setControllerListener(new BaseControllerListener<ImageInfo>() {
				@Override
				public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
					itemView.findViewById(R.id.ll_loading_view).setVisibility(View.GONE);
				}

				@Override
				public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
					itemView.findViewById(R.id.ll_loading_view).setVisibility(View.GONE);
				}

				/**
				 * 加载失败, 改用原始地址重新加载
				 * 
				 * @param id
				 * @param throwable
				 */
				@Override
				public void onFailure(String id, Throwable throwable) {
					// Reloads with the unmodified imagePath, so a page whose suffixed variant
					// fails still tries the URL it was given.
					imageView.a(imagePath, 0);
				}
			});
			// Tap to retry 功能开关
			imageView.setTapToRetryEnabled(true);
			imageView.a(newPath, 0);
			return itemView;
		}
		
		
		@Override
		public int getItemPosition(Object object) {
			// Makes notifyDataSetChanged drop and rebuild every page instead of keeping existing
			// ones.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}
	}

	class ZoomDoubleClickListener implements View.OnClickListener {
		private static final int DOUBLE_TAP_DELAY = 350;
		/**
		 * True while no first tap is pending within the DOUBLE_TAP_DELAY window.
		 */
		boolean isZoomedOut = true;

		/**
		 * Counts first taps so a timer only acts for the tap that started it.
		 */
		private int tapCount = 0;

		private FrescoZoomImageView imageView;

		public ZoomDoubleClickListener(FrescoZoomImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public synchronized void onClick(View v) {
			// A first tap clears the flag and starts a thread that, after 350 ms with no second
			// tap, sets it back and calls onDoubleTapTimeout on that thread, not the UI thread; a
			// second tap inside the window sets the flag first, so the timer does nothing and
			// resetZoom runs instead.
			if (isZoomedOut) {
				isZoomedOut = false;
				final int tap = ++tapCount;

				new Thread() {
					public void run() {
						try {
							sleep(DOUBLE_TAP_DELAY);
							synchronized (ZoomDoubleClickListener.this) {
								if (!isZoomedOut && tap == tapCount) {
									isZoomedOut = true;
									onDoubleTapTimeout();
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
			} else {
				isZoomedOut = true;
				resetZoom();
			}
		}

		public void onDoubleTapTimeout() {

		}

		public void resetZoom() {
			// The listener is built with a non-null view in instantiateItem, but this check keeps
			// resetZoom harmless if given null.
			if (imageView != null) {
				imageView.e();
			}
		}
	}

}
