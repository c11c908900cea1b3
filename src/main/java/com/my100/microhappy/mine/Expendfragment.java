/*
 * Loads one user's account detail entries from MicroHappyApp.payUrl and shows them in a list
 * through Incomeadapter. onCreateView inflates the layout and calls initView, which binds the list
 * to an empty incomes list and starts the request. parseJSON turns each entry of the response's
 * "list" array into an Income and refreshes the adapter. A result of 1 means data, 2 shows a
 * no-more-data toast, and any other value or a parse error shows a system-error toast.
 */
package com.my100.microhappy.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.Incomeadapter;
import com.my100.microhappy.bean.Income;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Expendfragment extends Fragment {
    private ListView listview;
    private Incomeadapter adapter;
    /**
     * The adapter holds this same list instance, so parseJSON appends here and then notifies the
     * adapter.
     */
    private List<Income> incomes;
    private RequestQueue mRequestQueue = null;
    private JsonObjectRequest mJsonObjectRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout params from the XML root are not applied
        // against the container.
        View view = inflater.inflate(R.layout.activity_collect_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.lv_leShop_specialty);
        incomes = new ArrayList<Income>();
        adapter = new Incomeadapter(getActivity(), incomes);
        listview.setAdapter(adapter);
        // Because this runs from onCreateView, each time the fragment's view is recreated it sends
        // a new request into a fresh incomes list.
        volley(MicroHappyApp.payUrl(Const.userid));
    }

    private void volley(String url) {
        // getActivity() must not be null here, which holds while the
        // view is being built.
        mRequestQueue = MicroHappyApp.queue(getActivity());
        mJsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response.toString() + "=======================");
                parseJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });
        mRequestQueue.add(mJsonObjectRequest);
    }

    private void parseJSON(JSONObject newJsonObjectRet) {
        try {
            // getInt throws if "result" is absent or not numeric, which lands in the catch block
            // and shows the error toast.
            int result = newJsonObjectRet.getInt("result");
            if (result == 1) {
                // Example: result 1 with a three-entry "list" adds three Income rows and then
                // refreshes once. A JSONException partway through leaves the earlier rows in
                // incomes without a refresh and shows the error toast.
                for (int j = 0; j < newJsonObjectRet.getJSONArray("list").length(); j++) {
                    JSONObject jsonData = newJsonObjectRet.getJSONArray("list").getJSONObject(j);
                    Income income = new Income();
                    income.setLog_id(jsonData.getString("capital_detail_id"));
                    income.setUser_id(jsonData.getString("user_id"));
                    // total_value and change_value are read as doubles, so a value that cannot be
                    // converted to a number throws and ends the loop.
                    income.setTotal_integral(jsonData.getDouble("total_value"));
                    income.setCh_value(jsonData.getDouble("change_value"));
                    income.setChange_time(jsonData.getString("add_time"));
                    incomes.add(income);
                }
                adapter.notifyDataSetChanged();
            } else if (result == 2) {
                AppUtils.showToast(getActivity(), "没有数据了...");
            } else {
                AppUtils.showToast(getActivity(), "系统异常，请选稍后再试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showToast(getActivity(), "系统异常，请选稍后再试");
        }
    }

}
