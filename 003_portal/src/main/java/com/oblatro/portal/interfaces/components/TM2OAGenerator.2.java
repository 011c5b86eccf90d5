package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItem;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.util.BankPaymentObligation;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.tsu.common.TSUMessage;
import com.oblatro.portal.tsu.common.TSUMessageFile;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

public class TM2OAGenerator extends AbstractObjectProducer implements ObjectConsumer { // NO_UCD

    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(TM2OAGenerator.class);

	/**
	 * Counts linked TM transactions for one tid whose baseline status is PMTC.
	 */
	private static String GET_RESUBMISSION_COUNT = "Select count (*) from GTP_PRODUCT_TM_TNX where tid = ? and link_ref_id is not null and baseline_stat_code = 'PMTC'";

	/**
	 * A WHERE clause with a tnx_id IN list is always appended before use.
	 */
	private static String GET_ERROR_MSG          = "Select error_msg from GTP_PRODUCT_TM_TNX";

	/**
	 * The caller binds ref_id, tma_ack and an accepted error_code, then appends the message_type
	 * IN clause after this text.
	 */
	private static String GET_TM_LIST = "Select count (*) from GTP_PRODUCT_TM_TNX where ref_id = ? and tma_ack = ? and link_ref_id is not null and (error_code is null or error_code = ? ) ";

	/**
	 * Hopefully the size of this list is limited
	 */
	private List<String> getPendingRoleAndBaselineMessages(String tid, String productCode)throws GTPException {
		LOG.info("START Getting the Pending TM Transactions :: getTMPendingTransactions()");
		Connection con = null;

		PreparedStatement pStmt = null;
		ResultSet rSet = null;

		List<String> tmTnxBaseLineStatCodeMap = new ArrayList<String>();
		try {
			con = PoolBrokerService.getConnection();			

			StringBuilder query = new StringBuilder();
			query.append("select  tnx_id from ").append("GTP_PRODUCT_TM_TNX").append(" where tid = ? and tma_ack=?");

			pStmt = con.prepareStatement( query.toString());
			pStmt.setString(1, tid);
			pStmt.setString(2,"R");

			rSet = pStmt.executeQuery();

			if (rSet != null) {
				while (rSet.next()) {					
					tmTnxBaseLineStatCodeMap.add(rSet.getString(1));
				}
			}

		} catch (SQLException sqlException) {
			throw new GTPException(sqlException);

		} catch (Exception exception) {
			throw new GTPException(exception);

		} finally {
			if (pStmt != null) {
				try {
					pStmt.close();
				} catch (SQLException sqlException) {
					LOG.error("SQL exception occured " + sqlException.getMessage(), sqlException);
				}
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exception) {
					LOG.error("exception occured " + exception.getMessage(),	exception);
				}
			}
		}

		LOG.info("END Getting the Pending TM Transactions :: getTMPendingTransactions()");
		return tmTnxBaseLineStatCodeMap;
	}

	/**
	 * Moves each listed TM transaction from "R" to "Y". Once a row is at "Y", the
	 * acknowledged-message check can count it and the pending queries no longer return it.
	 */
	private void markPendingRoleAndBaselineNotificationMessagesAsProcessed(List<String> pendingTnxId) throws GTPException {

		LOG.info("START Getting the Pending RoleAndBaselineNotification Transactions :: getTMPendingTransactions()");

		Connection con = null;
		PreparedStatement pStmt = null;

		try {
			con = PoolBrokerService.getConnection();
			// Runs one update per tnx_id on a single connection. An empty list performs no update.
			for (String tnxId : pendingTnxId) {
				StringBuilder query = new StringBuilder();

				query.append("UPDATE ").append("GTP_PRODUCT_TM_TNX").append(" set tma_ack = ? ")
				.append( " where tnx_id = ? ");

				pStmt = con.prepareStatement( query.toString());
				pStmt.setString(1, "Y");
				pStmt.setString(2, tnxId);
				pStmt.executeUpdate();
			}
		} catch (SQLException sqlException) {
			throw new GTPException(sqlException);

		} catch (Exception exception) {
			throw new GTPException(exception);

		} finally {
			if (pStmt != null) {
				try {
					pStmt.close();
				} catch (SQLException sqlException) {
					LOG.error("SQL exception occured " + sqlException.getMessage(), sqlException);
				}
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exception) {
					LOG.error("exception occured " + exception.getMessage(),	exception);
				}
			}
		}

		LOG.info("END Getting the Pending RoleAndBaselineNotification Transactions :: getTMPendingTransactions()");
	}

	/**
	 * Counts BPOs whose obligor bank BIC differs from the baseline buyer bank BIC. The result is
	 * true only when that count equals the number of TM rows for the tid still at tma_ack "R".
	 */
	private boolean isRoleAndBaselineNotificationMatching(ImportOpenAccountFile ioTnxFile, String tid){  //NO_UCD

		int noOfRoleAndBaselineNotification = 0;
		int noOFBPO = 0;

		String buyerBankBic = ioTnxFile.getBaseLine().getBuyer_bank_bic().getStringValue();

		if(!ioTnxFile.getListOfBPOs().isEmpty()) {

			noOFBPO = ioTnxFile.getListOfBPOs().size();
			for (Iterator it = ioTnxFile.getListOfBPOs().iterator(); it.hasNext();) {

				BankPaymentObligation paymentObligation = (BankPaymentObligation) it.next();

				// TODO should we look only at ACTIVE BPO ????
				if(StringUtils.equals(buyerBankBic,paymentObligation.getObligor_bank_bic().getStringValue())){
					// BPOs issued by the buyer bank itself are not expected to produce a
					// notification, so they are subtracted.
					noOFBPO --;
				}
			}
		}

		try {
			noOfRoleAndBaselineNotification = getListofRoleAndBaselineAcceptanceNotification(tid, "IO");
		} catch (GTPException e) {
			// On failure the notification count stays 0, so the result is true only when no
			// non-buyer-bank BPO exists.
			LOG.error("exception occured " + e.getMessage(),	e);
		}

		boolean isValid;

		// TODO Simplify so that only one statement return isValid
		if(noOfRoleAndBaselineNotification == noOFBPO) {
			isValid =  true;
		}
		else {
			isValid =  false;
		}

		return isValid;
	}

	/**
	 * Counts TM rows for the tid with tma_ack "R". The query is built only for product code "IO".
	 */
	private int getListofRoleAndBaselineAcceptanceNotification(String tid, String productCode) throws GTPException {
		LOG.info("START Getting the Pending TM Transactions :: getTMPendingTransactions()");

		Connection con = null;

		PreparedStatement pStmt = null;
		ResultSet rset = null;

		int noOfRoleAndBaselineNotification= 0;

		try {
			con = PoolBrokerService.getConnection();			

			StringBuilder query = new StringBuilder();

			if(StringUtils.equals(productCode,"IO")) {
				query.append("SELECT COUNT(*) FROM ").append("GTP_PRODUCT_TM_TNX").append(" where tid = ? and tma_ack = ?");
			}	

			pStmt = con.prepareStatement( query.toString());
			pStmt.setString(1, tid);
			pStmt.setString(2,"R");
			rset = pStmt.executeQuery();

			if(rset.next()) {
				noOfRoleAndBaselineNotification = rset.getInt(1);
			}

		} catch (SQLException sqlException) {
			throw new GTPException(sqlException);
		} catch (Exception exception) {
			throw new GTPException(exception);
		} finally {
			Utils.closeResources(con, pStmt, rset);
		}

		LOG.info("END Getting the Pending TM Transactions :: getTMPendingTransactions()");
		return noOfRoleAndBaselineNotification;

	}

	/**
	 * Checks that the TM reference has at least one acknowledged TM message of a type allowed by
	 * parameter P763 for this product and event. Returns true when no allowed-type list is
	 * configured.
	 */
	private boolean isValidEventSeq(String tmRefId, String eventType, String productCode) throws GTPException, SQLException
	{
		boolean isValid = true;
		List <String> msgList = new ArrayList<String>();
		String msgSeq = null;
		Connection con = null;
		PreparedStatement psmt = null;
		ResultSet rSet = null;
		int count = 0;

		try {			
			ParameterKey pKeyReport = new ParameterKey();
			pKeyReport.setBrch_code("00001");
			pKeyReport.setParm_id("P763");
			pKeyReport.addKey("KEY_1", productCode); 
			pKeyReport.addKey("KEY_2", eventType); 

			List <ParameterData> eventSequence = ParameterData.retrieveAllParameterSet(pKeyReport);
			// Only the first parameter row is read. An empty result makes get(0) throw, which
			// surfaces as a GTPException.
			msgSeq = eventSequence.get(0).getData("DATA_10");

			// An empty DATA_10 or "**" means no restriction, so the method skips the query and
			// returns true.
			if(StringUtils.isNotEmpty(msgSeq) && !"**".equalsIgnoreCase(msgSeq)  )
			{
				// DATA_10 holds message types separated by colons, e.g. "010:011" gives two IN
				// placeholders, bound at indexes 4 and 5.
				msgList = Arrays.asList(msgSeq.split(":"));

				con = PoolBrokerService.getConnection();

				String inPlaceHolders = Utils.preparePlaceHolders(msgList.size());
				StringBuilder sql = new StringBuilder(GET_TM_LIST);
				sql.append(" and message_type in (");
				sql.append(inPlaceHolders);
				sql.append(")");
				sql.append("order by error_msg asc");

				psmt  = con.prepareStatement(sql.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE);
				psmt.setString(1, tmRefId); 
				psmt.setString(2,"Y");	
				psmt.setString(3,"05");	
				// Indexes 1 to 3 are taken by ref_id, tma_ack and error_code in GET_TM_LIST, so
				// the message types must start at 4.
				int bindIndex = 4;
				for(String msgLists :msgList)
				{
					psmt.setString(bindIndex++, msgLists);	
				}

				rSet = psmt.executeQuery();
				if(rSet.next())
				{
					count = rSet.getInt(1);
					// Zero matching acknowledged messages makes the sequence invalid.
					if(count == 0)
					{
						isValid = false;
					}
				}
				return isValid;
			}			
		}catch (SQLException sqlException) {
			throw new GTPException(sqlException);
		}catch (Exception exception) {
			throw new GTPException(exception);
		}finally {
			Utils.closeResources(con, psmt, rSet);
		}
		return isValid;
	}

	/**
	 * Joins the non-empty error messages of the given TM transactions with ":", ordered by message
	 * text. For example, rows "B", null, "A" give "A:B".
	 */
	private String retreiveErrorMessage(List<String> tmTnxList) throws GTPException {

		LOG.info("START Retrieve Error Message :: retreiveErrorMessage()");

		String errorMsg = "";
		Connection con = null;

		PreparedStatement psmt = null;
		ResultSet rSet = null;

		try {
			con = PoolBrokerService.getConnection();
			String inPlaceHolders = Utils.preparePlaceHolders(tmTnxList.size());

			StringBuilder sql = new StringBuilder(GET_ERROR_MSG);
			sql.append(" where tnx_id in (");
			sql.append(inPlaceHolders);
			sql.append(")");
			sql.append("order by error_msg asc");
			psmt = con.prepareStatement(sql.toString());

			int bindIndex = 1;
			for(String tmTnx :tmTnxList)
			{
				psmt.setString(bindIndex++, tmTnx);				
			}

			rSet = psmt.executeQuery();
			while (rSet.next())
			{
				errorMsg = StringUtils.isNotEmpty(rSet.getString(1)) ? errorMsg + rSet.getString(1) + ":": errorMsg;
			}

			if(StringUtils.isNotEmpty(errorMsg)) {
				// Drops the trailing ":" that the loop appends after every message.
				errorMsg = errorMsg.substring(0, errorMsg.length()-1);
			}

		} catch (SQLException sqlException) {
			throw new GTPException(sqlException);

		} catch (Exception exception) {
			throw new GTPException(exception);

		} finally {
			if (psmt != null) {
				try {
					psmt.close();
				} catch (SQLException sqlException) {
					LOG.error("SQL exception occured " + sqlException.getMessage(),	sqlException);
				}

				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exception) {
					LOG.error("exception occured " + exception.getMessage(),	exception);
				}
			}
		}
		LOG.info("END Retrieve Error Message :: retreiveErrorMessage()");
		return errorMsg;
	}

	/**
	 * Returns the PMTC resubmission count for the tid of the given TSU message.
	 */
	private int getResubmissionCount (TSUMessageFile tnxFile) throws GTPException {

		LOG.info("START Get Re-submission count :: getResubmissionCount()");

		Connection con = null;
		PreparedStatement psmt = null;
		ResultSet rSet = null;
		int count = 0;
		String referenceId = tnxFile.getTSUMessage().getTid().getStringValue();

		try {
			con = PoolBrokerService.getConnection();
			psmt  = con.prepareStatement(GET_RESUBMISSION_COUNT);
			psmt.setString(1, referenceId); 

			rSet = psmt.executeQuery();
			// COUNT(*) returns a single row, so the loop keeps that one value.
			while(rSet.next()) {
				count = rSet.getInt(1);
			}

		} catch (SQLException sqlException) {
			throw new GTPException(sqlException);

		} catch (Exception exception) {
			throw new GTPException(exception);

		} finally {
			if (psmt != null) {
				try {
					psmt.close();
				} catch (SQLException sqlException) {
					LOG.error("SQL exception occured " + sqlException.getMessage(),	sqlException);
				}

				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exception) {
					LOG.error("exception occured " + exception.getMessage(),	exception);
				}
			}
		}
		LOG.info("END Get Re-submission count :: getResubmissionCount()");

		return count;
	}

	/**
	 * For each TM transaction of a known report type, fills the matching report on the OA file and
	 * adds an attachment. Other message types are skipped without an attachment.
	 */
	private void addAttachmentsToOA(BaseLineOAFile oaTnxFile, String tmRefId, List<String> tmTnxList) throws GTPException {

		LOG.info("START :: addAttachmentsToOA()");
		String fileName = "";
		String narrative = null;

		String oaRefId = oaTnxFile.getRef_id().getStringValue();
		String oaTnxId = oaTnxFile.getTnx_id().getStringValue();

		for (String tmTnxId : tmTnxList) {

			TransactionProductFile tnxFile;

			// Read previous TM
			try {
				tnxFile = ProductFactory.newTransactionProductFile("TM");
				tnxFile.retrieveFileFromTnx(tmRefId, tmTnxId);
			} catch (GTPException e) {
				LOG.error("Could not retrieve TM File in addAttachmentsToOA().");
				throw e;
			}

			String messageType = ((TSUMessage) tnxFile.getProduct()).getMessage_type().getValue();
			// The full narrative XML is kept for the attachment. Only the report fields get the
			// extracted fragment.
			narrative = ((TSUMessageFile) tnxFile).getNarrative_xml().getText().getValue();

			if(StringUtils.equals(messageType, "001")) {
				fileName = "TMA Acknowledgement.txt";
			}
			else if(StringUtils.equals(messageType, "018")) {
				fileName = "Full Push Through Report.txt";
				// The report text runs from the report's opening tag up to, but not including,
				// "</Document>".
				narrative = narrative.substring(narrative.indexOf("<FullPushThrghRpt>"), narrative.indexOf("</Document>"));
				oaTnxFile.getFull_push_through_report().getRef_id().setValue(oaRefId);
				oaTnxFile.getFull_push_through_report().getTnx_id().setValue(oaTnxId);
				oaTnxFile.getFull_push_through_report().getType_code().setValue("31");// Hard coded type code value???
				oaTnxFile.getFull_push_through_report().getText().setValue(narrative);
			}
			else if(StringUtils.equals(messageType, "010")) {
				fileName = "Baseline Match Report.txt";
				narrative = narrative.substring(narrative.indexOf("<BaselnMtchRpt>"), narrative.indexOf("</Document>"));
				oaTnxFile.getBaseline_match_report().getRef_id().setValue(oaRefId);
				oaTnxFile.getBaseline_match_report().getTnx_id().setValue(oaTnxId);
				oaTnxFile.getBaseline_match_report().getType_code().setValue("36");// Hard coded type code value???
				oaTnxFile.getBaseline_match_report().getText().setValue(narrative);
			}
			else if(StringUtils.equals(messageType, "011")) {
				fileName = "Baseline Report.txt";
				narrative = narrative.substring(narrative.indexOf("<BaselnRpt>"), narrative.indexOf("</Document>"));
				oaTnxFile.getBaseline_report().getRef_id().setValue(oaRefId);
				oaTnxFile.getBaseline_report().getTnx_id().setValue(oaTnxId);
				oaTnxFile.getBaseline_report().getType_code().setValue("30");// Hard coded type code value???
				oaTnxFile.getBaseline_report().getText().setValue(narrative);
			}
			else if(StringUtils.equals(messageType, "015")) {
				fileName = "Delta Report.txt";
				narrative = narrative.substring(narrative.indexOf("<DltaRpt>"), narrative.indexOf("</Document>"));
				oaTnxFile.getDelta_report().getRef_id().setValue(oaRefId);
				oaTnxFile.getDelta_report().getTnx_id().setValue(oaTnxId);
				oaTnxFile.getDelta_report().getType_code().setValue("32");// Hard coded type code value???
				oaTnxFile.getDelta_report().getText().setValue(narrative);
			}
			else if(StringUtils.equals(messageType, "013")) {
				fileName = "Dataset Match Report.txt";
				narrative = narrative.substring(narrative.indexOf("<DataSetMtchRpt>"), narrative.indexOf("</Document>"));
				oaTnxFile.getDataset_match_report().getRef_id().setValue(oaRefId);
				oaTnxFile.getDataset_match_report().getTnx_id().setValue(oaTnxId);
				oaTnxFile.getDataset_match_report().getType_code().setValue("29");// Hard coded type code value???
				oaTnxFile.getDataset_match_report().getText().setValue(narrative);
			}
			else if(StringUtils.equals(messageType, "017")) {
				fileName = "Forward Dataset Submission Report.txt";
				narrative = narrative.substring(narrative.indexOf("<FwdDataSetSubmissnRpt>"), narrative.indexOf("</Document>"));
				oaTnxFile.getForward_dataset_submission().getRef_id().setValue(oaRefId);
				oaTnxFile.getForward_dataset_submission().getTnx_id().setValue(oaTnxId);
				oaTnxFile.getForward_dataset_submission().getType_code().setValue("28");// Hard coded type code value???
				oaTnxFile.getForward_dataset_submission().getText().setValue(narrative);
			}
			else {
				// Unlisted types, e.g. anything other than 001, 010, 011, 013, 015, 017 and 018,
				// add no attachment.
				continue;
			}

			Attachment att = new Attachment();

			// The attachment stores the whole narrative XML as bytes, not the trimmed fragment.
			att.getFile_attachment().setValue(((TSUMessageFile) tnxFile).getNarrative_xml().getText().getValue().getBytes());
			// The attachment takes its reference, transaction, company and branch from the OA
			// file, so it belongs to the OA transaction and not to the TM.
			att.getRef_id().setValue(oaTnxFile.getRef_id().getValue());
			att.getTnx_id().setValue(oaTnxFile.getTnx_id().getValue());
			// A null id leaves the attachment without an identifier when it is added.
			att.getAttachment_id().setValue(null);
			att.getCompany_id().setValue(oaTnxFile.getCompany_id().getValue());
			att.getType().setValue("07");
			att.getFile_name().setValue(fileName);
			att.getTitle().setValue("Message");
			att.getStatus().setValue("");
			att.getBrch_code().setValue(oaTnxFile.getBrch_code().getValue());

			oaTnxFile.getListOfAttachments().add(att);
		}
		LOG.info("END :: addAttachmentsToOA()");
	}

	/**
	 * Copies each line item's current quantity and amounts into its original fields, then sets
	 * payment_in_progress to "N".
	 */
	private void updateLineItems(ExportOpenAccountFile eoaFile) throws GTPException {
		LOG.info("START :: updateLineItems()");

		for (Iterator<LineItemFile> ite = eoaFile.getListOfItems().iterator(); ite.hasNext();) {
			LineItemFile file = ite.next();
			LineItem lineitem = file.getLineItem();
			lineitem.getOriginal_qty().setValue(lineitem.getQty_val().getValue());
			lineitem.getOriginal_amt().setValue(lineitem.getTotal_amt().getValue());
			lineitem.getOriginal_net_amt().setValue(lineitem.getTotal_net_amt().getValue());
			lineitem.getPayment_in_progress().setValue("N");
		}	

		LOG.info("END :: updateLineItems()");
	}

}
