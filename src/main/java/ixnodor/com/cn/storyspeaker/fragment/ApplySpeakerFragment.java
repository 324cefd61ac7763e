package ixnodor.com.cn.storyspeaker.fragment;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;

/**
 * 申请成为说书人: the lecturer application, a web page of the lecturer site opened from the
 * "native/narrator/apply" link of the web pages.
 */
public class ApplySpeakerFragment extends GeneralWebFragment {

    /**
     * @param commitment true opens the lecturer's commitment (说书人承诺书) of the application,
     *                   false the application form itself
     */
    public static ApplySpeakerFragment newInstance(boolean commitment) {
        ApplySpeakerFragment fragment = new ApplySpeakerFragment();
        // The address is fixed once, when the fragment is made; true gives the commitment page and
        // false the application form.
        fragment.setUrl(commitment ? UrlBuilder.getLecturerCommitmentUrl() : UrlBuilder.getLecturerApplyUrl());
        return fragment;
    }
}
