/*
 * Exports successful login audit records to two CSV files: one row per user login, and one row per
 * company with its latest login date. handle reads the date range and both file names from
 * configuration into static fields and parses the dates into timestamps. It then runs the user
 * export followed by the company export. Both exports build their SQL through
 * appendDBComplianceDateFilter, which also sets the shared static dbAdapter that they later use to
 * render bind values, so the query must be built before any date is bound.
 */
package com.oblatro.portal.interfaces.components.fbi;

import com.oblatro.portal.common.InsightUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs as an event consumer: each handle call drives one full export, and all state it passes to
 * the export methods lives in static fields.
 */
public class ExportFbccHistoricalLoginData extends AbstractObjectProducer
   implements ObjectConsumer
 {	
   private static final Logger LOG = LoggerFactory.getLogger(ExportFbccHistoricalLoginData.class);
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The output pattern matches what Timestamp.valueOf accepts, so a configured date can be
     * reformatted and then converted without a second parser.
     */
    private static SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Set on each appendDBComplianceDateFilter call and read afterwards when binding the date
     * values.
     */
    private static DBAdapter dbAdapter = null;

    /**
     * Builds the extra WHERE conditions: one inclusive bound per non-blank configured date, each
     * ending in the adapter's placeholder. If the adapter lookup fails, the error is only logged
     * and dbAdapter keeps its previous value.
     */
    private static String appendDBComplianceDateFilter() throws GTPException
    {
        StringBuilder dbCompliantDateRangeWhereClause = new StringBuilder();
        try
        {
            dbAdapter = PoolBrokerService.getDBAdapter();
        }
        catch (Exception e)
        {
            LOG.error(e.getMessage(), e);
        }
        // The string is tested here, but the timestamp is tested when binding; handle sets the
        // timestamp exactly when the string is non-blank, so the placeholder count matches the
        // bound values.
        if (StringUtils.isNotBlank(fromDate))
        {
            // Compares only the date part of a.date_time, through the adapter's conversion, so the
            // whole last day still passes the upper bound.
            dbCompliantDateRangeWhereClause.append(" AND ").append(dbAdapter.toDate("a.date_time")).append(" >= ").append(dbAdapter.toDateClause());
        }
        if (StringUtils.isNotBlank(toDate))
        {
            dbCompliantDateRangeWhereClause.append(" AND ").append(dbAdapter.toDate("a.date_time")).append(" <= ").append(dbAdapter.toDateClause());
        }
        return dbCompliantDateRangeWhereClause.toString();
    }
    
    /**
    *
    * Method will fetch all the company list present in the DB and specified in the config file.
    * @throws GTPException 
    */
    public static void historicalCompanyDataToCSV() throws GTPException {
       Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        PrintWriter writer = null;
        try {
            StringBuilder csvRow;
            // Grouping by company and owner columns makes max(a.date_time) the latest successful
            // login per company. Columns come back in this order: company id, abbreviation, latest
            // date, name, flag, then the owner's abbreviation, name and id. Only companies of type
            // '03' match, and f is the owner company.
            StringBuilder query = new StringBuilder("SELECT DISTINCT users.company_id,  users.company_abbv_name,  max(a.date_time),  comp.name,  comp.actv_flag,  f.abbv_name,  f.name,  f.company_id " +
 "  FROM GTP_USER users " +
 "  LEFT OUTER JOIN GTP_COMPANY comp " +
 "  ON comp.abbv_name=users.company_abbv_name " +
 "  AND comp.type " +
 "  IN ('03') " +
 "  LEFT JOIN  " +
 "   (SELECT * FROM  GTP_COMPANY   ) f   ON comp.owner_id=f.company_id,    " +
 " GTP_AUDIT a " +
 "  LEFT OUTER JOIN GTP_AUDIT_ITEM d " +
 "  ON a.audit_id     = d.audit_id " +
 "  WHERE a.user_id   = users.user_id " +
 "  AND a.company_id  = comp.company_id " +
 "  AND a.result      ='Y' " +
 "  AND a.ACTION_CODE = 'LOGIN' ").append(appendDBComplianceDateFilter()).append(" GROUP BY users.company_id,  users.company_abbv_name,  comp.name,  comp.actv_flag,  f.abbv_name,  f.name,  f.company_id ");
            // The file is created or truncated before the connection is opened; a missing
            // directory surfaces as FileNotFoundException, which is rethrown as GTPException.
            writer = new PrintWriter(new File(csvFileName2));
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            LOG.info(query.toString());
            // Binds the from date first and the to date second, the same order in which the filter
            // appended their placeholders.
            int i = 1;
            if (fromDateTimestamp != null) {
                pstmt.setString(i++, dbAdapter.toDateBindValue(fromDateTimestamp));
            }
            if (toDateTimestamp != null) {
                pstmt.setString(i++, dbAdapter.toDateBindValue(toDateTimestamp));
            }
            rset = pstmt.executeQuery();
            ResultSetMetaData metadata = rset.getMetaData();
            int noOfCols = metadata.getColumnCount();
            // Looked up with the last column, the owner's company id read as an int; a missing
            // entry appends the text null through string concatenation.
            Map companyCustRef = InsightUtils.getCompanyCustRefMap(con);
            // The update clause prints each row after the body has built it. The header is written
            // once, before the first data row, so an empty result leaves an empty file with no
            // header.
            for(boolean header = false;rset.next(); writer.println(csvRow.toString()))
            {
                csvRow = new StringBuilder("");
                if(!header)
                {
                    csvRow.append(InsightUtils.getCompanyDetailsHeaderString());
                    writer.println(csvRow.toString());
                    header = true;
                    csvRow = new StringBuilder("");
                }
                csvRow.append(rset.getString(1));
                int ctrl = 2;
                while(ctrl <= noOfCols) 
                {
                	// Column 3 is max(a.date_time), written as the day only; every other column
                	// goes through csvValue. With 8 columns a row holds 8 values plus the customer
                	// reference, 9 fields in all.
                	if(ctrl == 3)
                	{
	                	csvRow.append(",").append(simpleDateFormat.format(rset.getDate(ctrl)));
                	}
                	else
                	{
	                	csvRow.append(",").append(ExportFbccHistoricalTnxData.csvValue(rset.getString(ctrl)));
                	}
                    ctrl++;
                }
                csvRow.append(","+ companyCustRef.get(rset.getInt(noOfCols)));
            }
            writer.close();
            if (con != null)
                con.close();

        }	catch (SQLException e) {
                LOG.error("ExportFbccHistoricalLoginData : SQL Exception", e);
        } catch (FileNotFoundException e) {
            throw new GTPException(e);
        } catch (Exception e) {
            LOG.error("ExportFbccHistoricalLoginData : UnknownEntityException", e);
            throw new GTPException(e);
        } finally {
            if (writer != null)
                writer.close();
            try {
                if (con != null)
                    con.close();
                if (rset != null)
                    rset.close();
                if (pstmt != null)
                    pstmt.close();
            } catch (SQLException e) {
                LOG.error("Error in closing Database connection.", e);
            }
        }
    }
	/**
	 * 
	 * Method will fetch all the user list present in the DB and specified in the config file.
	 * 
	 * @throws GTPException
	 */
	public static void historicalUserLoginsDataToCSV() throws GTPException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		PrintWriter writer = null;
		try {
			StringBuilder csvRow;
			// Selects one row per login audit whose audit item ITEM_ID1 ends in "-Login Success",
			// with 12 columns; DISTINCT collapses duplicates that several matching items would
			// produce. The login time is column 6, and the owner company id is the last column.
			StringBuilder query = new StringBuilder(
					"SELECT distinct users.user_id,users.first_name, users.last_name,users.company_id,users.company_abbv_name,a.date_time,users.actv_flag,comp.name,comp.actv_flag,f.abbv_name,f.name,f.company_id "
							+ "FROM GTP_USER users "
							+ "LEFT OUTER JOIN GTP_COMPANY comp "
							+ "ON comp.abbv_name=users.company_abbv_name and comp.type in ('03') left join (select * from GTP_COMPANY ) f on comp.owner_id=f.company_id,"
							+ "GTP_AUDIT a "
							+ "LEFT OUTER JOIN GTP_AUDIT_ITEM d "
							+ "ON a.audit_id     = d.audit_id "
							+ "WHERE a.user_id   = users.user_id "
							+ "AND d.ITEM_ID1 " + "like '%-Login Success' "
							+ "AND a.company_id  = comp.company_id "
							+ "AND a.result      ='Y' AND a.ACTION_CODE = 'LOGIN'")
					.append(appendDBComplianceDateFilter());
			writer = new PrintWriter(new File(csvFileName1));
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(query.toString());
			LOG.info(query.toString());
			List<Object> bindValues = new ArrayList<>();
			// Bound in the same from-then-to order as the placeholders appended by the date
			// filter.
			int bindIndex = 1;
			if (fromDateTimestamp != null) {
                pstmt.setString(bindIndex++, dbAdapter.toDateBindValue(fromDateTimestamp));
            }
            if (toDateTimestamp != null) {
                pstmt.setString(bindIndex++, dbAdapter.toDateBindValue(toDateTimestamp));
            }
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			rset = pstmt.executeQuery();
			ResultSetMetaData metadata = rset.getMetaData();
			int noOfCols = metadata.getColumnCount();
			Map companyCustRef = InsightUtils.getCompanyCustRefMap(con);
			// Same header-once pattern as the company export, using the logins header instead.
			for (boolean header = false; rset.next(); writer
					.println(csvRow.toString())) {
				csvRow = new StringBuilder("");
				if (!header) {
					csvRow.append(InsightUtils.getLoginsHeaderString());
					writer.println(csvRow.toString());
					header = true;
					csvRow = new StringBuilder("");
				}
				csvRow.append(rset.getString(1));
				for (int ctrl = 2; ctrl <= noOfCols; ctrl++) {
					// Column 6 is a.date_time, reduced to the day.
					if (ctrl == 6) {
						csvRow.append(",").append(
								simpleDateFormat.format(rset.getDate(ctrl)));
					} else {
						csvRow.append(",").append(ExportFbccHistoricalTnxData.csvValue(rset.getString(ctrl)));
					}
				}
				// The customer reference is keyed by the last column, the owner company id, just
				// as in the company export.
				csvRow.append(","
						+ companyCustRef.get(rset.getInt(noOfCols)));
			}

			writer.close();

		} catch (SQLException e) {
			LOG.error("ExportFbccHistoricalLoginData : SQL Exception", e);
		} catch (FileNotFoundException e) {
			throw new GTPException(e);
		} catch (Exception e) {
			LOG.error("ExportFbccHistoricalLoginData : UnknownEntityException",
					e);
			throw new GTPException(e);
		} finally {
			if (writer != null)
				writer.close();
			try {
				if (con != null)
					con.close();
				if (rset != null)
					rset.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				LOG.error("Error in closing Database connection.", e);
			}
		}
	}

	/**
	 * Path of the per-login users CSV; csvFileName2 is the company CSV. Both are set by handle
	 * before either export runs.
	 */
	private static String csvFileName1 = "";

	private static String csvFileName2 = "";

	private static String driverName = "";

	private static String url = "";

	private static String username = "";

	private static String password = "";

    /**
     * Raw configured bounds; a blank value means that side of the range is not filtered.
     */
    private static String fromDate = "";
    private static String toDate = "";
    /**
     * Parsed forms of the bounds; non-null exactly when the matching string is non-blank.
     */
    private static Timestamp fromDateTimestamp = null;
    private static Timestamp toDateTimestamp = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang
	 * .Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException
	{
		try {
		    
            fromDate = getConfiguration().getProperty("fbcc.target.db.fromdate");
            toDate = getConfiguration().getProperty("fbcc.target.db.todate");
            csvFileName1 = getConfiguration().getProperty("fbcc.target.csv.users.filename");
            csvFileName2 = getConfiguration().getProperty("fbcc.target.csv.company.filename");
            // Reset so that a bound left blank in this run does not reuse a value from an earlier
            // call.
            fromDateTimestamp = null;
            toDateTimestamp = null;
            if(StringUtils.isNotBlank(fromDate))
            {
            // Parses with Date(String), then reformats into the Timestamp.valueOf pattern. A value
            // it cannot parse throws, which the catch below logs, and neither export runs.
            fromDateTimestamp = Timestamp.valueOf(inputDateFormat.format(new Date(fromDate)));
            }
            if(StringUtils.isNotBlank(toDate))
            {
            toDateTimestamp = Timestamp.valueOf(inputDateFormat.format(new Date(toDate)));
            }
            LOG.info("fromDate:"+fromDateTimestamp+",toDate"+toDateTimestamp+",csvFileName1"+csvFileName1+",csvFileName2:"+csvFileName2);
			// The users file is written first; if it throws GTPException, the company export is
			// skipped.
			historicalUserLoginsDataToCSV();
			historicalCompanyDataToCSV();
		} catch (Exception ex) {
			LOG.error(ex.getMessage(), ex);
		}
	}
}
