/*
 * Lists router entries on a test screen, one cell for each RouterEntry, through
 * ElephantBaseAdapter's steps of creating a cell, creating a holder and binding data. Each cell
 * shows the entry's URI pattern and offers two buttons. One button routes the URI through UIRouter
 * directly, and the other opens DeepLinkTestDetailActivity with the URI as the "url" extra. Both
 * buttons replace every "{id}" placeholder with "1" before use.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bootstrap.router.deepLinking.RouterEntry;
import bootstrap.router.deepLinking.UIRouter;

import com.beitaimaoyi.xinlingshou.R;

import java.util.List;

import module.home.activity.DeepLinkTestDetailActivity;

import uikit.component.ElephantBaseAdapter;

public class DeepLinkTestAdapter extends ElephantBaseAdapter {

    Context mContext;

    public DeepLinkTestAdapter(Context context, List<RouterEntry> dataList) {
        super(context, dataList);
        mContext = context;
    }


    @Override
    public View createCellView() {
        // The inflater is taken from the context cast to Activity, so the adapter must be created
        // with an Activity.
        return ((Activity) mContext).getLayoutInflater().inflate(R.layout.deeplink_item, null);
    }

    @Override
    protected ElephantCellHolder createCellHolder(View cellView) {
        DeepLinkHolder holder = new DeepLinkHolder();
        holder.mTitle = (TextView) cellView.findViewById(R.id.deeplink_title);
        holder.mJump = (Button) cellView.findViewById(R.id.jump);
        holder.mTabShow = (Button) cellView.findViewById(R.id.tab_show);

        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, ElephantCellHolder h) {
        // The cast requires every element of the base class's dataList to be a RouterEntry.
        final RouterEntry entry = (RouterEntry) dataList.get(position);
        DeepLinkHolder holder = (DeepLinkHolder) h;
        holder.mTitle.setText(entry.getmUri());

        holder.mJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.replace substitutes every occurrence, so a pattern "goods/{id}" becomes
                // "goods/1".
                String url = entry.getmUri().replace("{id}", "1");
                UIRouter.process(mContext, url, false);
            }
        });

        holder.mTabShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, DeepLinkTestDetailActivity.class);
                // The detail screen receives the same substituted URI as the jump button routes.
                String url = entry.getmUri().replace("{id}", "1");
                it.putExtra("url", url);
                mContext.startActivity(it);
            }
        });

        return null;
    }

    public class DeepLinkHolder extends ElephantCellHolder {
        public TextView mTitle;
        public Button mJump;
        public Button mTabShow;
    }
}
