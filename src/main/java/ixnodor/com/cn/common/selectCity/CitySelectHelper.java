/*
 * Builds and drives a dropdown popup for picking a province and then a city, with shortcut rows
 * for all cities and the current location. The constructor requests the city tree from ApiClient,
 * and only when it arrives are provinces filled and the popup built, so show does nothing before
 * then. The province and city columns share the provinces and cities lists with their adapters, so
 * selecting a province refills cities in place and refreshes the city column. Every pick reaches
 * the caller through CitySelectListener.onCityPicked, and the popup is then dismissed.
 */
package ixnodor.com.cn.common.selectCity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.H5.VunueFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.City;
import ixnodor.com.cn.model.Location;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.ScreenUtils;

import com.blankj.utilcode.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class CitySelectHelper {

    /**
     * Names are stored without the trailing 市 and are compared with a picked city's stripped name
     * in onCitySelected.
     */
    public static final List<String> MUNICIPALITIES = new ArrayList<>(4);
    public static final List<String> SPECIAL_REGIONS = new ArrayList<>(3);
    /**
     * Sentinel for every city. It is passed to the listener when the whole-city row is tapped and
     * stored as VunueFragment.selectedCity when the views are built.
     */
    static City ALL_CITY = new City();
    /**
     * Static and shared by all helpers. Both start at 0, and in the shown code they only choose
     * the initial city list and the scroll positions in initViews.
     */
    public static int selectedProvince;
    public static int selectedCity;

    static {
        MUNICIPALITIES.add("北京");
        MUNICIPALITIES.add("上海");
        MUNICIPALITIES.add("重庆");
        MUNICIPALITIES.add("天津");

        SPECIAL_REGIONS.add("台湾");
        SPECIAL_REGIONS.add("香港特别行政区");
        SPECIAL_REGIONS.add("澳门特别行政区");
    }

    static {
        ALL_CITY.setCode("100000");
        ALL_CITY.setParent_code("100000");
        ALL_CITY.setName("全部城市");
        selectedProvince = 0;
        selectedCity = 0;
    }

    private CityPopupBase popup;
    private FragmentActivity activity;
    private TextView tvWholeCity;
    private TextView tvLocation;
    private LinearLayout llLocation;

    private CitySelectListener listener;
    private List<City> provinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private boolean hasCitySelected = false;
    /**
     * A value of 0 limits the list area to half the screen height; any other value lets it fill
     * the popup.
     */
    private int mode;

    public CitySelectHelper(FragmentActivity activity, int mode, CitySelectListener listener) {
        this.mode = mode;
        this.activity = activity;
        this.listener = listener;
        // The popup is built only in this callback, so a helper whose request has not returned yet
        // has no popup to show or dismiss.
        ApiClient.loadCitiesWithVenue(this::onCitiesLoaded);
    }

    private void onCitiesLoaded(List<City> data) {
        provinces.clear();
        provinces.addAll(data);
        initPopup();
    }

    public void show() {
        // Does nothing before the cities have loaded or while the popup is already showing;
        // otherwise it anchors the popup below the activity's R.id.view.
        if (popup != null && !popup.isShowing()) {
            if (IxnodorUtils.isActivityAlive(activity))
                popup.showAsDropDown(activity.findViewById(R.id.view));
        }
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            if (IxnodorUtils.isActivityAlive(activity))
                popup.dismiss();
        }
    }

    public void initPopup() {
        if (!IxnodorUtils.isActivityAlive(activity)) {
            return;
        }
        // The guard makes a repeated call keep the existing popup and views instead of inflating a
        // second set.
        if (popup == null) {
            popup = new CityPopupBase(activity);
            View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_select_city, null);
            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.popupwindow_bg));
            popup.setBackgroundDrawable(dw);
            popup.setContentView(popupView);
            initViews(popupView);
        }
    }

    private void initViews(View popupView) {
        // For example, a screen 1920 pixels high gives 960, which is used when mode is 0.
        int screenHeight = (int) (ScreenUtils.getScreenHeight(App.getInstance()) * 0.5);
        LinearLayout llListView = popupView.findViewById(R.id.llListView);
        ViewGroup.LayoutParams layoutParams = llListView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = (mode == 0 ? screenHeight : ViewGroup.LayoutParams.MATCH_PARENT);
            llListView.setLayoutParams(layoutParams);
        }

        popupView.findViewById(R.id.llParent).setOnClickListener(this::onOutsideClick);
        tvWholeCity = popupView.findViewById(R.id.tvWholeCity);
        tvLocation = popupView.findViewById(R.id.tvLocation);
        llLocation = popupView.findViewById(R.id.llLocation);

        tvWholeCity.setOnClickListener(this::onWholeCityClick);
        Location selectedLocation = LocationManager2.getInstance().getLocation();
        VunueFragment.selectedCity = ALL_CITY;

        tvWholeCity.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

        if (!UserManager.locationEnabled) {
            tvLocation.setText(R.string.location_unopen);
        } else {
            tvLocation.setText(selectedLocation.getCity().replace("市", ""));
        }

        llLocation.setOnClickListener(this::onLocationClick);

        RecyclerView provinceListView = popupView.findViewById(R.id.mProvinceView);
        RecyclerView cityListView = popupView.findViewById(R.id.mCityView);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(activity);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        provinceListView.setLayoutManager(linearLayoutManager1);
        cityListView.setLayoutManager(linearLayoutManager2);
        SelectCityAdapter adapter1 = new SelectCityAdapter(activity, provinces);
        cities.clear();
        // Requires provinces to have an entry at selectedProvince; an empty list from the server
        // makes get throw here.
        cities.addAll(provinces.get(selectedProvince).getCitys());
        SelectCityAdapter adapter2 = new SelectCityAdapter(activity, cities);
        provinceListView.setAdapter(adapter1);
        cityListView.setAdapter(adapter2);

        // Each click callback gets the other column's adapter: a province click refreshes the city
        // column, and a city click refreshes the province column.
        adapter1.setOnItemClickListener(position -> onProvinceSelected(adapter2, position));
        adapter2.setOnItemClickListener(position -> onCitySelected(adapter1, position));
        provinceListView.scrollToPosition(selectedProvince);
        // An offset of 0 puts the selected row at the top of the column instead of just scrolling
        // it into view.
        linearLayoutManager1.scrollToPositionWithOffset(selectedProvince, 0);
        cityListView.scrollToPosition(selectedCity);
        linearLayoutManager2.scrollToPositionWithOffset(selectedCity, 0);

    }

    private void onOutsideClick(View v) {
        dismiss();
    }

    private void onWholeCityClick(View v) {
        dismiss();
        updateTabColors(true);
        listener.onCityPicked(ALL_CITY);
    }

    private void onLocationClick(View v) {
        if (!UserManager.locationEnabled) {
            // When location is off, the row opens this app's system settings page instead of
            // making a pick, and the popup stays open.
            Intent intent = IntentUtils.getLaunchAppDetailsSettingsIntent(App.getInstance().getPackageName(), true);
            activity.startActivity(intent);
        } else {
            dismiss();
            updateTabColors(false);
            // When location is available, the pick is VunueFragment.defaultCity, not anything read
            // from LocationManager2 in this method.
            listener.onCityPicked(VunueFragment.defaultCity);
        }
    }

    private void onProvinceSelected(SelectCityAdapter cityAdapter, int position) {
        City provinceSelected = provinces.get(position);
        hasCitySelected = true;
        cities.clear();
        // cities is the same list object the city adapter holds, so it must be changed in place;
        // assigning a new list would leave the adapter showing the old rows.
        cities.addAll(provinceSelected.getCitys());
        cityAdapter.notifyDataSetChanged();
    }

    private void onCitySelected(SelectCityAdapter provinceAdapter, int position) {
        tvWholeCity.setTextColor(activity.getResources().getColor(R.color.color888));
        listener.onCityPicked(cities.get(position));

        // For example, a picked "北京市" becomes "北京", matches MUNICIPALITIES, and marks the first
        // province row as selected before the province column is refreshed.
        if (MUNICIPALITIES.contains(cities.get(position).getName().replace("市", ""))) {
            provinces.get(0).setSelect(1);
            provinceAdapter.notifyDataSetChanged();
        }
        dismiss();
    }

    /**
     * Passing true highlights the whole-city row and greys the location row; false does the
     * reverse.
     */
    private void updateTabColors(boolean selectAll) {
        if (selectAll) {
            tvWholeCity.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            tvLocation.setTextColor(activity.getResources().getColor(R.color.color888));
        } else {
            tvWholeCity.setTextColor(activity.getResources().getColor(R.color.color888));
            tvLocation.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        }
    }

    public interface CitySelectListener {
        void onCityPicked(City selected);
    }

}
