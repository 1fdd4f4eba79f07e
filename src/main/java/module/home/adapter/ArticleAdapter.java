/*
 * Binds a list of ARTICLE records to list rows, one row for each element of the shared list.
 * getView inflates a row once, caches its title and arrow views in a ViewHolder stored as the
 * row's tag, and applies the theme's text size, colour and arrow image only at that moment.
 * Recycled rows keep that styling and only get a new title and click listener. A click logs an
 * event, then either opens ArticleActivity with the article's id and title or passes the article's
 * url to the deep-link router, depending on the more flag.
 */
package module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.home.activity.ArticleActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ARTICLE;

public class ArticleAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Public and read on every getCount and getView call, so anyone who changes it must call
     * notifyDataSetChanged before the list is drawn again.
     */
    public ArrayList<ARTICLE> list;
    private LayoutInflater inflater;

    public ArticleAdapter(Context c, ArrayList<ARTICLE> list) {
        mContext = c;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when the list is reordered or trimmed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.article_item, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.article_item_title);
            holder.mMore = (SimpleDraweeView) convertView.findViewById(R.id.article_item_more);

            holder.mTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
            // The arrow image is picked only when a row is inflated, so a theme change does not
            // reach rows already built.
            if(ThemeCenter.getInstance().getMorePath() != null){
                ImageLoaderUtils.getInstance().setImage(holder.mMore,ThemeCenter.getInstance().getMorePath());
            } else {
                holder.mMore.setImageResource(R.drawable.enter_btn);
            }


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ARTICLE article = list.get(position);
        holder.mTitle.setText(article.title);


        // A fresh listener is attached on every bind so that a recycled row opens the article now
        // at this position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeancloudUtil.onEvent(mContext, "/article/list", "click/article");
                if (article.more) {
                    Intent intent = new Intent(mContext, ArticleActivity.class);
                    intent.putExtra("article_id", article.id);
                    intent.putExtra("title", article.title);
                    mContext.startActivity(intent);
                } else {
                    DeepLinkingUtils.showDeepLinking(mContext, article.url);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView mTitle;
        private SimpleDraweeView mMore;
    }

}
