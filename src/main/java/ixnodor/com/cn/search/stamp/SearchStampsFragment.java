/*
 * Runs the stamp search entry page: a history web page shows first, typing swaps in a suggestion
 * list for the chosen category, and submitting opens a web result page. The category label opens
 * the picker, and its text is mapped to the flag that the suggestion list uses. The state field
 * records which child is on top, so repeated typing replaces fragments only when the view actually
 * changes. Pressing Enter and picking a suggestion both end in runSearch, which starts
 * StampSearchResultFragment from the root fragment.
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

import ixnodor.com.cn.H5.WebUrls;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseBackFragment;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.ClearEditText;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.search.common.SearchSuggestFragment;
import ixnodor.com.cn.search.ui.SuggestItem;
import ixnodor.com.cn.search.ui.SuggestListener;
import ixnodor.com.cn.utils.ErrorReporter;
import ixnodor.com.cn.utils.popup.TagPopupWindow;
import ixnodor.com.cn.utils.helper.ArtMaps;

import java.util.Objects;

public class SearchStampsFragment extends BaseBackFragment implements TextWatcher, View.OnFocusChangeListener, SuggestListener {


    View rootView;
    ImageView cancelButton;
    ClearEditText searchInput;
    TextView cityNameView;

    private SearchStampHistoryFragment historyFragment;
    private SearchSuggestFragment suggestFragment;
    String searchType;
    String searchClass;

    // State: 0 shows the history page, 1 shows the suggest list
    private int state = 0;

    // Firing setText triggers onTextChange too
    private Boolean suppressTextChange = false;

    public static SearchStampsFragment newInstance() {
        Bundle args = new Bundle();
        SearchStampsFragment fragment = new SearchStampsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // newInstance always supplies a Bundle, so a fragment created through it gets index for
        // both searchType and searchClass.
        if (getArguments() != null){
            searchType = "index";
            searchClass = "index";
        }
        // After recreation the history child already exists, so it is looked up and cached instead
        // of loading a second root.
        if (findChildFragment(SearchStampHistoryFragment.class) == null){
            loadRootFragment(R.id.fl_search_content, getHistoryFragment());
        }else {
            historyFragment = findChildFragment(SearchStampHistoryFragment.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_search_stamp, container, false);
        }
        initViews();
        return rootView;
    }

    private void initViews() {
        cancelButton = rootView.findViewById(R.id.tv_search_cancel);
        cancelButton.setOnClickListener(this::onCancelClick);
        searchInput = rootView.findViewById(R.id.et_input);
        searchInput.addTextChangedListener(this);
        searchInput.setOnFocusChangeListener(this);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key release acts, so one Enter press searches once; blank input
                    // still consumes the key without searching.
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        if (TextUtils.isEmpty(searchInput.getText().toString())) {
                            return true;
                        }
                        runSearch(searchInput.getText().toString());
                        return true;
                    }

                return false;
            }
        });
        cityNameView = rootView.findViewById(R.id.cityName);
        cityNameView.setOnClickListener(this::onBackClick);
        // Starting category; its text is also the key used in ArtMaps.typeNamesEn.
        cityNameView.setText("印文");
    }

    private void onCancelClick(View view) {
        popBack();
    }

    private void onBackClick(View view) {

        showCityPicker();
    }

    private void showCityPicker() {
        // The popup is anchored on the label, and the chosen item comes back through
        // onCitySelected.
        TagPopupWindow.show(getActivity(), cityNameView, this::onCitySelected);
    }

    private void onCitySelected(int index, Object o) {
        // The new label changes the suggestion flag, so non-blank text is queried again; because
        // of trim, input made only of spaces triggers no request.
        cityNameView.setText(o.toString());

        if (!TextUtils.isEmpty(searchInput.getText().toString().trim())){
            showSuggestions();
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
        // The flag clears itself after skipping exactly one text change.
        if (suppressTextChange){
            suppressTextChange = false;
            return;
        }
        if (editable.toString().isEmpty()){
            // Going back to history only on a state change means clearing an already empty box
            // does not replace the child again.
            if (state != 0){
                state = 0;
                getContentFragment().replaceFragment(historyFragment, false);
            }
        }else {
            showSuggestions();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !Objects.requireNonNull(searchInput.getText()).toString().isEmpty()){
            showSuggestions();
        }
    }

    public SearchStampHistoryFragment getHistoryFragment() {
        if (historyFragment == null){
            historyFragment = SearchStampHistoryFragment.newInstance(WebUrls.getStampHistoryUrl());
        }
        return historyFragment;
    }

    public SearchSuggestFragment getSuggestFragment() {
        if (suggestFragment== null){
            suggestFragment = SearchSuggestFragment.newInstanceWithUrl(ApiUrls.getSeekInputMatchUrl());
            suggestFragment.setListener(this);
        }
        // The flag is refreshed on every call, so a category picked after creation still applies.
        suggestFragment.setFlag(ArtMaps.typeNamesEn.get(cityNameView.getText().toString()));
        return suggestFragment;
    }

    private void showSuggestions() {
        // Typing a and then ab replaces the child once but requests suggestions twice.
        if (state != 1){
            state = 1;
            getContentFragment().replaceFragment(getSuggestFragment(), false);
        }
        // When state is already 1, getSuggestFragment is not called, so the flag is set again here
        // from the current label.
        suggestFragment.setFlag(ArtMaps.typeNamesEn.get(cityNameView.getText().toString()));
        suggestFragment.requestSuggestions(Objects.requireNonNull(searchInput.getText()).toString());
    }

    public BaseFragment getContentFragment() {
        return (BaseFragment) getTopChildFragment();
    }

    @Override
    public void popBack() {
        // The keyboard is hidden while rootView is still attached, before the fragment leaves the
        // stack.
        hideKeyboard(rootView);
        super.popBack();
    }

    @Override
    public void onItemSelected(SuggestItem item) {
        if (!item.name.isEmpty()){
            // setText fires afterTextChanged, which requests suggestions, and runSearch then
            // starts the result page on top.
            searchInput.setText(item.name);
            runSearch(item.name);
        }
    }

    public void runSearch(String query) {

        // The label text becomes the area and the query becomes the key of the result URL built in
        // newInstance.
        getRootFragment().start(StampSearchResultFragment.newInstance(cityNameView.getText().toString(), query));
        ErrorReporter.report(getActivity());
    }
}
