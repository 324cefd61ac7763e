/*
 * Runs a search screen where one text box decides which child page fills the content area:
 * history, live suggestions, a tabbed result list or a single web result, with searchState
 * recording which one is showing. Typing non-empty text swaps in the suggestion page and asks it
 * for matches, and clearing the text brings history back. Choosing a suggestion, or applying a tag
 * from JSON, puts that text in the box and routes it to a result page picked from searchClass and
 * searchType. Child pages are created lazily, kept and reused, and each is built with the same
 * type and class.
 */
package ixnodor.com.cn.search.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseBackFragment;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.ClearEditText;
import ixnodor.com.cn.search.ui.SuggestItem;
import ixnodor.com.cn.search.ui.SuggestListener;
import ixnodor.com.cn.utils.JsonUtils;

import java.util.Objects;

import org.json.JSONObject;

public class SearchFragment extends BaseBackFragment implements TextWatcher, View.OnFocusChangeListener, SuggestListener {
    View rootView;
    TextView cancelView;
    ClearEditText inputEdit;
    private SearchHistoryFragment historyFragment;
    private SearchSuggestFragment suggestFragment;
    private SearchResultFragment resultFragment;
    private SearchResultSingleFragment resultSingleFragment;
    String searchType;
    String searchClass;
    // 状态 0 = 历史， 1 = 智能提醒，2 = 结果列表， 3 = 单个结果
    private int searchState = 0;
    /**
     * Set just before applyTagFromJson writes the box, so the afterTextChanged fired by that write
     * is swallowed instead of opening suggestions. The first callback clears it again.
     * onItemSelected does not set it, so its setText passes through showSuggest before routeSearch
     * replaces the page.
     */
    private Boolean ignoreNextChange = false;

    public static SearchFragment newInstance(String searchType, String searchClass) {
        Bundle args = new Bundle();
        args.putString("searchType", searchType);
        args.putString("searchClass", searchClass);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            searchType = args.getString("searchType");
            searchClass = args.getString("searchClass");
        }
        // After a restore the history child may already exist, so it is looked up and reused.
        // Otherwise getHistoryFragment creates it and it becomes the root child of
        // fl_search_content.
        if (findChildFragment(SearchHistoryFragment.class) == null) {
            loadRootFragment(R.id.fl_search_content, getHistoryFragment());
        } else {
            historyFragment = findChildFragment(SearchHistoryFragment.class);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView and returned again if the view is recreated,
        // while initViews still runs each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
        }
        initViews();
        return rootView;
    }

    private void initViews() {
        cancelView = rootView.findViewById(R.id.tv_search_cancel);
        cancelView.setOnClickListener(this::onBackClick);
        inputEdit = rootView.findViewById(R.id.et_input);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnFocusChangeListener(this);
    }

    private void onBackClick(View v) {
        popBack();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (ignoreNextChange) {
            ignoreNextChange = false;
            return;
        }
        // An empty box returns to history only if another page is showing. This skips a needless
        // replace when the state is already 0.
        if (s.toString().isEmpty()) {
            if (searchState != 0)  {
                searchState = 0;
                getCurrentFragment().replaceFragment(historyFragment, false);
            }
        } else {
            showSuggest();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // When the box regains focus with text still in it, suggestions for that text are shown
        // and requested again.
        if (hasFocus && !Objects.requireNonNull(inputEdit.getText()).toString().isEmpty()) {
            showSuggest();
        }
    }

    public SearchHistoryFragment getHistoryFragment() {
        if (historyFragment == null) {
            historyFragment = SearchHistoryFragment.newInstance(searchType, searchClass);
        }
        return historyFragment;
    }

    public SearchSuggestFragment getSuggestFragment() {
        if (suggestFragment == null) {
            // Created once and reused; the listener is this fragment, so picked suggestions come
            // back to onItemSelected.
            suggestFragment = SearchSuggestFragment.newInstance();
            suggestFragment.setListener(this);
        }
        return suggestFragment;
    }
    public SearchResultFragment getResultFragment() {
        if (resultFragment == null) {
            resultFragment = SearchResultFragment.newInstance(searchType, searchClass);
        }
        return resultFragment;
    }
    public SearchResultSingleFragment getResultSingleFragment() {
        if (resultSingleFragment == null) {
            resultSingleFragment = SearchResultSingleFragment.newInstance(searchType, searchClass);
        }
        return resultSingleFragment;
    }


    /**
     * Reads the "text" entry and, if it is non-empty, searches for it directly, skipping the
     * suggestion step. An empty tag is only logged.
     */
    public void applyTagFromJson(JSONObject json) {
        String tag = JsonUtils.getString(json, "text");
        if (!tag.isEmpty()) {
            ignoreNextChange = true;
            inputEdit.setText(tag);
            routeSearch();
        } else {
            Log.e("SearchFragment", "search tag is empty");
        }
    }

    /**
     * Paint searches for "artwork" or "artist" go to the single result page, stamp searches for
     * "artwork" do too, and every other combination goes to the tabbed results. For example, class
     * "search_class_stamp" with type "artist" ends in showResult. searchClass must be non-null
     * here.
     */
    private void routeSearch() {
        if (searchClass.equals("search_class_paint")) {
            if (searchType.equals("artwork") || searchType.equals("artist")) {
                showResultSingle();
                return;
            }
        } else if (searchClass.equals("search_class_stamp")) {
            if (searchType.equals("artwork")) {
                showResultSingle();
                return;
            }
        }
        showResult();
    }

    /**
     * The page is replaced only when suggestions are not already showing, but the flag and the
     * request are refreshed on every call. The suggestFragment field is set by then, because state
     * 1 is only reached after getSuggestFragment has run.
     */
    private void showSuggest() {
        if (searchState != 1) {
            searchState = 1;
            getCurrentFragment().replaceFragment(getSuggestFragment(), false);
        }
       // The suggestion request is tagged with the current search type.
       suggestFragment.flag = searchType;
        suggestFragment.requestSuggestions(Objects.requireNonNull(inputEdit.getText()).toString());
    }
    /**
     * The state is updated after the swap, and the result page then gets the current box text as
     * its query.
     */
    private void showResult() {
        getCurrentFragment().replaceFragment(getResultFragment(), false);
        searchState = 2;
        getResultFragment().setQuery(Objects.requireNonNull(inputEdit.getText()).toString());
    }

    private void showResultSingle() {
        getCurrentFragment().replaceFragment(getResultSingleFragment(), false);
        searchState = 3;
        getResultSingleFragment().setQuery(Objects.requireNonNull(inputEdit.getText()).toString());
    }

    /**
     * Assumes the top child is a BaseFragment; the cast fails for any other type.
     */
    public BaseFragment getCurrentFragment() {
        return (BaseFragment) getTopChildFragment();
    }

    @Override
    public void popBack() {
        // The keyboard is hidden before leaving so it does not stay open over the previous screen.
        hideKeyboard(rootView);
        super.popBack();
    }

    @Override
    public void onItemSelected(SuggestItem item) {
        // Suggestions with an empty name are ignored. Otherwise the name fills the box and is
        // routed like a typed search.
        if (!item.name.isEmpty()) {
            inputEdit.setText(item.name);
            routeSearch();
        }
    }
}
