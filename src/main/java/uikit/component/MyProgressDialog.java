/*
 * Inflates my_progress_dialog, sets its text and wraps it in a Dialog styled baseui_dialog that an
 * outside touch does not close. The static getProgressDialog helpers return only that Dialog,
 * which is what callers such as the phone reset view hand to a model.
 */
package uikit.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

/**
 * A spinning wait dialog with a line of text; mDialog is shown and closed by whoever runs the
 * request.
 */
public class MyProgressDialog {

    public Dialog mDialog;

    public MyProgressDialog(Context context) {
        // Without a message, the loading string from resources is shown.
        this(context, context.getString(R.string.baseui_loading));
    }

    public MyProgressDialog(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_progress_dialog, null);
        TextView messageView = (TextView) view.findViewById(R.id.my_progress_dialog_message);
        messageView.setText(message);
        mDialog = new Dialog(context, R.style.baseui_dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Each call builds a new dialog; nothing is cached or reused.
     */
    public static Dialog getProgressDialog(Context context) {
        return new MyProgressDialog(context).mDialog;
    }

    public static Dialog getProgressDialog(Context context, String message) {
        return new MyProgressDialog(context, message).mDialog;
    }
}
