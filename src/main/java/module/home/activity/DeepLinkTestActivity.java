package module.home.activity;

import android.os.Bundle;
import android.widget.ListView;

import bootstrap.router.deepLinking.UIRouter;

import module.home.adapter.DeepLinkTestAdapter;

import uikit.component.BaseActivity;

/**
 * Deep-link tester: lists the router's registered entries so each link can be tried by hand.
 */
public class DeepLinkTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIRouter.load();
        ListView list = new ListView(this);
        list.setAdapter(new DeepLinkTestAdapter(this, new UIRouter().getRegistrys()));
        setContentView(list);
    }
}
