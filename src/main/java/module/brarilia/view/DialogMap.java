/*
 * Dialog that shows the start, the end and the straight-line distance of a route to a store. The
 * end point comes from the constructor or from setLoc_end. show reads the saved location and the
 * end point each time it is called, so a change to either takes effect at the next show.
 */
package module.brarilia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.beitaimaoyi.xinlingshou.R;

import brarilia.protocol.Location;

/**
 * 查看路线: the two ends of the way to a store, without a map. The start is the location the app
 * keeps (APP_DATA location_lat/location_lon), the end the store's point.
 */
public class DialogMap extends Dialog {

    private Location loc_end;

    public DialogMap(Context context, double lat, double lon) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_map);
        loc_end = new Location(lat, lon);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setLoc_end(Location loc_end) {
        this.loc_end = loc_end;
    }

    @Override
    public void show() {
        // Both strings default to "", which marks a location that has never been saved.
        SharedPreferences shared = getContext().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE);
        String latString = shared.getString("location_lat", "");
        String lonString = shared.getString("location_lon", "");
        TextView tvStart = (TextView) findViewById(R.id.tv_start);
        TextView tvDistance = (TextView) findViewById(R.id.tv_distance);
        ((TextView) findViewById(R.id.tv_end)).setText("终点：门店（" + loc_end.latitude + "，" + loc_end.longitude + "）");
        if (!"".equals(latString) && !"".equals(lonString)) {
            double lat = Double.parseDouble(latString);
            double lon = Double.parseDouble(lonString);
            tvStart.setText("起点：我的位置（" + lat + "，" + lon + "）");
            // Straight-line distance in metres through AMap; Math.round turns, for example, 1234.6
            // into "直线距离约1235m".
            float distance = CoordinateConverter.calculateLineDistance(new DPoint(lat, lon), new DPoint(loc_end.latitude, loc_end.longitude));
            tvDistance.setText("直线距离约" + Math.round(distance) + "m");
            tvDistance.setVisibility(View.VISIBLE);
        } else {
            tvStart.setText("起点：未获取到您的位置");
            // Hidden here because an earlier show may have left the distance line visible.
            tvDistance.setVisibility(View.GONE);
        }
        super.show();
    }
}
