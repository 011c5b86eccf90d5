/*
 * Carries one account statement upload and its parsed statements through the static data file
 * flow. process saves the upload record first and then processes the statement set, so the upload
 * row exists before the statements are handled. Audit getters return null, and the fill and
 * validate hooks do nothing.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUpload;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.turbine.util.RunData;

public class MT940UploadHolder implements StaticDataFile {
	
	private ExternalAccountStatementUpload upload;
	private GTPUser user;
	/**
	 * Starts as an empty set, so process works even if the setter is never called.
	 */
	private AccountStatementsSet accountstatementset = new AccountStatementsSet();
	/**
	 * Both the header map and the line number list are only stored and handed out here; no method
	 * in this class reads them.
	 */
	private HashMap<String, Integer> headerColumnIndexMap = new HashMap<String, Integer>();	
	private ArrayList<Integer> lineNumberList = new ArrayList<Integer>();
	
	public GTPUser getUser() {
		return user;
	}

	public void setUser(GTPUser user) {
		this.user = user;
	}
	
	public AccountStatementsSet getAccountstatementset() {
		return accountstatementset;
	}
	
	public void setAccountstatementset(AccountStatementsSet accountstatementset) {
		this.accountstatementset = accountstatementset;
	}
	
	public HashMap<String, Integer> getHeaderColumnIndexMap() {
		return headerColumnIndexMap;
	}

	public void setHeaderColumnIndexMap(
			HashMap<String, Integer> headerColumnIndexMap) {
		this.headerColumnIndexMap = headerColumnIndexMap;
	}	

	/**
	 * Each new holder starts with its own fresh upload object rather than null.
	 */
	public MT940UploadHolder() {
		upload = new ExternalAccountStatementUpload();
	}

	public ExternalAccountStatementUpload getUpload() {
		return upload;
	}

	@Override
	public void process() throws Exception {
		// The order matters: the upload is saved before the statement set is processed.
		upload.saveIntoDB();
		accountstatementset.process();
	}

	public void setUpload(ExternalAccountStatementUpload upload) {
		this.upload = upload;
	}
	
	public ArrayList<Integer> getlineNumberList() {
		return lineNumberList;
	}
	
	public void setlineNumberList(ArrayList<Integer> lineNumberList) {
		this.lineNumberList = lineNumberList;
	}

	/**
	 * Every audit getter returns null, including getAuditCompany.
	 */
	public String getAuditItem_Id1() {
		return null;
	}

	public String getAuditItem_Id2() {
		return null;
	}

	public String getAuditProduct_code() {
		return null;
	}

	public String getAuditText(RunData data) {
		return null;
	}

	public String getAuditType() {
		return null;
	}

	@Override
	public GTPCompany getAuditCompany() throws GTPException {
		return null;
	}

	/**
	 * Left empty, so a bulk map passed in is ignored and validation never raises an error.
	 */
	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException {
		
	}

	@Override
	public void validate() throws GTPBusinessValidationException {
		
	}

	@Override
	public void validateContext(Map<String, Object> context)
			throws GTPBusinessValidationException {
	}
}
