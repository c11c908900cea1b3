/*
 * Hosts two fragment pages in a ViewPager through CollectAdapter: StorecollectActivity at index 0
 * and ProductcollectActivity at index 1. setupView binds the views and wires each tab radio button
 * to jump to its page index. setData then builds the fragment list and attaches the adapter, so it
 * must run after setupView has found the pager. The back button closes the screen.
 */
package com.my100.microhappy.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.my100.microhappy.R;
import com.my100.microhappy.adapter.CollectAdapter;

import java.util.ArrayList;

public class CollectActivity extends FragmentActivity {
    private ImageButton back;
    private ViewPager viewpager;
    private RadioButton tab1, tab2;
    private int offset = 0; // 动画图片偏移量
    private int currIndex = 0; // 当前页卡编号
    private int bottomLineWidth; // 动画图片宽度
    private int position_one;
    private int position_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        setupView();
        setData();
    }

    private void setupView() {
        back=(ImageButton) findViewById(R.id.back_button);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tab1 = (RadioButton) findViewById(R.id.radio_ticket);
        tab2 = (RadioButton) findViewById(R.id.radio_card);
        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void setData() {
        // List order sets page order, and it matches the tab indexes 0 and 1 given in setupView.
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        StorecollectActivity stores = new StorecollectActivity();
        ProductcollectActivity products = new ProductcollectActivity();
        fragmentList.add(stores);
        fragmentList.add(products);

        CollectAdapter adapter = new CollectAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
    }

    /**
     * Each instance stores one page index from its constructor, and tapping its tab switches the
     * pager to that page. Swiping the pager does not update the radio buttons, because no page
     * listener is set here.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewpager.setCurrentItem(index);
        }
    };
}
