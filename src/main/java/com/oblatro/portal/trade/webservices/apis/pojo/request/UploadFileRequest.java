package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;
import org.springframework.web.multipart.MultipartFile;

/**
 * Multipart form of an attachment upload: the file, the name to store it under and the
 * transaction it is attached to.
 */
public class UploadFileRequest extends BaseRequest {

	private MultipartFile file;

	private String fileName;

	private String refId;

	private String tnxId;

	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getTnxId() {
		return tnxId;
	}

	public void setTnxId(String tnxId) {
		this.tnxId = tnxId;
	}
}
