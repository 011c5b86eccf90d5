/*
 * Serves the report designer pages: each public action method reads request parameters from the
 * Turbine RunData, loads or builds a report or template report, and returns HTML as an ECS
 * element, turning failures into localized messages instead of throwing them. Editing pages render
 * report XML through an XSLT stylesheet fed a map of parameters (languages, run data, next screen,
 * security token, crypto values); execute and preview pages hand the stored definition to ListDef.
 * Schedules link a Turbine scheduler job to a report through a P202 large-parameter row whose
 * KEY_3 holds the job id, and the private checks query that row to prove company ownership. The
 * class keeps no per-request fields; each database helper takes its own pooled connection and
 * releases it in finally.
 */
package com.oblatro.portal.report.portlets;

import com.oblatro.portal.calendar.common.GTPCalendar;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.services.schedule.GTPJobEntry;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterHandler;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.StringUtil;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.StreamInputSource;
import com.oblatro.portal.report.common.ReportHandler;
import com.oblatro.portal.report.common.TemplateReport;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.I;
import org.apache.ecs.html.P;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.schedule.JobEntry;
import org.apache.turbine.services.schedule.TurbineScheduler;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The Report Designer Portlet class.
 */
@SuppressWarnings({"serial","unchecked","rawtypes"})
public class ReportDesignerPortlet extends ActionPortlet  {

	/**
	 * Define the logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ReportDesignerPortlet.class);

	/** The XSL Stylesheet to create report URL */
	private static final String XSL_CREATEREPORT_URL =
		URLAliasesResourceProvider.STYLESHEET_CREATE_REPORT_URL;

	/** The XSL Stylesheet to schedule report URL */
	private static final String XSL_SCHEDULEREPORT_URL =
		URLAliasesResourceProvider.STYLESHEET_SCHEDULE_REPORT_URL;

	/**
	 * Creates a report from scratch
	 * @param data Turbine Rundata
	 * @return HTML description of the report to be rendered on the Client
	 */
	public ElementContainer createReportFromScratch(RunData data) {
		// Builds the editing form for a new, empty report: generates an id, loads the user's
		// company for its base currency, and renders a blank Report through the create-report
		// stylesheet with flags telling the form whether it edits a plain report, a template or a
		// bank template.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// Raw option value, compared below with "TEMPLATE".equals(option), which gives false
		// rather than throwing when the parameter is absent.
		String option = data.getParameters().get ("option");

		try {

			// Generate a new report id
			String reportId = com.oblatro.portal.report.common.ReportIdGenerator.generate ();
			// The stylesheet receives the flags as the strings "true" or "false"; option TEMPLATE
			// gives isTemplate "true" and isBankTemplate "false", option BANK_TEMPLATE the
			// reverse, and any other option gives "false" for both.
			String isTemplate = Boolean.toString (
				data.getParameters().getString ("option").equals ("TEMPLATE"));
			String isBankTemplate = Boolean.toString (
				data.getParameters().getString ("option").equals ("BANK_TEMPLATE"));

			// Retrieve the company information
			GTPCompany company;
			// A missing company is rethrown as GTPException so it reaches the GTPException handler
			// below instead of being wrapped by the generic handler.
			try {
				company = GTPSecurity.getCompany(user.getCompany(),user.getCompanyType());
			} catch (CompanyNotFoundException cnfe) {
				throw new GTPException (cnfe.getMessage ());
			}

			// Everything put into this map reaches the transform as a stylesheet parameter under
			// the same name.
			Map parameters = new HashMap ();
			parameters.put("languages", getLanguages());
			parameters.put("rundata", data);
			parameters.put("nextscreen", data.getScreen ());
			parameters.put("isTemplate", isTemplate);
			parameters.put("isBankTemplate", isBankTemplate);
			parameters.put ("equivalentCurrency", company.getBase_cur_code ());
			parameters.put ("reportId", reportId);
			// all_banks_flag is "Y" only when the user's company type equals "02", and "N" for any
			// other type.
			parameters.put ("all_banks_flag", "02".equals (user.getCompanyType ()) ? "Y" : "N");
			parameters.put ("availableProducts", getAvailableProducts ());
			// Both template options set operation SAVE_TEMPLATE; for any other option no operation
			// key is put. saveReport takes its template branch when the posted operation is
			// SAVE_TEMPLATE.
			if ("TEMPLATE".equals (option))
				parameters.put ("operation", "SAVE_TEMPLATE");
			else if ("BANK_TEMPLATE".equals (option))
				parameters.put ("operation", "SAVE_TEMPLATE");	
			// The token is generated from the company abbreviation concatenated with the user id
			// string plus the run data, the same input every form in this class uses.
			parameters.put("token",SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
			CryptoUtility.populateTransactionCryptoParams (data, parameters);


			// Build a report
			com.oblatro.portal.report.common.Report report =
				new com.oblatro.portal.report.common.Report ();

			// A freshly created report starts non-executable ("N"); saveReport later stores
			// whatever executable flag the form posts.
			report.getExecutable_flag().setValue ("N");

			// The empty report is serialized with null entities and the product-to-source mapping,
			// then transformed; the resulting HTML text is wrapped unescaped in a ClearElement.
			String content =
				((XSLTService)TurbineServices.getInstance().getService ("XSLTService"))
					.transform(new javax.xml.transform.stream.StreamSource (
						new StringReader (
							report.toXML (language, null, sourceProductMapping (data)))),
						PortalResources.getResource (XSL_CREATEREPORT_URL),
						parameters);

			//Set reportId
			report.getReport_id().setValue (reportId);

			// The id is set on the report only after the transform, so the XML given to the
			// stylesheet was built without it and the form receives it solely through the reportId
			// parameter; the populated report is then passed to Audit.updateContext.
			Audit.updateContext (data,report);


			return new ElementContainer (
					new ClearElement (content));

		} catch (GTPException gtpException) {
			return gtpException.toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (Exception e) {
        	// Handle unknown/generic error
        	return new GTPException("Report Designer Portlet, report from scratch exception",e).toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
	}

	/**
	 * Create a report from a template
	 *
	 * @param data TRundata
	 * @return the container of the page
	 */
	public ElementContainer createReportFromTemplate (RunData data) {
	    // Copies each template named in the list_keys parameter into a new Report owned by the
	    // user's company, renaming it when the name is taken, and returns a page showing how many
	    // copies were made. Any failure rolls back the pooled transaction and returns an error
	    // page instead.
	    GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		Statement stmt = null;
		String templateId = null;
		int companyId = user.getCompanyId();
		String listKeys = data.getParameters().getString("list_keys");
		int nbRecords = 0;
		try {
			// An absent or empty list_keys skips the loop entirely, so the result page reports 0.
			if ((listKeys != null) && !"".equals(listKeys)){
				URLListKeys list = new URLListKeys(listKeys);
				// One pooled connection serves the name lookups for every template and is released
				// in the finally block.
				con = PoolBrokerService.getConnection();
				for (int i = 0; i < list.size(); i++) {
					templateId = list.getRef_id(i);
					// Counted before the copy is made; on failure the method returns the error
					// page, so the count is only shown when every copy succeeded.
					nbRecords++;

					// Retrieve the template
					TemplateReport template = new TemplateReport ();
					template.retrieve (templateId);
		
					String name = template.getName().getValue ();
			
					// Build query
					StringBuilder statementString = new StringBuilder ();
					// Fetches every report name of this company that starts with the template name
					// (LIKE prefix); the name passes through ConvertTools.prepareStringForQuery
					// before being spliced into the SQL text.
					statementString.append ("select NAME from ").append("GTP_REPORT").append(" where ").append
						(" NAME like '").append (ConvertTools.prepareStringForQuery (name)).append
							("%' and ").append
						(" COMPANY_ID = ").append (companyId).append
						(" order by NAME desc");
			
					stmt = con.createStatement ();
					ResultSet rset = stmt.executeQuery (
						statementString.toString());
					List listNames = new ArrayList ();
					while (rset.next()) {
						listNames.add (rset.getString (1));
					}
					// The statement is closed and nulled on each iteration so the finally block
					// does not close it a second time.
					rset.close ();
					stmt.close ();
					stmt = null;
			
					// Find a new unique name
					if (listNames.contains (name)) {
						// Tries the suffixes [1], [2], ... until one is free. With listNames
						// holding "Sales", "Sales[1]" and "Sales Q2", the template "Sales" becomes
						// "Sales[2]". The bound size()+1 offers one more candidate than there are
						// names, so a free suffix is always found.
						for (int pos = 1; pos <= listNames.size()+1; pos++) {
							if (!listNames.contains (name+"["+pos+"]")) {
								name = name + "[" + pos + "]";
								break;
							}
						}
					}
			
					// Build the new report
					com.oblatro.portal.report.common.Report report = new com.oblatro.portal.report.common.Report ();
					// The copy first takes the new name, branch "00001" and the user's company;
					// the following setters then overwrite branch code, description and the
					// executable and editable flags with the template's values.
					report.getName().setValue (name);
					report.getBrch_code().setValue ("00001");
					report.getCompany_id().setValue(user.getCompanyId());
					report.setBrch_code( template.getBrch_code());
					report.setDescription(template.getDescription());
					report.setBrch_code(template.getBrch_code());
					report.setExecutable_flag(template.getExecutable_flag());
					report.setEditable_flag(template.getEditable_flag());
			
					// A fresh id is generated per copy and written both into the record and into
					// the definition XML below.
					String newReportId = com.oblatro.portal.report.common.ReportIdGenerator.generate ();
					report.getReport_id().setValue (newReportId);
					String definition = template.getDefinition().getValue();
					// Splices the new id between the reportId tags; startIndex+10 skips the ten
					// characters of "<reportId>". For "<x><reportId>R1</reportId></x>" and new id
					// R2 the result is "<x><reportId>R2</reportId></x>". A definition without the
					// closing tag makes substring throw, which the generic handler turns into a
					// rollback and an error page.
					int startIndex = definition.indexOf("<reportId>");
					int endIndex = definition.indexOf("</reportId>");
					definition = definition.substring(0, startIndex+10)+newReportId+definition.substring(endIndex);
	
					report.getDefinition().setValue(definition);
					// Each copy is saved and passed to Audit before the next template is read.
					report.save();
					Audit.updateContext (data,report);
				}
			}
		} catch (GTPException gtpException) {
			// A rollback failure is wrapped in a GTPException that is not rethrown, so the page
			// still shows the original error.
			try{
				PoolBrokerService.rollbackTransaction();
			}catch (Exception ee) {
			new GTPException(data, "Unable to rollback transaction, Report copy from template",ee);
			}
			return gtpException.toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (Exception e) {
			try{
				PoolBrokerService.rollbackTransaction();
			}catch (Exception ee) {
				new GTPException(data, "Unable to rollback transaction, Report copy from template",ee);
			}
			return new GTPException(e.toString()).toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		finally {
			try {
				// The statement is only non-null here when an exception interrupted an iteration
				// between createStatement and close.
				if (stmt != null) {
	     			try {
	     			stmt.close();
	     			} catch (Exception e) {
	     				LOG.error(e.toString());
	     			}
	 			}
				//Step: Release database connection
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				LOG.error(e.toString());
			}
		}
		// Result page: an empty paragraph, then the bold LIST_HELP_UPLOAD_RESULT label followed by
		// the copy count in italics.
		ElementContainer root = new ElementContainer();

		// Display information
		root.addElement (
				new P().addElement ("&nbsp;")).addElement
			(new P().addElement (
				new B().addElement (Localization.getGTPString(((GTPUser) data.getUser ()).getLanguage (),
						"LIST_HELP_UPLOAD_RESULT")).addElement ("&nbsp;").addElement (
							new I (Integer.toString (nbRecords)))));
		return root;
	}


	/**
	 * Delete a report
	 * @param data Turbine Rundata
	 * @return HTML description of the DB
	 */
	public ElementContainer deleteReport (RunData data) {
		// Deletes one report, or one template when operation is DELETE_TEMPLATE, after checking
		// that its stored company id equals the user's company id. The result is a localized OK or
		// KO sentence, or a generic company error message when the ownership check fails.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage ();
		ElementContainer root = new ElementContainer ();

		// Fill the {0} and {1} placeholders of FEATURES_ACTION_OK and FEATURES_ACTION_KO; {0} is
		// switched to the template label in the template branch.
		Object args[] = {
				Localization.getGTPString(language, "FEATURES_REPORT"),
				Localization.getGTPString(language, "FEATURES_ACTION_DELETE")};
		// The operation decides both the record type and which request parameter carries the id:
		// templateid for templates, reportid for reports.
		boolean isTemplate = "DELETE_TEMPLATE".equals (data.getParameters().getString ("operation"));
		String reportId = isTemplate ?
			data.getParameters().getString ("templateid") :
				data.getParameters().getString ("reportid");
		try {

			//Check on company
			Integer userCompanyId = user.getCompanyId();
			if (isTemplate) {
				args[0] = Localization.getGTPString(language, "FEATURES_REPORT_TEMPLATE");
				com.oblatro.portal.report.common.TemplateReport report =
					new com.oblatro.portal.report.common.TemplateReport ();
				report.retrieve (reportId);

				// Check no template of another company is deleted!
				IdField companyId = report.getCompany_id();
				// Rejects the delete when the stored company id is missing, when the user's
				// company id is 0, or when equals finds the two different, so a template of
				// company 7 cannot be deleted by a user of company 8.
				if (null == companyId || null == companyId.getValue() || userCompanyId == 0 || !companyId.getValue().equals(userCompanyId)) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Company details from Request and that of the User are not same.")
						.append("User Company Name : ").append(user.getCompanyId())
						.append(". Request Company Name : ").append(report.getCompany_id().getValue());
					// The exception carries a message key and both company ids; the handler below
					// renders it as a GTPMessage instead of the KO sentence.
					throw new GTPBusinessValidationException(logMsg.toString(),"GENERAL_COMPANY_ERROR_001",
							new Object[] {report.getCompany_id().getValue(), user.getCompanyId()});
				}
				// deletePrevious runs only after the ownership check passed; the audit call then
				// receives the deleted record with "Y" and true.
				report.deletePrevious ();
				Audit.updateContext (data,report,"Y",true);
			} else {
				com.oblatro.portal.report.common.Report report =
					new com.oblatro.portal.report.common.Report ();
				report.retrieve (reportId);

				// Check no report of another company is deleted!
				IdField companyId = report.getCompany_id();
				// Same ownership rule as the template branch, applied to the Report record.
				if (null == companyId || null == companyId.getValue() || userCompanyId == 0 || !companyId.getValue().equals(userCompanyId)) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Company details from Request and that of the User are not same.")
						.append("User Company Name : ").append(user.getCompanyId())
						.append(". Request Company Name : ").append(report.getCompany_id().getValue());
					throw new GTPBusinessValidationException(logMsg.toString(),"GENERAL_COMPANY_ERROR_001",
							new Object[] {report.getCompany_id().getValue(),user.getCompanyId()});
				}
				report.deletePrevious ();
				Audit.updateContext (data,report,"Y",true);
			}
		}
		catch (GTPBusinessValidationException e) {

			// As this is the case of attempt to delete access to another company report,
			//show generic error message.
			return new GTPMessage (language, e.getMessageKey(), e.getMessageArgs ());
		}
		catch (GTPException e) {
			// Any other GTPException, such as a failed retrieve or delete, yields the KO sentence
			// with the same arguments.
			root.addElement (MessageFormat.format (Localization.
					getGTPString(language, "FEATURES_ACTION_KO"), args));
			return new ElementContainer (
					new ClearElement (root.toString ()));
		}

		root.addElement (MessageFormat.format (Localization.
				getGTPString(language, "FEATURES_ACTION_OK"), args));
		return new ElementContainer (
				new ClearElement (root.toString ()));
	}

	/**
	 * Delete a scheduled report job and its associated data
	 * @param data Turbine Rundata
	 * @return HTML description of the result
	 */
	public ElementContainer deleteScheduleReport (RunData data) {
		// Removes a scheduled report: confirms the job id belongs to the user's company through
		// its P202 row, removes the job from the Turbine scheduler, then deletes the P202 row.
		// Returns the OK or KO sentence; any exception after the ownership check gives the KO
		// message through GTPException.toECS.
		GTPUser user = (GTPUser) data.getUser ();
		String language = user.getLanguage ();
		int companyId = user.getCompanyId();
		ElementContainer root = new ElementContainer ();

		Object args[] = {
				Localization.getGTPString(language, "FEATURES_REPORT"),
				Localization.getGTPString(language, "FEATURES_ACTION_DELETE")};
		// featureid carries the scheduler job id as a string, the value stored in KEY_3 of the
		// P202 row.
		String jobId = data.getParameters().getString ("featureid");

		try {
			//Check for the legitimacy to delete that report
			boolean jobExists = doesJobEntryExist (companyId, jobId);
			// When no P202 row of this company has this job id, the scheduler is not touched and
			// only the KO sentence is returned.
			if (!jobExists) {
				new GTPException(data, "Company"+companyId+" does not own Job Entry "+jobId).toECS (language, "ERROR_MSG_HEADER");
				root.addElement (MessageFormat.format (Localization.
						getGTPString(language, "FEATURES_ACTION_KO"), args));
				return new ElementContainer (
						new ClearElement (root.toString ()));
			}

			// parseInt throws NumberFormatException for a non-numeric id, which lands in the catch
			// below and returns the KO message.
			JobEntry je = TurbineScheduler.getJob ( Integer.parseInt (jobId));
			// The scheduler entry is removed first, then its data row.
			TurbineScheduler.removeJob(je);

			// The delete key combines parameter id P202, branch "00001" and the user's company
			// with ten keys, of which only KEY_3 holds the job id and every other one holds "**".
			LargeParameterKey keys = new LargeParameterKey ();
			keys.setParm_id ("P202");
			keys.setBrch_code ("00001");
			keys.setCompany_id (user.getCompanyId ());
			keys.put ("KEY_1", "**");
			keys.put ("KEY_2", "**");
			keys.put ("KEY_3", jobId);
			keys.put ("KEY_4", "**");
			keys.put ("KEY_5", "**");
			keys.put ("KEY_6", "**");
			keys.put ("KEY_7", "**");
			keys.put ("KEY_8", "**");
			keys.put ("KEY_9", "**");
			keys.put ("KEY_10", "**");
			LargeParameterData.delete (keys);

		} catch (Exception e) {
			GTPException gtpe = new GTPException(data, "Report Designer Portlet, Unable to delete job : "+jobId,e);
			return gtpe.toECS (language, "FEATURES_ACTION_KO", args);
		}

		root.addElement (MessageFormat.format (Localization.
				getGTPString(language, "FEATURES_ACTION_OK"), args));
		return new ElementContainer (
				new ClearElement (root.toString ()));
	}

	/**
	 * Execute a report
	 * @param data Turbine Rundata
	 * @return HTML description of the report to be rendered on the Client
	 */
	public ConcreteElement executeReport (RunData data) {
		// Runs a stored report, or a template when reportid is empty, and returns the list output
		// ListDef produces from the stored XML definition. Before running, the owning company is
		// checked with GTPSecurityCheck; a refused check returns the REPORT_NO_ACCESS text.
		try {

			// Retrieve the report definition
			String reportId = new StringUtil(data.getParameters().getString ("reportid")).replace("'", "''");
			String templateId =  new StringUtil(data.getParameters().getString ("templateid")).replace("'", "''");
			String xmlString;
			String reportCompanyId;
			// An empty report id switches to the template path, which uses templateid.
			if (null == reportId || 0 == reportId.length ()) {
				TemplateReport report =
					new TemplateReport ();
				report.retrieve (templateId);
				xmlString = report.getDefinition().getValue();
				reportCompanyId = report.getCompany_id().getStringValue();
			} else {
				com.oblatro.portal.report.common.Report report =
					new com.oblatro.portal.report.common.Report ();
				report.retrieve (reportId);
				xmlString = report.getDefinition().getValue();
				reportCompanyId = report.getCompany_id().getStringValue();
			}
			// The check compares the loaded record's company id string with the user; when it
			// fails nothing is executed.
			if (!GTPSecurityCheck.checkSystemFeaturesContext(reportCompanyId, (GTPUser) data.getUser ())) {
				return new ElementContainer (
						new ClearElement (Localization.getGTPString(((GTPUser) data.getUser ()).getLanguage (), "REPORT_NO_ACCESS")));
			}

			// Build the list definition
			ListDef list = new ListDef (
					new StreamInputSource (
							xmlString));

			// ListDef parses the definition XML and executes it with the run data; the result is
			// cast to ElementContainer.
			return (ElementContainer ) list.execute (data);
        } catch (GTPException gtpException) {
        	return gtpException.toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (Exception e) {
        	return new GTPException(data, "Execute Report",e).toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
	}

	/**
	 * Retrieve a Document Parameter
	 * @param data Turbine Rundata
	 * @return HTML description of the data for the portlet
	 */
	public ConcreteElement getParameters (RunData data){
		// Shows document parameter P060 of the user's company in an editing form: the parameter is
		// loaded, serialized to XML and transformed through the parameter-report stylesheet with
		// the request option and a security token.
		GTPUser user = (GTPUser) data.getUser();
		StringBuilder xmlResult = new StringBuilder ();
		String language = user.getLanguage ();
		// The option value is passed through to the stylesheet unchanged.
		String option = data.getParameters().getString ("option");
		String content = null;

		// Build the XML Structure
		try {
			// Build the resulting XML
			xmlResult = new StringBuilder ();

			// Retrieve all Document Parameters
			ParameterKey keys = new ParameterKey ();
			// The parameter key is branch "00001", the user's company and parameter id P060.
			keys.setBrch_code ("00001");
			keys.setCompany_id(user.getCompanyId());
			keys.setParm_id ("P060");

			ParameterData param = new ParameterData(data, keys );
			// Records appear under the element name report_parameters_record in the XML the
			// stylesheet reads.
			xmlResult.append (param.toXML (language,false,false,"report_parameters_record"));


			// Build the XML with the associated Stylesheet
			String stylesheet =
				URLAliasesResourceProvider.STYLESHEET_PARAMETER_REPORT_URL;

			Map dic = new HashMap ();
			dic.put("rundata", data);
			dic.put("nextscreen", data.getScreen ());
			dic.put("option",option);
			dic.put("token",SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
			CryptoUtility.populateTransactionCryptoParams (data, dic);

			content =
				((XSLTService)TurbineServices.getInstance().getService ("XSLTService")).
					transform (
						new javax.xml.transform.stream.StreamSource (
							new StringReader (xmlResult.toString ())),
						PortalResources.getResource (stylesheet),
						dic);

		} catch (Exception e) {
			// The error text includes the XML built so far, or "??" when the failure came before
			// any XML was produced.
			String context = xmlResult.length () == 0 ? "??" : xmlResult.toString ();
			String error = "Get report parameters, "+context;
			return new GTPException(data, error, e).toECS (language, "ERROR_MSG_GLOGAL_FORM");
		}
		return new ElementContainer (
				new ClearElement (
						content));
	}


	/**
	 * Opens an existing report for update
	 * @param data Turbine Rundata
	 * @return HTML description of the report to be rendered on the Client
	 */
	public ConcreteElement openExistingReport (RunData data) {
		// Opens a saved report in the editing form. The report is loaded by its first key field so
		// a missing id yields false instead of an exception; missing or inaccessible reports get
		// the REPORT_NO_ACCESS text, otherwise the report XML plus its saved entity list is
		// rendered through the create-report stylesheet.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String reportId = data.getParameters().getString ("reportid");

		try {
			String content;
			try {
					Map parameters = new HashMap ();
					parameters.put("languages", getLanguages());
					parameters.put("rundata", data);
					parameters.put("nextscreen", data.getScreen ());
					parameters.put ("all_banks_flag", "02".equals (user.getCompanyType ()) ? "Y" : "N");
					parameters.put("token",SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));

					// Create the report
					com.oblatro.portal.report.common.Report report =
						new com.oblatro.portal.report.common.Report ();
					
					// The bulk reference pairs the name of the report's first key field with the
					// requested id, the form of lookup retrieveFromDB takes.
					BulkReferencesSet bulkreferenceSet = new BulkReferencesSet ();
					String fieldName = (String) report.getKeys ().get (0);
					bulkreferenceSet.add(new BulkReference(fieldName,reportId));
					boolean exists = report.retrieveFromDB (bulkreferenceSet);
					// The name is read before the access check because the entity rows below are
					// keyed by both id and name.
					String reportName = report.getName().toString();
					// A missing report and a refused company check give the same REPORT_NO_ACCESS
					// answer.
					if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(report.getCompany_id().getStringValue(), user)) {
						return new ElementContainer (
								new ClearElement (Localization.getGTPString(language, "REPORT_NO_ACCESS")));
					}

					// Entities come back as XML, or null when the report has no entity rows, in
					// which case toXML receives null just as for a new report.
					String entities = retrieveEntitesAsXMLFrom(data, reportId, reportName);
					CryptoUtility.populateTransactionCryptoParams (data, parameters);
	
					content =
					((XSLTService)TurbineServices.getInstance().getService ("XSLTService")).transform(new javax.xml.transform.stream.StreamSource (
							new StringReader (
									report.toXML (language, entities,sourceProductMapping (data)))),
									PortalResources.getResource (
											XSL_CREATEREPORT_URL),
											parameters);
			
					// Audit receives the loaded report only after a successful render.
					Audit.updateContext (data,report);
			
			}catch (Exception e) {
				// Every failure inside, including stylesheet and audit errors, becomes a
				// GTPException with the run data and is rendered by the outer handler.
				throw new GTPException(data, null, e);
			}

			return new ElementContainer (
					new ClearElement (
							content));

        } catch (GTPException gtpException) {
        	return gtpException.toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
	}

	/**
	 * Opens an existing template report for update
	 * @param data Turbine Rundata
	 * @return HTML description of the report to be rendered on the Client
	 */
	public ConcreteElement openExistingTemplateReport (RunData data) {
		// Loads a template by templateid and renders it through the create-report stylesheet with
		// its name and description cleared; the template id is passed to the stylesheet as the
		// reportId parameter.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String templateId = data.getParameters().getString("templateid");

		try {
			String content;
			try{
				Map parameters = new HashMap ();
				parameters.put("languages", getLanguages());
				parameters.put("rundata", data);
				parameters.put("nextscreen", data.getScreen ());
				parameters.put ("reportId", templateId);
				parameters.put ("all_banks_flag", "02".equals (user.getCompanyType ()) ? "Y" : "N");
				parameters.put("token",SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));

				// Create the Template Report
				TemplateReport template = new TemplateReport ();
				template.retrieve (templateId);
				// Name and description are nulled before serialization, so template.toXML receives
				// a template without them.
				template.setName (null);
				template.setDescription (null);
				CryptoUtility.populateTransactionCryptoParams (data, parameters);
		
				// Templates carry no entity list; this toXML overload takes only the language and
				// the product mapping.
				content =
				((XSLTService)TurbineServices.getInstance().getService ("XSLTService")).transform(new javax.xml.transform.stream.StreamSource (
								new StringReader (
										template.toXML (language, sourceProductMapping (data)))),
										PortalResources.getResource (
												XSL_CREATEREPORT_URL),parameters);
		
		
			}catch (Exception e) {
				throw new GTPException(data, null, e);
			}

			return new ElementContainer (
					new ClearElement (
							content));

        } catch (GTPException gtpException) {
        	return gtpException.toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
	}

	/**
	 * Opens a new report for update from an existing report
	 * @param data Turbine Rundata
	 * @return HTML description of the report to be rendered on the Client
	 */
	public ConcreteElement openFromExistingReport (RunData data) {
		// Opens an existing report as the starting point of a new one: after the company check the
		// loaded report gets a freshly generated id and loses its name and description, while the
		// entity list is still looked up under the original id and name.
		try {
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage ();
			// Create a new report
			String reportId = data.getParameters().getString ("reportid");
			com.oblatro.portal.report.common.Report report =
				new com.oblatro.portal.report.common.Report ();
			report.retrieve (reportId);
			// The check uses the loaded record's company, so knowing an id gives no access to
			// another company's report.
			if (!GTPSecurityCheck.checkSystemFeaturesContext(report.getCompany_id().getStringValue(), user)) {
				return new ElementContainer (
						new ClearElement (Localization.getGTPString(language, "REPORT_NO_ACCESS")));
			}
			// From here on the in-memory report carries the new id; this method calls no save, so
			// the stored report stays as it was.
			report.getReport_id().setValue (com.oblatro.portal.report.common.ReportIdGenerator.generate ());
			// Captured before setName(null) below, since the entity lookup keys on the original
			// name.
			String reportName = report.getName().toString();
			Map parameters = new HashMap ();
			parameters.put("languages", getLanguages());
			parameters.put("rundata", data);
			parameters.put("nextscreen", data.getScreen ());			
			parameters.put("token",SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
			// Uses the original id from the request and the stored name, so the new report starts
			// with the source report's entities.
			String entities = retrieveEntitesAsXMLFrom(data, reportId, reportName);
			report.setName (null);      // Remove settings fields
			report.setDescription (null);
			CryptoUtility.populateTransactionCryptoParams (data, parameters);
	
			String content =
				((XSLTService)TurbineServices.getInstance().getService ("XSLTService")).transform(new javax.xml.transform.stream.StreamSource (
						new StringReader (
								report.toXML (language,entities,sourceProductMapping (data)))),
								PortalResources.getResource (
										XSL_CREATEREPORT_URL),parameters);
	
	
			return new ElementContainer (
					new ClearElement (
							content));

		} catch (Exception e) {
			// Any failure is reduced to its toString text and shown with the product-file error
			// key.
			return new GTPException(e.toString()).toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Opens a new report for plan schedule
	 * @param data Turbine Rundata
	 * @return HTML description of the report to be rendered on the Client
	 */
	public ConcreteElement openNewReportForSchedule (RunData data) {
		// Builds the schedule form for a new job: lists the company's executable reports that the
		// user's entities may see, fills every schedule field with an empty value and job_id "-1",
		// adds the configured hours and the localized weekdays, and renders the XML through the
		// schedule stylesheet.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage ();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {

			PoolBrokerService.getDBAdapter ();
			StringBuilder statementString = new StringBuilder ();

			// Only executable reports (flag "Y") of the user's company are listed; columns four
			// onward are constants read nowhere below, and ordering by column 4 compares equal
			// values.
			statementString.append (
			" select report.report_id, report.name, report.description").append(
			", -1, -1, -1, NULL, NULL, NULL, NULL").append(
			" from ").append("GTP_REPORT").append(" report ").append(
			" where ").append(
			" report.company_id = ? and report.executable_flag = '").append("Y").append("' ");
			// Sort elements
			statementString.append (" order by 4 desc");
			// Abbreviated names of the user's entities, matched below against KEY_3 of each
			// report's P310 rows.
			List userEntities = user.getEntities();
			List<String> allAbbvName = new ArrayList<String>();
			Iterator iter = userEntities.iterator();
			while (iter.hasNext()) {
				Entity ent = (Entity)iter.next();
				allAbbvName.add(ent.getAbbv_name().getValue());
			}

			// Retrieve a database connection and create a statement
			con = PoolBrokerService.getConnection();
			// The company id is bound as parameter 1 rather than spliced into the SQL text.
			stmt = con.prepareStatement (statementString.toString ());
			stmt.setInt (1, user.getCompanyId());

			// Execute the query
			rset = stmt.executeQuery();

			StringBuilder availReportBuffer = new StringBuilder ();
			while (rset.next()) {
					String reportId = rset.getString (1);
					String reportName = rset.getString (2);					
					ParameterKey pKey = new ParameterKey();
					pKey.setParm_id("P310");
					pKey.setBrch_code("00001");
					pKey.setCompany_id(user.getCompanyId());
					pKey.addKey("KEY_1", reportId);
					pKey.addKey("KEY_2", reportName);
					// P310 rows for a report are keyed by its id (KEY_1) and name (KEY_2); KEY_3
					// of each row names an entity.
					List entityParam = ParameterData.retrieveBestMatchParameterSet(data, pKey);
					// A report is listed when it has no P310 rows, or when any row's KEY_3 is one
					// of the user's entity names. With rows E1 and E2 a user holding E2 sees it
					// and a user holding only E3 does not; with no rows every user sees it.
					boolean isReportToShow = false;
					Iterator iter1 = entityParam.iterator();
					while (iter1.hasNext()) {
						ParameterData parameterData = (ParameterData)iter1.next();
						String key3 = parameterData.getKeys().getKey("KEY_3");
						if (allAbbvName.contains(key3))
							isReportToShow = true;
					}
					if(entityParam.size()<=0)
						isReportToShow = true;
					if (isReportToShow){
					// Name and id are HTML-encoded because they go into single-quoted attributes.
					availReportBuffer.append (
							"<avail_report name='").append (
								SecurityUtils.encodeHTML (rset.getString (2))).append (
							"' report_id='").append (
								SecurityUtils.encodeHTML (rset.getString (1))).append (
							"'/>");
					}
			}

			// Close cursor
			rset.close ();
			stmt.close ();

			// Build the XML

			String job_id = "-1";
			// A new schedule starts with job_id "-1" and empty fields; saveScheduleReport treats
			// job id "-1" as having no earlier job to replace.
			String reportId = "";
			String name = "";
			String description = "";
			String week_day = "";
			String day_of_month = "";
			String frequency = "";
			String alertlanguage = "";
			String email = "";
			String viewer = "";

			// Retrieve hours configuration
			Map<String, String> hoursConfig = getHoursConfiguration (user);
			// The hours configuration is a ready XML fragment and is appended as is; the default
			// hour becomes an hour element with minute 0. An empty configuration map leaves both
			// out.
			String hours = hoursConfig.get("hoursconfig")!=null ? hoursConfig.get("hoursconfig").toString():null;
			String defaultHour = hoursConfig.get("defaulthour")!=null ? hoursConfig.get("defaulthour").toString():null;

			StringBuilder xmlString = new StringBuilder (
			"<schedule_report>").append (
			"<report_id>").append (
				reportId).append (
			"</report_id>").append (
			"<report_name>").append (
				SecurityUtils.encodeHTML (name)).append (
			"</report_name>").append(
				availReportBuffer.toString ()).append (
			"<description>").append (
				SecurityUtils.encodeHTML (description)).append (
			"</description>").append (
			"<viewer>").append (
				SecurityUtils.encodeHTML (viewer)).append (
			"</viewer>").append (
			"<frequency>").append (
				SecurityUtils.encodeHTML (frequency)).append (
			"</frequency>").append (
			"<job_id>").append (
				SecurityUtils.encodeHTML (job_id)).append (
			"</job_id>").append (
			"<week_day>").append (
				SecurityUtils.encodeHTML (week_day)).append (
			"</week_day>").append (
			"<day_of_month>").append (
				SecurityUtils.encodeHTML (day_of_month)).append (
			"</day_of_month>").append (
			"<alertlanguage>").append (
				SecurityUtils.encodeHTML (alertlanguage)).append (
			"</alertlanguage>").append (
			"<email>").append (
				SecurityUtils.encodeHTML (email)).append (
			"</email>");
			if(hours!=null)
				xmlString.append(hours);
			if(defaultHour!=null) {
				xmlString.append("<hour>").append(defaultHour).append("</hour>");
				xmlString.append("<minute>0</minute>");
			}
			//
			// Loop over the weekdays
			//
			int index = 1;
			// Short weekday names for the language and its first-weekday offset drive the
			// avail_day list below.
			List days = GTPCalendar.getShortWeekdays (language);
			int offset = GTPCalendar.getFirstWeekDay (language);
			Iterator ite = days.iterator();
			while (ite.hasNext ()) {
				// Each day gets index (position + offset - 1) mod 7. With seven names and offset 2
				// the indexes are 2, 3, 4, 5, 6, 0, 1; with offset 1 they are 1 to 6 and then 0.
				xmlString.append (
				"<avail_day>").append (
					"<short_name>").append (ite.next ()).append ("</short_name>").append (
					"<index>").append (((index+(offset-1))%7)).append ("</index>").append (
				"</avail_day>");
				index++;
			}

			xmlString.append (
			"</schedule_report>");




			// XSLT Transformation
			Hashtable dic = new Hashtable ();
			String content = "";
			// Hashtable rejects null values, so a null screen, languages document or token makes
			// put throw NullPointerException, which the catch below turns into an error page.
			dic.put("nextscreen", data.getScreen ());
			dic.put("rundata", data);
			// This form takes its languages from DefaultResourceProvider, while the report editing
			// forms use getLanguages.
			dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
			dic.put("token",SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
			CryptoUtility.populateTransactionCryptoParams (data, dic);

			
			content =
				((XSLTService)TurbineServices.getInstance().getService ("XSLTService")).transform(new javax.xml.transform.stream.StreamSource (
						new StringReader (xmlString.toString ())),					
						PortalResources.getResource (
								XSL_SCHEDULEREPORT_URL),			
												dic);

			return new ElementContainer (
						new ClearElement (
								content));

		} catch (Exception e) {
			return new GTPException("Report Designer Portlet, openNewReportForSchedule",e).toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		finally {
			// Step: Release resources
			if (stmt != null) {
     			// The statement is closed and the connection released whatever the outcome; errors
     			// while closing go to GTPException.log and are swallowed.
     			try {
     				stmt.close();
     			} catch (Exception exc) {
     				GTPException.log ("Error in closing resource", exc);
     			}
 			}
			try {
				//Step: Release database connection
				PoolBrokerService.releaseConnection (con);
			} catch (Exception exc) {
				GTPException.log ("Error in closing resource", exc);
			}
		}
	}

	/**
	 * Opens an existing report for plan schedule
	 * @param data Turbine Rundata
	 * @return HTML description of the report to be rendered on the Client
	 */
	public ConcreteElement openReportForSchedule (RunData data) {
		// Builds the schedule form for an existing job, or for a new one when featureid is "-1".
		// It first requires a large-parameter row of the user's company whose key_3 equals the job
		// id, then reads the job's report, timing and delivery settings together with the list of
		// executable reports, and renders them through the schedule stylesheet.
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		try {
			StringBuilder statementString = new StringBuilder ();
			StringBuilder xmlString = new StringBuilder ();
			GTPUser user = (GTPUser) data.getUser ();
			String language = user.getLanguage ();

			// Retrieve context variable
			String job_id = data.getParameters().getString ("featureid");
			String reportId = "";
			String name = "";
			String description = "";
			String week_day = "";
			String day_of_month = "";
			String hour = "";
			String minute = "";
			String selector = "";
			String frequency = "";
			String alertlanguage = "";
			String email = "";
			String viewer = "";

			// The adapter supplies integerToCharacters, used in the job query to compare the
			// numeric job_id with the text key_3.
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter ();

			//Step: Retrieve a database connection
			con = PoolBrokerService.getConnection();

			//Check for the legitimacy to edit a scheduled report
			StringBuilder query = new StringBuilder ();
			int companyId = user.getCompanyId();
			// The ownership probe splices the escaped job id and the company id into the SQL text
			// as quoted literals.
			query.append("Select parameter.key_3");
			query.append (" from ").append("GTP_LARGE_PARAM_KEY").append(" parameter");
					query.append (" where parameter.key_3 = ")
						.append ("'").append(ConvertTools.prepareStringForQuery (job_id)).append("'");
					query.append (" and parameter.company_id = ").append("'").append(companyId).append("'");

					//Create the statement
					stmt = con.createStatement ();
					//Execute the query and retrieve the data
					rset = stmt.executeQuery(query.toString());

					// No matching row returns the ERROR_MSG_HEADER page at once; the finally block
					// still releases the connection.
					if (!rset.next())
					{
						return new GTPException(data, "Edit Report Schedule").toECS (language, "ERROR_MSG_HEADER");
					}
					else
					{
						rset.close ();
						stmt.close();
					}

					// Build the query differently if it is the create or the edit
					if (!"-1".equals(job_id)) {
						// Build the query
						statementString.append (
								"select report.report_id, report.name, report.description").append (
								",").append (
								" job.job_id, job.week_day, job.day_of_month, job.hour, job.minute,"
								).append (
								" parameter.key_4, parameter.key_6, data.data_1,").append(
								" parameter.key_5").append (
										" from ").append("GTP_REPORT").append(" report, ").append(
														"GTP_LARGE_PARAM_KEY").append(
														" parameter, ").append(
																"GTP_LARGE_PARAM_DATA").append(" data, ").append(
																		"GTP_SCHEDULED_JOB").append(" job ").append(
																		" where ").append(
																				" report.company_id = ").append(
																				user.getCompanyId()).append(
																				" and report.report_id = parameter.key_1 ").append(
																				" and ").append(dbAdapter.integerToCharacters("job.job_id")).append(
																				" =  parameter.key_3").append(
																						" and parameter.key_3='").append(
																						ConvertTools.prepareStringForQuery (job_id)).append("'").append(
																								" and parameter.param_id = data.param_id ").append(
																								" union ");


					}

					// This part lists every executable report of the company with -1 in column 4.
					// For an existing job it is the second arm of a union whose first arm returns
					// that job's row, with the job id in column 4, its schedule in columns 5 to 8,
					// and key_4, key_6, data_1 and key_5 in columns 9 to 12.
					statementString.append (
							" select report.report_id, report.name, report.description").append(", -1, -1, -1, -1, -1, NULL, NULL, NULL, NULL").append(
							" from ").append("GTP_REPORT").append(" report ").append(
									" where ").append(
									" report.company_id = ").append(
									user.getCompanyId()).append(" and report.executable_flag = '").append("Y").append("' ");

					// Sort elements
					statementString.append (" order by 4 desc");


					// Execute the query
					stmt = con.createStatement ();
					rset = stmt.executeQuery(statementString.toString ());
					StringBuilder availReportBuilder = new StringBuilder ();
					while (rset.next())
					{
						// Column 4 tells the two kinds of rows apart: "-1" marks a plain report
						// listing, any other value the job row.
						selector = rset.getString (4);
						// Each field keeps its previous value on "-1" rows and takes the column on
						// the job row. With rows (R1, Daily, 57, ...) and (R2, Weekly, -1, ...)
						// the form shows R1 and Daily as the scheduled report while R2 only
						// appears in the list. Columns 9 to 12 become frequency, alert language,
						// email and viewer, the values saveScheduleReport writes to KEY_4, KEY_6,
						// DATA_1 and KEY_5.
						reportId = "-1".equals(selector)
							? reportId : rset.getString (1);
						name = "-1".equals(selector)
							? name : rset.getString (2);
						description = "-1".equals(selector)
							? description : rset.getString (3);
						week_day = "-1".equals(selector)
							? week_day : rset.getString (5);
						day_of_month = "-1".equals(selector)
							? day_of_month : rset.getString (6);
						hour = "-1".equals(selector)
							? hour : rset.getString (7);
						minute = "-1".equals(selector)
							? minute : rset.getString (8);
						frequency = "-1".equals(selector)
							? frequency : rset.getString (9);
						alertlanguage = "-1".equals(selector)
							? alertlanguage : rset.getString (10);
						email = "-1".equals(selector)
							? email : rset.getString (11);
						viewer = "-1".equals(selector)
							? viewer : rset.getString (12);

						// Only "-1" rows feed the available-report list, HTML-encoded into
						// attributes.
						if ("-1".equals(selector))
							availReportBuilder.append (
									"<avail_report name='").append (
											SecurityUtils.encodeHTML (rset.getString (2))).append (
													"' report_id='").append (
															SecurityUtils.encodeHTML (rset.getString (1))).append (
																	"'/>");
					}
					// Close cursor
					rset.close ();
					// Nulled after closing so the finally block does not close it again.
					stmt.close ();
					stmt = null;

					// Retrieve hours configuration
					Map<String, String> hoursConfig = getHoursConfiguration (user);
					String hours = hoursConfig.get("hoursconfig")!=null ? hoursConfig.get("hoursconfig").toString():null;
					// A new schedule has no stored hour, so it falls back to the configured
					// default hour, or an empty string when none is configured.
					if (StringUtils.isEmpty(hour))
						hour = hoursConfig.get("defaulthour")!=null ? hoursConfig.get("defaulthour").toString():"";

					// Build the XML
					xmlString.append (
							"<schedule_report>").append (
									"<report_id>").append (
											reportId).append (
													"</report_id>").append (
															"<report_name>").append (
																	SecurityUtils.encodeHTML (name)).append (
																			"</report_name>").append(
																					availReportBuilder.toString ()).append (
																							"<description>").append (
																									SecurityUtils.encodeHTML (description)).append (
																											"</description>").append (
																													"<viewer>").append (
																															SecurityUtils.encodeHTML (viewer)).append (
																															"</viewer>").append (
																																	"<frequency>").append (
																																			SecurityUtils.encodeHTML (frequency)).append (
																																					"</frequency>").append (
																																							"<job_id>").append (
																																									SecurityUtils.encodeHTML (job_id)).append (
																																											"</job_id>").append (
																																													"<week_of_day>").append (
																																															SecurityUtils.encodeHTML (week_day)).append (
																																																	"</week_of_day>").append (
																																																			"<day_of_month>").append (
																																																					SecurityUtils.encodeHTML (day_of_month)).append (
																																																							"</day_of_month>").append (
																																																									"<hour>").append (
																																																											SecurityUtils.encodeHTML (hour)).append (
																																																													"</hour>").append (
																																																															"<minute>").append (
																																																																	SecurityUtils.encodeHTML (minute)).append (
																																																																	"</minute>").append (
																																																																			"<alertlanguage>").append (
																																																																					SecurityUtils.encodeHTML (alertlanguage)).append (
																																																																							"</alertlanguage>").append (
																																																																									"<email>").append (
																																																																											SecurityUtils.encodeHTML (email)).append (
																																																																											"</email>");
					// In this form the weekday goes out as week_of_day, the tag saveScheduleReport
					// reads, and hour and minute come from the stored job; the configured hours
					// list is appended as a ready XML fragment.
					if(hours!=null)
						xmlString.append(hours);

					//
					// Loop over the weekdays
					//
					int index = 1;
					// Same weekday index rule as the new-schedule form: (position + offset - 1)
					// mod 7.
					List days = GTPCalendar.getShortWeekdays (language);
					int offset = GTPCalendar.getFirstWeekDay (language);

					Iterator ite = days.iterator();
					while (ite.hasNext ())
					{
						xmlString.append (
								"<avail_day>").append (
										"<short_name>").append (ite.next ()).append ("</short_name>").append (
												"<index>").append (((index+(offset-1))%7)).append ("</index>").append (
														"</avail_day>");
						index++;
					}
					xmlString.append (
							"</schedule_report>");



					// XSLT Transformation
					String content;
					// Transformation errors are wrapped as GTPException with the run data and
					// rendered by the handler below with the product-file key.
					try {
						Hashtable dic = new Hashtable ();
						dic.put("nextscreen", data.getScreen ());
						dic.put("rundata", data);
						dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
						dic.put("token",SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
						CryptoUtility.populateTransactionCryptoParams (data, dic);
						
						content =
							((XSLTService)TurbineServices.getInstance().getService ("XSLTService")).transform(new javax.xml.transform.stream.StreamSource (														
									new StringReader (xmlString.toString ())),
																		
									PortalResources.getResource (
											XSL_SCHEDULEREPORT_URL),
											dic);
	
					}catch (Exception e) {
						throw new GTPException(data, null, e);
					}

					return new ElementContainer (
							new ClearElement (
									content));

		}catch (GTPException gtpException) {
			return gtpException.toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}catch(Exception e)
		{
			// Non-GTP exceptions, SQL errors included, are reduced to their text.
			return new GTPException(e.toString()).toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}finally {
			// Closes whatever statement is still open and releases the connection; close errors
			// are only logged.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					LOG.error(e.toString());
				}
			}
			try {
				//Release database connection
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				LOG.error(e.toString());
			}
		}
	}

	/**
	 * Opens an existing Template report for update
	 * @param data Turbine Rundata
	 * @return HTML description of the report to be rendered on the Client
	 */
	public ConcreteElement openTemplateReport (RunData data) {
		// Opens a saved template in the create-report form in template mode: operation
		// SAVE_TEMPLATE and the template id as reportId. saveReport takes its template branch when
		// the posted operation is SAVE_TEMPLATE or the option is BANK_TEMPLATE.
		GTPUser user = (GTPUser)data.getUser ();
		String language = user.getLanguage ();
		try {
			// Create the template report
			String templateId = data.getParameters().getString ("templateid");
			// The two flags come from the request's option, while the option parameter below is
			// chosen from the user's role.
			boolean isTemplate = data.getParameters().getString ("option").equals ("TEMPLATE");
			boolean isBankTemplate = data.getParameters().getString ("option").equals ("BANK_TEMPLATE");
			TemplateReport template = new TemplateReport ();
			template.retrieve (templateId);

			Map parameters = new HashMap ();
			parameters.put("languages", getLanguages());
			parameters.put("rundata", data);
			parameters.put("nextscreen", data.getScreen ());
			parameters.put ("operation", "SAVE_TEMPLATE");
			parameters.put ("reportId", templateId);
			parameters.put ("isTemplate", Boolean.toString (isTemplate));
			parameters.put ("isBankTemplate", Boolean.toString (isBankTemplate));
			// Bank users get option BANK_TEMPLATE and others TEMPLATE; saveReport stores template
			// type "01" for BANK_TEMPLATE and "03" otherwise.
			if (GTPSecurity.isBank(user))
				parameters.put ("option", "BANK_TEMPLATE");
			else
				parameters.put ("option", "TEMPLATE");

			parameters.put("token",SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));

			// The template keeps its name and description here, whereas openExistingTemplateReport
			// clears them.
			String content =
				((XSLTService)TurbineServices.getInstance().getService ("XSLTService")).transform(new javax.xml.transform.stream.StreamSource (
						new StringReader (
								template.toXML (language, sourceProductMapping (data)))),
								PortalResources.getResource (
										XSL_CREATEREPORT_URL),
										parameters);


			return new ElementContainer (
					new ClearElement (
							content));

        } catch (Exception e) {
			return new GTPException(e.toString()).toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
	}


	/**
	 * Execute a report for the preview
	 * @param data Turbine Rundata
	 * @return HTML description of the report to be rendered on the Client
	 */
	public ElementContainer previewReport (RunData data) {
		// Runs a report or template for preview, returning ListDef output or REPORT_NO_ACCESS. It
		// loads the user's company first, then reads the record by its first key field so a
		// missing id gives false, and checks the record's company before executing.
		GTPUser user = ((GTPRunData) data).getGtpUser();
		try {
			GTPCompany company = null;
			try {
				// Retrieve the company information
				company = Utils.retrieveCompanyData(new Integer (user.getCompanyId() ).intValue ());
				company = GTPSecurity.getCompany(company.getAbbv_name()
				,company.getType());
			} catch (TurbineException e){
				throw new GTPException(null, "Report Designer, preview, error building the rundata.", e);
			}
			// End retrieve the company information

			// Retrieve the report identifiers
			String reportId = data.getParameters().getString ("reportid");
			String templateId = data.getParameters().getString ("templateid");
			ListDef list = null;

			// Retrieve the Report
			boolean exists;
			String reportCompanyId;
			// An empty reportid previews the template named by templateid, and the ListDef is told
			// that template id.
			if (null == reportId || 0 == reportId.length ()) {
				TemplateReport report =
					new TemplateReport ();
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet ();
				// The bulk reference pairs the first key field with the id, so a missing record
				// yields exists=false rather than an exception.
				String fieldName = (String) report.getKeys ().get (0);
				bulkreferenceSet.add(new BulkReference(fieldName,templateId));
				exists = report.retrieveFromDB(bulkreferenceSet);
				reportCompanyId = report.getCompany_id().getStringValue();
				// The ListDef is built before the existence and access check; execute only runs
				// once both pass.
				list = new ListDef (
						new StreamInputSource (
								report.getDefinition().getValue()));
				list.setTemplateId(templateId);
			} else {
				com.oblatro.portal.report.common.Report report =
					new com.oblatro.portal.report.common.Report ();
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet ();
				String fieldName = (String) report.getKeys ().get (0);
				bulkreferenceSet.add(new BulkReference(fieldName,reportId));
				exists = report.retrieveFromDB(bulkreferenceSet);
				reportCompanyId = report.getCompany_id().getStringValue();
				list = new ListDef (
						new StreamInputSource (
								report.getDefinition().getValue()));
			}
			// Either a missing record or a refused company check returns REPORT_NO_ACCESS without
			// executing.
			if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(reportCompanyId, user)) {
				return new ElementContainer (
						new ClearElement (Localization.getGTPString(user.getLanguage (), "REPORT_NO_ACCESS")));
			}

			return (ElementContainer)list.execute (data);

        } catch (GTPException gtpException) {
        	// GTPExceptions show the product-file key; other exceptions below use
        	// ERROR_MSG_GLOGAL_LIST.
        	return gtpException.toECS (((GTPUser) data.getUser ()).getLanguage (),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (Exception e) {
        	// Handle unknown/generic error
        	return new GTPException(data, "Preview Report",e).toECS (user.getLanguage(),
					"ERROR_MSG_GLOGAL_LIST");
        }
	}

	/**
	 * Update the document parameters
	 *
	 * @param data TRundata
	 * @return the container of the page
	 */
	public ConcreteElement saveParameters(RunData data) {

		// Saves the document parameter posted in transactiondata inside one pooled transaction:
		// ParameterHandler turns the XML into parameter records with the save-parameter
		// stylesheet, and the first record is saved under the user's company. Success returns the
		// OK sentence, any failure a rollback and the KO message.
		GTPUser user = (GTPUser) data.getUser ();
		String xmlString = data.getParameters().getString ("transactiondata");
		String language = user.getLanguage ();
		Object args[] = {Localization.getGTPString(language, "FEATURES_DOCUMENT_PARAMETERS"),
				Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")};
		try {

			//Begin the transaction
			PoolBrokerService.beginTransaction();

			ParameterHandler parameterHandler = new ParameterHandler();
			parameterHandler.processParameter(xmlString, language,
					com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_SAVE_PARAMETER_REPORT_URL);
			ParameterDataSet parameters = parameterHandler.getParameterDataSet();
			Iterator iter = parameters.iterator();
			ParameterData element = null;
			// Only the first record of the set is saved and any further records are ignored; an
			// empty set saves nothing but still commits and reports OK.
			if (iter.hasNext()){
				element = (ParameterData)iter.next();
				// The company id is forced to the user's company whatever the posted XML held.
				element.getKeys().setCompany_id(user.getCompanyId());
				element.save(data);
			}

			//Commit the transaction
			PoolBrokerService.commitTransaction();
		} catch (Exception e) {
			try{
				// Rollback failures are wrapped but not rethrown, so the KO message below still
				// carries the original error.
				PoolBrokerService.rollbackTransaction();
			}catch (Exception ee) {
			new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Save Document Parameter"+e.getMessage(),e).toECS (language, "FEATURES_ACTION_KO", args);
		}

		return new ElementContainer (
				new ClearElement (
		   				MessageFormat.format (Localization.
		   						getGTPString(language, "FEATURES_ACTION_OK"), args)));
	}

	/**
	 * Save a template report/report
	 *  @param data Turbine Rundata
	 * @return HTML description of the data to be rendered on the Client
	 */
	public ConcreteElement saveReport (RunData data) {
		// Saves the report or template posted in transactiondata. ReportHandler extracts id, name,
		// description, flags, product, type and definition; a guard rejects changed Audit columns;
		// two field tags in the definition get decoding scripts; the record is saved after a
		// duplicate-name check and its P310 entity rows are replaced. The reply is the OK or KO
		// sentence plus a sentence saying whether the report is executable.
		GTPUser user = (GTPUser) data.getUser ();
		String language = user.getLanguage ();
		ElementContainer root = new ElementContainer ();

		Object args[] = {
				Localization.getGTPString(language, "FEATURES_REPORT"),
				Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
		// Declared outside the try because the success message after it depends on the saved
		// executable flag.
		String executableFlag;
		try {
	
				String xmlString = data.getParameters().getString ("transactiondata");
	
				// Handle the report to recuperate its properties
				ReportHandler handler = null;
	
				handler = new ReportHandler();
				// processReport parses the posted XML with the run data; the getters below read
				// what it extracted.
				handler.processReport (xmlString, data);
	
				// Build/Create or Update the report
				Document doc = XMLUtils.parse(xmlString);
				String singleProduct = Utils.extractXmlTagValue(xmlString,"single_product");
				List<String> columnList = Utils.extractListofXmlTagValueFromXPath(doc, "//columns/column/column/text()");
				// When the single product is Audit and any posted column is in
				// Utils.excludeUserColumnForAudit(), the save is refused with a GTPException,
				// which ends in the KO sentence.
				if(singleProduct.equals("Audit") && CollectionUtils.containsAny(Utils.excludeUserColumnForAudit(), columnList)){
					LOG.error("column name was modified");
					throw new GTPException("column name was modified");
				}
				String reportId = handler.getReportId();
				String reportName = handler.getReportName();
				String reportDescription = handler.getDescription();
				executableFlag = handler.getExecutableFlag();
				String productCode = handler.getProductCode();
				String content = handler.getContent();
				// Definition edits are made on this copy; the original content is only used to
				// test whether the tags occur.
				StringBuilder contentBuffer = new StringBuilder (handler.getContent());
				// The cheque_type and product_type field tags are matched literally, including the
				// quotes and the abbreviation='N' attribute.
				String cheque_type = "'ObjectDataString@cheque_type' abbreviation='N'>";
				String product_type = "'ObjectDataString@product_type' abbreviation='N'>";
				// The product_type tag gets a script appended after it that decodes its value
				// through Localization.getDecode with the key "N117", so the stored definition
				// carries the tag followed by that script element.
				if(StringUtils.containsIgnoreCase(content,product_type)){
					String productTypeReplacement = "'ObjectDataString@product_type' abbreviation='N'><script> \n\t \t value = " +
							"com.oblatro.portal.common.localization.Localization.getDecode(language, \"N117\",value);\n " +
								"\t\t  value;\n</script>";
					// lastIndexOf runs on the buffer, so only the final occurrence is rewritten;
					// earlier ones keep their plain form.
					int prodPosition = contentBuffer.lastIndexOf(product_type);
					contentBuffer.replace(prodPosition, prodPosition + product_type.length(),
					     productTypeReplacement);
				}
				if(StringUtils.containsIgnoreCase(content,cheque_type)){
					String chequeTypeReplacement = "'ObjectDataString@cheque_type' abbreviation='N'><script> \n\t value = " +
							"com.oblatro.portal.common.localization.Localization.getDecode(language, \"N115\",value);\n "+
								"\t value;\n</script>";
					// Searched after the product_type edit, so the position reflects the already
					// lengthened buffer; cheque_type values are decoded with the key "N115".
					int chqPosition = contentBuffer.lastIndexOf(cheque_type);
					contentBuffer.replace(chqPosition, chqPosition + cheque_type.length(),
					     chequeTypeReplacement);
				}
				String report_type = handler.getReportType();
				int companyId = user.getCompanyId();
	
	
				// The report branch runs unless the operation is SAVE_TEMPLATE or the option is
				// BANK_TEMPLATE; either one sends the save into the template branch.
				if (!"SAVE_TEMPLATE".
						equals (data.getParameters().getString ("operation")) &&
						!"BANK_TEMPLATE".
						equals (data.getParameters().getString ("option"))) {
	
					// A name already taken within the company, checked with the name, company and
					// report id, returns DUPLICATE_REPORT_NAME and nothing is saved.
					if (com.oblatro.portal.report.common.Report.reportExists (
							reportName, companyId, reportId)) {
						return new ElementContainer (
								new ClearElement (Localization.getGTPString(language, "DUPLICATE_REPORT_NAME")));
					}
	
					com.oblatro.portal.report.common.Report report =
						new com.oblatro.portal.report.common.Report ();
	
					// Every report save writes branch "00001", the user's company and editable
					// flag "Y"; id and executable flag pass through prepareStringForQuery first.
					report.getBrch_code ().setValue ("00001");
					report.getCompany_id ().setValue(new Integer(companyId));
					report.getReport_id ().setValue (ConvertTools.prepareStringForQuery (reportId));
					report.getName ().setValue (reportName);
					report.getDescription ().setValue (reportDescription);
					report.getExecutable_flag ().setValue (ConvertTools.prepareStringForQuery (executableFlag));
					report.getEditable_flag ().setValue ("Y");
					report.getDefinition ().setValue (contentBuffer.toString());
					// The stored definition is the rewritten buffer, not the raw handler content.
					report.getReport_type ().setValue (report_type);
	
					// The old entities are deleted once the report is saved
					ParameterKey pKey = new ParameterKey();
					// Key for the P310 entity rows of this id and name; they are deleted after the
					// report is saved and then replaced by the rows in the posted XML.
					pKey.setParm_id("P310");
					pKey.setBrch_code("00001");
					pKey.setCompany_id(user.getCompanyId());
					pKey.addKey("KEY_1", reportId);
					pKey.addKey("KEY_2", reportName);
					report.save ();
					// Old rows are removed before the new ones are saved, so a report whose form
					// posts no entities ends with none.
					ParameterData.delete(pKey);
					Audit.updateContext (data,report,"Y",true);
					// Build the report parameters
					ParameterHandler parameterHandler = new ParameterHandler();
					parameterHandler.processParameter(xmlString, language,
							URLAliasesResourceProvider.STYLESHEET_SAVE_REPORT_ENTITIES_URL);
					// The same posted XML is run through the report-entities stylesheet to produce
					// the new P310 rows.
					ParameterDataSet entites = parameterHandler.getParameterDataSet();
					Iterator iter = entites.iterator();
					while (iter.hasNext()) {
						ParameterData parameterData = (ParameterData)iter.next();
						// Each entity row is stamped with the user's company before saving and
						// then passed to Audit.
						parameterData.getKeys().setCompany_id(user.getCompanyId());
						parameterData.save();
						Audit.updateContext (data,parameterData);
					}
	
				} else {
	
					// Templates are checked against existing template names instead and return
					// DUPLICATE_TEMP_NAME.
					if (TemplateReport.templateExists (
							reportName, companyId, reportId)) {
						return new ElementContainer (
								new ClearElement (Localization.getGTPString(language, "DUPLICATE_TEMP_NAME")));
					}
	
					// Switches the {0} label so the messages name a template.
					args[0] = Localization.getGTPString(language, "FEATURES_REPORT_TEMPLATE");
	
					TemplateReport report = new TemplateReport ();
	
					report.getBrch_code ().setValue ("00001");
					report.getCompany_id ().setValue(new Integer(companyId));
					report.getTemplate_id ().setValue (ConvertTools.prepareStringForQuery (reportId));
					report.getName ().setValue (reportName);
					report.getDescription ().setValue (reportDescription);
					report.getExecutable_flag ().setValue (ConvertTools.prepareStringForQuery (executableFlag));
					report.getEditable_flag ().setValue ("Y");
					report.getDefinition ().setValue (contentBuffer.toString());
					// Type "01" for option BANK_TEMPLATE and "03" for every other template save.
					report.getType ().setValue (("BANK_TEMPLATE".equals (
							data.getParameters().getString ("option"))) ? "01" : "03");
					// Consumer id is always "*", and the product code from the handler is stored
					// only on templates.
					report.getConsumer_id ().setValue ("*");
					report.getProduct_code().setValue(productCode);
					report.getReport_type ().setValue (report_type);
	
	
					// The old entities are deleted once the report is saved
					ParameterKey pKey = new ParameterKey();
					pKey.setParm_id("P310");
					pKey.setBrch_code("00001");
					pKey.setCompany_id(user.getCompanyId());
					pKey.addKey("KEY_1", reportId);
					pKey.addKey("KEY_2", reportName);
					// Send the query
					report.save ();
					// Same delete-then-save replacement of P310 rows as in the report branch.
					ParameterData.delete(pKey);
					Audit.updateContext (data,report,"Y",true);
					// Build the report parameters
					ParameterHandler parameterHandler = new ParameterHandler();
					parameterHandler.processParameter(xmlString, language,
							URLAliasesResourceProvider.STYLESHEET_SAVE_REPORT_ENTITIES_URL);
					ParameterDataSet entites = parameterHandler.getParameterDataSet();
					Iterator iter = entites.iterator();
					while (iter.hasNext()) {
						ParameterData parameterData = (ParameterData)iter.next();
						// In this branch the entity rows are saved with whatever company id the
						// posted XML produced.
						parameterData.save();
						Audit.updateContext (data,parameterData);
					}
			   }
	
	
			} catch (Exception e) {
				// Any failure is logged with its stack trace and answered with the KO sentence.
				LOG.error("Save report failed", e);
				root.addElement (MessageFormat.format (Localization.
						getGTPString(language, "FEATURES_ACTION_KO"), args));
				return new ElementContainer (
						new ClearElement (root.toString ()));
			}

			// In case of success
			root.addElement (MessageFormat.format (Localization.
				getGTPString(language, "FEATURES_ACTION_OK"), args));

			// After two breaks, REPORT_EXECUTABLE_MESSAGE_OK follows when the saved flag is "Y",
			// REPORT_EXECUTABLE_MESSAGE_KO for any other value.
			if ("Y".equals (executableFlag))
				root.addElement (new BR ()).addElement (new BR ()).addElement (
					Localization.getGTPString(language, "REPORT_EXECUTABLE_MESSAGE_OK"));
			else
				root.addElement (new BR ()).addElement (new BR ()).addElement (
					Localization.getGTPString(language, "REPORT_EXECUTABLE_MESSAGE_KO"));

			return new ElementContainer (
					new ClearElement (root.toString ()));

	}

	/**
	 * Save a schedule report (creation / update)
	 *  @param data Turbine Rundata
	 * @return HTML description of the data to be rendered on the Client
	 */
	public ConcreteElement saveScheduleReport (RunData data) {
		// Creates or replaces a report schedule from the posted transactiondata. After reading the
		// fields it checks that the company owns the job (when editing) and the report, enforces
		// the owner's limit on scheduled reports, then in one transaction removes any old job and
		// its P202 row, adds the new scheduler job and saves a P202 row linking job, report and
		// delivery settings.
		GTPUser user = (GTPUser) data.getUser ();
		String language = user.getLanguage ();
		int companyId = user.getCompanyId();

		String reportId = null;
		String reportName = null;
		String jobId = null;
		String frequency = null;
		// -1 marks the weekday and day-of-month fields the chosen frequency does not use; both
		// become GTPJobEntry arguments.
		String week_of_day = "-1";
		String day_of_month = "-1";
		String viewer = null;
		String output = null;
		String alertlanguage = null;
		String email = null;
		String hour = "0";
		String minute = "0";
		ElementContainer root = new ElementContainer ();

		Object args[] = {
				Localization.getGTPString(language, "FEATURES_SCHEDULE"),
				Localization.getGTPString(language, "FEATURES_ACTION_SAVE")};
		try {

			String xmlString = data.getParameters().getString ("transactiondata");

			// Each value is read from its own tag in the posted XML.
			reportId = Utils.extractXmlTagValue(xmlString, "report_id");
			reportName  = Utils.extractXmlTagValue(xmlString, "report_name");
			jobId  = Utils.extractXmlTagValue(xmlString, "job_id");
			frequency =Utils.extractXmlTagValue(xmlString, "frequency");
			// Frequency "1" reads week_of_day and "2" reads day_of_month; any other frequency
			// leaves both at -1.
			if ("1".equals(frequency))
			{
				week_of_day = Utils.extractXmlTagValue(xmlString, "week_of_day");
			}
			else if ("2".equals(frequency))
			{
				day_of_month = Utils.extractXmlTagValue(xmlString, "day_of_month");
			}
			// An empty hour falls back to the configured default hour, or "0" when none is set; an
			// empty minute becomes "0".
			hour = Utils.extractXmlTagValue(xmlString, "hour");
			if(StringUtils.isEmpty(hour)){
				Map<String, String> hoursConfig = getHoursConfiguration (user);
				hour = hoursConfig.get("defaulthour")!=null ? hoursConfig.get("defaulthour").toString():"0";
			}
			minute = Utils.extractXmlTagValue(xmlString, "minute");
			if (StringUtils.isEmpty(minute))
				minute = "0";
			viewer= Utils.extractXmlTagValue(xmlString, "viewer");
			output= Utils.extractXmlTagValue(xmlString, "output");
			alertlanguage=Utils.extractXmlTagValue(xmlString, "alertlanguage");
			email =Utils.extractXmlTagValue(xmlString, "email");

			// Check that
			// - The company owns the report
			// - The company owns the job schedule
			boolean jobExists = true;
			// A new schedule (job id "-1") skips the job ownership check; an existing one must
			// have a P202 row of this company.
			if (!"-1".equals (jobId))
			{
				jobExists = doesJobEntryExist (companyId, jobId);
			}
			if (!jobExists) {
				new GTPException(data, "Company: "+companyId+" does not own Job Entry "+jobId).toECS (language, "ERROR_MSG_HEADER");
				root.addElement (MessageFormat.format (Localization.
						getGTPString(language, "FEATURES_ACTION_KO"), args));
				return new ElementContainer (
						new ClearElement (root.toString ()));
			}
			// The report must exist in GTP_REPORT for this company, whether the schedule is new or
			// edited.
			boolean reportExists = doesReportExist (companyId, reportId, false);
			if (!reportExists) {
				new GTPException(data, "Company "+companyId+" does not own Report "+reportId).toECS (language, "ERROR_MSG_HEADER");
				root.addElement (MessageFormat.format (Localization.
						getGTPString(language, "FEATURES_ACTION_KO"), args));
				return new ElementContainer (
						new ClearElement (root.toString ()));
			}

			// Bank will be checked differently (use parent)

			GTPCompany userComp = GTPSecurity.getCompany(companyId);
			// The owner company supplies the P764 limits and, for non-bank users, the job
			// arguments and time zone.
			GTPCompany ownerComp =
				GTPSecurity.getCompany(userComp.getOwner_id().intValue());

			// First check number of scheduled reports
			ParameterKey pKeys = new ParameterKey ();
			// P764 is looked up for the owner company abbreviation: DATA_1 is the limit compared
			// with the scheduled-report count, DATA_2 the value later stored in KEY_8.
			pKeys.setBrch_code ("00001");
			pKeys.setParm_id ("P764");
			pKeys.setCompany_id (user.getCompanyId ());
			pKeys.addKey("KEY_1",ownerComp.getAbbv_name());

			List paramListData = ParameterData.retrieveBestMatchParameterSet (pKeys);
			ParameterData paramData = null;
			String numberOfRec = null;
			String numberOfRep = null;
			// With no P764 row no limit is checked and KEY_8 stays unset.
			if (paramListData.size() > 0)
			{
				paramData = (ParameterData) paramListData.get(0);
				numberOfRep = paramData.getData("DATA_1");
				numberOfRec = paramData.getData("DATA_2");
				// Check that the owner has still the right to schedule this report
				try {

					// The limit applies unless DATA_1 is "*" or the job already belongs to the
					// company, so editing an existing schedule never counts against it. With
					// DATA_1 "5" and 5 scheduled reports a new one is refused (6 > 5); with 4 it
					// is accepted.
					if (!StringUtils.equals(numberOfRep,"*") &&
							!doesJobEntryExist (companyId, jobId)) {
						if (getScheduledReportsCount(companyId) + 1 > Integer.valueOf(numberOfRep)) {
							new GTPException(data, "Number of Reports exceeded form company "+companyId).toECS (language, "ERROR_MSG_HEADER");
							root.addElement (MessageFormat.format (Localization.
									getGTPString(language, "FEATURES_ACTION_NUM_REP_EXCEEDED_KO"), args));
							return new ElementContainer (
									new ClearElement (root.toString ()));
						}
					}
				}catch(Exception e){
					// Any error in the limit check, such as a non-numeric DATA_1, returns the KO
					// sentence before the transaction starts.
					root.addElement (MessageFormat.format (Localization.
							getGTPString(language, "FEATURES_ACTION_KO"), args));
					LOG.error(e.toString());
					return new ElementContainer (
							new ClearElement (root.toString ()));
				}
			}

			// Start transaction
			PoolBrokerService.beginTransaction();

			// Job arguments are the scheduler name, the owner company abbreviation and the owner's
			// time zone; bank users get their own company's abbreviation and time zone instead.
			String[] gtpJobEntryArgs = {"ReportsScheduler", ownerComp.getAbbv_name(),ownerComp.getTimeZone()};

			if (GTPSecurity.isBank(user)){
				gtpJobEntryArgs[1] = userComp.getAbbv_name();
				gtpJobEntryArgs[2] = userComp.getTimeZone();
			}
			// Job id 0 for a new entry; a non-numeric minute, hour or day makes parseInt throw,
			// which rolls back and returns KO.
			GTPJobEntry je =
				new GTPJobEntry (
					0,
					Integer.parseInt(minute),
					Integer.parseInt(hour),
					Integer.parseInt(week_of_day),
					Integer.parseInt(day_of_month),
					gtpJobEntryArgs);

			//
			// Process the schedule depending on the case
			//
			LargeParameterKey keys = new LargeParameterKey ();
			// Key skeleton shared by the delete of the old row and the save of the new one.
			keys.setParm_id ("P202");
			keys.setBrch_code ("00001");
			keys.setCompany_id (user.getCompanyId ());

			// Remove previous Job Entry if needed
			if (!"-1".equals (jobId))
			{
				// Editing puts the old id on the entry to remove the old job, then deletes its
				// P202 row with KEY_3 equal to the old id and "**" in KEY_1 to KEY_7.
				je.setJobId (Integer.parseInt (jobId));
				TurbineScheduler.removeJob(je);

				// Remove associated data
				keys.put ("KEY_1", "**");
				keys.put ("KEY_2", "**");
				keys.put ("KEY_3", jobId);
				keys.put ("KEY_4", "**");
				keys.put ("KEY_5", "**");
				keys.put ("KEY_6", "**");
				keys.put ("KEY_7", "**");
				LargeParameterData.delete (keys);
			}

			// Add the new schedule
			TurbineScheduler.addJob (je);

			// Save associated data
			keys.put ("KEY_1", reportId);
			// Key layout of the P202 row: KEY_1 report id, KEY_2 report name, KEY_3 the id the
			// entry holds after addJob, KEY_4 frequency, KEY_5 viewer, KEY_6 alert language, KEY_7
			// output. The ownership checks in this class find a job's company through KEY_3.
			keys.put ("KEY_2", reportName);
			keys.put ("KEY_3", Integer.toString (je.getJobId ()));
			keys.put ("KEY_4", frequency);
			keys.put ("KEY_5", viewer);
			keys.put ("KEY_6", alertlanguage);
			keys.put ("KEY_7", output);

			// KEY_8 holds the number of records
			if(numberOfRec != null) {
				// Only put when P764 gave a non-null DATA_2.
				keys.put ("KEY_8", numberOfRec);
			}

			// KEY_9 and KEY_10 always hold the owner company's abbreviation and time zone, also
			// for bank users whose job arguments use their own company; KEY_11 records the saving
			// user.
			keys.put ("KEY_9", ownerComp.getAbbv_name());
			keys.put ("KEY_10", ownerComp.getTimeZone());
			keys.put ("KEY_11", user.getIdAsString());

			LargeParameterData parameter = new LargeParameterData ();
			parameter.setKeys (keys);
			// The email string is stored as a one-element list in DATA_1.
			List<String> adresses = new ArrayList<String>();
			adresses.add(email);
			parameter.setData (adresses, "DATA_1");
			parameter.save ();

			//Commit the transaction
			PoolBrokerService.commitTransaction();
	} catch (Exception e) {
		// On failure the transaction is rolled back, the KO sentence built, the error logged and
		// an audit entry written with "E".
		try{
			PoolBrokerService.rollbackTransaction();
		}catch (Exception ee) {
			new GTPException(data, ee.toString());
		}
		root.addElement (MessageFormat.format (Localization.
				getGTPString(language, "FEATURES_ACTION_KO"), args));

		LOG.error(e.toString());
		Audit.audit(data,"E");

		return new ElementContainer (
				new ClearElement (root.toString ()));
	}

	// In case of success
	root.addElement (MessageFormat.format (Localization.
			getGTPString(language, "FEATURES_ACTION_OK"), args));
	return new ElementContainer (
		new ClearElement (root.toString ()));
	}

	/**
	 * Check the existence of the job in the job table
	 * @param companyId  the company Id
	 * @param jobId the jobId to check
	 * @return  boolean: true if the job already exists with the given jobId for that companyID
	 */
	private boolean doesJobEntryExist (int companyId,
			String jobId) throws GTPException {
		// Tells whether the company owns the scheduled job: counts P202 large-parameter rows of
		// the company whose key_3 equals the job id and returns true when the count is above zero.
		// Any failure becomes a GTPException carrying only the original message text.
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		try {

			// Check for the existence
			int count = 0;

			StringBuilder query = new StringBuilder ();
			query.append("Select count(parameter.key_3)");
			query.append (" from ").append("GTP_LARGE_PARAM_KEY").append(" parameter");
			query.append (" where parameter.key_3 = ")
				.append ("'").append(ConvertTools.prepareStringForQuery (jobId)).append("'");
			query.append (" and parameter.company_id = ").append("'").append(companyId).append("'");
			// Company id and parameter id are compared as quoted literals.
			query.append (" and parameter.parm_id = ").append("'").append("P202").append("'");

			//Step: Retrieve a database connection
			con = PoolBrokerService.getConnection();

			//Create the statement
			stmt = con.createStatement ();
			//Execute the query and retrieve the data
			rset = stmt.executeQuery(query.toString());

			// A count query without grouping returns one row; the guard leaves count at 0 if none
			// arrives.
			if (rset.next())
			{
				count = rset.getInt(1);
			}

			// Close cursor
			rset.close ();
			return count > 0;

		} catch (Exception e) {
			throw new GTPException(e.toString());
		}
		finally {
			// Step: Release resources
			if (stmt != null) {
     			try {
     				stmt.close();
     			} catch (Exception exc) {
     				GTPException.log ("Error in closing resource", exc);
     			}
 			}
			try {
				//Step: Release database connection
				PoolBrokerService.releaseConnection (con);
			} catch (Exception exc) {
				GTPException.log ("Error in closing resource", exc);
			}
		}
	}

	/**
	 * Check the existence of the report in the report table
	 * @param companyId  the company Id
	 * @param reportId the reportId to check
	 * @param isTemplate a boolean that indicates if it is a template or a report
	 * @return  boolean: true if the report exists with the given reportId for that companyID
	 */
	private boolean doesReportExist (int companyId,
			String reportId, boolean isTemplate) throws GTPException {
		// Tells whether the company has a report, or a template when isTemplate, with the given id
		// by counting matching rows; the only caller in this class passes false.
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		try {

			// Check for the existence
			int count = 0;
			// isTemplate picks both the table and the id column: TEMPLATE_ID in
			// GTP_TEMPLATE_REPORT, REPORT_ID in GTP_REPORT.
			String tableName = isTemplate ? "GTP_TEMPLATE_REPORT" : "GTP_REPORT";
			StringBuilder statementString = new StringBuilder ();
			statementString.append ("select count(NAME) from ").append(tableName).append(" where ");
			statementString.append (" COMPANY_ID = ").append (companyId);

			if (isTemplate){
				statementString.append (" and TEMPLATE_ID = ").append ("'").append(ConvertTools.prepareStringForQuery (reportId)).append ("'");
			}else{
				statementString.append (" and REPORT_ID = ").append ("'").append(ConvertTools.prepareStringForQuery (reportId)).append ("'");
			}
			//Step: Retrieve a database connection
			con = PoolBrokerService.getConnection();

			//Create the statement
			stmt = con.createStatement ();
			//Execute the query and retrieve the data
			rset = stmt.executeQuery(statementString.toString());

			if (rset.next())
			{
				count = rset.getInt(1);
			}

			// Close cursor
			rset.close ();
			stmt.close ();
			stmt = null;
			// Statement nulled just above so finally skips it; a count above zero means the
			// company has the record.
			return count > 0;

		} catch (Exception e) {
			throw new GTPException(e.toString());
		}
		finally {
			// Step: Release resources
			if (stmt != null) {
     			try {
     				stmt.close();
     			} catch (Exception exc) {
     				GTPException.log ("Error in closing resource", exc);
     			}
 			}
			try {
				//Step: Release database connection
				PoolBrokerService.releaseConnection (con);
			} catch (Exception exc) {
				GTPException.log ("Error in closing resource", exc);
			}
		}
	}

	/**
	 * Retrieve the available products as a DOM Document
	 * @return the document
	 */
	private Document getAvailableProducts () throws IOException, SAXException, ParserConfigurationException {

		// Collects the product names from ProductFactory into a products element with one product
		// child each and parses it into a DOM, which createReportFromScratch passes to the
		// stylesheet as availableProducts. Names are appended as raw text, so a name with an XML
		// special character makes parse throw SAXException, which the caller's generic handler
		// turns into an error page.
		StringBuilder builder = new StringBuilder ();
		builder.append ("<products>");
		for (Enumeration productsEnumeration = ProductFactory.getAvailableProducts(); productsEnumeration.hasMoreElements (); ) {
			String product = (String) productsEnumeration.nextElement ();
			builder.append ("<product>").append (product).append ("</product>");
		}
		builder.append ("</products>");

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		return db.parse(new InputSource(new StringReader(builder.toString ())));
	}

	/**
	* Retrieve the application languages as a DOM Document
	* @return the document
	*/
	private Document getLanguages()
		throws IOException, SAXException, ParserConfigurationException
	{
		// Reads the languages array from the Turbine configuration and turns it into a DOM; en and
		// fr give <languages><language>en</language><language>fr</language></languages>, and an
		// empty array gives an empty languages element.
		String[] languages = Turbine.getConfiguration().getStringArray ("languages");

		StringBuilder languagesStr = new StringBuilder();
		languagesStr.append ("<languages>");
		for (int counter = 0; counter < languages.length; counter++)
		{
			languagesStr.append ("<language>").append (languages[counter]).append ("</language>");
		}
		languagesStr.append ("</languages>");

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		return db.parse(new InputSource(new StringReader(languagesStr.toString ())));
	}

	/**
	* Retrieve the saved entities for that report
	* @return the entities as XML, or null if there are none
	*/
	private String retrieveEntitesAsXMLFrom (RunData data, String reportId,String reportName) throws GTPException {
		// Builds the entities element for a report from its P310 rows (KEY_1 id, KEY_2 name); each
		// row's KEY_3 becomes an abbv_name with is_valid "Y". Rows E1 and E2 give two entity
		// elements; no rows give null rather than an empty element, so callers pass null to toXML.
		GTPUser user = (GTPUser) data.getUser();
		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append ("<entities>");
		ParameterKey keys = new ParameterKey ();
		keys.setParm_id ("P310");
		keys.setBrch_code ("00001");
		keys.setCompany_id (user.getCompanyId ());
		keys.addKey("KEY_1", reportId);
		keys.addKey("KEY_2", reportName);
		List paramdata = ParameterData.retrieveBestMatchParameterSet (keys);
		Iterator ite = paramdata.iterator();
		while (ite.hasNext())
		{
			ParameterData pDataEntites = (ParameterData) ite.next();
			// Abbreviations are appended as raw text inside abbv_name.
			String  abbvName = pDataEntites.getKeys().getKey("KEY_3");
			xmlResult
			.append ("<entity>")
			.append ("<abbv_name>")
			.append (abbvName)
			.append ("</abbv_name>")
			.append ("<is_valid>")
			.append ("Y")
			.append ("</is_valid>")
			.append ("</entity>");
		}
		xmlResult.append ("</entities>");
		if (paramdata.size() <= 0)
			return null;
		else return xmlResult.toString ();
	}

	/**
	 * Retrieve the source info
	 * @param data Turbine RunData
	 * @return mapping xml with product to source mapping
	 */
	private String sourceProductMapping (RunData data) throws GTPException {
		// Builds mapping_elements from all P767 rows of the user's company keyed by the company
		// abbreviation: each row gives a mapping_element whose product is KEY_2 and, when DATA_1
		// is set, a source whose value and name both equal DATA_1. A row with KEY_2 A and DATA_1
		// S1 gives
		// <mapping_element><product>A</product><source><value>S1</value><name>S1</name></source></mapping_element>;
		// no rows give an empty mapping_elements element.
		StringBuilder mapping = new StringBuilder();
		ParameterKey keys = new ParameterKey ();
		keys.setBrch_code("00001");
		keys.setParm_id("P767");
		keys.setCompany_id(((GTPUser) data.getUser()).getCompanyId());
		keys.addKey("KEY_1", ((GTPUser) data.getUser()).getCompany_abbv_name());
		Iterator<ParameterData> itr = ParameterData.retrieveAllParameterSet(keys).iterator();
		mapping.append("<mapping_elements>");

		while(itr.hasNext()){
			ParameterData paramData = itr.next();
			mapping.append("<mapping_element>");
			mapping.append("<product>");
			mapping.append(paramData.getKeys().getKey("KEY_2"));
			mapping.append("</product>");
			if(paramData.getData().get("DATA_1")!= null){
				mapping.append("<source>");
				mapping.append("<value>");
				mapping.append(paramData.getData().get("DATA_1"));
				mapping.append("</value>");
				mapping.append("<name>");
				mapping.append(paramData.getData().get("DATA_1"));
				mapping.append("</name>");
				mapping.append("</source>");
			}
			mapping.append("</mapping_element>");
		}
		mapping.append("</mapping_elements>");
		return mapping.toString();
	}

	/**
	 * Retrieve hours configuration from document parameters
	 * @param user the user
	 * @return the hours configuration and the default hour, empty if not configured
	 */
	protected Map<String, String> getHoursConfiguration(GTPUser user) throws CompanyNotFoundException, GTPException{

		// Reads the owner company's P764 row, as best match for the user's company and the owner
		// abbreviation, and returns hoursconfig as an hours XML fragment and defaulthour as
		// DATA_4. DATA_3 lists hours separated by colons, so "8:12:18" gives
		// <hours><hour>8</hour><hour>12</hour><hour>18</hour></hours>. With no row the map is
		// empty and callers see null for both keys.
		GTPCompany userComp = GTPSecurity.getCompany(user.getCompanyId());
		GTPCompany ownerComp = GTPSecurity.getCompany(userComp.getOwner_id().intValue());

		ParameterKey keys = new ParameterKey ();
		keys.setBrch_code ("00001");
		keys.setParm_id ("P764");
		keys.setCompany_id (user.getCompanyId ());
		keys.addKey("KEY_1",ownerComp.getAbbv_name());

		List hoursList = ParameterData.retrieveBestMatchParameterSet (keys);
		StringBuilder hours = null;
		ParameterData paramData = null;
		String defaultHour = null;
		Map<String,String> hoursMap = new HashMap<String, String>();

		if (hoursList.size() >0){
			hours = new StringBuilder();
			hours.append ("<hours>");
			// Only the first matching row is used.
			paramData = (ParameterData) hoursList.get(0);
			String hoursData = paramData.getData("DATA_3");
			defaultHour = paramData.getData("DATA_4");
			StringTokenizer hoursTokenizer = new StringTokenizer(hoursData, ":");

			while(hoursTokenizer.hasMoreTokens()){
				hours.append("<hour>");
				hours.append(hoursTokenizer.nextToken());
				hours.append ("</hour>");
			}
			hours.append ("</hours>");
			hoursMap.put("hoursconfig", hours.toString());
			// HashMap accepts a null default hour when DATA_4 is unset; every caller checks
			// get("defaulthour") for null.
			hoursMap.put("defaulthour", defaultHour);
			return hoursMap;
		}
		return hoursMap;
	}
	
	/**
	 * @param companyId the company id
	 * @return count of scheduled reports
	 */
	protected int getScheduledReportsCount(int companyId) throws SQLException,Exception{
		// Counts the company's P202 rows whose KEY_1 names a report in GTP_REPORT and whose KEY_3
		// matches a job in GTP_SCHEDULED_JOB, the numeric job_id being converted with TO_CHAR.
		// saveScheduleReport compares the count plus one with the owner's limit.
		int numOfReports = 0;
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rSet = null;
		try {
			conn = PoolBrokerService.getConnection();
			psmt = conn.prepareStatement("SELECT count(*) as no_of_sche_reports"
					+ " FROM GTP_LARGE_PARAM_KEY lkey,"
					+ " GTP_REPORT report,"
					+ " GTP_SCHEDULED_JOB job"
					+ " WHERE lkey.company_id  = ?"
					+" AND lkey.parm_id =?"
					+" AND report.report_id = lkey.key_1"
					+" AND TO_CHAR(job.job_id)=lkey.key_3");
			// The company id is bound as a string, matching the quoted comparison used by
			// doesJobEntryExist.
			psmt.setString(1, String.valueOf(companyId));
			psmt.setString(2, "P202");
			rSet = psmt.executeQuery();
			
			// count(*) returns one row; a missing row still yields 0.
			if(!rSet.next()){
				numOfReports =0;
			}
			else{
				// The count is read as a string and converted with Integer.valueOf.
				numOfReports = Integer.valueOf(rSet.getString("no_of_sche_reports"));
			}
		
		}catch(SQLException se){
			throw se;	
		}catch(Exception e){
			throw e;
		}finally {
			// The statement is closed and the connection released whatever happens; exceptions
			// from the query propagate to the caller unchanged.
			if(psmt!=null)
				try {
					psmt.close();
				} catch (SQLException se) {
					LOG.error("Error occured",se);
				}
			PoolBrokerService.releaseConnection(conn);
		}
		return numOfReports;
	}

}
