/*
 * Hosts the profile fragment in the contentFrame container and passes a granted gallery-read
 * permission on to it, so that picking an avatar carries on once the user allows access.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import java.util.List;

import module.user.fragment.UserInfomationFragment;

import uikit.component.ActivityUtils;

/**
 * 个人资料页面，承载 UserInfomationFragment
 */
public class UserInformationActivity extends BaseFragmentActivity {
    private UserInfomationFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is looked up before one is created, so when the system rebuilds this
        // activity the restored instance is reused and no second copy is added.
        mFragment = (UserInfomationFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (mFragment == null) {
            mFragment = new UserInfomationFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.contentFrame);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // 读取相册的权限已获得，继续选择头像
        if (requestCode == UserInfomationFragment.REQUEST_PERMISSION && mFragment != null) {
            mFragment.pickAvatar();
        }
    }
}
