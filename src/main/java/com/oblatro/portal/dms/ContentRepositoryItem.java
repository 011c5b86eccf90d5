/*
 * Carries one document between the attachment service and a DMS implementation. Content, name and
 * ids travel as mutable public fields that the getters and setters read and assign directly.
 * Before a store, the caller fills file_attachment, dms_id, doc_id, fileName and attachmentId; a
 * retrieve fills only file_attachment and doc_id.
 */
package com.oblatro.portal.dms;

import java.io.InputStream;
import java.util.Map;

public class ContentRepositoryItem {
	
	public InputStream data;
	public String mimeType;
    public Map<String,String> metaData;
    public boolean isUnique;
	/**
	 * Holds the whole content in memory; containsDocument treats a null value here as a missing
	 * document.
	 */
	public byte[] file_attachment;
	/**
	 * Left null when a retrieve finds no file, so a caller can't rely on it to echo the requested
	 * id back.
	 */
	public String doc_id;
	public String dms_id;
	public String fileName;
	public Integer attachmentId;
	
    public InputStream getData() {
        return data;
    }

    /**
     * @return the dms_id
     */
    public String getDms_id() {
        return dms_id;
    }
    public String getDoc_id() {
        return doc_id;
    }

    
    /**
     * @return the file_attachment
     */
    public byte[] getFile_attachment() {
        return file_attachment;
    }
    public String getFileName() {
        return fileName;
    }
    public Map<String,String> getMetaData() {
        return metaData;
    }
    public String getMimeType() {
        return mimeType;
    }
    public boolean isUnique() {
        return isUnique;
    }
    public void setData(InputStream data) {
        this.data = data;
    }
    /**
     * @param dms_id the dms_id to set
     */
    public void setDms_id(String dms_id) {
        this.dms_id = dms_id;
    }
    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }
    /**
     * @param file_attachment the file_attachment to set
     */
    public void setFile_attachment(byte[] file_attachment) {
        this.file_attachment = file_attachment;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return the identifier of the attachment the document belongs to
     */
    public Integer getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(Integer attachmentId) {
        this.attachmentId = attachmentId;
    }
    public void setMetaData(Map<String,String> metaData) {
        this.metaData = metaData;
    }
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
    public void setUnique(boolean isUnique) {
        this.isUnique = isUnique;
    }
	
}
