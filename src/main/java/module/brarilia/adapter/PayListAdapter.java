/*
 * Adapter that lists payment methods, choosing each row's icon from the payment code, and keeps a
 * position-to-Boolean selection map that init builds with one chosen position (0 at construction).
 * selected() reads that map back, so the map and the list must match in size, which init alone
 * guarantees.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import brarilia.protocol.PAYMENT_TYPE;

public class PayListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	public ArrayList<PAYMENT_TYPE> list;
	private Context mContext;
	
	/**
	 * Keyed by row position; only init rebuilds it, so it does not follow later changes to list.
	 */
	private Map<Integer, Boolean> isSelected;
	
	public PayListAdapter(Context context,ArrayList<PAYMENT_TYPE> o){
		this.mContext = context;
		this.list = o;
		this.inflater = LayoutInflater.from(context);
        init(0);
	}
	/**
	 * Rebuilds the map with only index true; for example, 3 methods and index 1 give {0:false,
	 * 1:true, 2:false}. An index outside the range leaves every entry false, and an empty list
	 * leaves the map empty.
	 */
	public void init(int index){
	    isSelected = new HashMap<Integer, Boolean>();
	    for (int i = 0; i < list.size(); i++) {
	    	if(i == index){
	    	   isSelected.put(i, true);
	    	} else {
	    	   isSelected.put(i, false);
	    	}
	    }
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pay_item, null);
			holder.mCheck = (ImageView) convertView.findViewById(R.id.pay_item_check);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.pay_item_icon);
			holder.mName = (TextView) convertView.findViewById(R.id.pay_item_name);
			holder.mDesc = (TextView) convertView.findViewById(R.id.pay_item_desc);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final PAYMENT_TYPE pay = list.get(position);
		holder.mCheck.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		holder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
		holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());

		holder.mName.setText(pay.name);
		holder.mDesc.setText(pay.desc);
		// Codes are compared exactly and case-sensitively; any code not listed, for example
		// "Alipay", falls through to the UnionPay icon.
		if (pay.code.equals("ALIPAY") || pay.code.equals("alipay") || pay.code.equals("alipay.app")) {
			holder.mIcon.setImageBitmap(ThemeCenter.getInstance().getAlipayIcon());
		} else if (pay.code.equals("WXPAY") || pay.code.equals("wxpay") || pay.code.equals("wxpay.app")) {
			holder.mIcon.setImageBitmap(ThemeCenter.getInstance().getWechatIcon());
		} else if (pay.code.equals("COD") || pay.code.equals("codpay") || pay.code.equals("cod.app")) {
			holder.mIcon.setImageBitmap(ThemeCenter.getInstance().getCodPayIcon());
		} else if (pay.code.equals("balance")) {
			holder.mIcon.setImageResource(R.drawable.icon_balance);
		} else {
			holder.mIcon.setImageBitmap(ThemeCenter.getInstance().getUnionpayIcon());
		}
		
		return convertView;
	}
	
	/**
	 * Scans positions from 0 and returns the lowest one marked true, or -1 when none is; the keys
	 * run continuously from init, so get never returns null here.
	 */
	public int selected(){
		for(int i = 0; i < isSelected.size(); i ++){
			if(isSelected.get(i)){
				return i;
			}
		}
		return -1;
	}
	public static class ViewHolder{
		private ImageView mCheck;
		private ImageView mIcon;
		private TextView mName;
		private TextView mDesc;
	}
}
