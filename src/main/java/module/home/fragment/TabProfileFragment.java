package module.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beitaimaoyi.xinlingshou.R;

import module.home.view.TabProfileView;

import uikit.component.BaseFragment;

/**
 * Profile tab: TabProfileView, with its back button as hasBack says.
 */
public class TabProfileFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_profile, container, false);
        TabProfileView profileView = (TabProfileView) view.findViewById(R.id.tab_profile_view);
        profileView.setBackVisiable(mHasBack);
        return view;
    }
}
