/*
 * Base RxJava subscriber for network calls: it holds an application-level context and turns
 * connection, timeout, JSON-parse and unknown-host failures into toast messages. Subclasses supply
 * onNext, and completion does nothing.
 */
package network.retrofit;

import android.app.Application;
import android.content.Context;

import com.beitaimaoyi.xinlingshou.R;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

import uikit.component.ToastUtil;

/**
 * 描述：订阅类具体事件处理
 */
public abstract class NormalSubscriber<T> extends Subscriber<T>{
    private Context mContext;

    /**
     * Always keeps the application context, so a subscriber that outlives an activity does not
     * hold that activity.
     */
    public NormalSubscriber(Context context) {
        if(context instanceof Application){
            mContext = context;
        }else{
            mContext = context.getApplicationContext();
        }
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Only the four listed exception types produce a toast; every other Throwable is silently
     * dropped. A ConnectException shows its own message, and the other three show fixed string
     * resources.
     */
    @Override
    public void onError(Throwable e) {

        if (e instanceof ConnectException) {
            ToastUtil.toastShow(mContext, e.getLocalizedMessage());
        }
        else if (e instanceof SocketTimeoutException) {
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.connect_time_out));
        }
        else if (e instanceof MalformedJsonException) {
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.gson_error));
        }
        else if(e instanceof UnknownHostException){//总网关 网络连接 不上
            ToastUtil.toastShow(mContext,mContext.getResources().getString(R.string.http_failed));
        }
    }


}
