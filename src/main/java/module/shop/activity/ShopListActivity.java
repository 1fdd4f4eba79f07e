/*
 * Lists stores so the user can pick one. It requests the store list on create. When the reply
 * arrives, it sorts the stores by straight-line distance from the saved location if both latitude
 * and longitude are stored; otherwise it keeps the order received from the server. Each row has
 * two buttons: one opens that store's main screen, the other opens a map dialog with the store's
 * coordinates as the end point.
 */
package module.shop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import appcore.utility.LocationConfig;
import appcore.utility.UserAppConst;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import module.shop.adapter.ShopListAdapter;
import module.brarilia.view.DialogMap;

import brarilia.model.ShopListModel;
import brarilia.protocol.Location;
import brarilia.protocol.ShopBean;
import brarilia.protocol.ShopListApi;
import brarilia.protocol.ShopListDataBean;

import uikit.component.BaseActivity;

public class ShopListActivity extends BaseActivity implements HttpApiResponse, View.OnClickListener {

    private RecyclerView recylerView;
    private ShopListAdapter adapter;
    private ShopListModel shopListModel;

    private CoordinateConverter converter;
    private SharedPreferences mShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);

        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);

        recylerView = (RecyclerView) findViewById(R.id.recylerView);
        title.setText("选择门店");
        // Mode 0 is private mode. The saved location_lat and location_lon values are read from
        // here when the reply arrives.
        mShared = getSharedPreferences(UserAppConst.APP_DATA, 0);
        LocationConfig.saveLocation(this);
        converter = new CoordinateConverter(InnerAPI.context);

        shopListModel = new ShopListModel(this);

        // The reply is delivered to OnHttpResponse as a ShopListApi.
        shopListModel.getShopListData(this);

        initAdapter();
    }

    private void initAdapter() {
        recylerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopListAdapter(this, R.layout.item_shop_list);
        recylerView.setAdapter(adapter);
        // One listener serves all rows. The clicked view id chooses the action, and the row's
        // ShopBean gives the store.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                ShopBean item = (ShopBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_in_shop:
                        Log.d("LYP", "2222");
                        Intent intent=new Intent(ShopListActivity.this,ShopMainActivity.class);
                        // The store id is passed under "id" for ShopMainActivity.
                        intent.putExtra("id",item.id);
                        ShopListActivity.this.startActivity(intent);

                        break;
                    case R.id.tv_look_road:
                        Log.d("LYP", "333");
                        DialogMap msgDialog = new DialogMap(ShopListActivity.this, item.latitude, item.longitude);
                        // The store's coordinates become the dialog's end location.
                        Location location=new Location(item.latitude,item.longitude);
                        msgDialog.setLoc_end(location);
                        msgDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == ShopListApi.class) {
            ShopListDataBean shopListDataBean = shopListModel.shopListDataBean;
            String latString = mShared.getString("location_lat", "");//纬度
            String lonString = mShared.getString("location_lon", "");//经度
            // Both values must be non-empty to sort by distance. If either is missing, the list is
            // shown in server order.
            if (!"".equals(latString) && !"".equals(lonString)) {
                rank(shopListDataBean.data);
            } else {
                adapter.setNewData(shopListDataBean.data);
            }
        }
    }

    /**
     * Fills in each store's distance from the saved point, sorts the list nearest first and hands
     * it to the adapter, which shows it.
     */
    private void rank(ArrayList<ShopBean> data) {

        String latString = mShared.getString("location_lat", "");//纬度
        String lonString = mShared.getString("location_lon", "");//经度
        for (int i = 0; i < data.size(); i++) {

            // Saved text that is not a number makes parseDouble throw NumberFormatException.
            double lat = Double.parseDouble(latString);
            double lon = Double.parseDouble(lonString);

            DPoint location = new DPoint(lat, lon);
            DPoint latLng = new DPoint(data.get(i).latitude, data.get(i).longitude);
            // Straight-line distance between the saved point and the store, stored on the bean for
            // sorting.
            float distance = CoordinateConverter.calculateLineDistance(location, latLng);
            data.get(i).distance = distance;
        }
        //按距离排序
        Collections.sort(data, new Comparator<ShopBean>() {
            @Override
            public int compare(ShopBean o1, ShopBean o2) {
                return Float.compare(o1.distance, o2.distance);
            }
        });

        adapter.setNewData(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
        }
    }
}
