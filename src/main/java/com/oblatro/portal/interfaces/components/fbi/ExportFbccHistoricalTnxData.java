package com.oblatro.portal.interfaces.components.fbi;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for the retrieval of all transaction related tables
 * from the database through JDBC, re-formats the data and exports it to the file system as a csv file.
 */
public class ExportFbccHistoricalTnxData extends AbstractObjectProducer implements ObjectConsumer {

    private static final Logger LOG = LoggerFactory.getLogger(ExportFbccHistoricalTnxData.class);
    //store the company_id and Customer reference values for transactions without a customer reference
    private static Map<Integer, String> companyIdAndCustRefMap = new HashMap<Integer, String>();
    /**
     * Configuration and caches are static fields. Every handle call therefore overwrites values
     * shared by all instances of this class.
     */
    private static String backofficeTypeProductCode = null;

    private static final String COMMA = ",";
    private static final String LINE_SEPARATOR = "\n";
    private static final String EMPTY_STRING = "";
    
    /**
     * Eighteen columns. Their order must match the order of the appends in
     * exportTransactionRecords.
     */
    private static final String HEADER_DECLARATION = "TRANSACTION_ID,BANK_NAME,BANK_ABBREVIATED_NAME,BANK_BASE_CURRENCY,TRANSACTION_AMOUNT,TRANSACTION_CURRENCY,CONVERTED_AMOUNT,EXCHANGE_RATE,PRODUCT_TYPE," +
			   "TRANSACTION_GROUP,TRANSACTION_STATUS,CUSTOMER_ABBV_NAME,CUSTOMER_REFERENCE,COMMON_PARTY_ID,SYSTEM_REF_ID,APPLICATION_DATE,TRANSACTION_VALUE_DATE,LAST_MODIFIED_DATE";
    
    //Placeholder which is replaced by the product specific reference column.
    private static final String PRODUCT_SENDER_REFERENCE = "PRODUCT_SENDER_REFERENCE";
  	private static final String MAIN_BANK_ROLE_CODE = "MAIN_BANK_ROLE_CODE";
  	private static final String RELEVANT_SUB_PRODUCT_CODE_FILTER = "RELEVANT_SUB_PRODUCT_CODE_FILTER";
  	//Sub product filters for the transactions with product_code "FT" only
  	private static final String FILTER_FOR_CASH_FT = " AND SUB_PRODUCT_CODE NOT IN ('TTPT','TINT','TRINT','TRTPT') ";
  	/**
  	 * The three FT filters split FT rows by sub product, so each FT transaction falls in exactly
  	 * one of TRADE, CASH or TREASURY. The two TD filters split TD rows the same way. A row whose
  	 * SUB_PRODUCT_CODE is NULL matches neither IN nor NOT IN in SQL, so such rows are exported
  	 * under no group.
  	 */
  	private static final String FILTER_FOR_TRADE_FT = " AND SUB_PRODUCT_CODE IN ('TTPT','TINT') ";
  	private static final String FILTER_FOR_TREASURY_FT = " AND SUB_PRODUCT_CODE IN ('TRINT','TRTPT') ";
  	
  	//Sub product filters for the transactions with product_code "TD" only
  	private static final String FILTER_FOR_CASH_TD = " AND SUB_PRODUCT_CODE NOT IN ('TRTD') ";
  	private static final String FILTER_FOR_TREASURY_TD = " AND SUB_PRODUCT_CODE IN ('TRTD') ";
  	
  	//DB specific column names which has Currency code and Transaction amount
  	private static final String XX_CUR_CODE = "XX_CUR_CODE";
  	private static final String XX_AMT = "XX_AMT";
    private static final String APPL_DATE_COLUMN = "GPTT.APPL_DATE";
    private static final String CONTEXTUAL_PRODUCT_CODE_VALUE = "CONTEXTUAL_PRODUCT_CODE_VALUE";
  	
    private static String SELECT_PRODUCT_TRANSACTION_RECORDS = EMPTY_STRING;
    /**
     * This pattern produces exactly the text form that Timestamp.valueOf parses.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    //fromDate value -> Specifies the cut-off date from which the transaction records to be exported.
    private static String fromDate = null;
    private static Timestamp fromDateTimestamp = null;
    //toDate value -> Specifies the cut-off date until which the transaction records to be exported.
    private static String toDate = null;
    private static Timestamp toDateTimestamp = null;
    //fileName -> Location of the file to which the transaction records to be exported to.
    private static String fileName = null;
    //headerRequired -> Specifies whether the column header line appears once at the top of the file or not.
    private static String headerRequired = "true";
    
    /**
     * Specifies the product codes for Trade products
     */  
    private static final String TRADE_PRODUCTS[] = {"LC", "EL", "IC", "EC", "BG", "BR", "TF", "SG", "SI", "SR", "IR", "PO", "LI", "LS", "FT"};
    
    /**
     * Specifies the product codes for Cash products
     */    
    private static final String CASH_PRODUCTS[] = {"FT", "BK", "TD"};
    
    /**
     * Specifies the product codes for LENDING products
     */  
    private static final String LENDING_PRODUCTS[] = {"LN"};
    
    /**
     * Specifies the product codes for FX products
     */  
    private static final String FX_PRODUCTS[] = {"FX", "FT", "TD"};
    
    /**
     * Specifies the product codes for Common set of products
     */  
    private static final String COMMON_PRODUCTS[] = {"SE"};
    
    /**
     * A reference to Database Adapter
     */
    private static DBAdapter dbAdapter = null;
    
    /**
     * Exports the transaction tables from the database to a CSV file
     * Opens the database connection and closes after the export operation is completed; log accordingly.
     */
    private static void exportTransactionTables(){
       	Connection con = null;
       	try{
			con = PoolBrokerService.getConnection();
	        //Calling private method to export transaction tables records into a single common structure to an OS file.
	        exportTransactionRecords(con);
	        // Logged even after an export failure, because exportTransactionRecords catches and
	        // logs its own exceptions.
	        LOG.info(" FBCC Historical Transaction Data export process have been completed. ");
       	}catch(Exception e){
       		LOG.error("Error in getting connection to Database.", e);
       		return;
       	}finally {
       		Utils.closeResources(con);
       	}
    }
    
	/**
	 * Method that exports the transaction records from all the product tables to a file.
	 * Just a record set, no details or transaction data are fetched except for the amounts. 
	 */
	private static void exportTransactionRecords(Connection con) {
	    PreparedStatement pstmt = null;
	    ResultSet resultSet = null;
	    StringBuilder aLine = null;
	    FileWriter fileWriter = null;
	    
	    // The template is rebuilt from scratch on every run. Without this, the date filter and
	    // ORDER BY would be appended again to the previous run's query.
	    try{
	    	// get the SQL Select statement template
	    	SELECT_PRODUCT_TRANSACTION_RECORDS= 
		                " SELECT GPTT.TNX_ID, GPTT.COMPANY_ID, GPTT.PRODUCT_SENDER_REFERENCE, GC.NAME, GPBT.ABBV_NAME, GPTT.XX_AMT, GPTT.XX_CUR_CODE, " +
		                "GPTT.product_code,\t'TRANSACTION_GROUP', GPTT.TNX_STAT_CODE, GPTT.COMPANY_NAME, GPTT.REF_ID, GPTT.APPL_DATE, GPTT.TNX_VAL_DATE, GPTT.INP_DTTM" +
		                " FROM GTP_PRODUCT_XX_TNX GPTT, GTP_PRODUCT_BANK_TNX GPBT, GTP_COMPANY GC " +
		                " WHERE GPTT.PRODUCT_CODE = 'CONTEXTUAL_PRODUCT_CODE_VALUE' " +
		                " AND GPTT.REF_ID = GPBT.REF_ID AND GPTT.TNX_ID = GPBT.TNX_ID AND GPBT.ABBV_NAME = GC.ABBV_NAME " +
		                " AND GPBT.ROLE_CODE = 'MAIN_BANK_ROLE_CODE'" +
		                " RELEVANT_SUB_PRODUCT_CODE_FILTER";
	    	
	    	//Adding DB compatible date filters to the select query if fromDate or toDate is specified in the property file
	    	SELECT_PRODUCT_TRANSACTION_RECORDS = SELECT_PRODUCT_TRANSACTION_RECORDS+appendDBComplianceDateFilter();
	
	    	//Arranging the records based on the Transaction IDs.
	    	SELECT_PRODUCT_TRANSACTION_RECORDS = SELECT_PRODUCT_TRANSACTION_RECORDS +
	    					  " ORDER BY GPTT.TNX_ID DESC";
	        
	    	// FileWriter truncates an existing file of this name and writes with the platform
	    	// default charset.
	    	fileWriter = new FileWriter(fileName);
	    	
	    	// Queries run in the order they are added: trade, lending, cash, FX, then common. Each
	    	// block is sorted by TNX_ID descending, but the file as a whole is not sorted.
	    	List<String> tempTransactionQueryList = new ArrayList<String>();
	    	
	    	//Writing the contents of the column names in the first line
	    	if(Boolean.valueOf(headerRequired) || StringUtils.isBlank(headerRequired)){
	    		fileWriter.write(HEADER_DECLARATION);
	    		//append new line character
	    		fileWriter.append(LINE_SEPARATOR);
			}
	    	
	    	//Building the queries for Trade products
	    	for (int i = 0; i < TRADE_PRODUCTS.length; i++) {
				if("SR".equals(TRADE_PRODUCTS[i])){
					//SR - queried from the EL tables with the LC amount columns
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll(XX_AMT, "LC_AMT").replaceAll(XX_CUR_CODE, "LC_CUR_CODE").replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll("XX", "EL")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "BENEFICIARY_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "02"));
					
					// Amount and currency placeholders are replaced before the bare "XX". That
					// later replacement turns what is left of the template into EL, so the table
					// becomes GTP_PRODUCT_EL_TNX. Swapping the order would turn XX_AMT into EL_AMT
					// and lose the LC columns. The product code filter stays SR even though the EL
					// tables are read. All these replacements use regular expressions, so a
					// replacement text containing $ or a backslash would be read as a group
					// reference or escape.
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll(XX_AMT, "LC_AMT").replaceAll(XX_CUR_CODE, "LC_CUR_CODE").replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll("XX", "EL")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "BENEFICIARY_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "02"));
				}
				else if("EL".equals(TRADE_PRODUCTS[i])){
					//EL - Export Letter of Credit - bank role code "02"
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll(XX_AMT, "LC_AMT").replaceAll(XX_CUR_CODE, "LC_CUR_CODE").replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll("XX", TRADE_PRODUCTS[i])
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "BENEFICIARY_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "02"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll(XX_AMT, "LC_AMT").replaceAll(XX_CUR_CODE, "LC_CUR_CODE").replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll("XX", TRADE_PRODUCTS[i])
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "BENEFICIARY_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "02"));
				}
				else if("SI".equals(TRADE_PRODUCTS[i])){
					//SI - queried from the LC tables
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll("XX", "LC")
							.replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll("XX", "LC")
							.replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				}
				else if("BR".equals(TRADE_PRODUCTS[i])){
					//BR - amount and currency are taken from the BG columns
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll(XX_AMT, "BG_AMT").replaceAll(XX_CUR_CODE, "BG_CUR_CODE").replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll("XX", TRADE_PRODUCTS[i])
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "02"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll(XX_AMT, "BG_AMT").replaceAll(XX_CUR_CODE, "BG_CUR_CODE").replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll("XX", TRADE_PRODUCTS[i])
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "02"));
				}
				else if("TF".equals(TRADE_PRODUCTS[i])){
					//TF - amount and currency are taken from the FIN columns
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll(XX_AMT, "FIN_AMT").replaceAll(XX_CUR_CODE, "FIN_CUR_CODE")
							.replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll("XX", TRADE_PRODUCTS[i])
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll(XX_AMT, "FIN_AMT").replaceAll(XX_CUR_CODE, "FIN_CUR_CODE")
							.replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll("XX", TRADE_PRODUCTS[i])
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				}
				else if("PO".equals(TRADE_PRODUCTS[i])){
					//PO - amount and currency are taken from the FINANCE columns, buyer reference is used
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll(XX_AMT, "FINANCE_AMT").replaceAll(XX_CUR_CODE, "FINANCE_CUR_CODE")
							.replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll("XX", TRADE_PRODUCTS[i])
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "BUYER_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll(XX_AMT, "FINANCE_AMT").replaceAll(XX_CUR_CODE, "FINANCE_CUR_CODE")
							.replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll("XX", TRADE_PRODUCTS[i])
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "BUYER_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				}
				else if("FT".equals(TRADE_PRODUCTS[i])){
					//FT-Fund Transfer : only the sub products TTPT and TINT belong to the Trade products
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll("XX", TRADE_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, FILTER_FOR_TRADE_FT)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll("XX", TRADE_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, FILTER_FOR_TRADE_FT)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				}
				else{
					String tempQuery = SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, TRADE_PRODUCTS[i])
							.replaceAll("XX", TRADE_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "TRADE")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING);
					//Replaced references based on the Role and Sender view (product codes).
					if(!("LC".equals(TRADE_PRODUCTS[i]) || "BG".equals(TRADE_PRODUCTS[i])
							|| "SG".equals(TRADE_PRODUCTS[i]) || "LI".equals(TRADE_PRODUCTS[i])
							|| "LS".equals(TRADE_PRODUCTS[i]))){
						// With the current list only IC, EC and IR reach this branch. Each gets
						// its own reference column.
						if("IC".equals(TRADE_PRODUCTS[i]))
							tempQuery = tempQuery.replaceAll(PRODUCT_SENDER_REFERENCE, "DRAWEE_REFERENCE");
						else if("EC".equals(TRADE_PRODUCTS[i]))
							tempQuery = tempQuery.replaceAll(PRODUCT_SENDER_REFERENCE, "DRAWER_REFERENCE");
						else if("IR".equals(TRADE_PRODUCTS[i]))
							tempQuery = tempQuery.replaceAll(PRODUCT_SENDER_REFERENCE, "REMITTER_REFERENCE");
						else
							tempQuery = tempQuery.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE");
					}else{
						tempQuery = tempQuery.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE");						
					}
					//Replaced references based on the Role and Recipient view (product codes).
					if(!("LC".equals(TRADE_PRODUCTS[i]) || "SG".equals(TRADE_PRODUCTS[i])
							|| "LI".equals(TRADE_PRODUCTS[i]) || "LS".equals(TRADE_PRODUCTS[i]))){
						// IC gets role 08, EC and IR get 06, BG gets 09, and LC, SG, LI and LS get
						// 01. BG is excluded from the sender-reference list above but not from
						// this one. It therefore keeps APPLICANT_REFERENCE while having its own
						// role code. Every product that reaches this branch in the current
						// TRADE_PRODUCTS list is one of the four named, so the placeholder is
						// always replaced.
						if("IC".equals(TRADE_PRODUCTS[i]))
							tempQuery = tempQuery.replaceAll(MAIN_BANK_ROLE_CODE, "08");
						else if("EC".equals(TRADE_PRODUCTS[i]) || "IR".equals(TRADE_PRODUCTS[i]))
							tempQuery = tempQuery.replaceAll(MAIN_BANK_ROLE_CODE, "06");
						else if("BG".equals(TRADE_PRODUCTS[i]))
							tempQuery = tempQuery.replaceAll(MAIN_BANK_ROLE_CODE, "09");
					}else{
						tempQuery = tempQuery.replaceAll(MAIN_BANK_ROLE_CODE, "01");						
					}
					
					LOG.info(tempQuery);
					
					tempTransactionQueryList.add(tempQuery);
				}
			}
	    	//Building the queries for Lending products
			for (int i = 0; i < LENDING_PRODUCTS.length; i++) {			
				LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, LENDING_PRODUCTS[i])
						.replaceAll("XX", LENDING_PRODUCTS[i])
						.replaceAll("TRANSACTION_GROUP", "LENDING")
						.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
						.replaceAll(PRODUCT_SENDER_REFERENCE, "BORROWER_REFERENCE")
						.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				
				tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, LENDING_PRODUCTS[i])
						.replaceAll("XX", LENDING_PRODUCTS[i])
						.replaceAll("TRANSACTION_GROUP", "LENDING")
						.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
						.replaceAll(PRODUCT_SENDER_REFERENCE, "BORROWER_REFERENCE")
						.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
			}
			
			//Building the queries for Cash products
			for (int i = 0; i < CASH_PRODUCTS.length; i++) {
				if("BK".equals(CASH_PRODUCTS[i])){
					//BK - Bulk payment : amount is taken from BK_TOTAL_AMT
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, CASH_PRODUCTS[i])
							.replaceAll(XX_AMT, "BK_TOTAL_AMT")
							.replaceAll("XX", CASH_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "CASH")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, CASH_PRODUCTS[i])
							.replaceAll(XX_AMT, "BK_TOTAL_AMT")
							.replaceAll("XX", CASH_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "CASH")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				}					
				else if("FT".equals(CASH_PRODUCTS[i])){
					//FT-Fund Transfer : the Trade and Treasury sub products TTPT, TINT, TRINT and TRTPT are excluded for the Cash products
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, CASH_PRODUCTS[i])
							.replaceAll("XX", CASH_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "CASH")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, FILTER_FOR_CASH_FT)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, CASH_PRODUCTS[i])
							.replaceAll("XX", CASH_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "CASH")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, FILTER_FOR_CASH_FT)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				}
				else if("TD".equals(CASH_PRODUCTS[i])){
					//TD - Term Deposit : the Treasury Term deposit sub product TRTD is excluded for the Cash products 
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, CASH_PRODUCTS[i])
							.replaceAll("XX", CASH_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "CASH")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, FILTER_FOR_CASH_TD)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, CASH_PRODUCTS[i])
							.replaceAll("XX", CASH_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "CASH")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, FILTER_FOR_CASH_TD)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				}					
				else{
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, CASH_PRODUCTS[i])
							.replaceAll("XX", CASH_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "CASH")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, CASH_PRODUCTS[i])
							.replaceAll("XX", CASH_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "CASH")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				}
			}
			
			//Building the queries for FX products					
			for (int i = 0; i < FX_PRODUCTS.length; i++) {
				if("FT".equals(FX_PRODUCTS[i])){
					//FT-Fund Transfer : only the sub products TRTPT - Treasury Transfer Product & TRINT - Treasury Interest Product belong to the FX products 
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, FX_PRODUCTS[i])
							.replaceAll("XX", FX_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "TREASURY")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, FILTER_FOR_TREASURY_FT)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, FX_PRODUCTS[i])
							.replaceAll("XX", FX_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "TREASURY")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, FILTER_FOR_TREASURY_FT)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				}
				else if("TD".equals(FX_PRODUCTS[i])){
					//TD - Term Deposit : only the sub product TRTD - Treasury Term deposit Product belongs to the FX products 
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, FX_PRODUCTS[i])
							.replaceAll("XX", FX_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "TREASURY")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, FILTER_FOR_TREASURY_TD)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, FX_PRODUCTS[i])
							.replaceAll("XX", FX_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "TREASURY")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, FILTER_FOR_TREASURY_TD)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				}					
				else{
					LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, FX_PRODUCTS[i])
							.replaceAll("XX", FX_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "TREASURY")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
					
					tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, FX_PRODUCTS[i])
							.replaceAll("XX", FX_PRODUCTS[i])
							.replaceAll("TRANSACTION_GROUP", "TREASURY")
							.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
							.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
							.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				}
			}
			
			//Building the queries for the Common set of products
			for (int i = 0; i < COMMON_PRODUCTS.length; i++) {	
				LOG.info(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, COMMON_PRODUCTS[i])
						.replaceAll("XX", COMMON_PRODUCTS[i])
						.replaceAll("TRANSACTION_GROUP", "COMMON GROUP")
						.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
						.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
						.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
				
				tempTransactionQueryList.add(SELECT_PRODUCT_TRANSACTION_RECORDS.replaceAll(CONTEXTUAL_PRODUCT_CODE_VALUE, COMMON_PRODUCTS[i])
						.replaceAll("XX", COMMON_PRODUCTS[i])
						.replaceAll("TRANSACTION_GROUP", "COMMON GROUP")
						.replaceAll(RELEVANT_SUB_PRODUCT_CODE_FILTER, EMPTY_STRING)
						.replaceAll(PRODUCT_SENDER_REFERENCE, "APPLICANT_REFERENCE")
						.replaceAll(MAIN_BANK_ROLE_CODE, "01"));
			}
			
			//Now, execute the products queries one by one.
			for(String query : tempTransactionQueryList){
				pstmt = con.prepareStatement(query);

				// Bind values must follow the order of the placeholders added by
				// appendDBComplianceDateFilter: fromDate first, then toDate. The clauses depend on
				// the date strings and the bindings on the timestamps. The two agree only while
				// each timestamp is set exactly when its string is non-blank.
				int bindIndex = 1;
				//adding the BIND VALUES to the query starts
				if( fromDateTimestamp != null ){
					pstmt.setString(bindIndex++, dbAdapter.toDateBindValue(fromDateTimestamp));
				}
				if( toDateTimestamp != null ){
					pstmt.setString(bindIndex++, dbAdapter.toDateBindValue(toDateTimestamp));
				}
				//Adding bind values to the query ends	
				LOG.info(query);
		    	
		        resultSet = pstmt.executeQuery();
		        
		        aLine = new StringBuilder();
				
				String transactionID = EMPTY_STRING;
				String bankAbbrName = EMPTY_STRING;
				GTPCompany bank = null;
				//cache of the banks already looked up, by abbreviated name
				Map<String, GTPCompany> banksList = new HashMap<String, GTPCompany>();
				//Initializing variables
				String bankBaseCurrency = null;
				String tnxCcy = null;
				String tnxAmtInTnxCcy = null;
				String tnxAmtInBankBaseCcy = null;
				String exchangeRate = null;
				String tnxCustRef = null;
				while (resultSet.next()) {
					// The reads below walk the SELECT columns strictly in order: TNX_ID,
					// COMPANY_ID, sender reference, bank name, bank abbreviation, amount,
					// currency, product code, group literal, status, company name, REF_ID,
					// APPL_DATE, TNX_VAL_DATE, INP_DTTM. Changing the template's column list means
					// changing these reads and HEADER_DECLARATION together.
					int selectedColumnIndex = 1;
					
					transactionID = resultSet.getString(selectedColumnIndex++); //TRANSACTION_ID
					aLine.append(transactionID + COMMA);
					
					// A NULL COMPANY_ID is read as 0.
					int companyId = resultSet.getInt(selectedColumnIndex++);
	            	// The sender reference is not written directly. It only feeds
	            	// getCustomerReference.
	            	tnxCustRef = resultSet.getString(selectedColumnIndex++);
	            	
	            	aLine.append(csvValue(resultSet.getString(selectedColumnIndex++)) + COMMA); //BANK_NAME
	            	
	                bankAbbrName = resultSet.getString(selectedColumnIndex++); //BANK_ABBREVIATED_NAME
	                
	            	//getting BANK_BASE_CURRENCY property for a company - based on the bank abbreviation name
	            	try{
	            		// Reset on every row so that a failed lookup leaves the base currency null
	            		// instead of reusing the previous row's value.
	            		bank = null;
	            		bankBaseCurrency = null;
	            		if (StringUtils.isNotBlank(bankAbbrName)) {
	            			//adding cache for means of faster datafetch
							if(!banksList.containsKey(bankAbbrName)){
								// A null company is cached too, so it is not looked up again for
								// this query. If getCompany throws, nothing is cached and the next
								// row with the same name repeats the lookup. The cache is rebuilt
								// for every product query.
								bank = GTPSecurity.getCompany(bankAbbrName);
								banksList.put(bankAbbrName, bank);
							}
							if(banksList.get(bankAbbrName)!=null)
								bankBaseCurrency = banksList.get(bankAbbrName).getBase_cur_code();
						}
	            	} catch (CompanyNotFoundException cnfe) {
						LOG.error(cnfe.getMessage(), cnfe);
					} catch (GTPException ex2) {
						LOG.error(ex2.getMessage(), ex2);
					}
	            	tnxAmtInTnxCcy = resultSet.getString(selectedColumnIndex++);
	            	tnxCcy = resultSet.getString(selectedColumnIndex++);
					
					//Exchange rate -> Bank's base currency amount / Transaction currency amount
	           	 	tnxAmtInBankBaseCcy = null;
	           	 	// Reset on every row for the same reason. A caught conversion error then
	           	 	// writes null rather than the previous row's figures.
	           	 	exchangeRate = null;
	           	 	try{
	           	 		// A null amount leaves both the converted amount and the rate null. All
	           	 		// three are then written as the text null.
	           	 		if(tnxAmtInTnxCcy != null){
		           	 		if(tnxCcy.equals(bankBaseCurrency)){
		           	 			// Same currency: the amount is copied unchanged with no conversion
		           	 			// or rounding.
		           	 			exchangeRate = "1";
		           	 			tnxAmtInBankBaseCcy = tnxAmtInTnxCcy ; 
		           	 		}else{
		           	 			//Amount in Bank's Base Currency converted from the Amount in Transaction Currency
		           	 			tnxAmtInBankBaseCcy = CurrencyData.convertAmount(new BigDecimal(tnxAmtInTnxCcy), tnxCcy, bankBaseCurrency, bankAbbrName).toString();
		           	 			// The rate is derived from the converted amount rather than read
		           	 			// from a rate table. It is rounded to 4 decimals, always upwards.
		           	 			// Example: 1000 converted to 1234.56789 gives 1.23456789, written
		           	 			// as 1.2346.
		           	 			exchangeRate = new BigDecimal(tnxAmtInBankBaseCcy).divide(new BigDecimal(tnxAmtInTnxCcy), 4, RoundingMode.CEILING).toString();
		           	 		}
	           	 		}
	           	 	}catch(ArithmeticException ex1){
						// A zero transaction amount ends here through division by zero. The
						// converted amount is already set, so the line carries it with a null
						// rate.
						LOG.error(ex1.getMessage(),ex1);
					}
					catch (NumberFormatException ex2) {
						LOG.error(ex2.getMessage(), ex2);
					} catch (GTPException e1) {
						LOG.error(e1.getMessage(), e1);
					} catch (RateNotFoundException e1) {
						LOG.error(e1.getMessage(), e1);
					}
	
		            // Values are written as they are; only the bank and customer names are quoted
		            // when they contain a comma or quote. A null value becomes the text null.
		            aLine.append(bankAbbrName + COMMA);
		            aLine.append(bankBaseCurrency + COMMA);
		            aLine.append(tnxAmtInTnxCcy + COMMA);
		            aLine.append(tnxCcy + COMMA);
		            aLine.append(tnxAmtInBankBaseCcy + COMMA);
		            aLine.append(exchangeRate + COMMA);
		            
		            aLine.append(resultSet.getString(selectedColumnIndex++) + COMMA); //PRODUCT_TYPE
		            aLine.append(resultSet.getString(selectedColumnIndex++) + COMMA); //TRANSACTION_GROUP
		            aLine.append(resultSet.getString(selectedColumnIndex++) + COMMA); //TRANSACTION_STATUS
		            aLine.append(csvValue(resultSet.getString(selectedColumnIndex++)) + COMMA); //CUSTOMER_ABBV_NAME
		            
		            //Customer reference resolved from the transaction reference, or the company's customer reference if blank
					String boreference = getCustomerReference(companyId,tnxCustRef,bankAbbrName);
		       		// CUSTOMER_REFERENCE and COMMON_PARTY_ID always carry the same value.
		       		aLine.append(boreference + COMMA); //CUSTOMER_REFERENCE
		       		aLine.append(boreference + COMMA); //COMMON_PARTY_ID
		       		
		       		aLine.append(resultSet.getString(selectedColumnIndex++) + COMMA); //SYSTEM_REF_ID
		              
		            // getDate returns a java.sql.Date that prints as yyyy-mm-dd, so the time of
		            // day of INP_DTTM is not written. A NULL column prints as null.
		            aLine.append(resultSet.getDate(selectedColumnIndex++) + COMMA); //APPLICATION_DATE
		            aLine.append(resultSet.getDate(selectedColumnIndex++) + COMMA); //TRANSACTION_VALUE_DATE
		            aLine.append(resultSet.getDate(selectedColumnIndex++)); //LAST_MODIFIED_DATE
		            
		            fileWriter.write(aLine.toString());
		            fileWriter.append(LINE_SEPARATOR);
		            
					//reset the StringBuilder for every loop of resultSet iteration
					aLine = new StringBuilder();
				}
		
		        resultSet.close();
		        // close the prepared statement
		        pstmt.close();
			}
			fileWriter.close();
			
	    }  
	    catch (IOException e) {
	    	LOG.error("IOERR: while accessing file writer.", e);
	    }
	    catch (SQLException e) {
	    	LOG.error("SQLERR while fetching the size of a result set.", e);
		}
	    catch(Exception e){
	    	LOG.error("Exception occurred in ExportFbccHistoricalTnxData.exportTransactionRecords().", e);
	    }
	    finally {
	      	Utils.closeResources(null, pstmt, resultSet);
	      	if(fileWriter != null){
	      		try{
	      			fileWriter.close();
	      		}catch(IOException e){
	      			LOG.error("IOERR: while closing file writer.", e);
	      		}
	      	}
	    }
	    LOG.info("Control is in : ExportFbccHistoricalTnxData.exportTransactionRecords()");
	}

	static String csvValue(final String value) {
		if(value != null && (value.contains(COMMA) || value.contains("\""))){
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}

	/**
	 * Resolves the CSV customer reference. A blank transaction reference falls back to the
	 * company's own customer references, cached per company. A non-blank one is mapped through the
	 * back-office reference service, but only when backofficeTypeProductCode is configured.
	 * Otherwise the empty string is returned. bankabbvName does not affect the result.
	 */
	private static String getCustomerReference(final int companyId,final String reference, final String bankabbvName) {
		String returnValue = EMPTY_STRING;
		try {
			//1.check if customer reference value is blank
			if(StringUtils.isBlank(reference)){
				//2. get the company data for the passed in company Id
				GTPCompany company = Utils.retrieveCompanyData(companyId);
				//3. get all the customer references of the company
				CustomerReferenceSet allCustomerReferences = GTPSecurity.getReferences(company);
				// The map is static, so cached references survive across handle runs for the life
				// of the class. Only a found reference is stored. A company with none is looked up
				// again on every blank-reference row.
				if(!companyIdAndCustRefMap.containsKey(companyId)){
	            	Iterator iter = allCustomerReferences.getListOfCustomerReferences().iterator();
	            	CustomerReference customerReference = null;
	            	while(iter.hasNext()){
	            		// The first entry that is flagged default or has any reference wins. A
	            		// default flag on a later entry does not take precedence over an earlier
	            		// plain reference.
	            		customerReference = (CustomerReference) iter.next();
	            		if(customerReference.getDefaultReference()!= null && "Y".equals(customerReference.getDefaultReference().getStringValue())){
	            			returnValue = customerReference.getReference();
	            			companyIdAndCustRefMap.put(companyId, customerReference.getReference()); 
	            			//break out from the loop.
	            			return returnValue;
	            		}
	            		else if(customerReference.getReference()!= null){
	            			returnValue = customerReference.getReference();
	            			companyIdAndCustRefMap.put(companyId, customerReference.getReference());
	            			//break out from the loop.
	            			return returnValue;
	            		}
	            		else if(customerReference.getDefaultReference()== null && customerReference.getReference() == null){
	            			//if both doesn't have data, log a warning message.
	            			LOG.warn(new StringBuilder("No Customer Reference found for the company-id:").append(companyId).toString());
	            		}
	            	}//while loop Ends.
	            }else{
	            	returnValue = companyIdAndCustRefMap.get(companyId);
	            }
			}else if(StringUtils.isNotBlank(reference) && StringUtils.isNotBlank(backofficeTypeProductCode)){
				//bankabbvName is not used for the lookup.
				returnValue = BOReferenceBrokerService.getBORefByCustRef(reference, backofficeTypeProductCode);
			}
		} catch (GTPException e) {
			// On failure the method returns whatever was set so far, normally the empty string.
			LOG.warn(new StringBuilder("Unable to get the Reference for the combination(company-id:Back-Office-type)::(").append(companyId).append(":").append(backofficeTypeProductCode).toString(),e);
		}
		return returnValue;
	}

	/**
	 * Method that outputs the date filter for the Select SQL query.
	 * @return Portions of WHERE Clause of a Select Query that includes date comparison of the passed in fromDate and toDate
	 * @throws GTPException when the DBAdapter instance cannot be obtained.
	 */
	private static String appendDBComplianceDateFilter() throws GTPException{
		
		StringBuilder dbCompliantDateRangeWhereClause = new StringBuilder();
		 try {
			 // This also sets the static dbAdapter used later to format the bind values. This
			 // method must therefore run before the queries are executed.
			 dbAdapter = PoolBrokerService.getDBAdapter();
        } catch (Exception e) {
        	LOG.error(e.getMessage());
        	throw new GTPException("Unable to get DBAdapter Instance",e);
		}
        if( StringUtils.isNotBlank(fromDate) ){
        	// Both bounds are inclusive on the application date. Each adds one bind placeholder,
        	// filled in the same from-then-to order.
        	dbCompliantDateRangeWhereClause.append(" AND ").append(dbAdapter.toDate(APPL_DATE_COLUMN)).append(" >= ").append(dbAdapter.toDateClause());
        }
        if( StringUtils.isNotBlank(toDate) ){
	        dbCompliantDateRangeWhereClause.append(" AND ").append(dbAdapter.toDate(APPL_DATE_COLUMN)).append(" <= ").append(dbAdapter.toDateClause());
        }
	    return dbCompliantDateRangeWhereClause.toString();
	}
	  
	/**
	 * Standard handle() method override, does the processing.
	 */
	@Override
	public void handle(final Object object) throws InterfaceException {
    	//optional property values
    	fromDate = getConfiguration().getProperty("fbcc.target.db.fromdate");
    	toDate = getConfiguration().getProperty("fbcc.target.db.todate");
    	fileName = getConfiguration().getProperty("fbcc.target.csv.filename");
    	// A missing property leaves headerRequired null, which still writes the header.
    	headerRequired = getConfiguration().getProperty("fbcc.target.csv.header.required");
    
    	//if fileName contains .CSV with any case - then remove the part and concatenate with lower case '.csv'
    	if(StringUtils.isNotBlank(fileName)){
    		// The pattern matches ".csv" in any letter case anywhere in the name, and exactly one
    		// lower-case ".csv" is then appended. Example: "Data.CSV" becomes "Data.csv", "report"
    		// becomes "report.csv", and "a.Csv.old" becomes "a.old.csv".
    		fileName = fileName.replaceAll("\\.[Cc][Ss][Vv]", EMPTY_STRING).concat(".csv");    	
    	}
    	else 
    		fileName = "FbccHistoricalTnxData.csv";
	    
	    // new Date(String) throws IllegalArgumentException for text it cannot parse. That
	    // exception leaves handle before the file is opened. The parsed value is formatted to the
	    // pattern Timestamp.valueOf expects, local time with milliseconds.
	    if(StringUtils.isNotBlank(fromDate)){
		    //Creating timestamp from the CUT-OFF DATE VALUE String
	    	fromDateTimestamp = Timestamp.valueOf(simpleDateFormat.format(new Date(fromDate)));
	    }
	    else
	    	fromDateTimestamp = null;
	    if(StringUtils.isNotBlank(toDate)){
	    	toDateTimestamp = Timestamp.valueOf(simpleDateFormat.format(new Date(toDate)));
	    }
	    else
	    	toDateTimestamp = null;

		//export transaction records from the database to a csv file.
		exportTransactionTables();
	}

	/**
	 * Standard init() method override, does the parameter setup
	 */
	@Override
	public void init(){
		// Read once at init, whereas the date and file properties are read again on every handle
		// call.
		backofficeTypeProductCode = getConfiguration().getProperty("backofficeTypeProductCode");
	}
}
