/*
 * Shows stamp search results for a dynasty, reached either through a JSON text argument or through
 * a search type, and swaps the content area between a suggestion list and a result fragment as the
 * user types. onCreate reads the arguments into searchType, searchText and searchParams, then
 * loads the matching result fragment as the root child of fl_search_content, or picks up the
 * existing one after recreation. The input's text watcher, its focus listener and the suggestion
 * callback then decide which child sits on top. The lazy getters keep a single instance of each
 * child.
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
import ixnodor.com.cn.base.BaseBackFragment;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.ClearEditText;
import ixnodor.com.cn.search.common.SearchResultFragment;
import ixnodor.com.cn.search.common.SearchResultSingleFragment;
import ixnodor.com.cn.search.common.SearchSuggestFragment;
import ixnodor.com.cn.search.ui.SearchUtil;
import ixnodor.com.cn.search.ui.SuggestItem;
import ixnodor.com.cn.search.ui.SuggestListener;
import ixnodor.com.cn.utils.JsonUtils;

import java.util.Objects;

import org.json.JSONObject;

public class  SearchStampPagerFragment extends BaseBackFragment implements TextWatcher, View.OnFocusChangeListener, SuggestListener {

    private SearchSuggestFragment suggestFragment;
    private SearchResultFragment resultFragment;
    private SearchResultSingleFragment singleResultFragment;

    /**
     * Base query for the dynasty stamp search; onCreate may append sy and fy to it, and each
     * search appends &s= with the text.
     */
    String searchParams = SearchUtil.getUrl("dynasty", "search_class_stamp");
    String searchType;
    // Empty, not null, when the page opens by type, so no query reads "null".
    String searchText = "";

    View rootView;
    ImageView backButton;
    ClearEditText searchInput;
    /**
     * The text argument is a JSON string with text, sy and fy keys, which onCreate reads back; a
     * page opened this way always uses the dynasty type.
     */
    public static SearchStampPagerFragment newInstanceByText(String text) {
        Bundle args = new Bundle();
        args.putString("arg_search_text_key", text);
        SearchStampPagerFragment fragment = new SearchStampPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The params string becomes searchType unchanged; only the value "dynasty" selects the
     * single-result child, and any other value selects the tabbed result.
     */
    public static SearchStampPagerFragment newInstanceByType(String params) {
        Bundle args = new Bundle();
        args.putString("searchType", params);
        SearchStampPagerFragment fragment = new SearchStampPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null){
            String json = args.getString("arg_search_text_key");
            // A text argument takes precedence: when it is present, the searchType key is not read
            // and the type is forced to dynasty.
            if (json != null){
                JSONObject object = JsonUtils.parseJSONObject(json);
                String key = JsonUtils.getString(object, "text");
                String sy = JsonUtils.getString(object, "sy");
                String fy = JsonUtils.getString(object, "fy");
                searchText = key;
                // Example: sy of 1 and fy of 2 make the base query end in &sy=1&fy=2.
                searchParams += "&sy=" + sy + "&fy=" + fy;
                searchType = "dynasty";
            }else {
                searchType = args.getString("searchType");
            }

        }

        if (searchType.equals("dynasty")){
            // After recreation the child already exists in the child fragment manager, so it is
            // looked up and cached instead of loading a second root.
            if (findChildFragment(SearchResultSingleFragment.class) == null){
                loadRootFragment(R.id.fl_search_content, getSingleResultFragment());
            }else {
                singleResultFragment = findChildFragment(SearchResultSingleFragment.class);
            }
        }else {
            if (findChildFragment(SearchResultFragment.class) == null){
                loadRootFragment(R.id.fl_search_content, getResultFragment());
            }else {
                resultFragment = findChildFragment(SearchResultFragment.class);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_search_stamp_dynasty, container, false);
        }
        initViews();
        return rootView;
    }

    private void initViews() {
        backButton = rootView.findViewById(R.id.ib_back);
        backButton.setOnClickListener(this::onBackClick);

        searchInput = rootView.findViewById(R.id.et_input);
        searchInput.setText(searchText);
        searchInput.addTextChangedListener(this);
        searchInput.setOnFocusChangeListener(this);
        // The single-result child gets its query and its full URL here, before any typing; for
        // example, text abc gives searchParams followed by &s=abc.
        getSingleResultFragment().setQuery(searchText);
        getSingleResultFragment().setUrl(searchParams + "&s=" + searchText);
    }

    private void onBackClick(View view) {
        popBack();
    }

    public SearchSuggestFragment getSuggestFragment() {
        // Registering this fragment as listener routes each picked suggestion back through
        // onItemSelected.
        if (suggestFragment== null){
            suggestFragment = SearchSuggestFragment.newInstance();
            suggestFragment.setListener(this);
        }
        return suggestFragment;
    }

    public SearchResultFragment getResultFragment() {
        if (resultFragment== null){
            resultFragment = SearchResultFragment.newInstance(searchType, "search_class_stamp");
        }
        return resultFragment;
    }

    public SearchResultSingleFragment getSingleResultFragment() {
        if (singleResultFragment== null){
            singleResultFragment = SearchResultSingleFragment.newInstance(searchType, "search_class_stamp");
        }
        return singleResultFragment;
    }

    private void showSuggestions() {
        // getSuggestFragment has just set the field, so it is non-null when the flag is written;
        // the flag is set again on every call, before each request.
        getContentFragment().replaceFragment(getSuggestFragment(), false);
        suggestFragment.flag = "dynasty";
        suggestFragment.requestSuggestions(Objects.requireNonNull(searchInput.getText()).toString());
    }

    private void showSingleResult() {
        SearchResultSingleFragment fragment = getSingleResultFragment();
        getContentFragment().replaceFragment(fragment, false);
        // The URL is rebuilt from the current searchText, so the base query with sy and fy stays
        // fixed and only the s value changes.
        fragment.setUrl(searchParams + "&s=" + searchText);
    }

    private void showResult() {
        SearchResultFragment fragment = getResultFragment();
        getContentFragment().replaceFragment(fragment, false);
        // The tabbed result takes the raw input text as its query rather than a URL.
        fragment.setQuery(Objects.requireNonNull(searchInput.getText()).toString());
    }

    public BaseFragment getContentFragment() {
        // Each swap goes through the child currently on top, cast to BaseFragment, which calls
        // replaceFragment.
        return (BaseFragment) getTopChildFragment();
    }

    @Override
    public void onItemSelected(SuggestItem item) {
        // setText fires afterTextChanged, which shows suggestions for the new non-empty text; the
        // result fragment then replaces them, so the result ends up on top.
        if (!item.name.isEmpty()){
            searchInput.setText(item.name);
            searchText = item.name;
            if (searchType.equals("dynasty")){
                showSingleResult();
            }else {
                showResult();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Clearing the text goes back to the result fragment of the search type: the single list
        // for a dynasty, the tabbed result otherwise.
        if (editable.toString().isEmpty()){
            getContentFragment().replaceFragment(searchType.equals("dynasty") ? getSingleResultFragment() : getResultFragment(), false);
        }else {
            showSuggestions();
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus on an empty box leaves the current child in place.
        if (hasFocus && !Objects.requireNonNull(searchInput.getText()).toString().isEmpty()){
            showSuggestions();
        }
    }
}
