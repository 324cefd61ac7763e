package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Paging state of a list request: the "page_info" object of a response, or the state a list keeps
 * while it loads page after page.
 */
public class PageInfo {

    /**
     * Pages count from 1; pages stays 0 until a response sets it.
     */
    private int pageNum = 1;
    private int pageSize;
    private int pages;
    private int total;

    public PageInfo() {
    }

    /** Reads the response's "page_info"; a null json gives a fresh first page. */
    public static PageInfo instance(JSONObject jsonObject) {
        PageInfo pageInfo = new PageInfo();
        if (jsonObject == null) {
            return pageInfo;
        }
        // A response without page_num falls back to page 1, so it is handled like a first load.
        pageInfo.pageNum = JsonUtils.getIntOrDefault(jsonObject, "page_num", 1);
        pageInfo.pageSize = JsonUtils.getInt(jsonObject, "page_size");
        pageInfo.pages = JsonUtils.getInt(jsonObject, "pages");
        pageInfo.total = JsonUtils.getInt(jsonObject, "total");
        return pageInfo;
    }

    /** A fresh state on page 1, so the next response clears the list. */
    public static PageInfo getInitPageInfo() {
        return new PageInfo();
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /** The first page is the one being shown. */
    public boolean isStart() {
        return pageNum == 1;
    }

    /** Every page has been loaded. */
    public boolean isFinish() {
        // With pages 0, before any response or when nothing was found, any page counts as
        // finished; page 3 of 3 is finished too.
        return pageNum >= pages;
    }

    public void upPageNum() {
        pageNum++;
    }

    /** One item fewer, after an item of the list was deleted. */
    public void downTotal() {
        // Never goes below 0, even when deletes outnumber the total.
        if (total > 0) {
            total--;
        }
    }
}
