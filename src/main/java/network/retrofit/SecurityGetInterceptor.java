/*
 * OkHttp interceptor that stamps every request with the session token and device headers, then
 * inspects the response. A new token in X-New-Authorization replaces the stored session token, so
 * later requests use it. Status 488 carries update info that is copied into shared preferences.
 * Any status other than 200 or 488 is shown to the user as a toast on the main thread.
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

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.UserAgent;

import uikit.component.ToastUtil;

public class SecurityGetInterceptor implements Interceptor {

    
    private Context mContext;
    /**
     * Holds the most recent response seen by intercept, overwritten on each call and read through
     * getResponse.
     */
    private Response mResponse;
    public  SecurityGetInterceptor(Context context){
        mContext=context;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        String model = Build.MODEL;
        // Strips punctuation, both ASCII and full-width, as well as spaces from the device model
        // before it goes into a header value; for example "Pixel 7" becomes "Pixel7".
        model = model.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
        Request mRequest;
        // header() replaces any existing value of the same name, so these four headers are set
        // exactly once per request.
        Request.Builder builder = chain.request().newBuilder()
                .header("X-ECAPI-Authorization", SESSION.getInstance().getToken())
                .header("X-ECAPI-UserAgent", "Platform/Android, Device/" + model + ", Lang/" + UserAgent.getInstance().lang + ", ScreenWidth/" + UserAgent.getInstance().width + ", ScreenHeight/" + UserAgent.getInstance().height)
                .header("X-ECAPI-UDID", UserAgent.getInstance().UDID)
                .header("X-ECAPI-Ver", UserAgent.getInstance().ver);

        // builder is statically a Request.Builder, so this test takes the else branch and the
        // request comes from OkHttp3Instrumentation.build.
        if (!(builder instanceof Request.Builder)) {
            mRequest = builder.build();
        } else {
            mRequest = OkHttp3Instrumentation.build((okhttp3.Request.Builder) builder);
        }
        Response response = chain.proceed(mRequest);
        // The server can rotate the token on any response; an empty or missing header leaves the
        // current token unchanged.
        String auth = response.header("X-New-Authorization");
        if (!TextUtils.isEmpty(auth)) {
            SESSION.getInstance().setToken(auth);
        }
        mResponse = response;

        // For /store URLs the user sees the URL-decoded X-ECAPI-ErrorDesc header; otherwise the
        // HTTP reason phrase, such as "Not Found" for a 404.
        if(response.code()!=200&&response.code()!=488) {         //200正常返回
            //输出错误提示信息
                    if (mRequest.url().toString().contains("/store")) {
                        HttpCode(Uri.decode(response.header("X-ECAPI-ErrorDesc")));
                    } else {
                        HttpCode(response.message());
                    }
        }

        if(response.code()==488){
            // peekBody copies the body, so the caller can still read the original response after
            // this.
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
                mEditor.putString("apk_url", apk_url);
                // The three values are only written after all three keys have parsed; a missing
                // key throws JSONException and nothing is stored.
                mEditor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return response;
    }

    /**
     * 接口返回code提示错误原因
     */
    private void HttpCode(final String message) {

        // intercept runs on OkHttp's worker thread, and toasts must be shown from the main looper,
        // so the message is posted there.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastShow(mContext,message);
            }
        });

    }
    /**
     * Returns null until the first request has passed through this interceptor.
     */
    public Response getResponse(){
        return mResponse;
    }
}
