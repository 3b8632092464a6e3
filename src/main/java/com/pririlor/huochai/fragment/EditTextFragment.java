/*
 * Lets the user edit the text of one DraftTextNode and sends it back to the calling activity as
 * HTML. The node comes from saved state if there is any, and otherwise from the launching intent.
 * Its bold, size and quote settings set how the EditText and the quote bar look. A dialog built in
 * initViews takes a link title and URL, and its buttons route to onClick and insertLink, which
 * adds a URLSpan to the text. Pressing the right action runs getHtmlContent, which turns those
 * spans into anchor tags and newlines into <br>. It then stores the result in the node and
 * finishes with RESULT_OK, echoing the incoming position.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ActionBarFragment;
import com.pririlor.huochai.bean.DraftTextNode;
import com.pririlor.huochai.emoji.OnSendClickListener;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.StringUtils;

import java.util.Arrays;
import java.util.Comparator;

public class EditTextFragment extends ActionBarFragment implements
        OnSendClickListener {

    @InjectView(R.id.edit_text_et)
    EditText edit_text_et;

    @InjectView(R.id.edit_text_quote_line)
    View edit_text_quote_line;

    private Context context;
    private Dialog dialog;
    private TextView linkUrlView, linkTitleView;

    /**
     * Restored in onCreateView before initViews runs, so a saved copy takes priority over the
     * intent extra. initViews and the apply methods dereference it without a null check, so one of
     * the two sources must supply it.
     */
    DraftTextNode textNode;

    @Override
    public void onPause() {
        super.onPause();
        // context is only assigned in initViews, so this assumes initViews has already run.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (edit_text_et != null && inputMethodManager != null) {
            // Clearing focusability together with hiding the keyboard stops the field from
            // grabbing input while paused. onResume's setFocusableInTouchMode(true) also makes the
            // view focusable again.
            edit_text_et.setFocusable(false);
            inputMethodManager.hideSoftInputFromWindow(edit_text_et.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取焦点
        if (edit_text_et != null) {
            edit_text_et.setFocusableInTouchMode(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The node saved under "textNode" is read here. initViews only falls back to the intent
        // extra when this leaves it null.
        if (savedInstanceState != null) {
            textNode = (DraftTextNode) savedInstanceState.getSerializable(
                    "textNode");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews(View aView) {
        // The dialog and the input-method lookup in onPause use the activity that AppManager
        // reports as current, not getActivity().
        this.context = AppManager.getInstance().getCurrentActivity();

        this.setRightActionResource(R.string.done);
        Intent intent = this.getActivity().getIntent();
        // Defaults to 0 when the caller passed no position. onRightActionClick returns it
        // unchanged so the caller can tell which node was edited.
        position2 = intent.getIntExtra("position", 0);
        if (textNode == null) {
            textNode = (DraftTextNode) intent.getSerializableExtra("textNode");
        }

        // Content is stored as HTML. Html.fromHtml turns its anchors back into URLSpans, which
        // getHtmlContent reads again when saving.
        this.edit_text_et.setText(Html.fromHtml(textNode.getContent()));
        // The dialog is built once per view. Both of its buttons use this fragment as their
        // listener, so their clicks arrive in onClick.
        dialog = DialogHelp.getCustomDialog(context, R.layout.edit_org_input_dialog,
                R.style.CustomDialog);
        dialog.findViewById(R.id.edit_negative_tv).setOnClickListener(this);
        dialog.findViewById(R.id.edit_positive_bt).setOnClickListener(this);
        linkUrlView = (TextView) dialog.findViewById(R.id.edit_dialog_link_et);
        linkTitleView = (TextView) dialog.findViewById(R.id.edit_dialog_title_et);
        DialogHelp.setDialogWidth(this.getActivity(), dialog, R.dimen.dialog_width_margin);

        applyBoldStyle();
        applyTextSize();
        applyQuoteStyle();
    }

    @Override
    public void loadData() {
    }

    /**
     * @Title: dismissDialog
     * @Description: 关闭Dialog
     * @return void
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("textNode", textNode);
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected boolean showRightAction() {
        return true;
    }

    /**
     * Index of the edited node in the caller. It is read from the intent and written back
     * unchanged in the result.
     */
    int position2 = 0;

    @Override
    protected void onRightActionClick() {
        Intent intent = new Intent();
        // The node is updated in place and then sent back whole, so its style flags travel back
        // unchanged with the new content.
        textNode.setContent(this.getHtmlContent());
        intent.putExtra("position", position2);
        intent.putExtra("textNode", textNode);
        getActivity().setResult(Activity.RESULT_OK, intent);
        AppManager.getInstance().finishTopActivity();
    }

    /**
     * Builds HTML by walking the URLSpans in order of their start, with integer marking where the previous
     * link ended. For the text "ab link cd" with a span on 3..7 to url u, it appends "ab ", then
     * the anchor for u around "link", sets integer to 7, and appends " cd" because 7 < 10.
     */
    protected String getHtmlContent() {
        StringBuffer buffer = new StringBuffer();
        final Editable editable = edit_text_et.getText();
        // 上一个超链接的结束位置
        int integer = 0;
        String content = editable.toString();
        URLSpan[] spans = editable.getSpans(0, edit_text_et.length(), URLSpan.class);
        // 没有超链接
        if (spans.length <= 0) {
            buffer.append(TextUtils.htmlEncode(content));
            // With no spans, the plain text is returned with only its newlines turned into <br>.
            return buffer.toString().replace("\n", "<br>");
        }
        // 有超链接
        Arrays.sort(spans, new Comparator<URLSpan>() {
            @Override
            public int compare(URLSpan a, URLSpan b) {
                return editable.getSpanStart(a) - editable.getSpanStart(b);
            }
        });
        for (int i = 0; i < spans.length; i++) {
            URLSpan urlSpan = spans[i];
            int start = editable.getSpanStart(urlSpan);
            int end = editable.getSpanEnd(urlSpan);
            // Skipped when a link starts exactly where the previous one ended, so no empty
            // substring is added.
            if (start > integer) {
                buffer.append(TextUtils.htmlEncode(content.substring(integer, start)));
            }
            buffer.append("<a href=\"");
            buffer.append(TextUtils.htmlEncode(urlSpan.getURL()));
            buffer.append("\"  target=\"_blank\" rel=\"nofollow\">");
            buffer.append(TextUtils.htmlEncode(content.substring(start, end)));
            buffer.append("</a>");
            integer = end;
        }
        // Adds any text after the last link. It is skipped when the last link runs to the end.
        if (integer < content.length()) {
            buffer.append(TextUtils.htmlEncode(content.substring(integer)));
        }
        return buffer.toString().replace("\n", "<br>");
    }

    /**
     * Required by OnSendClickListener. Both callbacks are empty here.
     */
    @Override
    public void onSend(Editable input) {
    }

    @Override
    public void onTextCleared() {

    }
    /**
     * @Title: applyBoldStyle
     * @Description: 应用加粗样式
     * @return void 返回类型
     */
    public void applyBoldStyle() {
        if (textNode.isBold()) {
            edit_text_et.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            edit_text_et.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * @Title: applyTextSize
     * @Description: 应用Textsize
     * @return void 返回类型
     */
    public void applyTextSize() {
        // A font_level of exactly 1 selects the 18 dimension, and any other value selects 16.
        // getDimension returns pixels, so COMPLEX_UNIT_PX keeps them from being scaled a second
        // time.
        if (textNode.getFont_level() == 1) {
            edit_text_et.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    this.getActivity().getResources()
                            .getDimension(R.dimen.common_text_size_18));
        } else {
            edit_text_et.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    this.getActivity().getResources()
                            .getDimension(R.dimen.common_text_size_16));
        }
    }

    /**
     * @Title: applyQuoteStyle
     * @Description: 应用引用样式
     * @return void 返回类型
     */
    public void applyQuoteStyle() {
        // GONE rather than INVISIBLE, so the layout gives back the space of the quote bar.
        if (textNode.isBlock_quote()) {
            edit_text_quote_line.setVisibility(View.VISIBLE);
        } else {
            edit_text_quote_line.setVisibility(View.GONE);
        }
    }

    /**
     * Depends on initViews having built the dialog, because dialog is null before then.
     */
    public void showDialog() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 取消按钮
            case R.id.edit_negative_tv:
                dismissDialog();
                break;

            case R.id.edit_positive_bt:
                // The dialog stays open when insertLink rejects the input, so the user can correct
                // the fields.
                if (insertLink()) {
                    // 关闭对话框
                    dismissDialog();
                }
                break;
        }
    }

    /**
     * Returns false and shows a toast when the title or URL is empty. On success it inserts the
     * title at the cursor as a link and clears both dialog fields. If the cursor sits inside an
     * existing link, the insert point moves to that link's end. For example, in "go here now" with
     * a link on 3..7 and the cursor at 5, the insert point becomes 7.
     */
    private boolean insertLink() {
        String title = linkTitleView.getText().toString();
        if (StringUtils.isEmpty(title)) {
            AppContext.getInstance().showToast("请输入链接标题");
            return false;
        }
        String url = linkUrlView.getText().toString();
        if (StringUtils.isEmpty(url)) {
            AppContext.getInstance()
                    .showToast("请输入链接地址");
            return false;
        }
        int selectionStart = edit_text_et.getSelectionStart();
        // The span check only runs when at least one character follows the cursor. A cursor at the
        // end is used as is.
        if (selectionStart < edit_text_et.length()) {// 光标不在末尾
            URLSpan[] spans = edit_text_et.getText().getSpans(selectionStart,
                    selectionStart + 1, URLSpan.class);
            if (spans.length > 0) {// 该位置已经含有URL标签
                selectionStart = edit_text_et.getText().getSpanEnd(spans[0]);
            }
        }
        // insert changes the editable in place and returns it, so the title now sits at
        // selectionStart.
        Editable titleEdiable = edit_text_et.getText().insert(selectionStart,
                title);
        // Copying into a SpannableString keeps the spans already there. EXCLUSIVE_EXCLUSIVE stops
        // text typed at either edge from joining the new link.
        SpannableString string = new SpannableString(titleEdiable);
        URLSpan span = new URLSpan(url);
        string.setSpan(span, selectionStart, selectionStart + title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        edit_text_et.setText(string);
        // Puts the cursor right after the inserted title.
        edit_text_et.setSelection(selectionStart + title.length());
        linkTitleView.setText("");
        linkUrlView.setText("");
        return true;
    }
}
