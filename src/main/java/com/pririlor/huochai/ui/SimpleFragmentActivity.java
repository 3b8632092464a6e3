/*
 * Page host for UIHelper.openFragmentPage*: a SimpleBackActivity with the action bar on, whose
 * title a hosted fragment may replace (VoteFragment sets its own).
 */
package com.pririlor.huochai.ui;

public class SimpleFragmentActivity extends SimpleBackActivity {
}
