/*
 * Inflates my_dialog, fills the title, the message and both button labels, then wraps the view in
 * a Dialog styled baseui_dialog. The buttons are public fields so the caller can attach listeners,
 * and show and dismiss forward to the wrapped Dialog.
 */
package uikit.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

/**
 * Confirm dialog: a title, an optional message and two buttons. The caller sets the click listeners
 * of positive and negative; line is the divider between the buttons.
 */
public class MyDialog {

    public TextView positive;
    public TextView negative;
    public View line;

    private Dialog mDialog;

    /**
     * The two-argument form passes no message. The three-argument form adds the OK and cancel
     * labels from resources.
     */
    public MyDialog(Context context, String title) {
        this(context, title, null);
    }

    public MyDialog(Context context, String title, String message) {
        this(context, title, message, context.getString(R.string.baseui_dialog_ok),
                context.getString(R.string.baseui_dialog_cancel));
    }

    /**
     * A null message leaves only the title.
     */
    public MyDialog(Context context, String title, String message, String positiveText, String negativeText) {
        // Inflating with a null parent leaves the view unattached until setContentView puts it in
        // the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
        TextView titleView = (TextView) view.findViewById(R.id.my_dialog_title);
        TextView messageView = (TextView) view.findViewById(R.id.my_dialog_message);
        positive = (TextView) view.findViewById(R.id.my_dialog_positive);
        negative = (TextView) view.findViewById(R.id.my_dialog_negative);
        line = view.findViewById(R.id.my_dialog_line);

        titleView.setText(title);
        if (message == null) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        positive.setText(positiveText);
        negative.setText(negativeText);

        mDialog = new Dialog(context, R.style.baseui_dialog);
        mDialog.setContentView(view);
        // Touching outside does not close the dialog; this setting leaves the back key's behaviour
        // unchanged.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
