/*
 * Turns a server response of provinces and their child cities into the grouped list a city picker
 * shows, and may pick a default city from the device location. getDataList deserializes each entry
 * of the "data" array with Gson and strips 市 from its name. It then sorts the entries into three
 * buckets: municipalities, special regions, and everything else. The buckets are rebuilt into one
 * list with a synthetic 直辖市 group first and a synthetic 港澳台 group last. When location is enabled,
 * the list is searched for the located city, and a match is written to the shared static
 * VunueFragment.defaultCity.
 */
package ixnodor.com.cn.model;

import android.text.TextUtils;

import ixnodor.com.cn.H5.VunueFragment;
import ixnodor.com.cn.common.selectCity.CitySelectHelper;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gson-mapped node of a two-level tree: top-level entries are provinces or synthetic groups, and
 * citys holds their children.
 */
public class City {
    private int select;
    private String code;
    private String parent_code;
    private String name;
    private String level_type;
    private String zip_code;
    private String longitude;
    private String latitude;
    private List<City> citys;

    /**
     * Returns an empty list for a null object or a missing or empty "data" array. Otherwise the
     * returned list is the same object that was filled during parsing and then regrouped.
     */
    public static List<City> getDataList(JSONObject jsonObject) {
        List<City> cityList = new ArrayList<>();
        if (jsonObject == null) return cityList;
        JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "data");
        if (jsonArray == null || jsonArray.length() == 0) {
            return cityList;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject cityJson = JsonUtils.getJSONObjectAt(jsonArray, i);
            City city = GsonUtils.fromJson(cityJson.toString(), City.class);
            // Names are stripped of 市 before any check, so the MUNICIPALITIES, SPECIAL_REGIONS and
            // name comparisons below all work on the stripped form.
            city.setName(city.getName().replace("市", ""));
            cityList.add(city);
        }
        // Example: for input [municipality M with children [m1, m2], ordinary province P,
        // 香港特别行政区], the result is [直辖市 with [m1], P, 港澳台 with [香港]].
        if(cityList.size()>0){
            City parentShi=new City();
            City parentGAT=new City();
            List<City> noShiList=new ArrayList<>();
            List<City> ShiList=new ArrayList<>();
            List<City> GATList=new ArrayList<>();
            for(City city:cityList){
                if(CitySelectHelper.MUNICIPALITIES.contains(city.getName())){//直辖市
                    // Only the first child of a municipality goes into the 直辖市 group, so its other
                    // children are dropped.
                    if(city.getCitys().size()>0){
                        ShiList.add(city.getCitys().get(0));
                    }
                }else if(CitySelectHelper.SPECIAL_REGIONS.contains(city.getName())){
                    // Special regions are replaced by fixed local entries that have no children. A
                    // special region whose name matches none of the three literals adds nothing.
                    if("台湾".equals(city.getName())){
                        GATList.add(getTaiwan());
                    }else if("香港特别行政区".equals(city.getName())){
                        GATList.add(getHongKong());
                    }else if("澳门特别行政区".equals(city.getName())){
                        GATList.add(getMacau());
                    }
                }else{
                    //非直辖市，非特别行政区
                    noShiList.add(city);
                }
            }
            parentShi.setName("直辖市");
            parentShi.setCitys(ShiList);
            parentGAT.setName("港澳台");
            parentGAT.setCitys(GATList);
            // The order here is what the picker shows: 直辖市 at index 0, then ordinary provinces in
            // server order, then 港澳台 at the end. Both groups are added even when their lists are
            // empty.
            noShiList.add(0,parentShi);
            noShiList.add(parentGAT);
            // The list is cleared and refilled instead of replaced, so the caller gets back the
            // same list instance that was built above.
            cityList.clear();
            cityList.addAll(noShiList);

            // The lookup is skipped entirely when location is disabled, and
            // VunueFragment.defaultCity is then left as it was.
            if(UserManager.locationEnabled){
                try {
                    // Any exception raised while reading the location or walking the children is
                    // caught below. The parsed list is still returned, and defaultCity may not
                    // have been updated.
                    String cityName=LocationManager2.getInstance().getLocation().getCity();
                    if(!TextUtils.isEmpty(cityName)){
                        cityName=cityName.replace("市","");
                        IxnodorUtils.logNoop(" cityName  "+cityName);
                        // 在城市列表中查找当前定位所在的城市，作为默认城市
                        boolean flag=false;
                        for(City cityResult:cityList){
                            for(City cityResult2:cityResult.citys){
                                // The match is a substring test on the located name after 市 is
                                // stripped. The first child containing it, taken in list order,
                                // wins, so the 直辖市 group is searched before the provinces.
                                if(cityResult2.getName().contains(cityName)){
                                    VunueFragment.defaultCity=cityResult2;
                                    flag=true;
                                    break;
                                }
                            }
                            // Needed because the inner break leaves only the inner loop. Without
                            // it, later groups would still be scanned.
                            if(flag)break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        return cityList;
    }
    /**
     * Builds the fixed entries used in place of the server's special-region records. Each has a
     * name, level_type "1" and a code, and no children.
     */
    private static City getTaiwan() {
        City city=new City();
        city.setName("台湾");
        city.setLevel_type("1");
        city.setCode("710000");
        return city;
    }
    private static City getHongKong() {
        City city=new City();
        city.setName("香港");
        city.setLevel_type("1");
        city.setCode("810000");
        return city;
    }
    private static City getMacau() {
        City city=new City();
        city.setName("澳门");
        city.setLevel_type("1");
        city.setCode("820000");
        return city;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel_type() {
        return level_type;
    }

    public void setLevel_type(String level_type) {
        this.level_type = level_type;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public List<City> getCitys() {
        return citys;
    }

    public void setCitys(List<City> citys) {
        this.citys = citys;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
