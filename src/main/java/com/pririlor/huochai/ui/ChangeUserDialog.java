/*
 * Shows a dialog with one text field prefilled with the current username, and reports whether the
 * trimmed entry differs from that original name.
 */
package com.pririlor.huochai.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.pririlor.huochai.R;
import com.pririlor.huochai.ui.dialog.CommonDialog;

public class ChangeUserDialog extends CommonDialog {
    
    private String originalName;
    private EditText usernameEdit;
    
    @SuppressLint("InflateParams")
    public ChangeUserDialog(Context context, String username) {
        super(context, R.style.dialog_common);
        
        View view = getLayoutInflater().inflate(R.layout.dialog_username, null);
        
        originalName = username;
        usernameEdit = (EditText) view.findViewById(R.id.username_edit);
        usernameEdit.setText(username);
        // Puts the cursor at the end of the name; username must be non-null here.
        usernameEdit.setSelection(username.length());
        
        super.setCustomView(view, 0);
    }
    
    public String getUsername() {
        return usernameEdit.getText().toString().trim();
    }
    
    /**
     * Compares the untrimmed original with the trimmed entry, so an original of " bob" that is
     * left as is still counts as changed.
     */
    public boolean isUnchanged() {
        return originalName.equals(getUsername());
    }

}
