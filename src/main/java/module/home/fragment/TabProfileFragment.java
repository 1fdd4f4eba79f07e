package module.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beitaimaoyi.xinlingshou.R;

import module.home.view.TabProfileView;

import uikit.component.BaseFragment;

/**
 * Profile tab: TabProfileView, with its back button as hasBack says; its order counts are fetched
 * again each time the tab resumes.
 */
public class TabProfileFragment extends BaseFragment {

    private TabProfileView mProfileView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_profile, container, false);
        mProfileView = (TabProfileView) view.findViewById(R.id.tab_profile_view);
        mProfileView.setBackVisiable(mHasBack);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mProfileView.orderBindData();
    }
}
