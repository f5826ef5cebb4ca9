/*
 * Holds one banner record as mutable data: id, title, image, description, order, status and
 * forward URL as Strings, plus click count and add time as untyped Objects.
 */
package com.app.synjones.entity;

public class HomeBannerEntity {

    private String ibiId;
    private String ibiBannerTitle;
    private String ibiBannerImage;
    private String ibiBannerDescription;
    /**
     * The order is a String, so sorting by it compares text: "10" sorts before "9" because '1'
     * precedes '9'; parse it to a number first when order matters.
     */
    private String ibiBannerOrder;
    /**
     * ibiClickNumber and ibiAddTime are Objects stored without conversion, so readers must check
     * the runtime type before casting; both are null until set.
     */
    private Object ibiClickNumber;
    private Object ibiAddTime;
    /**
     * ibiStatus is a free String with no allowed values checked here.
     */
    private String ibiStatus;
    private String ibiForwardUrl;

    public String getIbiId() {
        return ibiId;
    }

    public void setIbiId(String ibiId) {
        this.ibiId = ibiId;
    }

    public String getIbiBannerTitle() {
        return ibiBannerTitle;
    }

    public void setIbiBannerTitle(String ibiBannerTitle) {
        this.ibiBannerTitle = ibiBannerTitle;
    }

    public String getIbiBannerImage() {
        return ibiBannerImage;
    }

    public void setIbiBannerImage(String ibiBannerImage) {
        this.ibiBannerImage = ibiBannerImage;
    }

    public String getIbiBannerDescription() {
        return ibiBannerDescription;
    }

    public void setIbiBannerDescription(String ibiBannerDescription) {
        this.ibiBannerDescription = ibiBannerDescription;
    }

    public String getIbiBannerOrder() {
        return ibiBannerOrder;
    }

    public void setIbiBannerOrder(String ibiBannerOrder) {
        this.ibiBannerOrder = ibiBannerOrder;
    }

    public Object getIbiClickNumber() {
        return ibiClickNumber;
    }

    public void setIbiClickNumber(Object ibiClickNumber) {
        this.ibiClickNumber = ibiClickNumber;
    }

    public Object getIbiAddTime() {
        return ibiAddTime;
    }

    public void setIbiAddTime(Object ibiAddTime) {
        this.ibiAddTime = ibiAddTime;
    }

    public String getIbiStatus() {
        return ibiStatus;
    }

    public void setIbiStatus(String ibiStatus) {
        this.ibiStatus = ibiStatus;
    }

    public String getIbiForwardUrl() {
        return ibiForwardUrl;
    }

    public void setIbiForwardUrl(String ibiForwardUrl) {
        this.ibiForwardUrl = ibiForwardUrl;
    }
}
