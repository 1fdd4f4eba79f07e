/*
 * Camera scan screen. The camera runs from onStart to onStop with the scan frame and spotting on,
 * and decoding reports back through the QRCodeView.Delegate callbacks. On a successful decode it
 * vibrates, stops spotting, returns the text under RESULT with RESULT_OK, hands the trimmed text
 * to DeepLinkingUtils and finishes. A camera open failure only shows a toast and leaves the screen
 * open.
 */
package shared_service.scanCode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.beitaimaoyi.xinlingshou.R;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

/**
 * 扫一扫: reads a QR code or bar code with the camera and opens the decoded text as a link (a web
 * page or one of the app's deeplink:// routes); the text also goes back as the result "result".
 */
public class CaptureActivity extends BaseActivity implements QRCodeView.Delegate {

    /**
     * Extra key under which the decoded text goes back to the calling activity.
     */
    public static final String RESULT = "result";

    private QRCodeView mQRCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.title_bar_title)).setText("扫一扫");
        findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mQRCodeView = (ZXingView) findViewById(R.id.capture_zxing_view);
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop and started again in onStart, so it is held
        // only while the screen is visible.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view before the activity's own teardown.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The vibrator service can be absent, so it is null-checked before a 200 ms buzz.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
        mQRCodeView.stopSpot();
        Intent data = new Intent();
        data.putExtra(RESULT, result);
        setResult(RESULT_OK, data);
        // The result intent keeps the untrimmed text, and only the deep link receives the trimmed
        // form; a null result stays null.
        DeepLinkingUtils.showDeepLinking(this, result == null ? null : result.trim());
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtil.toastShow(this, "打开相机失败，请检查相机权限");
    }
}
