/*
 * Payload that identifies one transaction through five strings (referenceId, tnxId, mode, tnxtype
 * and subProductCode) layered on RestAPIRequestObjectData. None of these fields has a constraint,
 * so any of them may be null or empty when read, and callers must check before use.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class PendingTransactionDetails extends RestAPIRequestObjectData{
	
    private String referenceId;
    public String getReferenceId() {
        return referenceId;
    }
    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
    
    /**
     * Stored apart from referenceId. Both are plain strings, and nothing here checks that they
     * refer to the same transaction.
     */
    private String tnxId;
	public String getTnxId() {
        return tnxId;
    }
    public void setTnxId(String tnxId) {
        this.tnxId = tnxId;
    }
    
    private String mode;
    public String getMode() {
        return mode;
    }
    public void setMode(String mode) {
        this.mode = mode;
    }

    private String tnxtype;
    public String getTnxtype() {
        return tnxtype;
    }
    public void setTnxtype(String tnxtype) {
        this.tnxtype = tnxtype;
    }

    private String subProductCode;
    public String getSubProductCode() {
		return subProductCode;
	}
	public void setSubProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
	}
}
