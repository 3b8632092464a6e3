/*
 * Builds a report dialog that shows the reported link, a reason picker filled from the
 * report_reason string array and a free-text box. getReport reads the current reason text and the
 * typed content into a Report, together with the link and id given at construction.
 */
package com.pririlor.huochai.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Report;
import com.pririlor.huochai.ui.dialog.CommonDialog;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.TDevice;

/**
 * 举报弹出框
 * 
 */
public class ReportDialog extends CommonDialog implements
		View.OnClickListener {

	private static final int MAX_CONTENT_LENGTH = 250;
	TextView reasonView;
	private TextView linkView;
	private EditText contentEdit;
	String[] reasons;
	AlertDialog reasonDialog = null;
	private String link;
	/**
	 * Copied unchanged into every Report built by getReport.
	 */
	private int reportId;

	public ReportDialog(Context context, String link, int reportId) {
		this(context, R.style.dialog_common, link, reportId);
	}

	/**
	 * The link must be stored before initView, because initView puts it into the link view.
	 */
	private ReportDialog(Context context, int theme, String link, int reportId) {
		super(context, theme);
		this.link = link;
		this.reportId = reportId;
		initView(context);
	}

	private ReportDialog(Context context,
			boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		reasons = getContext().getResources()
				.getStringArray(R.array.report_reason);

		View view = getLayoutInflater().inflate(R.layout.dialog_report, null);
		reasonView = (TextView) view.findViewById(R.id.tv_reason);
		reasonView.setOnClickListener(this);
		// The first reason is the default, so the report_reason array must not be empty.
		reasonView.setText(reasons[0]);

		linkView = (TextView)view.findViewById(R.id.tv_link);
		linkView.setText(link);

		contentEdit = (EditText) view.findViewById(R.id.et_content);

		super.setCustomView(view, 0);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.tv_reason) {
			showReasonDialog();
		}
	}

	private void showReasonDialog() {

		// Finds the index of the shown reason so the picker opens with it checked; if no entry
		// matches, index 0 is used.
		int now = 0;
		String reason = reasonView.getText().toString();
		for (int i = 0; i < reasons.length; i++) {
			if (reasons[i].equals(reason)) {
				now = i;
				break;
			}
		}

		reasonDialog = DialogHelp.createSingleChoiceBuilder(this.getContext(),
				"举报原因", reasons, now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes reasons; only the displayed text changes, and getReport
						// later reads it back from the view.
						reasonView.setText(reasons[which]);
					}
				}).show();
	}

	/**
	 * 获取举报信息
	 * 
	 */
	public Report getReport() {
		// Reads the current text each time it is called and hides the soft keyboard.
		String content = contentEdit.getText().toString();
		TDevice.hideSoftKeyboard(contentEdit);

		Report report = new Report();
		report.setReportId(reportId);
		report.setLinkAddress(this.link);
		report.setReason(reasonView.getText().toString());
		report.setOtherReason(content);
		return report;
	}

}
