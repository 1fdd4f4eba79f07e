package network.retrofit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

import uikit.component.MyProgressDialog;

/**
 * A NormalSubscriber that shows a progress dialog (with an optional message) while the request runs, until it
 * completes, fails or is unsubscribed. The dialog needs an Activity: with any other context the request runs
 * without one.
 */
public abstract class ProgressSubscriber<T> extends NormalSubscriber<T> {

    private Activity mActivity;
    private Dialog mDialog;

    public ProgressSubscriber(Context context) {
        this(context, null);
    }

    public ProgressSubscriber(Context context, String message) {
        super(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
            mDialog = message == null ? new MyProgressDialog(context).mDialog
                    : new MyProgressDialog(context, message).mDialog;
            add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    dismiss();
                }
            }));
        }
    }

    @Override
    public void onStart() {
        if (mDialog != null && !mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
