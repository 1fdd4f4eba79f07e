/*
 * OkHttp interceptor for requests with a form body. It re-encodes the body with its parameters
 * sorted by key, signs the result with HMAC-SHA256 over the Unix time in seconds plus the sorted
 * parameters, and sends the signature in X-ECAPI-Sign. It also adds the same token and device
 * headers as the GET interceptor. Response handling is the same: it stores a rotated token, saves
 * update info from a 488, and toasts an error for any other non-200 status.
 */
package network.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import appcore.utility.UserAppConst;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.blueware.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import foundation.helper.LogUtil;
import foundation.helper.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.UserAgent;

import uikit.component.ToastUtil;

public class SecurityInterceptor implements Interceptor {

    /**
     * Last response passed through intercept, replaced on every call and exposed through
     * getResponse.
     */
    private  Response mResponse;
    private Context mContext;
    public SecurityInterceptor(Context context){
        mContext = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String model = Build.MODEL;
        // Removes punctuation and spaces from the model name, so "SM-G950F" becomes "SMG950F".
        model = model.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
        Request request = chain.request();
        RequestBody oldBody = request.body();

        LogUtil.output("url ::::::"+request.url().toString());

        // Copies the body into a buffer and joins its lines without separators, producing one
        // string such as "b=2&a=1".
        Buffer buffer = new Buffer();
        oldBody.writeTo(buffer);
        StringBuffer stringBuffer = new StringBuffer();
        String tempLine = null;
        while (null != (tempLine = buffer.readUtf8Line())) {
            stringBuffer.append(tempLine);
        }
        MediaType mType;
        // A body with no content type is treated as UTF-8 form-urlencoded, and the rebuilt body
        // uses this type.
        if (request.body().contentType() == null) {
            mType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        } else {
            mType = request.body().contentType();
        }

        String param_string;
        String timestamp;
        String sign;
        String str;
        // For the input "b=2&a=1", encrypt returns "a=1&b=2&", which ends with a trailing '&'.
        StringBuilder mStringBuilder = encrypt(stringBuffer.toString().trim());

        if(mStringBuilder.length() > 0){
            // Cuts the trailing '&' that encrypt appends, turning "a=1&b=2&" into "a=1&b=2".
            int end = mStringBuilder.lastIndexOf("&");
            param_string = mStringBuilder.substring(0,end);        //字符串切割
            timestamp = System.currentTimeMillis()/1000+"";
            // The signed text is the timestamp directly followed by the parameters, for example
            // "1700000000a=1&b=2". The header value is then "sign,1700000000".
            sign = HmacSHA256.getHmacSHA256(timestamp + param_string, "SIGN_SECRET_PLACEHOLDER");
            str = sign+","+timestamp;
        }else{
            // With an empty body only the timestamp is signed, and the request goes out with an
            // empty body.
            param_string = "";
            timestamp = System.currentTimeMillis()/1000+"";
            sign = HmacSHA256.getHmacSHA256(timestamp, "SIGN_SECRET_PLACEHOLDER");
            str = sign+","+timestamp;
        }

        // The request now carries the sorted parameter string, not the original body, so the
        // server sees exactly the text that was signed.
        RequestBody mRequestBody = RequestBody.create(mType, param_string);

        Request mRequest;
        Request.Builder builder = request.newBuilder()
                .header("X-ECAPI-Authorization", SESSION.getInstance().getToken())
                .header("X-ECAPI-UserAgent", "Platform/Android, Device/" + model + ", Lang/" + UserAgent.getInstance().lang + ", ScreenWidth/" + UserAgent.getInstance().width + ", ScreenHeight/" + UserAgent.getInstance().height)
                .header("X-ECAPI-UDID", UserAgent.getInstance().UDID)
                .header("X-ECAPI-Ver", UserAgent.getInstance().ver)
                .header("X-ECAPI-Sign",str)
                .method(request.method(), mRequestBody);
        if (!(builder instanceof Request.Builder)) {
            mRequest = builder.build();
        } else {
            mRequest = OkHttp3Instrumentation.build((okhttp3.Request.Builder) builder);
        }
        // Only this rebuilt request, with the new headers and re-encoded body, goes down the
        // chain.
        Response response = chain.proceed(mRequest);
        String auth = response.header("X-New-Authorization");
        if (!TextUtils.isEmpty(auth)) {
            SESSION.getInstance().setToken(auth);
        }
        mResponse = response;

        // Uses the same error toasts as the GET interceptor: for /store URLs the decoded
        // X-ECAPI-ErrorDesc header, otherwise the HTTP message.
        if(response.code()!=200&&response.code()!=488) {         //200正常返回
            //输出错误提示信息
                    String url = mRequest.url().toString();
                    //store 接口提示响应头中的错误描述
                    if (url.contains("/store")) {
                        HttpCode(Uri.decode(response.header("X-ECAPI-ErrorDesc")));
                    } else {
                        HttpCode(response.message());
                    }
        }

        // A 488 response carries version, download_url and apk_url, which are saved under
        // version_name, version_url and apk_url in the USER_DATA preferences.
        if(response.code()==488){
            // peekBody() reads a copy, so the response body stays readable for the caller.
            String post = response.peekBody(Long.MAX_VALUE).string();
            try {
                JSONObject jsonObject = JSONObjectInstrumentation.init(post);
                String version = jsonObject.getString("version");
                String version_url = jsonObject.getString("download_url");
                String apk_url = jsonObject.getString("apk_url");

                SharedPreferences shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);

                SharedPreferences.Editor mEditor = shared.edit();
                mEditor.putString("version_name", version);
                mEditor.putString("version_url", version_url);
                mEditor.putString("apk_url",apk_url);
                // commit writes synchronously on this network thread. If any key is missing, the
                // JSONException is caught and no value is saved.
                mEditor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return response;
    }

    public Response getResponse(){
        return mResponse;
    }

    /**
     * Parses an a=1&b=2 style string into a map and returns its entries sorted by key, each as
     * "key=value&". Duplicate keys keep the last value, because later puts overwrite earlier ones.
     * Values are kept as sent, without URL decoding.
     */
    private StringBuilder encrypt(String old_param_string){
        Map<String, Object> params = new HashMap<>();
        StringBuilder mStringBuilder;

        if(old_param_string.length() > 0){
            String[] params_string = old_param_string.split("&");     //字符串切割
            for(int i = 0 ; i < params_string.length ; i++){
                // A pair with no text after '=', such as "a=" or a bare "a", splits into one part
                // and maps to an empty value, so it is output as "a=".
                String[] param = params_string[i].split("=");     //字符串切割
                if(param.length == 1){
                    params.put(param[0],"");
                }else{
                    params.put(param[0],param[1]);
                }
            }
            // Entries are ordered by String.compareTo on the key, which compares character codes,
            // so "B" sorts before "a".
            List infoIds = new ArrayList<>(params.entrySet());

            //排序方法
            Collections.sort(infoIds, new Comparator<Map.Entry<String, Objects>>() {

                //升序排序
                @Override
                public int compare(Map.Entry<String, Objects> o1,
                                   Map.Entry<String, Objects> o2) {
                    return o1.getKey().toString().compareTo(o2.getKey());
                }
            });


            mStringBuilder = new StringBuilder();
            // Map.Entry.toString gives "key=value" for HashMap entries, so each appended piece
            // looks like "a=1&".
            for(int j = 0 ; j < infoIds.size(); j++ ){
                String string = infoIds.get(j).toString();
                mStringBuilder.append(string + "&");
            }
        }else{
            mStringBuilder = new StringBuilder("");
        }
        return mStringBuilder;
    }

    /**
     * Posts the toast to the main looper, because intercept is called off the UI thread.
     */
    private void HttpCode(final String message) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                    ToastUtil.toastShow(mContext, message);
            }
        });
    }

    //判断错误头部不为字母统一提示错误信息
    private void HeaderError(final String error_code, final String error_desc) {
        //判断错误头部是否为字母
        if (Utils.isNum(error_code)){
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //得到错误URL解码后信息
                    try {
                        ToastUtil.toastShow(mContext, URLDecoder.decode(error_desc, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
