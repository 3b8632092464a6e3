/*
 * Lets the user pick one image from a grid built from the "imageIds" argument list. Each cell
 * loads its image through UIHelper.loadQiniuImage with the "w100h100c" option. Tapping a cell
 * returns that id to the caller under "image_id" with RESULT_OK and finishes the top activity.
 * loadData does nothing, because all data comes from the arguments.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import java.util.List;

public class ImageSelectFragment extends BaseFragment {

    @InjectView(R.id.gridview) GridView mGridView;
    List<String> imageIds;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image_select, container, false);
        ButterKnife.inject(this, root);
        Bundle bd = getArguments();
        // Arguments holding an "imageIds" list are required, since the size() call below needs a
        // non-null list.
        imageIds = bd.getStringArrayList("imageIds");
        TLog.logInfoWithTag("ImageSelectFragment", "image_id count: " +imageIds.size());
        for (String id: imageIds) {
            TLog.logInfoWithTag("ImageSelectFragment", "image_id: " +id);
        }
        initViews(root);
        loadData();
        return root;
    }

    @Override
    public void initViews(View root) {
        ImageAdapter imageAdapter = new ImageAdapter();
        mGridView.setAdapter(imageAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen id is taken by grid position, because every item reports id 0.
                Intent retData = new Intent();
                retData.putExtra("image_id", imageIds.get(position));
                // The result is set on this fragment's activity, and then AppManager finishes its
                // top activity.
                getActivity().setResult(Activity.RESULT_OK, retData);
                AppManager.getInstance().finishTopActivity();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return imageIds.size();
        }

        @Override
        public Object getItem(int position) {
            return imageIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so only the position identifies a cell.
            return 0;
        }

        protected LayoutInflater getInflater(Context context) {
            // The inflater is looked up once from the first parent context and reused for later
            // cells.
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            return inflater;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Recycled views keep their ViewHolder in the tag; a view without one is replaced by a
            // freshly inflated cell.
            if (convertView != null && convertView.getTag() != null) {
                vh = (ViewHolder) convertView.getTag();
            } else {
                // Inflated with a null parent, so the inflater does not apply layout params from
                // the cell layout's root.
                convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_select_image, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            vh.image.setController(UIHelper.loadQiniuImage(imageIds.get(position),
                    "w100h100c"
            ));
            return convertView;
        }

        /**
         * Holds the image view that ButterKnife binds from each cell layout.
         */
        class ViewHolder {

            public ViewHolder(View item) {
                ButterKnife.inject(this, item);
            }

            @InjectView(R.id.image)
            public SimpleDraweeView image;

        }
    }
}
