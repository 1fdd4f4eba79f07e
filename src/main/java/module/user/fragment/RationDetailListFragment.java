/*
 * Builds the shared screen for the ration detail lists and leaves the data source to subclasses
 * through getTitle, createAdapter, createModel, request, getApiClass and getRows. On view creation
 * it sets the title and panels, creates the model and loads. A load either asks the subclass for
 * the request or shows the no-network panel. The reply is copied into the adapter's list, and then
 * either the list or the empty panel is shown.
 */
package module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import uikit.component.BaseFragment;

/**
 * The ration detail lists (提货, 退货, 转卖明细): the list with its no-network and empty panels. The adapter
 * is built once over one list that each reply refills, because the adapter registers itself on EventBus
 * for its repeal message.
 */
public abstract class RationDetailListFragment<T> extends BaseFragment implements View.OnClickListener, HttpApiResponse {
    private ListView listView;
    private View mNonetLayout;
    private View mNoOrderLayout;
    private BaseAdapter adapter;
    /**
     * This list is the only data object the adapter ever sees; it is cleared and refilled in place
     * and never replaced.
     */
    private ArrayList<T> data = new ArrayList<>();

    /** The list's name, e.g. "提货明细": the title, and the empty panel says "您的…为空". */
    protected abstract String getTitle();

    protected abstract BaseAdapter createAdapter(ArrayList<T> data);

    protected abstract void createModel();

    /** Asks the model for the list; the reply comes to this fragment. */
    protected abstract void request();

    protected abstract Class<? extends HttpApi> getApiClass();

    /** The rows of the model's last reply (may be null). */
    protected abstract List<T> getRows();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wait_ration_list, container, false);
        View back = view.findViewById(R.id.user_top_view_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(getTitle());
        listView = (ListView) view.findViewById(R.id.listView);
        mNonetLayout = view.findViewById(R.id.no_network);
        view.findViewById(R.id.not_network_reload).setOnClickListener(this);
        mNoOrderLayout = view.findViewById(R.id.no_orders);
        ((TextView) view.findViewById(R.id.no_orders_tips)).setText("您的" + getTitle() + "为空");
        view.findViewById(R.id.go_shopping).setVisibility(View.INVISIBLE);

        // The adapter is kept when the view is rebuilt, so a new view reuses it instead of making
        // another.
        if (adapter == null) {
            adapter = createAdapter(data);
        }
        listView.setAdapter(adapter);
        // The model must exist before load runs, since request goes through it.
        createModel();
        load();
        return view;
    }

    private void load() {
        if (NetUtil.checkNet(getActivity())) {
            mNonetLayout.setVisibility(View.GONE);
            request();
        } else {
            // Without a network only the no-network panel shows, and its reload button runs load
            // again.
            mNonetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            mNoOrderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Replies from other request classes are ignored; only the subclass's own class counts.
        if (api.getClass() == getApiClass()) {
            data.clear();
            // getRows is called twice here, so it must return the same rows both times; null
            // counts as no rows.
            if (getRows() != null) {
                data.addAll(getRows());
            }
            adapter.notifyDataSetChanged();
            // An empty result hides the list and shows the empty panel; any rows do the opposite,
            // which also brings back a list hidden by the no-network case.
            listView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
            mNoOrderLayout.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.not_network_reload:
                load();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This ends the adapter's EventBus subscription along with the fragment; the check skips
        // an adapter that never registered.
        if (adapter != null && EventBus.getDefault().isregister(adapter)) {
            EventBus.getDefault().unregister(adapter);
        }
    }
}
