/*
 * Runs a stamp search in one of two modes. The mode decides which results page fills the content
 * area: a dynasty web results page, or a stamp list for a given type. While the box holds text, a
 * suggestion list replaces the results. Picking a suggestion shows the results page for the picked
 * name, and clearing the box brings the results page back. Child pages are built lazily by getters
 * and swapped through the top child's replaceFragment. onCreate must fix searchType before any
 * swap, since searchType chooses which page is loaded and shown.
 */
package ixnodor.com.cn.search.stamp;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.custom.ClearEditText;
import ixnodor.com.cn.search.common.SearchResultFragment;
import ixnodor.com.cn.search.ui.SearchUtil;
import ixnodor.com.cn.search.ui.SuggestFragment2;
import ixnodor.com.cn.search.ui.SuggestItem;
import ixnodor.com.cn.search.ui.SuggestListener;
import ixnodor.com.cn.search.ui.WebSearchFragment;
import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

public class SearchStampDynastyFragment extends BaseToolbarFragment implements TextWatcher, View.OnFocusChangeListener, SuggestListener {

    /**
     * Key under which newInstanceWithText stores its JSON string.
     */
    private final static String ARG_SEARCH_TEXT_KEY = "arg_search_text_key";

    View rootView;
    ImageView backButton;
    ClearEditText searchInput;

    private SuggestFragment2 dynastyList;
    private SearchResultFragment stampList;
    private WebSearchFragment dynastyResults;

    // Empty, not null, when the page opens by type, so no query reads "null".
    String searchText = "";
    String searchType;
    /**
     * Every results URL is this value plus "&s=" and the search text. onCreate may first append
     * the sy and fy values.
     */
    String baseQuery = SearchUtil.getUrl("dynasty", "search_class_stamp");

    /**
     * The text is a JSON string read in onCreate for its "text", "sy" and "fy" fields. Opening
     * this way always selects dynasty mode.
     */
    public static SearchStampDynastyFragment newInstanceWithText(String text) {
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_TEXT_KEY, text);
        SearchStampDynastyFragment fragment = new SearchStampDynastyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stored under the literal "searchType", which onCreate reads only when no JSON text was
     * given.
     */
    public static SearchStampDynastyFragment newInstanceByType(String type) {
        Bundle args = new Bundle();
        args.putString("searchType", type);
        SearchStampDynastyFragment fragment = new SearchStampDynastyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String text = args.getString(ARG_SEARCH_TEXT_KEY);
            if (text != null) {
                // Example: {"text":"x","sy":"1","fy":"2"} gives searchText "x", and "&sy=1&fy=2"
                // is appended to baseQuery.
                JSONObject argsJson = JsonUtils.parseJSONObject(text);
                String key = JsonUtils.getStringOrEmpty(argsJson, "text");
                String sy = JsonUtils.getStringOrEmpty(argsJson, "sy");
                String fy = JsonUtils.getStringOrEmpty(argsJson, "fy");
                searchText = key;
                // Appended once per instance, since baseQuery is reset by its initializer in every
                // new fragment.
                baseQuery += "&" + "sy=" + sy + "&fy=" + fy;
                searchType = "dynasty";
            } else {
                searchType = args.getString("searchType");
            }
        }

        // Relies on the arguments having set searchType; any value other than "dynasty" takes the
        // stamp-list branch.
        if (searchType.equals("dynasty")) {
            // After recreation the child manager may already hold the results page; loading
            // another would stack a duplicate, so the restored one is adopted instead.
            if (findChildFragment(WebSearchFragment.class) == null) {
                loadRootFragment(R.id.fl_search_content, getDynastyResults());
            } else {
                dynastyResults = findChildFragment(WebSearchFragment.class);
            }
        } else {
            if (findChildFragment(SearchResultFragment.class) == null) {
                loadRootFragment(R.id.fl_search_content, getStampList());
            } else {
                // The restored SearchResultFragment child is reused so that the getter does not
                // create a second copy.
                stampList = findChildFragment(SearchResultFragment.class);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_stamp_dynasty, container, false);
        }
        initViews();
        return rootView;
    }

    private void initViews() {
        backButton = rootView.findViewById(R.id.ib_back);
        backButton.setOnClickListener(this::onBackClicked);

        searchInput = rootView.findViewById(R.id.et_input);
        searchInput.setText(searchText);
        searchInput.addTextChangedListener(this);
        searchInput.setOnFocusChangeListener(this);

        // Runs on every onCreateView, so the dynasty results page always gets the current text and
        // URL. The getter creates that page if absent, in either mode.
        getDynastyResults().setSearchText(searchText);
        getDynastyResults().setUrl(baseQuery + "&s=" + searchText);
    }

    private void onBackClicked(View view) {
        goBack();
    }

    /**
     * Built once, with this fragment as listener, so a picked suggestion comes back to
     * onItemSelected.
     */
    public SuggestFragment2 getDynastyList() {
        if (dynastyList == null) {
            dynastyList = SuggestFragment2.newInstance();
            dynastyList.setListener(this);
        }
        return dynastyList;
    }

    public SearchResultFragment getStampList() {
        if (stampList == null) {
            stampList = SearchResultFragment.newInstance(searchType, "search_class_stamp");
        }
        return stampList;
    }

    public WebSearchFragment getDynastyResults() {
        if (dynastyResults == null) {
            dynastyResults = WebSearchFragment.newInstance(searchType, "search_class_stamp");
        }
        return dynastyResults;
    }

    private void showDynastyList() {
        // The swap is asked of whichever child is on top now, so it replaces the page currently
        // shown.
        BaseFragment host = getHostFragment();
        host.replaceFragment(getDynastyList(), false);
        // The flag is set before loadSuggestions so that the request is made for the dynasty
        // category.
        dynastyList.flag = "dynasty";
        dynastyList.loadSuggestions(searchInput.getText().toString());
    }

    private void showDynastyResults() {
        WebSearchFragment fragment = getDynastyResults();
        getHostFragment().replaceFragment(fragment, false);
        // The URL is rebuilt from searchText, which onItemSelected sets just before this call.
        fragment.setUrl(baseQuery + "&s=" + searchText);
    }

    private void showStampList() {
        SearchResultFragment fragment = getStampList();
        getHostFragment().replaceFragment(fragment, false);
        // The input already holds the picked name here, because onItemSelected calls setText
        // first.
        fragment.setQuery(searchInput.getText().toString());
    }

    public BaseFragment getHostFragment() {
        return (BaseFragment) getTopChildFragment();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the input brings back the results page of the search type, and any other text
        // shows the suggestions.
        if (s.toString().isEmpty()) {
            // An empty box returns to the results page of the current mode, built by its getter if
            // needed.
            getHostFragment().replaceFragment(searchType.equals("dynasty") ? getDynastyResults() : getStampList(), false);
        } else {
            showDynastyList();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Refocusing a box that still holds text reopens the suggestions.
        if (hasFocus && !searchInput.getText().toString().isEmpty()) {
            showDynastyList();
        }
    }

    @Override
    public void onItemSelected(SuggestItem item) {
        // Suggestions with an empty name are ignored.
        if (!item.name.isEmpty()) {
            // setText fires afterTextChanged at once, which shows the suggestion list. The results
            // page must be shown after this line, or the suggestions would cover it.
            searchInput.setText(item.name);
            searchText = item.name;
            if (searchType.equals("dynasty")) {
                showDynastyResults();
            } else {
                showStampList();
            }
        }
    }
}
