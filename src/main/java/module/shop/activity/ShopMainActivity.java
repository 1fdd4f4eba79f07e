/*
 * Hosts four tab fragments (home, orders, cart, consignment) in one frame and keeps a cart badge
 * in step with the server cart list. onCreate builds the fragment list and shows home. The radio
 * group listener sends each tab choice through smartFragmentReplace, which hides and shows
 * fragments rather than replacing them, and it sends logged-out users to login for any tab but
 * home. Each onStart requests the cart list, whose response reaches OnHttpResponse and then
 * setCartNumber. The scan icon passes a camera permission check before goZxing, and event 10099
 * makes the next onStart return to the home tab.
 */
package module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import module.shop.fragment.ShopCartFragment;
import module.shop.fragment.ShopConsignFragment;
import module.shop.fragment.ShopMainFragment;
import module.shop.fragment.ShopOrderFragment;
import module.user.activity.UserLoginActivity;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import brarilia.SESSION;
import brarilia.model.ShopCartListModel;
import brarilia.protocol.ShopCartListApi;
import brarilia.protocol.ShopCartListBean;

/**
 * 描述：实现  首页·订单·购物车·寄售  底部导航栏切换功能的实现
 */
public class ShopMainActivity extends BaseFragmentActivity implements HttpApiResponse, View.OnClickListener {
    private RadioGroup radio;
    /**
     * Tab fragments in the order home, order, cart, consign; the radio listener and the home
     * selection in onCreate pick them by these positions.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Position in fragments of the tab last switched to, 0 to 3.
     */
    private int index;
    /**
     * Fragment shown by the last smartFragmentReplace call, hidden first in the next one; null
     * until the first switch in onCreate.
     */
    private Fragment currentFragment;
    private RadioButton tabHome;
    private RadioButton tabCar;
    //购物车上的数字
    private TextView tvCartNumber;
    /**
     * Built with this activity and given it again in getCartListData; the parsed result is read
     * back from its shopCartListBean in OnHttpResponse.
     */
    private ShopCartListModel shopCartListModel;
    /**
     * Shop id from the launch intent extra "id"; it goes to every tab fragment, to each cart
     * request and to the scan page as "shopId".
     */
    private String id;
    /**
     * Set by event 10099, which ShopPayProofActivity posts from its tv_again button; the next
     * onStart selects the home tab and clears it.
     */
    private boolean isAgain = false;

    /**
     * Request code passed to EasyPermissions and matched in both permission callbacks, so other
     * requests are ignored there.
     */
    private int CAMERA = 700;//扫一扫的权限请求码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_main);
        // The check prevents a second registration; onDestroy unregisters.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        shopCartListModel = new ShopCartListModel(this);
        FrameLayout frame = (FrameLayout) findViewById(R.id.frame);
        radio = (RadioGroup) findViewById(R.id.radio);
        tabHome = (RadioButton) findViewById(R.id.tab_home);
        RadioButton tabOrder = (RadioButton) findViewById(R.id.tab_order);
        tabCar = (RadioButton) findViewById(R.id.tab_car);
        RadioButton tabConsign = (RadioButton) findViewById(R.id.tab_consign);
        findViewById(R.id.iv_sao).setOnClickListener(this);
        tvCartNumber = (TextView) findViewById(R.id.tv_cart_number);
        tvCartNumber.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvCartNumber.getLayoutParams();
        int screenWidht = Utils.getDeviceWidth(this);
        // Multiplying before dividing keeps the integer result exact: on a 1080 px wide screen,
        // 1080 * 3 / 10 = 324, and 324 - 55 = 269 px becomes the badge's right margin, with 35 dp
        // in pixels as its bottom margin.
        int ll1to4Width = screenWidht * 3/10;
        int rigth = ll1to4Width - 55;
        layoutParams.setMargins(0,0,rigth, Utils.dip2px(this,35));

        id = getIntent().getStringExtra("id");

        /**
         * fragmentList  加载4个Fragment
         * */
        fragments = new ArrayList<>();
        ShopMainFragment shopMainFragment = ShopMainFragment.getInstance(id);
        ShopOrderFragment shopOrderFragment = ShopOrderFragment.getInstance(id);
        ShopCartFragment shopCartFragment = ShopCartFragment.getInstance(id);
        ShopConsignFragment shopConsignFragment = ShopConsignFragment.getInstance(id);
        // Each new instance is swapped for a fragment the manager already holds under the same
        // class-name tag, so the list and the manager's fragments are the same objects when
        // smartFragmentReplace hides, shows or looks them up.
        fragments.add(restoredOr(shopMainFragment));
        fragments.add(restoredOr(shopOrderFragment));
        fragments.add(restoredOr(shopCartFragment));
        fragments.add(restoredOr(shopConsignFragment));
        index = 0;
        inintListener();
        // Shows home directly, since the radio listener is not triggered for the tab that starts
        // checked.
        smartFragmentReplace(R.id.frame, fragments.get(0));
    }

    /**
     * Looks up the tag smartFragmentReplace adds with, the simple class name, and returns the
     * registered fragment if there is one, else the fresh instance passed in.
     */
    private Fragment restoredOr(Fragment created) {
        Fragment found = getSupportFragmentManager().findFragmentByTag(created.getClass().getSimpleName());
        return found != null ? found : created;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void inintListener() {
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // When logged out, no fragment but home is switched. The selection is moved back
                // to home and the login page opens.
                if (!SESSION.getInstance().getIsLogin() && checkedId != R.id.tab_home) {
                    // Checking home fires this listener again with tab_home, which passes the
                    // login test and shows the home fragment, so the selection and the shown
                    // fragment stay matched.
                    tabHome.setChecked(true);
                    Intent intent = new Intent(ShopMainActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                    ShopMainActivity.this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);

                } else {
                    // Each case maps a tab id to its fixed position in fragments; an unknown id
                    // changes nothing.
                    switch (checkedId) {
                        case R.id.tab_home://主页
                            smartFragmentReplace(R.id.frame, fragments.get(0));
                            index = 0;
                            break;
                        case R.id.tab_order://订单
                            smartFragmentReplace(R.id.frame, fragments.get(1));
                            index = 1;
                            break;
                        case R.id.tab_car://购物车
                            smartFragmentReplace(R.id.frame, fragments.get(2));
                            index = 2;
                            break;
                        case R.id.tab_consign://寄售
                            smartFragmentReplace(R.id.frame, fragments.get(3));
                            index = 3;
                            break;
                    }
                }

            }
        });


    }


    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Compares exact classes, so responses from other API types are ignored here.
        if (httpApi.getClass() == ShopCartListApi.class) {
            ArrayList<ShopCartListBean.CartListBean.GoodsBean> goods = shopCartListModel.shopCartListBean.data.goods;
            setCartNumber(goods);
        }

    }

    /**
     * Sums goods_number over all goods, each of which must be an integer string for
     * Integer.parseInt. A null list or a total of 0 hides the badge. For example "2" and "5" show
     * 7, while 60 and 45 give 105 and show "99+".
     */
    public void setCartNumber(ArrayList<ShopCartListBean.CartListBean.GoodsBean> goods) {
        if (goods == null) {
            tvCartNumber.setVisibility(View.GONE);
        } else {
            int number = 0;
            for (int i = 0; i < goods.size(); i++) {
                number = number + Integer.parseInt(goods.get(i).goods_number);
            }
            if (number > 0) {
                // 防止刷新列表有改变数量时候跳动
                if (!("" + number).equals(tvCartNumber.getText().toString())) {
                    Animation anim = AnimationUtils.loadAnimation(ShopMainActivity.this, R.anim.scale_anim);
                    tvCartNumber.startAnimation(anim);
                }
                if (number > 99) {
                    tvCartNumber.setText("99+");
                } else {
                    tvCartNumber.setText("" + number);
                }
                tvCartNumber.setVisibility(View.VISIBLE);
            } else {
                tvCartNumber.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Every event delivered here is cast to Message without a check; what values other than 10099
     * are ignored.
     */
    public void onEvent(Object ev) {
        Message mss = (Message) ev;
        if (mss.what == 10099) {
            isAgain = true;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isAgain) {
            tabHome.setChecked(true);
            isAgain = false;
        }
        shopCartListModel.getCartListData(ShopMainActivity.this, id);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sao://扫一扫
                judgeCameraPermissions();
                break;
            case R.id.tv_cart_number:
                // Checking the cart tab goes through the radio listener, including its login test.
                tabCar.setChecked(true);
                break;
        }
    }

    /**
     * 描述：已有相机权限时直接扫码，否则申请相机权限
     */
    private void judgeCameraPermissions() {
        String[] perms = {"android.permission.CAMERA"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            goZxing();
        } else {
            // The user's answer is handled by onPermissionsGranted or onPermissionsDenied under
            // the CAMERA code.
            EasyPermissions.requestPermissions(this, "扫码购买商品", CAMERA, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == CAMERA) {
            Log.d("LYP", "同意了相机");
            goZxing();

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == CAMERA) {
            Log.d("LYP", "不同意相机");
            // Both branches show the same settings dialog and differ only in rationale text; a
            // permanently denied permission will not be offered again by the system prompt.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setTitle("权限提示")
                        .setRationale("此功能需要相机权限，否则无法正常使用扫码购买功能，是否打开设置！")
                        .setPositiveButton("是")
                        .setNegativeButton("否")
                        .build()
                        .show();
            } else {
                new AppSettingsDialog.Builder(this).setTitle("权限提示")
                        .setRationale("您拒绝了相机权限，否则无法正常使用扫码购买功能，是否打开设置！")
                        .setPositiveButton("是")
                        .setNegativeButton("否")
                        .build()
                        .show();
            }
        }
    }



    private void goZxing() {
        // Login is checked here as well, because the scan icon can be tapped on the home tab while
        // logged out.
        if (!SESSION.getInstance().getIsLogin()) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            ShopMainActivity.this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else {
            //已登录，进入扫码页面
            Intent myIntent = new Intent(this, GoodsZxingActivity.class);
            myIntent.putExtra("shopId", id);
            startActivity(myIntent);
        }
    }


    /**
     * Builds one transaction that hides the current fragment and every other added fragment, then
     * shows the target if the manager already holds its class-name tag, or adds it under that tag.
     * Example: the first switch to orders adds ShopOrderFragment; later switches to it find the
     * tag, show it and call its onStart to refresh.
     */
    public void smartFragmentReplace(int containerViewId, Fragment toFragment) {
        Log.d("LYP","走没");
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Also hides added fragments that currentFragment does not point to, such as ones the
        // manager restored before this activity's first switch.
        for (Fragment f : fragments) {
            if (f != toFragment && f.isAdded()) {
                transaction.hide(f);
            }
        }
        String toClassName = toFragment.getClass().getSimpleName();// 获取类名
        if (manager.findFragmentByTag(toClassName) != null) {// 如果当前已经加载实例不为空就让它显示，不用add了
            transaction.show(toFragment);
            //已经添加过，刷新
            toFragment.onStart();
        } else {
            transaction.add(containerViewId, toFragment, toClassName);// 加载Fragment，并且使用类名作为tag
        }
        transaction.commit();
        // Recorded after commit so the next call hides this fragment first.
        currentFragment = toFragment;
    }


}
