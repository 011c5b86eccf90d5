/*
 * Runs the scheduled alerts attached to one scheduler job. process loads every alert parameter
 * whose KEY_3 matches the job id, fetches each alert's report definition from the GTP_REPORT
 * table, renders it into memory and hands the bytes to an output bundle. For each alert it builds
 * a run data object with no live request, carrying either the job creator or a synthetic user of
 * the alert's company plus the company ACL, so the report runs under that identity. A missing
 * report deletes its alert, unregisters the job and stops the run, while a render that yields no
 * bytes only skips that alert. retrieveReport reads the definition either through the database
 * adapter's CLOB reader or through the JDBC Clob stream, and requires exactly one row per report
 * id.
 */
package com.oblatro.portal.common.scheduledjobs.managers;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.StreamInputSource;
import com.oblatro.portal.report.common.ReportNotFoundException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.services.schedule.JobEntry;
import org.apache.turbine.services.schedule.TurbineScheduler;
import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportsAlertManager
{
	
	private static final Logger LOG = LoggerFactory.getLogger(ReportsAlertManager.class);

    /**
     * Call the different classes to process the xml form definition.
     *
     * @param  job_id           int
     * @throws ReportNotFoundException
     * @throws GTPException
     */
    public static void process(int job_id) throws ReportNotFoundException, GTPException
    {
        LargeParameterDataSet alerts = getAllAlerts(job_id);
        if (alerts.size() == 0)
        {
            try
            {
                // The job is looked up and removed from the scheduler, and any failure there is
                // only logged.
                JobEntry je = TurbineScheduler.getJob(job_id);
                TurbineScheduler.removeJob(je);
                LOG.warn("Alert Manager, no alerts defined, remove job: " + job_id);
            }
            catch (Exception e)
            {
                LOG.warn("Alert Manager, no alerts defined, unable to removed job: " + job_id);
            }
        }
        // Alerts are handled one at a time, and an exception from any alert ends the loop, so the
        // job's later alerts are not run in that pass.
        for (Enumeration enu = alerts.elements(); enu.hasMoreElements();)
        {
            LargeParameterData alert = (LargeParameterData)enu.nextElement();

            // Keys read from the alert row: KEY_1 is the report id, KEY_5 the viewer type and file
            // suffix, KEY_6 the synthetic user's language, KEY_7 the output bundle name, KEY_8 the
            // record limit and KEY_11 the job creator.
            String report_id = (String)alert.getKeys().get("KEY_1");
            String viewer = (String)alert.getKeys().get("KEY_5");
            String language = (String)alert.getKeys().get("KEY_6");
            String output = (String)alert.getKeys().get("KEY_7");
            String numOfRec = (String)alert.getKeys().get("KEY_8");
            String userID = (String)alert.getKeys().get("KEY_11");//userid to get rundata
            String company_id = alert.getKeys().getCompany_id();
            String alertKey9 = (String)alert.getKeys().get("KEY_9");

            String xmlString = null;
            String reportName = null;

            try
            {
                String reportData[] = retrieveReport(report_id);
                xmlString = reportData[0];
                reportName = reportData[1];
            }
            catch (ReportNotFoundException rnfe)
            {
                // An alert that points at a missing report is deleted and the whole job is
                // unregistered before the exception is rethrown, so neither this alert nor the
                // job's other alerts run again.
                LargeParameterData.delete(alert.getKeys());
                try
                {
                    JobEntry je = TurbineScheduler.getJob(job_id);
                    TurbineScheduler.removeJob(je);
                    LOG.warn("Alert Manager, remove job: " + job_id);
                }
                catch (Exception e)
                {
                    LOG.warn("Alert Manager, unable to removed job: " + job_id);
                }
                throw rnfe;
            }

            // build a listdef with the xml
            ListDef list = new ListDef(new StreamInputSource(xmlString));

            // The viewer type is used three times: for rendering, as the file extension, and as
            // the bundle's outputFormat entry.
            list.setViewerType(viewer);
    		GTPRunData runData = null;
			try
			{
				// Run data comes from the Turbine service with a null request and response,
				// because the job runs outside any HTTP request; only the servlet config is
				// supplied.
				runData = (GTPRunData)TurbineRunDataFacade.getService().getRunData(null, null, Turbine.getTurbineServletConfig());
    			// company_id must parse as an integer. The company is then reloaded through
    			// GTPSecurity by abbreviated name and type, and that instance supplies the ACL
    			// below.
    			GTPCompany company = Utils.retrieveCompanyData(new Integer(company_id));
    			company = GTPSecurity.getCompany(company.getAbbv_name(),company.getType());
    			// A real user is used only when KEY_11 is non-blank and is neither "*" nor "**";
    			// that user's entities are replaced by all entities of the alert's company.
    			if(StringUtils.isNotBlank(userID)
    					&& !"**".equals(userID)
    					&& !"*".equals(userID))
    			{
    				//mimic rundata for job creator
        			GTPUser userInContext = GTPSecurity.getUser(userID);
        			userInContext.setEntities(Entity.retrieveFromCompany(Integer.toString(company.getIdAsInt())));
        			runData.setUser(userInContext);
    			}
    			else
    			{
        				// Otherwise a user named "default" is built from the company's id, name,
        				// type and base currency, with the default time zone and the alert's
        				// language.
        				GTPUser fakeUser = GTPSecurity.getUserInstance();
    					fakeUser.setName("default");
    					fakeUser.setCompany_abbv_name(company.getAbbv_name());
    					fakeUser.setCompanyId(company.getIdAsInt());
    					fakeUser.setLanguage(language);
    					fakeUser.setCur_code(company.getBase_cur_code());
    					fakeUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
    					fakeUser.setCompanyType(company.getType());
    					//these things will be needed to get the parms, set only these
    					List entites = Entity.retrieveFromCompany(company.getIdAsString());
    					fakeUser.setEntities(entites);
    					runData.setUser(fakeUser);
    			}

                // The company ACL is set as both the company ACL and the user ACL, so rights come
                // from the company, not from the chosen user.
                GTPAccessControlList companyAcl = GTPSecurity.getACL(company);
                runData.setCompanyAcl(companyAcl);
                runData.setUserAcl(companyAcl);
			}
			catch (TurbineException e)
			{
                // Only TurbineException is wrapped here; other exceptions from the lookups
                // propagate unchanged.
                throw new GTPException(null, "Report Alert Manager, process, error building the rundata.", e);
			}
            // With a numeric KEY_8 the report is limited and paginated: for "50", pageSize becomes
            // 51 and page 0 is requested with numberOfRec=50. "*" and "**" leave the list unpaged,
            // and null or any other non-numeric text makes Integer.valueOf throw
            // NumberFormatException.
            if(!StringUtils.equals(numOfRec, "*") && !StringUtils.equals(numOfRec, "**"))
            {
            	list.pageSize = Integer.valueOf(numOfRec).intValue() + 1;
            	runData.getParameters().add("page", "0");
            	runData.getParameters().add("reportschedule", "Y");
            	runData.getParameters().add("numberOfRec", numOfRec);
            	runData.getParameters().add("paginated", "Y");
            }

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The report is rendered fully into memory, and the resulting byte array serves as
            // both the attachment entry and the payload passed to bundle.run.
            list.execute(runData, outputStream);
            byte content[] = outputStream.toByteArray();

            // An alert whose report renders nothing sends no output, and the loop moves on to the
            // next alert.
            if (content == null || content.length == 0)
            {
                LOG.info("Report Alert Manager, Content Empty:" + reportName);
                continue;
            }

            // The viewer becomes the file extension; for example, report "Sales" with viewer "pdf"
            // gives "Sales.pdf".
            reportName += "." + viewer;

            try
            {
                // The bundle named by KEY_7 gets its inputs through environment entries, which
                // must all be set before run. A missing bundle is only logged, while any exception
                // during setup or run is wrapped and ends processing of the job.
                Bundle bundle = Interfaces.getBundle(output);
                if (bundle != null)
                {
                    bundle.getEnvironment().setEntry("__alertParameter", alert);
                    bundle.getEnvironment().setEntry("__interface_data_companyid", new Integer(company_id));
                    bundle.getEnvironment().setEntry("filename", reportName);
                    bundle.getEnvironment().setEntry("message.attachment", content);
                    // the report's extraction (ReportExtractor) runs it again for the job's user, in the schedule's format
                    bundle.getEnvironment().setEntry("rundata", runData);
                    bundle.getEnvironment().setEntry("reportid", report_id);
                    bundle.getEnvironment().setEntry(TechnicalResourceProvider.TIME_IN_MILLI_SEC, String.valueOf(System.currentTimeMillis()));
                    bundle.getEnvironment().setEntry("outputFormat", viewer);
                    bundle.run(content);
                }
                else
                {
                    LOG.warn("No bundle found for: " + output + ", report: " + reportName);
                }
            }
            catch (Exception e)
            {
                throw new GTPException(null, "Report Alert Manager, process, error into output interface : " + output, e);
            }
        }
    }

    /**
     * Retrieve all the configured alerts.
     *
     * @param  job_int          int
     * @return                  LargeParameterDataSet
     * @throws GTPException
     * @throws ReportNotFoundException
     */
    private static LargeParameterDataSet getAllAlerts(int job_int) throws GTPException, ReportNotFoundException
    {
        // Alerts are selected by parameter P202, branch 00001, company "**" and a KEY_3 equal to
        // the job id as text; for example, job 42 matches KEY_3 "42". An empty result raises
        // ReportNotFoundException carrying the job id.
        LargeParameterKey keys = new LargeParameterKey();
        keys.setParm_id("P202");
        keys.setBrch_code("00001");
        keys.setCompany_id("**");
        keys.put("KEY_3", Integer.toString(job_int));

        LargeParameterDataSet parameters = new LargeParameterDataSet(keys);

        if (parameters.size() == 0)
        {
            throw new ReportNotFoundException(Integer.toString(job_int));
        }

        return parameters;
    }

    /**
     * Retrieve report definition from db.
     *
     * @param  reportId         String
     * @return                  String array
     * @throws GTPException
     * @throws ReportNotFoundException
     */
    private static String[] retrieveReport(String reportId) throws GTPException, ReportNotFoundException
    {
        // REPORT_ID is bound as a statement parameter rather than concatenated into the SQL text.
        StringBuilder statementString = new StringBuilder("select REPORT_ID, NAME, DESCRIPTION, DEFINITION, COMPANY_ID from ").append("GTP_REPORT").append(" where ");
        statementString.append(" REPORT_ID = ?");
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try
        {
            // get is as a Clob to retrieve it as a string
            String xmlString = null;
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            // The adapter name decides how the definition column is read further down.
            String databaseAdaptor = dbAdapter.getName();
            // the report definition is always coming from db
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(statementString.toString());
            stmt.setString(1, reportId);

            rset = stmt.executeQuery();
            String reportName = null;
            // No row means the report no longer exists, which process handles by deleting the
            // alert and unregistering the job.
            if (!rset.next())
            {
                throw new ReportNotFoundException(reportId);
            }
            // reportId is overwritten with the value stored in the row.
            reportId = rset.getString(1);
            reportName = rset.getString(2);
            // PostgreSQL keeps the definition in a TEXT column, which the JDBC driver does not read as a Clob
            if ("DBOracle8i".equals(databaseAdaptor) || "DBOracle".equals(databaseAdaptor) || "DBPostgreSQL".equals(databaseAdaptor))
            {
                try
                {
                    xmlString = dbAdapter.retrieveCLOB(rset, "definition");
                }
                catch (IOException ioe)
                {
                    throw new GTPException(null, "Report alert manager - Unable to Retrieve report, Unable to read report " + reportName + "/" + reportId + " definition", ioe);
                }
            }
            else
            {
                Clob clob = rset.getClob("definition");
                StringBuilder text = new StringBuilder();
                // A null Clob leaves xmlString null, and that null is still returned as the
                // definition.
                if (clob != null)
                {
                    Reader instream = clob.getCharacterStream();
                    char[] buffer = new char[100];
                    int length = 0;
                    try
                    {
                        // The stream is copied 100 characters at a time until read returns -1.
                        while ((length = instream.read(buffer)) != -1)
                        {
                            text.append(new String(buffer, 0, length));
                        }
                        instream.close();
                        // The condition rejects only a definition that is exactly one space. For "
                        // " both parts of the inner test hold and the error is thrown, while
                        // "<list/>" (length 7) or an empty text is kept.
                        if (!((text.length() == 1) && (text.length() != 1 || text.charAt(0) == 0x20)))
                        {
                            xmlString = text.toString();
                        }
                        else
                        {
                            throw new GTPException(null, "Report alert manager - Unable to Retrieve report, Unable to read report " + reportName + "/" + reportId + " definition");
                        }
                    }
                    catch (IOException ioe)
                    {
                        throw new GTPException(null, "Report alert manager - Unable to Retrieve report, Unable to read report " + reportName + "/" + reportId + " definition", ioe);
                    }
                }
            }

            // A second row with the same id is rejected, so a returned definition always comes
            // from a single matching report.
            if (rset.next())
            {
                throw new GTPException(null, "Report alert manager - Unable to Retrieve report, report name : " + reportName + "/" + reportId + " is not unique");
            }
            // Index 0 holds the XML definition and index 1 the report name.
            String[] result = new String[2];
            result[0] = xmlString;
            result[1] = reportName;
            return result;
        }
        catch (ReportNotFoundException rnfe)
        {
            throw rnfe;
        }
        catch (GTPException ge)
        {
            throw ge;
        }
        catch (Exception e)
        {
            throw new GTPException(null, "Report alert manager - Unable to Retrieve report", e);
        }
        finally
        {
            // Cleanup runs on every path, and a failure while closing is logged rather than
            // thrown, so it never replaces the method's result or its exception.
            try
            {
                if (rset != null)
                {
                    rset.close();
                }
                if (stmt != null)
                {
                    stmt.close();
                }
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception e)
            {
                LOG.warn("Can't close statement.", e);
            }
        }
    }
    
}
