/*
 * Runs stamp search: the screen starts on a web index page and switches to a suggestion list while
 * the user types. The state field tracks which page is shown, so each swap happens only once. A
 * label beside the box, starting as "印文", picks a category from a popup. Its text is mapped
 * through ArtMaps.typeNamesEn into the suggestion flag and is passed as the type when a search
 * runs. Enter or a picked suggestion starts a SearchResultFragment from the root fragment with
 * that label and the key. Pages swap through the top child's replaceFragment.
 */
package ixnodor.com.cn.search.stamp;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.custom.ClearEditText;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.search.ui.SuggestFragment2;
import ixnodor.com.cn.search.ui.SuggestItem;
import ixnodor.com.cn.search.ui.SuggestListener;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.helper.ArtMaps;
import ixnodor.com.cn.utils.popup.TagPopupWindow;

public class SearchStampFragment extends BaseToolbarFragment implements TextWatcher, View.OnFocusChangeListener, SuggestListener {

    private WebContentFragment indexPage;
    private SuggestFragment2 stampSearch;

    View rootView;
    ClearEditText searchInput;
    ImageView cancelButton;
    TextView cityView;

    String pageType;
    String searchType;
    // 0: index page shown, 1: suggestions shown
    private int state = 0;
    private Boolean suppressWatch = false;

    public static SearchStampFragment newInstance() {
        Bundle args = new Bundle();
        SearchStampFragment fragment = new SearchStampFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // newInstance always supplies a Bundle, so both types become "index" for fragments built
        // through it.
        if (args != null) {
            pageType = "index";
            searchType = "index";
        }
        // On recreation the restored index page is adopted rather than loaded a second time.
        if (findChildFragment(WebContentFragment.class) == null) {
            loadRootFragment(R.id.fl_search_content, getIndexPage());
        } else {
            indexPage = findChildFragment(WebContentFragment.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_stamp, container, false);
        }
        initViews();
        return rootView;
    }

    private void initViews() {
        cancelButton = rootView.findViewById(R.id.tv_search_cancel);
        cancelButton.setOnClickListener(this::onCancelClicked);

        searchInput = rootView.findViewById(R.id.et_input);
        searchInput.addTextChangedListener(this);
        searchInput.setOnFocusChangeListener(this);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP, so one Enter press runs one search rather than one for
                // the down event and one for the up event. An empty box consumes the key without
                // searching.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(searchInput.getText().toString())) {
                        return true;
                    }
                    search(searchInput.getText().toString());
                    return true;
                }
                return false;
            }
        });

        cityView = rootView.findViewById(R.id.cityName);
        cityView.setOnClickListener(this::onBackClicked);
        // The initial label, which is also the first key looked up in ArtMaps.typeNamesEn.
        cityView.setText("印文");
    }

    private void onCancelClicked(View view) {
        goBack();
    }


    /**
     * Tapping the label opens the category popup.
     */
    private void onBackClicked(View view) {
        showCityPicker();
    }

    private void showCityPicker() {
        TagPopupWindow.show(getActivity(), cityView, this::onCityPicked);
    }

    /**
     * Only the picked name is used. If the box holds non-blank text (checked after trim), the
     * suggestions reload under the new category.
     */
    private void onCityPicked(int code, Object name) {
        cityView.setText(name.toString());
        if (!TextUtils.isEmpty(searchInput.getText().toString().trim()))
            startSearch();
    }

    @Override
    public void goBack() {
        // The keyboard is hidden before leaving so that it does not stay open over the previous
        // screen.
        hideKeyboard(rootView);
        super.goBack();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (suppressWatch) {
            suppressWatch = false;
            return;
        }
        if (s.toString().isEmpty()) {
            // Returns to the index page only when the suggestions are showing; if the index is
            // already shown, clearing does nothing.
            if (state != 0) {
                state = 0;
                getHostFragment().replaceFragment(indexPage, false);
            }
        } else {
            startSearch();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !searchInput.getText().toString().isEmpty()) {
            startSearch();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public WebContentFragment getIndexPage() {
        if (indexPage == null) {
            indexPage = WebContentFragment.withUrl(UrlBuilder.getStampSearchUrl());
        }
        return indexPage;
    }

    public SuggestFragment2 getStampSearch() {
        if (stampSearch == null) {
            stampSearch = SuggestFragment2.newInstanceWithUrl(ApiUrls.getSeekInputMatchUrl());
            stampSearch.setListener(this);
        }
        // The flag is refreshed on every call, so it follows the label as it is now.
        stampSearch.setFlag(ArtMaps.typeNamesEn.get(cityView.getText().toString()));
        return stampSearch;
    }

    private void startSearch() {
        // Only the first keystroke swaps pages. For example, typing "ab" swaps and loads on "a",
        // then only reloads on "b".
        if (state != 1) {
            state = 1;
            getHostFragment().replaceFragment(getStampSearch(), false);
        }
        // stampSearch is non-null here, because state becomes 1 only on the line above, right
        // before getStampSearch builds it.
        stampSearch.setFlag(ArtMaps.typeNamesEn.get(cityView.getText().toString()));
        stampSearch.loadSuggestions(searchInput.getText().toString());
    }

    public BaseFragment getHostFragment() {
        return (BaseFragment) getTopChildFragment();
    }

    @Override
    public void onItemSelected(SuggestItem item) {
        if (!item.name.isEmpty()) {
            // setText fires afterTextChanged, which reloads the suggestions before search opens
            // the results over them.
            searchInput.setText(item.name);
            search(item.name);
        }
    }


    public void search(String key) {
        // The label's current text is passed as the type, and the results screen is started from
        // the root fragment rather than this one.
        getRootFragment().start(SearchResultFragment.newInstance(cityView.getText().toString(), key));
        IxnodorUtils.hideSoftKeyboard(getActivity());
    }
}
