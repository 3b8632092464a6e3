/*
 * Builds one row per recommended group, binding the avatar, title, a member and post count line,
 * and the theme colours, and lets the user join from the row. The join area's selected state
 * mirrors join_status: 0 shows as selected and a tap only toasts, while 1 or -2 makes a tap join.
 * Public groups join at once, and private ones first ask for a reason through InputDialog. Both
 * paths mark the group joined and select the view before requestJoinGroup calls HuochaiApi, whose
 * failure callback rolls both back.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.LinearLayoutBaseAdapter;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.ui.dialog.InputDialog;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 推荐小组
 * 
 */
public class HomeGroupAdapter extends
		LinearLayoutBaseAdapter<Group> {
	Context context;

	public HomeGroupAdapter(Context context, List<Group> data) {
		super(context, data);
		this.context = context;
	}

	@Override
	public View createItemView(int position) {
		final Group group = getItem(position);
		View view = getInflater().inflate(
				R.layout.item_recommend_group, null);
		// Final because the join listener and requestJoinGroup read and change its selected state
		// after this method has returned.
		final ViewHolder holder = new ViewHolder(view);
		//layout
		holder.rlItemRecommendLayout.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
		//0为已加入，1或-2为未加入
		if(group.getJoin_status()==0){
			// Already joined: the area starts selected, and a tap only records an analytics event
			// and shows a toast.
			holder.rlItemRecommendLayout.setSelected(true);
			holder.rlItemRecommendLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(v.getContext(), "view_recommend_group_in_home");
					AppContext.getInstance().showToast(R.string.group_has_join_str);
					
				}
			});
		}else if (group.getJoin_status()==1||group.getJoin_status()==-2) {
			// Status 1 or -2 starts unselected; any status other than 0, 1 or -2 gets neither a
			// selected state nor a listener.
			holder.rlItemRecommendLayout.setSelected(false);
			holder.rlItemRecommendLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The branch was chosen at bind time, so selection is checked again here:
					// after a join the area stays selected and further taps only toast until a
					// failed request clears it.
					if(holder.rlItemRecommendLayout.isSelected()){
						AppContext.getInstance().showToast("已操作");
					}else{
						
						MobclickAgent.onEvent(v.getContext(), "follow_group_in_home");
						
						if(group.getIs_private()){//私有群
							//请求加入群
							final InputDialog dialog = new InputDialog(context,"");
							dialog.setTitle("请输入申请理由");
							dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									String msg = dialog.getInputText();
									// An empty reason leaves the dialog open and changes nothing,
									// so the user can type again.
									if(StringUtils.isEmpty(msg)){
										AppContext.getInstance().showToast("申请理由必须提供");
									}else{
										//加入群
										group.setJoin_status(0);
										// Status and view switch to joined before the server
										// answers, so a second tap is ignored; requestJoinGroup
										// undoes both on failure.
										holder.rlItemRecommendLayout.setSelected(true);
										//传给服务器
										HuochaiApi.sendStats("follow_group", "in_home", "group_id", ""+group.getId());
										
										MobclickAgent.onEvent(context, "add_private_group_home");
										//请求加入群
										requestJoinGroup(group, holder, msg);
										dialog.dismiss();
									}
								}
							});
							dialog.show();
						}else{//公开群
							//加入群
							group.setJoin_status(0);
							// Same early switch as the private path, but no reason is asked for
							// and an empty message is sent.
							holder.rlItemRecommendLayout.setSelected(true);
							//传给服务器
							HuochaiApi.sendStats("follow_group", "in_home", "group_id", ""+group.getId());
							MobclickAgent.onEvent(context, "add_group_home");
							//加入群
							requestJoinGroup(group, holder,"");
						}

					}
				}
			});
		}
		
		
		
		// 头像
		holder.fivItemRecommendGroup.a(group.getAvatarUrl(),R.drawable.icon_img_loading_square);
		// 标题
		holder.tvItemGroupTitle.setTextColor(context.getResources().getColor(
				ThemeSwitchUtils.getHeaderColorRes()));
		holder.tvItemGroupTitle.setText(group.getTitle());

		// The info line formats the member count and then the post count into the
		// home_recommend_group_info_str pattern, so 120 members and 35 posts are passed in that
		// order.
		holder.tvItemGroupInfo.setTextColor(context.getResources().getColor(
				ThemeSwitchUtils.getContentColorRes()));
		// 信息
		holder.tvItemGroupInfo.setText(String.format(context.getString(R.string.home_recommend_group_info_str),group.getUser_num(),group.getPost_num()));
		
		//设置背景
		holder.llItemRecommendGroup.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
		//跳转小组
		holder.llItemRecommendGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This area opens the group whatever its join status, separately from the join
				// area above.
				UIHelper.openGroup(context, group.getId());
			}
		});
		return view;
	}
	
	/**
	 * Sends the join request with msg as the reason. On success it adds one to the app-wide group
	 * count and picks the toast by privacy. On failure it shows an error, unselects the view and
	 * sets status -2, so the row accepts a new tap.
	 */
	protected void requestJoinGroup(final Group group , final ViewHolder holder,String msg) {
		// 加入小组！
		HuochaiApi.followGroup(group.getId(), msg,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				
				
				AppContext.getInstance().addGroupNum(1);
				if(group.getIs_private()){
					AppContext.getInstance().showToast("申请发送成功");
				}else{
					AppContext.getInstance().showToast(
							R.string.tip_join_group_success);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				AppContext.getInstance().showToast(
						R.string.tip_join_group_failed);
				try {
					//恢复界面
					holder.rlItemRecommendLayout.setSelected(false);
					group.setJoin_status(-2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Holds the row's views; the constructor fills every annotated field through
	 * ButterKnife.inject.
	 */
	class ViewHolder {
		@InjectView(R.id.rl_item_recommend_layout)
		RelativeLayout rlItemRecommendLayout;
		@InjectView(R.id.fiv_item_recommend_group)
		FrescoImageView fivItemRecommendGroup;
		@InjectView(R.id.tv_item_group_title)
		TextView tvItemGroupTitle;
		@InjectView(R.id.tv_item_group_info)
		TextView tvItemGroupInfo;
		@InjectView(R.id.ll_item_recommend_group)
		LinearLayout llItemRecommendGroup;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
