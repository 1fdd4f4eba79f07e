/*
 * Builds the settings screen: a push switch whose starting state comes from the user preferences,
 * rows for changing the login and payment passwords, a version row that asks the server for the
 * latest release, and a logout row. Tapping the version row starts a request whose reply arrives
 * in OnHttpResponse. A higher version code there opens an update dialog; confirming it either asks
 * for storage permission or starts the download service at once. The chosen release is kept in
 * mVersion, so openDownloadVersionService, which is public and can be called again after the
 * permission is granted, knows what to fetch.
 */
package module.user.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.service.DownloadVersionService;
import module.home.view.UpdateDialog;
import module.user.activity.ModifyPasswordActivity;
import module.user.activity.ModifyPayPasswordActivity;
import module.user.utils.PermissionsUtils;

import brarilia.SESSION;
import brarilia.model.VersionExamineModel;
import brarilia.protocol.VersionExamineApi;
import brarilia.protocol.VersionExamineBean;

import pub.devrel.easypermissions.EasyPermissions;

import uikit.component.BaseFragment;
import uikit.component.ToastUtil;

/**
 * 设置：消息推送开关、修改登录/支付密码、检查更新（下载新版安装包）、退出登录
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, HttpApiResponse {

    /**
     * Request code given to EasyPermissions for the storage prompt; it is public so the host
     * activity can recognise this request in its permission result.
     */
    public static final int REQUEST_STORAGE = 101;

    SharedPreferences.Editor mEditor;
    CloudPushService pushService;
    CommonCallback commonCallback;

    private Context mContext;
    private View mPassword;
    private View mPayPassword;
    private View mLogout;
    private VersionExamineModel mVersionExamineModel;
    /**
     * Release picked in showUpdateDialog; it stays null until an update dialog has been shown, and
     * openDownloadVersionService checks for that.
     */
    private VersionExamineBean.VersionBean mVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        mContext = getActivity();
        // The same preferences file supplies the switch's starting state and the editor kept in
        // mEditor.
        SharedPreferences shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        mEditor = shared.edit();
        pushService = PushServiceFactory.getCloudPushService();
        // Shared callback that only logs the success or failure of a push service call.
        commonCallback = new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d("LYP", "免打扰设置成功：" + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d("LYP", "免打扰设置失败：" + s + "::s1:" + s1);
            }
        };
        mVersionExamineModel = new VersionExamineModel(mContext);

        View back = view.findViewById(R.id.user_top_view_back);
        // The back arrow is shown only when mHasBack is set and is hidden otherwise.
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.setting);

        CheckBox push = (CheckBox) view.findViewById(R.id.setting_push_switch);
        // With no stored value the switch starts checked, because the default passed is true.
        push.setChecked(shared.getBoolean("isPush", true));
        push.setOnCheckedChangeListener(new PushCheckedChangeListener(this));

        mPassword = view.findViewById(R.id.setting_password);
        mPayPassword = view.findViewById(R.id.setting_pay_password);
        mLogout = view.findViewById(R.id.setting_logout);
        mPassword.setOnClickListener(this);
        mPayPassword.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        view.findViewById(R.id.setting_version).setOnClickListener(this);
        // The label shows "v" followed by versionName, for example "v2.3.1"; if the package lookup
        // fails, the label keeps its layout text.
        try {
            String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            ((TextView) view.findViewById(R.id.setting_version_name)).setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 密码和退出登录只对已登录的用户显示
        int visibility = SESSION.getInstance().getIsLogin() ? View.VISIBLE : View.GONE;
        // These rows are checked on every resume, so they follow a login or logout done on another
        // screen.
        mPassword.setVisibility(visibility);
        mPayPassword.setVisibility(visibility);
        mLogout.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.setting_password:
                startActivity(new Intent(mContext, ModifyPasswordActivity.class));
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.setting_pay_password:
                startActivity(new Intent(mContext, ModifyPayPasswordActivity.class));
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.setting_version:
                // The reply is delivered to OnHttpResponse on this fragment, which chooses between
                // the update dialog and the up-to-date toast.
                mVersionExamineModel.getVersionData(this);
                break;
            case R.id.setting_logout:
                // Session data is cleared before the event is posted, so listeners for what =
                // 10009 already see a logged-out session.
                SESSION.getInstance().clear();
                Message msg = new Message();
                msg.what = 10009;
                EventBus.getDefault().post(msg);
                ToastUtil.toastShow(mContext, R.string.logout_success);
                // Running onResume again re-reads the login flag, which hides the password and
                // logout rows immediately.
                onResume();
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the exact VersionExamineApi class matches; replies from any other API are ignored
        // here.
        if (api.getClass() == VersionExamineApi.class) {
            VersionExamineBean bean = mVersionExamineModel.versionExamineBean;
            // A missing body, missing data or a version that is not higher all end in the
            // up-to-date toast.
            if (bean != null && bean.data != null && isNewerVersion(bean.data.natural_number)) {
                showUpdateDialog(bean.data);
            } else {
                ToastUtil.toastShow(mContext, R.string.version_latest);
            }
        }
    }

    /**
     * natural_number 是服务器上新版本的版本号，与本机安装的 versionCode 比较
     */
    private boolean isNewerVersion(String naturalNumber) {
        // Both values are compared as integers. " 12 " trims to 12, and against an installed
        // versionCode of 11 the result is true; 11 against 11 gives false. A null, non-numeric or
        // out-of-int-range value, or a failed package lookup, returns false, so no dialog is
        // offered.
        try {
            int offered = Integer.parseInt(naturalNumber.trim());
            int installed = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            return offered > installed;
        } catch (NumberFormatException | NullPointerException | PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showUpdateDialog(VersionExamineBean.VersionBean version) {
        // Stored before the dialog shows, so the download uses this release whether it starts here
        // or after a permission grant.
        mVersion = version;
        final UpdateDialog dialog = new UpdateDialog(mContext, version.title, version.content);
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first in both branches.
                dialog.dismiss();
                // 先取得读写存储的权限，SettingActivity 收到授权后调用 openDownloadVersionService
                if (PermissionsUtils.lacksPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // If the permission is missing, nothing is downloaded here; the call only asks
                    // for it under REQUEST_STORAGE.
                    EasyPermissions.requestPermissions(getActivity(), getString(R.string.download_permission), REQUEST_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    openDownloadVersionService();
                }
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 启动下载服务，下载新版本安装包
     */
    public void openDownloadVersionService() {
        // Guards against calls that arrive before any update dialog has set mVersion.
        if (mVersion == null) {
            return;
        }
        Intent intent = new Intent(mContext, DownloadVersionService.class);
        // The file name joins the package name and the offered version with an underscore; a
        // version of "1.2.0" gives the package name followed by "_1.2.0".
        intent.putExtra("apkName", mContext.getPackageName() + "_" + mVersion.version);
        intent.putExtra("apkUrl", mVersion.apk_url);
        mContext.startService(intent);
    }
}
