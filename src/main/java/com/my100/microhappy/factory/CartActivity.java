/*
 * Shows the signed-in user's shopping cart, fetched from the server, as an expandable list with
 * one group per store and one child row per cart item. initView builds the screen and requests the
 * cart; parseJSON turns the reply into GroupData and ChildData objects in groupDatas and only then
 * attaches the adapter. The adapter reads rows through dataHolder and registers each row view in
 * viewHolder, so the check callbacks can update both the data and the visible checkboxes. Deleting
 * an item or changing its quantity sends a request, and local data changes only after the server
 * answers with result 1.
 */
package com.my100.microhappy.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.entity.ChildData;
import com.my100.microhappy.entity.DataHolder;
import com.my100.microhappy.entity.GroupData;
import com.my100.microhappy.entity.ViewHolder;
import com.my100.microhappy.home.BuynowActivity;
import com.my100.microhappy.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the cart list and also receives the group and child checkbox callbacks
 * declared by GroupView and ChildView.
 */
public class CartActivity extends Activity implements GroupView.OnGroupClickListener, ChildView.OnChildClickListener{

	/**
	 * Model side of the cart: the adapter reads groups and children through it, and the check
	 * callbacks update selection and totals through it.
	 */
	private DataHolder dataHolder = new DataHolder();
	/**
	 * Keeps the row views by group and child position, so a check callback can change the checkbox
	 * on a row that is already on screen.
	 */
	private ViewHolder viewHolder = new ViewHolder();
	private ImageButton back;
	private TextView del;
	/**
	 * Shown when the cart has goods; nogoods is shown instead when it has none. Both are public
	 * static, so they stay reachable outside an instance.
	 */
	public static RelativeLayout goods;
	public static LinearLayout nogoods;
	private ExpandableListView cartlist;
	private CheckBox all;
	private TextView totalprice;
	private Button pay;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;//商品列表请求
	/**
	 * Store groups, built by parseJSON. Deleting and re-counting items works on this list by the
	 * positions the list view reports.
	 */
	public static List<GroupData> groupDatas;
	public static CartListviewAdapter mAdapter;
	/**
	 * Total price as a string. It comes from the server's "amount" on load and from
	 * dataHolder.getTotalPrice() after a delete or a quantity change.
	 */
	public static String total;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_cart);
		Utils.title(CartActivity.this, "购物车");
		initView();
	}
	/**
	 * Finds the views and starts the cart request. The list stays without an adapter until
	 * parseJSON runs on a successful reply.
	 */
	private void initView(){
		back = (ImageButton)findViewById(R.id.btn_back);
		del = (TextView)findViewById(R.id.del_btn);
		goods = (RelativeLayout)findViewById(R.id.totalprice);
		nogoods = (LinearLayout)findViewById(R.id.lin_no_goods);
		cartlist = (ExpandableListView)findViewById(R.id.shop_cart_list);
		all = (CheckBox)findViewById(R.id.btn_select_all);
		totalprice = (TextView)findViewById(R.id.totalprice_text);
		pay = (Button)findViewById(R.id.pay_btn);
		pay.setOnClickListener(btn);
		groupDatas = new ArrayList<GroupData>();
		// The request is asynchronous, so the response arrives after the following lines have
		// already run.
		volley(MicroHappyApp.cartUrl(Const.userid));
		// Hands groupDatas to dataHolder before the reply arrives; parseJSON later appends to this
		// same list object.
		dataHolder.setContentData(groupDatas);
		mAdapter = new CartListviewAdapter(CartActivity.this);
		// A tap on an item opens a confirm dialog that deletes that item from the cart.
		cartlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					final int groupPosition, final int childPosition, long id) {
				final Dialog dialog = new Dialog(CartActivity.this,R.style.Dialog);
				dialog.setContentView(R.layout.dialog_order);
				final TextView text = (TextView)dialog.findViewById(R.id.text);
				Button cancel = (Button)dialog.findViewById(R.id.btn_submit);
				Button sure = (Button)dialog.findViewById(R.id.btn_watchAd);
				text.setText("是否删除此商品?");
			    // This button only logs the item's rec_id and closes the dialog; it sends no
			    // request.
			    cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println(groupDatas.get(groupPosition).getItems().get(childPosition).getRec_id()+"========");
						dialog.dismiss();
					}
				});
			    // Sends the delete request for the tapped item's rec_id and closes the dialog
			    // right away, without waiting for the reply.
			    sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mRequestQueue = MicroHappyApp.queue(CartActivity.this);
						mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.cartdelUrl(groupDatas.get(groupPosition).getItems().get(childPosition).getRec_id()), null, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								try {
									// Local data is changed only when the server confirms with
									// result 1. The child is removed first, and its store group is
									// removed once it has no items left.
									if (response.getInt("result")==1) {
										groupDatas.get(groupPosition).getItems().remove(childPosition);
										if (groupDatas.get(groupPosition).getItems().size()==0) {
											groupDatas.remove(groupPosition);
										}
										// When the last group is gone, the total bar is hidden and
										// the empty-cart layout is shown.
										if (groupDatas.size()==0) {
											goods.setVisibility(View.GONE);
											nogoods.setVisibility(View.VISIBLE);
										}
										// The displayed total is recomputed from dataHolder and
										// not taken from the server reply.
										CartActivity.total = Double.toString(dataHolder.getTotalPrice());
										totalprice.setText("￥"+total);
										mAdapter.notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
						mRequestQueue.add(mJsonObjectRequest);
						dialog.dismiss();
					}
				});
				
				dialog.show();
				return true;
			}
		});
	}
    /**
     * Loads the cart from the given URL through the app's shared queue. Failures are ignored by
     * the empty error listener, so the screen keeps its initial layout.
     */
    private void volley(String url){
    	System.out.println(url+"=======================");
		mRequestQueue = MicroHappyApp.queue(this);
		mJsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				parseJSON(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		mRequestQueue.add(mJsonObjectRequest);
	}
	/**
	 * Any nonzero "result" counts as a cart with goods; zero shows the empty-cart layout. A
	 * JSONException is only printed.
	 */
	private void parseJSON(JSONObject response){
		try {
			if (response.getInt("result")!=0) {
				System.out.println(response.getJSONArray("list")+"===========");
				// Each "list" entry becomes one store group, and the entry's "goods" array becomes
				// its children.
				for (int i = 0; i < response.getJSONArray("list").length(); i++) {
					JSONObject jsonObject = response.getJSONArray("list").getJSONObject(i);
					GroupData groupData = new GroupData();
					groupData.setStore_name(jsonObject.getString("store_name"));
					groupData.setStore_id(jsonObject.getString("store_id"));
					groupData.setFee(jsonObject.getString("fee"));
					groupData.setAmount(jsonObject.getString("amount"));
					groupData.setQuantity(jsonObject.getString("quantity"));
					List<ChildData> childDatas = new ArrayList<ChildData>();
					System.out.println(jsonObject.getJSONArray("goods")+"===========");
					for (int j = 0; j < jsonObject.getJSONArray("goods").length(); j++) {
						JSONObject jsonChild = jsonObject.getJSONArray("goods").getJSONObject(j);
						ChildData childData = new ChildData();
						// The server's "cart_id" is stored as rec_id, which the delete and
						// quantity-change URLs use.
						childData.setRec_id(jsonChild.getString("cart_id"));
						childData.setStore_id(jsonChild.getString("store_id"));
						childData.setGoods_id(jsonChild.getString("goods_id"));
						childData.setGoodsid_state(jsonChild.getString("status"));
						childData.setGoods_name(jsonChild.getString("goods_name"));
						childData.setSpec_id(jsonChild.getString("spec_id"));
						childData.setPrice(jsonChild.getString("price"));
						childData.setQuantity(jsonChild.getString("quantity"));
						childData.setGoods_image(jsonChild.getString("goods_image"));
						childData.setStore_name(jsonChild.getString("store_name"));
						childDatas.add(childData);
					}
					groupData.setItems(childDatas);
					groupDatas.add(groupData);
				}
				System.out.println(groupDatas.size()+"===========");
				goods.setVisibility(View.VISIBLE);
				nogoods.setVisibility(View.GONE);
				
				// The adapter is attached only here, after the data is in groupDatas.
				cartlist.setAdapter(mAdapter);
				cartlist.setGroupIndicator(null);
				// Every group is expanded, and the click listener below returns true, so a tap on
				// a group header is consumed and groups never collapse.
				for (int i = 0; groupDatas != null && i < groupDatas.size(); i++) {
					cartlist.expandGroup(i);
				}
				cartlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
	
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v,
							int groupPosition, long id) {
						return true;
					}
				});
				// The initial total comes straight from the server's top-level "amount".
				total = response.getString("amount");
				totalprice.setText("￥"+total);
			}else {
				goods.setVisibility(View.GONE);
				nogoods.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Click handler for the pay button; it opens BuynowActivity without passing any cart data in
	 * the Intent.
	 */
	View.OnClickListener btn = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_btn:
				Intent intent = new Intent(CartActivity.this, BuynowActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each check callback updates dataHolder and viewHolder at the same position, then shows
	 * getCheckedTotalPrice() as a plain number with no "￥" prefix.
	 */
	@Override
	public void onChildChecked(int groupPosition, int childPosition) {
		dataHolder.setChildChecked(groupPosition, childPosition);
		viewHolder.setChildChecked(groupPosition, childPosition);
		totalprice.setText(Double.toString(dataHolder.getCheckedTotalPrice()));
	}

	@Override
	public void onChildUnChecked(int groupPosition, int childPosition) {
		dataHolder.setChildUnChecked(groupPosition, childPosition);
		viewHolder.setChildUnChecked(groupPosition, childPosition);
		totalprice.setText(Double.toString(dataHolder.getCheckedTotalPrice()));
	}

	@Override
	public void onGroupChecked(int groupPosition) {
		dataHolder.setGroupChecked(groupPosition);
		viewHolder.setGroupChecked(groupPosition);
		totalprice.setText(Double.toString(dataHolder.getCheckedTotalPrice()));
	}

	@Override
	public void onGroupUnChecked(int groupPosition) {
		dataHolder.setGroupUnChecked(groupPosition);
		viewHolder.setGroupUnChecked(groupPosition);
		totalprice.setText(Double.toString(dataHolder.getCheckedTotalPrice()));
	}

	/**
	 * Adapter that reads groups and children through dataHolder and builds a fresh GroupView or
	 * ChildView for every call, ignoring convertView.
	 */
	public class CartListviewAdapter extends BaseExpandableListAdapter {
		
		private CartActivity activity;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		/**
		 * Quantity being edited in the open dialog. The +/- buttons, the text watcher and the
		 * confirm request all share it.
		 */
		private int productnum;
		/**
		 * Text seen in beforeTextChanged. afterTextChanged parses it to enforce the limit of 10.
		 */
		private CharSequence temp; 
		private int editStart;
		private int editEnd;
		
		public CartListviewAdapter(CartActivity activity) {
			this.activity = activity;
			imageLoader = ImageLoader.getInstance();
			options = AppUtils.getOptions();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return dataHolder.getChildData(groupPosition, childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A new ChildView is made on each call. Its group and child positions are set so that
			// its check callbacks report the right item.
			final ChildView childView = new ChildView(activity,activity.getBaseContext());	
			childView.setGroupPosition(groupPosition);
			childView.setChildPosition(childPosition);
			final GroupData groupData = (GroupData) getGroup(groupPosition);
			final ChildData childData = (ChildData) getChild(groupPosition, childPosition);
			
			childView.getSelectChild().setChecked(childData.isChildSelected());
			// The image path from the server is appended to MicroHappyApp.host to form the full
			// image URL.
			imageLoader.displayImage(MicroHappyApp.host+childData.getGoods_image(), childView.getChildImage(), options);
			childView.getChildName().setText(childData.getGoods_name());
			childView.getChildPrice().setText(childData.getPrice());
			childView.getChildNum().setText(childData.getQuantity());

			// Registering the view lets onChildChecked and the other callbacks change this row's
			// checkbox later.
			viewHolder.setChildView(groupPosition, childPosition, childView);
			// A tap on the quantity opens an editor dialog. productnum starts at the current
			// quantity, and the buttons keep it between 1 and 10.
			childView.getChildNum().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					productnum = Integer.parseInt(childData.getQuantity());
					final Dialog dialog = new Dialog(activity,R.style.Dialog);
					dialog.setContentView(R.layout.dialog_edit_num);
					final EditText num = (EditText)dialog.findViewById(R.id.edit_num);
					Button cancel = (Button)dialog.findViewById(R.id.dialog_back);
					Button sure = (Button)dialog.findViewById(R.id.dialog_confirm);
					final ImageButton add = (ImageButton)dialog.findViewById(R.id.increase);
					final ImageButton sub = (ImageButton)dialog.findViewById(R.id.decrease);
					num.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// Empty text disables minus and leaves productnum unchanged. Otherwise
							// the typed number becomes productnum, and minus is disabled at 1 and
							// plus at 10.
							if (s.toString().equals("")){
								sub.setEnabled(false);
							}else{
								productnum = Integer.parseInt(s.toString().trim());
								if (productnum==1) {
									sub.setEnabled(false);
								}else{
									sub.setEnabled(true);
								}
								if (productnum==10) {
									add.setEnabled(false);
								}else{
									add.setEnabled(true);
								}
							}
							// Typing "0" puts back the item's saved quantity and shows a toast.
							if (s.toString().equals("0")) {
								num.setText(childData.getQuantity());
								Toast.makeText(activity, "无效的商品数量", Toast.LENGTH_LONG).show();
							}
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							temp = s;
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							editStart = num.getSelectionStart();
	                        editEnd = num.getSelectionEnd();
	                        try{
	                        	// Above 10, the character before the cursor is deleted, the field
	                        	// is forced to "10" and a toast is shown. Parse errors, for
	                        	// example on empty text, are swallowed.
	                        	if (Integer.parseInt(temp.toString())>10) {
		                            s.delete(editStart-1, editEnd);
		                            num.setText("10");
		                            Toast.makeText(activity, "您所填写的商品数量超过了限购数量", Toast.LENGTH_LONG).show();
		                        }
	                        }catch(Exception e){
	                        	
	                        }
						}
					});
				    cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				    // Confirm sends productnum with the user id and the item's rec_id. The dialog
				    // closes only after a reply that parses without a JSONException.
				    sure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mRequestQueue = MicroHappyApp.queue(CartActivity.this);
							mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.changeUrl(String.valueOf(productnum),Const.userid,childData.getRec_id()), null, new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									try {
										if (response.getInt("result")==1) {
											// The quantity is stored only when the server returns
											// result 1. The group's quantity is then the sum over
											// its goods.
											childData.setQuantity(String.valueOf(productnum));	
											int quantity = 0;
											for (ChildData item : groupData.getItems()) {
												quantity += Integer.parseInt(item.getQuantity());
											}
											groupData.setQuantity(String.valueOf(quantity));
											childView.getChildNum().setText(childData.getQuantity());
										}
										// The total is refreshed from dataHolder on every parsed
										// reply, even when result is not 1.
										total = Double.toString(dataHolder.getTotalPrice());
									    totalprice.setText("￥"+total);
									    dialog.dismiss();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									System.out.println(error.toString());
								}
							});
							mRequestQueue.add(mJsonObjectRequest);
							
						}
					});
					// Setting the text here runs the watcher, so the buttons start enabled or
					// disabled to match the current quantity.
					num.setText(childData.getQuantity());
					if (childData.getQuantity().equals("1")) {
						sub.setEnabled(false);
					}
					// Plus adds one and disables itself when it reaches 10; from 4, for example,
					// it gives 5 and enables minus again.
					add.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							productnum++;
							num.setText(String.valueOf(productnum));
							if (productnum==10) {
								add.setEnabled(false);
							}else{
								sub.setEnabled(true);
							}
						}
					});
                    // Minus takes one away and disables itself at 1; from 2, for example, it gives
                    // 1 and minus becomes disabled.
                    sub.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							productnum--;
							num.setText(String.valueOf(productnum));
							if (productnum==1) {
								sub.setEnabled(false);
							}else{
								add.setEnabled(true);
							}
						}
					});
					dialog.show();
					
				}
			});
			
			return childView;
		}

		/**
		 * Group and child counts come from dataHolder, so they follow whatever list was passed to
		 * setContentData.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return dataHolder.getChildCount(groupPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return dataHolder.getGroupData(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return dataHolder.getGroupCount();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are just positions, and hasStableIds returns false to match, since positions
			// shift after a delete.
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupView groupView = new GroupView(activity,activity.getBaseContext());
			groupView.setGroupPosition(groupPosition);
			GroupData groupData = (GroupData) getGroup(groupPosition);
			groupView.getSelectGroup().setChecked(groupData.isGroupSelected());
			groupView.getGroupName().setText(groupData.getStore_name());
			viewHolder.setGroupView(groupPosition, groupView);
			return groupView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

}
