/*
 * Copies each template named in the list_keys request parameter into a new saved report for the
 * user's company, then renders an HTML summary of the created names as the AJAX response. For each
 * key, doPerform loads the template and queries the company's report names that start with the
 * template name. It picks a free name, rewrites the embedded report id and saves the copy.
 * createdReports carries the final names from that loop to submitMultipleTemplates, which only
 * runs once the try block has finished without an exception.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.common.Report;
import com.oblatro.portal.report.common.ReportIdGenerator;
import com.oblatro.portal.report.common.TemplateReport;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.I;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportDesignerMultipleTemplateSubmission extends AjaxAction 
{
	private static final Logger LOG = LoggerFactory
	.getLogger(ReportDesignerMultipleTemplateSubmission.class);
	
	public static final String RETRIEVE_ERROR_MSG = "ERROR_MSG_PRODUCTFILE_RETRIEVE";
	
	/**
	 * Spacer text placed inside the summary paragraphs.
	 */
	public static final String NBSP = "&nbsp;";
	
	private static String COMPANY_ROLE_PERMISSION = "CompanyRolePermission";

	/**
	 * Tags that bracket the report id embedded in a template definition; the text between them is
	 * swapped for the new report's id.
	 */
	private static final String XML_TAG_OPEN_REPORT_ID  = "<reportId>";
	    
    private static final String XML_TAG_CLOSE_REPORT_ID = "</reportId>";
	/**
	 * Creates a report from each selected template.
	 * If the report name already exists it will generate a new report name
	 * @param data
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void doPerform(RunData data) throws Exception {
		if(LOG.isDebugEnabled()){
			LOG.debug(data.getParameters().toString());
		}
		Audit.audit(data, "Y");
		Connection con = null;
        Statement stmt = null;
        GTPUser user = (GTPUser)data.getUser();
		String templateId = null;
		// The company scopes the name lookup and becomes the owner of every report created here.
		int companyId= user.getCompanyId();
		String listKeys = data.getParameters().getString("list_keys");
		// Holds the names actually saved, in creation order, for the numbered summary list.
		ArrayList	createdReports = new ArrayList();
		Report report = null;
		try 
		{
			Audit.audit(data, "Y");
			// With a null or empty list_keys no connection is taken and nothing is saved, but the
			// summary is still built, with a count of 0.
			if(listKeys != null && !"".equals(listKeys)){
				URLListKeys list = new URLListKeys(listKeys);		

				// Connection
	            con = PoolBrokerService.getConnection();
	
				// One connection serves every key, and a fresh statement is created and closed for
				// each template.
				for (int i = 0; i < list.size(); i++) 
				{
					templateId = list.getRef_id(i);
					TemplateReport template = new TemplateReport();
					template.retrieve(templateId);
					String name = template.getName().getValue();
	                final StringBuilder statementString = new StringBuilder();
	                // The LIKE prefix match returns every company report whose name begins with
	                // the template name; for "Sales" that includes "Sales", "Sales[1]" and "Sales
	                // Q2".
	                statementString.append("select NAME from ").append("GTP_REPORT").append(" where ")
	                			   .append(" NAME").append(" like N'")
	                			   .append(ConvertTools.prepareStringForQuery(name))
	                			   .append("%' and ")
                                    .append(" COMPANY_ID")
                                    .append(" = ")
                                    .append(companyId);
                    statementString.append(" order by ").append("NAME").append(" desc");
                    stmt = con.createStatement();
                    final ResultSet rset = stmt.executeQuery(statementString.toString());
                    final ArrayList listNames = new ArrayList();
                    while (rset.next()) {
                        listNames.add(rset.getString(1));
                    }
                    rset.close();
                    stmt.close();
                    stmt = null;
                    // Suffixing trace: with "Sales" and "Sales[1]" present, the list has 2
                    // entries, so pos runs 1 to 3. "Sales[1]" is taken and "Sales[2]" is chosen.
                    // Trying size+1 candidates against at most size names means one is always
                    // free.
                    if (listNames.contains(name)) {
                        for (int pos = 1; pos <= (listNames.size() + 1); pos++) {
                            if (!listNames.contains(name + "[" + pos + "]")) {
                                name += "[" + pos + "]";
                                break;
                            }
                        }
                    }
                    // Each copy gets its own generated id, used both as the key and inside the
                    // definition.
                    String reportId  = ReportIdGenerator.generate();
                    String templateDefinition = template.getDefinition().getValue();
                    String templateReportId = null;
                    if(templateDefinition.contains(XML_TAG_OPEN_REPORT_ID)){
                    	// Takes the text between the first opening tag and the first closing tag.
                    	// replace then substitutes every occurrence of that text in the
                    	// definition, so "<reportId>R1</reportId>" becomes
                    	// "<reportId>NEWID</reportId>".
                    	templateReportId = templateDefinition.substring(templateDefinition.indexOf(XML_TAG_OPEN_REPORT_ID) +  XML_TAG_OPEN_REPORT_ID.length(),templateDefinition.indexOf(XML_TAG_CLOSE_REPORT_ID));
                    	 templateDefinition = templateDefinition.replace(templateReportId, reportId);
                    }
                    // Name, id and rewritten definition come from this loop; description, flags,
                    // branch code and type are copied from the template.
                    report = new Report();
                    report.getReport_id().setValue(reportId);
                    report.getName().setValue(name);
                    report.getBrch_code().setValue("00001");
                    report.getDefinition().setValue(templateDefinition);
					report.setCompany_id(new IdField(user.getCompanyId()));
					report.setBrch_code(template.getBrch_code());
					report.setDescription(template.getDescription());
					report.setBrch_code(template.getBrch_code());
					report.setExecutable_flag(template.getExecutable_flag());
					report.setEditable_flag(template.getEditable_flag());
					report.getReport_type().setValue(template.getReport_type().getValue());
					report.save();

					// Records the possibly suffixed name, which is what the summary shows.
					createdReports.add(name);
					// Adds each saved report to the audit context, which is written out in the
					// finally block.
					Audit.updateContext(data, report, "Y", true);
				}
			}
		} catch (GTPException gtp) {
			LOG.error("Unable to create reports from templates", gtp);
			Audit.audit(data, "E");

			try {
				// Indicate an exception to the end of the transaction
				PoolBrokerService.rollbackTransaction();
			} catch (Exception e) {
				new GTPException(data,"Unable to rollback transaction, Report copy from template", e);
			}
			// Rethrowing here leaves xmlHttpRequestResponse unset. The finally block still releases
			// the connection.
			throw gtp;
		} 
		catch (Exception ex) {
			LOG.error("Unable to create reports from templates", ex);
			Audit.audit(data,"E");
			 try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception e) {
				new GTPException(data,"Unable to rollback transaction, Report copy from template",e);
			}
			throw ex;
		}finally {
			Audit.saveContext(data);
			try {
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception ignored) {
						LOG.error(ignored.toString());
					}
				}
				// The statement and connection are released whether or not the loop finished.
				// Errors while releasing are only logged, so the original exception still
				// propagates.
				PoolBrokerService.releaseConnection(con);	
			} catch (Exception ignored) {
				LOG.error(ignored.toString());
			}
		}

		// Generate HTML result
		final ElementContainer result = new ElementContainer();
		submitMultipleTemplates(data, result, createdReports);
		Audit.saveContext(data);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",result.toString());
	}

	/**
	 * Builds a break, then a bold localized heading followed by the italic count, then one italic
	 * paragraph listing the names.
	 */
	private void submitMultipleTemplates(RunData data,
			ElementContainer root,ArrayList createdReports) {
		 root.addElement(new BR());
		final GTPUser user = (GTPUser) data.getUser();
		data.getParameters().getString("list_keys");
	    final int noRecords = createdReports.size();
		
		root.addElement(new P().addElement(NBSP))
		.addElement(
				new P().addElement(new B().addElement(
						Localization.getGTPString(user.getLanguage(),
								"LIST_MULTIPLE_TEMPLATE_SUBMISSION")).addElement(NBSP).addElement(new I(Integer.toString(noRecords)))));
	
		final StringBuilder createdReportList = new StringBuilder();	
		for (int i =0; i< noRecords; i++) {
			// Names are numbered from 1 and HTML-encoded; for "A" and "B[1]" the text is
			// "<br/>1.A<br/>2.B[1]".
			createdReportList.append("<br/>").append(i+1).append(".").append(SecurityUtils.encodeHTML(((String)createdReports.get(i))));
		}
		
		root.addElement(new P().addElement(new I(createdReportList.toString())));
	
		}
	}
