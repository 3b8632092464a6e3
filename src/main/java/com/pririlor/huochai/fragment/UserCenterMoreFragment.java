/*
 * Shows a user's upvote, downvote and friends counts and opens the matching list when a row is
 * tapped. onCreateView inflates the layout and binds views through ButterKnife, then reads the
 * counts and uid from the arguments. initViews writes those counts into the text views and
 * registers this fragment as the rows' click listener, and loadData is called last. The counts are
 * never fetched here; they show whatever the caller put in the arguments.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.util.UIHelper;

public class UserCenterMoreFragment extends BaseFragment {

    @InjectView(R.id.rl_more_ups)
    RelativeLayout rl_more_ups;
    @InjectView(R.id.rl_more_downs)
    RelativeLayout rl_more_downs;
    @InjectView(R.id.rl_more_friends)
    RelativeLayout rl_more_friends;

    @InjectView(R.id.tv_more_ups_count)
    TextView tv_more_ups_count;
    @InjectView(R.id.tv_more_friends_count)
    TextView tv_more_friends_count;
    @InjectView(R.id.tv_more_downs_count)
    TextView tv_more_downs_count;
    /**
     * The three counts and uid all default to 0 and are set only from the arguments.
     */
    private int upvoteNum=0;
    private int downvoteNum=0;
    private int friendsNum=0;
    private int uid=0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_usercenter_more;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        //获取参数
        Bundle bundle = getArguments();
        upvoteNum =bundle.getInt("upvote_num",0);
        downvoteNum  =bundle.getInt("downvote_num",0);
        friendsNum   =bundle.getInt("friends_num",0);
        uid   =bundle.getInt("uid",0);
        initViews(view);
        loadData();

        return view;
    }

    @Override
    public void initViews(View v) {
        tv_more_ups_count.setText(String.valueOf(upvoteNum));
        tv_more_downs_count.setText(String.valueOf(downvoteNum));
        tv_more_friends_count.setText(String.valueOf(friendsNum));
        // Passing this works only because BaseFragment is a View.OnClickListener. Every tap lands
        // in onClick below.
        rl_more_ups.setOnClickListener(this);
        rl_more_downs.setOnClickListener(this);
        rl_more_friends.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on views with other ids fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.rl_more_ups://赞
                // Both vote rows open the same screen for this uid: 1 selects upvotes and 0
                // selects downvotes.
                UIHelper.openUserUpvotes(getActivity(),uid,1);
                break;

            case R.id.rl_more_downs://踩
                UIHelper.openUserUpvotes(getActivity(),uid,0);
                break;
            case R.id.rl_more_friends://关注的人
                UIHelper.openFriends(getActivity(),uid);
                break;


        }
    }
}
