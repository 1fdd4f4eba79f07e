package module.message.fragment;

import com.beitaimaoyi.xinlingshou.R;

/**
 * 物流消息: the signed-in user's shipment and receipt messages, listed as the system messages are.
 */
public class LogisticsMessageListFragment extends MessageListFragment {

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    protected int getTitle() {
        return R.string.message_logistics;
    }
}
