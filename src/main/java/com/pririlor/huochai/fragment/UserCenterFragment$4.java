/*
 * Builds the bitmap behind the user-center header and hands it to the fragment. It downloads
 * val$avatar and transforms it with access$3000. If that yields nothing, it decodes the bundled
 * bg_user drawable and passes it, with ll_my_usercenter_header, through access$3200. The result
 * goes into avatarBitmap, and avatarHandler is signalled to pick it up.
 */
package com.pririlor.huochai.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pririlor.huochai.R;
import com.pririlor.huochai.util.StringUtils;

class UserCenterFragment$4 implements Runnable {
	final /* synthetic */ UserCenterFragment this$0;
	final /* synthetic */ String val$avatar;

	UserCenterFragment$4(final UserCenterFragment usercenterfragment, final String s) {
		this.this$0 = usercenterfragment;
		this.val$avatar = s;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		// An empty avatar, a failed download or a null from access$3000 all leave bitmap null and
		// fall through to the background drawable.
		if (!StringUtils.isEmpty(this.val$avatar)) {
			final Bitmap downloadBitmap = this.this$0.downloadBitmap(this.val$avatar);
			if (downloadBitmap != null) {
				bitmap = UserCenterFragment.access$3000(this.this$0, downloadBitmap);
			}
		}
		if (bitmap == null) {
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 2 decodes at half width and half height, a quarter of the pixels.
			opts.inSampleSize = 2;
			// getResources needs an attached fragment. When the fragment is detached, avatarBitmap
			// is not touched.
			if (this.this$0.isAdded()) {
				final Bitmap decodeResource = BitmapFactory.decodeResource(this.this$0.getResources(), R.drawable.bg_user, opts);
				this.this$0.avatarBitmap = UserCenterFragment.access$3200(this.this$0, decodeResource, this.this$0.ll_my_usercenter_header);
				// Only the output of access$3200 is kept in avatarBitmap; the decoded drawable is
				// recycled right after.
				decodeResource.recycle();
			}
		} else {
			this.this$0.avatarBitmap = bitmap;
		}
		// Message 0 is sent on every path, even when avatarBitmap was not updated.
		this.this$0.avatarHandler.sendEmptyMessage(0);
	}
}
