/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and real-name status,
 * plus links to the password screens and a logout action. The screen first fills from the
 * session's cached user JSON; onResume then fetches the profile from the server, and
 * OnHttpResponse binds it again. Each successful edit (a nickname result, a new avatar or a gender
 * update) goes through bindUser, which stores the user in mUser, and then userChanged, which posts
 * that user on the event bus. A picked avatar is compressed, and its path is saved in preferences
 * under the username; bindUser prefers that file to the server thumbnail.
 */
package module.user.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.eventbus.EventBus;
import foundation.helper.ImageUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.File;

import module.ImageLoaderUtils;
import module.user.activity.CertificationActivity;
import module.user.activity.ModifyNickNameActivity;
import module.user.activity.ModifyPasswordActivity;
import module.user.activity.ModifyPayPasswordActivity;
import module.user.utils.PermissionsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.model.UserUpdateProfileModel;
import brarilia.protocol.ENUM_PROFILE_GENDER;
import brarilia.protocol.EcUserProfileGetApi;
import brarilia.protocol.EcUserProfileUpdateApi;
import brarilia.protocol.USER;

import pub.devrel.easypermissions.EasyPermissions;

import uikit.component.BaseFragment;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 个人资料：头像、昵称、性别、实名认证、登录密码、支付密码、退出登录。
 * 资料改动后发出 10051（obj 为 USER），个人中心随之刷新。
 */
public class UserInfomationFragment extends BaseFragment implements View.OnClickListener, HttpApiResponse {

    /**
     * Request codes 1 and 2 come back through onActivityResult; 3 is passed to EasyPermissions for
     * the read-storage prompt.
     */
    public static final int REQUEST_NICKNAME = 1;
    public static final int REQUEST_PICTURE = 2;
    public static final int REQUEST_PERMISSION = 3;

    private Context mContext;
    private SimpleDraweeView mAvatar;
    private TextView mUserName;
    private TextView mNickName;
    private TextView mGender;
    private TextView mRealName;

    private SharedPreferences mShared;
    private UserProfileModel mUserProfileModel;
    private UserUpdateProfileModel mUserUpdateProfileModel;
    /**
     * Last bound user, null until cached data or a server reply has been bound; the avatar,
     * nickname, gender and real-name rows do nothing while it is null.
     */
    private USER mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_information, container, false);
        mContext = getActivity();
        mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        mUserProfileModel = new UserProfileModel(mContext);
        mUserUpdateProfileModel = new UserUpdateProfileModel(mContext);

        View back = view.findViewById(R.id.user_top_view_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.user_information);
        mAvatar = (SimpleDraweeView) view.findViewById(R.id.info_avatar);
        mUserName = (TextView) view.findViewById(R.id.info_username);
        mNickName = (TextView) view.findViewById(R.id.info_nickname);
        mGender = (TextView) view.findViewById(R.id.info_gender);
        mRealName = (TextView) view.findViewById(R.id.info_real_name);
        view.findViewById(R.id.info_avatar_row).setOnClickListener(this);
        view.findViewById(R.id.info_nickname_row).setOnClickListener(this);
        view.findViewById(R.id.info_gender_row).setOnClickListener(this);
        view.findViewById(R.id.info_real_name_row).setOnClickListener(this);
        view.findViewById(R.id.info_password_row).setOnClickListener(this);
        view.findViewById(R.id.info_pay_password_row).setOnClickListener(this);
        view.findViewById(R.id.info_logout).setOnClickListener(this);

        // 先显示缓存的用户信息，onResume 再从服务器取最新资料
        String userInfo = SESSION.getInstance().getUserInfo();
        // Only a non-empty cached string is parsed; malformed JSON is logged, and the fields keep
        // their layout text.
        if (userInfo.length() > 0) {
            try {
                USER user = new USER();
                user.fromJson(new JSONObject(userInfo));
                bindUser(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users send no request, so the screen keeps whatever the cache provided.
        if (SESSION.getInstance().getIsLogin()) {
            mUserProfileModel.getUserProfile(this);
        }
    }

    private void bindUser(USER user) {
        // Stored first so that later clicks and userChanged work with the user that was just
        // shown.
        mUser = user;
        mUserName.setText(user.username);
        mNickName.setText(user.nickname);
        // Any gender value other than the male or female code shows the not-set text.
        if (user.gender == ENUM_PROFILE_GENDER.MALE.value()) {
            mGender.setText(R.string.male);
        } else if (user.gender == ENUM_PROFILE_GENDER.FEMALE.value()) {
            mGender.setText(R.string.female);
        } else {
            mGender.setText(R.string.not_set);
        }
        // A null real name and an empty one both show the not-certified text.
        if (user.real_name != null && user.real_name.length() > 0) {
            mRealName.setText(user.real_name);
        } else {
            mRealName.setText(R.string.not_certified);
        }
        // 本机选的头像（按用户名存放路径）优先，否则显示服务器上的头像
        String imagePath = mShared.getString(user.username, null);
        // A stored path is used only if its file still exists and decodes. A deleted or
        // undecodable file falls back to the server avatar; with no server avatar either, the view
        // keeps its previous image.
        Bitmap bitmap = imagePath != null && new File(imagePath).exists() ? BitmapFactory.decodeFile(imagePath) : null;
        if (bitmap != null) {
            mAvatar.setImageBitmap(ImageLoaderUtils.getInstance().toRoundBitmap(bitmap));
        } else if (user.avatar != null) {
            ImageLoaderUtils.getInstance().setImage(mAvatar, user.avatar.thumb);
        }
    }

    /**
     * Posts what = 10051 with mUser as obj; call it only after bindUser, so that the posted user
     * is the new one.
     */
    private void userChanged() {
        Message msg = new Message();
        msg.what = 10051;
        msg.obj = mUser;
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.info_avatar_row:
                // The avatar path is saved under mUser.username, so no picker opens before a user
                // is bound.
                if (mUser == null) {
                    break;
                }
                // If read permission is missing, this click only asks for it; the picker opens
                // only on a later call to pickAvatar.
                if (PermissionsUtils.lacksPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    EasyPermissions.requestPermissions(getActivity(), getString(R.string.avatar_permission), REQUEST_PERMISSION,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    pickAvatar();
                }
                break;
            case R.id.info_nickname_row:
                if (mUser != null) {
                    Intent intent = new Intent(mContext, ModifyNickNameActivity.class);
                    // The user is sent to the nickname screen as an extra and is expected back
                    // under the same key in onActivityResult.
                    intent.putExtra(ModifyNickNameActivity.USER, mUser);
                    startActivityForResult(intent, REQUEST_NICKNAME);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.info_gender_row:
                if (mUser != null) {
                    chooseGender();
                }
                break;
            case R.id.info_real_name_row:
                // The certification screen opens only for users who have no real name yet; taps
                // from certified users do nothing.
                if (mUser != null && (mUser.real_name == null || mUser.real_name.length() == 0)) {
                    startActivity(new Intent(mContext, CertificationActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.info_password_row:
                startActivity(new Intent(mContext, ModifyPasswordActivity.class));
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.info_pay_password_row:
                startActivity(new Intent(mContext, ModifyPayPasswordActivity.class));
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.info_logout:
                // Session data is cleared before what = 10009 is posted, so listeners see a
                // logged-out session.
                SESSION.getInstance().clear();
                Message msg = new Message();
                msg.what = 10009;
                EventBus.getDefault().post(msg);
                ToastUtil.toastShow(mContext, R.string.logout_success);
                // 作为首页标签显示时（没有返回按钮）不关闭宿主页面
                if (mHasBack) {
                    getActivity().finish();
                }
                break;
        }
    }

    private void chooseGender() {
        // genders runs parallel to the dialog items: choosing index 0 sends the male code, and
        // index 1 sends the female code.
        final int[] genders = {ENUM_PROFILE_GENDER.MALE.value(), ENUM_PROFILE_GENDER.FEMALE.value()};
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.gender)
                .setItems(new String[]{getString(R.string.male), getString(R.string.female)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only gender is passed; the other three profile arguments are null. The
                        // reply arrives in OnHttpResponse as an EcUserProfileUpdateApi response,
                        // which binds the user again and posts the change.
                        mUserUpdateProfileModel.updateUserProfile(UserInfomationFragment.this, genders[which], null, null, null,
                                new MyProgressDialog(mContext).mDialog);
                    }
                })
                .show();
    }

    /**
     * 从相册选一张图片作为头像
     */
    public void pickAvatar() {
        // Opens the picker on external images; the result comes back under REQUEST_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without an intent are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_NICKNAME) {
            USER user = (USER) data.getSerializableExtra(ModifyNickNameActivity.USER);
            if (user != null) {
                bindUser(user);
                userChanged();
            }
        } else if (requestCode == REQUEST_PICTURE && data.getData() != null && mUser != null) {
            String path = imagePath(data.getData());
            // A URI that resolves to no path, or to a missing file, leaves the avatar unchanged.
            if (path != null && new File(path).exists()) {
                // 压缩后的图片路径按用户名存放，个人中心的头像（UserPhotoView）读同一个键
                mShared.edit().putString(mUser.username, ImageUtil.zoomImage(path, 400)).apply();
                bindUser(mUser);
                userChanged();
            }
        }
    }

    private String imagePath(Uri uri) {
        // File URIs already carry the path; other URIs are looked up through the media DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // Only the first row is read. A null cursor or an empty result leaves path null, and
            // any cursor is closed either way.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // A profile fetch only binds the user again; an update also posts the change, so listeners
        // refresh only after edits.
        if (api.getClass() == EcUserProfileGetApi.class) {
            bindUser(mUserProfileModel.user);
        } else if (api.getClass() == EcUserProfileUpdateApi.class) {
            bindUser(mUserUpdateProfileModel.user);
            userChanged();
        }
    }
}
