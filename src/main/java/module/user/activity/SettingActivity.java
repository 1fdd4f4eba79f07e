/*
 * Hosts SettingFragment in contentFrame and passes EasyPermissions results to it. A grant tells
 * the fragment to start the download service. A denial shows an AppSettingsDialog, worded
 * differently when some permission is permanently denied.
 */
package module.user.activity;

import android.os.Bundle;
import android.util.Log;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import java.util.List;

import module.user.fragment.SettingFragment;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import uikit.component.ActivityUtils;

public class SettingActivity extends BaseFragmentActivity {
    private SettingFragment settingFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // After recreation the fragment manager already holds the restored fragment, so a new one
         // is added only when none is found.
         settingFragment = (SettingFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    settingFragment, R.id.contentFrame);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        Log.d("LYP","MMMM");
        // The field can only be null if onCreate did not run, so this check just guards the call.
        if(settingFragment!=null){
            settingFragment.openDownloadVersionService();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // The permanent-denial case and the ordinary-denial case differ only in the rationale text
        // shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("权限提示").setRationale("此功能需要读写SD卡权限，否则无法正常使用，是否打开设置！").setPositiveButton("是").setNegativeButton("否").build().show();
        }else{
            new AppSettingsDialog.Builder(this).setTitle("权限提示").setRationale("您拒绝了读写SD卡权限，无法下载新的安装包，是否打开设置！").setPositiveButton("是").setNegativeButton("否").build().show();
        }
    }
}
