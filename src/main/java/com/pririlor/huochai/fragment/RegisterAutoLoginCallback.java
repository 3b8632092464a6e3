/*
 * Gets the result of the automatic login after a phone registration: the loading indicator closes
 * either way, and only a successful login shows a toast, opens interest selection and returns to
 * main.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.util.UIHelper;

class RegisterAutoLoginCallback implements UIHelper.BoolCallback {
	
	final RegisterResponseHandler outer;
	
	RegisterAutoLoginCallback(final RegisterResponseHandler o)
	{
		super();
		outer=o;
	}
	
	@Override
    public void onResult(boolean success) {
        outer.fragment.dismissLoading();
        if (success) {
            AppContext.getInstance().showToast("登录成功");
            UIHelper.openSelectInterest(outer.fragment.getActivity());
            AppManager.getInstance().returnToMain(3);
        }
    }
	
}
