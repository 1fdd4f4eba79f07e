/*
 * Holds the category tab. Its GoodsCategoryView is loaded at inflation with bindData(null) and
 * stays registered on its event bus while this view is attached to the window.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.beitaimaoyi.xinlingshou.R;

import module.brarilia.view.GoodsCategoryView;

public class TabCategoryView extends BackgroundLinearLayout {

	private GoodsCategoryView mGoodsCategoryView;
	

	public TabCategoryView(Context context) {
		super(context);
	}

	public TabCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Skipped in layout-editor preview, so the category view is neither looked up nor bound
		// there.
		if(!isInEditMode()) {
			initView();
		}

	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initView() {
		mGoodsCategoryView = (GoodsCategoryView) findViewById(R.id.category_view);
		// Registration happens at inflation, and onDetachedFromWindow unregisters. A view
		// detached and reattached is registered again in onAttachedToWindow.
		mGoodsCategoryView.bindData(null);
		mGoodsCategoryView.registerEventBus();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mGoodsCategoryView stays null in layout-editor preview, where initView is skipped.
		if (mGoodsCategoryView != null) {
			mGoodsCategoryView.registerEventBus();
		}
	}


	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		mGoodsCategoryView.unregisterEventBus();
	}
}
