/*
 * Holds the detail of one live session: id, country name, picture and id, content text, begin and
 * end dates, a total count, provider name and id, mall name, photo and address, and a state code.
 * Fields are scattered between their accessors, which Java ignores, and each getter and setter
 * passes its value through with no checks. Dates stay as strings, and int fields such as State and
 * CountryId read 0 until set.
 */
package com.obroza.live.entity;

public class LiveDetailEntity {
    private int LiveId;
    private String CountryName;
    private String CountryPic;
    private String LiveContent;
    /**
     * Begin and end are separate strings, and no code here parses either one or checks that the
     * end comes after the begin.
     */
    private String LiveBeginDate;
    private String LiveEndDate;
    private int TotalCount;
    private String ProviderName;
    private String MallName;
    private String Address;
    private int State;

    public int getProviderId() {
        return ProviderId;
    }

    public void setProviderId(int providerId) {
        ProviderId = providerId;
    }

    /**
     * Declared after its accessors above, but its position does not change what they read or
     * write.
     */
    private int ProviderId;
    private String MallPhoto;

    public String getProviderName() {
        return ProviderName;
    }

    public void setProviderName(String providerName) {
        ProviderName = providerName;
    }

    public String getLiveContent() {
        return LiveContent;
    }

    public void setLiveContent(String liveContent) {
        LiveContent = liveContent;
    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public String getLiveBeginDate() {
        return LiveBeginDate;
    }

    public void setLiveBeginDate(String liveBeginDate) {
        LiveBeginDate = liveBeginDate;
    }

    public String getCountryPic() {
        return CountryPic;
    }

    public void setCountryPic(String countryPic) {
        CountryPic = countryPic;
    }

    public String getMallPhoto() {
        return MallPhoto;
    }

    public void setMallPhoto(String mallPhoto) {
        MallPhoto = mallPhoto;
    }

    /**
     * Like ProviderId, this field follows its accessors, which still refer to it as usual.
     */
    private int CountryId;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getLiveId() {
        return LiveId;
    }

    public void setLiveId(int liveId) {
        LiveId = liveId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getMallName() {
        return MallName;
    }

    public void setMallName(String mallName) {
        MallName = mallName;
    }


    public String getLiveEndDate() {
        return LiveEndDate;
    }

    public void setLiveEndDate(String liveEndDate) {
        LiveEndDate = liveEndDate;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
