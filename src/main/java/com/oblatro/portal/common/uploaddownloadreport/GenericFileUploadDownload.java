package com.oblatro.portal.common.uploaddownloadreport;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One report of GTP_FILE_UPLOAD_DOWNLOAD: a file offered for download, with the permission a user
 * needs to download it. The key is report_id.
 */
public class GenericFileUploadDownload extends BulkObject {

	public IdField report_id = new IdField();

	public StringField report_name = new StringField(255);

	/**
	 * Name of the permission checked against the user's ACL before the report is downloaded.
	 */
	public StringField permission = new StringField(255);

	public GenericFileUploadDownload() {
		super();
		// Fields are initialised after the parent constructor has run.
		initAllFields();
	}

	@Override
	public String getAuditType() {
		return null;
	}

	@Override
	public String getDatabaseTableName() {
		return TechnicalResourceProvider.TABLE_GENERIC_FILE_UPLOAD_DOWNLOAD;
	}

	@Override
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("report_id");
		return arrayOfKeys;
	}

	public StringField getPermission() {
		return permission;
	}

	public IdField getReport_id() {
		return report_id;
	}

	public StringField getReport_name() {
		return report_name;
	}

	@Override
	public boolean isEmpty() {
		return report_id.isNull();
	}

	@Override
	public boolean isValid() {
		return !report_id.isNull();
	}

	/**
	 * Loads the report with the given id.
	 *
	 * @param reportId the id of the report, as a number
	 * @return true if the report was found
	 * @throws GTPException if the id is not a number or the report cannot be read
	 */
	public boolean retrieveFromDB(String reportId) throws GTPException {
		if (reportId == null) {
			throw new GTPException("No report id given");
		}
		final BigDecimal id;
		try {
			id = new BigDecimal(reportId.trim());
		} catch (NumberFormatException e) {
			throw new GTPException("Invalid report id: " + reportId, e);
		}
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("report_id", id));
		return retrieveFromDB(referenceSet);
	}

	public void setPermission(StringField permission) {
		this.permission = permission;
	}

	public void setReport_id(IdField report_id) {
		this.report_id = report_id;
	}

	public void setReport_name(StringField report_name) {
		this.report_name = report_name;
	}

	@Override
	protected void initialize(Map keys) throws GTPException {
		retrieveFromDB(getReferences(keys));
	}
}
