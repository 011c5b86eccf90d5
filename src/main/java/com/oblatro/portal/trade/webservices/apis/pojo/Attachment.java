package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holder for one attachment record. Every value is kept as a String, and the setters store what
 * they are given unchanged, so null, empty or badly formatted values pass straight through.
 */
public class Attachment {
	/**
	 * When reading JSON, each annotated field accepts its camelCase key or the snake_case alias.
	 * When writing, only the camelCase key is produced, so "brch_code" coming in goes out as
	 * "brchCode".
	 */
	@JsonProperty("brchCode")
    @JsonAlias("brch_code")
	private String brch_code;
	/**
	 * getRef_id and setRef_id name the property ref_id, which matches the field, and that is what
	 * ties them to the annotated field. Renaming only the accessor or only the field would split
	 * it into two JSON properties.
	 */
	@JsonProperty("refId")
    @JsonAlias("ref_id")
	private String ref_id;
	@JsonProperty("tnxId")
    @JsonAlias("tnx_id")
	private String tnx_id;
	/**
	 * type, title and description have no annotation, so they are read and written only under
	 * these exact names.
	 */
	private String type;
	private String title;
	private String description;
	@JsonProperty("fileName")
    @JsonAlias("file_name")
	private String file_name;
	@JsonProperty("companyId")
    @JsonAlias("company_id")
	private String company_id;
	@JsonProperty("attachmentId")
    @JsonAlias("attachment_id")
	private String attachment_id;
	@JsonProperty("mimeType")
    @JsonAlias("mime_type")
	private String mime_type;
	/**
	 * status likewise has no alias and is matched only as "status".
	 */
	private String status;
	/**
	 * access_dttm and upload_date are plain text, and no date format is parsed or checked here.
	 */
	@JsonProperty("accessDttm")
    @JsonAlias("access_dttm")
	private String access_dttm;
	@JsonProperty("autoGenDocCode")
    @JsonAlias("auto_gen_doc_code")
	private String auto_gen_doc_code;
	@JsonProperty("uploadDate")
    @JsonAlias("upload_date")
	private String upload_date;
	@JsonProperty("dmsId")
    @JsonAlias("dms_id")
	private String dms_id;
	@JsonProperty("docId")
    @JsonAlias("doc_id")
	private String doc_id;
	@JsonProperty("forFileact")
    @JsonAlias("for_fileact")
	private String for_fileact;
	@JsonProperty("customerId")
    @JsonAlias("customer_id")
	private String customer_id;
	
	
	/**
	 * @return the brch_code
	 */
	public String getBrch_code() {
		return brch_code;
	}
	/**
	 * @param brch_code the brch_code to set
	 */
	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}
	/**
	 * @return the ref_id
	 */
	public String getRef_id() {
		return ref_id;
	}
	/**
	 * @param ref_id the ref_id to set
	 */
	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}
	/**
	 * @return the tnx_id
	 */
	public String getTnx_id() {
		return tnx_id;
	}
	/**
	 * @param tnx_id the tnx_id to set
	 */
	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the file_name
	 */
	public String getFile_name() {
		return file_name;
	}
	/**
	 * @param file_name the file_name to set
	 */
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	/**
	 * @return the company_id
	 */
	public String getCompany_id() {
		return company_id;
	}
	/**
	 * @param company_id the company_id to set
	 */
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	/**
	 * @return the attachment_id
	 */
	public String getAttachment_id() {
		return attachment_id;
	}
	/**
	 * @param attachment_id the attachment_id to set
	 */
	public void setAttachment_id(String attachment_id) {
		this.attachment_id = attachment_id;
	}
	/**
	 * @return the mime_type
	 */
	public String getMime_type() {
		return mime_type;
	}
	/**
	 * @param mime_type the mime_type to set
	 */
	public void setMime_type(String mime_type) {
		this.mime_type = mime_type;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the access_dttm
	 */
	public String getAccess_dttm() {
		return access_dttm;
	}
	/**
	 * @param access_dttm the access_dttm to set
	 */
	public void setAccess_dttm(String access_dttm) {
		this.access_dttm = access_dttm;
	}
	/**
	 * @return the auto_gen_doc_code
	 */
	public String getAuto_gen_doc_code() {
		return auto_gen_doc_code;
	}
	/**
	 * @param auto_gen_doc_code the auto_gen_doc_code to set
	 */
	public void setAuto_gen_doc_code(String auto_gen_doc_code) {
		this.auto_gen_doc_code = auto_gen_doc_code;
	}
	/**
	 * @return the upload_date
	 */
	public String getUpload_date() {
		return upload_date;
	}
	/**
	 * @param upload_date the upload_date to set
	 */
	public void setUpload_date(String upload_date) {
		this.upload_date = upload_date;
	}
	/**
	 * @return the dms_id
	 */
	public String getDms_id() {
		return dms_id;
	}
	/**
	 * @param dms_id the dms_id to set
	 */
	public void setDms_id(String dms_id) {
		this.dms_id = dms_id;
	}
	/**
	 * @return the doc_id
	 */
	public String getDoc_id() {
		return doc_id;
	}
	/**
	 * @param doc_id the doc_id to set
	 */
	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}
	/**
	 * @return the for_fileact
	 */
	public String getFor_fileact() {
		return for_fileact;
	}
	/**
	 * @param for_fileact the for_fileact to set
	 */
	public void setFor_fileact(String for_fileact) {
		this.for_fileact = for_fileact;
	}
	/**
	 * @return the customer_id
	 */
	public String getCustomer_id() {
		return customer_id;
	}
	/**
	 * @param customer_id the customer_id to set
	 */
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	
	
}
