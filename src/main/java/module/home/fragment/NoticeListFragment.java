/*
 * Lists notices from NoticeListModel in a pull-to-refresh list. The model owns both the notices
 * list and the paging state: getNotices starts over and getNoticesMore asks for the next page. The
 * fragment keeps no page number of its own and reads the model's more flag and list after each
 * EcNoticeListApi reply. The inner NoticeAdapter reads the model's list directly on every call, so
 * notifyDataSetChanged is all a reply needs. A tap opens the notice through the app's deep-link
 * scheme.
 */
package module.home.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.router.deepLinking.UIRouter;

import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.NoticeListModel;
import brarilia.protocol.EcNoticeListApi;
import brarilia.protocol.NOTICE;

import uikit.component.BaseFragment;

/**
 * 公告: the site's notices, newest first, with their dates, page by page; a row opens its notice.
 */
public class NoticeListFragment extends BaseFragment implements HttpApiResponse {

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Null until onCreateView; replies that come earlier are ignored through the check on
     * mRefreshLayout.
     */
    private View mEmpty;
    private NoticeListModel mNoticeListModel;
    private NoticeAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_list, container, false);
        TextView back = (TextView) view.findViewById(R.id.title_bar_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.title_bar_title)).setText("公告");
        mEmpty = view.findViewById(R.id.notice_list_empty);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.notice_list_refresh);
        ListView list = (ListView) view.findViewById(R.id.notice_list);
        mNoticeListModel = new NoticeListModel(getActivity());
        mAdapter = new NoticeAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the model's list directly, which holds because the adapter
                // counts and binds from that same list. Example: a notice with id 42 opens
                // UISCHEME + "://goto/notice/42".
                NOTICE notice = mNoticeListModel.notices.get(position);
                DeepLinkingUtils.showDeepLinking(getActivity(), UIRouter.UISCHEME + "://goto/notice/" + notice.id);
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears a no-more-data state left by an earlier final page before the list starts
                // over.
                refreshLayout.setNoMoreData(false);
                mNoticeListModel.getNotices(NoticeListFragment.this);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No page number is passed; the model tracks where the next page begins.
                mNoticeListModel.getNoticesMore(NoticeListFragment.this);
            }
        });
        mNoticeListModel.getNotices(this);
        return view;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcNoticeListApi.class && mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            // The flag is set both ways on each reply: more == 0 stops load-more, and any other
            // value enables it.
            mRefreshLayout.setNoMoreData(mNoticeListModel.more == 0);
            // Checked against the model's whole list after the reply has updated it.
            mEmpty.setVisibility(mNoticeListModel.notices.size() == 0 ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    private class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNoticeListModel.notices.size();
        }

        @Override
        public Object getItem(int position) {
            return mNoticeListModel.notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; its two text views are looked up again on each
            // bind because no holder is kept.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.notice_list_item, parent, false);
            }
            NOTICE notice = mNoticeListModel.notices.get(position);
            ((TextView) convertView.findViewById(R.id.notice_item_title)).setText(notice.title);
            ((TextView) convertView.findViewById(R.id.notice_item_time)).setText(TimeUtil.formatTime1(notice.created_at));
            return convertView;
        }
    }
}
