package ixnodor.com.cn.model;

/**
 * One picture of the home banner (read by Gson).
 */
public class IndexImage {

    /**
     * Address of the banner picture itself, apart from its link.
     */
    private String image_url;
    private String link_url;

    public IndexImage() {
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLink_url() {
        return link_url;
    }
}
