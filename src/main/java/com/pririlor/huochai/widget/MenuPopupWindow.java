/*
 * "More" menu of the article page: a popup list of MenuItem rows (MenuListAdapter), each row
 * running its item's action. The popup keeps the caller's item list; refreshMenu (or refresh)
 * shows the list again after items were added, removed or renamed.
 */
package com.pririlor.huochai.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pririlor.huochai.adapter.MenuListAdapter;
import com.pririlor.huochai.bean.MenuItem;

import java.util.ArrayList;

public class MenuPopupWindow extends PopupWindow {

    private final ArrayList<MenuItem> items;
    private final MenuListAdapter adapter;

    public MenuPopupWindow(Activity activity, ArrayList<MenuItem> items) {
        super(activity);
        this.items = items;
        adapter = new MenuListAdapter(activity);
        adapter.setItems(items);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                activity.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void refreshMenu() {
        adapter.setItems(items);
    }
}
