/*
 * Builds the HTTPS addresses of the app's web pages from the host returned by ApiUrls. Some pages
 * sit under the host root and others under the versioned base from getBaseUrl. Several builders
 * read the current uid from UserManager at call time, some unconditionally and some only when
 * logged in, with an empty value otherwise. getQuerySuffix, appended by a few builders, returns an
 * empty string, and buildWebUrl turns relative push links into absolute ones.
 */
package ixnodor.com.cn.H5;

import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.utils.helper.ArtMaps;

public class UrlBuilder {

    public static String getHost() {
        return ApiUrls.getApiHost();
    }

    public static String getHttpsBase() {
        return "https://" + getHost();
    }

    public static String getBaseUrl() {
        return "https://" + getHost() + "/v3.5.0";
    }

    //导航–邮票航道（首页） https://域名/app/seek/stamp/{userSid}?uid={uid}
    public static String getStampUrl(String userSid) {
        // Read on each call, so the URL reflects the user at that moment. It is appended without
        // checking the login state, unlike the builders further down.
        String uid = UserManager.getInstance().getUid();
        return "https://" + getHost() + "/app/seek/stamp/" + userSid + "?uid=" + uid;
    }

    //探索页面  https://域名/app/seek/paint/{userSid}?uid={uid}
    public static String getPaintSeekUrl(String userSid) {
        String uid = UserManager.getInstance().getUid();
        // userSid goes into the path, while uid goes into the query.
        String url = "https://" + getHost() + "/app/seek/paint/" + userSid + "?uid=" + uid;
        return url;
    }

    //研究首页  https://域名/app/seek/index/result?uid={uid}
    public static String getSeekIndexResultUrl() {
        // Uses the host root rather than getBaseUrl, and its only parameter is uid.
        String uid = UserManager.getInstance().getUid();
        return "https://" + getHost() + "/app/seek/index/result?uid=" + uid;
    }

    //邮票结果页
    public static String getStampResultUrl(String userSid) {
        String uid = UserManager.getInstance().getUid();
        // Same path as getStampUrl, with /result inserted before the query.
        String url = "https://" + getHost() + "/app/seek/stamp/" + userSid + "/result?uid=" + uid;
        return url;
    }

    //邮票大列表页
    public static String getStampListUrl(String classify_type, String q) {
        // The folder comes from ArtMaps.typeFolders for classify_type, followed by _list.html and
        // q in the s parameter. For example, folder f and q x give
        // .../web-app/html/stamp/f_list.html?s=x.
        return new StringBuffer().
                append(getBaseUrl()).
                append("/web-app/html/stamp/").
                append(ArtMaps.typeFolders.get(classify_type)).
                append("_list.html?s=").
                append(q).
                toString();
    }

    //拍照结果
    public static String getPaintResultUrl(String userSid) {
        String uid = UserManager.getInstance().getUid();
        // Mirrors getStampResultUrl, but under the paint path.
        String url = "https://" + getHost() + "/app/seek/paint/" + userSid + "/result?uid=" + uid;//uid
        return url;
    }

    //邮票作品详情
    public static String getStampDetailUrl(String stampId) {
        String uid = UserManager.getInstance().getUid();
        // stampId forms the last path segment.
        String url = "https://" + getHost() + "/app/stamp/detail/" + stampId + "?uid=" + uid;
        return url;
    }

    //绘画作品详情
    public static String getPaintDetailUrl(String paintId) {
        String uid = UserManager.getInstance().getUid();
        // The same uid fills both the uid and userSid parameters.
        String url = "https://" + getHost() + "/app/paint/paintDetail?paintId=" + paintId
                + "&uid=" + uid + "&userSid=" + uid;
        return url;
    }

    //美术识别高级页面
    public static String getRecognizeUrl() {
        String uid = UserManager.getInstance().getUid();
        return getBaseUrl() + "/web-app/html/user/recogonize.html";
    }

    //艺术家详情
    public static String getArtistDetailUrl(String artistId) {
        String uid = UserManager.getInstance().getUid();
        // Here the uid is passed as userSid, not as uid.
        return getBaseUrl() + "/web-app/html/artist/detail.html?id="
                + artistId
                + "&userSid="
                + uid;
    }

    //拍品详情
    public static String getArtlotDetailUrl(String lotId) {
        // The lot, auction and exhibition detail builders add no uid, only the id.
        return getBaseUrl() + "/web-app/html/artlot/detail.html?id=" + lotId;
    }

    //拍卖详情
    public static String getAuctionDetailUrl(String auctionId) {
        return getBaseUrl() + "/web-app/html/auction/detail.html?id=" + auctionId;
    }
    //展览详情
    public static String getExhibitionDetailUrl(String exhibitionId) {
        return getBaseUrl() + "/web-app/html/exhibition/detail.html?id=" + exhibitionId;
    }

    //首页
    public static String getIndexUrl() {
        return getBaseUrl() + "/web-app/html/index/index.html";
    }

    //机构列表
    public static String getOrgListUrl() {
        return getBaseUrl() + "/web-app/html/organization/list.html";
    }

    //展览列表
    public static String getExhibitionListUrl() {
        // getQuerySuffix returns an empty string, so this URL ends with a bare ?.
        return getBaseUrl() + "/web-app/html/exhibition/list.html?" + getQuerySuffix();
    }


    //拍卖列表
    public static String getAuctionListUrl() {
        return getBaseUrl() + "/web-app/html/auction/list.html";
    }


    //我的收藏
    public static String getCollectUrl() {
        return getBaseUrl() + "/web-app/html/user/collect.html";
    }


    //隐私协议
    public static String getPrivacyUrl() {
        return getBaseUrl() + "/web-app/html/yifu/privacy.html";
    }

    //用户协议
    public static String getAgreementUrl() {
        return getBaseUrl() + "/web-app/html/yifu/agreement.html";
    }

    //联系我们
    public static String getContactUrl() {
        return getBaseUrl() + "/web-app/html/yifu/contact.html";
    }

    //艺术家列表
    public static String getArtistListUrl() {
        return getBaseUrl() + "/web-app/html/artist/list.html";
    }

    //我的金币
    public static String getGoldUrl() {
        return getBaseUrl() + "/web-app/html/user/gold.html";
    }

    //我的积分
    public static String getScoreUrl() {
        return getBaseUrl() + "/web-app/html/user/score.html";
    }

    //美术语音大列表
    public static String getListenStoryUrl(String computedClassifyType, String computedType) {
        // order_type=hot and an empty text are fixed. When logged out, uid is empty and the URL
        // ends with &uid=.
        return new StringBuilder()
                .append(getBaseUrl())
                .append("/web-app/listen_story/#/list?classify_type=")
                .append(computedClassifyType)
                .append("&type=")
                .append(computedType)
                .append("&text=&order_type=hot&uid=")
                .append(UserManager.isLoggedIn ? UserManager.getInstance().getUid() : "").toString();
    }

    //我的购买
    public static String getPurchaseUrl() {
        return getBaseUrl() + "/web-app/html/user/purchase.html";
    }

    //我的邀请
    public static String getInvitationUrl() {
        return getBaseUrl() + "/web-app/html/invite/invitation.html";
    }

    //邀请规则
    public static String getRuleUrl() {
        return getBaseUrl() + "/web-app/html/activity/rule.html";
    }

    //美术作品搜索界面
    public static String getStampSearchUrl() {
        return getBaseUrl() + "/web-app/html/stamp/search.html";
    }

    //美术作品首页
    public static String getPaintListUrl() {
        return getBaseUrl() + "/web-app/html/paint/list.html";
    }

    //资讯首页
    public static String getNewsListUrl(String channelCode) {
        return getBaseUrl() + "/web-app/news_list/index.html?channel_code=" + channelCode;
    }

    //美术语音列表
    public static String getLecturerListUrl() {
        // Hash-routed page: the query comes after #/list, so it stays in the fragment, which
        // browsers do not send to the server.
        return getBaseUrl() + "/web-app/lecturer/#/list?" + getQuerySuffix();
    }

    //申请成为说书人
    public static String getLecturerApplyUrl() {
        // No uid or suffix is added. H5Router sends logged-in users who are not lecturers here.
        return getBaseUrl() + "/web-app/lecturer/#/apply";
    }

    //说书人承诺书
    public static String getLecturerCommitmentUrl() {
        return getBaseUrl() + "/web-app/lecturer/#/commitment";
    }

    //搜索页
    public static String getSearchHistoryUrl() {
        return getBaseUrl() + "/web-app/search/#/search_history";
    }

    //作品详情
    public static String getArtworkDetailUrl(String sid) {
        // type=artwork and isSpider=1 are fixed. uid is left empty when logged out.
        return new StringBuilder()
                .append(getBaseUrl())
                .append("/web-app/detail/#/exhibits?type=artwork&isSpider=1&sid=")
                .append(sid)
                .append("&uid=")
                .append(UserManager.isLoggedIn ? UserManager.getInstance().getUid() : "")
                .toString();
    }

    //说书人详情
    public static String getLecturerDetailUrl(String sid) {
        return new StringBuilder()
                .append(getBaseUrl())
                .append("/web-app/lecturer/#/detail?sid=")
                .append(sid)
                .append("&uid=")
                .append(UserManager.isLoggedIn ? UserManager.getInstance().getUid() : "")
                .toString();
    }

    //课程详情
    public static String getCourseDetailUrl(String sid) {
        return getBaseUrl() + "/web-app/course/#/detail?sid=" + sid + getQuerySuffix();
    }

    /**
     * 课程（活动）详情
     */
    public static String getCourseActivityUrl(String activityId) {
        return getBaseUrl() + "/web-app/course/#/activity?sid=" + activityId + getQuerySuffix();
    }

    public static String getCourseOrderDetailUrl(String orderId) {
        // The order id is sent as the sid parameter.
        return getBaseUrl() + "/web-app/course/#/order_detail?sid=" + orderId ;
    }

    public static String getCourseCommentUrl(String objectId, String objectType) {
        // objectId goes into object_sid and objectType into object_table.
        return getBaseUrl() + "/web-app/course/#/comment?object_sid=" + objectId
                + "&object_table=" + objectType ;
    }


    //语音创作帮助（说书人帮助）
    public static String getStoryHelpUrl() {
        return getBaseUrl() + "/web-app/html/yifu/story_help.html";
    }

    //我的收入
    public static String getIncomeUrl() {
        return getBaseUrl() + "/web-app//html/user/income.html";
    }

    //会员页面
    public static String getVipUrl() {
        return getBaseUrl() + "/web-app/user/#/vip";
    }



    //推送：分享的作品，由作品 id 生成详情地址
    public static String buildShareUrl(String sid) {
        // Share links reuse the artwork detail page, so they carry a uid only when logged in.
        return getArtworkDetailUrl(sid);
    }

    //推送：网页地址，相对地址拼接在 getBaseUrl 之后
    public static String buildWebUrl(String url) {
        if (url != null && !url.toLowerCase().contains("http")) {
            return getBaseUrl() + url;
        }
        return url;
    }

    //H5 地址的公共后缀，目前为空
    public static String getQuerySuffix() {
        // Returns an empty string, so each builder that appends it yields the same URL as it would
        // without it.
        return "";
    }


}
