/*
 * Loads the user's favourite shops or goods from the favourites list service, ten to a page, into
 * the public shops and products lists. getFavorites asks for page 1, and getFavoritesMore works
 * out the next page from how many items are already held. Both go through load, which builds and
 * sends the request. On a good reply, load merges it into the lists, copies more, and then calls
 * the caller's HttpApiResponse.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcFavoriteListApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.SHOP;

/**
 * 我的收藏: the user's favourite shops (type 1) or goods (type 2), loaded page by page.
 */
public class FavoriteListModel extends BaseModel {
    private EcFavoriteListApi mEcFavoriteListApi;
    public ArrayList<PRODUCT> products = new ArrayList<>();
    public ArrayList<SHOP> shops = new ArrayList<>();
    public int more;
    /**
     * Sent as per_page, and also used as the divisor for the next page number, so changing it
     * changes both.
     */
    private int pageNum = 10;

    public FavoriteListModel(Context context) {
        super(context);
    }

    public void getFavorites(HttpApiResponse businessResponse, int type) {
        load(businessResponse, type, 1);
    }

    public void getFavoritesMore(HttpApiResponse businessResponse, int type) {
        // Type 1 counts shops and any other type counts products: with 30 products held and type
        // 2, 30 / 10 + 1 asks for page 4.
        load(businessResponse, type, (type == 1 ? shops.size() : products.size()) / pageNum + 1);
    }

    /**
     * Page 1 replaces the list, a later page is appended to it.
     */
    private void load(HttpApiResponse businessResponse, int type, final int page) {
        mEcFavoriteListApi = new EcFavoriteListApi();
        mEcFavoriteListApi.request.type = type;
        mEcFavoriteListApi.request.page = page;
        mEcFavoriteListApi.request.per_page = pageNum;
        mEcFavoriteListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the stack trace is printed and the empty map made above is sent.
            map = Utils.transformJsonToMap(mEcFavoriteListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcFavoriteListApi.EcFavoriteListService service = retrofit.create(EcFavoriteListApi.EcFavoriteListService.class);
        Observable<JSONObject> observable = service.getEcFavoriteList(map);
        // Uses the same apiURI key that the new subscriber is saved under at the end of load.
        subscriberCenter.unSubscribe(EcFavoriteListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcFavoriteListApi.response.fromJson(data);
                            // The lists are cleared only after fromJson has succeeded, so a
                            // JSONException leaves the earlier pages in place. Page 1 clears both
                            // lists whatever the type.
                            if (page == 1) {
                                products.clear();
                                shops.clear();
                            }
                            products.addAll(mEcFavoriteListApi.response.products);
                            shops.addAll(mEcFavoriteListApi.response.shops);
                            more = mEcFavoriteListApi.response.paged.more;
                            // The caller is told only after the lists and more are updated, so its
                            // callback reads the new data.
                            mEcFavoriteListApi.httpApiResponse.OnHttpResponse(mEcFavoriteListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcFavoriteListApi.apiURI, subscriber);
    }
}
