package module.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beitaimaoyi.xinlingshou.R;

import module.home.view.TabCardIndexView;

/**
 * Home tab: the top bar and the home cards of TabCardIndexView, loaded when the view is made.
 */
public class HomeFragment extends Fragment {

    private TabCardIndexView mTabCardIndexView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTabCardIndexView = (TabCardIndexView) inflater.inflate(R.layout.fragment_home, container, false);
        mTabCardIndexView.bindData();
        return mTabCardIndexView;
    }
}
