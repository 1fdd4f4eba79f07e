/*
 * Lists the messages of one type from MessageListModel in a pull-to-refresh list. onCreateView
 * builds the list through TopBarListFragment.inflateList and starts a header refresh. The list's
 * refresh and load-more callbacks ask the model for the first page or the next, passing getType.
 * The model answers through OnHttpResponse, which stops the spinners and redraws from the model's
 * messages list. Subclasses change only getType and getTitle.
 */
package module.message.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;

import module.tradecore.fragment.TopBarListFragment;

import brarilia.model.MessageListModel;
import brarilia.protocol.EcMessageListApi;
import brarilia.protocol.MESSAGE;

/**
 * 系统消息, page by page; tapping a message opens its link.
 */
public class MessageListFragment extends TopBarListFragment {

    /**
     * Holds the messages list and the more flag; the adapter reads this list directly.
     */
    private MessageListModel mMessageListModel;
    private MessageAdapter mAdapter;

    /** The message type asked for: 1 system, 2 logistics. */
    protected int getType() {
        return 1;
    }

    /**
     * String resource for the top bar title; it is overridden together with getType.
     */
    protected int getTitle() {
        return R.string.message_system;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, R.layout.fragment_orders_list, getTitle(),
                ThemeCenter.getInstance().getNewsIcon(), R.string.message_empty);

        mMessageListModel = new MessageListModel(getActivity());
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // If the list has header or footer rows, getItemAtPosition accounts for them and
                // returns null there, hence the null check. A message without a link does nothing.
                MESSAGE message = (MESSAGE) parent.getItemAtPosition(position);
                if (message != null && !TextUtils.isEmpty(message.link)) {
                    DeepLinkingUtils.showDeepLinking(getActivity(), message.link);
                }
            }
        });
        // The first load goes through the list's header refresh rather than a direct model call.
        mListView.startHeaderRefresh();
        return view;
    }

    @Override
    public void onRefresh(int id) {
        // Asks for the first page of this fragment's type. getMessagesMore below asks for the
        // following page into the same model.
        mMessageListModel.getMessages(this, getType());
    }

    @Override
    public void onLoadMore(int id) {
        mMessageListModel.getMessagesMore(this, getType());
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only message-list replies are handled; any other api reaching this listener is ignored.
        if (api.getClass() == EcMessageListApi.class) {
            // Both spinners are stopped because the same reply type answers both a refresh and a
            // load-more.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mAdapter.notifyDataSetChanged();
            // The empty view shows whenever the model's list is empty after a reply, for example
            // when a refresh returns zero messages.
            mEmpty.setVisibility(mMessageListModel.messages.isEmpty() ? View.VISIBLE : View.GONE);
            // Loading more stays enabled only while more == 1; any other value, such as 0 on the
            // last page, disables it.
            mListView.setPullLoadEnable(mMessageListModel.more == 1);
        }
    }

    /**
     * Reads mMessageListModel.messages live, so the notifyDataSetChanged after each reply is what
     * makes new pages appear.
     */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessageListModel.messages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageListModel.messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, since the list has no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is offered, and all three text
            // fields are overwritten below so no old content remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.message_item, parent, false);
            }
            MESSAGE message = mMessageListModel.messages.get(position);
            ((TextView) convertView.findViewById(R.id.message_item_title)).setText(message.title);
            ((TextView) convertView.findViewById(R.id.message_item_time)).setText(TimeUtil.formatTime2(message.created_at));
            ((TextView) convertView.findViewById(R.id.message_item_content)).setText(message.content);
            return convertView;
        }
    }
}
