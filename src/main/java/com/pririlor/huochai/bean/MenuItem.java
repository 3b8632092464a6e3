/*
 * Pairs a menu label with an OnMenuClickListener callback. The listener is null until setListener
 * is called, so code calling onClick needs a null check.
 */
package com.pririlor.huochai.bean;

public class MenuItem  extends Entity{
	private OnMenuClickListener listener;
	private String menuName;
	
    public OnMenuClickListener getListener() {
		return listener;
	}

	public void setListener(OnMenuClickListener listener) {
		this.listener = listener;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public interface OnMenuClickListener{
    	 /** 处理点击菜单事件 */
    	 void onClick(); 
    	}


}
