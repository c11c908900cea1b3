/*
 * Shows a list of Voucher objects as coupon rows, each with a name, a code prefixed with NO:, a
 * date line, a status line and the value. Rows are recycled through a ViewClass holder stored as
 * the view tag, and every text field is rewritten on each getView call. The status line text
 * depends on the voucher's state string, checked against "0", "1" and "2".
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.R;
import com.my100.microhappy.bean.Voucher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VoucherAdapter extends BaseAdapter {
    
	private Context mcontext;
	private List<Voucher> vouchers;
	private ImageLoader imageLoader;
	private DisplayImageOptions options ;

	public VoucherAdapter(Context mcontext,List<Voucher> vouchers) {
		this.mcontext = mcontext;
		this.vouchers = vouchers;
		imageLoader = ImageLoader.getInstance();
		options = AppUtils.getBigOptions();
	}

	@Override
	public int getCount() {
		return vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewClass view;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.adapter_cash_coupon, null);
			view = new ViewClass();
			view.img = (ImageView) convertView.findViewById(R.id.shop_image);
			view.name = (TextView) convertView.findViewById(R.id.shop_name);
			view.no = (TextView) convertView.findViewById(R.id.ticket_id);
			view.date = (TextView) convertView.findViewById(R.id.tv_endtime);
			view.residue = (TextView) convertView.findViewById(R.id.tv_residue);
			view.price = (TextView) convertView.findViewById(R.id.tv_ticketprice);
			convertView.setTag(view);
		} else {
			view = (ViewClass) convertView.getTag();
		}
		// Any exception while filling the row, such as a null state reaching equals, ends the
		// filling early, and the view is returned with only the fields set so far.
		try {
			view.name.setText(vouchers.get(position).getVname());
			view.no.setText("NO:"+vouchers.get(position).getVd_code());
			String status =vouchers.get(position).getState();
			// Default status text built from surplus_days, kept for state "0" and for any state
			// other than "1" or "2". Example: state "0" with surplus_days "3" puts the expiry date
			// on the date line and the remaining-days text with 3 on the status line.
			String rest="还有"+vouchers.get(position).getSurplus_days()+"天过期";
			// Cleared first because only state "0" writes a date; without this, a recycled row
			// would show the previous voucher's expiry date.
			view.date.setText("");
			if (status.equals("0")) {
				view.date.setText("有效期至 :"+vouchers.get(position).getExpiration_time());
			}
			else if (status.equals("1")) {
				rest="已经于 "+vouchers.get(position).getUsed_time()+" 使用";
			}
			else if (status.equals("2")) {
				rest="已经过期";
			}
			view.residue.setText(rest);
			view.price.setText(vouchers.get(position).getValue());
			
		} catch (Exception e) {
			e.getStackTrace();
		}
		return convertView;
	}
	
	public static class ViewClass {
		TextView no;
		TextView name;
		ImageView img;
		TextView date;
		TextView residue;
		TextView price;
	}

}
