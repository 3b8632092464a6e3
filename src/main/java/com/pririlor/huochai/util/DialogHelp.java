/*
 * Builds the app's dialogs: confirm / message / list / single-choice AlertDialog builders
 * (the caller shows them), wait dialogs, dialogs with the app's own layout and style, and sets a
 * dialog's width to the screen width less a margin on each side.
 */
package com.pririlor.huochai.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

public class DialogHelp {

    /** Called with the dialog when its confirm button is pressed. */
    public interface OnSureButtonClickListener {
        void onSureButtonClick(Dialog dialog);
    }

    private static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClickListener) {
        return getDialog(context).setMessage(message)
                .setPositiveButton("确定", onOkClickListener)
                .setNegativeButton("取消", null);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       final OnSureButtonClickListener listener) {
        return getConfirmDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSureButtonClick((Dialog) dialog);
            }
        });
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClickListener) {
        return getDialog(context).setMessage(message).setPositiveButton("确定", onOkClickListener);
    }

    public static AlertDialog.Builder getSelectDialog(Context context, String[] items,
                                                      DialogInterface.OnClickListener itemListener) {
        return getDialog(context).setItems(items, itemListener);
    }

    public static AlertDialog.Builder createSingleChoiceBuilder(Context context, String title, String[] items,
                                                                int checkedItem, final DialogInterface.OnClickListener listener) {
        return getDialog(context).setTitle(title).setSingleChoiceItems(items, checkedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, which);
                        dialog.dismiss();
                    }
                });
    }

    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(message);
        return waitDialog;
    }

    /** A dialog showing layoutId in the given style. */
    public static Dialog getCustomDialog(Context context, int layoutId, int styleId) {
        Dialog dialog = new Dialog(context, styleId);
        dialog.setContentView(layoutId);
        return dialog;
    }

    /** Makes the dialog as wide as the screen less the dimension marginRes on each side. */
    public static void setDialogWidth(Activity activity, Dialog dialog, int marginRes) {
        int margin = activity.getResources().getDimensionPixelSize(marginRes);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels - 2 * margin;
        dialog.getWindow().setAttributes(lp);
    }
}
