package app;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import shared_service.leancloud.LeancloudUtil;

/**
 * Base of the screens that host one fragment: its layout holds the container R.id.contentFrame.
 * Permission answers go through EasyPermissions to onPermissionsGranted / onPermissionsDenied,
 * which a screen overrides when it asks for a permission.
 */
public class BaseFragmentActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LeancloudUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LeancloudUtil.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
