/*
 * Dialog that draws its content string as a QR code bitmap and closes when the close button is
 * tapped.
 */
package module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.beitaimaoyi.xinlingshou.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import foundation.helper.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码弹框：把给定的内容（分享链接、订单码）画成二维码。内容为空时不画。
 */
public class DialogErWeiMa extends Dialog implements View.OnClickListener {

	public ImageView ivErweima;

	public DialogErWeiMa(Context context, String content) {
		super(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_erweima, null);
		setContentView(view);
		ivErweima = (ImageView) view.findViewById(R.id.iv_erweima);
		view.findViewById(R.id.tv_close).setOnClickListener(this);
		if (!TextUtils.isEmpty(content)) {
			// The code is 200 dp square, converted to pixels for the current screen.
			int size = Utils.dip2px(context, 200);
			ivErweima.setImageBitmap(createQrCode(content, size));
		}
	}

	private static Bitmap createQrCode(String content, int size) {
		Map<EncodeHintType, String> hints = new HashMap<>();
		// UTF-8 is set so that non-ASCII content is encoded as UTF-8 bytes.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		try {
			BitMatrix bm = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			// Pixels are stored row by row at index y * size + x: black for set modules, white
			// otherwise. A 400-pixel side gives 160,000 entries.
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					pixels[y * size + x] = bm.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			// RGB_565 has no alpha channel, which the opaque black and white pixels do not need.
			return Bitmap.createBitmap(pixels, 0, size, size, size, Bitmap.Config.RGB_565);
		} catch (WriterException e) {
			e.printStackTrace();
			// If encoding fails, the image view receives null and shows nothing.
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_close) {
			dismiss();
		}
	}
}
