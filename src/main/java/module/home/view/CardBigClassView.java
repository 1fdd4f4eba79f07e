/*
 * Shows a list of big ad cells; tapping a cell routes its app_link through
 * DeepLinkingUtils.showDeepLinking. The click listener is installed once after inflation and reads
 * the bigListData field. It therefore uses the list from the latest bindData call, which also
 * builds a new adapter each time.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.NoScrollListView;

import java.util.ArrayList;

import module.home.adapter.BigClassAdapter;

import brarilia.protocol.ClassBean;

public class CardBigClassView extends LinearLayout {
    private NoScrollListView bigListView;
    private ArrayList<ClassBean> bigListData = new ArrayList<>();
    private Context mContext;

    public CardBigClassView(Context context) {
        super(context, null);
        mContext = context;
    }

    public CardBigClassView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
    }
    public CardBigClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }
    private void initView() {
        bigListView = (NoScrollListView) findViewById(R.id.big_listView);
        //小项目点击（点击之后，请根据deeplinking跳到相应的活动）
        bigListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the bound list, so the adapter's item order
                // must match that list.
                String app_link = bigListData.get(position).app_link;
                DeepLinkingUtils.showDeepLinking(mContext,app_link);
            }
        });
    }

    //绑定数据
    public void bindData(ArrayList<ClassBean> bigListData) {
        // The field is replaced before the adapter is set, so the click handler and the shown rows
        // use the same list.
        this.bigListData = bigListData;
        BigClassAdapter bigClassAdapter = new BigClassAdapter(mContext,this.bigListData);
        bigListView.setAdapter(bigClassAdapter);
    }
}
