/*
 * Lists the placing goods of one store, given as the store_id argument. The request goes out on
 * every onStart. The reply copies the model's list into the fragment's own data list, which
 * WaitRationListAdapter was given, and toggles the empty text. A row tap opens
 * ShopConsignAddValueActivity with the row's goods id and this store id.
 */
package module.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.shop.activity.ShopConsignAddValueActivity;
import module.user.adapter.WaitRationListAdapter;

import brarilia.model.ShopConsignModel;
import brarilia.protocol.ShopConsignApi;
import brarilia.protocol.WaitRationListBean;

/**
 * 门店寄存: this store's placing goods with their current period; a tap opens the pick-up screen
 * for that goods in this store. Loaded again on every onStart.
 */
public class ShopConsignFragment extends Fragment implements HttpApiResponse {

    private static final String STORE_ID = "store_id";

    private String storeId;
    private ListView listView;
    private View tvNull;
    private ShopConsignModel shopConsignModel;
    /**
     * Passed to the adapter at creation and only changed in place, through clear and addAll, never
     * reassigned.
     */
    private ArrayList<WaitRationListBean> data = new ArrayList<>();
    private WaitRationListAdapter adapter;

    /**
     * Use this factory; onCreateView reads store_id from the arguments and would fail on a bare
     * instance.
     */
    public static ShopConsignFragment getInstance(String id) {
        ShopConsignFragment fragment = new ShopConsignFragment();
        Bundle args = new Bundle();
        args.putString(STORE_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_consign, container, false);
        storeId = getArguments().getString(STORE_ID);
        listView = (ListView) view.findViewById(R.id.listView);
        tvNull = view.findViewById(R.id.tv_null);
        adapter = new WaitRationListAdapter(getActivity(), data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's goods id and this fragment's store id go as the extras goods_id and
                // store_id.
                WaitRationListBean item = data.get(position);
                Intent intent = new Intent(getActivity(), ShopConsignAddValueActivity.class);
                intent.putExtra("goods_id", item.goods_info.goods_id);
                intent.putExtra("store_id", storeId);
                startActivity(intent);
                // Must follow startActivity directly so that the slide animation applies to the
                // new screen.
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // The model is made here, before onStart, which is the first to use it.
        shopConsignModel = new ShopConsignModel(getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each onStart, so returning from the pick-up screen reloads the list.
        shopConsignModel.getShopConsignData(this, storeId);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == ShopConsignApi.class) {
            data.clear();
            // A reply with no data list leaves data empty, which shows the empty text below.
            if (shopConsignModel.bean.data != null) {
                data.addAll(shopConsignModel.bean.data);
            }
            adapter.notifyDataSetChanged();
            tvNull.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
            // The list and the empty text never show at the same time.
            listView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
