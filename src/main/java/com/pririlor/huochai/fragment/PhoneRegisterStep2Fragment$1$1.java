package com.pririlor.huochai.fragment;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.util.UIHelper;

class PhoneRegisterStep2Fragment$1$1 implements UIHelper.BoolCallback {
	
	final PhoneRegisterStep2Fragment$1 outer;
	
	PhoneRegisterStep2Fragment$1$1(final PhoneRegisterStep2Fragment$1 o)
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
