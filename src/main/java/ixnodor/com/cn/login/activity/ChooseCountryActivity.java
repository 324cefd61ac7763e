/*
 * Shows countries and their dialling codes grouped by letter, read from the cached file
 * country_area_code.json, with a side letter bar that scrolls the list. Picking a row returns the
 * code as the "code" extra with RESULT_OK and also stores it in AddPhoneFragment.countryCode.
 * initViews runs before loadCountries, so the layout manager and letter listener are in place when
 * the adapter is set.
 */
package ixnodor.com.cn.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.custom.ClearEditText;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.SideIndexBar;
import ixnodor.com.cn.login.adapter.MyChooseAdapter;
import ixnodor.com.cn.model.CountryCode;
import ixnodor.com.cn.setting.fragment.AddPhoneFragment;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.FileUtils;
import ixnodor.com.cn.utils.JsonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseCountryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.etSearchKey)
    ClearEditText etSearchKey;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSideBar)
    SideIndexBar mSideBar;

    MyChooseAdapter adapter;
    /**
     * A flat list in LETTERS order; adapter click positions and scroll positions index into it.
     */
    List<CountryCode> countries;

    /**
     * The only keys read from the JSON, in this order; any other keys in the file are ignored.
     */
    static final String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "J", "K","L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y","Z"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_choose_country);
        ButterKnife.bind(this);
        initViews();
        loadCountries();
    }

    private void loadCountries() {
        // The object is expected to map each letter to an array of "name code" strings.
        JSONObject jsonObject = JsonUtils.parseJSONObject(FileUtils.readCacheFile("country_area_code.json"));
        StringBuffer sb  = new StringBuffer();
        countries =new ArrayList<>();
        for (int i = 0; i < LETTERS.length; i++) {
            String k = LETTERS[i];
            // Every letter goes into the side bar string, even one with an empty array.
            sb.append(k);
            JSONArray jsonArray= JsonUtils.getJSONArray(jsonObject ,k);

            for (int j = 0; j < jsonArray.length(); j++) {

                String s =JsonUtils.getStringAt(jsonArray,j);
                // Splitting on a space gives the name and the code: "Name +123" gives "Name" and
                // "+123". A name with a space keeps only its first word, and an entry with no
                // space throws ArrayIndexOutOfBoundsException.
                String name = s.split(" ")[0];
                String code = s.split(" ")[1];
                CountryCode country = new CountryCode();
               country.setKey(k);
               country.setName(name);
               country.setCode(code);
               countries.add(country);

            }

        }
        mSideBar.setLetters(sb.toString());

        adapter = new MyChooseAdapter(this, countries);
        mRecyclerView.setAdapter(adapter);
        // The listener receives a position in countries.
        adapter.setOnItemClickListener(this::selectCountry);
    }

    private void selectCountry(int position) {
        Intent intent = new Intent();
        // LoginActivity's REQUEST_COUNTRY branch reads this "code" extra into its areaCode.
        intent.putExtra("code", countries.get(position).getCode());
        setResult(RESULT_OK,intent);
        AddPhoneFragment.countryCode = countries.get(position).getCode();
        finish();
    }

    private void initViews() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        toolbar.setBackIcon(R.mipmap.icon_back);
        toolbar.showBackButton(true);
        toolbar.setOnBackClickListener(this::onBackClicked);
        toolbar.setTitleText("选择国家和地区");
        // The bar's position argument is not used; scrollToLetter finds the row by key instead.
        mSideBar.setOnLetterChangedListener((letter, position) -> scrollToLetter(mLayoutManager, letter, position));
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * 滚动列表至字母
     * @param mLayoutManager
     * @param letter
     * @param position
     */
    private void scrollToLetter(LinearLayoutManager mLayoutManager, String letter, int position) {
        IxnodorUtils.logNoop(("滚动到" + letter));
        // A linear search for the first country with that key; a letter with no entries leaves the
        // list where it is.
        for (int i = 0; i < countries.size(); i++) {
            if (letter.equals(countries.get(i).getKey())) {
                mRecyclerView.scrollToPosition(i);

                // An offset of 0 puts the row at the top of the list; scrollToPosition alone only
                // brings it into view.
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                IxnodorUtils.logNoop(("滚动到" + i));
                break;
            }
        }
    }
}
