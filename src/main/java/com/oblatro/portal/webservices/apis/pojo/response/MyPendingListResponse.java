/*
 * Extends ResultData with an array of MyPendingListResponseData rows and a separate numRows count,
 * set through the constructor or the setters.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class MyPendingListResponse extends ResultData {
    private MyPendingListResponseData[] myPendingList;
    /**
     * Stored independently of the array; nothing here keeps it equal to myPendingList.length, so
     * the two can differ, and it reads zero until set.
     */
    private int numRows;
    
    public MyPendingListResponse() {
        
    }

    public MyPendingListResponse(MyPendingListResponseData[] myPendingList, int numRows) {
        this.myPendingList = myPendingList;
        this.numRows = numRows;
    }

    public MyPendingListResponseData[] getMyPendingList() {
        return myPendingList;
    }

    public void setMyPendingList(MyPendingListResponseData[] myPendingList) {
        this.myPendingList = myPendingList;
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
        return "MyPendingListResponse [myPendingList=" + Arrays.toString(myPendingList) + ", numRows=" + numRows + "]";
    }

    

}
