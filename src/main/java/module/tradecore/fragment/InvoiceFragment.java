/*
 * Lets the user say whether an invoice is wanted and give its type, header and content, starting
 * from the host's extras. Checking mNeed shows the form and unchecking hides it. check turns an
 * incoming text into a selected radio button and checked turns the selection back into text.
 * Confirm refuses an empty header when an invoice is wanted; otherwise it returns the four values
 * under the same keys they came in with, and finishes only when the screen has a back arrow.
 */
package module.tradecore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.activity.InvoiceActivity;

import uikit.component.BaseFragment;
import uikit.component.ToastUtil;

/**
 * 发票: whether an invoice is wanted, its type, header and content. The host's extras under
 * InvoiceActivity's keys fill the form; confirm hands the four values back to the caller.
 */
public class InvoiceFragment extends BaseFragment implements View.OnClickListener {
    private CheckBox mNeed;
    private View mForm;
    private RadioGroup mType;
    private EditText mHeader;
    private RadioGroup mContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cart_fragment_invoice, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.user_top_view_back);
        TextView title = (TextView) view.findViewById(R.id.user_top_view_title);
        title.setText(R.string.cart_invoice_title);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        mNeed = (CheckBox) view.findViewById(R.id.invoice_need);
        mForm = view.findViewById(R.id.invoice_form);
        mType = (RadioGroup) view.findViewById(R.id.invoice_type);
        mHeader = (EditText) view.findViewById(R.id.invoice_header);
        mContent = (RadioGroup) view.findViewById(R.id.invoice_content);
        view.findViewById(R.id.invoice_confirm).setOnClickListener(this);

        Intent intent = getActivity().getIntent();
        // Type and content arrive as button text, not ids; unknown or missing text selects the
        // first button.
        check(mType, intent.getStringExtra(InvoiceActivity.INVOICE_TPYE));
        check(mContent, intent.getStringExtra(InvoiceActivity.INVOICE_CONTENT));
        mHeader.setText(intent.getStringExtra(InvoiceActivity.INVOICE_HEADER));
        // Keeps the form's visibility in step with the checkbox from now on.
        mNeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mForm.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mNeed.setChecked(intent.getBooleanExtra(InvoiceActivity.INVOICE_NEED, false));
        // setChecked calls the listener only when the state changes, so this line covers an
        // unchanged box, such as a false extra on a box that starts unchecked.
        mForm.setVisibility(mNeed.isChecked() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Checks the button whose text is value, or the first one when none matches.
     */
    private static void check(RadioGroup group, String value) {
        // Starts from the first button, so the group needs at least one child; when several
        // buttons match, the last one wins.
        int id = group.getChildAt(0).getId();
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(value)) {
                id = button.getId();
            }
        }
        group.check(id);
    }

    private static String checked(RadioGroup group) {
        // Relies on a checked button, which check set up when the view was made.
        return ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.invoice_confirm:
                // The header is trimmed, so one made only of spaces counts as empty; it is refused
                // only when an invoice is wanted.
                String header = mHeader.getText().toString().trim();
                if (mNeed.isChecked() && TextUtils.isEmpty(header)) {
                    ToastUtil.toastShow(getActivity(), R.string.cart_invoice_header_empty);
                    return;
                }
                Intent data = new Intent();
                data.putExtra(InvoiceActivity.INVOICE_NEED, mNeed.isChecked());
                // Type and content are returned even when no invoice is wanted, so the form's
                // choices survive the next visit.
                data.putExtra(InvoiceActivity.INVOICE_TPYE, checked(mType));
                data.putExtra(InvoiceActivity.INVOICE_HEADER, header);
                data.putExtra(InvoiceActivity.INVOICE_CONTENT, checked(mContent));
                // As a tab of the main screen there is no caller to answer.
                if (mHasBack) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }
}
