/*
 * Builds a themed two-button dialog from the update_dialog layout, with the given title and a
 * message that scrolls when long. The button and text fields are public, so callers can set
 * listeners or text before calling show. show and dismiss forward to the wrapped Dialog.
 */
package module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

public class UpdateDialog {
    private LinearLayout titleLayout;
    public TextView positive;
    public TextView negative;
    public TextView dialog_title;
    public TextView dialog_message;
    public View line;
    public Dialog mDialog;
    
    public UpdateDialog(Context context,String title,String message){
        View lView = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(lView);
        // A tap outside the dialog closes it, so callers cannot count on one of the buttons being
        // pressed.
        mDialog.setCanceledOnTouchOutside(true);
        titleLayout = (LinearLayout)lView.findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.VISIBLE);
        dialog_message = (TextView)lView.findViewById(R.id.dialog_message);
        dialog_message.setVisibility(View.VISIBLE);
        line = lView.findViewById(R.id.line);
        // ScrollingMovementMethod lets a long message scroll within its TextView.
        dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog_message.setTextSize(ThemeCenter.getInstance().getH2Size());
        dialog_message.setTextColor(ThemeCenter.getInstance().getTextColor());
        dialog_message.setText(message);
        dialog_title = (TextView)lView.findViewById(R.id.dialog_title);
        dialog_title.setTextSize(ThemeCenter.getInstance().getH1Size());
        dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        dialog_title.setText(title);
        positive = (TextView)lView.findViewById(R.id.yes);
        negative = (TextView)lView.findViewById(R.id.no);
        // The negative button gets the light text color and the positive button the primary color,
        // both at H2 size.
        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
    }
    
    public void show(){
        mDialog.show();;
    }
    public void dismiss(){
        mDialog.dismiss();;
    }
}
