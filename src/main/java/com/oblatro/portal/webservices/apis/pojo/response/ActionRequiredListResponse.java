package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

/**
 * Represents List of transaction, required action data for transaction present in the bank system. 
 */
public class ActionRequiredListResponse extends ResultData {

  /**
   * Represents list of transaction data
   */
  private ActionRequiredListResponseData[] actionRequiredList;

  /**
   * Total number of pending transactions in action required 
   */
  private int numRows;

  /**
   * Leaves the list null and numRows 0 until the setters are called.
   */
  public ActionRequiredListResponse() {
  	// Default Constructor
  }

  /**
   * numRows is stored as passed, not taken from the array length, so it may exceed the array size
   * when only one page of rows is returned.
   */
  public ActionRequiredListResponse(ActionRequiredListResponseData[] actionRequiredList, int numRows) {
    super();
    this.actionRequiredList = actionRequiredList;
    this.numRows = numRows;
  }

  public ActionRequiredListResponseData[] getActionRequiredList() {
    return actionRequiredList;
  }

  public void setActionRequiredList(ActionRequiredListResponseData[] pendingTransactionsList) {
    this.actionRequiredList = pendingTransactionsList;
  }

  public int getNumRows() {
    return numRows;
  }

  public void setNumRows(int numRows) {
    this.numRows = numRows;
  }
  
  /**
   * Arrays.toString prints each element and gives "null" for an unset list.
   */
  @Override
  public String toString() {
  	return "ActionRequiredListResponse [actionRequiredList=" + Arrays.toString(actionRequiredList) +
				 ", numRows=" + numRows + "]";
  }
}
