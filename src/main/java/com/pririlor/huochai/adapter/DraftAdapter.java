/*
 * Lists locally saved drafts by title, each row with a delete button, and opens a draft for
 * editing by its position. getCellView reuses tagged convert views and shows "无标题" when the title
 * is empty. It wires each row's delete frame to a confirmation dialog. When the user confirms, the
 * draft is removed from DraftDatabase by its local id and then from the adapter's data. openDraft
 * passes the draft's local id to UIHelper, using the context field.
 */
package com.pririlor.huochai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Draft;
import com.pririlor.huochai.db.DraftDatabase;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.UIHelper;

/**
 * 草稿箱的Adapter
 */
public class DraftAdapter extends ListBaseAdapter<Draft> {
	/**
	 * Set in the constructor and replaced in every getCellView call, so dialogs and openDraft use
	 * the context of the list that last bound a row.
	 */
	Context context;
	private DraftDatabase draftDatabase;

	public DraftAdapter(Context context, DraftDatabase draftDatabase) {
		this.context = context;
		this.draftDatabase = draftDatabase;
	}

	public void deleteDraft(long localId) {
		this.draftDatabase.deleteDraft(localId);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getCellView(final int position, View convertView,
			ViewGroup parent) {
		// The confirm dialog built in the click listener reads this field, so it uses the context
		// of the current parent.
		context = parent.getContext();
		ViewHolder holder = null;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getInflater(parent.getContext()).inflate(
					R.layout.list_cell_draft, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// Kept final so that the click listener deletes this row's draft by its local_id.
		final Draft draft = dataList.get(position);
		String title = draft.getTitle();
		// A null or empty title is shown as "无标题" only; the stored draft is not changed.
		if (StringUtils.isEmpty(title)) {
			title = "无标题";
		}
		holder.cell_title.setText(title);
		// 设置删除草稿按钮监听
		holder.cell_delete_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelp.getConfirmDialog(context, "删除之后不可恢复，确定吗？",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The database row is deleted before the entry is dropped from the
								// adapter's list.
								DraftAdapter.this.deleteDraft(draft
										.getLocal_id());
								removeData(draft);
							}
						}).show();
			}
		});
		return convertView;
	}
	
	public boolean openDraft(int position) {
		// For a list of 3 drafts, position 3 returns false without opening anything, and position
		// 2 opens the last draft.
		if (position<this.dataList.size()) {
			Draft draft = this.getItemAt(position);
			UIHelper.openEditLocalDraft(context, draft.getLocal_id(), 0);
			return true;
		} else {
			return false;
		}
	}
	
	static class ViewHolder {
		@InjectView(R.id.cell_title)
		TextView cell_title;

		@InjectView(R.id.cell_delete_frame)
		LinearLayout cell_delete_frame;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
