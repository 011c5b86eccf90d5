/*
 * Extends ResultData with an array of MyDraftListResponseData rows and a separate numRows count,
 * set through the constructor or the setters.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class MyDraftListResponse extends ResultData {
    private MyDraftListResponseData[] myDraftList;
    /**
     * Stored independently of the array; nothing here keeps it equal to myDraftList.length, so the
     * two can differ, and it reads zero until set.
     */
    private int numRows;

    public MyDraftListResponse() {
        
    }

    public MyDraftListResponse(MyDraftListResponseData[] myDraftList, int numRows) {
        this.myDraftList = myDraftList;
        this.numRows = numRows;
    }

    public MyDraftListResponseData[] getMyDraftList() {
        return myDraftList;
    }

    public void setMyDraftList(MyDraftListResponseData[] myDraftList) {
        this.myDraftList = myDraftList;
    }

    public int getNumRows() {
        return numRows;
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for an unset array instead of throwing.
        return "MyDraftListResponse [myDraftList=" + Arrays.toString(myDraftList) + ", numRows=" + numRows + "]";
    }

}
