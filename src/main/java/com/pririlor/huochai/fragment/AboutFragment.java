/*
 * Shows a screen with a single text view filled with fixed description text. onCreateView inflates
 * the layout, binds mDescription, calls the one-argument onViewCreated hook, and then sets the
 * text. onResume and onPause pass the same screen name to MobclickAgent.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.BaseFragment;

public class AboutFragment extends BaseFragment {

    @InjectView(R.id.tv_about_description)
    TextView mDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        // Binding must happen before initDescription runs; otherwise mDescription is still null
        // when setText is called.
        ButterKnife.inject(this,rootView);
        onViewCreated(rootView);
        initDescription();
        return rootView;
    }

    /**
     * This one-argument method does not override the framework's two-argument onViewCreated, and
     * it is currently empty.
     */
    public void onViewCreated(View view){
        
    }

    public void initDescription(){
        mDescription.setText("什么是火柴");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same name string as onPause.
        MobclickAgent.a("AboutFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b("AboutFragment");
    }
}
