/*
 * Writes a text-and-images post as a local Draft (page EDIT_DRAFT). The arguments give either
 * "localId" (a draft saved in DraftDatabase), or "draftId"/"postId"/"sourceMode" (the draft of a
 * published post), and optionally "images" (local paths to add) and "groupId". The draft is a list
 * of DraftTextNodes, each a paragraph or an uploaded image: tapping a paragraph opens the text node
 * editor (request 201), "add image" opens the photo picker (request 202) and every picked file is
 * uploaded through QiniuUploadUitls, a long press removes a node. The right action saves the draft
 * and opens its preview, from where it is published.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ActionBarFragment;
import com.pririlor.huochai.bean.Draft;
import com.pririlor.huochai.bean.DraftTextNode;
import com.pririlor.huochai.db.DraftDatabase;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.QiniuUploadUitls;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.UIHelper;

import java.util.ArrayList;

public class PublishEditFragment extends ActionBarFragment {

    private static final int REQUEST_EDIT_TEXT = 201;
    private static final int REQUEST_PICK_PHOTO = 202;
    /**
     * This is only the limit passed to the photo picker; each pick is uploaded in full, so several
     * picks can add more than nine images to one draft.
     */
    private static final int MAX_PHOTO_COUNT = 9;

    private EditText etTitle;
    private LinearLayout llNodes;

    /**
     * Built once by loadDraft and kept while the fragment lives, so a later initViews (after the
     * view is re-created) neither reloads it nor uploads the argument images again.
     */
    private Draft draft;
    private DraftDatabase draftDb;
    private int groupId;
    /**
     * Images still being uploaded; the preview waits until they are all in the draft.
     */
    private int pendingUploads = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_edit;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected boolean showRightAction() {
        return true;
    }

    @Override
    public void initViews(View view) {
        etTitle = (EditText) view.findViewById(R.id.et_draft_title);
        llNodes = (LinearLayout) view.findViewById(R.id.ll_draft_nodes);
        view.findViewById(R.id.tv_add_text).setOnClickListener(this);
        view.findViewById(R.id.tv_add_image).setOnClickListener(this);
        setTitleText("编辑图文");
        setRightActionText("预览");

        if (draftDb == null) {
            draftDb = new DraftDatabase(getActivity());
        }
        // Only the first initViews loads the draft; a missing arguments bundle is treated like an
        // empty one, which gives a new empty draft.
        if (draft == null) {
            loadDraft(getArguments() == null ? new Bundle() : getArguments());
        }
        etTitle.setText(draft.getTitle());
        showNodes();
    }

    /**
     * A positive localId reads the stored draft; if none is given or the lookup gives null, a new
     * draft takes the creator from AppContext and id and postId from the arguments, with an empty
     * node list. Example: localId 0 and draftId 12 give a new draft with id 12 and no nodes. The
     * argument images are uploaded in every case.
     */
    private void loadDraft(Bundle args) {
        groupId = args.getInt("groupId", 0);
        long localId = args.getLong("localId", 0);
        if (localId > 0) {
            draft = draftDb.getDraft(localId);
        }
        if (draft == null) {
            draft = new Draft();
            draft.setCreator_id(AppContext.getInstance().getUserId());
            draft.setId(args.getInt("draftId", 0));
            draft.setPost_id(args.getInt("postId", 0));
            draft.setNodes(new ArrayList<DraftTextNode>());
        }
        uploadImages(args.getStringArrayList("images"));
    }

    @Override
    public void loadData() {
    }

    /**
     * llNodes is cleared so that upload callbacks finishing after the view is gone skip showNodes
     * instead of filling a dead layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        llNodes = null;
    }

    /**
     * Rebuilds the rows from the draft's nodes: a paragraph as text, an image from Qiniu.
     */
    private void showNodes() {
        llNodes.removeAllViews();
        ArrayList<DraftTextNode> nodes = draft.getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            // Each row captures its own index; every change to the node list rebuilds all rows, so
            // each listener's index stays matched to its node.
            final int position = i;
            DraftTextNode node = nodes.get(i);
            View row;
            // A node with an image id becomes an image row; any other node is a text row whose
            // content is read as HTML, with null shown as empty.
            if (node.getImage_id() != null) {
                SimpleDraweeView image = new SimpleDraweeView(getActivity());
                image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) TDevice.dpToPixel(200)));
                image.setController(UIHelper.loadQiniuImage(node.getImage_id(), "w640"));
                row = image;
            } else {
                TextView text = new TextView(getActivity());
                text.setText(Html.fromHtml(node.getContent() == null ? "" : node.getContent()));
                text.setHint("点击输入文字");
                row = text;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.openTextNodeEditor(getActivity(), position, draft.getNodes().get(position),
                                REQUEST_EDIT_TEXT);
                    }
                });
            }
            int padding = (int) TDevice.dpToPixel(8);
            row.setPadding(padding, padding, padding, padding);
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogHelp.getConfirmDialog(getActivity(), "删除这一段？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // remove(int) drops the node at this row's index, and the rebuild
                            // right after renumbers the rows below it.
                            draft.getNodes().remove(position);
                            showNodes();
                        }
                    }).show();
                    return true;
                }
            });
            llNodes.addView(row);
        }
    }

    private void uploadImages(ArrayList<String> paths) {
        if (paths != null) {
            for (String path : paths) {
                uploadImage(path);
            }
        }
    }

    /**
     * Counts the upload before it starts and uncounts it on success or failure, so the preview
     * waits for every callback. Each success appends its image at the end of the draft, so images
     * from one pick land in the order their success callbacks arrive.
     */
    private void uploadImage(String path) {
        pendingUploads++;
        QiniuUploadUitls uploader = QiniuUploadUitls.getInstance();
        // The shared uploader's GIF mode is set from the file extension before each upload;
        // "a.GIF" counts as a GIF because the path is lower-cased first.
        uploader.setGifMode(path.toLowerCase().endsWith(".gif"));
        uploader.uploadFile(path, new QiniuUploadUitls.QiniuUploadUitlsListener() {
            @Override
            public void onUploadSuccess(String key) {
                pendingUploads--;
                DraftTextNode node = new DraftTextNode();
                node.setImage_id(key);
                draft.getNodes().add(node);
                // The node joins the draft even when the view is gone; rows are rebuilt only while
                // llNodes exists.
                if (llNodes != null) {
                    showNodes();
                }
            }

            @Override
            public void onUploadProgress(int percent) {
            }

            @Override
            public void onUploadFailure(int code, String msg) {
                // A failed upload adds no node, so the draft simply lacks that picture.
                pendingUploads--;
                AppContext.showToast("图片上传失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A blank text node is appended and shown first, then the editor opens on its index,
            // which is size - 1 right after the add.
            case R.id.tv_add_text:
                DraftTextNode node = new DraftTextNode();
                node.setContent("");
                draft.getNodes().add(node);
                showNodes();
                UIHelper.openTextNodeEditor(getActivity(), draft.getNodes().size() - 1, node, REQUEST_EDIT_TEXT);
                break;
            case R.id.tv_add_image:
                UIHelper.openPhotoPicker(getActivity(), REQUEST_PICK_PHOTO, MAX_PHOTO_COUNT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightActionClick() {
        // While any upload is pending nothing is saved or opened; once all callbacks are in, the
        // preview shows every image that uploaded.
        if (pendingUploads > 0) {
            AppContext.showToast("图片上传中，请稍候");
            return;
        }
        saveDraft();
        UIHelper.openDraftPreview(getActivity(), draft, groupId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps what was written when the page is left; an untouched page stores nothing.
        if (draft != null && etTitle != null
                && (etTitle.length() > 0 || !draft.getNodes().isEmpty())) {
            saveDraft();
        }
    }

    /**
     * Stores the draft locally: a new one is inserted, a known one (positive local id) updated.
     */
    private void saveDraft() {
        if (draft == null || etTitle == null) {
            return;
        }
        // The title is read from the field on each save and trimmed, so a title of only spaces is
        // stored empty.
        draft.setTitle(etTitle.getText().toString().trim());
        if (draft.getLocal_id() > 0) {
            draftDb.updateDraft(draft);
        } else {
            draftDb.insertDraft(draft);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without data leaves the draft unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_EDIT_TEXT) {
            // A missing position reads as 0; the size check drops a returned node whose index is
            // past the end of the list, for example after the list got shorter.
            int position = data.getIntExtra("position", 0);
            DraftTextNode node = (DraftTextNode) data.getSerializableExtra("textNode");
            if (node != null && position < draft.getNodes().size()) {
                draft.getNodes().set(position, node);
                showNodes();
            }
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            // Picked photos go straight to upload; each success adds one image node at the end.
            uploadImages(data.getStringArrayListExtra(PhotoPickerFragment.SELECTED_PHOTOS_KEY));
        }
    }
}
