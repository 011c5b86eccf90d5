/*
 * Copies identifying values of a scheduled report alert into the shared environment so later
 * consumers can build an output record, then forwards the object. It fires only when the
 * __alertParameter entry exists and carries a report id, report name and job id; otherwise the
 * object is not forwarded. The record type comes from configuration, and the subtype is derived
 * from the filetype environment entry.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

public class ReportOutputProcessor extends AbstractObjectProducer implements ObjectConsumer {

    /**
     * Environment names and values; a filetype of product_xml, product_attachment or report
     * selects subtype 01, 02 or 03.
     */
    private static final String RECORD_TYPE = "type";
    private static final String RECORD_SUB_TYPE = "subtype";
    private static final String RECORD_SUB_TYPE_PRODUCT_XML = "01";
    private static final String RECORD_SUB_TYPE_PRODUCT_ATTACHMENT = "02";
    private static final String RECORD_SUB_TYPE_REPORT = "03";
    private static final String FILETYPE_ENVIRONMENT_PROPERTY = "filetype";
    private static final String FILETYPE_PRODUCT_XML = "product_xml";
    private static final String FILETYPE_PRODUCT_ATTACMENT = "product_attachment";
    private static final String FILETYPE_REPORT = "report";

    // Configured value for various record type
    private String type;
    private String subType;

    public ReportOutputProcessor() {
        super();
    }

    /**
     * When no filetype is set, report is both stored in the environment and returned, so later
     * calls and consumers see the same value.
     */
    private String getFileType() {
        if (getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY) != null)
            return getEnvironment().getEntry(FILETYPE_ENVIRONMENT_PROPERTY).toString();
        else {
            getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY, FILETYPE_REPORT);
            return FILETYPE_REPORT;
        }
    }

    /**
     * Known file types take precedence over the configured subtype, which is used only for an
     * unrecognised file type; for example, a missing filetype becomes report and yields 03.
     */
    private String getSubType(String fileType) {
        if (FILETYPE_PRODUCT_XML.equals(fileType))
            return RECORD_SUB_TYPE_PRODUCT_XML;
        else if (FILETYPE_PRODUCT_ATTACMENT.equals(fileType))
            return RECORD_SUB_TYPE_PRODUCT_ATTACHMENT;
        else if (FILETYPE_REPORT.equals(fileType))
            return RECORD_SUB_TYPE_REPORT;
        else if (subType != null)
            return subType;
        else
            return null;
    }


    private String getType() {
        if (type != null)
            return type;
        else
            return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handle(final Object object) throws InterfaceException {
    	// Every record gets this same branch code.
    	final String brch_code = "00001";
    	if (getEnvironment().getEntry("__alertParameter") != null) {
    		final LargeParameterData alert = (LargeParameterData) getEnvironment().getEntry("__alertParameter");
    		final String report_id = alert.getKeys().getKey("KEY_1");
    		final String report_name = alert.getKeys().getKey("KEY_2");
    		final String job_id = alert.getKeys().getKey("KEY_3");
    		final Integer company_id = (Integer) getEnvironment().getEntry("__interface_data_companyid");
    		if ((report_id == null) || (report_name == null) || (job_id == null)) {
    			//nothing to do in this case
    			return;
    		}
    		getEnvironment().setEntry("BRCH_CODE",(brch_code != null) ? brch_code : "");
    		// COMPANY_ID receives an empty string when the __interface_data_companyid entry is
    		// absent.
    		getEnvironment().setEntry("COMPANY_ID",(company_id != null) ? company_id : "");
    		getEnvironment().setEntry("KEY_1",(report_id != null) ? report_id : "");
    		getEnvironment().setEntry("KEY_2",(report_name != null) ? report_name : "");
    		getEnvironment().setEntry("KEY_3",(job_id != null) ? job_id : "");
    		// The type entry is written only when a non-empty type was configured; otherwise any
    		// value already in the environment stays.
    		if (getType() != null && getType().length() != 0)
    			getEnvironment().setEntry(RECORD_TYPE,(getType() != null) ? getType() : "");
    		if (getSubType(getFileType()) != null && getSubType(getFileType()).length() != 0)
    			getEnvironment().setEntry(RECORD_SUB_TYPE,(getSubType(getFileType()) != null) ? getSubType(getFileType()) : "");
    		fire(object);
    	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init() {
        // Either value is null when its property is absent from the configuration.
        type = getConfiguration().getProperty(RECORD_TYPE);
        subType = getConfiguration().getProperty(RECORD_SUB_TYPE);
    }

}
