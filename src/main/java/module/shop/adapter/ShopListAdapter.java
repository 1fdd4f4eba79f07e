/*
 * Binds store rows with name, address, phone, and a straight-line distance from the last saved
 * location. That location is read on every bind as the "location_lat" and "location_lon" strings
 * in the APP_DATA preferences; if either is empty, the distance is hidden. The enter-shop and
 * look-road buttons are registered as child clicks for the caller to handle.
 */
package module.shop.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;

import brarilia.protocol.ShopBean;

public class ShopListAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> {

    private SharedPreferences mShared;
    private final CoordinateConverter converter;

    public ShopListAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        mShared = context.getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE);
        converter = new CoordinateConverter(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopBean item) {
        // The store's own coordinates, used as the second end point of the distance.
        DPoint latLng = new DPoint(item.latitude, item.longitude);
        TextView tv_distance = (TextView)helper.getView(R.id.tv_distance);
        String latString = mShared.getString("location_lat", "");
        String lonString = mShared.getString("location_lon", "");
        // Both saved strings must be non-empty, and each must parse as a double, or
        // Double.parseDouble throws.
        if(!"".equals(latString)&&!"".equals(lonString)){
            double lat = Double.parseDouble(latString);
            double lon = Double.parseDouble(lonString);
            DPoint location = new DPoint(lat, lon);
            // The distance is in metres, returned as a float.
            float distance = CoordinateConverter.calculateLineDistance(location, latLng);
            tv_distance.setVisibility(View.VISIBLE);
            // Over 2000 m, the distance is shown in km rounded half-up to one decimal, so 2345.6 m
            // gives 2.3km; up to 2000 m, it is shown as whole metres, so 1499.6 m gives 1500m.
            if(distance > 2000){
                BigDecimal bigDecimal = new BigDecimal(distance / 1000);
                double doubleValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                tv_distance.setText(doubleValue+ "km");
            } else{
                tv_distance.setText(Math.round(distance)+ "m");
            }
        }else{
            // INVISIBLE keeps the view's layout space, so rows line up whether or not a distance
            // is known.
            tv_distance.setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_address, item.address)
                .setText(R.id.tv_phone, item.tel);
        // Taps on these two buttons reach the caller's item-child click listener.
        helper.addOnClickListener(R.id.tv_in_shop)
                .addOnClickListener(R.id.tv_look_road);
    }
}
