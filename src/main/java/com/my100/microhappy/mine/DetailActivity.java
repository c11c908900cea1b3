/*
 * Shows Incomefragment and Expendfragment as pages 0 and 1 of a ViewPager, with two tab radio
 * buttons and a title set through Utils.title. Tab clicks move the pager to their page index. The
 * page listener recolors the tabs on each selection and uses currIndex, the previous page, to
 * decide which tab to reset to black. setupView must run before setData, because setData reads the
 * pager field.
 */
package com.my100.microhappy.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;

import com.my100.microhappy.R;
import com.my100.microhappy.adapter.CollectAdapter;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;

public class DetailActivity extends FragmentActivity {
    private ViewPager viewpager;
    private RadioButton tab1, tab2;
    private int offset = 0; // 动画图片偏移量
    /**
     * Holds the page shown before the latest selection; onPageSelected compares against it and
     * then overwrites it.
     */
    private int currIndex = 0; // 当前页卡编号
    private int bottomLineWidth; // 动画图片宽度
    private int position_one;
    private int position_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iedetail);
        Utils.title(this, "收支明细");
        setupView();
        setData();
    }

    private void setupView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tab1 = (RadioButton) findViewById(R.id.radio_ticket);
        tab2 = (RadioButton) findViewById(R.id.radio_card);
        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
    }

    private void setData() {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        Incomefragment income = new Incomefragment();
        Expendfragment expend = new Expendfragment();
        fragmentList.add(income);
        fragmentList.add(expend);

        CollectAdapter adapter = new CollectAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so the initial page does not trigger
        // onPageSelected or change any tab colour.
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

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

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener { // 页面切换动画

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Example: moving from page 0 to page 1 takes case 1 with currIndex 0, so tab1 turns black
         * and tab2 takes the title colour; currIndex then becomes 1.
         */
        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
            case 0:
                // The other tab is reset to black only when the previous page was page 1.
                if (currIndex == 1) {
                    animation = new TranslateAnimation(position_one, 0, 0, 0);
                    tab2.setTextColor(getResources().getColor(R.color.black));
                }

                tab1.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, position_one, 0, 0);
                    tab1.setTextColor(getResources().getColor(R.color.black));
                }
                tab2.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            }
            // currIndex is updated only after the switch, because both cases read the old value.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
        }
    };
}
