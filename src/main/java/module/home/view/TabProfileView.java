/*
 * Shows the profile tab as a list whose headers are the photo, order and information views. At
 * inflation it shows any cached profile, then fetches a live one when the user is logged in, and
 * binds orders. OnHttpResponse puts the fetched user into the photo view. EventBus messages drive
 * later refreshes, and each attach to the window registers again and reloads both the profile and
 * the orders.
 */
package module.home.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import appcore.model.AppDataCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.view.UserInformationView;
import module.user.view.UserOrderView;
import module.user.view.UserPhotoView;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.protocol.EcUserProfileGetApi;
import brarilia.protocol.EcUserProfileGetResponse;
import brarilia.protocol.USER;

import uikit.component.view.IXListViewListener;

public class TabProfileView extends BackgroundLinearLayout implements IXListViewListener,
		HttpApiResponse {

	private Context mContext;
	private NoScrollListView mListView;
	private UserPhotoView mPhotoView;
	private UserOrderView mOrderView;
	private UserInformationView mInformationView;
	private UserProfileModel mProfileModel;

	public TabProfileView(Context context) {
		super(context);
		this.mContext = context;
	}

	public TabProfileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public TabProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		mProfileModel = new UserProfileModel(mContext);
		mListView = (NoScrollListView) findViewById(R.id.profile_list);
		mPhotoView = (UserPhotoView) View.inflate(mContext,
				R.layout.user_photo_layout, null);
		mOrderView = (UserOrderView) View.inflate(mContext,
				R.layout.user_order_layout, null);
		mInformationView = (UserInformationView) View.inflate(mContext,
				R.layout.user_information_layout, null);

		// The headers are added before setAdapter, and the null adapter leaves the list showing
		// the headers with no rows of its own.
		mListView.addHeaderView(mPhotoView);
		mListView.addHeaderView(mOrderView);
		mListView.addHeaderView(mInformationView);
		mListView.setAdapter(null);
		
		// The cached profile fills the photo view at once; updateUserInfo may replace it later,
		// when its request returns.
		readCache();
		updateUserInfo();
		
		mOrderView.bindData();

		// The check avoids registering twice. Attach registers again after detach unregisters,
		// so a reattached view still gets events.
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void setBackVisiable(boolean visiable) {
		mPhotoView.setBackVisiable(visiable);
	}

	public void updateUserInfo(){
		// When logged in, this requests the profile with this view as callback, answered in
		// OnHttpResponse. When logged out, it passes null to the photo view.
		if (SESSION.getInstance().getIsLogin()) {
			mProfileModel.getUserProfile(this);
		} else {
			mPhotoView.bindData(null);
		}
	}
	
	public void orderBindData(){
		mOrderView.bindData();
	}
	
	@Override
	public void OnHttpResponse(HttpApi api) {
		// Only responses from EcUserProfileGetApi rebind the photo view, using the user the model
		// stored.
		if (api.getClass() == EcUserProfileGetApi.class) {
			mPhotoView.bindData(mProfileModel.user);
		}
	}

	@Override
	public void onRefresh(int cloudViewFlag) {
	}

	@Override
	public void onLoadMore(int cloudViewFlag) {
	}

	/**
	 * Every event is cast to Message. Code 10009 reloads the profile through updateUserInfo, code
	 * 10051 binds the USER carried in msg.obj directly, and other codes are ignored.
	 */
	public void onEvent(Object event) {
		Message msg = (Message) event;
		if (msg.what == 10009) {
			updateUserInfo();
		}else if(msg.what == 10051){
			USER userInfo = (USER) msg.obj;
			mPhotoView.bindData(userInfo);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
		updateUserInfo();
		mOrderView.bindData();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (EventBus.getDefault().isregister(this))
			EventBus.getDefault().unregister(this);
	}

	private void readCache(){
		String jsonString = AppDataCenter.getInstance().getProfileData();
		// A null or empty cache is skipped; malformed JSON is printed, and the photo view stays as
		// it was.
		if (jsonString != null && jsonString.length() > 0) {
			try {
				JSONObject jsonObject = JSONObjectInstrumentation.init(jsonString);
				EcUserProfileGetResponse response = new EcUserProfileGetResponse();
				response.fromJson(jsonObject);
				mPhotoView.bindData(response.user);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
