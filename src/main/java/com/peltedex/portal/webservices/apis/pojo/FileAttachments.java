/*
 * Carries the descriptive fields of one file attachment as plain strings, with a getter and setter
 * for each field and no other logic. It extends RestAPIResponseObjectData, so an instance can be
 * used wherever that response data type is expected. Every field starts null, and nothing checks
 * or converts values, including the codes, the two release timestamps and the MIME type.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.oblatro.portal.webservices.apis.pojo.response.RestAPIResponseObjectData;

/**
 * The Class FileAttachments .
 *
 */
public class FileAttachments extends RestAPIResponseObjectData {
    private String fileName;

    private String title;

    private String type;

    private String status;

    private String attId;

    /**
     * The three transaction codes and prodStatCode are opaque strings here; no set of allowed
     * values is enforced.
     */
    private String tnxTypeCode;

    private String prodStatCode;

    private String subTnxTypeCode;

    private String tnxStatCode;

    /**
     * Both release timestamps are held as raw strings; the class neither parses nor checks their
     * format, so callers must agree on one.
     */
    private String customerReleaseDttm;

    private String boReleaseDttm;

    /**
     * Stored exactly as set; nothing derives it from fileName or checks it against type.
     */
    private String fileMimeType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAttId() {
        return attId;
    }

    public void setAttId(String attId) {
        this.attId = attId;
    }

    public String getTnxTypeCode() {
        return tnxTypeCode;
    }

    public void setTnxTypeCode(String tnxTypeCode) {
        this.tnxTypeCode = tnxTypeCode;
    }

    public String getSubTnxTypeCode() {
        return subTnxTypeCode;
    }

    public void setSubTnxTypeCode(String subTnxTypeCode) {
        this.subTnxTypeCode = subTnxTypeCode;
    }

    public String getTnxStatCode() {
        return tnxStatCode;
    }

    public void setTnxStatCode(String tnxStatCode) {
        this.tnxStatCode = tnxStatCode;
    }

    public String getCustomerReleaseDttm() {
        return customerReleaseDttm;
    }

    public void setCustomerReleaseDttm(String customerReleaseDttm) {
        this.customerReleaseDttm = customerReleaseDttm;
    }

    public String getBoReleaseDttm() {
        return boReleaseDttm;
    }

    public void setBoReleaseDttm(String boReleaseDttm) {
        this.boReleaseDttm = boReleaseDttm;
    }

	public String getProdStatCode() {
		return prodStatCode;
	}

	public void setProdStatCode(String prodStatCode) {
		this.prodStatCode = prodStatCode;
	}

	public String getFileMimeType() {
		return fileMimeType;
	}

	public void setFileMimeType(String fileMimeType) {
		this.fileMimeType = fileMimeType;
	}
	
}
