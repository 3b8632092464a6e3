/*
 * Keeps one static stack of activities per process that screens push onto and pop from, and
 * finishes activities from it in bulk: down to MainActivity, a set number of levels, by class, or
 * all of them before killing the process. The stack is created on the first pushActivity call.
 * finishActivity both removes an activity from the stack and finishes it, which is how the loops
 * shrink the stack.
 */
package com.pririlor.huochai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.util.TLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager{
	// Activity堆栈
	private static Stack<Activity> activityStack;

	private static AppManager instance;

	private static ArrayList<Activity> activityList;
	/**
	 * Only stored and returned here; nothing in this class checks it.
	 */
	private boolean exitEnabled = false;

	private AppManager(){
	}

	/**
	 * 单一实例
	 */
	public static AppManager getInstance(){
		if (instance == null){
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * add Activity 添加Activity到栈
	 */
	public void pushActivity(Activity at){
		if (activityStack == null){
			activityStack = new Stack<Activity>();
		}
		activityStack.add(at);
		
	}

	/**
	 *  若指定Activity位于栈顶则将其出栈
	 */
	public void popActivity(Activity at){
		// Compares by reference and pops only when at is on top; an activity lower down stays on
		// the stack.
		Activity cur = getTopActivity();
		if (cur == at){
			activityStack.pop();
		}
	}
	
	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity getTopActivity(){
		// Returns null for an empty stack, so callers in this class check isEmpty before calling
		// it.
		if (activityStack.isEmpty())
			return null;
		Activity activity = activityStack.lastElement();
		return activity;
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public void finishTopActivity(){
		if (!activityStack.isEmpty()){
			Activity activity = activityStack.lastElement();
			finishActivity(activity);
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null){
			activityStack.remove(activity);
			// The isFinishing check keeps an activity that is already closing from being finished
			// a second time.
			if (!activity.isFinishing()){
				activity.finish();
			}
		}
	}

	/**
	 * 返回指定数量的activity堆栈
	 */
	public void returnToMain(int activitycount) {
		// Example: with a stack of Main, A, B, C, calling returnToMain(2) finishes C and B and
		// leaves A on top. With A, B and a count of 5, the stack empties and a new MainActivity is
		// started.
		while ((activitycount > 0) && (!activityStack.isEmpty()) && !(getTopActivity() instanceof MainActivity)) {
			activitycount--;
			finishTopActivity();
		}
		
		//如果堆栈中已经没有MainActivity了，则从托管组件 中重新激活一个MainActivity
		if(activityStack.size() <=0){	
			Context context = AppContext.getInstance().getApplicationContext();
			Intent intent = new Intent(context,MainActivity.class);
			// The start uses the application context, not an activity, so NEW_TASK is needed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 结束栈顶的Activity，直到栈顶为MainActivity
	 */
	public void finishActivitiesToMain() {
		
		// Caps the loop at the starting stack size, so the loop runs at most that many times.
		int total_activity = activityStack.size();
		while (total_activity > 0 && (!activityStack.isEmpty()) && !(getTopActivity() instanceof MainActivity)) {
			total_activity--;
			finishActivity(activityStack.lastElement());
			TLog.logInfo("activitycount" + activityStack.size());
		}
	}

	/**
	 * 结束第一个指定类名的Activity
	 */
	public void finishActivityOfClass(Class<?> cls) {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()){
			Activity activity = it.next();
			// Matches the exact class, so subclasses don't count. The break right after
			// finishActivity stops the iterator from advancing over the changed stack.
			if (activity.getClass().equals(cls)){
				finishActivity(activity);
				break;
			}
		}
	}
	
	/**
	 * 结束堆栈中所有非空的Activity并清空堆栈
	 */
	public void finishAllActivities() {
		int size = activityStack.size();
		for (int i = 0; i < size; i++){
			Activity activity = activityStack.get(i);
			if (null != activity && !activity.isFinishing()){
				activity.finish();
			}
		}
		activityStack.clear();
	}
	
	/**
	 * 结束退出应用功能是否可用
	 */
	public void setExitEnabled(boolean enabled) {
		exitEnabled = enabled;
	}

	/**
	 * 退出当前应用功能是否可用
	 */
	public boolean isExitEnabled() {
		return exitEnabled;
	}

	/**
	 * 通过类名查找一个Activity
	 */
	public static Activity getActivityByClass(Class<?> clazz) {
		// Searches from the bottom, so the oldest match wins. Returns null before any push or when
		// no entry has exactly that class.
		if (activityStack != null){
			Iterator<Activity> it = activityStack.iterator();
			while (it.hasNext()) {
				Activity activity = it.next();
				if (activity.getClass().equals(clazz)){
					return activity;
				}
			}
		}
		return null;
	}
	
	/**
	 * 获得当前Activity
	 */
	public Activity getCurrentActivity() {
		Activity activity = getTopActivity();
		return activity;
	}

	/**
	 * 退出应用程序
	 */
	public void exitApp(Context context) {
		try {
			finishAllActivities();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
		}
	}

	
}
