/*
 * Shows one row per ORDER_GOODS with image, name, three grade labels and the review text, backed
 * by ecaluateGrade, a list of ORDER_REVIEW with one entry per goods built in the constructor.
 * Tapping a label stores its grade in that row's review and redraws. Tapping the text starts
 * EvaluateOrderWriteActivity under EvaluateOrderActivity.REQUESTCODE1, with the row position and
 * the current text.
 */
package module.tradecore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.activity.EvaluateOrderActivity;
import module.tradecore.activity.EvaluateOrderWriteActivity;

import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.ORDER_GOODS;
import brarilia.protocol.ORDER_REVIEW;

/**
 * One rating row per goods of the order: a grade (good, medium, bad) and a text written on
 * EvaluateOrderWriteActivity, which returns to EvaluateOrderActivity. ecaluateGrade holds the
 * review of the row at the same index; the context must be that Activity.
 */
public class EvaluateOrdersAdapter extends BaseAdapter {

    /** The grades of the three labels of a row, in their order. */
    private static final int[] GRADES = {ENUM_REVIEW_GRADE.GOOD.value(), ENUM_REVIEW_GRADE.MEDIUM.value(), ENUM_REVIEW_GRADE.BAD.value()};

    private Context mContext;
    public ArrayList<ORDER_GOODS> list;
    /**
     * Sized once from list in the constructor and read by the same index as list.
     */
    public ArrayList<ORDER_REVIEW> ecaluateGrade = new ArrayList<>();

    public EvaluateOrdersAdapter(Context context, ArrayList<ORDER_GOODS> list) {
        mContext = context;
        this.list = list;
        // Every row starts as a good review without text.
        for (int i = 0; i < list.size(); i++) {
            // The grade is set here to good; the content is left as ORDER_REVIEW creates it.
            ORDER_REVIEW review = new ORDER_REVIEW();
            review.grade = ENUM_REVIEW_GRADE.GOOD.value();
            ecaluateGrade.add(review);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row gets every value and listener bound again, since its old listeners point
        // at another row's review.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.evaluate_order_item, parent, false);
        }
        ORDER_GOODS goods = list.get(position);
        final ORDER_REVIEW review = ecaluateGrade.get(position);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.evaluate_item_image);
        // Photos must not be null; without any photo the theme's default picture is shown.
        if (goods.product.photos.size() > 0) {
            ImageLoaderUtils.getInstance().setImage(image, goods.product.photos.get(0).thumb);
        } else {
            image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
        }
        ((TextView) convertView.findViewById(R.id.evaluate_item_name)).setText(goods.product.name);

        LinearLayout grades = (LinearLayout) convertView.findViewById(R.id.evaluate_item_grades);
        // The first three children of evaluate_item_grades must be TextViews in GRADES order; the
        // one matching review.grade is drawn in the primary colour, so a medium grade lights the
        // second label.
        for (int i = 0; i < GRADES.length; i++) {
            final int grade = GRADES[i];
            TextView label = (TextView) grades.getChildAt(i);
            label.setTextColor(review.grade == grade
                    ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextGrayColor());
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes into the shared review object, so the grade lasts across recycling,
                    // and the redraw updates the colours.
                    review.grade = grade;
                    notifyDataSetChanged();
                }
            });
        }

        TextView content = (TextView) convertView.findViewById(R.id.evaluate_item_content);
        content.setText(review.content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EvaluateOrderWriteActivity.class);
                // The context must be an Activity for the cast below; the position tells which row
                // the written text belongs to.
                intent.putExtra(EvaluateOrderWriteActivity.POSITION, position);
                intent.putExtra(EvaluateOrderWriteActivity.CONTENT, review.content);
                ((Activity) mContext).startActivityForResult(intent, EvaluateOrderActivity.REQUESTCODE1);
            }
        });
        return convertView;
    }
}
