/*
 * Central catalogue of the server endpoints the app calls, each exposed as a static getter that
 * builds the full address on every call rather than caching it. Most endpoints hang off the API
 * host, reached either through getBaseUrl or by prefixing the https scheme to getApiHost directly;
 * both spellings yield the same string, so either may be used when adding an endpoint. The
 * recognition, detection, stamp artist search and wrong-recognition report endpoints instead sit
 * on the host from getAppHost. Three getters return fixed absolute addresses, and
 * getPaintDetailUrl alone adds a query string, reading the current user id from the UserManager
 * singleton.
 */
package ixnodor.com.cn.network;

import ixnodor.com.cn.file.UserManager;

/**
 * Holds only static methods and no fields, so every result depends solely on the host getters and,
 * for paint detail, the user id at call time.
 */
public class ApiUrls {

    public static String getBaseUrl(){
        return "https://" + getApiHost();
    }

    public static String getLoginMessageUrl(){
        return getBaseUrl() + "/app/login/message";
    }

    public static String getPhoneCodeCheckUrl(){
        return getBaseUrl() + "/app/user/phone/code/check";
    }

    public static String getUserInfoUrl(){
        return getBaseUrl() + "/app/user/getinfo";
    }

    public static String getLoginUrl(){
        return getBaseUrl() + "/app/user/login";
    }

    public static String getExitUrl(){
        return getBaseUrl() + "/app/user/exit";
    }

    public static String getSeekInputMatchUrl() {
        return getBaseUrl() + "/app/seek/input/match";
    }

    public static String getSearchRecomLimitUrl(){
        return getBaseUrl() + "/app/artwork/interface/get_limit_for_search_recom";
    }

    /**
     * Unlike getBaseUrl, this fixed address ends with a slash, so any path joined to it must not
     * start with one.
     */
    public static String getWebsiteUrl(){
        return "https://www.culture-app.example/";
    }

    public static String getAppHost(){
        return "v3-app.culture-app.example";
    }

    /**
     * Host shared by getBaseUrl and most endpoint getters, so changing this one value moves nearly
     * every request to another server, while the app-host getters and the fixed addresses stay
     * where they are.
     */
    public static String getApiHost(){
        return "museum.culture-app.example";
    }

    /**
     * Ends with a slash like getWebsiteUrl, so file paths appended to it go without a leading
     * slash.
     */
    public static String getFileBaseUrl(){
        return "https://file.culture-app.example/";
    }

    /**
     * Full fixed address built from neither getApiHost nor getAppHost, so changing those hosts
     * leaves log gathering pointing at the same place.
     */
    public static String getGatherLogUrl(){
        return "https://v3-dev0.culture-app.example/app/log/interface/gather_log";
    }

    /**
     * Served from the app host rather than the API host; the same holds for the stamp artist
     * search, wrong-recognition report, face recognition and the artwork and stamp detection and
     * recognition getters further down.
     */
    public static String getStampRecogUrl() {
        return "https://" + getAppHost() + "/app/stamp/recog";
    }

    /**
     * The explicit https-plus-getApiHost form gives exactly the same string as getBaseUrl plus the
     * path, so the two styles in this class are interchangeable.
     */
    public static String getAddUserOperationUrl() {
        return "https://" + getApiHost() + "/app/log/adduseroperation";
    }

    public static String getStampSearchByArtistUrl() {
        return "https://" + getAppHost() + "/app/stamp/search_by_artist";
    }

    public static String getResultRecomUrl() {
        return getBaseUrl() + "/app/result/recom";
    }

    public static String getSamePaintListUrl() {
        return "https://" + getApiHost() + "/app/paint/interface/get_list_for_interface_same_paint";
    }

    public static String getWrongRecogReportUrl() {
        return "https://" + getAppHost() + "/app/report/wrong_recog";
    }

    public static String getOrgLocationInfoUrl() {
        return ApiUrls.getBaseUrl() + "/app/org/location_and_info";
    }

    public static String getAudioClickNumUrl() {
        return "https://" + getApiHost() + "/app/paint/audio/clicknum";
    }

    public static String getUserOperationByTypeUrl() {
        return "https://" + getApiHost() + "/app/user_operation/interface/get_by_type_for_interface";
    }

    public static String getIndexBackgroundImageUrl() {
        return "https://" + getApiHost() + "/app/document/interface/get_background_image_for_index";
    }

    public static String getArtlotFileUploadUrl() {
        return "https://" + getApiHost() + "/app/artlot_gather/interface/file_upload";
    }

    public static String getFileFailureAuditUrl() {
        return "https://" + getApiHost() + "/app/artlot_gather/interface/get_file_failure_to_pass_audit";
    }

    public static String getArtlotSuccessAuditUrl() {
        return "https://" + getApiHost() + "/app/artlot_gather/interface/get_artlot_success_to_pass_audit";
    }

    public static String getFeedbackAddUrl() {
        return "https://" + getApiHost() + "/app/feedback/add";
    }

    public static String getUserInfoEditUrl() {
        return "https://" + getApiHost() + "/app/user/userinfo/edit";
    }

    public static String getUnbindUrl() {
        return "https://" + getApiHost() + "/app/user/unbind";
    }

    public static String getBindUrl() {
        return "https://" + getApiHost() + "/app/user/bind";
    }

    public static String getModelSearchUrl() {
        return "https://" + getApiHost() + "/app/model/search";
    }

    public static String getBindConfirmUrl() {
        return "https://" + getApiHost() + "/app/user/bind/confirm";
    }

    /**
     * Although this is a stamp path, it goes to the API host, unlike the stamp recognition,
     * detection and artist search getters, which use the app host.
     */
    public static String getRecomUpdateFlagUrl() {
        return "https://" + getApiHost() + "/app/stamp/recom/updateFlag";
    }

    public static String getContainsObjectUrl() {
        return "https://" + getApiHost() + "/app/paint/contains_object";
    }

    /**
     * Puts the paint id and the current user id into the query string; both are appended as given
     * with no URL encoding, and the uid is read at call time, so the address reflects whatever
     * UserManager holds at that moment. Example: sid 42 gives the path
     * /app/paint/paintDetail?paintId=42&uid= followed by the current uid.
     */
    public static String getPaintDetailUrl(String sid) {
        return "https://" + getApiHost() + "/app/paint/paintDetail?paintId=" + sid + "&uid=" + UserManager.getInstance().getUid();
    }

    /**
     * Endpoints under /account rather than /app use the same API host; only the path prefix
     * differs.
     */
    public static String getUserAccountUrl() {
        return "https://" + getApiHost() + "/account/user_account/interface/get";
    }

    public static String getUserOperationAddUrl() {
        return "https://" + getApiHost() + "/account/user_operation/interface/add";
    }

    public static String getUserOperationAddPreviewUrl() {
        return "https://" + getApiHost() + "/account/user_operation/interface/add_preview";
    }

    public static String getUserVenueVisitAddUrl() {
        return "https://" + getApiHost() + "/account/user_venue_visit/interface/add";
    }

    public static String getFaceRecogUrl() {
        return "https://" + getAppHost() + "/app/face/recog";
    }

    public static String getConfigUrl() {
        return "https://" + getApiHost() + "/app/config";
    }

    public static String getArtistNameUrl() {
        return "https://" + getApiHost() + "/app/artist_show/interface/get_artist_name";
    }

    public static String getOrgCityUrl() {
        return "https://" + getApiHost() + "/app/org/query_org_city";
    }

    public static String getNewsByChannelUrl() {
        return "https://" + getApiHost() + "/app/news/interface/get_by_channel";
    }

    public static String getChannelUrl() {
        return "https://" + getApiHost() + "/app/channel/interface/get_channel";
    }

    public static String getArtworkDetectUrl() {
        return "https://" + getAppHost() + "/app/artwork/detect";
    }

    public static String getStampDetectUrl() {
        return "https://" + getAppHost() + "/app/stamp/detect";
    }

    /**
     * The only path here under an /ai prefix; like the other recognition getters, it targets the
     * app host.
     */
    public static String getArtworkRecogUrl() {
        return "https://" + getAppHost() + "/ai/artwork/recog";
    }

    public static String getArtworkBySidsUrl() {
        return "https://" + getApiHost() + "/app/artwork/interface/get_by_sids";
    }

    public static String getUpdateHistoryUrl() {
        return "https://" + getApiHost() + "/app/update_history/get_for_interface";
    }

    public static String getStoryByArtworkUrl() {
        return "https://" + getApiHost() + "/app/story/interface/get_by_artwork";
    }

    public static String getGuideUserApplyUrl() {
        return "https://" + getApiHost() + "/app/guide_user/interface/apply";
    }

    public static String getAddStoryByGuideUrl() {
        return "https://" + getApiHost() + "/app/story/interface/add_by_guide_user";
    }

    public static String getStoryPageByGuideCreateUrl() {
        return "https://" + getApiHost() + "/app/story/interface/get_page_by_guide_user_create";
    }

    public static String getGuideUserByCreateUrl() {
        return "https://" + getApiHost() + "/app/guide_user/interface/get_by_create";
    }

    public static String getGuideUserApplyUpdateUrl() {
        return "https://" + getApiHost() + "/app/guide_user/interface/apply_update_info";
    }

    public static String getEditStoryByGuideUrl() {
        return "https://" + getApiHost() + "/app/story/interface/edit_by_guide_user";
    }

    public static String getDeleteStoryUrl() {
        return "https://" + getApiHost() + "/app/story/interface/delete";
    }

    public static String getTempObjectImageAddUrl() {
        return "https://" + getApiHost() + "/app/temp_object_image/add";
    }

    public static String getArtworkPageBySearchUrl() {
        return "https://" + getApiHost() + "/app/artwork/interface/get_page_by_search";
    }

    public static String getCsActivityPageUrl() {
        // Calling ApiUrls.getBaseUrl with the class name is the same as the unqualified call used
        // higher up; it resolves to the same static method.
        return ApiUrls.getBaseUrl() + "/app/cs_activity/interface/get_page";
    }

    public static String getCsCoursePageUrl() {
        return ApiUrls.getBaseUrl() + "/app/cs_course/interface/get_page";
    }

    public static String getUserOrderCreateUrl() {
        return ApiUrls.getBaseUrl() + "/account/user_order/interface/create";
    }

    public static String getCsCourseOrderCreateUrl() {
        return ApiUrls.getBaseUrl() + "/app/cs_course/interface/create_order";
    }

    public static String getCsActivityOrderCreateUrl() {
        return ApiUrls.getBaseUrl() + "/app/cs_activity/interface/create_order";
    }

    public static String getUserOrderCancelUrl() {
        return ApiUrls.getBaseUrl() + "/account/user_order/cancel";
    }

    public static String getUserOrderDeleteUrl() {
        return ApiUrls.getBaseUrl() + "/account/user_order/delete";
    }

    public static String getCsCourseOrderListUrl() {
        return ApiUrls.getBaseUrl() + "/app/cs_course/get_order_list";
    }

    public static String getCsActivityOrderListUrl() {
        return ApiUrls.getBaseUrl() + "/app/cs_activity/get_order_list";
    }

    public static String getStoryPageByGuideUrl() {
        return ApiUrls.getBaseUrl() + "/app/story/interface/get_page_by_guide_user";
    }

    public static String getUnifiedOrderUrl() {
        return ApiUrls.getBaseUrl() + "/account/pay/get_unified_order_by_user_order";
    }

    public static String getLessonPageByCourseUrl() {
        return ApiUrls.getBaseUrl() + "/app/cs_lesson/get_page_by_course_sid";
    }

    /**
     * Declared final, which for a static method only stops a subclass from hiding it; the address
     * is built the same way as in the non-final getters above.
     */
    public static final String getLessonPlayCountUpdateUrl() {
        return ApiUrls.getBaseUrl() + "/app/cs_lesson/update_play_count";
    }

    public static final String getCourseIsBuyUrl() {
        return ApiUrls.getBaseUrl() + "/app/cs_course/get_is_buy";
    }

    public static final String getCommentListUrl() {
        return ApiUrls.getBaseUrl() + "/app/comment/list";
    }

    public static final String getCommentDeleteUrl() {
        return ApiUrls.getBaseUrl() + "/app/comment/delete";
    }

    public static final String getCommentAddUrl() {
        return ApiUrls.getBaseUrl() + "/app/comment/add";
    }

    public static final String getBindSignUrl() {
        return ApiUrls.getBaseUrl() + "/app/user/bind/get_sign";
    }

    public static final String getAllStoryLabelsUrl() {
        return ApiUrls.getBaseUrl() + "/app/story/get_all_labels";
    }

    public static final String getStoryPageByLabelUrl() {
        return ApiUrls.getBaseUrl() + "/app/story/get_page_by_label";
    }

    public static final String getThumbsUpAddUrl() {
        return ApiUrls.getBaseUrl() + "/app/thumbsup/add";
    }

    public static final String getThumbsUpDelUrl() {
        return ApiUrls.getBaseUrl() + "/app/thumbsup/del";
    }

    public static final String getThumbsUpGetUrl() {
        return ApiUrls.getBaseUrl() + "/app/thumbsup/get";
    }

    public static final String getAliInfoUrl() {
        return ApiUrls.getBaseUrl() + "/app/user/get_ali_info";
    }

    public static final String getCashoutApplyUrl() {
        return ApiUrls.getBaseUrl() + "/account/user_cashout_apply/apply";
    }

    public static final String getApplyUpdateDetailUrl() {
        return ApiUrls.getBaseUrl() + "/app/guide_user/apply_update_detail_info";
    }

    public static final String getDetailInfoForUpdateUrl() {
        return ApiUrls.getBaseUrl() + "/app/guide_user/get_detail_info_for_update";
    }

    public static final String getOrderIsBuyUrl() {
        return ApiUrls.getBaseUrl() + "/account/user_order/is_buy";
    }

    public static final String getStoryPageForIsBuyUrl() {
        return ApiUrls.getBaseUrl() + "/app/story/get_page_for_is_buy";
    }

    public static final String getVirtualCoinConfigUrl() {
        return ApiUrls.getBaseUrl() + "/account/virtual_coin_config/get_all";
    }

    public static final String getPayWithVirtualCoinUrl() {
        return ApiUrls.getBaseUrl() + "/account/pay/pay_with_virtual_coin_by_user_order";
    }

    public static final String getCourseH5ByIdUrl() {
        return ApiUrls.getBaseUrl() + "/app/cs_course/h5_front/get_by_sid";
    }

}
