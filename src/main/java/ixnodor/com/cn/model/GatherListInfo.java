/*
 * Groups a list of GatherInfo records under an int id and a long id. The list is not created here,
 * so getGatherInfoList returns null until setGatherInfoList is called.
 */
package ixnodor.com.cn.model;

import java.util.List;

public class GatherListInfo {
    int exhiID;
    long exhiObjID;
    List<GatherInfo> gatherInfoList;

    public int getExhiID() {
        return exhiID;
    }

    public long getExhiObjID() {
        return exhiObjID;
    }

    public List<GatherInfo> getGatherInfoList() {
        return gatherInfoList;
    }

    public void setExhiID(int exhiID) {
        this.exhiID = exhiID;
    }

    public void setExhiObjID(long exhiObjID) {
        this.exhiObjID = exhiObjID;
    }

    public void setGatherInfoList(List<GatherInfo> gatherInfoList) {
        this.gatherInfoList = gatherInfoList;
    }
}
