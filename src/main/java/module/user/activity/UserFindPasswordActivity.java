/*
 * Password recovery screen that offers phone and email recovery pages in a ViewPager. Which pages
 * exist depends on two AppDataCenter flags, and the header tab row is shown only when both are
 * enabled. The header and the pager stay in sync both ways: a header tap calls onHeadTabSelected
 * and moves the pager, and a swipe reaches onHeadTabSelected through onPageSelected.
 * clearHeadTabAttr greys both tabs before one is highlighted, and mCurrentIndex records the chosen
 * index.
 */
package module.user.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.user.adapter.UserFindPasswordAdapter;
import module.user.view.UserFindPasswordByEmailView;
import module.user.view.UserFindPasswordByPhoneView;

import uikit.component.BaseActivity;

/**
 * 找回密码；
 */
public class UserFindPasswordActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mFindByPhone_title;
    private TextView mFindByEmail_title;
    private View mFindByPhone_line;
    private View mFindByEmail_line;
    private LinearLayout mFindPassword_type;
    private LinearLayout mFindByPhone_ll;
    private LinearLayout mFindByEmail_ll;

    private ViewPager mViewPager;
    private UserFindPasswordAdapter mPagerAdapter;
    private ArrayList<View> mViews = new ArrayList<>();

    private UserFindPasswordByEmailView mByEmailView;
    private UserFindPasswordByPhoneView mByPhoneView;

    private int mCurrentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_password);
        initView();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);

        mFindPassword_type = (LinearLayout) findViewById(R.id.user_findpassword_type_layout);

        mFindByPhone_ll = (LinearLayout) findViewById(R.id.user_find_password_phone_ll);
        mFindByPhone_title = (TextView) findViewById(R.id.user_find_password_phone_title);
        mFindByPhone_line = findViewById(R.id.user_find_password_phone_line);

        mFindByEmail_ll = (LinearLayout) findViewById(R.id.user_find_password_email_ll);
        mFindByEmail_title = (TextView) findViewById(R.id.user_find_password_email_title);
        mFindByEmail_line = findViewById(R.id.user_find_password_email_line);

        mViewPager = (ViewPager) findViewById(R.id.user_find_password_view_pager);

        // With a null parent, inflate returns the layout's root view, so these casts need the root
        // elements of the two layouts to be these custom view classes.
        mByPhoneView = (UserFindPasswordByPhoneView) View.inflate(this, R.layout.user_find_password_byphone, null);
        mByEmailView = (UserFindPasswordByEmailView) View.inflate(this, R.layout.user_find_password_byemail, null);

        mTitle.setText(R.string.find_password);
        mFindByPhone_line.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mFindByEmail_line.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mBack.setOnClickListener(this);
        mFindByPhone_ll.setOnClickListener(this);
        mFindByEmail_ll.setOnClickListener(this);

        mByPhoneView.bindData(this);
        mByEmailView.bindData(this);

        // Both enabled gives two pages with the tabs shown. One enabled gives a single page with
        // the tabs hidden. Neither enabled leaves the list empty and the tab row at its layout
        // visibility.
        if (AppDataCenter.getInstance().isMobileFindpassEnable() &&
                AppDataCenter.getInstance().isDefaultFindpassEnable()) {
            mFindPassword_type.setVisibility(View.VISIBLE);
            mViews.add(mByPhoneView);
            mViews.add(mByEmailView);
        } else if (AppDataCenter.getInstance().isMobileFindpassEnable()) {
            mFindPassword_type.setVisibility(View.GONE);
            mViews.add(mByPhoneView);
        } else if (AppDataCenter.getInstance().isDefaultFindpassEnable()) {
            mFindPassword_type.setVisibility(View.GONE);
            mViews.add(mByEmailView);
        }

        // Highlights index 0 before the adapter is set. When only the email page exists, index 0
        // is the email page, but the tab row is hidden in that case.
        onHeadTabSelected(0);
        mPagerAdapter = new UserFindPasswordAdapter(this, mViews);
        mViewPager.setAdapter(mPagerAdapter);

        // A swipe selects a page and then updates the header to match.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                onHeadTabSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_find_password_phone_ll:
                // setCurrentItem then fires onPageSelected, which repeats this call with the same
                // index and leaves the result unchanged.
                onHeadTabSelected(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.user_find_password_email_ll:
                onHeadTabSelected(1);
                mViewPager.setCurrentItem(1);
                break;
            default:
        }
    }

    /**
     * Any index other than 0 or 1 leaves both tabs grey with no underline.
     */
    private void onHeadTabSelected(int index) {
        mCurrentIndex = index;
        clearHeadTabAttr();
        switch (index) {
            case 0:
                mFindByPhone_title.setTextColor(ThemeCenter.getInstance().getTextColor());
                mFindByPhone_line.setVisibility(View.VISIBLE);
                break;
            case 1:
                mFindByEmail_title.setTextColor(ThemeCenter.getInstance().getTextColor());
                mFindByEmail_line.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void clearHeadTabAttr(){
        mFindByPhone_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mFindByEmail_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mFindByPhone_line.setVisibility(View.GONE);
        mFindByEmail_line.setVisibility(View.GONE);
    }

    /**
     * The body is empty, so any response delivered to this activity is ignored.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {

    }
}
