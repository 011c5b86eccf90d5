/*
 * Sends calendar milestone alerts. process loads every alert setup row and, when a bank is given,
 * keeps only alerts of companies tied to that bank. It shifts the run window by each alert's day
 * offset and asks a retrieveFile overload for the product files whose milestone date falls in the
 * shifted window. Each file comes back tagged with the user id to notify and is passed to an
 * output bundle named after the alert. The second overload builds the same query with a join
 * through a child, and optionally a sub-child, reference table.
 */
package com.oblatro.portal.common.scheduledjobs.managers;

import com.oblatro.portal.calendar.common.GTPCalendar;
import com.oblatro.portal.calendar.common.GTPDateType;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has only static members and no instance state, so callers invoke process directly.
 */
public class MilestonesAlertManager {

	private static final Logger LOG = LoggerFactory.getLogger(MilestonesAlertManager.class);

	/**
	 * Transaction type codes that limit which transaction rows are joined when the milestone date
	 * lives on the master table; both query builders share this list.
	 */
	private static final List<String> tnxTypeCodes = DefaultResourceProvider.CALENDAR_ALERT_TNX_TYPE_CODES;
	
	/**
	 * Runs one pass over all alerts for the window from lastTreatmentDate to currentTreatmentDate.
	 * A blank bankAbbvName processes alerts of every company. Setup, bank lookup, file retrieval
	 * or bundle failures end the whole pass, while a failed per-alert company lookup skips only
	 * that alert.
	 */
	public static void process(Timestamp lastTreatmentDate, Timestamp currentTreatmentDate, String bankAbbvName) 
	{
		LargeParameterDataSet alerts;
		try
		{
			 // Without the setup rows there is nothing to process, so a lookup failure logs and
			 // returns before any alert is handled.
			 alerts = getAllAlerts();
			 LOG.debug(new StringBuilder("Find MilestonesAlerts, number:").append(alerts.size()).toString());
		} 
		catch (GTPException gtpException) 
		{
			LOG.error("MilestonesAlertManager, unable to retrieve alerts setup.",gtpException);
			return;
		}

		// Stays null when no bank name is given; a null value switches off the per-company filter
		// inside the loop.
		GTPCompany jobEntryCompany = null;		
		if (StringUtils.isNotBlank(bankAbbvName)) {
			try {
				jobEntryCompany = GTPSecurity.getCompany(bankAbbvName);
			} catch (CompanyNotFoundException e) {
				LOG.error("LOGERR: Error getting Company for the bank  for company id : " + bankAbbvName, e);
				 return;
			}  catch (GTPException e) {
				LOG.error("LOGERR2: Error getting Company for the bank  for company id : " + bankAbbvName, e);
				 return;
			}			
		}
		
				
		/** 
		 * 
		 * KEYS2=PRODUCT_CODE
		 * KEYS7=OFFSET
		 * KEYS8=0->ADD OFFSET; 1->SUBTRACT OFFSET
		 * DATA1=USERS ADDRESS TO SEND ALERT
		 */

		for (Enumeration enumeration = alerts.elements(); enumeration.hasMoreElements();) {
			LargeParameterData alert = (LargeParameterData) enumeration.nextElement();
			LargeParameterKey keys = alert.getKeys();
			
			String companyId = keys.getCompany_id();
			// Company filtering applies only when a bank was resolved; the alert's company id must
			// parse as an integer here or parseInt throws.
			if (jobEntryCompany != null) {

				GTPCompany company = null;
				try {
					company = GTPSecurity.getCompany(Integer.parseInt(companyId));
				} catch (CompanyNotFoundException cnfe) {
					LOG.error("LOGERR: Milestones Alert Manager, process, error getting company id for company id : " + companyId, cnfe);
					continue;

				}  catch (GTPException gtpException) {
					LOG.error("Milestones Alert Manager, process, error getting company id for company id : " + companyId, gtpException);
					continue;

				}
				
				// skipCalendarAlert returns true unless the alert's company is the bank itself or
				// is owned by it.
				if (skipCalendarAlert(jobEntryCompany,company))	continue;
				
			}
			
			// Key layout of the setup row: KEY_2 product code, KEY_3 date type, KEY_6 entity,
			// KEY_7 day offset, KEY_8 sign, KEY_9 company abbreviation, KEY_17 child record spec,
			// and KEY_1 names the output.
			String productCode = (String) keys.get("KEY_2");
			String type = (String) keys.get("KEY_3");
			String entity = (String) keys.get("KEY_6");
			String offset = (String) keys.get("KEY_7");
			String sign = (String) keys.get("KEY_8");
			String abbvname = (String) keys.get("KEY_9");
			String address = (String) ((Map) alert.getData().get(0)).get("DATA_1");
			String childRecord = (String) keys.get("KEY_17");
			// The output bundle name is the KEY_1 value prefixed with "milestonesjob"; for example
			// KEY_1 "X" gives "milestonesjobX".
			String output = new StringBuilder("milestonesjob").append((String) keys.get("KEY_1")).toString();
			LOG.debug(new StringBuilder("Manage MilestonesAlerts, company id=").append(companyId).append("/").append("product code=").append(productCode).append(
					"/").append("type=").append(type).append("/").append("entity=").append(entity).append(
							"/").append("offset=").append(offset).append("/").append("sign=").append(sign).append("/").append("abbv name=")
							.append(abbvname).append("/").append("address=").append(address).toString());
			// "**" means no offset. With offset "3" and sign "1" the value becomes -3, so both
			// window ends move three days earlier; any sign other than "1" keeps the offset
			// positive.
			offset = "**".equals(offset) ? "0":offset;
			int intOffset = Integer.parseInt(offset);
			if("1".equals(sign))
			{
				intOffset = -intOffset;
			}
			// The same Calendar is reused for both ends; setTime resets it, so each end gets
			// exactly one shift of intOffset days.
			Calendar cal = Calendar.getInstance();
			cal.setTime(lastTreatmentDate);
			cal.add(Calendar.DATE,intOffset);
			
			Timestamp startDate = new Timestamp(cal.getTime().getTime());
			cal.setTime(currentTreatmentDate);
			cal.add(Calendar.DATE,intOffset);
			Timestamp endDate = new Timestamp(cal.getTime().getTime());
			
				List files;
				try {
					// "**" in KEY_17 means no child record, so the plain query is used; any other
					// value is passed to the overload that joins reference tables.
					if(StringUtils.equals(childRecord, "**")){
						files = retrieveFile(
								companyId, abbvname, 
								productCode, type, entity,
								address, startDate, endDate);
					}
					else{
						files = retrieveFile(
								companyId, abbvname, 
								productCode, type, entity,
								address, startDate, endDate, childRecord);
					}
				} catch (GTPException gtpException) {
					LOG.error("MilestonesAlertManager, unable to retrieve files.",gtpException);
					// Returning here also skips every alert not yet handled in this pass, not just
					// the current one.
					return;
				}
				for (Iterator ite = files.iterator(); ite.hasNext();) {
					ProductFile file = (ProductFile) ite.next();
					LOG.debug(new StringBuilder("Find file :").append(file.getRef_id()).toString());
					try {
			            // The bundle is looked up again for each file; a missing bundle only logs
			            // a warning and moves on to the next file.
			            Bundle bundle = Interfaces.getBundle(output);
			            if (bundle != null)
			            {
			            	// The alert setup row is placed in the bundle environment under
			            	// "__alertParameter" before run, so the output can read the alert's
			            	// keys and data while handling the file.
			            	bundle.getEnvironment().setEntry("__alertParameter", alert);
			            	bundle.run(file);
			            }else {
			            	LOG.warn(new StringBuilder("No bundle found for: ").append(output).toString());
			            }
					} catch (Exception e) {
						LOG.error("Milestones Alert Manager, process, error into output interface : " + output, e);
						// An error from any bundle stops the remaining files and alerts of this
						// pass.
						return;
					}
				}
		}
	}
	
	/**
	 * Builds the lookup key for parameter P201, branch "00001", with company id and KEY_1 set to
	 * "**", and loads the matching rows as a LargeParameterDataSet.
	 */
	private static LargeParameterDataSet getAllAlerts() throws GTPException {
		LargeParameterKey keys = new LargeParameterKey();
		keys.setParm_id("P201");
		keys.setBrch_code("00001");
		keys.setCompany_id("**");
		keys.put("KEY_1", "**");
		
		return new LargeParameterDataSet(keys);
	}
	
	
	/**
	 * Returns the product files whose milestone date column is after lastTreatmentDate and no
	 * later than currentTreatmentDate. An unknown date type or company gives an empty list, and
	 * any other error is rethrown as GTPException carrying the query text.
	 */
	private static List retrieveFile(
			String companyId, String companyAbbvName, String productCode, String type, String entity,
			String address, Timestamp lastTreatmentDate, Timestamp currentTreatmentDate) throws GTPException
	{
		List result = new ArrayList();
        Connection con = null;
        PreparedStatement pstmt = null;
        List<Object> bindValues = new ArrayList<Object>();
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		try{
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			
			
			// The date type decides the column to test, whether it lives on the master or the
			// transaction table, and which product status codes qualify; no date type means no
			// files.
			GTPDateType dateType = GTPCalendar.getDateFromType(productCode, type);
			if(dateType == null)
			{
				return result;
			}
			
			String column = dateType.getColumn_name();
			String scope = dateType.getScope();
			
			// A company that cannot be resolved by abbreviation yields an empty list and only a
			// debug log, not an error.
			GTPCompany company;
			try{
				company = GTPSecurity.getCompany(companyAbbvName);
			}catch(GTPException gtpException){
				LOG.debug(new StringBuilder("MilestonesAlertManager, unable to retrieve company: ").append(companyAbbvName).toString(),gtpException);
				return result;
			}
			
			// Column positions are read by index below: 1 ref_id, 2 input user, 3 release user, 4
			// back-office input user, 5 back-office release user, 6 tnx_id.
			query.append(" select main.ref_id, ")
				.append(" new.inp_user_id, new.release_user_id, new.bo_inp_user_id,  new.bo_release_user_id ");
				
			query.append(", new.tnx_id");
			// For the transaction scope, "main" is the transaction table; otherwise it is the
			// master table, while "new" is always the transaction table.
			query.append(" from ")
					.append(GTPDateType.SCOPE_TNX.equals(scope)?
					ProductFactory.getTransactionTableName(productCode):ProductFactory.getMasterTableName(productCode))
					.append(" main ");
			query.append(" , ").append(ProductFactory.getTransactionTableName(productCode)).append(" new ");
			// Type "03" companies are filtered by main.company_id directly; every other type goes
			// through gtp_product_bank matched on the company abbreviation and ref_id.
			if(!"03".equals(company.getType())){
				query.append(" , gtp_product_bank bank");
			}
			query.append(" where ");
			if ("03".equals(company.getType())){
				query.append(" main.company_id= ? ");
				bindValues.add( Integer.parseInt(companyId) );
			}else{
				query.append(" bank.abbv_name= ? ");
				bindValues.add( company.getAbbv_name() );
				query.append(" and bank.ref_id=main.ref_id ");
			}
			query.append(" and main.product_code= ? ");
			bindValues.add( ConvertTools.prepareStringForQuery(productCode) );
			// Entity "*" or "**" adds no entity filter, so files of all entities match.
			if(!"*".equals(entity)
				&& !"**".equals(entity))
			{
				query.append(" and main.entity= ? ");
				bindValues.add( ConvertTools.prepareStringForQuery(entity) );
			}
			// Start is exclusive and end inclusive, so when one run's current date is the next
			// run's last date, a value on the shared boundary matches only the run whose end it
			// equals.
			query.append(" and ").append(dbAdapter.toDate(new StringBuilder("main.").append(column).toString())).append(" >  ").append(dbAdapter.toDateClause());
			bindValues.add(dbAdapter.toDateBindValue(lastTreatmentDate));
			query.append(" and ").append(dbAdapter.toDate(new StringBuilder("main.").append(column).toString())).append(" <=  ").append(dbAdapter.toDateClause());
			bindValues.add(dbAdapter.toDateBindValue(currentTreatmentDate));
			query.append(" and main.ref_id = new.ref_id ");
			// Master scope joins every transaction of the file whose type code is in tnxTypeCodes;
			// transaction scope pins "new" to the same transaction as "main".
			if(!GTPDateType.SCOPE_TNX.equals(scope))
			{
			query.append(" and new.tnx_type_code in (");
			// Emits one placeholder per code and closes the list on the last one; each bind value
			// is appended in the same order as its placeholder.
			for(int i = 0; i < tnxTypeCodes.size();i++)
			{
				if (i == tnxTypeCodes.size() -1)
				{
					query.append(" ? )");
					bindValues.add( tnxTypeCodes.get(i));
				}
				else
				{
					query.append(" ? ,");
					bindValues.add( tnxTypeCodes.get(i) );
				}
			}
			}
			else
			{
				query.append(" and main.tnx_id = new.tnx_id ");
			}
			
			// An empty status code list leaves prod_stat_code unfiltered.
			if (dateType.getProd_stat_codes().size()!= 0)
			{
				query.append(" and main.prod_stat_code in (");
				boolean isFirst = true;
				for (Iterator ite =dateType.getProd_stat_codes().iterator(); ite.hasNext();)
				{
					if(!isFirst)
					{
						query.append(", ");
					}
					query.append(" ? ");
					bindValues.add(ite.next().toString() );
					isFirst = false;
				}
				query.append(") ");					
			}
			pstmt = con.prepareStatement(query.toString());
			// bindValues were appended in the same order the placeholders were written, which is
			// what positional binding relies on.
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			rset = pstmt.executeQuery();

			LOG.debug(new StringBuilder("select file, query=").append(query).toString());
		    while (rset.next())
		    {
		    	String refId = rset.getString(1);
		    	ProductFile file;
		    	TransactionProductFile tnxFile ;
		    	// Transaction scope loads the transaction itself and uses it for control user ids;
		    	// master scope loads the master file plus the joined transaction separately for
		    	// those ids.
		    	if(GTPDateType.SCOPE_TNX.equals(scope))
		    	{
		    		String tnxId = rset.getString(6);
		    		file = ProductFactory.newTransactionProductFile(productCode);
		    		((TransactionProductFile)file).retrieveFileFromTnx(refId, tnxId);		    		
		    		tnxFile = (TransactionProductFile)file;
		    	}else{
		    		String tnxId = rset.getString(6);
		    		file = ProductFactory.newMasterProductFile(productCode);
		    		((MasterProductFile)file).retrieveFileFromExisting(refId);
		    		tnxFile = ProductFactory.newTransactionProductFile(productCode);
		    		tnxFile.retrieveFileFromTnx(refId, tnxId);
		    	}
				// The recipient rule picks which user id goes into the "__alertUseridField"
				// presentation field: input, release and back-office input or release users come
				// from the query columns, control users from the loaded transaction. Any other
				// address adds no field.
				if("INPUT_USER".equals(address))
				{
					file.getPresentationFields().addField(
							(new StringBuilder("__")).append("alert").append(
							"UseridField").toString(), new IdField(rset.getInt(2)));
				}
				else if("CONTROL_USER".equals(address))
				{
					file.getPresentationFields().addField(
							(new StringBuilder("__")).append("alert").append(
							"UseridField").toString(), tnxFile.getCtl_user_id());
				} 
				else if("RELEASE_USER".equals(address))
				{
					file.getPresentationFields().addField(
							(new StringBuilder("__")).append("alert").append(
							"UseridField").toString(), new IdField(rset.getInt(3)));
				} 
				else if("BO_INPUT_USER".equals(address))
				{
					file.getPresentationFields().addField(
							(new StringBuilder("__")).append("alert").append(
							"UseridField").toString(), new IdField(rset.getInt(4)));
				} 
				else if("BO_CONTROL_USER".equals(address))
				{
					file.getPresentationFields().addField(
							(new StringBuilder("__")).append("alert").append(
							"UseridField").toString(), tnxFile.getBo_ctl_user_id());
				} 
				else if("BO_RELEASE_USER".equals(address))
				{
					file.getPresentationFields().addField(
							(new StringBuilder("__")).append("alert").append(
							"UseridField").toString(), new IdField(rset.getInt(5)));
				}
							
				// One file is added per result row, so in master scope a file with several
				// matching transactions appears once for each of them.
				result.add(file);
			}
			LOG.debug(new StringBuilder("process ").append(result.size()).append(" file(s)").toString());
			return result;
		}catch(Exception e){
			throw new GTPException(null,new StringBuilder("Milestone Alert Manager - Unable to retrieve files : ").append(query.toString()).toString(),e);
		}finally{
			// The statement close has its own catch so the connection is still released if closing
			// the statement fails.
			try {
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (Exception ee) {
					    LOG.error(ee.getMessage());
					}
				}
				PoolBrokerService.releaseConnection(con);
		    } catch (Exception eee) {
		    	LOG.error(eee.getMessage());
		    }
		}
	}
	
	// Same as above retrieveFile, with a join for a child record (and optional sub-child record).
	private static List retrieveFile(
			String companyId, String companyAbbvName, String productCode, String type, String entity,
			String address, Timestamp lastTreatmentDate, Timestamp currentTreatmentDate,String childRecord) throws GTPException
	{
		String childValue = childRecord;
		List result = new ArrayList();
        Connection con = null;
        PreparedStatement pstmt = null;
        List<Object> bindValues = new ArrayList<Object>();
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		try{
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			
			
			GTPDateType dateType = GTPCalendar.getDateFromType(productCode, type);
			if(dateType == null)
			{
				return result;
			}
			
			String column = dateType.getColumn_name();
			
			// The date type column may carry '@'-separated parts: with one '@' the part after it
			// is used, with more the third part is used, e.g. "a@b" gives "b" and "a@b@c" gives
			// "c".
			if(StringUtils.contains(column, "@") && StringUtils.countMatches(column, "@") == 1){
				String[] columnArray = column.split("@");
				column = columnArray[1];
			}else if(StringUtils.contains(column, "@") && StringUtils.countMatches(column, "@") > 1){
				String[] columnArray = column.split("@");
				column = columnArray[2];
			}
			String subChildRecord = null;
			// Splits at the first '@': "X@Y" gives child "X" and sub-child "Y"; without '@' there
			// is no sub-child.
			if(StringUtils.contains(childValue, "@")){
				subChildRecord = StringUtils.substringAfter(childValue, "@");
				childRecord = StringUtils.substringBefore(childValue, "@");
			}
			String scope = dateType.getScope();
			
			GTPCompany company;
			try{
				company = GTPSecurity.getCompany(companyAbbvName);
			}catch(GTPException gtpException){
				LOG.debug(new StringBuilder("MilestonesAlertManager, unable to retrieve company: ").append(companyAbbvName).toString(),gtpException);
				return result;
			}
			
			query.append(" select main.ref_id, ")
				.append(" new.inp_user_id, new.release_user_id, new.bo_inp_user_id,  new.bo_release_user_id ");
				
			query.append(", new.tnx_id");
			query.append(" from ")
					.append(GTPDateType.SCOPE_TNX.equals(scope)?
					ProductFactory.getTransactionTableName(productCode):ProductFactory.getMasterTableName(productCode))
					.append(" main ");
			query.append(" , ").append(ProductFactory.getTransactionTableName(productCode)).append(" new ");
			// The child reference table follows the same scope rule as main: transaction reference
			// table for the transaction scope, master reference table otherwise.
			query.append(" , ").append(GTPDateType.SCOPE_TNX.equals(scope)?
					ProductFactory.getReferenceTransactionTableName(childRecord):
					ProductFactory.getReferenceMasterTableName(childRecord)).append(" child ");
			
			if(StringUtils.isNotEmpty(subChildRecord)){
			query.append(" , ").append(GTPDateType.SCOPE_TNX.equals(scope)?
					ProductFactory.getReferenceTransactionTableName(subChildRecord):
					ProductFactory.getReferenceMasterTableName(subChildRecord)).append(" subChild ");
			}
			if(!"03".equals(company.getType())){
				query.append(" , gtp_product_bank bank");
			}
			query.append(" where ");
			if ("03".equals(company.getType())){
				query.append(" main.company_id= ? ");
				// Unlike the plain overload, the company id is bound here as the raw string.
				bindValues.add( companyId );
			}else{
				query.append(" bank.abbv_name= ? ");
				bindValues.add( company.getAbbv_name() );
				query.append(" and bank.ref_id=main.ref_id ");
			}
			query.append(" and main.product_code= ? ");
			bindValues.add( ConvertTools.prepareStringForQuery(productCode) );
			if(!"*".equals(entity)
				&& !"**".equals(entity))
			{
				query.append(" and main.entity= ? ");
				bindValues.add( ConvertTools.prepareStringForQuery(entity) );
			}
			// The window filter runs on the deepest joined table, subChild when present and child
			// otherwise, with the same exclusive start and inclusive end.
			if(StringUtils.isEmpty(subChildRecord)){
				query.append(" and ").append(dbAdapter.toDate(new StringBuilder("child.").append(column).toString())).append("> ? ");
				bindValues.add(dbAdapter.toDate( lastTreatmentDate));
				query.append(" and ").append(dbAdapter.toDate(new StringBuilder("child.").append(column).toString())).append("<= ? ");
				bindValues.add(dbAdapter.toDate( currentTreatmentDate));
			}else{
				query.append(" and ").append(dbAdapter.toDate(new StringBuilder("subChild.").append(column).toString())).append("> ? ");
				bindValues.add(dbAdapter.toDate( lastTreatmentDate));
				query.append(" and ").append(dbAdapter.toDate(new StringBuilder("subChild.").append(column).toString())).append("<= ? ");
				bindValues.add(dbAdapter.toDate( currentTreatmentDate));
			}
			
			query.append(" and main.ref_id = new.ref_id ");
			if(!GTPDateType.SCOPE_TNX.equals(scope))
			{
			query.append(" and new.tnx_type_code in (");
			for(int i = 0; i < tnxTypeCodes.size();i++)
			{
				if (i == tnxTypeCodes.size() -1)
				{
					query.append(" ? )");
					bindValues.add( tnxTypeCodes.get(i));
				}
				else
				{
					query.append(" ? ,");
					bindValues.add( tnxTypeCodes.get(i) );
				}
			}
			}
			else
			{
				query.append(" and main.tnx_id = new.tnx_id ");
			}
			
			// The child links to main through its own reference field and, in transaction scope,
			// also to the same transaction through its second reference field.
			query.append(new StringBuilder(" and child.").append(ProductFactory.getReferenceMasterFieldName(childRecord)).toString()).append(" = main.ref_id ");
			if(GTPDateType.SCOPE_TNX.equals(scope))
			{
				 query.append(new StringBuilder(" and child.").append(ProductFactory.getReferenceTransactionSecondFieldName(childRecord)).toString()).append(" = new.tnx_id ");
			}
			
			// The sub-child links to the child's ref_id, and to the child's tnx_id in transaction
			// scope, mirroring the child-to-main join one level down.
			if(StringUtils.isNotEmpty(subChildRecord)){
				query.append(new StringBuilder(" and subChild.").append(ProductFactory.getReferenceMasterFieldName(subChildRecord)).toString()).append(" = child.ref_id");
				if(GTPDateType.SCOPE_TNX.equals(scope)){
					query.append(new StringBuilder(" and subChild.").append(ProductFactory.getReferenceTransactionSecondFieldName(subChildRecord)).toString()).append(" = child.tnx_id");
				}
			}
			
			if (dateType.getProd_stat_codes().size()!= 0)
			{
				query.append(" and main.prod_stat_code in (");
				boolean isFirst = true;
				for (Iterator ite =dateType.getProd_stat_codes().iterator(); ite.hasNext();)
				{
					if(!isFirst)
					{
						query.append(", ");
					}
					query.append(" ? ");
					bindValues.add(ite.next().toString() );
					isFirst = false;
				}
				query.append(") ");					
			}
			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			rset = pstmt.executeQuery();

			LOG.debug(new StringBuilder("select file, query=").append(query).toString());
		    while (rset.next())
		    {
		    	String refId = rset.getString(1);
		    	ProductFile file;
		    	TransactionProductFile tnxFile ;
		    	if(GTPDateType.SCOPE_TNX.equals(scope))
		    	{
		    		String tnxId = rset.getString(6);
		    		file = ProductFactory.newTransactionProductFile(productCode);
		    		((TransactionProductFile)file).retrieveFileFromTnx(refId, tnxId);		    		
		    		tnxFile = (TransactionProductFile)file;
		    	}else{
		    		String tnxId = rset.getString(6);
		    		file = ProductFactory.newMasterProductFile(productCode);
		    		((MasterProductFile)file).retrieveFileFromExisting(refId);
		    		tnxFile = ProductFactory.newTransactionProductFile(productCode);
		    		tnxFile.retrieveFileFromTnx(refId, tnxId);
		    	}
				if("INPUT_USER".equals(address))
				{
					file.getPresentationFields().addField(
							(new StringBuilder("__")).append("alert").append(
							"UseridField").toString(), new IdField(rset.getInt(2)));
				}
				else if("CONTROL_USER".equals(address))
				{
					file.getPresentationFields().addField(
							(new StringBuilder("__")).append("alert").append(
							"UseridField").toString(), tnxFile.getCtl_user_id());
				} 
				else if("RELEASE_USER".equals(address))
				{
					file.getPresentationFields().addField(
							(new StringBuilder("__")).append("alert").append(
							"UseridField").toString(), new IdField(rset.getInt(3)));
				} 
				else if("BO_INPUT_USER".equals(address))
				{
					file.getPresentationFields().addField(
							(new StringBuilder("__")).append("alert").append(
							"UseridField").toString(), new IdField(rset.getInt(4)));
				} 
				else if("BO_CONTROL_USER".equals(address))
				{
					file.getPresentationFields().addField(
							(new StringBuilder("__")).append("alert").append(
							"UseridField").toString(), tnxFile.getBo_ctl_user_id());
				} 
				else if("BO_RELEASE_USER".equals(address))
				{
					file.getPresentationFields().addField(
							(new StringBuilder("__")).append("alert").append(
							"UseridField").toString(), new IdField(rset.getInt(5)));
				}
							
				result.add(file);
			}
			LOG.debug(new StringBuilder("process ").append(result.size()).append(" file(s)").toString());
			return result;
		}catch(Exception e){
			throw new GTPException(null,new StringBuilder("Milestone Alert Manager - Unable to retrieve files : ").append(query.toString()).toString(),e);
		}finally{
			// Closes the connection, statement and result set through one helper on both the
			// success and the error path.
			Utils.closeResources(con,pstmt,rset);
		}
	}
	
    /**
     * Returns false, meaning the alert is kept, when the company is of type "01" with the same id
     * as the bank, or when its owner id equals the bank's id; every other company is skipped.
     */
    private static boolean skipCalendarAlert (GTPCompany jobEntryCompany, GTPCompany company ) {
		boolean skipAlert = true;
		
	if (("01".equals(company.getType())
			&& (company.getIdAsInt()==jobEntryCompany.getIdAsInt()))				

			|| (company.getOwner_id().equals(jobEntryCompany.getIdAsInt())))
		{
				skipAlert = false;
		}
		return skipAlert;
    }
	
}
