/*
 * Hosts a venue search web page with a native city selector and search box above it. Choosing a
 * city or pressing Enter in the box packs the city name, code, parent code and query text into
 * JSON and hands it to the page's onSearchVenue function. The chosen city lives in a static field
 * shared by all instances. It is cleared, together with the picker's static indices, when the view
 * is destroyed.
 */
package ixnodor.com.cn.H5;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.common.selectCity.CitySelectHelper;
import ixnodor.com.cn.custom.ClearEditText;
import ixnodor.com.cn.model.City;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.JsonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.json.JSONObject;

public class VunueFragment extends BaseWebFragment {
    public static City selectedCity;
    public static City defaultCity;

    public static VunueFragment newInstance(String url) {
        VunueFragment vunueFragment = new VunueFragment();
        vunueFragment.setUrl(url);
        return vunueFragment;
    }

    private CitySelectHelper cityPicker;

    @BindView(R.id.cityName)
    TextView cityName;
    @BindView(R.id.etSearchKey)
    ClearEditText etSearchKey;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when the fragment's view is recreated, but binding is redone
        // each time because onDestroyView unbinds it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vunue, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initViews(null);
        initSearchView();
        cityPicker = new CitySelectHelper(getActivity(), 0, new CitySelectHelper.CitySelectListener() {
            @Override
            public void onCityPicked(City city) {
                try {
                    // "城市" is removed before "市" so the longer suffix goes whole and no stray "城"
                    // is left; "北京市" becomes "北京" before abbreviation.
                    cityName.setText(IxnodorUtils.abbreviateName(city.getName().replace("城市", "").replace("市", "")));
                    selectedCity = city;
                    // Reruns the search with whatever text is already in the box, so the page
                    // reflects the new city at once.
                    searchVenue(etSearchKey.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

    private void initSearchView() {
        etSearchKey.setHint(R.string.search_vunue_hint);
        cityName.setText("全部");
        etSearchKey.setOnKeyListener((view, i, keyEvent) -> onSearchKeyPressed(view, i, keyEvent));
    }

    private boolean onSearchKeyPressed(View view, int keyCode, KeyEvent keyEvent) {
        // Acts only on the Enter release; the Enter press and every other key return false, so the
        // edit text keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            IxnodorUtils.hideSoftKeyboard(getActivity());
            searchVenue(etSearchKey.getText().toString());
            return true;
        }
        return false;
    }

    private void searchVenue(String text) {
        String cityNameStr = "";
        String code = "";
        String pCode = "";
        // With no city picked the label shows "全部", and empty strings are passed for name, code
        // and pcode.
        if (selectedCity != null) {
            cityNameStr = selectedCity.getName().replace("城市", "").replace("市", "");
            code = selectedCity.getCode();
            pCode = selectedCity.getParent_code();
        }
        JSONObject search = new JSONObject();
        JsonUtils.putString(search, "name", cityNameStr);
        JsonUtils.putString(search, "code", code);
        JsonUtils.putString(search, "pcode", pCode);
        JsonUtils.putString(search, "text", text);
        IxnodorUtils.log("  search venue  " + search.toString());
        callJsFunction("onSearchVenue", new Object[]{search.toString()});
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Static state would otherwise carry the previous picker position and city into the next
        // instance.
        CitySelectHelper.selectedCity = 0;
        CitySelectHelper.selectedProvince = 0;
        selectedCity = null;
    }


    @OnClick({R.id.cityName, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cityName:
                cityPicker.show();
                break;
            case R.id.tvCancel:
                goBack();
                break;
        }
    }
}
