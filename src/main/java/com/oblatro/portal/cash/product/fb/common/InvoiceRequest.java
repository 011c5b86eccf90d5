package com.oblatro.portal.cash.product.fb.common;

/**
 * Holds a back office borrower reference and an invoice reference number. Both stay null until
 * set.
 */
public class InvoiceRequest {

  private String boBorrowerReference;
  private String invRefNo;

  /**
   * @return the boBorrowerReference
   */
  public String getBoBorrowerReference() {
    return boBorrowerReference;
  }

  /**
   * @return the invRefNo
   */
  public String getInvRefNo() {
    return invRefNo;
  }

  /**
   * @param boBorrowerReference
   *          the boBorrowerReference to set
   */
  public void setBoBorrowerReference(String boBorrowerReference) {
    this.boBorrowerReference = boBorrowerReference;
  }

  /**
   * @param invRefNo
   *          the invRefNo to set
   */
  public void setInvRefNo(String invRefNo) {
    this.invRefNo = invRefNo;
  }

  
}
