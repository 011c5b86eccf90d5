/*
 * Carries a news result as an array of record lists, an item count and one channel record, on top
 * of the fields inherited from ResultData, and renders them for logs through toString.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class InternalNewsResponseData extends ResultData {

    private InternalNewsRecordList[] news_record;
    
    /**
     * Set on its own; nothing here ties it to the length of news_record.
     */
    private int numNewsItems;
    
    private InternalNewsChannelRecordList channel_record;

    public InternalNewsRecordList[] getNews_record() {
        return news_record;
    }

    public void setNews_record(InternalNewsRecordList[] news_record) {
        this.news_record = news_record;
    }

    public int getNumNewsItems() {
        return numNewsItems;
    }

    public void setNumNewsItems(int numNewsItems) {
        this.numNewsItems = numNewsItems;
    }
    
    public InternalNewsChannelRecordList getChannel_record() {
        return channel_record;
    }

    public void setChannel_record(InternalNewsChannelRecordList channel_record) {
        this.channel_record = channel_record;
    }

    @Override
    public String toString() {
        StringBuilder finalInternalNewsResponseData = new StringBuilder();
        // Arrays.toString lists each element's own toString, or prints null when the array is
        // unset.
        finalInternalNewsResponseData.append("ClassPojo [news_record = ").append(java.util.Arrays.toString(news_record)).append(", numNewsItems = ").append(numNewsItems).append(", channel_record = ").append(channel_record).append("]");
        return finalInternalNewsResponseData.toString();
    }
}
