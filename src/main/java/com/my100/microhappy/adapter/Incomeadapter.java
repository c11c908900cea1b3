/*
 * Lists Income records as adapter_income_detail rows showing the change time and a money amount.
 * Rows are recycled through a ViewClass holder kept in the view tag. The amount is the record's
 * ch_value passed through Tools.integralToMoney, followed by " ￥".
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.bean.Income;
import com.my100.microhappy.utils.Tools;

import java.util.List;

public class Incomeadapter extends BaseAdapter {

	private Context mContext;
	private List<Income> incomes;
	/**
	 * Holds the list by reference; this adapter loads no images.
	 */
	public Incomeadapter(Context mContext, List<Income> incomes) {
		super();
		this.mContext = mContext;
		this.incomes = incomes;
	}

	@Override
	public int getCount() {
		return incomes.size();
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
		ViewClass view=null;
		// New rows are inflated and their two text views cached; recycled rows reuse the tag.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_income_detail, null);
			view=new ViewClass();
			view.date=(TextView) convertView.findViewById(R.id.date);
			view.money=(TextView) convertView.findViewById(R.id.money);
			convertView.setTag(view);
		}else {
			view=(ViewClass) convertView.getTag();
		}
		view.date.setText(incomes.get(position).getChange_time());
		// String.valueOf turns the converted value into text before the currency suffix is
		// appended.
		view.money.setText(String.valueOf(Tools.integralToMoney(incomes.get(position).getCh_value())) + " ￥");
		return convertView;
	}
	public static class ViewClass{
		TextView date;
		TextView money;
	}

}
