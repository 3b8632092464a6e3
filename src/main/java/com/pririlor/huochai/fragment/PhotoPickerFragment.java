/*
 * Runs a photo picker screen. It loads photo directories into a shared list and shows the current
 * directory's photos in a three-column staggered grid. A popup list switches directories, and the
 * chosen file paths go back to the hosting activity as a result. With a maximum of one, the first
 * tapped photo is returned at once; otherwise a tap opens a full-screen pager, and both the pager
 * checkbox and the grid's check callback enforce maxCount while keeping the two done buttons' text
 * and clickability in step. A camera cell starts a capture with request code 1, and the returned
 * image is inserted at the front of the first directory.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.PhotoGridAdapter;
import com.pririlor.huochai.adapter.PopupDirectoryListAdapter;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.Photo;
import com.pririlor.huochai.bean.PhotoDirectory;
import com.pririlor.huochai.interf.OnItemCheckListener;
import com.pririlor.huochai.interf.OnPhotoClickListener;
import com.pririlor.huochai.util.ImageCaptureManager;
import com.pririlor.huochai.util.MediaStoreHelper;
import com.pririlor.huochai.widget.MatrixImageView;
import com.pririlor.huochai.widget.PhotoViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own checkbox and single-tap listener, and onClick handles every view registered
 * with setOnClickListener(this).
 */
public class PhotoPickerFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, MatrixImageView.OnSingleTapListener {
    @InjectView(R.id.ll_photo_grid)
    LinearLayout llPhotoGrid;
    @InjectView(R.id.rv_photos)
    RecyclerView recyclerView;
    @InjectView(R.id.button)
    Button btSwitchDirectory;
    @InjectView(R.id.photo_picker_back)
    ImageView photo_picker_back;
    @InjectView(R.id.photo_picker_finish)
    Button photo_picker_finish;
    @InjectView(R.id.pager_container)
    FrameLayout pagerContainer;
    @InjectView(R.id.albumviewpager)
    PhotoViewPager viewpager;
    @InjectView(R.id.header_bar_photo_count)
    TextView mCountView;
    @InjectView(R.id.header_bar_photo_back)
    ImageView mBackView;
    @InjectView(R.id.album_item_header_bar)
    RelativeLayout headerBar;
    @InjectView(R.id.checkbox)
    CheckBox checkBox;
    @InjectView(R.id.header_finish)
    Button headerFinish;

    /**
     * Argument key for the selection limit; when the key is absent the limit becomes 9.
     */
    public static final String PHOTO_PICKER_MAX_COUNT_KEY = "PHOTO_PICKER_MAX_COUNT";
    /**
     * Result extra key for the selected paths, used by both the single-pick path and the done
     * buttons.
     */
    public static final String SELECTED_PHOTOS_KEY = "SELECTED_PHOTOS";

    /**
     * Upper bound on selected photos. A value of 1 means single-pick mode: the done button is
     * hidden and a tap returns at once. This initializer is overwritten from the arguments.
     */
    int maxCount = 1;

    /**
     * The same list instance is held by both adapters and the loader callback. It is cleared and
     * refilled, never replaced, so the adapters keep seeing current data.
     */
    List<PhotoDirectory> photoDirectories;
    PhotoGridAdapter photoAdapter;
    PopupDirectoryListAdapter directoryAdapter;
    ListView directoryListView;
    /**
     * Built once in initViews and reused while this field stays non-null.
     */
    PopupWindow directoryPopup;
    /**
     * Keeps the path of the pending camera capture from the start of the capture until its result
     * is handled.
     */
    ImageCaptureManager imageCaptureManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        View rootView = inflater.inflate(R.layout.fragment_photo_picker, container, false);
        // Binding must come before initViews, which uses the injected views right away.
        ButterKnife.inject(this, rootView);

        Bundle bundle = getArguments();
        // A missing argument gives a limit of 9.
        maxCount = bundle.getInt(PHOTO_PICKER_MAX_COUNT_KEY, 9);

        initViews(rootView);
        loadData();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view setup; initViews hands this instance to both adapters.
        photoDirectories = new ArrayList<>();
        imageCaptureManager = new ImageCaptureManager(getActivity());

        Bundle mediaStoreArgs = new Bundle();
        // The callback uses photoAdapter and directoryAdapter, so it must not fire before
        // initViews has created them.
        MediaStoreHelper.loadPhotoDirectories(getActivity(), mediaStoreArgs, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<PhotoDirectory> directories) {
                // Refilled in place rather than reassigned, so both adapters that hold this list
                // see the new directories.
                photoDirectories.clear();
                photoDirectories.addAll(directories);
                photoAdapter.notifyDataSetChanged();
                directoryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initViews(final View view) {
        // Starts with zero selected; for maxCount 9, getDoneText(0) formats 0 and 9.
        photo_picker_finish.setText(getDoneText(0));
        photo_picker_back.setOnClickListener(this);
        if (maxCount == 1) {
            photo_picker_finish.setVisibility(View.GONE);
        } else {
            photo_picker_finish.setOnClickListener(this);
            // Stays unclickable until something is selected; the check callbacks below toggle this
            // flag.
            photo_picker_finish.setClickable(false);
        }
        mBackView.setOnClickListener(this);
        headerFinish.setOnClickListener(this);
        headerFinish.setClickable(false);
        checkBox.setOnCheckedChangeListener(this);

        if (maxCount == 1) {
            // The three-argument constructor is used only in single-pick mode.
            photoAdapter = new PhotoGridAdapter(getActivity(), photoDirectories, true);
        } else {
            photoAdapter = new PhotoGridAdapter(getActivity(), photoDirectories);
        }
        directoryAdapter = new PopupDirectoryListAdapter(getActivity(), photoDirectories);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_photos);

        // Three columns scrolling vertically, with a gap strategy that lets items move between
        // spans.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(photoAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        btSwitchDirectory = (Button) view.findViewById(R.id.button);

        if (directoryPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View listContainer = inflater.inflate(R.layout.popupwindow_list, null, false);

            directoryListView = (ListView) listContainer.findViewById(R.id.lv_popupwindow_list);
            directoryListView.setAdapter(directoryAdapter);
            directoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup row position is used directly as the directory index and as the
                    // grid's current index. This holds because both adapters share
                    // photoDirectories.
                    directoryPopup.dismiss();

                    PhotoDirectory directory = photoDirectories.get(position);
                    btSwitchDirectory.setText(directory.getName());

                    photoAdapter.setCurrentIndex(position);
                    photoAdapter.notifyDataSetChanged();
                }
            });

            directoryPopup = new PopupWindow(listContainer, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            directoryPopup.setAnimationStyle(R.style.Animation_AppCompat_DropDownUp);
            directoryPopup.setFocusable(true);
            directoryPopup.setOutsideTouchable(true);
            directoryPopup.setBackgroundDrawable(new BitmapDrawable());
        }

        photoAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onPhotoClick(View v, int position) {
                // Grid positions are one ahead of the photo list, so grid position 3 selects photo
                // index 2.
                position--;
                if (maxCount == 1) {
                    // Single pick adds the tapped photo to the selection and returns the result
                    // immediately.
                    photoAdapter.getSelectedPhotos().add(photoAdapter.getCurrentPhotos().get(position));
                    ArrayList<String> selectedPhotos = getSelectedPhotoPaths();
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(SELECTED_PHOTOS_KEY, selectedPhotos);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    showPhotoPager(position);
                }
            }
        });

        photoAdapter.setOnCameraClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Request code 1 is the one checked when the capture result comes back. If
                    // building the intent throws IOException, the error is printed and no capture
                    // starts.
                    Intent intent = imageCaptureManager.createCaptureIntent();
                    startActivityForResult(intent, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


        btSwitchDirectory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (directoryPopup.isShowing())
                    directoryPopup.dismiss();
                else if (!getActivity().isFinishing()) {
                    // Each row is built and measured unconstrained, and its natural height is
                    // added to the total.
                    int totalHeight = 0;
                    for (int i = 0; i < directoryAdapter.getCount(); i++) {
                        View listItem = directoryAdapter.getView(i, null, directoryListView);
                        if (listItem != null) {
                            listItem.measure(0, 0);
                            totalHeight += listItem.getMeasuredHeight();
                        }
                    }

                    // n rows have n-1 dividers. For example, 4 rows of 100px with 2px dividers
                    // give 400 + 3*2 = 406.
                    int popupHeight = totalHeight + (directoryListView.getDividerHeight() * (directoryAdapter.getCount() - 1));

                    // limit the popup to 80% of the root view's height
                    if (popupHeight > Math.round(view.getHeight() * 0.8f)) {
                        // Here view is initViews' root view parameter, not the clicked button.
                        // With a 600px root the cap is 480, so a height of 406 is kept.
                        directoryPopup.setHeight(Math.round(view.getHeight() * 0.8f));
                    } else {
                        directoryPopup.setHeight(popupHeight);
                    }

                    toggleDirectoryPopup(btSwitchDirectory);
                }
            }
        });

        // Returns false with a toast when the toggle would push the count past maxCount. Otherwise
        // it updates the grid's done button and returns true.
        photoAdapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount) {
                // selected count after this toggle
                int total;
                // isCheck true means the toggle removes one selection. For example, with maxCount
                // 9, 9 selected and isCheck false, the total is 10 and the toggle is refused.
                if (isCheck) {
                    total = selectedItemCount - 1;
                } else {
                    total = selectedItemCount + 1;
                }
                if (total > maxCount) {
                    AppContext.showToast(getString(R.string.over_max_count_tips, maxCount));
                    return false;
                }
                // Clickability follows whether the new total is above zero.
                if (!photo_picker_finish.isClickable() && total > 0) {
                    photo_picker_finish.setClickable(true);
                }
                if (photo_picker_finish.isClickable() && total == 0) {
                    photo_picker_finish.setClickable(false);
                }
                photo_picker_finish.setText(getDoneText(total));
                return true;
            }
        });
        viewpager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Only d_ has a body: for a page position it updates the counter text and rebinds the checkbox
     * to that photo and its selected state.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            if (viewpager.getAdapter() != null) {
                // For example, position 2 of 10 pages shows 3/10.
                String totalText = (position + 1) + "/" + viewpager.getAdapter().getCount();
                mCountView.setText(totalText);
                // The tag must be set before setChecked, because onCheckedChanged reads the photo
                // from the tag.
                checkBox.setTag(photoAdapter.getCurrentPhotos().get(position));
                checkBox.setChecked(photoAdapter.isPhotoSelected(photoAdapter.getCurrentPhotos().get(position)));
            } else {
                mCountView.setText("0/0");
            }
        }
    };

    /**
     * Single-pick mode gets the plain done string; otherwise the string is formatted with the
     * count and the limit, such as 2 and 9.
     */
    private String getDoneText(int count) {
        String text;
        if (maxCount == 1) {
            text = getString(R.string.done);
        } else {
            text = getString(R.string.done_with_count, count, maxCount);
        }
        return text;
    }

    /**
     * Places the popup so its bottom edge sits at the anchor's top. For example, an anchor at
     * screen y 1700 with height 406 shows at y 1294. The height must be set beforehand, as the
     * switch button handler does.
     */
    private void toggleDirectoryPopup(View anchor) {
        if (anchor != null && directoryPopup != null) {
            if (directoryPopup.isShowing()) {
                directoryPopup.dismiss();
            } else {
                int[] loc = new int[2];
                anchor.getLocationOnScreen(loc);
                directoryPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, loc[1] - directoryPopup.getHeight());
            }
        }
    }

    /**
     * Swaps the grid for a pager over the current directory's paths, opens it at the tapped photo
     * and plays a scale-and-fade in. position indexes getCurrentPhotos and getCurrentPaths alike.
     */
    public void showPhotoPager(int position) {
        pagerContainer.setVisibility(View.VISIBLE);
        llPhotoGrid.setVisibility(View.GONE);
        List<String> paths = photoAdapter.getCurrentPaths();
        PhotoViewPager.PhotoPagerAdapter adapter = viewpager.new PhotoPagerAdapter(paths);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(position);
        String totalText = (position + 1) + "/" + paths.size();
        mCountView.setText(totalText);
        headerFinish.setText(getDoneText(photoAdapter.getSelectedCount()));
        headerFinish.setClickable(photoAdapter.getSelectedCount() > 0);
        // Only position 0 sets the checkbox tag and state here; for other positions this method
        // leaves them unchanged.
        if (position == 0) {
            checkBox.setTag(photoAdapter.getCurrentPhotos().get(position));
            checkBox.setChecked(photoAdapter.isPhotoSelected(photoAdapter.getCurrentPhotos().get(position)));
        }

        AnimationSet as = new AnimationSet(true);
        // Scales up from 90% around the container's centre over 300 ms while fading in from 10%
        // over 200 ms.
        ScaleAnimation sa = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        sa.setDuration(300);
        as.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(200);
        as.addAnimation(aa);
        pagerContainer.startAnimation(as);
    }

    /**
     * Returns from the pager to the grid, calling photoAdapter.d() first, then plays a 200 ms
     * shrink-and-fade on the container.
     */
    public void hidePhotoPager() {
        photoAdapter.notifyDataSetChanged();
        pagerContainer.setVisibility(View.GONE);
        llPhotoGrid.setVisibility(View.VISIBLE);

        AnimationSet as = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        sa.setDuration(200);
        as.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0f);
        aa.setDuration(200);
        as.addAnimation(aa);
        pagerContainer.startAnimation(as);
    }

    @Override
    public void toggleHeaderBar() {
        if (headerBar.getVisibility() == View.VISIBLE) {
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0f);
            aa.setDuration(300);
            headerBar.startAnimation(aa);
            headerBar.setVisibility(View.GONE);
        } else {
            headerBar.setVisibility(View.VISIBLE);
            AlphaAnimation aa = new AlphaAnimation(0f, 1.0f);
            aa.setDuration(300);
            headerBar.startAnimation(aa);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            if (photoAdapter.isPhotoSelected((Photo) buttonView.getTag())) {
                photoAdapter.selectPhoto((Photo) buttonView.getTag());
            }
        } else {
            if (!photoAdapter.isPhotoSelected((Photo) buttonView.getTag())) {
                // At the limit the check is undone. setChecked(false) re-enters this method with
                // isChecked false, which leaves the selection alone and refreshes the buttons.
                if (photoAdapter.getSelectedCount() >= maxCount) {
                    AppContext.showToast(getString(R.string.over_max_count_tips, maxCount));
                    buttonView.setChecked(false);
                    return;
                }
                photoAdapter.selectPhoto((Photo) buttonView.getTag());
            }
        }
        // Both done buttons follow the count: their text shows it, and they are clickable only
        // when it is above zero.
        if (photoAdapter.getSelectedCount() > 0) {
            photo_picker_finish.setText(getDoneText(photoAdapter.getSelectedCount()));
            photo_picker_finish.setClickable(true);
            headerFinish.setText(getDoneText(photoAdapter.getSelectedCount()));
            headerFinish.setClickable(true);
        } else {
            photo_picker_finish.setText(getDoneText(0));
            photo_picker_finish.setClickable(false);
            headerFinish.setText(getDoneText(0));
            headerFinish.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_picker_back:
                getActivity().finish();
                break;
            case R.id.photo_picker_finish:
            // Both done buttons return the same result, the selected paths under
            // SELECTED_PHOTOS_KEY.
            case R.id.header_finish:
                ArrayList<String> selectedPhotos = getSelectedPhotoPaths();
                Intent intent = new Intent();
                intent.putStringArrayListExtra(SELECTED_PHOTOS_KEY, selectedPhotos);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case R.id.header_bar_photo_back:
                hidePhotoPager();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            imageCaptureManager.addToGallery();
            // With no directories loaded, the photo is still passed to addToGallery but never
            // appears in the grid.
            if (photoDirectories.size() > 0) {
                String path = imageCaptureManager.getPhotoPath();
                PhotoDirectory directory = photoDirectories.get(0);
                // The new photo goes first in directory 0 and becomes its cover. Its id is
                // path.hashCode(), so equal paths get equal ids.
                directory.getPhotos().add(0, new Photo(path.hashCode(), path));
                directory.setCoverPath(path);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (directoryPopup != null) {
            directoryPopup.dismiss();
            directoryPopup = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        imageCaptureManager.savePhotoPath(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        imageCaptureManager.restorePhotoPath(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Comes from the grid adapter, whose selection is updated by both the grid and the pager
     * checkbox.
     */
    public ArrayList<String> getSelectedPhotoPaths() {
        return photoAdapter.getSelectedPaths();
    }

    @Override
    public boolean isRefreshEnabled() {
        boolean handled = false;
        if (pagerContainer.getVisibility() == View.VISIBLE) {
            handled = true;
            hidePhotoPager();
        }
        return handled;
    }
}
