/*
 * Fills two lists under a detection result: similar artworks in mMoreResultRv1 and recommendations
 * in mRecommandRv1, both drawn through a ResultHelper. newInstance stores the type, result and
 * artwork on fields, and onCreateView inflates the layout, binds the views and attaches both lists
 * to a new helper. A load starts from update, showPaintResult or showStampResult. Each resets the
 * static ResultHelper.pageIndex to 1 and sends a similars request and a recommends request, whose
 * callbacks fill the helper and hide a section when its list is empty. Tapping llChange sends
 * another recommends request for the stored artwork, and onDestroy resets the shared page index.
 */
package ixnodor.com.cn.detector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.detector.api.ResultHelper;
import ixnodor.com.cn.detector.model.ArtWorkBase;
import ixnodor.com.cn.detector.model.DetectResult;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.detector.model.RecommandItem;
import ixnodor.com.cn.detector.model.StampSimilar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResultRecommandFragment extends Fragment {

    /**
     * Passed to every recommends request; the host can replace it through setDetectResult or
     * update without starting a load.
     */
    DetectResult detectResult;
    /**
     * Set by each load, so the llChange click asks for recommendations for the artwork last shown.
     */
    ArtWorkBase artWork;

    @BindView(R.id.mMoreResultRv1)
    RecyclerView mMoreResultRv1;
    @BindView(R.id.llChange)
    LinearLayout llChange;
    @BindView(R.id.llRecommand)
    LinearLayout llRecommand;

    ResultHelper resultAdapter;

    @BindView(R.id.llMore)
    LinearLayout llMore;

    /**
     * Given to the ResultHelper constructor; in bindArtWork the value 2 chooses the painting path.
     */
    private int resultType;


    @BindView(R.id.mRecommandRv1)
    RecyclerView mRecommandRv1;


    /**
     * The three values go onto fields rather than the arguments Bundle, so they are not carried
     * over if the framework recreates the fragment through its no-argument constructor.
     */
    public static ResultRecommandFragment newInstance(int type, DetectResult detectResult, ArtWorkBase artWork) {
        ResultRecommandFragment fragment = new ResultRecommandFragment();
        fragment.resultType = type;
        fragment.artWork = artWork;
        fragment.detectResult = detectResult;
        return fragment;
    }

    private View rootView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        rootView = inflater.inflate(R.layout.result_paint_bottom, container, false);
        ButterKnife.bind(this, rootView);

        // The helper must exist before the request callbacks arrive, because they write into it.
        // The lists stay empty until update or one of the show methods is called (once per artwork).
        resultAdapter = new ResultHelper(getActivity(), resultType);
        resultAdapter.setupLists(mMoreResultRv1, mRecommandRv1);

        return rootView;
    }


    @Override
    public void onDestroy() {
        // Paging starts over for the next result screen
        ResultHelper.pageIndex = 1;
        super.onDestroy();
    }

    /**
     * The artwork must be a PaintResult when resultType is 2 and a StampSimilar otherwise, or the
     * cast throws ClassCastException.
     */
    private void bindArtWork() {
        if (artWork == null)
            return;
        // Type 2 is a painting, anything else a stamp
        if (resultType == 2)
            loadPaintRecommend((PaintResult) artWork);
        else
            loadStampRecommend((StampSimilar) artWork);
    }


    /**
     * Replaces result and artwork together; with a null artwork bindArtWork returns at once and
     * nothing is requested.
     */
    public void update(DetectResult result, ArtWorkBase artWork) {
        this.artWork = artWork;
        detectResult = result;
        bindArtWork();
    }


    /**
     * Only stores the result; the next load or llChange click sends it.
     */
    public void setDetectResult(DetectResult detectResult) {
        this.detectResult = detectResult;
    }

    /**
     * These two bypass resultType and go straight to the matching load path. The artwork is kept
     * for "换一批".
     */
    public void showPaintResult(PaintResult result) {
        loadPaintRecommend(result);
    }

    public void showStampResult(StampSimilar result) {
        loadStampRecommend(result);
    }


    /**
     * Resetting pageIndex before both requests makes the similar and recommended lists for a new
     * artwork start at page 1.
     */
    private void loadStampRecommend(StampSimilar artwork) {
        artWork = artwork;
        ResultHelper.pageIndex = 1;
        // Of the callback values only items is used; the request arrays, the success object and
        // the end flag are ignored.
        ResultHelper.requestStampSimilars(getActivity(), artwork, (new_request, page, success, items, is_end) -> updateMoreList(new_request, page, success, items, is_end));

        ResultHelper.requestRecommends(getActivity(), detectResult, artwork, this::showRecommends);

    }

    /**
     * The helper gets the list even when it is empty, so items from the previous artwork are
     * replaced. items must be non-null because its size is read.
     */
    private void updateMoreList(String[] new_request, String[] page, JSONObject success, ArrayList items, boolean is_end) {

        resultAdapter.setStampSimilars(items);
        if (items.size() == 0) {
            llMore.setVisibility(View.GONE);
        } else {
            llMore.setVisibility(View.VISIBLE);
        }
    }


    private void loadPaintRecommend(PaintResult artwork) {
        artWork = artwork;
        ResultHelper.pageIndex = 1;

        // Same shape as the stamp path, but the similar works come back as PaintResult objects
        // through PaintCallback.
        ResultHelper.requestPaintSimilars(getActivity(), artwork, new ResultHelper.PaintCallback() {
            @Override
            public void onResult(List<PaintResult> list) {
                resultAdapter.setPaintResults(list);

                if (list.size() == 0) {
                    llMore.setVisibility(View.GONE);
                } else {
                    llMore.setVisibility(View.VISIBLE);
                }
            }
        });

        ResultHelper.requestRecommends(getActivity(), detectResult, artwork, this::showRecommends);
    }

    /**
     * Shared by both load paths and the llChange click; an empty list hides the whole
     * recommendation block instead of showing an empty list.
     */
    private void showRecommends(List<RecommandItem> list) {
        resultAdapter.setRecommandItems(list);
        if (list.size() == 0) {
            llRecommand.setVisibility(View.GONE);
        } else {
            llRecommand.setVisibility(View.VISIBLE);
        }
    }




    /**
     * Bound to the click on llChange: the next page of recommendations for the same artwork.
     */
    @OnClick(R.id.llChange)
    public void onViewClicked() {
        // Unlike the load methods, this leaves ResultHelper.pageIndex as it is.
        ResultHelper.requestRecommends(getActivity(), detectResult, artWork, this::showRecommends);
    }
}
