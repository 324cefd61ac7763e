/*
 * Shows a GeneralWebFragment for an address taken from the url field, or from the intent extra
 * when that field is null, and adds it only if findFragment finds no BaseWebFragment.
 */
package ixnodor.com.cn.H5;

import android.os.Bundle;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseBackActivity;

public class BaseWebActivity extends BaseBackActivity {
    public String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        if (url == null) {
            url = getIntent().getStringExtra("BaseWebActivityRequestUrl");
        }
        if (findFragment(BaseWebFragment.class) == null) {
            addFragment(R.id.cl_base_web_container, GeneralWebFragment.newInstance(url));
        }
    }
}
