/*
 * Backs a ViewPager of Flash banners. Each page inflates home_view_page_item, loads the banner
 * logo with large-image options, and opens a store or product detail screen when tapped. A tap
 * first restores missing login fields into the static Const values from the "info"
 * SharedPreferences. It sends the user to LoginActivity when no user id is found. Each page view
 * is returned as its own key, which isViewFromObject and destroyItem rely on.
 */
package com.my100.microhappy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.bean.Flash;
import com.my100.microhappy.home.Productdetail;
import com.my100.microhappy.home.Storedetail;
import com.my100.microhappy.mine.LoginActivity;
import com.my100.microhappy.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomepageAdapter extends PagerAdapter {
	private ImageLoader imageLoader;
	private List<Flash> flash;
	private Context mContext;
	private DisplayImageOptions options;
	private SharedPreferences sharePreferences;

	/**
	 * A null list is replaced with an empty one, so getCount returns 0 instead of failing.
	 */
	public HomepageAdapter(Context context, List<Flash> flash,ImageLoader imageLoader) {
		this.flash = flash;
		mContext = context;
		this.imageLoader = imageLoader;
		if (flash == null) {
			this.flash = new ArrayList<Flash>();
		}
	}

	@Override
	public int getCount() {
		return flash.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so comparing by identity matches each page
		// to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The page is inflated against the container so its layout params apply, but it is not
		// attached here; addView below attaches it once.
		View v = LayoutInflater.from(mContext).inflate(R.layout.home_view_page_item, container, false);
		ImageView mImageView = (ImageView) v.findViewById(R.id.home_page_image);
		options=AppUtils.getBigOptions();
		imageLoader.displayImage(MicroHappyApp.host +flash.get(position).getLogo(), mImageView, options);
		// Prints the full banner URL to standard output each time a page is created.
		System.out.println(MicroHappyApp.host +flash.get(position).getLogo()+"===============");
		container.addView(v);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When either the user id or the signature is empty according to Tools.isEmpty,
				// all five credential fields are reloaded from preferences. Each field defaults to
				// null if absent.
				if (Tools.isEmpty(Const.userid)||Tools.isEmpty(Const.signature)) {
					sharePreferences=mContext.getSharedPreferences("info",Context.MODE_PRIVATE);
					Const.username=sharePreferences.getString("username", null);
					Const.mobile=sharePreferences.getString("mobile", null);
					Const.password=sharePreferences.getString("password", null);
					Const.signature=sharePreferences.getString("signature", null);
					Const.userid=sharePreferences.getString("userid", null);
				}
				// Only a null user id leads to login. Adtype "1" opens Storedetail and "2" opens
				// Productdetail, both receiving the banner's advalue, and any other adtype does
				// nothing. The position is captured per page, so each listener acts on its own
				// banner.
				if (Const.userid!=null) {
					if (flash.get(position).getAdtype().equals("1")) {
						Intent store=new Intent(mContext, Storedetail.class);
						store.putExtra("advalue", flash.get(position).getAdvalue());
						mContext.startActivity(store);
					}else if (flash.get(position).getAdtype().equals("2")) {
						Intent good=new Intent(mContext, Productdetail.class);
						good.putExtra("advalue", flash.get(position).getAdvalue());
						mContext.startActivity(good);
					}
				}else {
					// The cast requires mContext to be an Activity, and that Activity receives the
					// result with request code 1.
					Intent login=new Intent(mContext, LoginActivity.class);
					((Activity)mContext).startActivityForResult(login, 1);
				}
			}
		});
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
