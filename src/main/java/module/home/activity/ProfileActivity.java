package module.home.activity;

import android.os.Bundle;

import com.beitaimaoyi.xinlingshou.R;

import module.home.view.TabProfileView;

import uikit.component.BaseActivity;

/**
 * The profile page as a screen of its own (deeplink://goto/home): TabProfileView with its back
 * button, which finishes this screen.
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_profile);
        TabProfileView profileView = (TabProfileView) findViewById(R.id.tab_profile_view);
        profileView.setBackVisiable(true);
    }
}
