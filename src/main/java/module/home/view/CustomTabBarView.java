/*
 * Draws one tab of a tab bar: an icon, an optional label and a count badge. The owner configures
 * the tab through setters after inflation. setLink must come before setCount, which reads the
 * link. setText must come before setIcon, because the icon margins depend on whether the label is
 * hidden. View lookups are skipped in the layout editor.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

public class CustomTabBarView extends LinearLayout {

    private TextView mText;

    private TextView mCount;

    private ImageView mIcon;

    private String mLink;

    private LinearLayout mView;

    public CustomTabBarView(Context context) {
        this(context, null);
    }

    public CustomTabBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomTabBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // isInEditMode is true in the layout preview, where the lookups are skipped and the fields
        // stay null.
        if (!isInEditMode()) {
            initView();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mView = (LinearLayout) findViewById(R.id.main_tool_home);
        mIcon = (ImageView) findViewById(R.id.tab_one_icon);
        mText = (TextView) findViewById(R.id.tab_one_text);

        mCount = (TextView) findViewById(R.id.main_tool_cart_count);
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public void setTabWidth(int mTabWidth) {
        // The width is in pixels and replaces the current width of the tab's root layout.
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.width = mTabWidth;
        mView.setLayoutParams(params);
    }

    public void setIcon(String path) {

        // The bitmap is loaded from a local path through ThemeCenter.
        Bitmap icon = ThemeCenter.getInstance().getLoacalBitmap(path, null);
        mIcon.setImageBitmap(icon);
        // -1 is MATCH_PARENT for both sizes. The params are applied only when the label is hidden,
        // so an icon-only tab fills its frame inside 10-pixel margins.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(-1, -1);
        if (mText.getVisibility() == View.GONE) {
            params.setMargins(10, 10, 10, 10);
            mIcon.setLayoutParams(params);

        }
    }

    public void setText(String text) {
        // An empty string hides the label instead of showing blank text.
        if (text.length() > 0) {
            mText.setText(text);
            mText.setVisibility(VISIBLE);

        } else {
            mText.setVisibility(GONE);
        }
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public void setTextBold(boolean isBold) {
        TextPaint paint = mText.getPaint();
        paint.setFakeBoldText(isBold);
    }

    public void setCountViewGone() {
        mCount.setVisibility(View.GONE);
    }

    public void setCount(int count) {

        // Only a tab whose link contains "://goto/cart" shows the badge; other tabs ignore the
        // count. For example, 150 shows "99+", 7 shows "7", and 0 or below hides the badge.
        if (mLink.contains("://goto/cart")) {
            if (count > 0) {
                if (count > 99) {
                    mCount.setText("99+");
                } else {
                    mCount.setText("" + count);
                }
                mCount.setVisibility(VISIBLE);
            } else {
                mCount.setVisibility(View.GONE);

            }
        }
    }
}
