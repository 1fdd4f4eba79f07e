package brarilia.model;

import android.content.Context;
import android.content.SharedPreferences;

import appcore.utility.EnviromentConfig;
import appcore.utility.UserAppConst;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import network.retrofit.HttpSubscriberCenter;
import network.retrofit.JsonConverterFactory;
import network.retrofit.SecurityGetInterceptor;
import network.retrofit.SecurityInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import uikit.component.ToastUtil;

/**
 * Base of every model: a Retrofit on the ECAPI server whose client signs each form POST (SecurityInterceptor),
 * a GET client for the /store endpoints, one running request per apiURI, and the error of the last reply.
 *
 * A business error arrives as HTTP 200 with the headers X-ECAPI-ErrorCode (a number, 0 or absent = success) and
 * X-ECAPI-ErrorDesc (URL-encoded). Replies are plain JSON: the reply object is the payload itself.
 */
public class BaseModel {

    /**
     * scheme://host[:port] of the server, without a trailing "/" (see EnviromentConfig).
     */
    public static String BaseUrl = EnviromentConfig.getServerUrl();

    protected Context mContext;
    protected Retrofit retrofit;
    protected HttpSubscriberCenter subscriberCenter;
    protected SharedPreferences shared;

    private SecurityInterceptor mSecurityInterceptor;

    public BaseModel(Context context) {
        mContext = context;
        // Re-read, so a preview server chosen through deeplink://preview/site serves the models made after it.
        BaseUrl = EnviromentConfig.getServerUrl();
        mSecurityInterceptor = new SecurityInterceptor(context);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(mSecurityInterceptor)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        subscriberCenter = new HttpSubscriberCenter();
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    /**
     * Client for the GET endpoints: the X-ECAPI headers without a body signature.
     */
    protected OkHttpClient getHeadHttpClient(Context context) {
        return new OkHttpClient.Builder()
                .addInterceptor(new SecurityGetInterceptor(context))
                .build();
    }

    /**
     * The X-ECAPI-ErrorCode of the last reply through this model's client, 0 when absent.
     */
    protected int getErrorCode() {
        String code = lastHeader("X-ECAPI-ErrorCode");
        if (code == null || !code.trim().matches("-?\\d+")) {
            return 0;
        }
        return Integer.parseInt(code.trim());
    }

    /**
     * The URL-decoded X-ECAPI-ErrorDesc of the last reply through this model's client, "" when absent.
     */
    protected String getErrorDesc() {
        String desc = lastHeader("X-ECAPI-ErrorDesc");
        if (desc == null) {
            return "";
        }
        try {
            return URLDecoder.decode(desc, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return desc;
        }
    }

    /**
     * The server sends the payload as plain JSON, so the reply is handed on as it is.
     */
    protected JSONObject decryptData(JSONObject jsonObject) {
        return jsonObject;
    }

    /**
     * As decryptData, for the config reply.
     */
    protected JSONObject decryptConfigData(JSONObject jsonObject) {
        return jsonObject;
    }

    protected void showToast(String message) {
        ToastUtil.toastShow(mContext, message);
    }

    private String lastHeader(String name) {
        Response response = mSecurityInterceptor.getResponse();
        return response == null ? null : response.header(name);
    }
}
