/*
 * Shows the stamp comparison screen as a back-navigable page by inflating its layout. When
 * arguments are present, it copies the strings stored under "param1" and "param2" into fields.
 */
package ixnodor.com.cn.result;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseBackFragment;

public class StampCompareFragment extends BaseBackFragment {
    private String firstParam;
    private String secondParam;

        public StampCompareFragment() {
            // Required empty public constructor
        }

    public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are optional; without them both fields stay null.
            if(getArguments() != null) {
                this.firstParam = this.getArguments().getString("param1");
                this.secondParam = this.getArguments().getString("param2");
            }

        }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view is inflated without attaching it to the container (false), because the
            // fragment framework adds it to the parent itself.
            return inflater.inflate(R.layout.fragment_stamp_compare, container, false);
        }

}
