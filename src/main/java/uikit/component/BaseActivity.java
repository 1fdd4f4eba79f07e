package uikit.component;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import appcore.utility.UserAppConst;

import shared_service.leancloud.LeancloudUtil;

/**
 * Base of the app's plain screens: the user preferences (shared, editor) and the analytics
 * session of each screen.
 */
public class BaseActivity extends AppCompatActivity {

    protected SharedPreferences shared;
    protected SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shared = getSharedPreferences(UserAppConst.USER_DATA, 0);
        editor = shared.edit();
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
}
