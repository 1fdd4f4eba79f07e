/*
 * Shows a grid of small ad tiles. Tapping a tile logs its app_link at debug level and hands it to
 * DeepLinkingUtils.showDeepLinking. bindData stores the list that the click listener reads and
 * sets a new adapter on every call.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.NoScrollGridView;

import java.util.ArrayList;

import module.home.adapter.ClassAdapter;

import brarilia.protocol.ClassBean;

public class CardClassView extends LinearLayout {
    private NoScrollGridView gridviewClass;
    private ArrayList<ClassBean> listData = new ArrayList<>();
    private Context mContext;

    public CardClassView(Context context) {
        super(context, null);
        mContext = context;
    }

    public CardClassView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
    }
    public CardClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }
    private void initView() {
        gridviewClass = (NoScrollGridView) findViewById(R.id.gridview_class);
        gridviewClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listData field is read at click time, so taps use whichever list was bound
                // last.
                String app_link = listData.get(position).app_link;
                Log.d("LYP", "link:::"+app_link);
                DeepLinkingUtils.showDeepLinking(mContext,app_link);
            }
        });
    }

    //绑定数据
    public void bindData(ArrayList<ClassBean> listData) {
        // The field is replaced together with the adapter; otherwise grid positions would index a
        // stale list.
        this.listData = listData;
        ClassAdapter classAdapter = new ClassAdapter(mContext,listData);
        gridviewClass.setAdapter(classAdapter);
    }
}
