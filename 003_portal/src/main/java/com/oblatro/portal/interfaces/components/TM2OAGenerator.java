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

/*
 * Turns incoming TM messages into export or import open account transactions
 * and passes them on to the generateXml bundle.
 */
public class TM2OAGenerator
extends AbstractObjectProducer
implements ObjectConsumer 
{
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(TM2OAGenerator.class);

	
	private static final String TEST_MODE = "Calling TM2OAGenerator in test mode. just put the object in the environment.";
	private static final String PDATA_PREFIX = "DATA_";

	private static final String PKEY_PREFIX = "KEY_";
	private static final String COULD_NOT_GENERATE_THE_XML = "Could not generate the xml.";
	private static final String BUNDLE_NAME = "generateXml";
	private static final String FILE_TITLE = "Message";

	/**
	 * EVENT_TYPE is static, so it keeps its value between calls. It is overwritten only when the
	 * event map is non-empty, and the branches below compare it against entries of EVENTS.
	 */
	private static String EVENT_TYPE = "";
	/**
	 * paymentMismatches is static and is set only when a 013 message is parsed, so a later call
	 * can read a count left by an earlier message. It is read with Integer.parseInt, so any
	 * non-numeric text throws and ends up wrapped in an InterfaceException.
	 */
	private static String paymentMismatches;

	private static String ACTION_REQUIRED = "";
	
	/**
	 * The branches below pick events by array index (EVENTS[0], EVENTS[6], and so on), so
	 * reordering or inserting entries changes which branch handles which event.
	 */
	private static final String[] EVENTS = {"ESTABLISHMENT","AMENDMENT_REQ", "PAYMENT_REQ","AMENDMENT_ACC", "AMENDMENT_REJ", "INTENT_TO_PAY", "RESUBMIT_ESTABLISHMENT", "CPTY_RESUBMIT_ESTABLISHMENT", "PAYMENT_REQ_MISMATCH", "PAYMENT_MISMATCH_TMA_ACCEPT"};

	/**
	 * The single placeholder takes the tid.
	 */
	private static String GET_RESUBMISSION_COUNT = "Select count (*) from GTP_PRODUCT_TM_TNX where tid = ? and link_ref_id is not null and baseline_stat_code = 'PMTC'";

	private static String GET_ERROR_MSG = "Select error_msg from GTP_PRODUCT_TM_TNX";

	/**
	 * The placeholders take, in order, ref_id, tma_ack and the accepted error code.
	 */
	private static String GET_TM_LIST = "Select count (*) from GTP_PRODUCT_TM_TNX where ref_id = ? and tma_ack = ? and link_ref_id is not null and (error_code is null or error_code = ? ) ";
	
	
	/**
	 * Getter of TMA ValidatorService
	 * @return TMAValidatorService
	 */
	public TMAValidatorService getTMAValidatorInstance()
	{
		// The service is looked up under the name "TMAValidatorService", and the cast fails if a
		// different type is registered under that name.
		return (TMAValidatorService) TurbineServices.getInstance().getService("TMAValidatorService");
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException
	{
		LOG.debug("TM2OAGenerator, Start");
		
		// Only the value "test_save" changes behaviour; any other value, including null, runs the
		// bundle.
		String mode = (String) getEnvironment().getEntry("mode");

		try
		{
			// Objects of other types skip all processing but are still passed on by fire(object).
			if (object instanceof TransactionProductFile)
			{

				TransactionProductFile tnxFile = (TransactionProductFile) object;
				String intProcessingMessage = "";
				// Only TM products are converted. Other products still get the
				// "interface_processing_msg" parameter set, with an empty value.
				if ("TM".equals(tnxFile.getProduct_code().getValue()))
				{
					GTPUser fakeUser = GTPSecurity.getUserInstance();

					//	Parse the xml object to determine if the msg is from Seller or from Buyer.
					TSUMessage tMsg = (TSUMessage) tnxFile.getProduct();
					// This cast throws for a TM product file that is not a TSUMessageFile, and the
					// exception is wrapped in an InterfaceException.
					TSUMessageFile tsuMsgFile = (TSUMessageFile) tnxFile;

					String tsuMsg = tsuMsgFile.getNarrative_xml().getText().getValue();
					String tmRefId = tsuMsgFile.getTSUMessage().getRef_id().getValue();

					DocumentBuilderFactory docBuilderFactory;
					//	Parse the message
					DocumentBuilder docBuilder = null;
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
					docBuilder = docBuilderFactory.newDocumentBuilder();

					// A malformed narrative, or one with a DOCTYPE, fails to parse and is wrapped
					// in an InterfaceException.
					Document document = docBuilder.parse (new InputSource(new StringReader(tsuMsg)));
					
					MasterTSUMessageFile masterTMFile = new MasterTSUMessageFile();
					// The master TM record is used later to store the link to a new OA transaction
					// and to read the event-in-progress flag.
					masterTMFile.retrieveFileFromExisting(tmRefId);
					
	    			String msgType = tMsg.getMessage_type().getStringValue();
	    			
	    	    	// The role is decided by message type. 001 looks up the acknowledged message
	    	    	// id, 006 and 007 look up the transaction id, and every other type compares
	    	    	// this installation's BIC with the seller and buyer bank BICs and the
	    	    	// transaction id.
	    	    	if("001".equalsIgnoreCase(msgType)){
	    				isSeller = Tools.isSeller(bicCode,  Utils.extractXmlTagValueFromXPath(document, "//AckdMsgRef/Id"),msgType);
	    			}else if("006".equalsIgnoreCase(msgType) || "007".equalsIgnoreCase(msgType)){
	    				isSeller = Tools.isSeller(bicCode, Utils.extractXmlTagValueFromXPath(document, "//TxId/Id"),msgType);
	    			}else{
	    				sellerBankBicCode = Utils.extractXmlTagValueFromXPath(document, "//SellrBk/BIC");
						buyerBankBicCode  = Utils.extractXmlTagValueFromXPath(document, "//BuyrBk/BIC");
						tid  			  = Utils.extractXmlTagValueFromXPath(document, "//TxId/Id");
						
						isSeller = Tools.isSeller(bicCode, sellerBankBicCode , buyerBankBicCode, tid );
						
						// Only message type 013 carries the mismatch count in Rpt/NbOfMisMtchs.
						if("013".equals(msgType)){
						 LOG.info("payment dataset match report getting mismatches from element Rpt/NbOfMisMtchs");
						 paymentMismatches = Utils.extractXmlTagValueFromXPath(document, "//Rpt/NbOfMisMtchs");
						}
	    			}
					
					
					if (isSeller)
					{
						LOG.debug("TM2EOGenerator, Start");
	    			   	
						ExportOpenAccountFile eoaFile = null;
			    		// messageType is used only in log lines. It is the message type, followed
			    		// by "_" and the report type when one is set.
			    		StringBuilder messageType = new StringBuilder(tMsg.getMessage_type().getValue());
						if( !StringUtils.isEmpty(tMsg.getReport_type().getValue())){
							messageType.append("_").append(tMsg.getReport_type().getValue());
			    		}
						
						MasterExportOpenAccountFile masterFile = new MasterExportOpenAccountFile();
						masterFile.retrieveFileFromExisting(tMsg.getLink_ref_id().getValue());
						ACTION_REQUIRED = "";
						
						// A new EA is created only when no master EA exists and the message type
						// is 018. Every other case goes through the pending-transaction path
						// below.
						if (!masterFile.existsInDB() && "018".equalsIgnoreCase(tMsg.getMessage_type().getStringValue()))
	    		   		{
							eoaFile = (ExportOpenAccountFile) processEOInitation(tsuMsg,tsuMsgFile.getTSUMessage().getError_msg().getStringValue());
	    		   			// The link to the new EA is written back only when the TM message has
	    		   			// no link yet, so an existing link is kept.
	    		   			if (StringUtils.isEmpty(tMsg.getLink_ref_id().getStringValue()))
      						{
      							tMsg.getLink_ref_id().setValue(eoaFile.getRef_id().getStringValue());
      							masterTMFile.getTSUMessage().getLink_ref_id().setValue(eoaFile.getRef_id().getStringValue());
      							masterTMFile.save();
      						}
      						eoaFile.save();
					           
      						List<String> tnxIdList = new ArrayList<String>();
							tnxIdList.add(tMsg.getTnx_id().getStringValue());
							addAttachmentsToOA(eoaFile,tMsg.getRef_id().getValue(),tnxIdList);
	    		   		
	    		   			// tma_ack is set only after the EA and its attachments are saved. If
	    		   			// an earlier step throws, the message stays unacknowledged.
	    		   			tMsg.getTma_ack().setValue("Y");
	    		   			tMsg.saveIntoDB();
	    
					        // The bundle runs as the fake user, switched to the company that owns
					        // the new EA.
					        updateFakeUser(fakeUser, eoaFile.getCompany_id().getValue());
					        Bundle bundle = Interfaces.getBundle(BUNDLE_NAME);
							Environment environment = bundle.getEnvironment();
					        environment.setEntry("user", fakeUser);
					        // In "test_save" mode the file is only stored in the test results, and
					        // the generateXml bundle is not run.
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
							tmTnxList.addAll(tmTnxBaselinCodeMap.keySet());
							
							String earliestTnxId = getEarliestPendingTnx(tMsg.getTid().getStringValue(), "EA");
							
							List<String> messageTypesList = getDistinctMsgTypeList(tMsg.getTid().getStringValue(), "EA");

							
							List<String> pendingTMTnxList =  new ArrayList<String>();
							Map<String,  String> messageTypeTnxMap = new HashMap<String, String>();

							Map<String,  Map<String,  String>> eventNameMsgTypeTnxMap = new HashMap<String, Map<String,  String>>();

							if(!messageTypesList.isEmpty()){
								eventNameMsgTypeTnxMap = getEventAndPendingTnxList("EA",messageTypesList, tmTnxList, tMsg.getRef_id().getStringValue(),earliestTnxId);
								if(!eventNameMsgTypeTnxMap.isEmpty()){
									// Only the first key the iterator yields is processed in this
									// call. Its message-type-to-tnx map supplies the pending TM
									// transactions.
									Iterator<String> itr = eventNameMsgTypeTnxMap.keySet().iterator();
									if(itr.hasNext()){
										EVENT_TYPE = itr.next();
									}
									messageTypeTnxMap.putAll(eventNameMsgTypeTnxMap.get(EVENT_TYPE));
									pendingTMTnxList.addAll(messageTypeTnxMap.values());
									// While the master TM record has an event in progress, the
									// pending messages are marked unprocessed with status 02 and
									// TM_ERROR_020. The list is then emptied, so no EA transaction
									// is built from them.
									if(StringUtils.equals(masterTMFile.getTSUMessage().getEvent_in_progress_flag().getStringValue(),"Y")){
										Tools.markTMMessagesAsUnprocessed(tmRefId, pendingTMTnxList, "02", "TM_ERROR_020");
										pendingTMTnxList.clear();
									}
									// An event that does not fit the expected sequence for this TM
									// reference is rejected the same way as an event in progress.
									if(!isValidEventSeq(tmRefId, EVENT_TYPE, "EA")){
										Tools.markTMMessagesAsUnprocessed(tmRefId, pendingTMTnxList, "02", "TM_ERROR_020");
										pendingTMTnxList.clear();
									}
								}
							}
								
							// An empty list is only logged. The new EA file is still constructed,
							// but nothing is saved or sent.
							if(pendingTMTnxList.isEmpty()){
								LOG.info("EOA cannot be generated. The message has been filtered out with message type " + messageType+ "since no sequence found for the message");

							}

			    		   		// The new transaction starts from the master and is then filled
			    		   		// from the previous EA transaction.
			    		   		eoaFile = new ExportOpenAccountFile(masterFile);

			    		   		if(!pendingTMTnxList.isEmpty()){
				    		   		String prevTnxId = getPreviousOATnx(tMsg.getLink_ref_id().getValue(), "EA");
									ExportOpenAccountFile prevEATnxFile = new ExportOpenAccountFile();
									prevEATnxFile.retrieveFileFromTnx(tMsg.getLink_ref_id().getValue(), prevTnxId);
									
					   		   		//copy the details from prev tnx to the new tnx
			    					updateTransactionData(eoaFile,masterFile,prevEATnxFile);

					   				eoaFile.getExportOpenAccount().getTid().setValue( tMsg.getTid().getValue());
			
			    							// For ESTABLISHMENT and RESUBMIT_ESTABLISHMENT, an
			    							// ESTD baseline status wins over PMTC when both occur
			    							// among the pending transactions.
			    							if(EVENTS[0].equals(EVENT_TYPE)||EVENTS[6].equals(EVENT_TYPE)){
			            			     				if(tmTnxBaselinCodeMap.containsValue("ESTD")){
			            			     					processEOMatch(eoaFile);
			            			     					intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"EA_ESTABLISHED");
						    		   		     		}else if(tmTnxBaselinCodeMap.containsValue("PMTC")){
						    					     			// The mismatch is read from the pending message of
						    					     			// type 010. If none is pending, the lookup gives
						    					     			// null.
						    					     			processEOMismatch(eoaFile,  tmRefId, messageTypeTnxMap.get("010"));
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
		    											
		    											processEOPayments(eoaFile,  tMsg.getRef_id().getValue(),  pendingTMTnxList);

		    											com.oblatro.portal.openaccount.product.baseline.util.Tools.updateLineItems(eoaFile, masterFile, "Y");
		    											com.oblatro.portal.openaccount.product.baseline.util.Tools.updateAmounts(eoaFile, masterFile);

		    											eoaFile.getExportOpenAccount().getIntent_to_pay_received_status().setValue("N");
		    											eoaFile.getFinanceReqFlag().setValue("N");

		    											intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"EO_TMA_INIT_PAY_REQUEST");
		
		        		    		   		 }else if(EVENTS[1].equals(EVENT_TYPE)){
		     		       			     			
	    		   		     			// An amendment is refused while the EA baseline has an
	    		   		     			// event in progress, and its messages are marked
	    		   		     			// unprocessed.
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
	    		   		     				ExportOpenAccountFile amendedEoaTnxFile = processEOAmendment(eoaFile, tMsg.getRef_id().getValue(), pendingTMTnxList);
	    		   		     				eoaFile = amendedEoaTnxFile;
	    		   		     				intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"EOA_TMA_INIT_AMENDMENT_REQUEST");
	    		   		     			}
	       		 						 
		    		   		     }else if(EVENTS[5].equals(EVENT_TYPE)){
		    		   		    	// The finance request flag is set before processIntentToPay
		    		   		    	// runs.
		    		   		    	eoaFile.getFinanceReqFlag().setValue("Y");
		    		   		    	
		    		   		    	processIntentToPay(eoaFile, tMsg.getRef_id().getValue(),pendingTMTnxList,tsuMsg);
		    		   		    	
		    		   		    	if (LOG.isDebugEnabled())
	 								{
	 									LOG.debug("Creating a new EA transaction with status as " + 
	 		        					"Intent to Pay for the reference : "+tMsg.getLink_ref_id().getStringValue());
	 								}
	 								
	 								// If setIntenttoPay fails, every pending TM message is marked
	 								// failed and acknowledged, and the last one is also saved as
	 								// the master. The exception is then rethrown, so the EA
	 								// transaction below is never saved or sent.
	 								try {
										 com.oblatro.portal.openaccount.product.baseline.util.Tools.setIntenttoPay(eoaFile);
	 								}
	 								catch (GTPException e)
	 								{
	 									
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
	    		        						// The master TM record is saved from the last
	    		        						// pending message only, so it reflects that
	    		        						// transaction's values.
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

						    		   		     		// The error message is collected from all pending TM
						    		   		     		// transactions of the tid, not only those of the
						    		   		     		// selected event.
						    		   		     		errorMsg = retreiveErrorMessage(tmTnxList);
			    										eoaFile.getExportOpenAccount().getError_msg().setValue(errorMsg);
						    		   		     		eoaFile.save();
			    										addAttachmentsToOA(eoaFile,tMsg.getRef_id().getValue(),pendingTMTnxList);
	
						    		   		     		// Each handled TM message is acknowledged, and its
						    		   		     		// main bank name, abbreviation and role are copied
						    		   		     		// from the EA so both sides carry the same bank.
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
						            							// ACTION_REQUIRED is reset to empty at the start of
						            							// each seller or buyer branch. When it is "Y", the
						            							// master TM record is flagged as having an event in
						            							// progress, and later messages for it are then
						            							// marked unprocessed with TM_ERROR_020.
						            							if(StringUtils.equals(ACTION_REQUIRED,"Y")){
						            								masterTsuFile.getTSUMessage().getEvent_in_progress_flag().setValue("Y");
						            							}
						            							masterTsuFile.save();
						            						}
						    		   		     		}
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
			    		   		}//End if for the list size
			    		   			
		    		   		}
	    					
    		   		
	    				LOG.info("TM Message "+ messageType + " Processed");

					}
					else
					{
						LOG.debug("TM2IOGenerator, Start");
						StringBuilder messageType = new StringBuilder(tMsg.getMessage_type().getValue());
			    		if( !StringUtils.isEmpty(tMsg.getReport_type().getValue())){
			    			messageType.append("_").append(tMsg.getReport_type().getValue());
			    		}
			    		
			    		MasterImportOpenAccountFile masterFile = new MasterImportOpenAccountFile();
						masterFile.retrieveFileFromExisting(tMsg.getLink_ref_id().getValue());
						ACTION_REQUIRED = "";
						
						// On the import side, attachments are added before the first save, which
						// is the reverse of the export order.
						if (!masterFile.existsInDB() && "018".equalsIgnoreCase(tMsg.getMessage_type().getStringValue()))
	    		   		{
							List<String> tnxIdList = new ArrayList<String>();
							tnxIdList.add(tMsg.getTnx_id().getStringValue());
							ImportOpenAccountFile ioaFile = (ImportOpenAccountFile) processIOInitiation(tsuMsg,tsuMsgFile.getTSUMessage().getError_msg().getStringValue());
							addAttachmentsToOA(ioaFile,tMsg.getRef_id().getValue(),tnxIdList);
      						ioaFile.save();
      						if (StringUtils.isEmpty(tMsg.getLink_ref_id().getStringValue()))
      						{
      							tMsg.getLink_ref_id().setValue(ioaFile.getRef_id().getStringValue());
      							masterTMFile.getTSUMessage().getLink_ref_id().setValue(ioaFile.getRef_id().getStringValue());
      							masterTMFile.save();
      						}
      						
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
									if(StringUtils.equals(masterTMFile.getTSUMessage().getEvent_in_progress_flag().getStringValue(),"Y")){
										Tools.markTMMessagesAsUnprocessed(tmRefId, pendingTMTnxList, "02", "TM_ERROR_020");
										pendingTMTnxList.clear();
									}
								}
							}
							
							if(!pendingTMTnxList.isEmpty()){
    		   					// The master IO is read again here, and the new IO transaction is
    		   					// built from that copy.
    		   					MasterImportOpenAccountFile masterIOFile = new MasterImportOpenAccountFile();
		    		   			masterIOFile.retrieveFileFromExisting(tMsg.getLink_ref_id().getValue());
		    		   			ImportOpenAccountFile ioTnxFile = new ImportOpenAccountFile(masterIOFile);
 
		    		   			String prevTnxId = getPreviousOATnx(tMsg.getLink_ref_id().getValue(), "IO");
		    		   			ImportOpenAccountFile prevIOTnxFile = new ImportOpenAccountFile();
		    		   			prevIOTnxFile.retrieveFileFromTnx(tMsg.getLink_ref_id().getValue(), prevTnxId);
	
					   			//copy the details from prev tnx to the new tnx
				    			updateTransactionData(ioTnxFile,masterIOFile,prevIOTnxFile);
					   			ioTnxFile.getImportOpenAccount().getTid().setValue(tMsg.getTid().getValue());
					   		
					   			
					   			// The import side also treats CPTY_RESUBMIT_ESTABLISHMENT as an
					   			// establishment.
					   			if(EVENTS[0].equals(EVENT_TYPE)||EVENTS[6].equals(EVENT_TYPE)||EVENTS[7].equals(EVENT_TYPE)){
					   				LOG.info("Event type: " + EVENT_TYPE);
				   		     			if(tmTnxBaselinCodeMap.containsValue("ESTD")){
				   		     			LOG.info("Event type is Fully Matched" + " for Ref id: " + tMsg.getRef_id().getValue());
				   		     			
				   		     				if (LOG.isDebugEnabled())
				   		     				{
				   		     					LOG.debug("Creating a new IO transaction with status as " + 
			    		        					"Baseline Established for the reference : "+tMsg.getLink_ref_id().getStringValue());
				   		     				}
				   		     				ioTnxFile.getProd_stat_code().setValue("43");
				   		     				ioTnxFile.getTnx_type_code().setValue("64");
				   		     				ioTnxFile.getTnx_stat_code().setValue("06");
				   		     				ioTnxFile.getImportOpenAccount().getEvent_in_progress_flag().setValue("N");
				   		     				// The sub transaction type is taken from the previous
				   		     				// IO transaction so the new one continues it.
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
				   		     					TSUMessageFile tsuTnxFile = new TSUMessageFile();
				   		     					tsuTnxFile.retrieveFileFromTnx(tMsg.getRef_id().getValue(), messageTypeTnxMap.get("018"));
				   		     					String fullPushThroughxml = tsuTnxFile.getNarrative_xml().getText().getValue();
				   		     					
				   		     					// updateIOInitiation returns a new file rebuilt from
				   		     					// the full push-through XML, so the values copied
				   		     					// from the previous transaction are gone. The sub
				   		     					// type, buyer reference and customer reference are
				   		     					// therefore restored from prevIOTnxFile after this
				   		     					// call, and those lines must stay after it.
				   		     					ioTnxFile = this.updateIOInitiation(fullPushThroughxml, tMsg.getLink_ref_id().getValue(),tsuMsgFile.getTSUMessage().getError_msg().getStringValue());
				   		     				}
				   		     				
				   		     				processIOMismatch(ioTnxFile, tnxFile.getRef_id().getValue(),  messageTypeTnxMap.get("010"));
				   		     				ioTnxFile.getSub_tnx_type_code().setValue(prevIOTnxFile.getSub_tnx_type_code().getStringValue());
				   		     				ioTnxFile.getBaseLine().getBuyer_reference().setValue(prevIOTnxFile.getBaseLine().getBuyer_reference().getValue());
				   		     				ioTnxFile.getCust_ref_id().setValue(prevIOTnxFile.getCust_ref_id().getValue());
				   		     				int count = getResubmissionCount((TSUMessageFile)tnxFile);
				   		     				ioTnxFile.getImportOpenAccount().getResubmission_count().setValue(count);
				   		     				intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"IO_PARTIAL_MATCH");
				   		     			}
					   			}else if(EVENTS[1].equals(EVENT_TYPE)){
					   				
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
				   		     			ImportOpenAccountFile paymentIoTnxFile = processIOPayments(ioTnxFile, tMsg.getRef_id().getValue(), pendingTMTnxList);
				   		     			ioTnxFile = paymentIoTnxFile;
				   		     			// Once intent to pay has been flagged on the IO, the
				   		     			// payment request overrides the product status.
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
			  		     		
			  		     			//if payment mismatch then update ioTnxFile status to payment mismatch
			  		     			if(StringUtils.isNotEmpty(paymentMismatches) 
			  		     					&& Integer.parseInt(paymentMismatches) > 0){
			  		     				LOG.info("Found mismatches for the payment request and numer of mismatches " + paymentMismatches);	
			  		     					ioTnxFile.getProd_stat_code().setValue("65");
			  		     			}
			  		     		intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"IO_TMA_INIT_PAY_REQUEST");
					   
			  		     		}else if(EVENTS[9].equals(EVENT_TYPE)){
			  		     			//Stop when the role and baseline notification does not match this transaction
			  		     			boolean isValid = isRoleAndBaselineNotificationMatching(ioTnxFile, tMsg.getTid().getStringValue());
			  		     			
			  		     			// Returning here skips the attachments, the save, the bundle
			  		     			// run, the "interface_processing_msg" parameter and
			  		     			// fire(object), so consumers further down never see this
			  		     			// object.
			  		     			if(!isValid)
			  		     				return;
			  		     			
			  		     			if (LOG.isDebugEnabled())
		 							{
		 								LOG.debug("Creating a new IO transaction with status as " +"Request Payment for the reference : "+tMsg.getLink_ref_id().getStringValue());
		 							}
					   				processIOPaymentMismatchTMAAcceptance(ioTnxFile, tMsg.getRef_id().getValue(), pendingTMTnxList);
					   				intProcessingMessage = Localization.getString(DefaultResourceProvider.LANGUAGE,"IO_PAYMENT_MISMATCH_TMA_ACCEPT");
					   				// After the payment mismatch acceptance, the pending role and
					   				// baseline notification messages for the tid are closed as
					   				// well.
					   				List<String> roleAndBaselineNotificationList = getPendingRoleAndBaselineMessages(tMsg.getTid().getStringValue(), "IO");
					   			 	//Mark the pending role and baseline notification messages as processed
					   				markPendingRoleAndBaselineNotificationMessagesAsProcessed(roleAndBaselineNotificationList);
			  		     		}

						    addAttachmentsToOA(ioTnxFile,tMsg.getRef_id().getValue(),pendingTMTnxList);
			
						    if (LOG.isDebugEnabled())
						    {
						        LOG.debug("About to run the bundle " + BUNDLE_NAME + " to generate an outgoing xml for the new IO transaction");
						    }
						    errorMsg = retreiveErrorMessage(tmTnxList);
						    ioTnxFile.getImportOpenAccount().getError_msg().setValue(errorMsg);
						    ioTnxFile.save();
						    // The TM records are marked processed only after the IO save succeeds.
						    // If the save throws, they remain pending.
						    markPendingTMRecordsAsProcessed(pendingTMTnxList, tmRefId);
					          
						    // The bundle runs as the fake user carrying the company of the master
						    // IO file.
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

						    if (LOG.isDebugEnabled())
						    {
						        LOG.debug("XML to Backoffice generated.");
						    }
	
	    		   				LOG.info("TM Message "+ messageType + " Processed");
	    		   				
	    		   				if (StringUtils.isNotEmpty(intProcessingMessage)){
	    		   					LOG.info(intProcessingMessage);
	    		   				}
							}else{
								// No IO transaction is created here; the reason is only logged.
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
			// The original object is forwarded after processing whatever its type. This is not
			// reached when handle returns early or throws.
			fire(object);
			
		}
		catch (Exception e)
		{
			// Every exception is wrapped in an InterfaceException. Records already saved during
			// this call are not undone here.
			LOG.error("Error in TM2OAGenerator ",e);
			throw new InterfaceException(e);
		}
	}

	
	
}
