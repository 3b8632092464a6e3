/*
 * Pages of the emoji keyboard of the comment (and chat) input bar: every page shows up to 20
 * emojis and a delete key in a 7-column grid. A tapped emoji goes into the input bar's text box
 * (R.id.emoji_titile_input); the delete key removes the character before the cursor.
 */
package com.pririlor.huochai.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.pririlor.huochai.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerAdapter extends FragmentStatePagerAdapter {

    static final int EMOJIS_PER_PAGE = 20;

    public EmojiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        int total = DisplayRules.getAllByType(0).size();
        return (total + EMOJIS_PER_PAGE - 1) / EMOJIS_PER_PAGE;
    }

    @Override
    public Fragment getItem(int position) {
        EmojiPageFragment page = new EmojiPageFragment();
        Bundle args = new Bundle();
        args.putInt("page", position);
        page.setArguments(args);
        return page;
    }

    public static class EmojiPageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int page = getArguments().getInt("page");
            List<Emojicon> all = DisplayRules.getAllByType(0);
            int from = page * EMOJIS_PER_PAGE;
            int to = Math.min(from + EMOJIS_PER_PAGE, all.size());
            final List<Emojicon> emojis = new ArrayList<Emojicon>(all.subList(from, to));
            // The last cell, holding no emoji, is the delete key.
            emojis.add(null);
            GridView grid = new GridView(getActivity());
            grid.setNumColumns(7);
            grid.setAdapter(new EmojiGridAdapter(getActivity(), emojis));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    View input = getActivity() == null ? null : getActivity().findViewById(R.id.emoji_titile_input);
                    if (!(input instanceof EditText)) {
                        return;
                    }
                    Emojicon emojicon = emojis.get(position);
                    if (emojicon == null) {
                        InputHelper.backspace((EditText) input);
                    } else {
                        InputHelper.input((EditText) input, emojicon);
                    }
                }
            });
            return grid;
        }
    }
}
