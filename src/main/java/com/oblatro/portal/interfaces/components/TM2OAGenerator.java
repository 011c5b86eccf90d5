/*
 * Consumes transaction files from the interface event chain and, for TM products, turns the
 * pending TM messages stored in GTP_PRODUCT_TM_TNX into a new export (EA) or import (IO) open
 * account transaction. A seller-or-buyer test on the parsed narrative XML picks the EA or the IO
 * path. On either path, a 018 message for an OA without a master creates a new OA through an XSLT
 * transform. Any other message gathers all pending TM transactions of the same TID and asks the
 * P763 parameter rules which event they complete; that event decides how the new transaction is
 * built from the master, the previous transaction and the TM narratives. The result is run through
 * the generateXml bundle, or stored as a test result in test_save mode, the used TM messages are
 * flagged as processed, and the original object is fired on. The static fields EVENT_TYPE,
 * ACTION_REQUIRED and paymentMismatches carry state between the helpers during a call and are
 * shared by every instance.
 */
package com.oblatro.portal.interfaces.components;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccount;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccount;
import com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccountFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.TMAValidatorService;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.tsu.common.MasterTSUMessageFile;
import com.oblatro.portal.tsu.common.TSUMessage;
import com.oblatro.portal.tsu.common.TSUMessageFile;
import com.oblatro.portal.tsu.util.common.Tools;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItem;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.util.BankPaymentObligation;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.resources.PortalResources;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.xml.transform.stream.StreamSource;
import com.oblatro.portal.common.tools.XMLUtils;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import java.util.Collections;
import java.util.StringTokenizer;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import org.apache.turbine.util.security.UnknownEntityException;

/*
 * Turns incoming TM messages into export or import open account transactions
 * and passes them on to the generateXml bundle.
 */
public class TM2OAGenerator
extends AbstractObjectProducer
implements ObjectConsumer 
{
	// NO_UCD

    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(TM2OAGenerator.class);

	
	/**
	 * Logged when mode is test_save. In that mode the finished OA file goes into the environment's
	 * test results through InterfaceUtil.putInTestResults instead of being run through the
	 * generateXml bundle.
	 */
	private static final String TEST_MODE = "Calling TM2OAGenerator in test mode. just put the object in the environment.";
	private static final String PDATA_PREFIX = "DATA_";

	private static final String PKEY_PREFIX = "KEY_";
	private static final String COULD_NOT_GENERATE_THE_XML = "Could not generate the xml.";
	/**
	 * Name of the bundle that every generated EA or IO transaction is handed to. Before each run,
	 * the bundle environment's user entry is set to the user that updateFakeUser filled from the
	 * OA's company.
	 */
	private static final String BUNDLE_NAME = "generateXml";
	private static final String FILE_TITLE = "Message";

	/**
	 * Event name chosen for the current message. It is copied from the KEY_2 key of the matching
	 * P763 rule and compared with the EVENTS entries to pick a branch in handle. It is static, so
	 * every instance shares it and it keeps its value between calls. It is only read after being
	 * set for the current message, because every branch that tests it sits behind a non-empty
	 * pending list, and that list is only filled once an event has been found.
	 */
	private static String EVENT_TYPE = "";
	/**
	 * paymentMismatches is static. It is set when a 013 message is parsed, and the payment mismatch
	 * branch sets it again from the pending 013 message before reading it. It is read with Integer.parseInt, so any
	 * non-numeric text throws and ends up wrapped in an InterfaceException.
	 */
	private static String paymentMismatches;

    /** is action required. */
	private static String ACTION_REQUIRED = "";
	
	/**
	 * Event names in the order handle relies on, since branches test EVENT_TYPE against fixed
	 * indexes. Both paths use 0 and 6 (establishment), 1 (amendment request) and 2 (payment
	 * request). Only the EA path uses 5 (intent to pay). Only the IO path uses 3, 4, 7, 8 and 9.
	 * Reordering the array changes which branch runs. Each name must equal a KEY_2 value of the
	 * P763 rules, because that is where EVENT_TYPE comes from.
	 */
	private static final String[] EVENTS = {"ESTABLISHMENT","AMENDMENT_REQ", "PAYMENT_REQ","AMENDMENT_ACC", "AMENDMENT_REJ", "INTENT_TO_PAY", "RESUBMIT_ESTABLISHMENT", "CPTY_RESUBMIT_ESTABLISHMENT", "PAYMENT_REQ_MISMATCH", "PAYMENT_MISMATCH_TMA_ACCEPT"};

	/**
	 * For one TID, counts the TM rows already linked to an OA whose baseline status is PMTC.
	 * getResubmissionCount binds the TID as the only parameter, and the count becomes the
	 * resubmission count in the partial match branches.
	 */
	private static String GET_RESUBMISSION_COUNT = "Select count (*) from GTP_PRODUCT_TM_TNX where tid = ? and link_ref_id is not null and baseline_stat_code = 'PMTC'";

	/**
	 * Base select that retreiveErrorMessage completes with an IN list of placeholders and an
	 * ascending order on error_msg. It has no WHERE clause of its own.
	 */
	private static String GET_ERROR_MSG = "Select error_msg from GTP_PRODUCT_TM_TNX";

	/**
	 * Base of the sequence check in isValidEventSeq. Parameters one to three bind ref_id, tma_ack
	 * and the accepted error code. The caller appends a message_type IN list whose placeholders
	 * start at index four. A count of zero means no acknowledged, linked message of the configured
	 * types exists yet for the reference.
	 */
	private static String GET_TM_LIST = "Select count (*) from GTP_PRODUCT_TM_TNX where ref_id = ? and tma_ack = ? and link_ref_id is not null and (error_code is null or error_code = ? ) ";
	
	
	/**
	 * Getter of TMA ValidatorService
	 * @return TMAValidatorService
	 */
	public TMAValidatorService getTMAValidatorInstance()
	{
		// Looks the service up by name in Turbine's service registry on every call and casts it. A
		// service registered under that name with another type fails with ClassCastException.
		return (TMAValidatorService) TurbineServices.getInstance().getService("TMAValidatorService");
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException
	{
		LOG.debug("TM2OAGenerator, Start");
		
		// mode decides the hand-off at the end. test_save stores the OA in the test results; any
		// other value, null included, runs the generateXml bundle, because the comparison is
		// written as a constant.equals call.
		String mode = (String) getEnvironment().getEntry("mode");

		try
		{
			// Objects of any other type skip the conversion entirely. They are only forwarded to
			// the next consumers by fire at the end of handle.
			if (object instanceof TransactionProductFile)
			{

				TransactionProductFile tnxFile = (TransactionProductFile) object;
				String intProcessingMessage = "";
				// Only transaction files of product TM are converted. Files of any other product
				// fall through to the rundata update, which then stores the still-empty processing
				// message, and to fire.
				if ("TM".equals(tnxFile.getProduct_code().getValue()))
				{
					// A fresh user instance. updateFakeUser fills it with the OA's company,
					// language, currency and time zone just before it is put into the bundle
					// environment as user.
					GTPUser fakeUser = GTPSecurity.getUserInstance();

					//	Parse the xml object to determine if the msg is from Seller or from Buyer.
					TSUMessage tMsg = (TSUMessage) tnxFile.getProduct();
					TSUMessageFile tsuMsgFile = (TSUMessageFile) tnxFile;

					// The narrative XML holds the raw TM message. It is parsed here only to decide
					// the party; the 018 paths later pass the same text unparsed to the XSLT
					// transforms that build a new OA.
					String tsuMsg = tsuMsgFile.getNarrative_xml().getText().getValue();
					String tmRefId = tsuMsgFile.getTSUMessage().getRef_id().getValue();

					DocumentBuilderFactory docBuilderFactory;
					//	Parse the message
					DocumentBuilder docBuilder = null;
					// The portal's own BIC is passed to Tools.isSeller together with values taken
					// from the message. A true answer selects the EA path and a false answer the
					// IO path.
					String bicCode = Tools.retrieveBicCode();
					String sellerBankBicCode = "";
					String buyerBankBicCode = "";
					String tid = "";
					String errorMsg = "";
					boolean isSeller = false;
					String language = DefaultResourceProvider.LANGUAGE;

					docBuilderFactory = DocumentBuilderFactory.newInstance();
					// Reject DOCTYPE declarations so external entities are never resolved
					docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					// The builder made here is kept in docBuilder. The payment request mismatch
					// branch reuses it to parse the stored 013 report, so that parse also rejects
					// DOCTYPE declarations.
					docBuilder = docBuilderFactory.newDocumentBuilder();

					Document document = docBuilder.parse (new InputSource(new StringReader(tsuMsg)));
					
					// The TM master for this reference is loaded up front. Its
					// event_in_progress_flag blocks new events on both paths, and its link_ref_id
					// is written when a 018 message creates a new OA.
					MasterTSUMessageFile masterTMFile = new MasterTSUMessageFile();
					masterTMFile.retrieveFileFromExisting(tmRefId);
					
	    			String msgType = tMsg.getMessage_type().getStringValue();
	    			
	    	    	// Types 001, 006 and 007 pass Tools.isSeller one reference plus the message
	    	    	// type: AckdMsgRef/Id for 001 and TxId/Id for 006 and 007. Every other type
	    	    	// passes the seller bank BIC, the buyer bank BIC and the transaction id
	    	    	// instead.
	    	    	if("001".equalsIgnoreCase(msgType)){
	    				isSeller = Tools.isSeller(bicCode,  Utils.extractXmlTagValueFromXPath(document, "//AckdMsgRef/Id"),msgType);
	    			}else if("006".equalsIgnoreCase(msgType) || "007".equalsIgnoreCase(msgType)){
	    				isSeller = Tools.isSeller(bicCode, Utils.extractXmlTagValueFromXPath(document, "//TxId/Id"),msgType);
	    			}else{
	    				sellerBankBicCode = Utils.extractXmlTagValueFromXPath(document, "//SellrBk/BIC");
						buyerBankBicCode  = Utils.extractXmlTagValueFromXPath(document, "//BuyrBk/BIC");
						tid  			  = Utils.extractXmlTagValueFromXPath(document, "//TxId/Id");
						
						isSeller = Tools.isSeller(bicCode, sellerBankBicCode , buyerBankBicCode, tid );
						
						if("013".equals(msgType)){
						 LOG.info("payment dataset match report getting mismatches from element Rpt/NbOfMisMtchs");
						 paymentMismatches = Utils.extractXmlTagValueFromXPath(document, "//Rpt/NbOfMisMtchs");
						}
	    			}
					
					
					// Both branches have the same shape. A 018 message without an existing master
					// creates a new OA; anything else runs the pending-message rule search against
					// the existing master.
					if (isSeller)
					{
						LOG.debug("TM2EOGenerator, Start");
	    			   	
						ExportOpenAccountFile eoaFile = null;
			    		// Built only for the log lines: the message type, plus an underscore and
			    		// the report type when one is present. For example, type 013 with report
			    		// type X logs as 013_X.
			    		StringBuilder messageType = new StringBuilder(tMsg.getMessage_type().getValue());
						if( !StringUtils.isEmpty(tMsg.getReport_type().getValue())){
							messageType.append("_").append(tMsg.getReport_type().getValue());
			    		}
						
						MasterExportOpenAccountFile masterFile = new MasterExportOpenAccountFile();
						// The EA master is looked up through the OA reference the TM message is
						// linked to. A message that has no link yet finds no master in the
						// database.
						masterFile.retrieveFileFromExisting(tMsg.getLink_ref_id().getValue());
						// Cleared for every message before the rule search, because
						// getMsgTypeTnxMap only ever sets it to Y. Without the reset, a Y from an
						// earlier message would mark this message's TM master as event in
						// progress.
						ACTION_REQUIRED = "";
						
						// A new EA is created only when no master exists and the message is a 018.
						// Every other combination goes through the pending-message search: a 018
						// for an existing master, and any other type whether or not a master
						// exists.
						if (!masterFile.existsInDB() && "018".equalsIgnoreCase(tMsg.getMessage_type().getStringValue()))
	    		   		{
							// processEOInitation builds the EA from the whole TM narrative through
							// the new-EOA stylesheet and copies the TM message's error text onto
							// it.
							eoaFile = (ExportOpenAccountFile) processEOInitation(tsuMsg,tsuMsgFile.getTSUMessage().getError_msg().getStringValue());
	    		   			// A message that arrived before any OA existed has no link_ref_id.
	    		   			// Both the message in hand and the TM master get the new EA reference,
	    		   			// so later messages on this TID find the EA master and take the other
	    		   			// branch.
	    		   			if (StringUtils.isEmpty(tMsg.getLink_ref_id().getStringValue()))
      						{
      							tMsg.getLink_ref_id().setValue(eoaFile.getRef_id().getStringValue());
      							masterTMFile.getTSUMessage().getLink_ref_id().setValue(eoaFile.getRef_id().getStringValue());
      							masterTMFile.save();
      						}
      						eoaFile.save();
					           
      						// The 018 message is the only TM transaction used here. It alone is
      						// attached, and it fills the full push through report slot of the EA.
      						List<String> tnxIdList = new ArrayList<String>();
							tnxIdList.add(tMsg.getTnx_id().getStringValue());
							addAttachmentsToOA(eoaFile,tMsg.getRef_id().getValue(),tnxIdList);
	    		   		
	    		   			// tma_ack Y takes this message out of the pending set, because the
	    		   			// pending queries only select rows whose tma_ack is N or null.
	    		   			tMsg.getTma_ack().setValue("Y");
	    		   			tMsg.saveIntoDB();
	    
					        // The user is filled from the EA's company id, which
					        // processEOInitation set from the seller company, before it is placed
					        // in the bundle environment.
					        updateFakeUser(fakeUser, eoaFile.getCompany_id().getValue());
					        Bundle bundle = Interfaces.getBundle(BUNDLE_NAME);
							Environment environment = bundle.getEnvironment();
					        environment.setEntry("user", fakeUser);
					        // test_save stops short of the bundle and records the EA in this
					        // component's test results under its simple class name.
					        if ("test_save".equals(mode))
					        {
					            LOG.info(TEST_MODE);
					            InterfaceUtil.putInTestResults(getEnvironment(), this.getClass().getSimpleName(), eoaFile);
					        }
					        else
					        {	
					        	bundle.run(eoaFile);
					        }
	    		   		}else{
	    		   			//Fetch the pending TM transactions of this transaction id
	    			   		Map<String, String> tmTnxBaselinCodeMap = getTMPendingTransactions( tMsg.getTid().getStringValue(), "EA");
							List<String> tmTnxList = new ArrayList<String>();
							// The full pending list is wider than the chosen event's own messages.
							// It feeds the earliest-message check in the rule search and the error
							// text gathered before saving.
							tmTnxList.addAll(tmTnxBaselinCodeMap.keySet());
							
							// When more messages are pending than a rule picks, the earliest
							// pending transaction must be among those picked. Otherwise
							// validateEarliestMsgFound rejects the rule and marks its messages
							// unprocessed.
							String earliestTnxId = getEarliestPendingTnx(tMsg.getTid().getStringValue(), "EA");
							
							// Distinct pending message types in ascending order. The rule search
							// sorts this list and may clear and refill it, so it is not read again
							// afterwards.
							List<String> messageTypesList = getDistinctMsgTypeList(tMsg.getTid().getStringValue(), "EA");

							
							List<String> pendingTMTnxList =  new ArrayList<String>();
							Map<String,  String> messageTypeTnxMap = new HashMap<String, String>();

							Map<String,  Map<String,  String>> eventNameMsgTypeTnxMap = new HashMap<String, Map<String,  String>>();

							// With no pending message types, no rule is searched and
							// pendingTMTnxList stays empty. Only the log line below is written; no
							// EA is saved or sent.
							if(!messageTypesList.isEmpty()){
								// Returns one entry per event whose rule the pending messages
								// satisfy, each mapping message type to the TM transaction id that
								// fulfils it. As a side effect, ACTION_REQUIRED may be set to Y.
								eventNameMsgTypeTnxMap = getEventAndPendingTnxList("EA",messageTypesList, tmTnxList, tMsg.getRef_id().getStringValue(),earliestTnxId);
								if(!eventNameMsgTypeTnxMap.isEmpty()){
									// Only one event is processed per call: the first key the
									// HashMap iterator yields. When more than one event qualifies,
									// which one comes first follows HashMap iteration order, not
									// the order of the rules.
									Iterator<String> itr = eventNameMsgTypeTnxMap.keySet().iterator();
									if(itr.hasNext()){
										EVENT_TYPE = itr.next();
									}
									// The event's map holds one TM transaction id per message
									// type. Its values become the messages this EA consumes; its
									// keys let the branches fetch a particular report, such as the
									// 010 message.
									messageTypeTnxMap.putAll(eventNameMsgTypeTnxMap.get(EVENT_TYPE));
									pendingTMTnxList.addAll(messageTypeTnxMap.values());
									// While the TM master shows an event in progress, the new
									// event's messages are marked unprocessed with status 02 and
									// message key TM_ERROR_020. The list is then emptied, which
									// skips every branch below.
									if(StringUtils.equals(masterTMFile.getTSUMessage().getEvent_in_progress_flag().getStringValue(),"Y")){
										Tools.markTMMessagesAsUnprocessed(tmRefId, pendingTMTnxList, "02", "TM_ERROR_020");
										pendingTMTnxList.clear();
									}
									// On the EA path the event must also pass isValidEventSeq.
									// When its P763 rule lists prerequisite message types in
									// DATA_10, an acknowledged and linked TM message of one of
									// those types must already exist for this reference. Otherwise
									// the messages are marked unprocessed the same way.
									if(!isValidEventSeq(tmRefId, EVENT_TYPE, "EA")){
										Tools.markTMMessagesAsUnprocessed(tmRefId, pendingTMTnxList, "02", "TM_ERROR_020");
										pendingTMTnxList.clear();
									}
								}
							}
								
							// An empty list here means no event was found or the event was blocked
							// above. Nothing further is saved or sent for this message on the EA
							// path.
							if(pendingTMTnxList.isEmpty()){
								LOG.info("EOA cannot be generated. The message has been filtered out with message type " + messageType+ "since no sequence found for the message");

							}

			    		   		// The new EA transaction starts from the master.
			    		   		// updateTransactionData then sets the master's amount and currency
			    		   		// and keeps the input and release details of the latest EA
			    		   		// transaction.
			    		   		eoaFile = new ExportOpenAccountFile(masterFile);

			    		   		if(!pendingTMTnxList.isEmpty()){
				    		   		// The latest EA transaction is the one whose tnx_id sorts
				    		   		// highest for this reference, per the descending order in
				    		   		// getPreviousOATnx.
				    		   		String prevTnxId = getPreviousOATnx(tMsg.getLink_ref_id().getValue(), "EA");
									ExportOpenAccountFile prevEATnxFile = new ExportOpenAccountFile();
									prevEATnxFile.retrieveFileFromTnx(tMsg.getLink_ref_id().getValue(), prevTnxId);
									
					   		   		//copy the details from prev tnx to the new tnx
			    					updateTransactionData(eoaFile,masterFile,prevEATnxFile);

					   				eoaFile.getExportOpenAccount().getTid().setValue( tMsg.getTid().getValue());
			
			    							// Both establishment events share one branch. The
			    							// baseline status codes of all pending TM transactions
			    							// decide between a full match (any ESTD) and a partial
			    							// match (any PMTC, tested only when there is no ESTD).
			    							// With neither value, the EA is still saved below with
			    							// no status changes from this branch.
			    							if(EVENTS[0].equals(EVENT_TYPE)||EVENTS[6].equals(EVENT_TYPE)){
			            			     				if(tmTnxBaselinCodeMap.containsValue("ESTD")){
			            			     					processEOMatch(eoaFile);
			            			     					intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"EA_ESTABLISHED");
						    		   		     		}else if(tmTnxBaselinCodeMap.containsValue("PMTC")){
						    					     			// The event's 010 message supplies the baseline
						    					     			// match report. processEOMismatch reads the mismatch
						    					     			// count, descriptions and report fragment from it.
						    					     			processEOMismatch(eoaFile,  tmRefId, messageTypeTnxMap.get("010"));
						    					     			// The resubmission count is the number of linked TM
						    					     			// rows on this TID that are in PMTC, counted from
						    					     			// the database at this moment.
						    					     			int count = getResubmissionCount((TSUMessageFile)tnxFile);
						    					     			eoaFile.getExportOpenAccount().getResubmission_count().setValue(count);
						    					     			intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"EA_PARTIAL_MATCH");
						    		   		     		}    		    		    

						    		   		}else if(EVENTS[2].equals(EVENT_TYPE)){
		    											if (LOG.isDebugEnabled())
		    											{
		    												LOG.debug("Creating a new EA transaction with status as " + 
					    		        					"Request Payment for the reference : "+tMsg.getLink_ref_id().getStringValue());
		    											}
		    											
		    											// processEOPayments sets the payment status codes on
		    											// this EA. It copies the 011 baseline report,
		    											// together with its amounts, and the 013 dataset
		    											// match report from the event's messages. The shared
		    											// baseline Tools then update line items and amounts
		    											// against the master.
		    											processEOPayments(eoaFile,  tMsg.getRef_id().getValue(),  pendingTMTnxList);

		    											com.oblatro.portal.openaccount.product.baseline.util.Tools.updateLineItems(eoaFile, masterFile, "Y");
		    											com.oblatro.portal.openaccount.product.baseline.util.Tools.updateAmounts(eoaFile, masterFile);

		    											// A payment request resets both the intent to pay
		    											// received status and the finance request flag to N
		    											// on the new EA.
		    											eoaFile.getExportOpenAccount().getIntent_to_pay_received_status().setValue("N");
		    											eoaFile.getFinanceReqFlag().setValue("N");

		    											intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"EO_TMA_INIT_PAY_REQUEST");
		
		        		    		   		 }else if(EVENTS[1].equals(EVENT_TYPE)){
		     		       			     			
	    		   		     			// An amendment request is refused while the EA master
	    		   		     			// itself shows an event in progress. The messages are
	    		   		     			// marked unprocessed with TM_ERROR_020 and the list is
	    		   		     			// emptied, so nothing is saved or sent.
	    		   		     			if (StringUtils.equals(((MasterExportOpenAccount)masterFile.getBaseline()).getEvent_in_progress_flag().getStringValue(), "Y")){
	    		   		     					LOG.error(Localization.getGTPString(language, "TM_ERROR_020"));
	    		   		     					Tools.markTMMessagesAsUnprocessed(tmRefId, pendingTMTnxList, "02", "TM_ERROR_020");
	    		   		     					pendingTMTnxList.clear();
	    		   		     			}else{
	    		   		     				
	    		   		     				if (LOG.isDebugEnabled())
	    		   		     				{
	    		   		     					LOG.debug("Creating a new EA transaction with status as " + 
				    		        					"Amended for the reference : "+tMsg.getLink_ref_id().getStringValue());
	    		   		     				}
	    		   		     				// processEOAmendment returns a different object built
	    		   		     				// from the event's 018 narrative. The variable is
	    		   		     				// therefore replaced, and the rest of handle works on
	    		   		     				// the amended transaction.
	    		   		     				ExportOpenAccountFile amendedEoaTnxFile = processEOAmendment(eoaFile, tMsg.getRef_id().getValue(), pendingTMTnxList);
	    		   		     				eoaFile = amendedEoaTnxFile;
	    		   		     				intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"EOA_TMA_INIT_AMENDMENT_REQUEST");
	    		   		     			}
	       		 						 
		    		   		     }else if(EVENTS[5].equals(EVENT_TYPE)){
		    		   		    	// Intent to pay sets the finance request flag to Y before
		    		   		    	// processIntentToPay copies the payment details out of the
		    		   		    	// transformed TM message.
		    		   		    	eoaFile.getFinanceReqFlag().setValue("Y");
		    		   		    	
		    		   		    	processIntentToPay(eoaFile, tMsg.getRef_id().getValue(),pendingTMTnxList,tsuMsg);
		    		   		    	
		    		   		    	if (LOG.isDebugEnabled())
	 								{
	 									LOG.debug("Creating a new EA transaction with status as " + 
	 		        					"Intent to Pay for the reference : "+tMsg.getLink_ref_id().getStringValue());
	 								}
	 								
	 								try {
										 // If the shared setIntenttoPay step fails, every pending
										 // TM message of this event is saved as failed and the
										 // exception is rethrown. handle then ends in
										 // InterfaceException without saving an EA.
										 com.oblatro.portal.openaccount.product.baseline.util.Tools.setIntenttoPay(eoaFile);
	 								}
	 								catch (GTPException e)
	 								{
	 									
	    		        				// Each failed TM transaction gets product status 03,
	    		        				// transaction status 04, tma_ack Y and baseline status
	    		        				// FAIL, plus the EA's main bank name, short name and role.
	    		        				// tma_ack Y keeps the message out of later pending
	    		        				// searches.
	    		        				for(int i=0;i<pendingTMTnxList.size();i++){
		    		        				TSUMessageFile file = new TSUMessageFile();
			    		   		     		file.retrieveFileFromTnx(tmRefId, pendingTMTnxList.get(i));
			    		   		     		//Set the values to failed as the intent to pay function is failed
			    		   		     		file.getProduct().getProd_stat_code().setValue("03");
		    		        					file.getTSUMessage().getTnx_stat_code().setValue("04");
		    		        					file.getTSUMessage().getTma_ack().setValue("Y");
		    		        					file.getTSUMessage().getBaseline_stat_code().setValue("FAIL");
	    		        						file.getMain_bank().getName().setValue(eoaFile.getMain_bank().getName().getStringValue());
	    		        						file.getMain_bank().getAbbv_name().setValue(eoaFile.getMain_bank().getAbbv_name().getStringValue());
	    		        						file.getMain_bank().getRole_code().setValue(eoaFile.getMain_bank().getRole_code().getStringValue());
	    		        						file.save();
	    		        						// Only the last transaction's file is turned into a
	    		        						// new TM master and saved, so the master reflects
	    		        						// the final message of the loop.
	    		        						if(i==pendingTMTnxList.size()-1){
	    		        							MasterTSUMessageFile masterTsuFile = new MasterTSUMessageFile(file);
	    		        							masterTsuFile.save();
	    		        						}
	    		        					}
			    		   		     		//Setting the file to failed. And rethrowing.
				    		   		     	throw e;
				    		   		     }
				    		   		    intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"EO_TMA_INTENT_TO_PAY");
			    		   		     }

						    		   		     		// Saving and sending only happen with a non-empty
						    		   		     		// list. An amendment blocked above has cleared the
						    		   		     		// list, in which case nothing is saved or sent.
						    		   		     		if(!pendingTMTnxList.isEmpty()){
						    		   		     		// The error text joins, with colons, the error
						    		   		     		// messages of every pending TM transaction on the
						    		   		     		// TID, not only those of this event.
						    		   		     		errorMsg = retreiveErrorMessage(tmTnxList);
			    										eoaFile.getExportOpenAccount().getError_msg().setValue(errorMsg);
						    		   		     		eoaFile.save();
			    										// Each message of the event is attached to the EA.
			    										// Report messages are also copied into the matching
			    										// report slot of the file.
			    										addAttachmentsToOA(eoaFile,tMsg.getRef_id().getValue(),pendingTMTnxList);
	
						    		   		     		// Marks each used message as processed, like
						    		   		     		// markPendingTMRecordsAsProcessed, and additionally
						    		   		     		// copies the EA's main bank name, short name and
						    		   		     		// role into the TM file.
						    		   		     		for(int i=0;i<pendingTMTnxList.size();i++){
						    		   		     			String tnxId = pendingTMTnxList.get(i);
						    		   		     			TSUMessageFile file = new TSUMessageFile();
						    		   		     			file.retrieveFileFromTnx(tmRefId, tnxId);
						    		   		     			file.getProduct().getProd_stat_code().setValue("03");
						    		   		     			file.getTSUMessage().getTnx_stat_code().setValue("04");
						    		   		     			file.getTSUMessage().getTma_ack().setValue("Y");
						    		   		     			file.getMain_bank().getName().setValue(eoaFile.getMain_bank().getName().getStringValue());
								    		   		        file.getMain_bank().getAbbv_name().setValue(eoaFile.getMain_bank().getAbbv_name().getStringValue());
								    		   		        file.getMain_bank().getRole_code().setValue(eoaFile.getMain_bank().getRole_code().getStringValue());
						    		        				file.save();
						    		        				if(i==pendingTMTnxList.size()-1){
						            							MasterTSUMessageFile masterTsuFile = new MasterTSUMessageFile(file);
						            							// ACTION_REQUIRED Y comes from DATA_2 of the rule
						            							// that matched. It flags the TM master as event in
						            							// progress, and while the flag stays Y, later events
						            							// on this master are marked unprocessed with
						            							// TM_ERROR_020.
						            							if(StringUtils.equals(ACTION_REQUIRED,"Y")){
						            								masterTsuFile.getTSUMessage().getEvent_in_progress_flag().setValue("Y");
						            							}
						            							masterTsuFile.save();
						            						}
						    		   		     		}
						    		   		     		// The user is filled from this EA's company before
						    		   		     		// being placed in the generateXml bundle
						    		   		     		// environment.
						    		   		     		updateFakeUser(fakeUser, eoaFile.getCompany_id().getValue());
						    		   		     		Bundle bundle = Interfaces.getBundle(BUNDLE_NAME);
						    		   		     		Environment environment = bundle.getEnvironment();
						    		   		     		environment.setEntry("user", fakeUser);
						    		   		     		if ("test_save".equals(mode))
						    		   		     		{                            
						    		   		     			LOG.info(TEST_MODE);
						    		   		     			InterfaceUtil.putInTestResults(getEnvironment(), this.getClass().getSimpleName(), eoaFile);
						    		   		     		}
						    		   		     		else
						    		   		     		{	
						    		   		     			bundle.run(eoaFile);
						    		   		     		}
						    		   		     		}
			    		   		}//End if for the list size
			    		   			
		    		   		}
	    					
    		   		
	    				LOG.info("TM Message "+ messageType + " Processed");

					}
					else
					{
						// Buyer side. It follows the same two-way split as the EA path but
						// produces an IO transaction instead.
						LOG.debug("TM2IOGenerator, Start");
						StringBuilder messageType = new StringBuilder(tMsg.getMessage_type().getValue());
			    		if( !StringUtils.isEmpty(tMsg.getReport_type().getValue())){
			    			messageType.append("_").append(tMsg.getReport_type().getValue());
			    		}
			    		
			    		MasterImportOpenAccountFile masterFile = new MasterImportOpenAccountFile();
						// The IO master is looked up through the TM message's link_ref_id, as on
						// the EA path.
						masterFile.retrieveFileFromExisting(tMsg.getLink_ref_id().getValue());
						ACTION_REQUIRED = "";
						
						// As on the EA path, a new IO is created only for a 018 message without an
						// existing master.
						if (!masterFile.existsInDB() && "018".equalsIgnoreCase(tMsg.getMessage_type().getStringValue()))
	    		   		{
							List<String> tnxIdList = new ArrayList<String>();
							tnxIdList.add(tMsg.getTnx_id().getStringValue());
							// processIOInitiation builds the IO from the whole TM narrative
							// through the new-IOA stylesheet. It applies the buyer's default
							// customer reference and the TM message's error text.
							ImportOpenAccountFile ioaFile = (ImportOpenAccountFile) processIOInitiation(tsuMsg,tsuMsgFile.getTSUMessage().getError_msg().getStringValue());
							// The attachment and the full push through report from the 018 message
							// are set on the IO before it is saved.
							addAttachmentsToOA(ioaFile,tMsg.getRef_id().getValue(),tnxIdList);
      						ioaFile.save();
      						// Links the TM message and its master to the new IO reference when the
      						// message had no link yet.
      						if (StringUtils.isEmpty(tMsg.getLink_ref_id().getStringValue()))
      						{
      							tMsg.getLink_ref_id().setValue(ioaFile.getRef_id().getStringValue());
      							masterTMFile.getTSUMessage().getLink_ref_id().setValue(ioaFile.getRef_id().getStringValue());
      							masterTMFile.save();
      						}
      						
	    		   			// Acknowledged, so the 018 message no longer appears among the pending
	    		   			// TM transactions.
	    		   			tMsg.getTma_ack().setValue("Y");
    		   				tMsg.saveIntoDB();
    		   			
					        updateFakeUser(fakeUser, ioaFile.getCompany_id().getValue());
					        Bundle bundle = Interfaces.getBundle(BUNDLE_NAME);
							Environment environment = bundle.getEnvironment();
					        environment.setEntry("user", fakeUser);
							if ("test_save".equals(mode))
							{                            
								LOG.info(TEST_MODE);
					            InterfaceUtil.putInTestResults(getEnvironment(), this.getClass().getSimpleName(), ioaFile);
							}
							else
							{	
								bundle.run(ioaFile);
							}
    		   			}else{
							// Same pending search as the EA path. The IO variants of the queries
							// do not require link_ref_id on the TM rows.
							Map<String, String> tmTnxBaselinCodeMap = getTMPendingTransactions( tMsg.getTid().getStringValue(), "IO");
							List<String> tmTnxList = new ArrayList<String>();
							tmTnxList.addAll(tmTnxBaselinCodeMap.keySet());
							
							String earliestTnxId = getEarliestPendingTnx(tMsg.getTid().getStringValue(), "IO");

							List<String> messageTypesList = getDistinctMsgTypeList(tMsg.getTid().getStringValue(), "IO");
							
							
							List<String> pendingTMTnxList =  new ArrayList<String>();
							Map<String,  String> messageTypeTnxMap = new HashMap<String, String>();

							Map<String,  Map<String,  String>> eventNameMsgTypeTnxMap = new HashMap<String, Map<String,  String>>();

							if(!messageTypesList.isEmpty()){
								eventNameMsgTypeTnxMap = getEventAndPendingTnxList("IO",messageTypesList, tmTnxList, tMsg.getRef_id().getStringValue(),earliestTnxId);
								if(!eventNameMsgTypeTnxMap.isEmpty()){
									Iterator<String> itr = eventNameMsgTypeTnxMap.keySet().iterator();
									if(itr.hasNext()){
										EVENT_TYPE = itr.next();
									}
									messageTypeTnxMap.putAll(eventNameMsgTypeTnxMap.get(EVENT_TYPE));
									pendingTMTnxList.addAll(messageTypeTnxMap.values());
									// On the IO path, only the TM master's flag blocks an event;
									// there is no isValidEventSeq check here.
									if(StringUtils.equals(masterTMFile.getTSUMessage().getEvent_in_progress_flag().getStringValue(),"Y")){
										Tools.markTMMessagesAsUnprocessed(tmRefId, pendingTMTnxList, "02", "TM_ERROR_020");
										pendingTMTnxList.clear();
									}
								}
							}
							
							// Everything below needs at least one message of the chosen event.
							// Otherwise the else branch at the end only logs why nothing was
							// generated.
							if(!pendingTMTnxList.isEmpty()){
    		   					// The master is read into its own object. The new IO transaction,
    		   					// the previous-transaction copy, the amendment check and the user
    		   					// setup all use it.
    		   					MasterImportOpenAccountFile masterIOFile = new MasterImportOpenAccountFile();
		    		   			masterIOFile.retrieveFileFromExisting(tMsg.getLink_ref_id().getValue());
		    		   			ImportOpenAccountFile ioTnxFile = new ImportOpenAccountFile(masterIOFile);
 
		    		   			// The previous IO transaction supplies the input and release
		    		   			// details kept on the new transaction and, in some branches, its
		    		   			// sub type and references.
		    		   			String prevTnxId = getPreviousOATnx(tMsg.getLink_ref_id().getValue(), "IO");
		    		   			ImportOpenAccountFile prevIOTnxFile = new ImportOpenAccountFile();
		    		   			prevIOTnxFile.retrieveFileFromTnx(tMsg.getLink_ref_id().getValue(), prevTnxId);
	
					   			//copy the details from prev tnx to the new tnx
				    			updateTransactionData(ioTnxFile,masterIOFile,prevIOTnxFile);
					   			ioTnxFile.getImportOpenAccount().getTid().setValue(tMsg.getTid().getValue());
					   		
					   			
					   			// The IO path also treats CPTY_RESUBMIT_ESTABLISHMENT as an
					   			// establishment. An ESTD among any pending baseline status wins
					   			// over PMTC.
					   			if(EVENTS[0].equals(EVENT_TYPE)||EVENTS[6].equals(EVENT_TYPE)||EVENTS[7].equals(EVENT_TYPE)){
					   				LOG.info("Event type: " + EVENT_TYPE);
				   		     			if(tmTnxBaselinCodeMap.containsValue("ESTD")){
				   		     			LOG.info("Event type is Fully Matched" + " for Ref id: " + tMsg.getRef_id().getValue());
				   		     			
				   		     				if (LOG.isDebugEnabled())
				   		     				{
				   		     					LOG.debug("Creating a new IO transaction with status as " + 
			    		        					"Baseline Established for the reference : "+tMsg.getLink_ref_id().getStringValue());
				   		     				}
				   		     				// These are the same product, transaction type and
				   		     				// status codes that processEOMatch sets for a full
				   		     				// match on the EA side. The event flag is cleared and
				   		     				// the sub type is copied from the previous IO
				   		     				// transaction.
				   		     				ioTnxFile.getProd_stat_code().setValue("43");
				   		     				ioTnxFile.getTnx_type_code().setValue("64");
				   		     				ioTnxFile.getTnx_stat_code().setValue("06");
				   		     				ioTnxFile.getImportOpenAccount().getEvent_in_progress_flag().setValue("N");
				   		     				ioTnxFile.getSub_tnx_type_code().setValue(prevIOTnxFile.getSub_tnx_type_code().getStringValue());		    
					   		     				LOG.debug("completed setting up porduct and tnx codes");
					   		     				intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"IO_ESTABLISHED");
				   		     			}else if(tmTnxBaselinCodeMap.containsValue("PMTC")){
				   		     				LOG.info("Event type is Partially Matched ");
				   		     				if (LOG.isDebugEnabled())
				   		     				{
				   		     					LOG.debug("Creating a new IO transaction with status as Partial Match for the reference : "+tMsg.getLink_ref_id().getStringValue());
				   		     				}
				   		     				
				   		     				//Refresh the IO data from the pending full push through message, if any
				   		     				if (messageTypeTnxMap.containsKey("018")){
				   		     					LOG.info("Updating IO file from TMA Message(full push through)since it is partially matched.");
				   		     					// When the event includes a 018 message, the IO is
				   		     					// rebuilt from its stored narrative through
				   		     					// updateIOInitiation. The result replaces ioTnxFile
				   		     					// before the mismatch details are added.
				   		     					TSUMessageFile tsuTnxFile = new TSUMessageFile();
				   		     					tsuTnxFile.retrieveFileFromTnx(tMsg.getRef_id().getValue(), messageTypeTnxMap.get("018"));
				   		     					String fullPushThroughxml = tsuTnxFile.getNarrative_xml().getText().getValue();
				   		     					
				   		     					ioTnxFile = this.updateIOInitiation(fullPushThroughxml, tMsg.getLink_ref_id().getValue(),tsuMsgFile.getTSUMessage().getError_msg().getStringValue());
				   		     				}
				   		     				
				   		     				// processIOMismatch sets the partial match status
				   		     				// codes. It reads the mismatch count, descriptions and
				   		     				// report fragment from the event's 010 message.
				   		     				processIOMismatch(ioTnxFile, tnxFile.getRef_id().getValue(),  messageTypeTnxMap.get("010"));
				   		     				// Sub type, buyer reference and customer reference are
				   		     				// restored from the previous IO transaction. This
				   		     				// matters when ioTnxFile was just rebuilt from the 018
				   		     				// narrative.
				   		     				ioTnxFile.getSub_tnx_type_code().setValue(prevIOTnxFile.getSub_tnx_type_code().getStringValue());
				   		     				ioTnxFile.getBaseLine().getBuyer_reference().setValue(prevIOTnxFile.getBaseLine().getBuyer_reference().getValue());
				   		     				ioTnxFile.getCust_ref_id().setValue(prevIOTnxFile.getCust_ref_id().getValue());
				   		     				// The resubmission count is the number of linked PMTC
				   		     				// rows on the TID at this moment, as on the EA path.
				   		     				int count = getResubmissionCount((TSUMessageFile)tnxFile);
				   		     				ioTnxFile.getImportOpenAccount().getResubmission_count().setValue(count);
				   		     				intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"IO_PARTIAL_MATCH");
				   		     			}
					   			}else if(EVENTS[1].equals(EVENT_TYPE)){
					   				
					   				// Amendment requests are refused while the IO master shows an
					   				// event in progress, as on the EA path. The list is emptied,
					   				// so nothing is saved.
					   				if (StringUtils.equals(((MasterImportOpenAccount)masterIOFile.getBaseLine()).getEvent_in_progress_flag().getStringValue(), "Y")){
					   					LOG.error(Localization.getGTPString(language, "TM_ERROR_020"));
					   					Tools.markTMMessagesAsUnprocessed(tmRefId, pendingTMTnxList, "02", "TM_ERROR_020");
					   					pendingTMTnxList.clear();
					   				}else{
					   					if (LOG.isDebugEnabled())
					   					{
					   						LOG.debug("Creating a new IO transaction with status as " + 
					   								"Amended for the reference : "+tMsg.getLink_ref_id().getStringValue());
					   					}
					   					// processIOAmendment returns a new IO transaction built
					   					// from the event's 018 narrative and calls
					   					// updateEventFlagInMaster with Y for the current IO's
					   					// reference.
					   					ImportOpenAccountFile amendedIoTnxFile = processIOAmendment(ioTnxFile, tMsg.getRef_id().getValue(), pendingTMTnxList);
					   					ioTnxFile = amendedIoTnxFile;
					   					intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"IO_TMA_INIT_AMENDMENT_REQUEST");
					   				}
					   				
					   			}else if(EVENTS[2].equals(EVENT_TYPE)){
				   		     		
					   		     		if (LOG.isDebugEnabled())
			    							{
			    								LOG.debug("Creating a new IO transaction with status as " + 
				        					"Request Payment for the reference : "+tMsg.getLink_ref_id().getStringValue());
			    							}
				   		     			// processIOPayments returns a separate IO transaction
				   		     			// built from the event's 017 message; the rest of handle
				   		     			// works on that object.
				   		     			ImportOpenAccountFile paymentIoTnxFile = processIOPayments(ioTnxFile, tMsg.getRef_id().getValue(), pendingTMTnxList);
				   		     			ioTnxFile = paymentIoTnxFile;
				   		     			// When the payment transaction carries intent to pay Y,
				   		     			// its product status is replaced with AA.
				   		     			// processIOPayments copied that flag from the current
				   		     			// transaction.
				   		     			if(ioTnxFile.getImportOpenAccount().getIntent_to_pay_flag().getValue().equals("Y")){
				   		     				LOG.info("Found intent to pay flag marked Yes");
				   		     				ioTnxFile.getProd_stat_code().setValue("AA");
				   		     			}
				   		     		intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"IO_TMA_INIT_PAY_REQUEST");
					   			}else if(EVENTS[3].equals(EVENT_TYPE)){
					   				if (LOG.isDebugEnabled())
					   				{
					   					LOG.debug("Creating a new IO transaction with status as " + 
        					"amendement approved : "+tMsg.getLink_ref_id().getStringValue());
					   				}
					   				// Amendment acceptance and rejection both update the
					   				// transaction in place. They differ only in product status: 08
					   				// for acceptance, 01 for rejection.
					   				processIOAmendmentAcceptance(ioTnxFile,tMsg.getRef_id().getValue(), pendingTMTnxList);
					   				intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"TMA_AMENDMENT_ACCEPTANCE");
			   		     		
					   			}else if(EVENTS[4].equals(EVENT_TYPE)){
				   		     		
					   				if (LOG.isDebugEnabled())
					   				{
					   					LOG.debug("Creating a new IO transaction for amendment rejection : " + "" +tMsg.getLink_ref_id().getStringValue());
					   				}
					   				processIOAmendmentRejection(ioTnxFile, tMsg.getRef_id().getValue(), pendingTMTnxList);
					   				
					   				intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"TMA_AMENDMENT_REJECTION");
			  		     		}else if(EVENTS[8].equals(EVENT_TYPE)){
			  		     			
			  		     			if (LOG.isDebugEnabled())
			    						{
			    							LOG.debug("Creating a new IO transaction with status as " + 
				        						"Request Payment for the reference : "+tMsg.getLink_ref_id().getStringValue());
			    						}
			  		     			
			  		     			ImportOpenAccountFile paymentIoTnxFile = processIOPayments(ioTnxFile, tMsg.getRef_id().getValue(), pendingTMTnxList);
			  		     			ioTnxFile = paymentIoTnxFile;
			  		     		
			  		     			// The mismatch count is read from the pending dataset match report of this event.
			  		     			paymentMismatches = null;
			  		     			// The mismatch count is only taken from a 013 message that
			  		     			// belongs to this event. Without one it stays null, and the
			  		     			// status set by processIOPayments is kept.
			  		     			if (messageTypeTnxMap.containsKey("013")){
			  		     				TSUMessageFile dsMtchRptFile = new TSUMessageFile();
			  		     				dsMtchRptFile.retrieveFileFromTnx(tmRefId, messageTypeTnxMap.get("013"));
			  		     				// The stored 013 narrative is parsed with the builder
			  		     				// created at the start of handle, and the count is read
			  		     				// from Rpt/NbOfMisMtchs.
			  		     				paymentMismatches = Utils.extractXmlTagValueFromXPath(docBuilder.parse(new InputSource(new StringReader(dsMtchRptFile.getNarrative_xml().getText().getValue()))), "//Rpt/NbOfMisMtchs");
			  		     			}
			  		     			//if payment mismatch then update ioTnxFile status to payment mismatch
			  		     			if(StringUtils.isNotEmpty(paymentMismatches) 
			  		     					&& Integer.parseInt(paymentMismatches) > 0){
			  		     				LOG.info("Found mismatches for the payment request and numer of mismatches " + paymentMismatches);	
			  		     					// A positive count replaces the product status set by
			  		     					// processIOPayments: NbOfMisMtchs 2 gives 65, while 0
			  		     					// leaves the status unchanged.
			  		     					ioTnxFile.getProd_stat_code().setValue("65");
			  		     			}
			  		     		intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"IO_TMA_INIT_PAY_REQUEST");
					   
			  		     		}else if(EVENTS[9].equals(EVENT_TYPE)){
			  		     			//Stop when the role and baseline notification does not match this transaction
			  		     			boolean isValid = isRoleAndBaselineNotificationMatching(ioTnxFile, tMsg.getTid().getStringValue());
			  		     			
			  		     			// Returning here leaves the pending messages untouched and
			  		     			// skips both the rundata message and fire, so no later
			  		     			// consumer sees this object.
			  		     			if(!isValid)
			  		     				return;
			  		     			
			  		     			if (LOG.isDebugEnabled())
		 							{
		 								LOG.debug("Creating a new IO transaction with status as " +"Request Payment for the reference : "+tMsg.getLink_ref_id().getStringValue());
		 							}
					   				// The acceptance only changes status codes on ioTnxFile in
					   				// place. The value it returns is that same object.
					   				processIOPaymentMismatchTMAAcceptance(ioTnxFile, tMsg.getRef_id().getValue(), pendingTMTnxList);
					   				intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"IO_PAYMENT_MISMATCH_TMA_ACCEPT");
					   				// After the acceptance, every TM row on the TID with tma_ack R
					   				// is switched to Y. isRoleAndBaselineNotificationMatching
					   				// counts only R rows, so it no longer counts these.
					   				List<String> roleAndBaselineNotificationList = getPendingRoleAndBaselineMessages(tMsg.getTid().getStringValue(), "IO");
					   			 	//Mark the pending role and baseline notification messages as processed
					   				markPendingRoleAndBaselineNotificationMessagesAsProcessed(roleAndBaselineNotificationList);
			  		     		}

						    // Attachments, save, acknowledgement and hand-off run only while the
						    // list still holds messages; an amendment blocked above has emptied
						    // it.
						    if(!pendingTMTnxList.isEmpty()){
						    addAttachmentsToOA(ioTnxFile,tMsg.getRef_id().getValue(),pendingTMTnxList);
			
						    if (LOG.isDebugEnabled())
						    {
						        LOG.debug("About to run the bundle " + BUNDLE_NAME + " to generate an outgoing xml for the new IO transaction");
						    }
						    // The error text comes from every pending TM transaction on the TID,
						    // joined with colons, as on the EA path.
						    errorMsg = retreiveErrorMessage(tmTnxList);
						    ioTnxFile.getImportOpenAccount().getError_msg().setValue(errorMsg);
						    ioTnxFile.save();
						    // markPendingTMRecordsAsProcessed acknowledges every message of the
						    // event and saves the TM master from the last one. It flags the master
						    // as event in progress when ACTION_REQUIRED is Y.
						    markPendingTMRecordsAsProcessed(pendingTMTnxList, tmRefId);
					          
						    // Here the user is filled from the master's company id, whereas the EA
						    // path uses the new transaction's company id.
						    updateFakeUser(fakeUser, masterIOFile.getCompany_id().getValue());
						    Bundle bundle = Interfaces.getBundle(BUNDLE_NAME);
							Environment environment = bundle.getEnvironment();
						    environment.setEntry("user", fakeUser);
					          
						    if ("test_save".equals(mode))
						    {                            
						        LOG.info(TEST_MODE);
						        InterfaceUtil.putInTestResults(getEnvironment(), this.getClass().getSimpleName(), ioTnxFile);
						    }
						    else
						    {	
						        bundle.run(ioTnxFile);
						    }
						    }

						    if (LOG.isDebugEnabled())
						    {
						        LOG.debug("XML to Backoffice generated.");
						    }
	
	    		   				LOG.info("TM Message "+ messageType + " Processed");
	    		   				
	    		   				// The processing message stays empty when the event matched no
	    		   				// branch, so only non-empty texts are logged.
	    		   				if (StringUtils.isNotEmpty(intProcessingMessage)){
	    		   					LOG.info(intProcessingMessage);
	    		   				}
							}else{
								// With no messages to process, the log says why: either the TM
								// master's event in progress flag (TM_ERROR_020) or no rule being
								// satisfied (TM_ERROR_021).
								if (StringUtils.equals(masterTMFile.getTSUMessage().getEvent_in_progress_flag().getStringValue(),"Y")){
		    		   		     					LOG.error(Localization.getGTPString(language, "TM_ERROR_020"));
		    		   						}else if(pendingTMTnxList.isEmpty()){
			    							LOG.error(Localization.getGTPString(language, "TM_ERROR_021"));
				    						}
							}
        		   		}
					}
				}
				
				((RunData)getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg", intProcessingMessage);
			}
			
			LOG.debug("TM2OAGenerator, End");
			// Every object, converted or not, is forwarded to the next consumers once processing
			// finishes without an exception.
			fire(object);
			
		}
		catch (Exception e)
		{
			// Every failure is logged and wrapped in InterfaceException, including the
			// GTPException rethrown from the intent to pay branch and any runtime exception from
			// parsing.
			LOG.error("Error in TM2OAGenerator ",e);
			throw new InterfaceException(e);
		}
	}


	/**
	 * Hopefully the size of this list is limited
	 */
	private List<String> getPendingRoleAndBaselineMessages(String tid, String productCode)throws GTPException {
		// Returns the tnx_id of every TM row on the TID whose tma_ack is R, in database order.
		// Closing the statement in finally also closes its ResultSet under JDBC rules.
		LOG.info("START Getting the Pending TM Transactions :: getTMPendingTransactions()");
		Connection con = null;

		PreparedStatement pStmt = null;
		ResultSet rSet = null;

		List<String> pendingTnxIds = new ArrayList<String>();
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
					pendingTnxIds.add(rSet.getString(1));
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
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exception) {
				LOG.error("exception occured " + exception.getMessage(),	exception);
			}
		}

		LOG.info("END Getting the Pending TM Transactions :: getTMPendingTransactions()");
		return pendingTnxIds;
	}

	/**
	 * Sets tma_ack to Y on each given TM transaction id, with one UPDATE per id on a single
	 * connection. The previous id's statement is closed before the next is prepared, and the last
	 * one is closed in finally. An empty list opens and releases a connection without running any
	 * update.
	 */
	private void markPendingRoleAndBaselineNotificationMessagesAsProcessed(List<String> pendingTnxId) throws GTPException {

		LOG.info("START Getting the Pending RoleAndBaselineNotification Transactions :: getTMPendingTransactions()");

		Connection con = null;
		PreparedStatement pStmt = null;

		try {
			con = PoolBrokerService.getConnection();
			for (String tnxId : pendingTnxId) {
				StringBuilder query = new StringBuilder();

				query.append("UPDATE ").append("GTP_PRODUCT_TM_TNX").append(" set tma_ack = ? ")
				.append( " where tnx_id = ? ");

				if (pStmt != null) {
					pStmt.close();
				}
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
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exception) {
				LOG.error("exception occured " + exception.getMessage(),	exception);
			}
		}

		LOG.info("END Getting the Pending RoleAndBaselineNotification Transactions :: getTMPendingTransactions()");
	}

	/**
	 * Compares two counts: the BPOs whose obligor bank BIC differs from the IO's buyer bank BIC,
	 * and the TM rows on the TID whose tma_ack is R. For example, three BPOs, one of them from the
	 * buyer bank itself, need exactly two such rows. An IO without BPOs passes only when there are
	 * no such rows, and a failed count is logged and treated as zero.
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
					// Each BPO whose obligor is the buyer bank itself is subtracted from the
					// total.
					noOFBPO --;
				}
			}
		}

		try {
			noOfRoleAndBaselineNotification = getListofRoleAndBaselineAcceptanceNotification(tid, "IO");
		} catch (GTPException e) {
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
	 * Counts the TM rows on the TID whose tma_ack is R, for the IO product code that its only
	 * caller passes. Utils.closeResources releases the connection, statement and result set
	 * together.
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
	 * Reads the P763 rule for the product and event from branch 00001 and takes DATA_10 as a
	 * colon-separated list of message types. An empty value or ** passes without a query.
	 * Otherwise the event is valid when at least one TM row exists for the reference with tma_ack
	 * Y, link_ref_id set, error code null or 05, and one of those types.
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
			// Only the first parameter set returned is consulted.
			msgSeq = eventSequence.get(0).getData("DATA_10");

			if(StringUtils.isNotEmpty(msgSeq) && !"**".equalsIgnoreCase(msgSeq)  )
			{
				// For example, DATA_10 010:011 yields two types and two placeholders, bound from
				// index four onward after the three parameters of GET_TM_LIST.
				msgList = Arrays.asList(msgSeq.split(":"));

				con = PoolBrokerService.getConnection();

				String inPlaceHolders = Utils.preparePlaceHolders(msgList.size());
				StringBuilder sql = new StringBuilder(GET_TM_LIST);
				sql.append(" and message_type in (");
				sql.append(inPlaceHolders);
				sql.append(")");

				psmt  = con.prepareStatement(sql.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE);
				psmt.setString(1, tmRefId); 
				psmt.setString(2,"Y");	
				psmt.setString(3,"05");	
				int bindIndex = 4;
				for(String msgLists :msgList)
				{
					psmt.setString(bindIndex++, msgLists);	
				}

				rSet = psmt.executeQuery();
				if(rSet.next())
				{
					count = rSet.getInt(1);
					// The count query always yields one row; any count above zero keeps the
					// default true.
					if(count == 0)
					{
						isValid = false;
					}
				}
				// The return inside try still runs the finally block, which releases the
				// connection, statement and result set.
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
	 * Concatenates the non-empty error_msg values of the given TM transactions, in ascending
	 * order, adding a colon after each and then dropping the final colon. For instance, values B,
	 * empty and A give A:B; when no value is set the result is an empty string. The caller only
	 * reaches this with a non-empty list.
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
				// Empty or null values are skipped, so no empty segments appear between colons.
				errorMsg = StringUtils.isNotEmpty(rSet.getString(1)) ? errorMsg + rSet.getString(1) + ":": errorMsg;
			}

			if(StringUtils.isNotEmpty(errorMsg)) {
				// Removes the trailing colon added after the last value.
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

			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exception) {
				LOG.error("exception occured " + exception.getMessage(),	exception);
			}
		}
		LOG.info("END Retrieve Error Message :: retreiveErrorMessage()");
		return errorMsg;
	}

	/**
	 * Runs GET_RESUBMISSION_COUNT with the TID of the TM message. The single count row becomes the
	 * result, and it is zero when the query returns nothing.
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

			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exception) {
				LOG.error("exception occured " + exception.getMessage(),	exception);
			}
		}
		LOG.info("END Get Re-submission count :: getResubmissionCount()");

		return count;
	}

	/**
	 * Adds one attachment per TM message of a known type to the OA. For report messages it also
	 * copies the report element into the OA's matching report slot, with the OA's reference and
	 * transaction id. Types 010, 011, 013, 015, 017 and 018 get both; 001 gets only the
	 * attachment; any other type is skipped without an attachment.
	 */
	private void addAttachmentsToOA(BaseLineOAFile oaTnxFile, String tmRefId, List<String> tmTnxList) throws GTPException {

		LOG.info("START :: addAttachmentsToOA()");
		String fileName = "";
		String narrative = null;

		String oaRefId = oaTnxFile.getRef_id().getStringValue();
		String oaTnxId = oaTnxFile.getTnx_id().getStringValue();

		// When two messages of the same report type are in the list, the later one overwrites the
		// report slot, while each still gets its own attachment.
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
			narrative = ((TSUMessageFile) tnxFile).getNarrative_xml().getText().getValue();

			if(StringUtils.equals(messageType, "001")) {
				fileName = "TMA Acknowledgement.txt";
			}
			else if(StringUtils.equals(messageType, "018")) {
				fileName = "Full Push Through Report.txt";
				// The stored report text runs from the opening report element up to, but not
				// including, </Document>. A narrative missing either marker makes substring throw
				// StringIndexOutOfBoundsException; the same holds for every report type below.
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
				// Unknown types continue the loop before an attachment is built.
				continue;
			}

			Attachment att = new Attachment();

			// The attachment holds the whole narrative, not the cut report, encoded by getBytes
			// with the platform default charset.
			att.getFile_attachment().setValue(((TSUMessageFile) tnxFile).getNarrative_xml().getText().getValue().getBytes());
			att.getRef_id().setValue(oaTnxFile.getRef_id().getValue());
			att.getTnx_id().setValue(oaTnxFile.getTnx_id().getValue());
			att.getAttachment_id().setValue(null);
			att.getCompany_id().setValue(oaTnxFile.getCompany_id().getValue());
			// Every attachment gets type 07, title Message and an empty status, together with the
			// OA's reference, transaction, company and branch.
			att.getType().setValue("07");
			att.getFile_name().setValue(fileName);
			att.getTitle().setValue("Message");
			att.getStatus().setValue("");
			att.getBrch_code().setValue(oaTnxFile.getBrch_code().getValue());
			// stored in the default DMS, as the portal's other generated attachments
			att.getDms_id().setValue(DefaultResourceProvider.DMSATTACHMENTSERVICE_DEFAULT_DMS_ID);

			oaTnxFile.getListOfAttachments().add(att);
		}
		LOG.info("END :: addAttachmentsToOA()");
	}

	/**
	 * Freezes each line item before a full match: its current quantity, total and net total become
	 * its original values, and its payment in progress flag is cleared.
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


    /**
     * Full match on the EA side. Sets the product, transaction type and transaction status codes
     * and clears the event flag. Records the current totals as the original amounts, sets the
     * finance requested flag to N, and freezes the line items through updateLineItems.
     */
    private void processEOMatch(
    											final ExportOpenAccountFile eoaFile)
    											throws GTPException {
    	LOG.info("START :: processEOMatch()");
		if (LOG.isDebugEnabled()) {
		    LOG.debug("Creating a new EA transaction with status as Baseline Established for the reference : "
			    + eoaFile.getRef_id().getStringValue());
		}
		// Change the status to Baseline Established
		eoaFile.getProd_stat_code().setValue(
			"43");
		eoaFile.getTnx_type_code().setValue(
			"64");
		eoaFile.getTnx_stat_code().setValue(
			"06");
		eoaFile.getExportOpenAccount().getEvent_in_progress_flag()
			.setValue("N");

		eoaFile.getExportOpenAccount().getOriginal_amt()
			.setValue(eoaFile.getExportOpenAccount().getTotal_amt().getValue());
		eoaFile.getExportOpenAccount().getOriginal_net_amt()
			.setValue(eoaFile.getExportOpenAccount().getTotal_net_amt().getValue());
		eoaFile.getExportOpenAccount().getFinance_requested_flag().setValue("N");

		updateLineItems(eoaFile);
		
		LOG.info("END :: processEOMatch()");
    }

    /**
     * Transforms the whole TM narrative with the intent to pay stylesheet, passing the branch code
     * as brnchCode. Builds a temporary EA from the result in the company's language. Copies the
     * intent to pay amount, expected payment date, invoice, purchase order date, financial
     * institution and seller account fields onto eoaFile, and replaces its adjustment list with
     * the temporary file's.
     */
    private void processIntentToPay(
    											final ExportOpenAccountFile eoaFile, final String tmRefId, final List<String> tnxList, final String tsuMsg)
    											throws GTPException {
    	LOG.info("START :: processIntentToPay()");
    	String xmlString = null;
    	final Map<String, String> dic = new HashMap<String, String>();
    	final GTPCompany company = GTPSecurity.getCompany(eoaFile.getCompany_id().getValue().intValue());
    	final String stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_EOA_INTENT_TO_PAY_045_URL;
    	// With no stylesheet configured, only an error is logged and eoaFile keeps its codes and
    	// fields. handle still goes on to setIntenttoPay.
    	if(StringUtils.isNotEmpty(stylesheetUrl)) {
    		try {
        	dic.put("brnchCode", eoaFile.getBrch_code().getStringValue());
    			xmlString = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(tsuMsg)), PortalResources.getResource(stylesheetUrl), dic);
        final ExportOpenAccountFile newFile = ((ExportOpenAccountFile)ProductFactory.newTransactionProductFile("EA",xmlString,company.getLanguage()));
        // The status codes are set before the field copies, so when a later copy throws, the codes
        // are already changed on eoaFile as the GTPException propagates.
        eoaFile.getProd_stat_code().setValue("AA");
        eoaFile.getTnx_type_code().setValue("49");
    		eoaFile.getTnx_stat_code().setValue("06");
    		eoaFile.getExportOpenAccount().getIntent_to_pay_amt().setValue(newFile.getExportOpenAccount().getIntent_to_pay_amt().getValue());
    		eoaFile.getExportOpenAccount().getExpected_Payment_date().setValue(newFile.getExportOpenAccount().getExpected_payment_date().getValue());
    		eoaFile.getExportOpenAccount().getInvoice_number().setValue(newFile.getExportOpenAccount().getInvoice_number().getValue());
    		eoaFile.getExportOpenAccount().getInvoice_iss_date().setValue(newFile.getExportOpenAccount().getInvoice_iss_date().getValue());
    		eoaFile.getExportOpenAccount().getPo_issue_date().setValue(newFile.getExportOpenAccount().getPo_issue_date().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_bic().setValue(newFile.getExportOpenAccount().getFin_inst_bic().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_name().setValue(newFile.getExportOpenAccount().getFin_inst_name().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_street_name().setValue(newFile.getExportOpenAccount().getFin_inst_street_name().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_post_code().setValue(newFile.getExportOpenAccount().getFin_inst_post_code().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_town_name().setValue(newFile.getExportOpenAccount().getFin_inst_town_name().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_country_sub_div().setValue(newFile.getExportOpenAccount().getFin_inst_country_sub_div().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_country().setValue(newFile.getExportOpenAccount().getFin_inst_country().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_id().setValue(newFile.getExportOpenAccount().getSeller_account_id().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_bban().setValue(newFile.getExportOpenAccount().getSeller_account_bban().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_iban().setValue(newFile.getExportOpenAccount().getSeller_account_iban().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_upic().setValue(newFile.getExportOpenAccount().getSeller_account_upic().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_type_code().setValue(newFile.getExportOpenAccount().getSeller_account_type_code().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_cur_code().setValue(newFile.getExportOpenAccount().getSeller_account_cur_code().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_name().setValue(newFile.getExportOpenAccount().getSeller_account_name().getValue());
    		eoaFile.getListOfAdjustments().clear();
    		eoaFile.getListOfAdjustments().completeWith(newFile.getListOfAdjustments());
    		} catch (final Exception e) {
    			throw new GTPException(e);
    		}
    	} else {
    		LOG.error("Could not generate the xml.");
    	}
    	LOG.info("END :: processIntentToPay()");
    }
 
    /**
     * Sets the status codes for an accepted payment mismatch on the given IO and clears its event
     * flag. The file is changed in place and also returned.
     */
    private ImportOpenAccountFile processIOPaymentMismatchTMAAcceptance(
	    final ImportOpenAccountFile ioTnxFile, String value,
	    final List<String> tmTnxList) {
	LOG.info("START Processing Payment Mismatch acceptance messages to an IO :: processIOPaymentMismatchTMAAcceptance()");
	ioTnxFile
	    .getProd_stat_code()
	    .setValue("D3");
	ioTnxFile.getTnx_stat_code().setValue(
		"06");
	ioTnxFile.getTnx_type_code().setValue(
		"55");
	ioTnxFile.getSub_tnx_type_code().setValue(
		"83");
	ioTnxFile.getImportOpenAccount().getEvent_in_progress_flag()
		.setValue("N");
	LOG.info("END Processing Payment Mismatch acceptance messages to an IO :: processIOPaymentMismatchTMAAcceptance()");
	return ioTnxFile;
    }
    
    /**
     * Sets product status 01, transaction type 03, sub type 69 and status 06 on the given IO and
     * clears its event flag in place.
     */
    private void processIOAmendmentRejection(
	    final ImportOpenAccountFile ioTnxFile, String value,
	    final List<String> tmTnxList) {
	LOG.info("START Processing amendment rejection messages to an IO :: processIOAmendmentRejection()");
	ioTnxFile
	    .getProd_stat_code()
	    .setValue("01");
	ioTnxFile
	    .getTnx_type_code()
	    .setValue("03");
	ioTnxFile.getSub_tnx_type_code().setValue(
		"69");
	ioTnxFile.getTnx_stat_code().setValue(
		"06");
	ioTnxFile.getImportOpenAccount().getEvent_in_progress_flag()
		.setValue("N");
	LOG.info("END Processing amendment rejection messages to an IO :: processIOAmendmentRejection()");
    }

    /**
     * Counterpart of processIOAmendmentRejection with product status 08. The transaction type, sub
     * type, status and cleared event flag are the same.
     */
    private void processIOAmendmentAcceptance(
		final ImportOpenAccountFile ioTnxFile, String value,
	    final List<String> tmTnxList) {
	LOG.info("START Processing amendment acceptance messages to an IO :: processIOAmendmentAcceptance()");
	ioTnxFile
	    .getProd_stat_code()
	    .setValue(
		    "08");
	ioTnxFile
	    .getTnx_type_code()
	    .setValue("03");
	ioTnxFile.getSub_tnx_type_code().setValue(
		"69");
	ioTnxFile.getTnx_stat_code().setValue(
		"06");
		ioTnxFile.getImportOpenAccount().getEvent_in_progress_flag()
		.setValue("N");
		LOG.info("END Processing amendment acceptance messages to an IO :: processIOAmendmentAcceptance()");
    }
    
    /**
     * Builds a separate payment IO transaction from the last 017 message in the list through the
     * payment stylesheet. It copies parties, dates, statuses, company, reports, references and
     * issuing bank from the current IO, sets the payment status codes and computes the payment
     * amount from the payment terms. It also calls updateEventFlagInMaster with Y for the current
     * IO's reference.
     */
    private ImportOpenAccountFile processIOPayments(
    final ImportOpenAccountFile ioTnxFile, final String tmRefId, final List<String> tmTnxList) throws GTPException {
	LOG.info("START Processing payment messages to an IO :: processIOPayments()");
	String forwardDataSetMsg = null;
	String messageType = null;
	TransactionProductFile tmTnxFile = null;
	final String refId = ioTnxFile.getRef_id().getValue();
	final String tnxId = ioTnxFile.getTnx_id().getValue();
	// The cross reference points from the current IO transaction to its own reference with type
	// 01, and it is attached to the new payment transaction.
	final CrossReference crossRef = new CrossReference();
	crossRef.getRef_id().setValue(refId);
	crossRef.getTnx_id().setValue(tnxId);
	crossRef.getProduct_code().setValue(
		ioTnxFile.getProduct_code().getValue());
	crossRef.getChild_ref_id().setValue(refId);
	crossRef.getChild_product_code().setValue(
		ioTnxFile.getProduct_code().getValue());
	crossRef.getType_code().setValue(
		"01");
	LOG.info("created the cross reference and set type code action requird for ref id and tnxid "
		+ refId + ", " + tnxId);
	for (final String tmTnxId : tmTnxList) {
	    // Retrieve TSU Message container for messages received from bank
	    try {
		tmTnxFile = ProductFactory.newTransactionProductFile("TM");
		tmTnxFile.retrieveFileFromTnx(tmRefId, tmTnxId);
	    } catch (final GTPException e) {
		LOG.error("Could not retrieve TM File.", e);
		throw e;
	    }
	    messageType = ((TSUMessage) tmTnxFile.getProduct())
		    .getMessage_type().getValue();

	    // Only 017 narratives are kept; with several, the last one in list order is used. Without
	    // any, StringReader rejects the null text with NullPointerException, which reaches the
	    // caller as GTPException.
	    if (StringUtils.equals(messageType,
		    "017")) {
		forwardDataSetMsg = ((TSUMessageFile) tmTnxFile)
			.getNarrative_xml().getText().getValue();
	    }
	}
	String xmlString = null;
	final Map<String, String> dic = new HashMap<String, String>();
	 ImportOpenAccountFile paymentIOTnxFile = null;
	final String stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_IOA_PAYMENT_URL;
	LOG.info("Generating XML from XSL : "+URLAliasesResourceProvider.STYLESHEET_TSU_TO_IOA_PAYMENT_URL);
	try {
	    if (StringUtils.isNotEmpty(stylesheetUrl)) {
		// get the xml string after transforming the forward dataset
		// submission message to IO payment
		xmlString = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")) .transform(new StreamSource(
			new StringReader(forwardDataSetMsg)),  PortalResources.getResource(stylesheetUrl), dic);      

		if(LOG.isDebugEnabled()){
		    LOG.debug("xml string generated from Forward dataset message is "+xmlString);
		}
	    } else {
		LOG.error("Could not generate the xml.");
	    }
	    // IGNORE_MASTER is a static switch on BaseLineOAFile. It is turned on only around the
	    // constructor and reset in finally, so a failing constructor cannot leave it on for other
	    // files.
	    BaseLineOAFile.IGNORE_MASTER = "Y";
	    try {
	    paymentIOTnxFile = new ImportOpenAccountFile(xmlString, DefaultResourceProvider.LANGUAGE);
	    } finally {
	    BaseLineOAFile.IGNORE_MASTER = "N";
	    }
	} catch (final IOException ioe) {
	    throw new GTPException(ioe);
	} catch (final org.apache.turbine.services.InstantiationException e) {
	    throw new GTPException(e);
	} catch (final Exception e) {
	    throw new GTPException(e);

	}
	// Set related io transaction details
	if(LOG.isDebugEnabled()){
	    LOG.debug("setting transaction details for payment io transaction");
	}
	// These codes are set after the transform, so they replace whatever the XML supplied.
	paymentIOTnxFile.getProd_stat_code().setValue("A6");
	paymentIOTnxFile.getTnx_type_code().setValue("55");
	paymentIOTnxFile.getTnx_stat_code().setValue("06");
	paymentIOTnxFile.getImportOpenAccount().getPayment_flag().setValue("Y");
	paymentIOTnxFile.getSub_tnx_type_code().setValue("83");
	// Set related base line and import open account details
	if(LOG.isDebugEnabled()){
	    LOG.debug("setting buyer, seller, dates, flags payment IO transaction from existing IO");
	}
	paymentIOTnxFile.getBaseLine().getBuyer_abbv_name().setValue(ioTnxFile.getBaseLine().getBuyer_abbv_name().getValue());
	paymentIOTnxFile.getBaseLine().getBuyer_name().setValue(ioTnxFile.getBaseLine().getBuyer_name().getValue());
	paymentIOTnxFile.getBaseLine().getBuyer_bank_bic().setValue(ioTnxFile.getBaseLine().getBuyer_bank_bic().getValue());
	paymentIOTnxFile.getBaseLine().getSeller_abbv_name().setValue(ioTnxFile.getBaseLine().getSeller_abbv_name().getValue());
	paymentIOTnxFile.getBaseLine().getSeller_name().setValue(ioTnxFile.getBaseLine().getSeller_name().getValue());
	paymentIOTnxFile.getBaseLine().getSeller_bank_bic().setValue(ioTnxFile.getBaseLine().getSeller_bank_bic().getValue());
	paymentIOTnxFile.getBaseLine().getAppl_date().setValue(ioTnxFile.getBaseLine().getAppl_date().getValue());
	paymentIOTnxFile.getBaseLine().getIss_date().setValue(ioTnxFile.getBaseLine().getIss_date().getValue());
	paymentIOTnxFile.getImportOpenAccount().getBpo_used_status().setValue(ioTnxFile.getImportOpenAccount().getBpo_used_status().getValue());
	paymentIOTnxFile.getImportOpenAccount().getTma_used_status().setValue(ioTnxFile.getImportOpenAccount().getTma_used_status().getValue());
	paymentIOTnxFile.getImportOpenAccount().getExp_date().setValue(ioTnxFile.getImportOpenAccount().getExp_date().getValue());
	paymentIOTnxFile.getImportOpenAccount().getExpiry_place().setValue(ioTnxFile.getImportOpenAccount().getExpiry_place().getValue());
	paymentIOTnxFile.getImportOpenAccount().getTid().setValue(ioTnxFile.getImportOpenAccount().getTid().getValue());
	paymentIOTnxFile.getCompany_id().setValue(ioTnxFile.getCompany_id().getValue() );
	// Set cross reference, tsu xml's and forward dataset submission,
	// dataset match report , baseline report
	
	if(LOG.isDebugEnabled()){
	    LOG.debug("setting cross reference, tma xmls to payment IO transaction");
	}
	paymentIOTnxFile.getCrossReferences().add(crossRef);
	// The report texts come from the current IO transaction, while their transaction ids point to
	// the new payment transaction.
	paymentIOTnxFile.getBaseline_report().getRef_id().setValue(refId);
	paymentIOTnxFile.getBaseline_report().getTnx_id().setValue( paymentIOTnxFile.getTnx_id().getValue());
	paymentIOTnxFile.getBaseline_report().getType_code().setValue( "30");
	paymentIOTnxFile.getBaseline_report().getText().setValue(ioTnxFile.getBaseline_report().getText().getValue());
	paymentIOTnxFile.getForward_dataset_submission().getRef_id().setValue(refId);
	paymentIOTnxFile.getForward_dataset_submission().getTnx_id().setValue(paymentIOTnxFile.getTnx_id().getValue());
	paymentIOTnxFile.getForward_dataset_submission().getType_code().setValue("28");
	paymentIOTnxFile.getForward_dataset_submission().getText().setValue(ioTnxFile.getForward_dataset_submission().getText().getValue());
	paymentIOTnxFile.getDataset_match_report().getRef_id().setValue(refId);
	paymentIOTnxFile.getDataset_match_report().getTnx_id().setValue(paymentIOTnxFile.getTnx_id().getValue());
	paymentIOTnxFile.getDataset_match_report().getType_code().setValue("29");
	paymentIOTnxFile.getDataset_match_report().getText().setValue(ioTnxFile.getDataset_match_report().getText().getValue());
	// Set references and user inputted user information
	if(LOG.isDebugEnabled()){
	    LOG.debug("setting references and user input user information to IO");
	}
	paymentIOTnxFile.getImportOpenAccount().getCust_ref_id().setValue( ioTnxFile.getImportOpenAccount().getCust_ref_id().getValue());
	paymentIOTnxFile.getBaseLine().getBuyer_reference().setValue(ioTnxFile.getBaseLine().getBuyer_reference().getValue());
	paymentIOTnxFile.getIssuing_bank().getAbbv_name().setValue(ioTnxFile.getIssuing_bank().getAbbv_name().getValue());
	paymentIOTnxFile.getIssuing_bank().getName().setValue(ioTnxFile.getIssuing_bank().getName().getValue());
	paymentIOTnxFile.getInp_user_id() .setValue(0);
	paymentIOTnxFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
	if(LOG.isDebugEnabled()){
	    LOG.debug("setting amount and currency information to payment IO");
	}
	// The payment amount is the sum over the payment terms: a term's amount when set, otherwise
	// its percentage of the baseline total net amount. For example, terms of 400 and 25 percent
	// with a total net of 2000 give 400 + 0.25 × 2000 = 900. No terms leave it at 0.
	BigDecimal amt = new BigDecimal(0);
	// Dividing by 100 always gives a terminating decimal, so BigDecimal.divide without a scale
	// cannot throw ArithmeticException here.
	final BigDecimal pct = new BigDecimal(100);
	final BigDecimal totalNet = paymentIOTnxFile.getBaseLine().getTotal_net_amt().getValue();
	if (!paymentIOTnxFile.getListOfPayments().isEmpty()) {
	    for (final Iterator<PaymentTerm> ite = paymentIOTnxFile.getListOfPayments().iterator(); ite
		    .hasNext();) {
		final PaymentTerm tnx = ite.next();
		if (!tnx.getAmt().isNull()) {
		    amt = amt.add(tnx
			    .getAmt().getValue());

		} else if (!tnx.getPct().isNull()) {
		    // percentage terms are applied to the total net amount
		    amt = amt.add(tnx
			    .getPct().getValue().divide(
				    pct)
			    .multiply(totalNet));
		}
	    }
	}
	paymentIOTnxFile.getInp_user_id().setValue(0);
	paymentIOTnxFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
	paymentIOTnxFile.getImportOpenAccount().getPayment_amt().setValue(amt);
	paymentIOTnxFile.getImportOpenAccount().getIntent_to_pay_flag().setValue(ioTnxFile.getImportOpenAccount().getIntent_to_pay_flag() .getValue());
	// The transaction amount follows the computed payment amount whenever that field has a text
	// value.
	if (StringUtils.isNotEmpty(paymentIOTnxFile.getImportOpenAccount().getPayment_amt().getStringValue())) {
	    paymentIOTnxFile.getImportOpenAccount().getTnx_amt().setValue(paymentIOTnxFile.getImportOpenAccount().getPayment_amt().getValue());
	}
	// The reference passed is the current IO's, so the call targets that OA; the new payment
	// transaction's own flag is set to N right after.
	com.oblatro.portal.openaccount.product.baseline.util.Tools .updateEventFlagInMaster(ioTnxFile.getRef_id() .getValue(),
		"Y", "IO");
	paymentIOTnxFile.getImportOpenAccount().getEvent_in_progress_flag() .setValue("N");
	
	LOG.info("END Processing payment messages to an IO :: processIOPayments()");

	return paymentIOTnxFile;
    }


	/**
	 * This method processes payment messages received against Export Open
	 * Account [Export Billing] and updates the export open account with
	 * relevant information.
	 * 
	 * @param eoaFile
	 *            the eoa file
	 * @param tmRefId
	 *            the tm ref id
	 * @param tnxList
	 *            the tnx list
	 * @throws GTPException
	 *             the GTP exception
	 */
	private void processEOPayments(ExportOpenAccountFile eoaFile,
			String tmRefId, List<String> tnxList) throws GTPException {

		// Unlike processIOPayments, this updates the given EA in place. After setting the payment
		// status codes, it copies two reports from the event messages, each with an attachment:
		// the 011 baseline report, whose amounts also go through setAmountFields, and the 013
		// dataset match report. Other message types are ignored.
		LOG.info("START Processing payment messages to EA :: processEOPayments()");
		String messageType = null;

		String refId = eoaFile.getRef_id().getValue();
		String tnxId = eoaFile.getTnx_id().getValue();

		eoaFile.getProd_stat_code().setValue("A6");
		eoaFile.getTnx_type_code().setValue("59");
		eoaFile.getTnx_stat_code().setValue("06");

		for (final String tmTnxId : tnxList) {

			TransactionProductFile tnxFile;
			try {
				tnxFile = ProductFactory.newTransactionProductFile("TM");
				tnxFile.retrieveFileFromTnx(tmRefId, tmTnxId);
			} catch (GTPException e) {
				LOG.error("Could not retrieve TM File.");
				throw e; // If we cannot retrieve the TM file we have to throw the exception.
			}

			String narrative = (((TSUMessageFile) tnxFile).getNarrative_xml().getText()
					.getValue());
			messageType = ((TSUMessage) tnxFile.getProduct())
					.getMessage_type().getValue();
			// The attachment here holds the cut report text, not the whole narrative.
			if (StringUtils.equals(messageType, "011")) {

				narrative = narrative.substring(
						narrative.indexOf("<BaselnRpt>"),
						narrative.indexOf("</Document>"));
				eoaFile.getBaseline_report().getRef_id().setValue(refId);
				eoaFile.getBaseline_report().getTnx_id().setValue(tnxId);
				eoaFile.getBaseline_report().getType_code().setValue("30");
				eoaFile.getBaseline_report().getText().setValue(narrative);
				final Attachment baselineRptAtt = new Attachment();
				baselineRptAtt.getFile_attachment().setValue(
						narrative.getBytes());
				baselineRptAtt.getRef_id().setValue(refId);
				baselineRptAtt.getTnx_id().setValue(tnxId);
				baselineRptAtt.getAttachment_id().setValue(null);
				baselineRptAtt.getCompany_id().setValue(
						eoaFile.getCompany_id().getValue());
				baselineRptAtt
						.getType()
						.setValue("07");
				baselineRptAtt.getFile_name()
						.setValue("Basline Report.txt");
				baselineRptAtt.getTitle().setValue("Message");
				baselineRptAtt.getBrch_code().setValue(
						eoaFile.getBrch_code().getValue());
				eoaFile.getListOfAttachments().add(baselineRptAtt);
				// The amounts are taken only from the 011 message.
				setAmountFields(eoaFile, (TSUMessageFile) tnxFile);
			} else if (StringUtils.equals(messageType, "013")) {
				narrative = narrative.substring(
						narrative.indexOf("<DataSetMtchRpt>"),
						narrative.indexOf("</Document>"));
				eoaFile.getDataset_match_report().getRef_id().setValue(refId);
				eoaFile.getDataset_match_report().getTnx_id().setValue(tnxId);
				eoaFile.getDataset_match_report().getType_code().setValue("29");
				eoaFile.getDataset_match_report().getText().setValue(narrative);
				final Attachment dsMtcRptAtt = new Attachment();
				dsMtcRptAtt.getFile_attachment().setValue(narrative.getBytes());
				dsMtcRptAtt.getRef_id().setValue(refId);
				dsMtcRptAtt.getTnx_id().setValue(tnxId);
				dsMtcRptAtt.getAttachment_id().setValue(null);
				dsMtcRptAtt.getCompany_id().setValue(
						eoaFile.getCompany_id().getValue());
				dsMtcRptAtt.getType().setValue("07");
				dsMtcRptAtt.getFile_name().setValue(
						"Dataset Match Report.txt");
				dsMtcRptAtt.getTitle().setValue("Message");
				dsMtcRptAtt.getBrch_code().setValue(
						eoaFile.getBrch_code().getValue());
				eoaFile.getListOfAttachments().add(dsMtcRptAtt);
			}
		}
		
        // The EA's own event flag is cleared once all messages are read.
        eoaFile.getExportOpenAccount().getEvent_in_progress_flag().setValue("N");

		LOG.info("END Processing payment messages to EA :: processEOPayments()");
	}
	
	/**
	 * This method sets the amount and currency fields of the import open
	 * account from the TSU message and from the amounts in its narrative XML.
	 * @param ioTnxFile
	 * @param tnxFile
	 * @throws GTPException
	 */
	private void setAmountFields(ImportOpenAccountFile ioTnxFile, TSUMessageFile tnxFile)
			throws GTPException {
		
		// The outstanding and pending net totals come from the TSU message's columns, the
		// liability totals repeat the outstanding amount, and the four currency codes follow the
		// IO's transaction currency. The remaining totals are read from the narrative below.
		ioTnxFile.getImportOpenAccount().getOutstanding_total_net_amt()
				.setValue(tnxFile.getTSUMessage().getOutstanding_amt().getValue());
		ioTnxFile.getImportOpenAccount().getPending_total_net_amt()
				.setValue(tnxFile.getTSUMessage().getPending_amt().getValue());
		ioTnxFile.getImportOpenAccount().getOrder_total_net_cur_code()
				.setValue(ioTnxFile.getTnx_cur_code().getValue());
		ioTnxFile.getImportOpenAccount().getAccpt_total_net_cur_code()
				.setValue(ioTnxFile.getTnx_cur_code().getValue());
		ioTnxFile.getImportOpenAccount().getLiab_total_amt()
				.setValue(tnxFile.getTSUMessage().getOutstanding_amt().getValue());
		ioTnxFile.getImportOpenAccount().getLiab_total_net_amt()
				.setValue(tnxFile.getTSUMessage().getOutstanding_amt().getValue());
		ioTnxFile.getImportOpenAccount().getLiab_total_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
		ioTnxFile.getImportOpenAccount().getLiab_total_net_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
		
		Document doc = null;
		
		try {
			// The narrative is parsed with XMLUtils, and any parse error surfaces as GTPException.
			doc = XMLUtils.parse(tnxFile.getNarrative_xml().getText().getValue());
		} catch (ParserConfigurationException e) {
			throw new GTPException(e);
		} catch (SAXException e) {
			throw new GTPException(e);
		} catch (IOException e) {
			throw new GTPException(e);
		}
		if (doc != null) {
			// For each element name only the first occurrence is read. Each of its child nodes is
			// parsed as a BigDecimal, and the last one wins. An element with plain text content
			// such as 1500.00 yields that value, and an absent element leaves the field unchanged.
			NodeList nodes = doc
					.getElementsByTagName("OrdrdLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					ioTnxFile.getImportOpenAccount().getOrder_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("AccptdLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					ioTnxFile.getImportOpenAccount().getAccpt_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("OutsdngLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					ioTnxFile.getImportOpenAccount().getOutstanding_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("PdgLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					ioTnxFile.getImportOpenAccount().getPending_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("AccptdTtlNetAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					ioTnxFile.getImportOpenAccount().getAccpt_total_net_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("OrdrdTtlNetAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					ioTnxFile.getImportOpenAccount().getOrder_total_net_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
		}
	}

	/**
	 * This method sets the amount and currency fields of the export open
	 * account from the TSU message and from the amounts in its narrative XML.
	 * @param eoaFile
	 * @param tnxFile
	 * @throws GTPException
	 */
	private void setAmountFields(ExportOpenAccountFile eoaFile, TSUMessageFile tnxFile)
			throws GTPException {
		
		// Same mapping as the IO overload, written to the export open account fields. Net totals
		// come from the TSU columns, liabilities from the outstanding amount, and currencies from
		// the transaction currency.
		eoaFile.getExportOpenAccount().getOutstanding_total_net_amt()
				.setValue(tnxFile.getTSUMessage().getOutstanding_amt().getValue());
		eoaFile.getExportOpenAccount().getPending_total_net_amt()
				.setValue(tnxFile.getTSUMessage().getPending_amt().getValue());
		eoaFile.getExportOpenAccount().getOrder_total_net_cur_code()
				.setValue(eoaFile.getTnx_cur_code().getValue());
		eoaFile.getExportOpenAccount().getAccpt_total_net_cur_code()
				.setValue(eoaFile.getTnx_cur_code().getValue());
		eoaFile.getExportOpenAccount().getLiab_total_amt()
				.setValue(tnxFile.getTSUMessage().getOutstanding_amt().getValue());
		eoaFile.getExportOpenAccount().getLiab_total_net_amt()
				.setValue(tnxFile.getTSUMessage().getOutstanding_amt().getValue());
		eoaFile.getExportOpenAccount().getLiab_total_cur_code().setValue(eoaFile.getTnx_cur_code().getValue());
		eoaFile.getExportOpenAccount().getLiab_total_net_cur_code().setValue(eoaFile.getTnx_cur_code().getValue());
		
		Document doc = null;
		
		try {
			doc = XMLUtils.parse(tnxFile.getNarrative_xml().getText().getValue());
		} catch (ParserConfigurationException e) {
			throw new GTPException(e);
		} catch (SAXException e) {
			throw new GTPException(e);
		} catch (IOException e) {
			throw new GTPException(e);
		}
		if (doc != null) {
			// As in the IO overload, only the first element of each name is read, and a missing
			// element leaves its field as it was.
			NodeList nodes = doc
					.getElementsByTagName("OrdrdLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					eoaFile.getExportOpenAccount().getOrder_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("AccptdLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					eoaFile.getExportOpenAccount().getAccpt_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("OutsdngLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					eoaFile.getExportOpenAccount().getOutstanding_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("PdgLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					eoaFile.getExportOpenAccount().getPending_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("AccptdTtlNetAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					eoaFile.getExportOpenAccount().getAccpt_total_net_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("OrdrdTtlNetAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					eoaFile.getExportOpenAccount().getOrder_total_net_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
		}
	}
	
	/**
	 * This method extract the mismatch info from Baseline Match Report XML in
	 * TM and returns the String[] containing number of mismatches, the
	 * sequence number and rule description of each mismatch, and the mismatch
	 * report section of the XML.
	 * 
	 * @param xml
	 *            the xml
	 * @return the string[]
	 * @throws GTPException
	 *             the GTP exception
	 */
	private String[] fetchMismatchInfo(String xml) throws GTPException {
		// Fills a three-entry array. Index 0 holds the text of the first NbOfMisMtchs element.
		// Index 1 holds one line per SeqNb, paired with the RuleDesc at the same position. Index 2
		// holds the part of the XML from <Rpt> up to </BaselnMtchRpt>, set only when the count is
		// above zero.
		LOG.info("START fetching mismatch info for IO :: fetchMismatchInfo()");
		final String[] arr = new String[3];
		Document doc = null;
		final StringBuilder mismatches = new StringBuilder();
		String numOfMismatches = null;
		try {
			doc = XMLUtils.parse(xml);
		} catch (final ParserConfigurationException pce) {
			LOG.error(
					"[TM2OAGenerator] fetchMismatchInfo() : ParserConfigurationException",
					pce);
			throw new GTPException(pce);
		} catch (final SAXException se) {
			LOG.error(
					"[TM2OAGenerator] fetchMismatchInfo() : SAXException", se);
			throw new GTPException(se);
		} catch (final IOException ioe) {
			LOG.error("[TM2OAGenerator] fetchMismatchInfo() : IOException", ioe);
			throw new GTPException(ioe);
		}
		if (doc != null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Fetching elements SeqNb and RuleDesc from xml");
			}
			final NodeList seqNbNodeList = doc
					.getElementsByTagName("SeqNb");
			final NodeList ruleDescNodeList = doc
					.getElementsByTagName("RuleDesc");
			if (seqNbNodeList.getLength() > 0) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("SeqNb has elements size more than zero");
				}
				for (int j = 0; j < seqNbNodeList.getLength(); j++) {
					final NodeList seqNbChildren = seqNbNodeList.item(j)
							.getChildNodes();
					final NodeList ruleDescChildren = ruleDescNodeList.item(j)
							.getChildNodes();
					if (seqNbChildren.getLength() > 0) {
						for (int i = 0; i < seqNbChildren.getLength(); i++) {
							final Node seqNbNode = seqNbChildren.item(i);
							final Node ruleDescNode = ruleDescChildren.item(i);
							mismatches.append(seqNbNode.getNodeValue())
									.append(" : ");
							mismatches.append(ruleDescNode.getNodeValue())
									.append("\n");
						}
					}
				}
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("Fetching elements NbOfMisMtchs from baseline match report xml");
			}
			NodeList mismatchNbNodes = doc
					.getElementsByTagName("NbOfMisMtchs");
			if (mismatchNbNodes.getLength() > 0) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("NbOfMisMtchs has elements size more than zero");
				}
				// With several child nodes, the last one's value is kept. Without the element,
				// index 0 stays null, and the callers' Integer.parseInt then throws
				// NumberFormatException.
				mismatchNbNodes = mismatchNbNodes.item(0).getChildNodes();
				for (int i = 0; i < mismatchNbNodes.getLength(); i++) {
					if (mismatchNbNodes.getLength() > 0) {
						final Node mismatchNbNode = mismatchNbNodes.item(i);
						numOfMismatches = mismatchNbNode.getNodeValue();
					}
				}

			}
		}
		arr[0] = numOfMismatches;
		arr[1] = mismatches.toString();
		String mismatchDesc = null;
		if (StringUtils.isNotEmpty(xml)) {
			final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = null;
			// The text is parsed again, with external entities and external DTDs off, before the
			// fragment is cut. A parse failure throws GTPException and no fragment is produced.
			try {
				// External entities and DTDs are not resolved
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				docBuilderFactory.setExpandEntityReferences(false);
				docBuilder = docBuilderFactory.newDocumentBuilder();
				docBuilder.parse(new InputSource(new StringReader(xml)));
				// A non-numeric count throws NumberFormatException. None of the catch blocks here
				// handles it, so it reaches the caller unchanged.
				if (StringUtils.isNotEmpty(numOfMismatches)
						&& (Integer.parseInt(numOfMismatches) > 0)) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("NbOfMisMtchs found having size more than zero");
					}
					final String mismatchNarrative = xml;
					final int strtIndex = mismatchNarrative
							.indexOf("<Rpt>");
					final int endIndex = mismatchNarrative
							.indexOf("</BaselnMtchRpt>");
					// The fragment starts at <Rpt> and stops just before </BaselnMtchRpt>. Both
					// markers must be present for substring to succeed.
					mismatchDesc = mismatchNarrative.substring(strtIndex,
							endIndex);
				}
			} catch (final SAXException se) {
				LOG.error("SAXException in processEOMismatch()");
				throw new GTPException(se);
			} catch (final IOException ioe) {
				LOG.error("IOException in processEOMismatch()");
				throw new GTPException(ioe);
			} catch (final ParserConfigurationException pe) {
				LOG.error("ParserConfigurationException in processEOMismatch()");
				throw new GTPException(pe);
			}
		}
		arr[2] = mismatchDesc;

		LOG.info("END fetching mismatch info for IO :: fetchMismatchInfo()");
		return arr;
	}


   /**
    * Builds a new amended IO transaction from the 018 narrative among the event's messages,
    * through the existing-IOA stylesheet. The 011 amounts are applied to the current IO first, and
    * then parties, dates, statuses, reports, references and all amounts and currencies are copied
    * from the current IO. It also calls updateEventFlagInMaster with Y for the current IO's
    * reference.
    */
   private ImportOpenAccountFile processIOAmendment(ImportOpenAccountFile ioTnxFile, String tmRefId,
         List<String> tnxList) throws GTPException {
      LOG.info("START processing amendment messages to IO :: processIOAmendment()");

      CrossReference crossRef;
      TransactionProductFile tnxFile;
      String narrative;
      String messageType;
      String tsuMsg = null;
      String refId  = ioTnxFile.getRef_id().getValue();
      String tnxId  = ioTnxFile.getTnx_id().getValue();
      
      crossRef = new CrossReference();
      crossRef.getRef_id().setValue(refId);
      crossRef.getTnx_id().setValue(tnxId);
      crossRef.getProduct_code().setValue(ioTnxFile.getProduct_code().getValue());
      
      crossRef.getChild_ref_id().setValue(refId);
      crossRef.getChild_product_code().setValue(ioTnxFile.getProduct_code().getValue());
      crossRef.getType_code().setValue("01");
            
      // Retrieve the TM file generated.
      for(String tmTnxId: tnxList){
            try{
               tnxFile = ProductFactory.newTransactionProductFile("TM");
               tnxFile.retrieveFileFromTnx(tmRefId, tmTnxId);
            }   catch (GTPException e){
                  LOG.error("Could not retrieve TM File.", e);
                  throw e;
            }
            
            // Get the Narrative from the TM File.
            narrative = ((TSUMessageFile)tnxFile).getNarrative_xml().getText().getValue();
            messageType = ((TSUMessage)tnxFile.getProduct()).getMessage_type().getValue();
            // The 011 amounts are written to ioTnxFile, not to the amended file. They reach the
            // new transaction only through the amount copies further down, so that copying must
            // stay after this loop.
            if (StringUtils.equals(messageType, "011")){
                  setAmountFields(ioTnxFile, (TSUMessageFile)tnxFile);
            }else if(StringUtils.equals(messageType, "018")){
                  // Keep the narrative of this message as the source of the transformation.
                  tsuMsg = narrative;
                  }
            }

      Map <String,String> dic = new HashMap<String, String>();

      String stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_EXISTING_IOA_URL;
      LOG.info("Generating XML from XSL : "+URLAliasesResourceProvider.STYLESHEET_TSU_TO_EXISTING_IOA_URL);
      
      String xmlString = null;
      ImportOpenAccountFile amendedIOTnxFile;
      try{
            // A list without a 018 message leaves tsuMsg null, which StringReader rejects. That
            // failure, like any other in this block, ends as GTPException.
            if (StringUtils.isNotEmpty(stylesheetUrl)){
                  XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
                  xmlString = xsltService.transform(
                        new StreamSource(new StringReader(tsuMsg)),
                        PortalResources.getResource(stylesheetUrl),dic);
            }else
                  LOG.error("Could not generate the xml.");
      
            // IGNORE_MASTER is turned on only for this constructor and reset in finally, as in
            // processIOPayments.
            BaseLineOAFile.IGNORE_MASTER = "Y";
            try {
            amendedIOTnxFile = new ImportOpenAccountFile(xmlString, DefaultResourceProvider.LANGUAGE);
            } finally {
            BaseLineOAFile.IGNORE_MASTER = "N";
            }
      }catch(IOException ioe){
            throw new GTPException(ioe);
      }catch(org.apache.turbine.services.InstantiationException e){
            throw new GTPException(e);
      }catch(Exception e){
            throw new GTPException(e);
      }
      
      // Set the following data from what is available in the master IO file.
      amendedIOTnxFile.getBaseLine().getBuyer_abbv_name().setValue(ioTnxFile.getBaseLine().getBuyer_abbv_name().getValue());
      amendedIOTnxFile.getBaseLine().getBuyer_name().setValue(ioTnxFile.getBaseLine().getBuyer_name().getValue());
      amendedIOTnxFile.getBaseLine().getBuyer_bank_bic().setValue(ioTnxFile.getBaseLine().getBuyer_bank_bic().getValue());
      amendedIOTnxFile.getBaseLine().getSeller_abbv_name().setValue(ioTnxFile.getBaseLine().getSeller_abbv_name().getValue());
      amendedIOTnxFile.getBaseLine().getSeller_name().setValue(ioTnxFile.getBaseLine().getSeller_name().getValue());
      amendedIOTnxFile.getBaseLine().getSeller_bank_bic().setValue(ioTnxFile.getBaseLine().getSeller_bank_bic().getValue());
      amendedIOTnxFile.getBaseLine().getPo_ref_id().setValue(ioTnxFile.getBaseLine().getPo_ref_id().getValue());
      amendedIOTnxFile.getBaseLine().getPo_issue_date().setValue(ioTnxFile.getBaseLine().getPo_issue_date().getValue());
      amendedIOTnxFile.getBaseLine().getAppl_date().setValue(ioTnxFile.getBaseLine().getAppl_date().getValue());
      amendedIOTnxFile.getBaseLine().getIss_date().setValue(ioTnxFile.getBaseLine().getIss_date().getValue());
      amendedIOTnxFile.getImportOpenAccount().getBpo_used_status().setValue(ioTnxFile.getImportOpenAccount().getBpo_used_status().getValue());
      amendedIOTnxFile.getImportOpenAccount().getTma_used_status().setValue(ioTnxFile.getImportOpenAccount().getTma_used_status().getValue());
      amendedIOTnxFile.getImportOpenAccount().getExp_date().setValue(ioTnxFile.getImportOpenAccount().getExp_date().getValue());
      amendedIOTnxFile.getImportOpenAccount().getExpiry_place().setValue(ioTnxFile.getImportOpenAccount().getExpiry_place().getValue());
      amendedIOTnxFile.getImportOpenAccount().getTid().setValue(ioTnxFile.getImportOpenAccount().getTid().getValue());
      amendedIOTnxFile.getCompany_id().setValue(ioTnxFile.getCompany_id().getValue());
      amendedIOTnxFile.getCrossReferences().add(crossRef);
      amendedIOTnxFile.getBaseline_report().getRef_id().setValue(refId);
      amendedIOTnxFile.getBaseline_report().getTnx_id().setValue(amendedIOTnxFile.getTnx_id().getValue());
      amendedIOTnxFile.getBaseline_report().getType_code().setValue("30");
      amendedIOTnxFile.getBaseline_report().getText().setValue(ioTnxFile.getBaseline_report().getText().getValue());
      amendedIOTnxFile.getFull_push_through_report().getRef_id().setValue(refId);
      amendedIOTnxFile.getFull_push_through_report().getTnx_id().setValue(amendedIOTnxFile.getTnx_id().getValue());
      amendedIOTnxFile.getFull_push_through_report().getType_code().setValue("31");
      amendedIOTnxFile.getFull_push_through_report().getText().setValue(ioTnxFile.getFull_push_through_report().getText().getValue());
      amendedIOTnxFile.getDelta_report().getRef_id().setValue(refId);
      amendedIOTnxFile.getDelta_report().getTnx_id().setValue(amendedIOTnxFile.getTnx_id().getValue());
      amendedIOTnxFile.getDelta_report().getType_code().setValue("32");
      amendedIOTnxFile.getDelta_report().getText().setValue(ioTnxFile.getDelta_report().getText().getValue());
      amendedIOTnxFile.getImportOpenAccount().getCust_ref_id().setValue(ioTnxFile.getImportOpenAccount().getCust_ref_id().getValue());
      amendedIOTnxFile.getBaseLine().getBuyer_reference().setValue(ioTnxFile.getBaseLine().getBuyer_reference().getValue());
      amendedIOTnxFile.getIssuing_bank().getAbbv_name().setValue(ioTnxFile.getIssuing_bank().getAbbv_name().getValue());
      amendedIOTnxFile.getIssuing_bank().getName().setValue(ioTnxFile.getIssuing_bank().getName().getValue());
      // The line items from the transform are re-pointed at the amended transaction's reference
      // and transaction ids.
      List<LineItemFile> listOfLineItemFile = amendedIOTnxFile.getListOfItems();
      for (final LineItemFile lineItemFile : listOfLineItemFile) {
            lineItemFile.setPo_ref_id(amendedIOTnxFile.getRef_id());
            lineItemFile.setPo_tnx_id(amendedIOTnxFile.getTnx_id());
      }
      
      // Set the other fields needed to be set.
      amendedIOTnxFile.getProd_stat_code().setValue("98");
      // The IO amendment uses sub type 83, where processEOAmendment uses 69; both set provisional
      // status Y.
      amendedIOTnxFile.getTnx_type_code().setValue("32");
      amendedIOTnxFile.getTnx_stat_code().setValue("06");
      amendedIOTnxFile.getSub_tnx_type_code().setValue("83");
      amendedIOTnxFile.getImportOpenAccount().getProvisional_status().setValue("Y");
      
      amendedIOTnxFile.getImportOpenAccount().getTnx_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      // The transaction amount and the total both take the current IO's order total, which the 011
      // message may have just refreshed through setAmountFields.
      amendedIOTnxFile.getImportOpenAccount().getTnx_amt().setValue(ioTnxFile.getImportOpenAccount().getOrder_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getTotal_amt().setValue(ioTnxFile.getImportOpenAccount().getOrder_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getTotal_net_amt().setValue(ioTnxFile.getImportOpenAccount().getOrder_total_net_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getOutstanding_total_net_amt().setValue(ioTnxFile.getImportOpenAccount().getOutstanding_total_net_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getLiab_total_amt().setValue(ioTnxFile.getImportOpenAccount().getLiab_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getLiab_total_net_amt().setValue(ioTnxFile.getImportOpenAccount().getLiab_total_net_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getPending_total_net_amt().setValue(ioTnxFile.getImportOpenAccount().getPending_total_net_amt().getValue());
      
      amendedIOTnxFile.getImportOpenAccount().getTotal_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getOrder_total_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getOrder_total_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getTnx_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getTotal_net_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getOrder_total_net_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getAccpt_total_net_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getLiab_total_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getLiab_total_net_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      
      amendedIOTnxFile.getImportOpenAccount().getOrder_total_amt().setValue(ioTnxFile.getImportOpenAccount().getOrder_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getAccpt_total_amt().setValue(ioTnxFile.getImportOpenAccount().getAccpt_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getOutstanding_total_amt().setValue(ioTnxFile.getImportOpenAccount().getOutstanding_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getPending_total_amt().setValue(ioTnxFile.getImportOpenAccount().getPending_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getAccpt_total_net_amt().setValue(ioTnxFile.getImportOpenAccount().getAccpt_total_net_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getOrder_total_net_amt().setValue(ioTnxFile.getImportOpenAccount().getOrder_total_net_amt().getValue());
      

      amendedIOTnxFile.getInp_user_id().setValue(0);
      
      amendedIOTnxFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
      
      // Update Event Flag in Master
      com.oblatro.portal.openaccount.product.baseline.util.Tools.updateEventFlagInMaster(refId, "Y", "IO");
      
      // The master flag call just above is keyed by the current IO's reference; the amended
      // transaction's own flag is set to N.
      amendedIOTnxFile.getImportOpenAccount().getEvent_in_progress_flag().setValue("N");
      LOG.info("END processing amendment messages to IO :: processIOAmendment()");
      
      return amendedIOTnxFile;
   }


	/**
	 * Method to process Multiple Amendment to EAfile.
	 * 
	 * @param eaTnxFile
	 * @param tmRefId
	 * @param tnxIdList
	 * @return amendedEATnxFile
	 * @throws GTPException
	 */

	private ExportOpenAccountFile processEOAmendment(
			ExportOpenAccountFile eaTnxFile, String tmRefId,
			List<String> tnxIdList) throws GTPException {
		// EA counterpart of processIOAmendment. The 011 amounts go to the current EA, and the 018
		// narrative is transformed with the EOA amendment stylesheet into a new EA. Parties,
		// dates, reports, references, amounts and currencies are then copied across before
		// updateEventFlagInMaster is called with Y for the EA reference.
		LOG.info("START processing amendment messages to EA :: processEOAmendment()");
		String narrative = null;
		String tsuMsg = null;
		
		String refId = eaTnxFile.getRef_id().getValue();
		String tnxId = eaTnxFile.getTnx_id().getValue();
		String productCode = eaTnxFile.getProduct_code().getValue();
		ExportOpenAccountFile amendedEATnxFile = null;

		/* Create CrossReference */

		CrossReference crossRef = new CrossReference();
		crossRef.getRef_id().setValue(refId);
		crossRef.getTnx_id().setValue(tnxId);
		crossRef.getProduct_code().setValue(productCode);
		crossRef.getChild_ref_id().setValue(refId);
		crossRef.getChild_product_code().setValue(productCode);
		crossRef.getType_code().setValue("01");
		/*
		 * Fetching TM Message File based on TM reference Id and TM Transaction
		 * Id
		 */

		for (String tmTnxId : tnxIdList) {

			TransactionProductFile tnxFile;
			try {
				tnxFile = ProductFactory.newTransactionProductFile("TM");
				tnxFile.retrieveFileFromTnx(tmRefId, tmTnxId);
			} catch (GTPException e) {
				LOG.error("Could not retrieve TM File.");
				throw e;
			}

			narrative = ((TSUMessageFile) (Object) tnxFile).getNarrative_xml().getText()
					.getValue();
			String messageType = ((TSUMessage) (Object) tnxFile.getProduct())
					.getMessage_type().getValue();

			/* Condition to get Amount and currency */
			if (StringUtils.equals(messageType, "011")) {
				// The amounts land on eaTnxFile, so the copies after the transform carry them into
				// the amended file.
				setAmountFields(eaTnxFile, (TSUMessageFile) (Object) tnxFile);
				continue;
			}

			/* Condition to get Narrative. */
			if (StringUtils.equals(messageType, "018")) {
				// With more than one 018 message, the last one in the list is the one transformed.
				tsuMsg = narrative;
			}
		}

		// Perform the XSLT transformation to generate the XML string
		Map<String, String> dic = new HashMap<String, String>();
		String xmlString = null;
		String stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_EOA_AMEND_URL;
		LOG.info("Generating XML from XSL : "
				+ URLAliasesResourceProvider.STYLESHEET_TSU_TO_EOA_AMEND_URL);
		//Create XML file from TM Message
		try {

			if (StringUtils.isNotEmpty(stylesheetUrl)) {
				
				xmlString = ((XSLTService) TurbineServices.getInstance()
						.getService("XSLTService")).transform(
						new StreamSource(new StringReader(tsuMsg)),
						PortalResources.getResource(stylesheetUrl), dic);
			} else {
				LOG.error("Could not generate the xml.");
			}

			// Static switch set only around the constructor and reset in finally, as in the IO
			// builders.
			BaseLineOAFile.IGNORE_MASTER = "Y";
			try {
			amendedEATnxFile = new ExportOpenAccountFile(xmlString,
					DefaultResourceProvider.LANGUAGE);
			} finally {
			BaseLineOAFile.IGNORE_MASTER = "N";
			}
			
		} catch (IOException ioe) {

			throw new GTPException(ioe);

		} catch (org.apache.turbine.services.InstantiationException e) {

			throw new GTPException(e);

		} catch (Exception e) {

			throw new GTPException(e);
		}

		/*
		 * Setting the fields of amended_EA with the required fields of tnxFile
		 * of EA
		 */

		amendedEATnxFile.getBaseLine()
				.getBuyer_abbv_name()
				.setValue(
						eaTnxFile.getBaseLine().getBuyer_abbv_name().getValue());

		amendedEATnxFile.getBaseLine().getBuyer_name()
				.setValue(eaTnxFile.getBaseLine().getBuyer_name().getValue());

		amendedEATnxFile
				.getBaseLine()
				.getBuyer_bank_bic()
				.setValue(
						eaTnxFile.getBaseLine().getBuyer_bank_bic().getValue());
		amendedEATnxFile
				.getBaseLine()
				.getSeller_abbv_name()
				.setValue(
						eaTnxFile.getBaseLine().getSeller_abbv_name()
								.getValue());

		amendedEATnxFile.getBaseLine().getSeller_name()
				.setValue(eaTnxFile.getBaseLine().getSeller_name().getValue());

		amendedEATnxFile
				.getBaseLine()
				.getSeller_bank_bic()
				.setValue(
						eaTnxFile.getBaseLine().getSeller_bank_bic().getValue());

		amendedEATnxFile.getBaseLine().getPo_ref_id()
				.setValue(eaTnxFile.getBaseLine().getPo_ref_id().getValue());

		amendedEATnxFile.getBaseLine().getAppl_date()
				.setValue(eaTnxFile.getBaseLine().getAppl_date().getValue());

		amendedEATnxFile.getBaseLine().getIss_date()
				.setValue(eaTnxFile.getBaseLine().getIss_date().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getBpo_used_status()
				.setValue(
						eaTnxFile.getExportOpenAccount().getBpo_used_status()
								.getValue());
		amendedEATnxFile
				.getExportOpenAccount()
				.getTma_used_status()
				.setValue(
						eaTnxFile.getExportOpenAccount().getTma_used_status()
								.getValue());
		amendedEATnxFile
				.getExportOpenAccount()
				.getExp_date()
				.setValue(
						eaTnxFile.getExportOpenAccount().getExp_date()
								.getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getExpiry_place()
				.setValue(
						eaTnxFile.getExportOpenAccount().getExpiry_place()
								.getValue());

		amendedEATnxFile.getExportOpenAccount().getTid()
				.setValue(eaTnxFile.getExportOpenAccount().getTid().getValue());

		amendedEATnxFile.getCompany_id().setValue(
				eaTnxFile.getCompany_id().getValue());

		amendedEATnxFile.getCrossReferences().add(crossRef);

		amendedEATnxFile.getBaseline_report().getRef_id().setValue(refId);
		amendedEATnxFile.getBaseline_report().getTnx_id()
				.setValue(amendedEATnxFile.getTnx_id().getValue());
		amendedEATnxFile.getBaseline_report().getType_code().setValue("30");
		amendedEATnxFile.getBaseline_report().getText()
				.setValue(eaTnxFile.getBaseline_report().getText().getValue());

		amendedEATnxFile.getFull_push_through_report().getRef_id()
				.setValue(refId);
		amendedEATnxFile.getFull_push_through_report().getTnx_id()
				.setValue(amendedEATnxFile.getTnx_id().getValue());
		amendedEATnxFile.getFull_push_through_report().getType_code()
				.setValue("31");
		amendedEATnxFile
				.getFull_push_through_report()
				.getText()
				.setValue(
						eaTnxFile.getFull_push_through_report().getText()
								.getValue());

		amendedEATnxFile.getDelta_report().getRef_id().setValue(refId);
		amendedEATnxFile.getDelta_report().getTnx_id()
				.setValue(amendedEATnxFile.getTnx_id().getValue());
		amendedEATnxFile.getDelta_report().getType_code().setValue("32");
		amendedEATnxFile.getDelta_report().getText()
				.setValue(eaTnxFile.getDelta_report().getText().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getCust_ref_id()
				.setValue(
						eaTnxFile.getExportOpenAccount().getCust_ref_id()
								.getValue());
		amendedEATnxFile
				.getBaseLine()
				.getBuyer_reference()
				.setValue(
						eaTnxFile.getBaseLine().getBuyer_reference().getValue());
		amendedEATnxFile
				.getIssuing_bank()
				.getAbbv_name()
				.setValue(
						eaTnxFile.getIssuing_bank().getAbbv_name().getValue());

		amendedEATnxFile
				.getIssuing_bank()
				.getName()
				.setValue(eaTnxFile.getIssuing_bank().getName().getValue());

		// The line items produced by the transform are re-pointed at the amended EA's reference
		// and transaction ids.
		List<LineItemFile> listOfLineItemFile = amendedEATnxFile
				.getListOfItems();

		for (LineItemFile lineItemFile : listOfLineItemFile) {

			lineItemFile.setPo_ref_id(amendedEATnxFile.getRef_id());
			lineItemFile.setPo_tnx_id(amendedEATnxFile.getTnx_id());

		}

		// Setting the product status, transaction type, status and sub type codes
		amendedEATnxFile.getProd_stat_code().setValue("98");
		amendedEATnxFile.getTnx_type_code().setValue("32");
		amendedEATnxFile.getTnx_stat_code().setValue("06");
		amendedEATnxFile.getSub_tnx_type_code().setValue("69");
		amendedEATnxFile.getExportOpenAccount().getProvisional_status()
				.setValue("Y");

		// Updating amounts

		amendedEATnxFile
				.getExportOpenAccount()
				.getTnx_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		// The amounts are copied from the current EA, whose order totals setAmountFields may have
		// refreshed from the 011 message.
		amendedEATnxFile
				.getExportOpenAccount()
				.getTnx_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getOrder_total_amt()
								.getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getTotal_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getOrder_total_amt()
								.getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getTotal_net_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount()
								.getOrder_total_net_amt().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getOutstanding_total_net_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount()
								.getOutstanding_total_net_amt().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getLiab_total_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getLiab_total_amt()
								.getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getLiab_total_net_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getLiab_total_net_amt()
								.getValue());
		amendedEATnxFile
				.getExportOpenAccount()
				.getPending_total_net_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount()
								.getPending_total_net_amt().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getTotal_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getOrder_total_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getOrder_total_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getTnx_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getTotal_net_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getOrder_total_net_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getAccpt_total_net_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getLiab_total_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getLiab_total_net_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getOrder_total_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getOrder_total_amt()
								.getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getAccpt_total_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getAccpt_total_amt()
								.getValue());
		amendedEATnxFile
				.getExportOpenAccount()
				.getOutstanding_total_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount()
								.getOutstanding_total_amt().getValue());
		amendedEATnxFile
				.getExportOpenAccount()
				.getPending_total_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getPending_total_amt()
								.getValue());
		amendedEATnxFile
				.getExportOpenAccount()
				.getAccpt_total_net_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount()
								.getAccpt_total_net_amt().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getOrder_total_net_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount()
								.getOrder_total_net_amt().getValue());

		amendedEATnxFile.getInp_user_id().setValue(0);
		amendedEATnxFile.getInp_dttm().setValue(
				new Timestamp(System.currentTimeMillis()));

		/*
		 * Updating the master with event_in_progress_flag as Y to
		 * process event
		 */
		com.oblatro.portal.openaccount.product.baseline.util.Tools
				.updateEventFlagInMaster(refId, "Y", "EA");

		// The amended transaction carries N on its own flag, while the master was passed Y just
		// above.
		amendedEATnxFile
				.getExportOpenAccount()
				.getEvent_in_progress_flag()
				.setValue("N");
		LOG.info("END processing amendment messages to EA :: processEOAmendment()");

		return amendedEATnxFile;

	}

	/**
	 * Method to updateTransactionData and set it to IO file,Amount and Currency
	 * from IO file.
	 * 
	 * @param ioTnxFile
	 * @param masterFile
	 * @param prevIOTnxFile
	 * @throws GTPException
	 */

	private void updateTransactionData(ImportOpenAccountFile ioTnxFile,
			MasterImportOpenAccountFile masterFile,
			ImportOpenAccountFile prevIOTnxFile) throws GTPException {
		// The new IO takes its amount and currency from the master and the current time as back
		// office release time. Input and release user and time are copied from the previous IO
		// transaction.
		LOG.info("START update transaction data for IO :: updateTransactionData()");
		ioTnxFile.getTnx_amt().setValue(masterFile.getAmt().getValue());

		ioTnxFile.getTnx_cur_code().setValue(masterFile.getCur_code().getValue());

		ioTnxFile.getBo_release_dttm().setValue(
				new Timestamp(System.currentTimeMillis()));
		
		//Not to overwrite original data
		ioTnxFile.getInp_dttm().setValue(prevIOTnxFile.getInp_dttm().getValue());
		ioTnxFile.getInp_user_id().setValue(prevIOTnxFile.getInp_user_id().getValue());
		ioTnxFile.getRelease_dttm().setValue(prevIOTnxFile.getRelease_dttm().getValue());
		ioTnxFile.getRelease_user_id().setValue(prevIOTnxFile.getRelease_user_id().getValue());
		LOG.info("END update transaction data for IO :: updateTransactionData()");
	}

	/**
	 * Method to updateTransactionData and set it to EO file,Amount and Currency
	 * from EO file.
	 * 
	 * @param eoaFile
	 * @param masterFile
	 * @param prevEATnxFile
	 * @throws GTPException
	 */

	private void updateTransactionData(ExportOpenAccountFile eoaFile,
			MasterExportOpenAccountFile masterFile,
			ExportOpenAccountFile prevEATnxFile) throws GTPException {
		// EA counterpart of the IO overload, with the same split between master values, current
		// time and previous-transaction values.
		LOG.info("START update transaction data for EA :: updateTransactionData()");
		eoaFile.getTnx_amt().setValue(masterFile.getAmt().getValue());

		eoaFile.getTnx_cur_code().setValue(masterFile.getCur_code().getValue());
		eoaFile.getBo_release_dttm().setValue(
				new Timestamp(System.currentTimeMillis()));
		
		//Not to overwrite original data
		eoaFile.getInp_dttm().setValue(prevEATnxFile.getInp_dttm().getValue());
		eoaFile.getInp_user_id().setValue(prevEATnxFile.getInp_user_id().getValue());
		eoaFile.getRelease_dttm().setValue(prevEATnxFile.getRelease_dttm().getValue());
		eoaFile.getRelease_user_id().setValue(prevEATnxFile.getRelease_user_id().getValue());
		LOG.info("END update transaction data for EA :: updateTransactionData()");

	}

	/**
	 * First tries a rule that needs exactly the full sorted set of pending message types. If there
	 * is none, every P763 rule of the product whose message types are all pending is tried in
	 * turn, and each rule that getMsgTypeTnxMap accepts adds its event, keyed by KEY_2. For
	 * example, pending types 001, 010 and 013 with no rule for all three, but one rule needing 010
	 * and 013, produce a single event for those two types.
	 */
	private Map<String, Map<String, String>> getEventAndPendingTnxList(
			String productCode, List<String> msgTypeList,
			List<String> tmTnxList, String refId, String earliestTnxId)
			throws GTPException {

		LOG.info("START Check the config, validating all the checks and get messages:: getEventAndPendingTnxList()");

		Map<String, Map<String, String>> eventNameMsgTypeTnxMap = new HashMap<String, Map<String, String>>();
		Map<String, String> msgTypeTnxMap = new HashMap<String, String>();
		ParameterData paramData = null;
		if (LOG.isDebugEnabled()) {
			LOG.debug("Start get Param configuration");
		}

		// getParamConfiguration sorts msgTypeList in place, and the subset loop below clears and
		// refills it, so the caller's list changes.
		paramData = getParamConfiguration(msgTypeList, productCode);

		if (paramData != null) {

			msgTypeTnxMap = getMsgTypeTnxMap(paramData, msgTypeList, tmTnxList,
					refId, earliestTnxId);

			if (!msgTypeTnxMap.isEmpty()) {
				ParameterKey keys = paramData.getKeys();
				eventNameMsgTypeTnxMap.put(keys.getKey("KEY_2"), msgTypeTnxMap);
			}

		} else if (paramData == null) {
			List<String> allMsgsList = new ArrayList<String>();
			allMsgsList.addAll(msgTypeList);
			/* Method to get all parameter data rules */
			Map<String, List<String>> ruleMap = getAllParamConfMap(productCode);
			/* Map to hold all the events and corresponding message type list */
			Map<String, List<String>> allEventsMap = new HashMap<String, List<String>>();
			Iterator<String> itr1 = ruleMap.keySet().iterator();
			while (itr1.hasNext()) {
				String eventName = itr1.next();
				List<String> ruleLs = ruleMap.get(eventName);
				// A rule qualifies when all its message types are among the pending ones; extra
				// pending types do not exclude it.
				if (allMsgsList.containsAll(ruleLs)) {
					allEventsMap.put(eventName, ruleLs);
				}
			}
			Iterator<String> itr = allEventsMap.keySet().iterator();
			while (itr.hasNext()) {
				
				// The list now holds just this rule's message types, which is the set
				// getParamConfiguration has to match exactly.
				msgTypeList.clear();
				msgTypeList.addAll(allEventsMap.get(itr.next()));

				if (!msgTypeList.isEmpty()) {
					paramData = getParamConfiguration(msgTypeList, productCode);
				}
				if (paramData != null) {
					msgTypeTnxMap = getMsgTypeTnxMap(paramData, msgTypeList,
							tmTnxList, refId, earliestTnxId);
					ParameterKey keys = paramData.getKeys();
					// Two rules with the same KEY_2 write to the same key, and the later one
					// replaces the earlier.
					if (!msgTypeTnxMap.isEmpty()) {
						eventNameMsgTypeTnxMap.put(keys.getKey("KEY_2"),
								msgTypeTnxMap);
					}
				}
			}

		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("End get Param configuration");
		}
		LOG.info("END Check the config, validating all the checks and get messages:: getEventAndPendingTnxList()");

		return eventNameMsgTypeTnxMap;
	}


    /**
     * Get the list of TM message transactions which satisfies the configured
     * product mapping rule.
     * @param paramData
     *            the parameter data
     * @param msgTypeList
     *            the message type list
     * @param tmTnxList
     *            the list of transmitted transactions
     * @param refId
     *            the reference identifier
     * @param earliestTnxId
     *            the earliest transmitted transaction id
     * @return a messageType-transmitted transaction id map
     * @throws GTPException
     *             the GTP exception
     */
    private Map<String,String> getMsgTypeTnxMap(ParameterData paramData, List<String> msgTypeList,
            List<String> tmTnxList, String refId, String earliestTnxId) throws GTPException {
        // Collects the TM transaction for each message type of the rule, applying any additional
        // XPath conditions. The result is accepted only when it covers as many types as DATA_1
        // lists and includes the earliest pending message. On success, ACTION_REQUIRED is set to Y
        // when DATA_2 is Y; otherwise an empty map is returned.
        LOG.info("START validate all the checks and get messages  :: getMsgTypeTnxMap()");

        // Step 1.1 Compute return variables
        boolean correctNumberOfMsgsFound;
        boolean earliestMsgFound;

        // Step 1.2 If TSU files exist for the required message types,
        // Store the MessageType+TnxID pair.
        Map<String, String> msgTypeTnxMap = new HashMap<String, String>();
        
        /*
         * Step 1.3 Check if there are any additional params configured for the
         * message types(Message Type+additional param pair). If so, check if
         * the values expected for these are found in the Narrative XML.
         * Populate the above mentioned map only when both the Msg types and the
         * additional params match.
         */
        // Populate messageTypeAddlParamMap with all additional params configured
        Map<String, List<String>> messageTypeAddlParamMap = getAdditionalParams(paramData, msgTypeList);
        // getAdditionalParams adds an entry for every message type that matches the rule's keys,
        // even one with no conditions. An empty map therefore means no type matched, and the
        // result stays empty.
        if(!messageTypeAddlParamMap.isEmpty()){
            msgTypeTnxMap = validateAddlParamAndGetMsgTypeTnxMap(tmTnxList, refId, messageTypeAddlParamMap);
        }
        
        // Step 1.4 As a final check, we must ensure that TSU files were found
        // for all required message types.
        correctNumberOfMsgsFound = validateNumberOfMessages(paramData, msgTypeTnxMap);

        // Step 1.5 We must also check whether the earliest transmitted message
        // has been included for OA generation.
        earliestMsgFound = validateEarliestMsgFound(msgTypeTnxMap, tmTnxList, refId,
                    earliestTnxId);

        // Step 1.6 Return.
        if (correctNumberOfMsgsFound && earliestMsgFound) {
            // The action required flag is configured in DATA_2
            if (StringUtils.equals(
                    paramData.getData("DATA_2"), "Y")) {
                // Only ever set to Y here; handle resets it to empty for each message.
                ACTION_REQUIRED = "Y";}
            LOG.info("END validate all the checks and get messages  :: getMsgTypeTnxMap()");
            return msgTypeTnxMap;
        }
        LOG.info("END validate all the checks and get messages  :: getMsgTypeTnxMap()");
        return new HashMap<String, String>();
    }

    /**
     * Validate number of messages.
     * @param paramData
     *            the param data
     * @param msgTypeTnxMap
     *            the message type transaction id map
     * @return true, if successful
     */
    private boolean validateNumberOfMessages(final ParameterData paramData,
            final Map<String, String> msgTypeTnxMap) {
        // Splits DATA_1 on colons. Succeeds only when both the map and the type list are non-empty
        // and the map has exactly as many entries as there are types. For example, DATA_1 010:013
        // needs one transaction for each of the two types.
        LOG.info("START validate number of messages  :: validateNumberOfMessages()");
        // Step 2.1 Compute return variable
        String msgProcessingOrder = paramData.getData("DATA_1");
        StringTokenizer msgTypeTokenizer = new StringTokenizer(msgProcessingOrder,
                ":");
        List<String> messageTypeOrderList = new ArrayList<String>();

        // Step 2.2 Store all the required msg types in one list and
        // complete.
        while (msgTypeTokenizer.hasMoreTokens()) {
            messageTypeOrderList.add(msgTypeTokenizer.nextToken());
        }

        // Step 2.3 Compare number of TSU files retrieved with number of
        // messages
        // required to generate the OA.
        if (!msgTypeTnxMap.isEmpty() && !messageTypeOrderList.isEmpty()
                && (msgTypeTnxMap.size() == messageTypeOrderList.size())) {
            LOG.info("END validate number of messages  :: validateNumberOfMessages()");
            return true;
        }
        LOG.info("END validate number of messages  :: validateNumberOfMessages()");
        return false;
    }

    /**
     * Validate earliest message found.
     * @param msgTypeTnxMap
     *            the message type transaction id map
     * @param tmTnxList
     *            the list of transmitted transactions
     * @param refId
     *            the reference identifier
     * @param earliestTnxId
     *            the earliest transaction id
     * @return true, if successful
     * @throws GTPException
     *             the GTP exception
     */
    private boolean validateEarliestMsgFound(Map<String, String> msgTypeTnxMap,
            List<String> tmTnxList, String refId, String earliestTnxId) throws GTPException {
        // Fails only when messages were selected, more transactions are pending than were
        // selected, and the earliest pending one is not among them. In that case the selected ones
        // are marked unprocessed with status 02 and TM_ERROR_021. For example, with T1, T2 and T3
        // pending and T1 the earliest, a selection of T2 and T3 fails, while a selection of all
        // three passes.
        LOG.info("START validate earliest message found  :: validateEarliestMsgFound()");
        // Step 3.1 Compute return variable
        List<String> pendingTMTnxList = new ArrayList<String>();
        pendingTMTnxList.addAll(msgTypeTnxMap.values());

        // An empty selection passes here; validateNumberOfMessages rejects it instead.
        if (!pendingTMTnxList.isEmpty() && !tmTnxList.isEmpty()
                && (tmTnxList.size() > pendingTMTnxList.size())
                && !pendingTMTnxList.contains(earliestTnxId)) {

            // Step 3.2 Partial Auto Gen has occurred. Mark the required pending
            // TM
            // transactions as unprocessed.

            try {
                Tools.markTMMessagesAsUnprocessed(refId, pendingTMTnxList, "02",
                        "TM_ERROR_021");
            } catch (GTPException e) {
                GTPException.log("Error marking message as unprocessed.", e);
                throw new GTPException(e);
            }
            LOG.info("The earliest generated message " + earliestTnxId
                    + ", is not part of the list, hence marked as unprocessed.");

            // Step 3.3 Return
            LOG.info("END validate earliest message found  :: validateEarliestMsgFound()");
            return false;
        }
        LOG.info("END validate earliest message found  :: validateEarliestMsgFound()");
        return true;
    }

    /**
     * Get the parameter configuration which satisfies the conditions.
     * @param msgTypeList
     *            the message type list
     * @param productCode
     *            the product code
     * @return the param configuration
     * @throws GTPException
     *             the GTP exception
     */
    private ParameterData getParamConfiguration(List<String> msgTypeList, String productCode)
            throws GTPException {
        // Looks up rules for branch 00001 and parameter P763, keyed by the product in KEY_1 and
        // the sorted message types in KEY_3 to KEY_20. It then keeps only a rule whose keys match
        // those types exactly. Only the first 18 types go into keys; any beyond that are ignored
        // by the lookup.
        LOG.info("START get param config  :: getParamConfiguration()");
        ParameterData paramData = null;
        // Step 4.1 Get rule configuration.
        ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setParm_id("P763");
        int var = 0;
        int size = msgTypeList.size();
        // Step 4.2 Sort the list of message type before applying them to find
        // the rule.
        Collections.sort(msgTypeList);
        // The types are sorted before keying, so a rule only matches when its KEY_3 onward hold
        // the same types in ascending order.
        keys.addKey("KEY_1", productCode);
        // Step 4.3 Add all the message types to KEY_3 and above keys.
        if (var < size) {
            keys.addKey("KEY_3", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_4", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_5", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_6", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_7", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_8", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_9", msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_10",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_11",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_12",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_13",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_14",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_15",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_16",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_17",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_18",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_19",
                    msgTypeList.get(var++));
        }
        if (var < size) {
            keys.addKey("KEY_20",
                    msgTypeList.get(var++));
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Calling parameterdata for best match param set");
        }
        try {
            List paramList = ParameterData
                    .retrieveBestMatchParameterSet(keys);
            // An empty result leaves paramData null, which makes the caller fall back to searching
            // rule subsets.
            if (!paramList.isEmpty()) {
                paramData = this.isExactRuleFound(paramList, msgTypeList);
            }
        } catch (GTPException e) {
            GTPException
                    .log("Error getting the rule configuration in getParamConfiguration",
                            e);
            throw new GTPException(e);
        }
        LOG.info("END get param config  :: getParamConfiguration()");
        return paramData;
    }
    
    /**
     * Get the addition params which needs to be validated.
     * @param data
     *            the data
     * @param msgTypeList
     *            the message type list
     * @return the additional param
     */
    private Map<String, List<String>> getAdditionalParams(ParameterData data, List<String> msgTypeList){
        // Walks KEY_3 to KEY_20 of the rule alongside the sorted message types. Whenever a key
        // equals the next type, the DATA entry with the same number is parsed as that type's
        // conditions. For example, KEY_3 010 and KEY_4 013 take their conditions from DATA_3 and
        // DATA_4.
        LOG.info("START get all additional params to be validated  :: getAdditionalParams()");
        int size = msgTypeList.size();
        ParameterKey keys = data.getKeys();
        int i = 0;
        Map<String, List<String>> messageTypeAddlParamMap = new HashMap<String,List<String>>();
        for (int paramIndex = 3; paramIndex <= 20; paramIndex++) {
            if (i < size
                    && StringUtils.equals(
                            keys.getKey("KEY_" + paramIndex),
                            msgTypeList.get(i))) {
                String messageType = msgTypeList.get(i++);
                String additionalParam = data.getData("DATA_" + paramIndex);
                getAdditionalParamsForMsg(messageType, additionalParam, messageTypeAddlParamMap);
            }        
        }
        LOG.info("END get all additional params to be validated  :: getAdditionalParams()");
        return messageTypeAddlParamMap;
    }
    
    /**
     * Gets the additional params for msg.
     * @param messageType
     *            the message type
     * @param data
     *            the data
     * @param messageTypeAddlParamMap
     *            the message type addl param map
     */
    private void getAdditionalParamsForMsg(String messageType, String data,
            Map<String, List<String>> messageTypeAddlParamMap) {
        // A value of ** means no conditions and stores an empty list. Otherwise the value is split
        // on colons into separate conditions, giving one condition when there is no colon.
        LOG.info("START get additional params for msg type  :: getAdditionalParamsForMsg()");
        List<String> paramsList = new ArrayList<String>();
        if(!StringUtils.equals(data, "**")){
            if (data.contains(":")) {
                String[] type = data.split(":");
                for (int i = 0; i < type.length; i++) {
                    // add all params for a message type into a list
                    paramsList.add(type[i]);
                }
            } else {
                paramsList.add(data);
            }
        }
        // Add all additional params of the message types into a map
        messageTypeAddlParamMap.put(messageType, paramsList);
        LOG.info("END get additional params for msg type  :: getAdditionalParamsForMsg()");
    }

    /**
     * Validate Additional Param & get the message type & tranasaction id Map.
     * @param tmTnxList
     *            the list of transmitted transactions
     * @param refId
     *            the reference identifier
     * @param messageTypeAddlParamMap
     *            the message type additional param map
     * @return the message type transaction id map
     * @throws GTPException
     *             the GTP exception
     */
    private Map<String, String> validateAddlParamAndGetMsgTypeTnxMap(List<String> tmTnxList, String refId,
            Map<String, List<String>> messageTypeAddlParamMap)
            throws GTPException  {
        // Goes through every pending TM transaction and reads its message type. For a configured
        // type, it records type to transaction id when the type has no conditions or when any
        // single condition holds. A condition has the form path_expected: either the XPath value
        // of path equals expected (itself evaluated as an XPath when it starts with //), or
        // expected is * and the value is not empty.
        LOG.info("START validate additional params  :: validateAddlParamAndGetMsgTypeTnxMap()");
        String msgType;
        String tnxId;
        Map<String, String> messageTypeTmTnxMap = new HashMap<String, String>();
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;
        try {
            // Do not resolve external entities of the narrative XML
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docBuilderFactory.setExpandEntityReferences(false);
            docBuilder = docBuilderFactory.newDocumentBuilder();
            Iterator<String> itr = tmTnxList.iterator();
            while (itr.hasNext()) {
                // Transactions of the same message type share a map key, so a later one in
                // tmTnxList replaces an earlier one.
                tnxId = itr.next();
                TSUMessageFile file = new TSUMessageFile();
                file.retrieveFileFromTnx(refId, tnxId);
                msgType = file.getTSUMessage().getMessage_type()
                        .getStringValue();
                if (messageTypeAddlParamMap.containsKey(msgType)) {
                    List<String> addlParamList = messageTypeAddlParamMap.get(msgType);
                    if (addlParamList != null && !addlParamList.isEmpty()) {
                        Iterator<String> paramItr = addlParamList.iterator();
                        String addlParam;
                        // Loop thru' with each param configured against
                        // the messages
                        while (paramItr.hasNext()) {
                            addlParam = paramItr.next();
                            // Only the first two underscore-separated parts are used, so neither
                            // the XPath nor the expected value may contain an underscore. A
                            // condition without any underscore throws
                            // ArrayIndexOutOfBoundsException, which none of the catches here
                            // handles.
                            String[] paramArray = addlParam.split("_");
                            // get the param value from Narrative xml
                            String tsuMsg = file.getNarrative_xml()
                                    .getText().getValue();
                            // The narrative is parsed anew for every condition of the message.
                            Document document = docBuilder
                                    .parse(new InputSource(
                                            new StringReader(tsuMsg)));
                            String paramActualVal = Utils
                                    .extractXmlTagValueFromXPath(document,
                                            paramArray[0]);
                            String paramExpectedVal = null;
                            // check if starts with xpath
                            if (paramArray[1].startsWith("//")) {
                                paramExpectedVal = Utils
                                        .extractXmlTagValueFromXPath(
                                                document, paramArray[1]);
                            } else {
                                paramExpectedVal = paramArray[1];
                            }
                            // Conditions are alternatives: the first one that holds puts the
                            // entry, and later ones only put the same value again.
                            if (StringUtils.equals(paramActualVal,
                                    paramExpectedVal)) {
                                messageTypeTmTnxMap.put(msgType, tnxId);
                            } else if (StringUtils.equals(paramExpectedVal,
                                    "*")
                                    && StringUtils.isNotEmpty(paramActualVal)) {
                                messageTypeTmTnxMap.put(msgType, tnxId);
                            }
                        }
                    } else {
                        // if no additional param configured, populate msg type
                        // & txn id as it is
                        messageTypeTmTnxMap.put(msgType, tnxId);
                    }

                }
            }
        } catch (GTPException e) {
            GTPException
                    .log("Error while checking additional param values", e);
            throw new GTPException(e);
        } catch (SAXException e) {
            GTPException
                    .log("Error while checking additional param values", e);
            throw new GTPException(e);
        } catch (IOException e) {
            GTPException
                    .log("Error while checking additional param values", e);
            throw new GTPException(e);
        } catch (ParserConfigurationException e) {
            GTPException
                    .log("Error while checking additional param values", e);
            throw new GTPException(e);
        }
        LOG.info("END validate additional params  :: validateAddlParamAndGetMsgTypeTnxMap()");
        return messageTypeTmTnxMap;
    }

    /**
     * Checking if the keys of the rule found from the list of rules found in
     * this configuration.
     * @param paramList
     *            the param list
     * @param msgTypeList
     *            the message type list
     * @return the parameter data
     */
    private ParameterData isExactRuleFound(List paramList,
            List<String> msgTypeList) {
        // Returns the first candidate rule whose keys from KEY_3 onward equal the sorted message
        // types position by position, and whose next key after the last type is **. For types 010
        // and 013 that means KEY_3 010, KEY_4 013 and KEY_5 **; a rule with a further type in
        // KEY_5 is skipped. Null means no candidate matched.
        LOG.info("START Check if exact rule match is found :: isExactRuleFound()");
        int paramIndex = 4;
        int keyIndex;
        int i = 0;
        int ruleIndex = 0;
        boolean exactKeyMatch;

        while (ruleIndex < paramList.size()) {
            ParameterData data = (ParameterData) paramList.get(ruleIndex);
            ParameterKey keys = data.getKeys();
            exactKeyMatch = false;
            // Each rule is matched from the first message type
            i = 0;
            int size = msgTypeList.size();
            // Step 6.1 Sort the list of message type.
            Collections.sort(msgTypeList);
            if (i < size) {
                String msgType = msgTypeList.get(i++);
                String parameterKey3 = "KEY_3";
                exactKeyMatch = getExactMatch(keys, msgType, parameterKey3);
            }
            // Step 6.2 Check for exact match with all the message type against
            // all the keys of the parameter Data.
            paramIndex = 4;
            // Once a key differs, exactKeyMatch stays false and the remaining positions are not
            // compared.
            while (paramIndex <= 20) {
                if (i < size && exactKeyMatch) {
                    String msgType = msgTypeList.get(i++);
                    keyIndex = paramIndex;
                    String keyIndex1 = "KEY_" + keyIndex;
                    exactKeyMatch = getExactMatch(keys, msgType, keyIndex1);
                }
                paramIndex++;
            }
            // Step 6.3 If all the message types match with the keys of the
            // ParameterData then get the matched rule.
            if (exactKeyMatch) {
                // After i types have matched, the key at position i + 3 has to be **, which stops
                // a longer rule from matching a shorter type list. With all 18 positions in use
                // there is no such key, so such a list never returns a rule.
                for (int counter = 4; counter <= 20; counter++) {
                    if (i == (counter - 3)
                            && StringUtils.equals(
                                    "**",
                                    keys.getKey("KEY_" + counter))) {
                        return data;
                    }
                }
            }
            ruleIndex++;
        }
        LOG.info("END Check if exact rule match is found :: isExactRuleFound()");
        return null;
    }

    /**
     * Get the message type and keyIndex and find the exact match.
     * @param keys
     *            the keys
     * @param msgType
     *            the message type
     * @param parameterKey3
     *            the parameter key3
     * @return true, if successful
     */
    private boolean getExactMatch(ParameterKey keys, String msgType,
            String parameterKey3) {
        // True when the named key holds the message type; StringUtils.equals also treats two nulls
        // as equal.
        boolean exactKeyMatch;
        exactKeyMatch = false;
        // Step 6.5 if match is found the exact key remains true.
        if (StringUtils.equals(keys.getKey(parameterKey3), msgType)) {
            exactKeyMatch = true;
        }
        return exactKeyMatch;
    }

    /**
     * Get all param configuration.
     * @param productCode
     *            the product code
     * @return the all param configuration
     * @throws GTPException
     *             the GTP exception
     */
    private Map<String, List<String>> getAllParamConfMap(String productCode) throws GTPException {
        // Maps each P763 rule of the product to its event name from KEY_2 and to the list of its
        // keys KEY_3 to KEY_20 that are not **. A later rule with the same event name replaces an
        // earlier one.
        LOG.info("START Get previous OA :: getPreviousOATnx()");
        if (LOG.isDebugEnabled()) {
            LOG.debug("Start get All Param configuration Map");
        }

        ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setParm_id("P763");
        keys.addKey("KEY_1", productCode);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Calling parameterdata for best match param set");
        }
        List<ParameterData> paramList = ParameterData
                .retrieveBestMatchParameterSet(keys);
        Map<String, List<String>> ruleMap = new HashMap<String, List<String>>();
        StringBuilder eventName = new StringBuilder();
        Iterator<ParameterData> itr = paramList.iterator();

        while (itr.hasNext()) {
            ParameterData data = itr.next();
            eventName = new StringBuilder(data.getKeys().getKey(
                    "KEY_2")
                    .toString());
            List<String> msgList = new ArrayList<String>();
            for (int i = 3; i <= 20; i++) {
                String keyVal = data.getKeys().getKey(
                        "KEY_" + i);
                if (!StringUtils.equals(keyVal,
                        "**")) {
                    msgList.add(keyVal);
                }
            }
            ruleMap.put(eventName.toString(), msgList);
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("End get All Param configuration Map");
        }
        LOG.info("END Get previous OA :: getPreviousOATnx()");
        return ruleMap;
    }

    /**
     * Get the list of pending TM transactions for which an OA has not yet been
     * reported.
     * 
     * @param tid
     *            - Transaction identifier.
     * @param productCode
     *            - Product code of the transaction.
     * @return Map<String,String> - List of pending TM transactions along with
     *         the baseline status codes of the transaction set.
     * @throws GTPException
     *             the gTP exception
     */
    private Map<String, String> getTMPendingTransactions(String tid,
            String productCode) throws GTPException {
        // Selects the pending TM transactions on the TID: tma_ack N or null, no error code or
        // error code 05, and any message type except 016. The EA variant also requires
        // link_ref_id. The result is a HashMap, so the query's message type order is not kept.
        LOG.info("START Getting the Pending TM Transactions :: getTMPendingTransactions()");

        Connection con = null;
        PreparedStatement pStmt = null;
        ResultSet rSet = null;
        StringBuilder query;
        Map<String, String> tmTnxBaseLineStatCodeMap = new HashMap<String, String>();

        try {
            con = PoolBrokerService.getConnection();

            query = new StringBuilder();

            // We fetch TM transaction happening on this TID.
            if (StringUtils
                    .equals(productCode, "IO")) {
                query.append("select  ")
                        .append("tnx_id, baseline_stat_code from ")
                        .append("GTP_PRODUCT_TM_TNX")
                        .append(" where tid = ? and (tma_ack=? or tma_ack is null)")
                        .append(" and (error_code is null or error_code = ? )  and message_type not in ( ? )")
                        .append(" order by message_type asc ");
            } else {
                query.append("select  ")
                        .append("tnx_id, baseline_stat_code from ")
                        .append("GTP_PRODUCT_TM_TNX")
                        .append(" where tid = ? and (tma_ack=? or tma_ack is null)")
                        .append(" and link_ref_id is not null and (error_code is null or error_code = ? )  and message_type not in ( ? )")
                        .append(" order by message_type asc ");

            }

            pStmt = con.prepareStatement(query.toString());
            pStmt.setString(1, tid);
            pStmt.setString(2, "N");
            pStmt.setString(3, "05");
            pStmt.setString(4, "016");
            rSet = pStmt.executeQuery();

            while (rSet.next()) {
                // Key = Transaction Id, Value = Baseline Status Code
                tmTnxBaseLineStatCodeMap.put(rSet.getString(1), rSet.getString(2));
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
                    LOG.error(
                            "SQL exception occured " + sqlException.getMessage(),
                            sqlException);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exception) {
                LOG.error("exception occured " + exception.getMessage(),
                        exception);
            }
        }
        LOG.info("END Getting the Pending TM Transactions :: getTMPendingTransactions()");
        return tmTnxBaseLineStatCodeMap;

    }

    /**
     * Get the earliest pending TM transaction happening on this TID.
     * 
     * @param tid
     *            - Transaction identifier.
     * @param productCode
     *            - Product code of the transaction.
     * @return String - The transaction identifier of the earliest pending TM
     *         message.
     * @throws GTPException
     *             the gTP exception
     */
    private String getEarliestPendingTnx(String tid, String productCode)
            throws GTPException {
        // Uses the same filter as getTMPendingTransactions, ordered by creation_date, and returns
        // the first tnx_id, or null when nothing is pending.
        LOG.info("START Getting the earliest Pending TM Transaction :: getEarliestPendingTnx()");

        Connection con = null;
        PreparedStatement pStmt = null;
        ResultSet rSet = null;
        StringBuilder query;
        String tnxId = null;

        try {
            con = PoolBrokerService.getConnection();

            query = new StringBuilder();

            // We fetch TM transaction happening on this TID.
            if (StringUtils
                    .equals(productCode, "IO")) {
                query.append("select ")
                        .append("tnx_id from ")
                        .append("GTP_PRODUCT_TM_TNX")
                        .append(" where tid = ? and (tma_ack=? or tma_ack is null)")
                        .append(" and (error_code is null or error_code = ? )")
                        .append(" and message_type not in ( ? )")
                        .append(" order by creation_date asc ");
            } else {
                query.append("select ")
                        .append("tnx_id from ")
                        .append("GTP_PRODUCT_TM_TNX")
                        .append(" where tid = ? and (tma_ack=? or tma_ack is null)")
                        .append(" and link_ref_id is not null and (error_code is null or error_code = ? )")
                        .append(" and message_type not in ( ? )")
                        .append(" order by creation_date asc ");
            }

            pStmt = con.prepareStatement(query.toString());
            pStmt.setString(1, tid);
            pStmt.setString(2, "N");
            pStmt.setString(3, "05");
            pStmt.setString(4, "016");
            rSet = pStmt.executeQuery();

            if (rSet.next()) {
                // The earliest incoming message.
                tnxId = rSet.getString(1);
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
                    LOG.error(
                            "SQL exception occured " + sqlException.getMessage(),
                            sqlException);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exception) {
                LOG.error("exception occured " + exception.getMessage(),
                        exception);
            }
        }
        LOG.info("END Getting the earliest Pending TM Transaction :: getEarliestPendingTnx()");
        return tnxId;

    }


    /**
     * Method to retrieve the Distinct Type's of Message received on a particular TID
     * 
     * @param tid, TID of the Processing TM Transaction
     * @throws GTPException
     */
    private List<String> getDistinctMsgTypeList(String tid, String productCode) throws GTPException
    {
        // Uses the same pending filter and returns each message type once, in ascending order.
        LOG.info("START Getting the distinct message types of Pending TM Transactions :: getDistinctMsgTypeList()");
        StringBuilder msgTypeQuery = null;

        Connection con = null;

        PreparedStatement pStmt = null;

        ResultSet rSet = null;

        List<String> messageTypeList = new ArrayList<String>();

        try
        {
            /**
             * Getting GTP Portal Database connection
             */

            con = PoolBrokerService.getConnection();

            msgTypeQuery = new StringBuilder();

            if (StringUtils.equals(productCode, "IO"))
            {
                msgTypeQuery
                        .append("select distinct message_type")
                        .append(" from ")
                        .append("GTP_PRODUCT_TM_TNX")
                        .append(" where tid = ?")
                        .append(" and (tma_ack=? or tma_ack is null)")
                        .append(" and (error_code is null or error_code = ? )")
                        .append(" and message_type not in ( ? ) order by message_type asc ");
            }
            else
            {
                msgTypeQuery
                        .append("select distinct message_type")
                        .append(" from ")
                        .append("GTP_PRODUCT_TM_TNX")
                        .append(" where tid = ?")
                        .append(" and (tma_ack=? or tma_ack is null) and link_ref_id is not null")
                        .append(" and (error_code is null or error_code = ? ) ")
                        .append(" and message_type not in ( ? ) order by message_type asc ");

            }

            pStmt = con.prepareStatement(msgTypeQuery.toString());

            pStmt.setString(1, tid);
            pStmt.setString(2, "N");
            pStmt.setString(3, "05");
            pStmt.setString(4, "016");

            rSet = pStmt.executeQuery();

            while (rSet.next())
            {
                messageTypeList.add(rSet.getString(1));
            }

        }
        catch (SQLException sqlException)
        {
            throw new GTPException(sqlException);
        }
        catch (Exception exception)
        {
            throw new GTPException(exception);
        }
        finally
        {
            if (pStmt != null)
            {
                try
                {
                    pStmt.close();
                }
                catch (SQLException sqlException)
                {
                    LOG.error("SQL exception occured " + sqlException.getMessage(), sqlException);
                }

            }
            try
            {
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception exception)
            {
                LOG.error("exception occured " + exception.getMessage(), exception);
            }
        }
        LOG.info("END Getting the distinct message types of Pending TM Transactions :: getDistinctMsgTypeList()");
        return messageTypeList;
    }

    /**
     * Returns the tnx_id that sorts highest for the OA reference in the IO or EA transaction
     * table, or null when the reference has no transaction. Any product code other than IO reads
     * the EA table.
     */
    private static String getPreviousOATnx(String oaRefId, String productCode) throws GTPException
    {
        LOG.info("START Get previous OA :: getPreviousOATnx()");

        Connection conn = null;

        PreparedStatement stmt = null;

        ResultSet rset = null;

        String prevTnxId = null;

        try
        {
            conn = PoolBrokerService.getConnection();

            final StringBuilder query = new StringBuilder();

            query.append("Select tnx_id from ");

            if (StringUtils.equals(productCode, "IO"))
            {
                query.append("GTP_PRODUCT_IO_TNX");
            }
            else
            {
                query.append("GTP_PRODUCT_EA_TNX");
            }
            query.append(" where ref_id = ? order by tnx_id desc");

            stmt = conn.prepareStatement(query.toString());

            stmt.setString(1, oaRefId);

            rset = stmt.executeQuery();

            if (rset.next())
            {
                prevTnxId = rset.getString(1);
            }

        }
        catch (SQLException sqlException)
        {
            throw new GTPException(sqlException);
        }
        catch (Exception exception)
        {
            throw new GTPException(exception);
        }
        finally
        {
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (SQLException sqlException)
                {
                    LOG.error("SQL exception occured " + sqlException.getMessage(), sqlException);
                }

            }
            try
            {
                PoolBrokerService.releaseConnection(conn);
            }
            catch (Exception exception)
            {
                LOG.error("exception occured " + exception.getMessage(), exception);
            }
        }
        LOG.info("END Get previous OA :: getPreviousOATnx()");
        return prevTnxId;
    }

    /**
     * Builds a new IO transaction file from the TSU message.
     * 
     * @param tsuMsg
     * @throws GTPException
     */
    private TransactionProductFile processIOInitiation(final String tsuMsg, final String errorMsg) throws GTPException
    {
        // Transforms the TM narrative with the new-IOA stylesheet into an IO file. It then sets
        // the buyer company found through buyer_abbv_name, its default customer reference as buyer
        // reference, generated reference and transaction ids when missing, and the issuing bank as
        // main bank. A transaction with product status 98 and no action required gets action
        // required 07 and a type 01 cross reference to itself.
        LOG.info("START :: processIOInitiation()");
        ImportOpenAccountFile ioaFile = null;

        CustomerReferenceSet customerReferenceSet = null;

        final Map<String, String> dic = new HashMap<String, String>();

        try
        {
            final GTPUser fakeUser = GTPSecurity.getUserInstance();

            /*
             * Obtaining the Stylesheet URL
             */
            final String stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_NEW_IOA_URL;

            String xmlString = null;

            xmlString = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
                    new StreamSource(new StringReader(tsuMsg)),
                    PortalResources.getResource(stylesheetUrl),
                    dic);

            ioaFile = (ImportOpenAccountFile) ProductFactory.newTransactionProductFile(
                    "IO",
                    xmlString,
                    fakeUser.getLanguage());

            final GTPCompany customer = GTPSecurity.getCompany(ioaFile.getImportOpenAccount()
                    .getBuyer_abbv_name().getValue());

            /*
             * Set the buyer's reference as default reference id.
             */
            customerReferenceSet = GTPSecurity.getReferences(customer);

            // The first reference flagged as default is used. With none, the buyer reference keeps
            // whatever the transform produced.
            for (CustomerReference custRef : customerReferenceSet.getListOfCustomerReferences())
            {
                if ("Y".equals(custRef.getDefaultReference().getValue()))
                {
                    ioaFile.getImportOpenAccount().getBuyer_reference()
                            .setValue(custRef.getReference());
                    break;
                }
            }

            ioaFile.getCompany_id().setValue(customer.getIdAsInteger());

            ReferenceIdField refId = null;

            TransactionIdField tnxId = null;

            // Ids are generated only when the transform left them empty.
            if (null == ioaFile.getRef_id().getValue())
            {
                refId = new ReferenceIdField(ReferenceIdGenerator.generate("IO"));
                ioaFile.setRef_id(refId);
            }

            if (null == ioaFile.getTnx_id().getValue())
            {
                tnxId = new TransactionIdField(TransactionIdGenerator.generate());
                ioaFile.setTnx_id(tnxId);
            }

            ioaFile.getCompany_name().setValue(customer.getAbbv_name());

            ioaFile.getMain_bank_abbv_name().setValue(ioaFile.getIssuing_bank().getAbbv_name().getValue());
            ioaFile.setMain_bank(ioaFile.getIssuing_bank());

            final List<LineItemFile> listOfLineItemFile = ioaFile.getListOfItems();

            // Line items are pointed at the final reference and transaction ids, so this step must
            // follow the id generation.
            for (LineItemFile lineItemFile : listOfLineItemFile)
            {
                lineItemFile.setPo_ref_id(ioaFile.getRef_id());
                lineItemFile.setPo_tnx_id(ioaFile.getTnx_id());
            }

            if (!StringUtils.isEmpty(ioaFile.getProd_stat_code().toString())
					&& ioaFile.getProd_stat_code().toString().equalsIgnoreCase("98")
					&& StringUtils.isEmpty(ioaFile.getActionRequired().getValue()))
			{
				ioaFile.getActionRequired().setValue("07");
				final CrossReference crossRef = new CrossReference();

				crossRef.getRef_id().setValue(ioaFile.getRef_id().getValue());
				crossRef.getTnx_id().setValue(ioaFile.getTnx_id().getValue());
				crossRef.getProduct_code().setValue(ioaFile.getProduct_code().getValue());
				crossRef.getChild_ref_id().setValue(ioaFile.getRef_id().getValue());
				crossRef.getChild_product_code().setValue(ioaFile.getProduct_code().getValue());
				crossRef.getType_code().setValue("01");

				ioaFile.getCrossReferences().add(crossRef);
			}
            
            ioaFile.getImportOpenAccount().getError_msg().setValue(errorMsg);

            LOG.info("END :: processIOInitiation()");

            return ioaFile;

        }
        catch (UnknownEntityException unknownEntityEx)
        {
            LOG.error("Error in processIOInitiation() while getting fake user "
                    + unknownEntityEx.getMessage(), unknownEntityEx);
            throw new GTPException(unknownEntityEx);
        }
        catch (org.apache.turbine.services.InstantiationException instantiationException)
        {
            LOG.error("Error in processIOInitiation() " + instantiationException.getMessage(), instantiationException);
            throw new GTPException(instantiationException);
        }
        catch (IOException ioe)
        {
            LOG.error("Error in processIOInitiation() " + ioe.getMessage(), ioe);
            throw new GTPException(ioe);
        }
        catch (Exception e)
        {
            LOG.error("Error in processIOInitiation() " + e.getMessage(), e);
            throw new GTPException(e);
        }
    }

    /**
     * This method initialises the GTPUser with the values needed
     * 
     * @param fakeUser
     * @throws GTPException
     */
    private void updateFakeUser(final GTPUser fakeUser, final Integer companyId) throws GTPException
    {
        // Fills the given user with the company's short name, id, language and base currency, the
        // default time zone, the name default and company type 03. Any lookup failure is logged
        // and rethrown as GTPException.
        LOG.info("START :: updateFakeUser()");

        try
        {
            final GTPCompany company = GTPSecurity.getCompany(companyId.intValue());
            fakeUser.setName("default");
            fakeUser.setCompany_abbv_name(company.getAbbv_name());
            fakeUser.setCompanyId(companyId);
            fakeUser.setLanguage(company.getLanguage());
            fakeUser.setCur_code(company.getBase_cur_code());
            fakeUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
            fakeUser.setCompanyType("03");
        }
        catch (CompanyNotFoundException e)
        {
            LOG.error("Error in updateFakeUser() " + e.getMessage());
            throw new GTPException(e);
        }
        catch (GTPException e)
        {
            LOG.error("Error in updateFakeUser() " + e.getMessage());
            throw new GTPException(e);
        }
        LOG.info("END :: updateFakeUser()");
    }

    /**
     * Add a cross reference to the OA and set the action required flag.
     */
    private void processIOMismatch(
            final ImportOpenAccountFile ioTnxFile,
            final String tmRefId,
            final String tmTnxId) throws GTPException
    {
        // Partial match on the IO side. Sets the status codes and reads the baseline match report
        // from the given TM transaction through fetchMismatchInfo. Stores the mismatch lines,
        // count and report fragment, sets action required 07, and adds a type 03 cross reference
        // to the IO itself.
        LOG.info("START :: processIOMismatch()");

        if (LOG.isDebugEnabled())
        {
            LOG.debug("Updating the required stat codes for the IO "
                    + ioTnxFile.getRef_id().getStringValue()
                    + ", "
                    + ioTnxFile.getTnx_id().getStringValue());
        }

        ioTnxFile.getProd_stat_code().setValue("75");

        ioTnxFile.getTnx_type_code().setValue("65");

        ioTnxFile.getTnx_stat_code().setValue("06");

        TSUMessageFile baseLineMatchReportFile = new TSUMessageFile();
        try
        {
            baseLineMatchReportFile.retrieveFileFromTnx(tmRefId, tmTnxId);

        }
        catch (GTPException e)
        {
            LOG.error("Error in processIOMismatch(), while retrieving File From Tnx with refid and tnxid "
                    + tmRefId + tmTnxId + e.getMessage());
            throw e;
        }

        final String narrativeStr = baseLineMatchReportFile.getNarrative_xml().getText().getValue();

        final String[] mismatchInfo = fetchMismatchInfo(narrativeStr);

        if (LOG.isDebugEnabled())
        {
            LOG.debug("started setting mismatch information and consent response to IO file "
                    + ioTnxFile.getRef_id().getStringValue());
        }

        // The mismatch lines go into the free format text before the count is parsed. A missing or
        // non-numeric count then throws NumberFormatException.
        ioTnxFile.getFree_format_text().getText().setValue(mismatchInfo[1]);

        ((ImportOpenAccount) ioTnxFile.getProduct()).getNb_mismatch().setValue(
                Integer.valueOf(Integer.parseInt(mismatchInfo[0])));
        ioTnxFile.getMismatches().getText().setValue(mismatchInfo[2]);
        ioTnxFile.getMismatches().getXmlType().setValue("Y");

        ioTnxFile.getActionRequired().setValue("07");

        if (LOG.isDebugEnabled())
        {
            LOG.debug("completed setting mismatch information and consent response to IO file "
                    + ioTnxFile.getRef_id().getStringValue());
        }

        final CrossReference crossRef = new CrossReference();

        crossRef.getRef_id().setValue(ioTnxFile.getRef_id().getValue());
        crossRef.getTnx_id().setValue(ioTnxFile.getTnx_id().getValue());
        crossRef.getProduct_code().setValue(ioTnxFile.getProduct_code().getValue());
        crossRef.getChild_ref_id().setValue(ioTnxFile.getRef_id().getValue());
        crossRef.getChild_product_code().setValue(ioTnxFile.getProduct_code().getValue());
        crossRef.getType_code().setValue("03");

        ioTnxFile.getCrossReferences().add(crossRef);

        if (LOG.isDebugEnabled())
        {
            LOG.debug("completed creating cross reference to IO file " + ioTnxFile.getRef_id().getStringValue());
        }
        LOG.info("END :: processIOMismatch()");
    }

    /**
     * Marks the given pending TM transactions as processed and saves the master with the last one.
     * 
     * @param pendingTMTnxList
     * @param tmRefId
     * @throws GTPException
     */
    private void markPendingTMRecordsAsProcessed(List<String> pendingTMTnxList, String tmRefId) throws GTPException
    {
        // Acknowledges each given TM transaction with product status 03, transaction status 04 and
        // tma_ack Y. Builds the TM master from the last one and flags it as event in progress when
        // ACTION_REQUIRED is Y. A failure stops the loop, and earlier transactions stay saved.
        LOG.info("START :: markPendingTMRecordsAsProcessed()");

        for (int i = 0; i < pendingTMTnxList.size(); i++)
        {
            String tnxId = pendingTMTnxList.get(i);

            TSUMessageFile file = new TSUMessageFile();

            try
            {
                file.retrieveFileFromTnx(tmRefId, tnxId);

                file.getProduct().getProd_stat_code().setValue("03");

                file.getTSUMessage().getTnx_stat_code().setValue("04");
                file.getTSUMessage().getTma_ack().setValue("Y");
                file.save();
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("Updating the pending TM tnx " + tmRefId + tnxId + " to new.");
                }

                if (i == pendingTMTnxList.size() - 1)
                {
                    MasterTSUMessageFile masterTsuFile = new MasterTSUMessageFile(file);
                    if (StringUtils.equals(ACTION_REQUIRED, "Y"))
                    {
                        masterTsuFile.getTSUMessage().getEvent_in_progress_flag().setValue("Y");
                    }

                    masterTsuFile.save();
                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug("Updating the pending TM master " + tmRefId);
                    }
                }
            }
            catch (GTPException e)
            {
                LOG.error("Error in markPendingTMRecordsAsProcessed(), while retrieving TM  " + e.getMessage());
                throw new GTPException(e);
            }
        }
        LOG.info("END :: markPendingTMRecordsAsProcessed()");
    }

    /**
     * EA counterpart of processIOMismatch, with the same status codes and action required 07. It
     * adds a type 01 cross reference instead of type 03 and wraps a retrieval error in a new
     * GTPException.
     */
    private void processEOMismatch(
            final ExportOpenAccountFile eoaFile,
            final String tmRefId,
            final String tmTnxId) throws GTPException
    {
        LOG.info("START :: processEOMismatch()");

        if (LOG.isDebugEnabled())
        {
            LOG.debug("Creating a new EA transaction with status as Partial Match for the reference : "
                    + eoaFile.getRef_id().getStringValue());
        }

        eoaFile.getProd_stat_code().setValue("75");

        eoaFile.getTnx_type_code().setValue("65");

        eoaFile.getTnx_stat_code().setValue("06");

        TSUMessageFile baseLineMatchReportFile = new TSUMessageFile();
        try
        {

            baseLineMatchReportFile.retrieveFileFromTnx(tmRefId, tmTnxId);

        }
        catch (GTPException e)
        {
            LOG.error("Error in processEOMismatch(), while fetching mismacth report " + e.getMessage());
            throw new GTPException(e);
        }
        final String tmMismatchXML = baseLineMatchReportFile.getNarrative_xml().getText().getValue();

        final String[] mismatchInfo = fetchMismatchInfo(tmMismatchXML);

        // The count is parsed first here, so a report without a numeric NbOfMisMtchs stops before
        // any mismatch text is set.
        eoaFile.getExportOpenAccount().getNb_mismatch().setValue(
                Integer.valueOf(Integer.parseInt(mismatchInfo[0])));

        eoaFile.getFree_format_text().getText().setValue(mismatchInfo[1]);
        eoaFile.getMismatches().getText().setValue(mismatchInfo[2]);
        eoaFile.getMismatches().getXmlType().setValue("Y");

        eoaFile.getActionRequired().setValue("07");

        final CrossReference crossRef = new CrossReference();

        crossRef.getRef_id().setValue(eoaFile.getRef_id().getValue());
        crossRef.getTnx_id().setValue(eoaFile.getTnx_id().getValue());
        crossRef.getProduct_code().setValue(eoaFile.getProduct_code().getValue());
        crossRef.getChild_ref_id().setValue(eoaFile.getRef_id().getValue());
        crossRef.getChild_product_code().setValue(eoaFile.getProduct_code().getValue());
        crossRef.getType_code().setValue("01");

        eoaFile.getCrossReferences().add(crossRef);
        LOG.info("END :: processEOMismatch()");
    }


	/**
	 * This method will prepare the EA file from Received TSU message and
	 * returns the file object. It will get the necessary information
	 * from TM by transforming into OA file.
	 * @param tsuMsg
	 *            - a string of text including the TsuMsg in XML notation
	 * @param errorMessage
	 *            - a string with the error message
	 * @return TransactionProductFile - new object created representing a
	 *         transaction product file (ex:ExportOpenAccountFile)
	 * @throws GTPException
	 */
	private TransactionProductFile processEOInitation(String tsuMsg, String errorMessage) 
		throws GTPException {
		
		// Transforms the TM narrative with the new-EOA stylesheet into an EA file. Finds the
		// seller company through seller_abbv_name, applies its default customer reference as
		// seller reference, and generates reference and transaction ids when the transform left
		// them empty. The steps after the try set company name, main bank, error text and line
		// item links; for product status 98 without action required, they add action required 07
		// with a type 01 cross reference.
		LOG.info("START :: processEOInitation()");
		
		Map<String, String> dic = new HashMap<String, String>();
		CustomerReferenceSet custRefList = null;
		String xslUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_EOA_URL;
		GTPCompany customer = null;
		String xmlString = null;
		ExportOpenAccountFile eoaObj = null;
		
		try {
            TransactionIdField tnx_Id = null;
		    ReferenceIdField ref_id = null;
		    
			GTPUser fakeUser =  GTPSecurity.getUserInstance();

			XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService"); //$NON-NLS-1$
			
			
			xmlString = xsltService.transform(new StreamSource(new StringReader(tsuMsg)),
					PortalResources.getResource(xslUrl), dic);
			eoaObj = (ExportOpenAccountFile) ProductFactory.newTransactionProductFile(
					"EA", xmlString,
					fakeUser.getLanguage());
			customer=GTPSecurity.getCompany(eoaObj.getExportOpenAccount().getSeller_abbv_name().getValue());
			
			custRefList = 
			                GTPSecurity.getReferences(customer);
			// use the customer's default reference as the seller reference
			for(CustomerReference custRef : custRefList.getListOfCustomerReferences()){
			    if ("Y".equals(custRef.getDefaultReference().getValue())){
			        eoaObj.getExportOpenAccount().getSeller_reference().setValue(custRef.getReference());
			        break;
			    }
			}
			
			eoaObj.getCompany_id().setValue(customer.getIdAsInteger());
			
			if(eoaObj.getRef_id().getValue()==null){
			    ref_id = new ReferenceIdField(ReferenceIdGenerator.generate("EA"));
			    eoaObj.setRef_id(ref_id);
			}
			
			if(eoaObj.getTnx_id().getValue()==null){
			    tnx_Id = new TransactionIdField(TransactionIdGenerator.generate());
			    eoaObj.setTnx_id(tnx_Id);
			}
			
		} catch (UnknownEntityException e) {
			LOG.error("Error in processEOInitation()  "+e.getMessage());
			throw new GTPException(e);
		} catch (CompanyNotFoundException e) {
			LOG.error("Error in processEOInitation()  "+e.getMessage());
			throw new GTPException(e);
        } catch(org.apache.turbine.services.InstantiationException e){
            LOG.error("Error in processEOInitation()  "+e.getMessage());
            throw new GTPException(e);
        } catch (IOException e) {
			LOG.error("Error in processEOInitation()  "+e.getMessage());
			throw new GTPException(e);
		}  catch (GTPException e) {
			LOG.error("Error in processEOInitation()  "+e.getMessage());
			throw new GTPException(e);
		}catch(Exception e){
		    LOG.error("Error in processEOInitation()  "+e.getMessage());
		    throw new GTPException(e);
		}

		eoaObj.getCompany_name().setValue(customer.getAbbv_name());
		
		eoaObj.getMain_bank_abbv_name().setValue(
				eoaObj.getIssuing_bank().getAbbv_name().getValue());
		
	    eoaObj.setMain_bank(eoaObj.getIssuing_bank());

		eoaObj.getExportOpenAccount().getError_msg().setValue(errorMessage);
		
		List<LineItemFile> listOfLineItemFile = eoaObj.getListOfItems();

		// Line items are linked after any id generation, so they point at the final ids.
		for (LineItemFile lineItemFile : listOfLineItemFile) {
			lineItemFile.setPo_ref_id(eoaObj.getRef_id());
			lineItemFile.setPo_tnx_id(eoaObj.getTnx_id());
		}
		
		if(!StringUtils.isEmpty(eoaObj.getProd_stat_code().toString()) &&
				eoaObj.getProd_stat_code().toString().equalsIgnoreCase("98")) {
			if(StringUtils.isEmpty(eoaObj.getActionRequired().getValue())){
				eoaObj.getActionRequired().setValue("07");
				CrossReference crossRef = new CrossReference();
				crossRef.getRef_id().setValue(eoaObj.getRef_id().getValue());
				crossRef.getTnx_id().setValue(eoaObj.getTnx_id().getValue());
				crossRef.getProduct_code().setValue(eoaObj.getProduct_code().getValue());
				crossRef.getChild_ref_id().setValue(eoaObj.getRef_id().getValue());
				crossRef.getChild_product_code().setValue(eoaObj.getProduct_code().getValue());
				crossRef.getType_code().setValue("01");
				eoaObj.getCrossReferences().add(crossRef);
			}
		}
		
		LOG.info("END :: processEOInitation()");
		return eoaObj;
	}

	/**
	 * This method will prepare the IO file from Received TSU message and
	 * returns the file object. It will get the necessary information
	 * from TM by transforming into OA file.
	 * @param tsuMsg
	 *            - a string of text including the TsuMsg in XML notation
	 * @param refId
	 *            - the reference id, used for logging
	 * @param errorMessage
	 *            - a string with the error message
	 * @return ImportOpenAccountFile - new object created representing the
	 *         import open account file
	 * @throws GTPException
	 */
	private ImportOpenAccountFile updateIOInitiation(String tsuMsg, String refId, String errorMessage) throws GTPException {
		
		// Rebuilds an IO file from a stored 018 narrative with the existing-IOA stylesheet,
		// constructing it directly with IGNORE_MASTER on. It then sets the buyer company,
		// generated ids when missing, company name, issuing bank as main bank and line item links,
		// and adds action required 07 with a type 01 cross reference for product status 98. Unlike
		// processIOInitiation, it applies no default buyer reference.
		LOG.info("START :: updateIOInitiation()");
        
		ImportOpenAccountFile ioaObj = null;
        
        Map dic = new HashMap();
        
		try {
		    TransactionIdField tnx_Id = null;
            ReferenceIdField ref_id = null;
			
			if(LOG.isDebugEnabled())
			    LOG.debug("creating fake user for preparing IO file with refid "+refId);
			
			
			GTPSecurity.getUserInstance();
           	String xslUrl = null;
           	String xmlString = null;
           	xslUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_EXISTING_IOA_URL;
			
			XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService"); //$NON-NLS-1$
			xmlString = xsltService.transform(new StreamSource(new StringReader(tsuMsg)),
							PortalResources.getResource(xslUrl), dic);
			
			
			LOG.info("Preparing IO File in updateIOInitiation()");

            // IGNORE_MASTER is on only for the constructor and reset in finally, as in the
            // amendment and payment builders.
            BaseLineOAFile.IGNORE_MASTER="Y";
            try {
			ioaObj = new ImportOpenAccountFile(xmlString, DefaultResourceProvider.LANGUAGE);		
            } finally {
            BaseLineOAFile.IGNORE_MASTER="N";
            }
			
			GTPCompany customer=GTPSecurity.getCompany(ioaObj.getImportOpenAccount().getBuyer_abbv_name().getValue());
	        
	        ioaObj.getCompany_id().setValue(customer.getIdAsInteger());
			
	        if(ioaObj.getRef_id().getValue()==null){
	            ref_id = new ReferenceIdField(ReferenceIdGenerator.generate("IO"));
	            ioaObj.setRef_id(ref_id);
	            if(LOG.isDebugEnabled())
	                LOG.debug("found empty refid for ioa file hence set new one for customer name and refid"+customer.getName()+", "+ref_id);
	        }
	        
	        if(ioaObj.getTnx_id().getValue()==null){
	            tnx_Id = new TransactionIdField(TransactionIdGenerator.generate());
	            ioaObj.setTnx_id(tnx_Id);
	            if(LOG.isDebugEnabled())
	                LOG.debug("found empty tnxid for ioa file hence set new one for customer name and tnxId"+customer.getName()+", "+tnx_Id);
	        }
	        ioaObj.getCompany_name().setValue(customer.getAbbv_name());
			
			ioaObj.getMain_bank_abbv_name().setValue(
					ioaObj.getIssuing_bank().getAbbv_name().getValue());
			
			ioaObj.setMain_bank(ioaObj.getIssuing_bank());
			
			List<LineItemFile> listOfLineItemFile = ioaObj.getListOfItems();
			
			if(LOG.isDebugEnabled())
			    LOG.debug("updating the po ref id and po tnx id for IO lineitem files with ref id and tnxid "+ioaObj.getRef_id()+", "+ioaObj.getTnx_id());

			for (LineItemFile lineItemFile : listOfLineItemFile) {
				lineItemFile.setPo_ref_id(ioaObj.getRef_id());
				lineItemFile.setPo_tnx_id(ioaObj.getTnx_id());
			}
			
			if(!StringUtils.isEmpty(ioaObj.getProd_stat_code().toString()) &&
					ioaObj.getProd_stat_code().toString().equalsIgnoreCase("98")) {
				if(StringUtils.isEmpty(ioaObj.getActionRequired().getValue())){
					ioaObj.getActionRequired().setValue("07");
					CrossReference crossRef = new CrossReference();
					crossRef.getRef_id().setValue(ioaObj.getRef_id().getValue());
					crossRef.getTnx_id().setValue(ioaObj.getTnx_id().getValue());
					crossRef.getProduct_code().setValue(ioaObj.getProduct_code().getValue());
					crossRef.getChild_ref_id().setValue(ioaObj.getRef_id().getValue());
					crossRef.getChild_product_code().setValue(ioaObj.getProduct_code().getValue());
					crossRef.getType_code().setValue("01");
					ioaObj.getCrossReferences().add(crossRef);
					if(LOG.isDebugEnabled())
	                    LOG.debug("completed creating cross reference to IO file "+ioaObj.getRef_id().getStringValue());
				}
			}
			
			LOG.info("END :: updateIOInitiation()");
            return ioaObj;
		}catch (UnknownEntityException unknownEntityEx) {
			LOG.error("Error in updateIOInitiation() while getting fake user "+unknownEntityEx.getMessage(), unknownEntityEx);
			throw new GTPException(unknownEntityEx);
        } catch (org.apache.turbine.services.InstantiationException instantiationException) {
        	LOG.error("Error in updateIOInitiation() "+instantiationException.getMessage(), instantiationException);
            throw new GTPException(instantiationException);
        }catch (IOException ioe) {
        	LOG.error("Error in updateIOInitiation() "+ioe.getMessage(), ioe);
            throw new GTPException(ioe);
        } catch (Exception e) {
        	LOG.error("Error in updateIOInitiation() "+e.getMessage(), e);
            throw new GTPException(e);
        }
	}

	
	
}
