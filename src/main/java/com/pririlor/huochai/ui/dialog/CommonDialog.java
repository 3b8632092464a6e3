/*
 * Builds a dialog around one inflated layout that has a header, a single content slot and up to
 * two buttons, with setters that fill the slot with a message, a list or any view. Every
 * constructor calls initDialogView, which inflates the layout and keeps references to its parts;
 * the setters then change those views, so they work before or after show(). Each content setter
 * goes through setCustomView, which empties the slot first, so only the last content set is
 * displayed. The button setters recompute the shared dividers from both buttons' visibility, and a
 * button given no listener dismisses the dialog.
 */
package com.pririlor.huochai.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.util.TDevice;

public class CommonDialog extends Dialog {

	/**
	 * Fallback for buttons given no listener; it dismisses whatever dialog it is handed, and the
	 * button handlers pass this dialog.
	 */
	protected DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);
	public DialogInterface.OnClickListener clickListener;
	protected FrameLayout contentContainer;
	protected DialogTitleView titleView;
	protected View dialogView;
	protected Button negativeButton;
	protected Button positiveButton;
	protected View buttonBarDivider;
	protected View buttonDivider;

	/**
	 * Field initializers run after the Dialog constructor returns and before initDialogView, so
	 * getContext() is usable here and padding is ready for setCustomView.
	 */
	private final int padding = (int) getContext().getResources().getDimension(R.dimen.global_dialog_padding);

	public CommonDialog(Context context, int theme) {
		super(context, theme);		
		initDialogView(context);
	}

	protected CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initDialogView(context);
	}

	public CommonDialog(Context context) {
		this(context, R.style.dialog_common);
	}

	@SuppressLint("InflateParams") @TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	protected void initDialogView(Context context){
		// Starts uncancelable, so outside touches do not close it; subclasses such as InputDialog
		// turn this back on.
		setCancelable(false);
		// Must come before any content is set, because requesting a window feature after content
		// is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
		titleView = (DialogTitleView) dialogView.findViewById(R.id.dialog_header);

		contentContainer = (FrameLayout) dialogView.findViewById(R.id.content_container);
		buttonBarDivider = dialogView.findViewById(R.id.button_bar_divider);
		buttonDivider = dialogView.findViewById(R.id.button_divder);
		positiveButton = (Button) dialogView.findViewById(R.id.positive_bt);
		negativeButton = (Button) dialogView.findViewById(R.id.negative_bt);

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		}

		// Goes to Dialog's own setContentView because this class's overrides refuse or redirect
		// content.
		super.setContentView(dialogView);
	}

	public TextView getTitleTextView() {
		// Returns the header's title TextView itself so callers can style it; setTitle still
		// decides whether the header is visible.
		return titleView.titleView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On tablets the window width is capped at TDevice.dpToPixel(360) when the screen is
		// wider; for example, a value of 720 on a 1200-wide screen sets the width to 720, while a
		// screen 720 or narrower keeps the theme's width.
		if (TDevice.isTablet()) {
			int sw = (int) TDevice.dpToPixel(360);
			if (sw < TDevice.getScreenWidth()) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.width = sw;
				getWindow().setAttributes(lp);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Dialog's back handling cancels only when the dialog is cancelable, and this dialog
		// starts uncancelable, so the explicit dismiss makes back always close it.
		super.onBackPressed();
		dismiss();
	}

	public void setCustomView(View view) {
		// Applies the global dialog padding on all four sides; the list and message setters pass 0
		// instead.
		setCustomView(view, padding);
	}

	/**
	 * Set a custom content view for the Dialog.
	 * If a message, list, or custom view is set on the dialog, the dialog
	 * will only ever show one
	 * @param view {@link View} that will be added to the dialog body.
	 * @param padding {@link Integer} padding for the view
	 */
	public void setCustomView(View view, int padding) {
		// Emptying the slot first keeps a single content view; padding is reset on every call, so
		// a later call with 0 undoes earlier padding.
		contentContainer.removeAllViews();
		contentContainer.setPadding(padding, padding, padding, padding);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentContainer.addView(view, lp);
	}

	/**
	 * Use {@link CommonDialog#setCustomView(View)}
	 */
	@Override
	public void setContentView(int layoutResID) {
		setCustomView(null);
	}

	/**
	 * Use {@link CommonDialog#setCustomView(View)}
	 */
	@Override
	public void setContentView(View view) {
		// Reaches the two-argument overload, which always throws, so content must go through
		// setCustomView.
		setContentView(null, null);
	}

	/**
	 * Use {@link CommonDialog#setCustomView(View)}
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		throw new Error("Dialog: User setContent (View view) instead!");
	}

	/**
	 * Set a list of items to be displayed in the dialog as the content, you will be notified of the
	 * selected item via the supplied listener.
	 *
	 * @param adapter the list to be displayed in the dialog
	 * @param onItemClickListener
	 */
	public void setAdapterItems(BaseAdapter adapter,
			AdapterView.OnItemClickListener onItemClickListener) {
		// The list wraps its height and has no dividers because DialogAdapter draws its own; zero
		// padding lets rows reach the dialog edges.
		ListView lv = new ListView(dialogView.getContext());
		lv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lv.setDivider(null);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(onItemClickListener);
		setCustomView(lv, 0);
	}
	
	public void setItems(CharSequence[] items, AdapterView.OnItemClickListener onItemClickListener) {
		ListView lv = new ListView(dialogView.getContext());
		lv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// The one-argument DialogAdapter keeps selectedIndex 0 with radios shown, so the first
		// item appears checked.
		DialogAdapter adapter = new DialogAdapter(items);
		
		lv.setDivider(null);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(onItemClickListener);
		setCustomView(lv, 0);
	}
	
	public void setItemsWithoutRadio(CharSequence[] items, AdapterView.OnItemClickListener onItemClickListener) {
		ListView lv = new ListView(dialogView.getContext());
		lv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		DialogAdapter adapter = new DialogAdapter(items);
		// Radio visibility is read in getView, so it is switched off before the adapter is
		// attached.
		adapter.setShowRadio(false);
		
		lv.setDivider(null);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(onItemClickListener);
		setCustomView(lv, 0);
	}
	/**
	 * Set a list with a single choice item.
	 *
	 * @param items the list to be displayed in the dialog
	 * @param checkedItem the index of the item to be checked.
	 * @param onItemClickListener the listener which will be called when the user clicks one of the options
	 */
	public void setSingleChoiceItems(CharSequence[] items, int checkedItem, AdapterView.OnItemClickListener onItemClickListener) {
		ListView lv = new ListView(dialogView.getContext());
		// A transparent cache color hint turns off the solid-color scrolling cache, so rows keep
		// the dialog background while scrolling.
		lv.setCacheColorHint(0);
		lv.setDivider(null);
		lv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// checkedItem is not range-checked; a value outside 0 to items.length-1 simply leaves
		// every radio unchecked.
		lv.setAdapter(new DialogAdapter(items, checkedItem));
		lv.setOnItemClickListener(onItemClickListener);
		setCustomView(lv, 0);
	}

	/**
	 * Set the main content message of the dialog
	 *
	 * @param messageRes a string resource containing the message to be displayed
	 */
	public void setMessage(int messageRes) {
		// The resource string is parsed as HTML, so tags in it are rendered and literal angle
		// brackets or ampersands must be escaped.
		setMessageHtml(getContext().getResources().getString(messageRes));
	}

	/**
	 * Set the main content message of the dialog. Note: If a custom view or list is set on this
	 * dialog then the message will be hidden
	 * @param message
	 */
	public void setMessageText(Spanned message) {
		// The text sits in a ScrollView so long messages scroll; padding goes on the TextView and
		// the slot padding is 0, so the scroll area reaches the dialog edges.
		ScrollView scroller = new ScrollView(getContext());
		ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scroller.setLayoutParams(lp);

		TextView textView = new TextView(getContext());
		textView.setTextAppearance(getContext(), R.style.dialog_pinterest_text);
		textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setPadding(padding, padding, padding, padding);
		// Line height is 1.3 times the font's normal spacing, with no extra added.
		textView.setLineSpacing(0, 1.3f);
		textView.setText(message);
		textView.setTextColor(getContext().getResources().getColor(R.color.black));
		scroller.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setCustomView(scroller, 0);
	}

	public void setMessageHtml(String message) {
		setMessageText(Html.fromHtml(message));
	}

	/**
	 * Show the negative button with its text taken from a string resource
	 *
	 * @param negativeText A string resource which will be used as the button text
	 * @param onNegativeListener
	 */
	public void setNegativeButton(int negativeText, DialogInterface.OnClickListener onNegativeListener) {
		setNegativeButton(getContext().getString(negativeText), onNegativeListener);
	}

	/**
	 * Show the negative button with the given text and a listener for when the user presses
	 * the negative button; an empty text hides it
	 *
	 * @param negativeText The text to be used for the button
	 * @param onNegativeListener A listener to be called when the user presses the button
	 */
	public void setNegativeButton(String negativeText, final DialogInterface.OnClickListener onNegativeListener) {
		// Null or empty text hides this button and the divider between the buttons.
		if (!TextUtils.isEmpty(negativeText)) {
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both buttons report which as 0, so a listener shared by both cannot tell
					// them apart through that argument.
					if(onNegativeListener != null)
						onNegativeListener.onClick(CommonDialog.this, 0);
					else
						dismissListener.onClick(CommonDialog.this, 0);
				}
			});
			negativeButton.setVisibility(View.VISIBLE);
			// The divider between buttons shows only when both are visible; if the positive button
			// is set later, setPositiveButton turns it on.
			if(positiveButton.getVisibility() == View.VISIBLE) {
				buttonDivider.setVisibility(View.VISIBLE);
			}
		} else {
			negativeButton.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.GONE);
		}
		// The bar divider follows the two buttons: with only a negative button it shows, and with
		// both cleared it hides.
		if(positiveButton.getVisibility() == View.VISIBLE || negativeButton.getVisibility() == View.VISIBLE) {
			buttonBarDivider.setVisibility(View.VISIBLE);
		} else {
			buttonBarDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Show the positive button with its text taken from a string resource
	 *
	 * @param positiveText A string resource which will be used as the button text
	 * @param onPositiveListener
	 */
	public void setPositiveButton(int positiveText, DialogInterface.OnClickListener onPositiveListener) {
		setPositiveButton(getContext().getString(positiveText), onPositiveListener);
	}

	/**
	 * Show the positive button with the given text and a listener for when the user presses
	 * the positive button; an empty text hides it
	 *
	 * @param positiveText The text to be used for the button
	 * @param onPositiveListener A listener to be called when the user presses the button
	 */
	public void setPositiveButton(String positiveText, final DialogInterface.OnClickListener onPositiveListener) {
		// Mirrors setNegativeButton; clearing either button also hides the divider between them
		// even if the other stays visible.
		if (!TextUtils.isEmpty(positiveText)) {
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onPositiveListener != null)
						onPositiveListener.onClick(CommonDialog.this, 0);
					else
						dismissListener.onClick(CommonDialog.this, 0);
				}
			});
			positiveButton.setVisibility(View.VISIBLE);
			if(negativeButton.getVisibility() == View.VISIBLE) {
				buttonDivider.setVisibility(View.VISIBLE);
			}
		} else {
			positiveButton.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.GONE);
		}
		if(positiveButton.getVisibility() == View.VISIBLE || negativeButton.getVisibility() == View.VISIBLE) {
			buttonBarDivider.setVisibility(View.VISIBLE);
		} else {
			buttonBarDivider.setVisibility(View.GONE);
		}

	}

	public void setSubtitle(int subtitle) {
		setSubtitle(getContext().getResources().getString(subtitle));
	}

	public void setSubtitle(CharSequence subtitle) {
		// Null or empty text hides only the subtitle line and leaves the title in place.
		if (subtitle != null && subtitle.length() > 0) {
			titleView.subtitleView.setText(subtitle);
			titleView.subtitleView.setVisibility(View.VISIBLE);
		} else {
			titleView.subtitleView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(int title) {
		setTitle(getContext().getResources().getString(title));
	}

	@Override
	public void setTitle(CharSequence title) {
		// A null or empty title hides the whole header view, including its subtitle and buttons.
		if (title != null && title.length() > 0) {
			titleView.titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

}
