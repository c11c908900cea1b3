/*
 * Lists bank entries, each row showing the entry's name and its card number text. Row views are
 * inflated once, and their two text views are cached in a ViewClass held in the tag so they can be
 * reused when the list recycles rows.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.bean.Bank;

import java.util.List;

public class BankAdapter extends BaseAdapter{

	private Context mContext;
	private List<Bank> banks;
	
	public BankAdapter(Context context,List<Bank> items){
		mContext = context;
		banks = items;
	}
	
	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewClass holder;
		if(view==null){
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_bank, null);
			holder = new ViewClass();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.num = (TextView) view.findViewById(R.id.num);
			view.setTag(holder);
		}else {
			holder = (ViewClass) view.getTag();
		}
		holder.name.setText(banks.get(position).getName());
		// The card number is shown exactly as the entry returns it.
		holder.num.setText(banks.get(position).getCard_number());
		return view;
	}
	
	/**
	 * Keeps the two text views of one row, so rebinding needs no view lookup.
	 */
	public static class ViewClass {
		TextView name;
		TextView num;
	}

}
