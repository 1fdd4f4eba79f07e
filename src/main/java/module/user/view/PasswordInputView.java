/*
 * Numeric password field limited to six digits that draws its own frame. It skips EditText's text
 * drawing entirely and instead paints a bordered row of equal cells with one dot per entered
 * digit. Each text change redraws the view and notifies the listener, leaving the caller to
 * compare the length with getMaxPasswordLength.
 */
package module.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框：固定位数的数字密码，画成一排方格，每输入一位在格中显示一个圆点。
 */
public class PasswordInputView extends EditText {

    private static final int MAX_PASSWORD_LENGTH = 6;

    private Paint mBorderPaint;
    private Paint mDotPaint;
    private OnFinishListener mOnFinishListener;

    public PasswordInputView(Context context) {
        super(context);
        init();
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps input at six characters, so at most six dots are ever drawn.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PASSWORD_LENGTH)});
        // The cursor and the long-press menu are turned off; the custom drawing covers the text
        // anyway.
        setCursorVisible(false);
        setLongClickable(false);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one density-independent pixel wide, for example 3 px at density 3.
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.parseColor("#333333"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 不画文字本身，只画方格和圆点
        int width = getWidth();
        int height = getHeight();
        // Insetting the border by half the stroke width keeps the whole stroke inside the view.
        float half = mBorderPaint.getStrokeWidth() / 2;
        // With a width of 600, each cell is 100 px wide; separators fall at 100 through 500, and
        // dots are centred at 50, 150 and so on.
        float cell = (float) width / MAX_PASSWORD_LENGTH;
        canvas.drawRect(half, half, width - half, height - half, mBorderPaint);
        for (int i = 1; i < MAX_PASSWORD_LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, mBorderPaint);
        }
        int length = getOriginText().length();
        // The radius is an eighth of the smaller of cell width and height; a 100 by 80 cell gives
        // 10.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2f, radius, mDotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The listener is called on every change, not only when the field is full, and receives no
        // length.
        if (mOnFinishListener != null) {
            mOnFinishListener.setOnPasswordFinished();
        }
        // Redraws so the number of dots follows the text.
        invalidate();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    /**
     * 已输入的密码原文
     */
    public String getOriginText() {
        return getText() == null ? "" : getText().toString();
    }

    public int getMaxPasswordLength() {
        return MAX_PASSWORD_LENGTH;
    }

    public interface OnFinishListener {
        /**
         * 每次输入内容变化时回调
         */
        void setOnPasswordFinished();
    }
}
