package module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import foundation.helper.NetUtil;

import uikit.component.BaseActivity;
import uikit.component.MyDialog;
import uikit.component.ToastUtil;

/**
 * The theme could not be downloaded (no network, or the download failed): asks to try again with the
 * same extras "is_url" and "url_or_id", which go back to DownloadThemeDialogActivity once a network is up.
 */
public class DownloadThemeTryAgainDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MyDialog dialog = new MyDialog(this, "主题下载失败", "请检查网络后重试", "重试", "取消");
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.checkNet(DownloadThemeTryAgainDialogActivity.this)) {
                    ToastUtil.toastShow(DownloadThemeTryAgainDialogActivity.this, "网络不可用");
                    return;
                }
                dialog.dismiss();
                Intent intent = new Intent(DownloadThemeTryAgainDialogActivity.this, DownloadThemeDialogActivity.class);
                intent.putExtra("is_url", getIntent().getBooleanExtra("is_url", false));
                intent.putExtra("url_or_id", getIntent().getStringExtra("url_or_id"));
                startActivity(intent);
                finish();
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
