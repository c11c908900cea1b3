/*
 * Shows a static FAQ screen as an ExpandableListView with five question titles, each expanding to
 * a single answer rendered from an HTML string. initView builds the title and answer lists by
 * position and hands them to MyAdapter together with the tags array. The expand and collapse
 * listeners write into that same array, and MyAdapter reads it when drawing a group row to pick a
 * right-pointing or downward arrow.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutActivity extends Activity {
	
	private ExpandableListView listview;
	private List<List<String>> childs;
	private List<Map<String,String>> groups;
	private MyAdapter adapter;
	/**
	 * Expansion flag per group position, 1 when expanded and 0 when collapsed; its five slots
	 * match the five titles from getgroup, and this same array object is passed to MyAdapter.
	 */
	private int[] tags=new int[5];
	
	/**
	 * Answer bodies are HTML fragments; getChildView passes them through Html.fromHtml, so tags
	 * such as p, span and strong and entities like &nbsp; shape the text rather than appearing in
	 * it.
	 */
	private String child1=" <p >&nbsp;&nbsp;</p><p>&nbsp;&nbsp;需要注意的是：提现需要到期后才能提出申请，</p><p><br/></p>";
	private String child2="<p><span>&nbsp;&nbsp;分两种情况：</span></p><p><span><strong>1.</span></p><p><span>&nbsp; </p>"
	    	+ "<p><span><strong>2.未注册过会员的用户</strong></span></p><p><span>&nbsp; 2.1点击激活按钮</span></p><p>"
	    	+ "<span>&nbsp; 2.2填点卡信息进行卡激活</span></p><p><br/></p>";
	private String child3="<p><span>&nbsp;&nbsp;</strong></span></p><p><span></span></p><p><span>fxdcxzfgdsg</span></p><p><span><br/></span></p>";
	private String child4=" <p>注意事项</p><p>&nbsp;1信息正确</p><p><span>&nbsp;2</span><span>系统中的申请</span></p><p>&nbsp;3<span></span></p><p>"
			+ "<span >&nbsp;</span></p><p ><span>&nbsp; &nbsp;</span></p>";
	private String child5="<p>说明</p><p>7</p><p><span><span>所得收益就可以提出</p><p><br/></p>";
	
	private String child6="<p><span>&nbsp;&nbsp;举例：用户如果选择的类同</span></p><p><br/></p>";
	private String child7="<p>&nbsp;&nbsp;就越多。</p><p>10%</p>";
	private String child8="<p>&nbsp;&nbsp;奖励</p><p><br/></p>";
	private String child9=" <p>&nbsp;&nbsp;，否则都是无效</p>";
	private String child10="<p>&nbsp;&nbsp;如果您的手机收不到短信，有以下几个原因：</p><p>1.建议第二天再登录</p><p>4.手机欠费</p><p><br/></p><p><br/></p>";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		Utils.title(AboutActivity.this,"关于我们");
		initView();
	}

	private void initView() {
		listview=(ExpandableListView) this.findViewById(R.id.listvivew);
		// Each call to getdata and getgroup builds fresh lists and reassigns the childs and groups
		// fields, so the adapter on the next line receives the lists from the second pair of
		// calls.
		System.out.println(getdata()+"====="+getgroup());
		adapter=new MyAdapter(this, getdata(), getgroup(),tags);
		listview.setAdapter(adapter);
		
		listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// The adapter holds a reference to this same array, so the next getGroupView for
				// this position draws the down arrow without any copy to update.
				tags[groupPosition]=1;
			}
		});
		
		listview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				tags[groupPosition]=0;
			}
		});
	}

	/**
	 * Titles are added in display order; index i here must match index i of getdata, since the
	 * adapter pairs groups.get(i) with childs.get(i).
	 */
	private List<Map<String, String>> getgroup() {
		groups=new ArrayList<Map<String, String>>();
		Map<String, String> group=new HashMap<String, String>();
		group.put("title", "支持什么手机系统？");
		groups.add(group);
		
		group=new HashMap<String,String>();
		group.put("title", "是免费的吗？");
		groups.add(group);
		
		group=new HashMap<String,String>();
		group.put("title", "怎么注册？");
		groups.add(group);
		
		group=new HashMap<String,String>();
		group.put("title", "我可以用它干什么？");
		groups.add(group);
		
		group=new HashMap<String,String>();
		group.put("title", "邀请错了可以注销吗？");
		groups.add(group);
		return groups;
	}

	/**
	 * Wraps each answer in a one-element list, so every group reports one child and the child
	 * position is always 0.
	 */
	private List<List<String>> getdata() {
		List<String> child1list=new ArrayList<String>();
		child1list.add(child1);
		List<String> child2list=new ArrayList<String>();
		child2list.add(child2);
		List<String> child3list=new ArrayList<String>();
		child3list.add(child3);
		List<String> child4list=new ArrayList<String>();
		child4list.add(child4);
		List<String> child5list=new ArrayList<String>();
		child5list.add(child5);
		
		childs=new ArrayList<List<String>>();
		childs.add(child1list);
		childs.add(child2list);
		childs.add(child3list);
		childs.add(child4list);
		childs.add(child5list);
		return childs;
	}
	
	/**
	 * Its own childs, groups and tags fields shadow the activity's fields of the same names, so
	 * every method here reads what the constructor received.
	 */
	class MyAdapter extends BaseExpandableListAdapter{

		Context context;
		List<List<String>> childs;  //二级的子条目的集合
		List<Map<String,String>> groups;  //一级条目
		int[] tags=new int[5];
		
		
		public MyAdapter(Context context,List<List<String>> childs,List<Map<String, String>> groups,
				int[] tags){
			this.context=context;
			this.childs=childs;
			this.groups=groups;
			this.tags=tags;
				
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childs.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Positions double as ids; hasStableIds can return true because the shown code never
			// changes the lists after construction.
			return childPosition;
		}

		@Override
		public View getChildView(int group, int child, boolean isLastChild, View convertView,
				ViewGroup parent) {
		    // A new TextView is built on every call and convertView is ignored, so no recycled
		    // view state carries over; padding is 10 on the left, top and right and 0 at the
		    // bottom.
		    TextView text=new TextView(context);
		    text.setPadding(10, 10, 10, 0);
		    text.setText(Html.fromHtml(childs.get(group).get(child)));
			return text;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childs.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int group) {
			return groups.get(group);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(int group) {
			return group;
		}

		@Override
		public View getGroupView(int group, boolean isExpanded, View convertView,
				ViewGroup parent) {
			// Inflates a fresh row each time with no parent, ignoring convertView; the layout must
			// contain views with the ids text and img.
			View v = LayoutInflater.from(context).inflate(R.layout.adapter_about, null);
			TextView text=(TextView) v.findViewById(R.id.text);
			ImageView img=(ImageView) v.findViewById(R.id.img);
			text.setText(groups.get(group).get("title"));
			// 0, which is also the initial value of every slot, shows the right arrow; any other
			// value, and the listeners only ever set 1, shows the down arrow.
			if(tags[group]==0){
				img.setImageResource(R.drawable.direction_right);
			}else{
				img.setImageResource(R.drawable.direction_down);
			}
			return v;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int group, int positon) {
			return true;
		}
		
	}
}
