/*
 * Asks the server which shipping vendors are available for a shop, a set of products and an
 * address, and keeps them in the public vendors list. list fills an EcShippingVendorListApi
 * request with the three inputs and sends it through the Retrofit service with a
 * ProgressSubscriber. On error code 0 it replaces vendors and calls back the caller's
 * HttpApiResponse. Server errors and parse failures are shown as toasts and leave vendors as it
 * was.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcShippingVendorListApi;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

/**
 * 配送方式列表
 */
public class ShippingModel extends BaseModel {
    private EcShippingVendorListApi mEcShippingVendorListApi;
    /**
     * Vendors from the latest successful reply. Each success replaces the whole list; nothing is
     * merged.
     */
    public ArrayList<SHIPPING_VENDOR> vendors = new ArrayList<>();

    public ShippingModel(Context context) {
        super(context);
    }

    public void list(HttpApiResponse businessResponse, String shop, ArrayList<SHIPPING_PRODUCT> products, String address) {
        mEcShippingVendorListApi = new EcShippingVendorListApi();
        mEcShippingVendorListApi.request.shop = shop;
        mEcShippingVendorListApi.request.products = products;
        mEcShippingVendorListApi.request.address = address;
        mEcShippingVendorListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If the request cannot be serialised, the exception is printed and the call goes out
            // with the empty map, without shop, products or address.
            map = Utils.transformJsonToMap(mEcShippingVendorListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcShippingVendorListApi.EcShippingVendorListService service = retrofit.create(EcShippingVendorListApi.EcShippingVendorListService.class);
        Observable<JSONObject> observable = service.getEcShippingVendorList(map);
        // Uses the same key as saveSubscription below, so a new call takes over the previous
        // call's subscriber slot.
        subscriberCenter.unSubscribe(EcShippingVendorListApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcShippingVendorListApi.response.fromJson(data);
                            // Cleared only after fromJson succeeds, so a parse error keeps the
                            // earlier vendors.
                            vendors.clear();
                            vendors.addAll(mEcShippingVendorListApi.response.vendors);
                            mEcShippingVendorListApi.httpApiResponse.OnHttpResponse(mEcShippingVendorListApi);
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
        subscriberCenter.saveSubscription(EcShippingVendorListApi.apiURI, subscriber);
    }
}
