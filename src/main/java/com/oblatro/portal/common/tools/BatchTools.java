/*
 * Collects and works on the transactions grouped under one batch id, across the product tables the
 * current user may reach. retrieveAllTnxOfBatch is the core: it builds one UNION query over each
 * permitted product table and returns a comma-separated string of transaction keys. The count,
 * total, status, e-sign and pending-authorisation methods parse those keys with URLListKeys, load
 * each transaction file and aggregate over them. deleteBatchIds removes a batch and clears its id
 * from product tables, and the e-sign helpers turn text into short digit codes. sendEmail and
 * sendSMS send batch figures to a signer. Nothing is kept between calls apart from the logger and
 * the bundle name.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.common.Batch;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helps with different batch functionalities
 */


public class  BatchTools
       {
		private static final Logger LOG = LoggerFactory.getLogger(BatchTools.class);


		/**
		 * Name of the interface bundle that sendSMS looks up; if no bundle is registered under it,
		 * no SMS is sent.
		 */
		private static final String SMS_BUNDLE="SendSMSNotificationBatch";
		
	  /**
	   * deletes the batch ids of tnxs from respective product tables
	   * 
	   * @param batchId
	   * @throws GTPException
	   */

	public static void deleteBatchIds(final String batchId,
		   			  final ArrayList<String> listOfProducts,
		   			  final RunData data)
					  throws GTPException {

			TransactionProductFile transactionProductFile;
			StringBuilder query = new StringBuilder();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			// The batch row is found by its batch_id, so batchTnx holds the loaded values that the
			// audit call in the finally block receives.
			referenceSet.add(new BulkReference("batch_id", batchId));
			Batch batchTnx = new Batch();
			Connection con = null;
			PreparedStatement preparedStmt = null;
			try{
				batchTnx.retrieveFromDB(referenceSet);
				batchTnx.deletePrevious();
				Product product ;
				con = PoolBrokerService.getConnection();
				String productCode = null;
				Iterator<String> itr = listOfProducts.iterator();
				while (itr.hasNext()){
					productCode = itr.next().toUpperCase();
					transactionProductFile = ProductFactory.newTransactionProductFile(productCode);
					product = transactionProductFile.getProduct();
					query = new StringBuilder();
					// The id is parsed as a number, so the text appended is the Integer's value,
					// e.g. "007" becomes 7; a non-numeric id throws here and the outer catch turns
					// that into a GTPException.
					Integer nBatchId = Integer.valueOf(batchId);
					// Builds one statement per product, e.g. " update <table> set batch_id = null
					// where batch_id = 42".
					query.append(" update ").append(product.getDatabaseTableName());
					query.append(" set batch_id = null where batch_id = ") ;
					query.append(nBatchId);
					// a product whose table fails is skipped; in a transaction its savepoint keeps it going for the others
					Savepoint savepoint = con.getAutoCommit() ? null : con.setSavepoint();
					try{
						preparedStmt = con.prepareStatement(query.toString());
						preparedStmt.executeUpdate();
						// Releasing the savepoint after a successful update stops savepoints from
						// piling up over a long product list.
						if (savepoint != null)
							con.releaseSavepoint(savepoint);
					}catch (final SQLException e)
					   {
						   // Rolling back to the savepoint undoes only this product's statement,
						   // so earlier updates in the same transaction remain; with auto-commit
						   // on there is nothing to roll back.
						   if (savepoint != null)
							   con.rollback(savepoint);
						   // The failure is only logged, so the loop goes on with the next
						   // product.
						   LOG.warn("error in reseting batch id ",e);

					   }
					   finally
					   {
						   // The statement variable is reused for each product, so it is closed
						   // inside the loop rather than once at the end.
						   if (preparedStmt != null)
							try
							{
								preparedStmt.close();
							}
							catch (final Exception ee)
							{
								new GTPException(null, ee);
							}
						}
				}

			}catch(final Exception e){
				// Failures outside the per-product try, such as loading the batch or getting a
				// connection, end the method with this exception.
				throw new GTPException(null,"Error while processing BatchTools.deleteBatchIds(), unable to delete BatchIds", e);
			}
			finally
			{
				try
				{
					
					// Runs on success and on failure alike; if releasing the connection throws,
					// the audit call after it is skipped.
					PoolBrokerService.releaseConnection(con);
					Audit.updateContext(data, batchTnx, "A");
				}
				catch (final Exception eee)
				{
					new GTPException(null, eee);
				}
			}

		}

	/**
	 * Keeps only the digits of the field, left-pads them with zeros to four
	 * digits and cuts them to at most eight.
	 */
	public static String generateESIGNFeild(final String field) {
		// Non-digits are removed first, e.g. "AB-12" gives "12", which the branches below turn
		// into "0012"; a null field throws here.
		String esignDigits = field.replaceAll("\\D+","");
		if (esignDigits.length() == 0) {
			return "0000" ;
		} else if (esignDigits.length() == 1) {
			return "000" + esignDigits;
		} else if (esignDigits.length() == 2) {
			return "00" + esignDigits;
		} else if (esignDigits.length() == 3) {
			return "0" + esignDigits;
		} else if (esignDigits.length() >= 4 && esignDigits.length() < 8) {
			return esignDigits;
		}
		return (esignDigits.substring(0, 8));
	}
	/**
	 *
	 * Build Batchid List for DB Hits
	 *
	 * @param data
	 * @param listOfProducts
	 * @throws GTPException
	 */
	@SuppressWarnings("rawtypes")
	public static List getBatchIdsAsList(final RunData data,
			final ArrayList<String> listOfProducts)
			throws GTPException{
		final StringBuilder query = new StringBuilder();
		// Holds only entity names, in the order their ? marks appear across all UNION parts, so
		// values and placeholders have to be appended together.
		final List<Object> bindValues = new ArrayList<Object>();
		final GTPUser user = (GTPUser)data.getUser();
		int counter = 1;
		TransactionProductFile transactionProductFile;
		Product product ;
		final ArrayList<String> listOfBatchId = new ArrayList();
		Iterator<String> itr = listOfProducts.iterator();
		String productCode = null;
		while (itr.hasNext()){
			productCode = itr.next().toUpperCase();
			transactionProductFile = ProductFactory.newTransactionProductFile(productCode);
			product = transactionProductFile.getProduct();
			// The counter only tells the first product apart, so UNION is placed between parts and
			// never before the first one.
			if (counter != 1) {
				query.append(" UNION ");
			}
			counter ++;
			query.append(" SELECT DISTINCT batch_id FROM ").append(product.getDatabaseTableName());
			// The product code and company id are written into the SQL text; only entity names are
			// bound.
			query.append(" WHERE product_code = '" + ConvertTools.prepareStringForQuery(productCode) + "'");
			query.append(" AND (company_id = " + user.getCompanyId() + ")");
			query.append(" AND (");

			final ArrayList<Entity> listOfEntities = (ArrayList) user.getEntities(productCode);
			final StringBuilder entityBuffer = new StringBuilder();
			int count = 0;
			for (final Iterator<Entity> iter = listOfEntities.iterator(); iter.hasNext(); )
			  {
			   if (count != 0)
				entityBuffer.append(" , ");
			   entityBuffer.append("?");
			   bindValues.add(iter.next().getAbbv_name().getStringValue());
			   count++;
			  }
			// With no entities the clause is "( entity IS NULL)"; with two it is "( entity IN (? ,
			// ?) OR entity IS NULL)".
			if (count != 0)
			{

				query.append(" entity IN (").append(entityBuffer).append(") OR ");
			}
			query.append(" entity IS NULL)");
			query.append(" AND ( tnx_type_code = '01' OR  tnx_type_code = '03' OR  tnx_type_code = '13') ");
			query.append(" AND ( tnx_stat_code = '02')");
		}
		// Without products, the query will be empty.
		if (!("".equals(query.toString()))) {
			Connection con = null;
			PreparedStatement preparedStmt = null;
			ResultSet rset = null;
			try
			{
				con = PoolBrokerService.getConnection();
				preparedStmt = con.prepareStatement(query.toString());
				Utils.bindValueToPreparedStatement(preparedStmt, bindValues);
				rset = preparedStmt.executeQuery();
				// fetch data resultset
				while (rset.next()) {
					// getInt returns 0 for a SQL NULL, so a row without a batch id is added as
					// "0".
					final String batchId = ""+rset.getInt(1);
					listOfBatchId.add(batchId);
				}
				// Closing and nulling the statement here keeps the finally block from closing it a
				// second time.
				preparedStmt.close();
				preparedStmt = null ;
			}
			catch (Exception e)
			{
				throw new GTPException(null,"Error while processing BatchTools.getBatchIdsAsList(), unable to retrieve BatchIds", e);
			}
			finally
			{
				try
				{
					if (preparedStmt != null)
					{
						try
						{
							preparedStmt.close();
						}
						catch (final Exception ee)
						{
							new GTPException(null, ee);
						}
					}
					PoolBrokerService.releaseConnection(con);
				}
				catch (final Exception eee)
				{
					new GTPException(null, eee);
				}
			}
		}
		// Empty when no products were given or no rows matched.
		return listOfBatchId;
	}
	
	
	/**
	 * Returns only the status element of getBatchTotalAmtAndTnxCountAndStatus, looked at over
	 * every transaction of the batch, or "" when the row has an empty batch_id.
	 */
	public static  String getBatchStatusFromBatchId(RunData data,Record row) {
		if(StringUtils.isNotEmpty(((Object) row.getColumnValue("batch_id")).toString()))
			{
				String [] batchInfo = getBatchTotalAmtAndTnxCountAndStatus(data,((Object) row.getColumnValue("batch_id")).toString(), false);
				return batchInfo[2];
			}
		return "";
	}

	public static String [] getBatchTotalAmtAndTnxCount(RunData data, String batch_id, boolean onlyUnsigned){
		// These empty defaults are returned on any error, so callers get empty strings instead of
		// an exception.
		String [] totalAmtAndTotalTnx = {"",""};
		try {
			URLListKeys list = new URLListKeys(retrieveAllTnxOfBatch(data, batch_id, onlyUnsigned));
			TransactionProductFile tnxFile = null;
			BigDecimal totalAmt = new BigDecimal(0);
			String currency = "";
			int totalTnx = 0;
			for (int i = 0; i < list.size(); i++){
				totalTnx++;
				// Each key row loads its transaction file: column 2 goes to the product factory
				// and columns 0 and 1 go to retrieveFileFromTnx.
				tnxFile = ProductFactory.newTransactionProductFile(list.get(i, 2));
				tnxFile.retrieveFileFromTnx(list.get(i, 0), list.get(i, 1));
				if (tnxFile.getTnx_amt() != null && tnxFile.getTnx_amt().getValue() != null){
					// Amounts are added whatever their currency, and the currency shown is the
					// last non-null one seen; 100 and 50 in EUR give 150 formatted as EUR.
					totalAmt = totalAmt.add(tnxFile.getTnx_amt().getValue());
				}
				if (tnxFile.getTnx_cur_code() != null && tnxFile.getTnx_cur_code().getStringValue() != null){
					currency = tnxFile.getTnx_cur_code().getStringValue();
				}
			}
			totalAmtAndTotalTnx [0] = ConvertTools.bigDecimalToAmountString(totalAmt, currency);
			totalAmtAndTotalTnx [1] = "" + totalTnx;
			return totalAmtAndTotalTnx;
		} catch (Exception e) {
			LOG.error("Error while getting Total Batch Amout", e);
		}
		return totalAmtAndTotalTnx;
	}
	
	/**
	 * The status compares the number of status-02 transactions with the number of all
	 * transactions: none gives submitted, all gives pending, and a mix gives partial. With 5 in
	 * total and 2 at status 02 the result is partial, and an empty batch counts as submitted.
	 */
	public static String [] getBatchTotalAmtAndTnxCountAndStatus(RunData data, String batch_id, boolean onlyUnsigned){
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String [] totalAmtAndTotalTnxAndStatus = {"","",""};
		try {
			URLListKeys list = new URLListKeys(retrieveAllTnxOfBatch(data, batch_id, onlyUnsigned));
			if(onlyUnsigned){
				if(list.size()==0){
					totalAmtAndTotalTnxAndStatus[2] = Localization.getGTPString(language, "BATCH_STATUS_SUBMITTED");
				}else{
					URLListKeys listAll = new URLListKeys(retrieveAllTnxOfBatch(data, batch_id, false));
					if(listAll.size()==list.size()){
						totalAmtAndTotalTnxAndStatus[2] = Localization.getGTPString(language, "BATCH_STATUS_PENDING");
					}else{
						totalAmtAndTotalTnxAndStatus[2] = Localization.getGTPString(language, "BATCH_STATUS_SUBMITTED_PARTIAL");
					}	
				}
			}else{
				URLListKeys listUnsigned = new URLListKeys(retrieveAllTnxOfBatch(data, batch_id, true));
				if(listUnsigned.size()==0){
					totalAmtAndTotalTnxAndStatus[2] = Localization.getGTPString(language, "BATCH_STATUS_SUBMITTED");
				} else if(listUnsigned.size()==list.size()){
					totalAmtAndTotalTnxAndStatus[2] = Localization.getGTPString(language, "BATCH_STATUS_PENDING");
				} else{
					totalAmtAndTotalTnxAndStatus[2] = Localization.getGTPString(language, "BATCH_STATUS_SUBMITTED_PARTIAL");
				}
			}	
			
			TransactionProductFile tnxFile = null;
			BigDecimal totalAmt = new BigDecimal(0);
			String currency = "";
			int totalTnx = 0;
			// The totals cover list only, so when onlyUnsigned is true they include just the
			// status-02 transactions.
			for (int i = 0; i < list.size(); i++){
				totalTnx++;					
				tnxFile = ProductFactory.newTransactionProductFile(list.get(i, 2));
				tnxFile.retrieveFileFromTnx(list.get(i, 0), list.get(i, 1));
				if (tnxFile.getTnx_amt() != null && tnxFile.getTnx_amt().getValue() != null){
					totalAmt = totalAmt.add(tnxFile.getTnx_amt().getValue());
				}
				if (tnxFile.getTnx_cur_code() != null && tnxFile.getTnx_cur_code().getStringValue() != null){
					currency = tnxFile.getTnx_cur_code().getStringValue();
				}
			}
			totalAmtAndTotalTnxAndStatus [0] = ConvertTools.bigDecimalToAmountString(totalAmt, currency);
			totalAmtAndTotalTnxAndStatus [1] = "" + totalTnx;
			return totalAmtAndTotalTnxAndStatus;
		} catch (Exception e) {
			LOG.error("Error while getting Total Batch Amout", e);
		}
		return totalAmtAndTotalTnxAndStatus;
	}

	/**
	 * The loop count equals list.size(); only a GTPException is caught, and it gives an empty
	 * string.
	 */
	public static String getBatchTotalTnx(RunData data, String batch_id, boolean onlyUnsigned){
		try {
			URLListKeys list = new URLListKeys(retrieveAllTnxOfBatch(data, batch_id, onlyUnsigned));
			int totalTnx = 0;
			for (int i = 0; i < list.size(); i++){
				totalTnx++;
			}
			return ""+totalTnx;
		} catch (GTPException e) {
			LOG.error("Error while getting Batch Total Tnxs", e);
		}
		return "";
	}
	
	
	
	public static String getESIGNFeild2(RunData data, Batch batchTnx, Hashtable dic) throws GTPException {
		String esignField2 = null;
		try{
			StringBuilder strToHash = new StringBuilder() ;
			// Only status-02 transactions of the batch are read.
			URLListKeys list = new URLListKeys(retrieveAllTnxOfBatch(data, batchTnx.getBatch_id().getStringValue(), true));
			ArrayList<String> firstElements = new ArrayList<String>();
			// Distinct reference ids are sorted so that the hash input does not depend on the
			// order in which the query returns rows.
			for (int count = 0; count < list.size(); count++){
				if (list.get(count, 0)!= null && !firstElements.contains(list.get(count, 0))){
					firstElements.add(list.get(count, 0));
				}
			}
			Collections.sort(firstElements);
			TransactionProductFile tnxFile = null;
			String strtoHash_Part;
			boolean unsignedPendingAuthTnxExists = false;
			for (Iterator itr = firstElements.iterator();itr.hasNext();){
				Object refId = itr.next();
				// Each reference id scans the whole list, so several transactions sharing an id
				// are added in list order.
				for (int i = 0; i < list.size(); i++){														
					if (list.get(i, 0).equals(refId)){
						tnxFile = ProductFactory.newTransactionProductFile(list.get(i, 2));
						tnxFile.retrieveFileFromTnx(list.get(i, 0), list.get(i, 1));
						// A transaction adds to the hash only with status 02 and sub-status 03,
						// the same filter getTnxCountPendingAuthorise counts.
						if("02".equals(tnxFile.getTnx_stat_code().getStringValue()) && "03".equals(tnxFile.getSub_tnx_stat_code().getStringValue())){
															
							if(tnxFile instanceof FundTransferFile){
								FundTransferFile ftFile = (FundTransferFile) tnxFile; 
								// "0" stands as the account when there is no counterparty or no
								// account number; files that are not fund transfers always use it.
								String acountNo = "0";
								List counterparties = ftFile.getListOfCounterparties();
								if(counterparties!=null && counterparties.size()>0) {
									Counterparty counterparty = ftFile.getListOfCounterparties().get(0);
									if(counterparty.getCounterparty_act_no()!=null){
										acountNo = counterparty.getCounterparty_act_no().getStringValue();
									}
								}
								String amount = ftFile.getTnx_amt().getStringValue();
								strtoHash_Part = acountNo + amount;
								// Only digits are kept: account "FR76-123" with amount "1,500.00"
								// gives "76123150000".
								strtoHash_Part = strtoHash_Part.replaceAll("\\D+","");
								strToHash.append(strtoHash_Part);
							}else {										
								String acountNo = "0";
								String amount = tnxFile.getTnx_amt().getStringValue();
								strtoHash_Part = acountNo + amount;
								strtoHash_Part = strtoHash_Part.replaceAll("\\D+","");
								strToHash.append(strtoHash_Part);
							}
							unsignedPendingAuthTnxExists = true;
						}	
					}
				}						
			}
			// Tells the caller whether any transaction added to the hash; when none did, the hash
			// is still taken over empty input.
			dic.put("unsignedPendingAuthTnxExists", unsignedPendingAuthTnxExists ? "Y" : "N");

			StringBuilder hashValue = buildHash(strToHash);
			// The hex digest is reversed and its letters dropped, and up to the first eight digits
			// that remain are kept.
			final String digits = hashValue.reverse().toString().replaceAll("\\D+","");
			if (digits.length() < 8){
				esignField2 = digits;
			} else {
				esignField2 = digits.substring(0, 8);
			}					
		}catch(Exception e)
		{
			throw new GTPException("Exception in generating ESIGNFeild2ForBulk", e);
		}
		return esignField2;		
	}
	
	
	/**
	 * Counts the status-02 transactions whose sub-status is 03; on an error it returns the count
	 * reached so far.
	 */
	public static int getTnxCountPendingAuthorise(RunData data, Batch batchTnx){
		int countTnx = 0;
		try{
			URLListKeys list = new URLListKeys(retrieveAllTnxOfBatch(data, batchTnx.getBatch_id().getStringValue(), true));
			TransactionProductFile tnxFile = null;
			for (int i = 0; i < list.size(); i++){														
				tnxFile = ProductFactory.newTransactionProductFile(list.get(i, 2));
				tnxFile.retrieveFileFromTnx(list.get(i, 0), list.get(i, 1));
				if("02".equals(tnxFile.getTnx_stat_code().getStringValue()) && "03".equals(tnxFile.getSub_tnx_stat_code().getStringValue())){
					countTnx++;
				}
			}		
			return countTnx;
			
		}catch(Exception e)
		{
			new GTPException("Exception in generating ESIGNFeild2ForBulk", e);
		}
		return countTnx;		
	}
	
	
	/**
	 * Returns keys of the form ref_tnx_product_subproduct joined by commas; a null sub-product is
	 * written as "null".
	 */
	public static String retrieveAllTnxOfBatch(RunData data, String batchId, boolean onlyUnsigned) throws GTPException {
		GTPUser user = (GTPUser)data.getUser();
		StringBuilder listKeys = new StringBuilder();
		ArrayList<String> listOfProducts = (ArrayList<String>)ProductFactory.getAvailableProductsList();
		ArrayList<String> templistOfProducts = new ArrayList<String>();
		Iterator<String> itr = listOfProducts.iterator();
		while(itr.hasNext()){
			String productCode = itr.next();
			String productPermission = productCode.toLowerCase() + "_access";
			// Only users whose company type is "03" and who hold "<code>_access" (e.g. "ft_access"
			// for FT) keep a product; for other company types no query runs and "" is returned.
			if("03".equals(user.getCompanyType()) && GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), productPermission, ((GTPUser)data.getUser()).getEntities())){
				templistOfProducts.add(productCode) ;
			}
		}
		
		TransactionProductFile transactionProductFile;
		Product product ;
		// A non-numeric batch id throws before any query runs, and that exception is not wrapped
		// here.
		Integer nBatchId = Integer.valueOf(batchId);
		final List<Object> bindValues = new ArrayList<Object>();
		final StringBuilder query = new StringBuilder();
		int counter = 1;
		String productCode = null;
		Iterator<String> itr1 = templistOfProducts.iterator();
		while (itr1.hasNext()){
			productCode = itr1.next().toUpperCase();
			transactionProductFile = ProductFactory.newTransactionProductFile(productCode);
			
			product = transactionProductFile.getProduct();
			if (counter != 1) {
				query.append(" UNION ");
			}
			counter ++;
			query.append(" SELECT DISTINCT ref_id, tnx_id, product_code, sub_product_code FROM ").append(product.getDatabaseTableName());
			query.append(" WHERE product_code = ?");
			query.append(" AND (company_id = ?)");
			query.append(" AND (batch_id = ?)" );
			query.append(" AND (");
			// Each part binds product code, company id and batch id, then its entity names, in the
			// order its ? marks appear.
			bindValues.add(productCode);
			bindValues.add(Integer.valueOf(user.getCompanyId()));
			bindValues.add(nBatchId);
			final ArrayList<Entity> listOfEntities = (ArrayList<Entity>) user.getEntities(productCode);
			final StringBuilder entityBuffer = new StringBuilder();
			int count = 0;
			for (final Iterator<Entity> iter = listOfEntities.iterator(); iter.hasNext(); )
			  {
			   if (count != 0){
			    entityBuffer.append(" , ");
			   }
			   entityBuffer.append("?" );
			   bindValues.add(iter.next().getAbbv_name().getStringValue());
			   count++;
			  }
			if (count != 0)
			{

				query.append(" entity IN (").append(entityBuffer).append(") OR ");
			}
			query.append(" entity IS NULL)");
			query.append(" AND ( tnx_type_code = '01' OR  tnx_type_code = '03' OR  tnx_type_code = '13') ");
			// onlyUnsigned narrows every part to status 02, which is the basis of the status and
			// the unsigned counts in the methods above.
			if(onlyUnsigned){
				query.append(" AND ( tnx_stat_code = '02')");
			}
		}
		// If user has no permission, the query will be empty.
		if (!("".equals(query.toString()))) {
			Connection con = null;
			PreparedStatement preparedStmt = null;
			ResultSet rset = null;
			try
			{
				con = PoolBrokerService.getConnection();
				preparedStmt = con.prepareStatement(query.toString());
				Utils.bindValueToPreparedStatement(preparedStmt, bindValues);
				rset = preparedStmt.executeQuery();
				counter = 0 ;
				while (rset.next()) {
					if(counter!=0) listKeys.append(",");
					counter ++;
					String refId = rset.getString(1);
					String tnxId = rset.getString(2);
					String prodCode = rset.getString(3);
					String subProdCode = rset.getString(4);
					listKeys.append(refId).append("_").append(tnxId).append("_").append(prodCode).append("_").append(subProdCode);
					
				}
				preparedStmt.close();
				preparedStmt = null ;
			}
			catch (Exception e)
			{
				throw new GTPException(null,"Error while processing BatchTools.retrieveAllTnxOfBatch(), unable to retrieve Tnxs from Batch", e);
			}
			finally
			{
				try
				{
					if (preparedStmt != null)
					{
						try
						{
							preparedStmt.close();
						}
						catch (final Exception ee)
						{
							new GTPException(null, ee);
						}
					}
					PoolBrokerService.releaseConnection(con);
					
				}
				catch (final Exception eee)
				{
					new GTPException(null, eee);
				}
			}
		}
		// Empty when no product is permitted or no row matched.
		return listKeys.toString();
	}
	
	public static void sendEmail(final RunData data,Batch batchTnx ) {

		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		// The recipient comes from the request's "email" parameter, the sender from portal
		// resources and the SMTP host from Turbine configuration.
		String to = data.getParameters().getString("email");
        String from = JetspeedResources.getString("alert.email.from.address", null);
        String host = Turbine.getConfiguration().getString("smtp.host");

        // Get system properties
        Properties properties = System.getProperties();

        // Setup mail server
        properties.setProperty("mail.smtp.host", host);

        // Get the default Session object.
        Session session = Session.getDefaultInstance(properties);

        // Now set the actual message
        try {

	        MimeMessage message = new MimeMessage(session);
	        message.setFrom(new InternetAddress(from));
	        message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
	        message.setSubject(Localization.getGTPString(language, "ESIGN_REQUEST_EMAIL_SUBJECT"));
	        // The argument order must match the placeholders of the localized text: pending count,
	        // currency, amount, the two e-sign fields and the user's name. Building it runs the
	        // pending-count query.
	        Object args[] = {getTnxCountPendingAuthorise(data, batchTnx),
					 batchTnx.getBatch_cur_code().getStringValue(),
					 batchTnx.getBatch_amt().getStringValue(),
					 batchTnx.getObjectData().getField("esign_field_1"),
					 batchTnx.getObjectData().getField("esign_field_2"),
					 user.getLastName() + " " + user.getFirstName()};
	
	        message.setText(Localization.getFormattedString(language, "ESIGN_REQUEST_EMAIL_TEXT",args));
	
	        // Send message
	        Transport.send(message);

		} catch (MessagingException mex) {
			// Address errors are MessagingExceptions too, so a bad address is logged and not
			// thrown; other exceptions still leave the method.
			LOG.error("Error while trying to send Email for Batch", mex);

		}

	}
	
	public static void sendSMS(final RunData data,final Batch batchTnx) throws GTPException {

		String authoriserId = data.getParameters().getString("authoriser_id");
		GTPUser user = (GTPUser)data.getUser();
		GTPUser authoriserUser = null;
		try {
			// Failing to look up the authoriser ends the call with a GTPException.
			authoriserUser = GTPSecurity.getUser(authoriserId);
		} catch (Exception e) {
			throw new GTPException("Unable to send SMS", e);
		}
		// Goes on only when the authoriser exists, alert messages are enabled and the authoriser
		// has a non-empty phone.
		if (!(authoriserUser==null||!DefaultResourceProvider.ALERT_MESSAGE_ENABLED)&&
				!(authoriserUser.getPhone()==null||authoriserUser.getPhone().length()==0))
		{
			try {
				Bundle smsBundle = Interfaces.getBundle(SMS_BUNDLE);
				if (smsBundle != null) {
					HashMap map = new HashMap();
					(smsBundle.getEnvironment()).setEntry("user", Interfaces.clone(user));
					Object args[] = {getTnxCountPendingAuthorise(data, batchTnx),
							 batchTnx.getBatch_cur_code().getStringValue(),
							 batchTnx.getBatch_amt().getStringValue(),
							 batchTnx.getObjectData().getField("esign_field_1"),
							 batchTnx.getObjectData().getField("esign_field_2"),
							 user.getLastName() + " " + user.getFirstName()};
					// The bundle receives the sender and the same arguments the email uses; an
					// error while it runs is caught here and does not reach the caller.
					map.put("USER",user);
					map.put("ARGS",args);
					smsBundle.run(map);
				}

			}
			catch (Exception e) {
				new GTPException(data, "An error occured during the interfaces jobs.", e);
			}
		}

	}

	/**
	 * SHA-256 over the UTF-8 bytes, with each byte written as two lowercase hex characters (0x0a
	 * becomes "0a"), giving 64 characters.
	 */
	private static StringBuilder buildHash(StringBuilder strToHash) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		byte[] hash = md.digest(strToHash.toString().getBytes("UTF-8"));
		StringBuilder hashValue = new StringBuilder();
		for (byte b: hash) {
			hashValue.append(String.format("%02x", b));
		}
		return hashValue;
	}
}
