/*
 * Pairs a request that holds a goods ID with a response holder and a Retrofit service that posts
 * form fields to the placing info path. The service returns the body as an Observable of
 * JSONObject. The request's toJson builds the parameter object, and the nested response class
 * lists the fields of the reply, including its refund, quantity-change, resume and pick ints.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RationAddValueApi extends HttpApi {


    public static String apiURI = "v3/user.placing.info";

    public RationAddValueApi.RationAddValueRequest request = new RationAddValueApi.RationAddValueRequest ();
    public brarilia.protocol.RationAddValueResponse response = new brarilia.protocol.RationAddValueResponse();

    public static class RationAddValueRequest {


        public String goods_id;

        /**
         * A null goods_id leaves the key out, since org.json's put removes a key whose value is
         * null.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("goods_id", goods_id);
            return json;
        }
    }

    public static class RationAddValueResponse {

        public String id;
        public String name;     //  标题
        public String avatar;    //  图片
        public int is_refund;   //  是否支持退款、退额
        public int is_modify_num;   //  是否支持调整包裹数量，即是否支持调整部分包裹
        public int is_resume;   // 是否支持停配后再开启
        public int is_pick;

    }


    public interface RationAddValueService {

        @FormUrlEncoded
        @POST("v3/user.placing.info")
        Observable<JSONObject> getRationAddValue(@FieldMap Map<String, Object> params);


    }

}
