package ixnodor.com.cn.search.paint;

import android.os.Bundle;

import ixnodor.com.cn.H5.BaseWebActivity;
import ixnodor.com.cn.search.ui.SearchUtil;

public class SearchPaintStyleListActivity extends BaseWebActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        url = SearchUtil.getTabUrl(getIntent().getStringExtra("searchType"), "search_class_paint");

        // url is set before super.onCreate so the base web activity already has it when
        // it sets itself up.
        super.onCreate(savedInstanceState);


    }
}
