/*
 * Plain holder of four string fields with a getter and setter for each. It has no logic, checks or
 * defaults, so every field stays null until it is set.
 */
package ixnodor.com.cn.detector.model;

/**
 * 类型搜索
 */
public class Type {
    //拍卖
    String auction;
    //展览
    String exhibition;
    String derivative;
    //拍品
    String lot;

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getAuction() {
        return auction;
    }

    public void setAuction(String auction) {
        this.auction = auction;
    }

    public String getExhibition() {
        return exhibition;
    }

    public void setExhibition(String exhibition) {
        this.exhibition = exhibition;
    }

    public String getDerivative() {
        return derivative;
    }

    public void setDerivative(String derivative) {
        this.derivative = derivative;
    }
}
