/*
 * Simple modal notice built from a title, a message and a button label. The three-argument form
 * uses "确定" as the label, and the only listener closes the dialog.
 */
package module.brarilia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

/**
 * A notice dialog: a title, a message and one button that closes it.
 */
public class DialogRation extends Dialog implements View.OnClickListener {

    public DialogRation(Context context, String title, String message) {
        this(context, title, message, "确定");
    }

    public DialogRation(Context context, String title, String message, String button) {
        super(context, R.style.dialog);
        // No parent exists before setContentView, so the layout is inflated without one.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ration, null);
        setContentView(view);

        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(message);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvOk.setText(button);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
