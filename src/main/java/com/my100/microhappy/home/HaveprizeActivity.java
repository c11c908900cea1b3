/*
 * Shows a paged list of prize entries fetched as JSON with Volley, with pull-to-refresh at the top
 * and load-more at the bottom. Pulling down resets page to 1 and clears the shared list before
 * requesting. Reaching the last item increments page and requests that page. volley() stops early
 * once totalPage is known and page has passed it. Otherwise its response goes through parseJSON,
 * which appends Prize objects to the list the adapter is bound to, and then the adapter is
 * refreshed. Tapping an entry opens Haveprizedetail with that entry's type, value and title.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.HaveprizeAdapter;
import com.my100.microhappy.bean.Prize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//有奖
public class HaveprizeActivity extends Activity{
    private ImageButton back;//返回
    private ImageButton explain;//说明
    private List<Prize> list;//保存列表
    private HaveprizeAdapter adapter;
    private PullToRefreshListView mPullToRefreshListView;//下啦加载列表组件
    private ListView listview;//列表组件
    private RequestQueue mRequestQueue;//请求队列
    /**
     * Replaced by a new request on every volley() call.
     */
    private JsonObjectRequest mJsonObjectRequest;//Json数据请求
    private ProgressBar mprogress;//进度条圆圈
    private View moreView;
    /**
     * The page number sent with each request; refresh, scroll and the error callback change it
     * before volley() reads it.
     */
    private int page=1;//页数
    /**
     * Stays 0 until the first parseJSON stores the server's page count, and volley() skips its
     * end-of-data check while it is 0.
     */
    private int totalPage=0;//总页数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_have_prize);
		initView();
	}
	private void initView() {
	    back=(ImageButton)findViewById(R.id.btn_back);
	    explain=(ImageButton)findViewById(R.id.tv_ad_help);
	    back.setOnClickListener(btn);
	    explain.setOnClickListener(btn);
	    mPullToRefreshListView=(PullToRefreshListView)findViewById(R.id.lv_leShop_specialty);//初始化组件
        listview = mPullToRefreshListView.getRefreshableView();
        registerForContextMenu(listview);
        moreView=getLayoutInflater().inflate(R.layout.activity_loading, null);//上啦列表最后一行加载的动画
        mprogress=(ProgressBar)moreView.findViewById(R.id.progressBar);
        // The footer is added before setAdapter, which older Android versions require. It takes a
        // list position after the items, which is why onItemClick filters it out.
        listview.addFooterView(moreView);//添加上啦列表最后一行加载的动画
        list = new ArrayList<Prize>();//初始化列表
        // The adapter holds this same list instance, so the view updates only through clear/add on
        // list followed by notifyDataSetChanged; reassigning list would detach it from the
        // adapter.
        adapter = new HaveprizeAdapter(HaveprizeActivity.this, list);//初始化适配器
        listview.setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {//下啦加载
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                page=1;
                // The list is cleared and the adapter notified before the request, so old rows
                // disappear at once and page 1 is not appended after them.
                list.clear();
                adapter.notifyDataSetChanged();
                volley(MicroHappyApp.hasprizeUrl(Const.ll, page));
            }
        });
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {//上啦加载
            @Override
            public void onLastItemVisible() {
                // page is raised before volley() so its guard checks the page about to be
                // requested: with totalPage 3 and page 3, page becomes 4 and no request is sent.
                page++;
                volley(MicroHappyApp.hasprizeUrl(Const.ll, page));
            }
        });
        // Initial load of page 1; totalPage is still 0, so the guard in volley() lets it through.
        volley(MicroHappyApp.hasprizeUrl(Const.ll, page));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//申请有奖

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Positions count header views, so the header count is subtracted. An index equal
                // to list.size() is the loading footer. For example, with 1 header and 5 items the
                // footer is at position 6, giving 6-1=5 >= 5, so it is ignored.
                if (position-listview.getHeaderViewsCount() >= list.size()) return;//底部加载布局
                Intent intent=new Intent(HaveprizeActivity.this,Haveprizedetail.class);
                intent.putExtra("adtype", list.get(position-listview.getHeaderViewsCount()).getAdtype());
                intent.putExtra("advalue", list.get(position-listview.getHeaderViewsCount()).getAdvalue());
                intent.putExtra("adname", list.get(position-listview.getHeaderViewsCount()).getTitle());
                startActivity(intent);
            }
        });
	}
	/**
	 * Shared by the back and help buttons. Only the back id has a case; any other id falls to
	 * default.
	 */
	View.OnClickListener btn=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
            }
        }
        
    };
    private void volley(String url) {//Json数据请求
        // Only applies once a page count is known. For example, with totalPage 3 any page of 4 or
        // more returns before a request is built.
        if(totalPage!=0&&page>totalPage){
            // The toast appears only on the first overshoot. With totalPage 3, page 4 shows it,
            // while later scrolls reach pages 5, 6 and so on and return silently.
            if(page-1==totalPage){
                AppUtils.showToast(HaveprizeActivity.this, "没有数据了...");
            }
            // The spinner is hidden and the refresh animation ended, so the list is not left in a
            // loading state when no request is made.
            mprogress.setVisibility(View.GONE);
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        mRequestQueue=MicroHappyApp.queue(HaveprizeActivity.this);
        //请求Json数据
        mJsonObjectRequest = new JsonObjectRequest(url, null,
          new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject jsonobject) {
                System.out.println(jsonobject.toString()+"=======================");
                    parseJSON(jsonobject);
                    // parseJSON only appends to the list, so the adapter is notified here
                    // afterwards, and the pull-to-refresh header is then closed.
                    adapter.notifyDataSetChanged();
                    mPullToRefreshListView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                page--; // the next scroll asks for the page that failed
                mprogress.setVisibility(View.GONE);
                mPullToRefreshListView.onRefreshComplete();
                AppUtils.showToast(HaveprizeActivity.this, "网络不给力，请检查一下网络");
            }
        });
        mRequestQueue.add(mJsonObjectRequest);
    }
    private void parseJSON(JSONObject jsonobject) {//Json数据解析
        try {
            // The footer spinner is hidden for every response that reaches parsing, whatever its
            // result.
            mprogress.setVisibility(View.GONE);
            // A missing key makes getInt throw JSONException, caught below. Everything after it is
            // then skipped, including the visibility update.
            int totalCount = jsonobject.getInt("totalCount");//判断是否有数据
            // Overwritten by each response, so the end-of-data guard always uses the latest count.
            totalPage = jsonobject.getInt("totalPage");
            int result = jsonobject.getInt("result");//判断列表数据
            // Only result 1 adds rows. Any other value leaves the list as it was, but totalPage
            // and visibility are still updated.
            if (result==1) {
                System.out.println(MicroHappyApp.hasprizeUrl(Const.ll, page)+"===============");
                    // Each element must carry title, logo, advalue and adtype. If one is missing,
                    // the exception stops the loop and keeps the rows already added.
                    for (int i = 0; i < jsonobject.getJSONArray("list").length(); i++) {
                        JSONObject mJSONObject = jsonobject.getJSONArray("list").getJSONObject(i);
                        Prize entity = new Prize();
                        String title=mJSONObject.getString("title");
                        entity.setTitle(title);
                        String logo=mJSONObject.getString("logo");
                        entity.setLogo(logo);
                        String advalue=mJSONObject.getString("advalue");
                        entity.setAdvalue(advalue);
                        String adtype=mJSONObject.getString("adtype");
                        entity.setAdtype(adtype);
                        list.add(entity);
                    }
            }
            // A totalCount of 0 hides both the pull-to-refresh wrapper and its inner list. Any
            // positive count shows them again.
            if (totalCount > 0) {
                listview.setVisibility(View.VISIBLE);
                mPullToRefreshListView.setVisibility(View.VISIBLE);
            } else {
                mPullToRefreshListView.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);          
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }       
    }
}
