/*
 * Turns an incoming Import Open Account file event into one or more TSU message files and fires
 * each one to the registered consumers. handle copies the source file into a new TSUMessageFile,
 * looks up a reference id through the baseline's tid, then getTMStyleSheet picks the message type,
 * status and stylesheet from the transaction type, sub type and product status codes. process then
 * calls generateTM once, or once per payment term for message type 044. generateTM runs the XSLT
 * over the source XML, puts a built user into the environment and fires. The map dic carries
 * stylesheet parameters through all three steps, and the "mode" and "rundata" environment entries
 * are read along the way.
 */
package com.oblatro.portal.interfaces.components.tsu;

import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.tsu.common.TSUMessageFile;
import com.oblatro.portal.tsu.util.common.Tools;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * The IOAToTMGenerator class generates the different TM XMLs depending
 * upon the message type for XXLCIO messages(Import Open Account folder)
 * 
 * <p>
 * 
 */
public class IOAToTMGenerator extends AbstractObjectProducer 
implements ObjectConsumer {
	
	private static final Logger LOG = LoggerFactory.getLogger(IOAToTMGenerator.class);

	/**
	 * Transaction Id
	 */
	private static final String TID                 = "tid";
	
	/**
	 * My Date Format
	 */
	private static final String MY_DATE_FORMAT      = "dd/MM/yyyy";
	
	/**
	 * IOAToTMGenerator Error
	 */
	private static final String IOA_TO_TM_GENERATOR_ERROR = "IOAToTMGenerator, unable to generate TM file from Import open account";

	
	 /**
	  * Pattern for parsing payment term dates in process; hh is the 12-hour field, and only the
	  * day, month and year reach the output in MY_DATE_FORMAT.
	  */
	 private static final String DATETIME_FORMAT = "yyyy-MM-dd hh:mm:ss";
	/**
   	 * handle an incoming event as long as it is a  XXLCIO.
   	 * @param event  an event
   	 * @throws InterfaceException
   	 */
    public void handle(Object event) throws InterfaceException {
    	LOG.info("Inside handle method");
         // Read once per event and passed down; only the value "test_save" changes behaviour, in
         // generateTM.
         String mode =  (String) getEnvironment().getEntry("mode");

    	// Any other event type is ignored without logging or firing anything.
    	if (event instanceof ImportOpenAccountFile){
    		boolean isDebugEnabled = LOG.isDebugEnabled();
    		
    		// One message object per event; in the 044 loop the same instance is changed and fired
    		// again for each payment term.
    		TSUMessageFile tmaFile = new TSUMessageFile(); 	
    		try{
    			ImportOpenAccountFile ioaFile = (ImportOpenAccountFile) event;          

    			if(isDebugEnabled ) LOG.debug("copying ImportOpenAccountFile data to TSUMessageFile");
    			// The copy must come first, because the lines below overwrite some of the copied
    			// fields.
    			tmaFile.copyFromOpenAccountFile(ioaFile);

    			tmaFile.getTSUMessage().getBuyer_name().setValue(ioaFile.getImportOpenAccount().getBuyer_abbv_name().getValue());
    			tmaFile.getTSUMessage().getSeller_name().setValue(ioaFile.getImportOpenAccount().getSeller_abbv_name().getValue());
                // Both status codes are fixed for every generated message, whatever the source
                // codes were.
                tmaFile.getTSUMessage().getTnx_stat_code().setValue("03");
                tmaFile.getTSUMessage().getProd_stat_code().setValue("02");
                // Links the new message back to the source file's reference.
                tmaFile.getTSUMessage().getLink_ref_id().setValue(ioaFile.getImportOpenAccount().getRef_id().getValue());
                tmaFile.getTSUMessage().getEvent_in_progress_flag().setValue(null);
                tmaFile.getTSUMessage().getCreation_date().setValue(new Timestamp(System.currentTimeMillis()));

                //get the ref_id from BaseLine if tid is present
                String refId = null;
                // Looked up for every event, before the branch is known, but only the branches
                // other than 01 and 65 use it; those two generate a new reference instead.
                refId = Tools.getTSUMessageDetailsByTid(ioaFile.getBaseLine().getTid().getValue(),"ref_id");
                // Stylesheet parameters: getTMStyleSheet adds the tid, process adds paymentAmt and
                // paymentDueDt, and generateTM adds tnxId and serviceCode.
                Map<String,String> dic = new HashMap<String,String>();

                //get the xslt for the message type
                String styleSheetUrl = getTMStyleSheet(tmaFile, ioaFile, refId, dic, mode);

                //check if partial shipment should be generated.
                process(mode, isDebugEnabled, tmaFile, ioaFile,
						styleSheetUrl, dic);
			
			}catch (GTPException e) {
				// GTPException is caught before the general Exception; both paths wrap the cause
				// in an InterfaceException with the same message.
				LOG.error("GTP Exception occured while generating the TM from Import open account file " + e.getMessage());
				throw new InterfaceException(IOA_TO_TM_GENERATOR_ERROR,e);
			} catch (Exception e) {
				LOG.error("Exception occured while generating the TM from Import open account file "+ e.getMessage());
				throw new InterfaceException(IOA_TO_TM_GENERATOR_ERROR,e);
			} 

    	}
    }
	/**
	 * Checks if partial shipment is required, if yes, call separate methods.
	 * @param mode
	 * @param isDebugEnabled
	 * @param tmaFile
	 * @param ioaFile
	 * @param styleSheetUrl
	 * @param dic
	 * @throws ParseException
	 * @throws GTPException
	 */
	private void process(String mode, boolean isDebugEnabled,
			TSUMessageFile tmaFile, ImportOpenAccountFile ioaFile, String styleSheetUrl,
			Map<String, String> dic) throws ParseException, GTPException {
		
		// This condition follows the last branch of getTMStyleSheet: only a file that was given
		// message type 044 there loops per payment term.
		String tnxTypeCode = ioaFile.getTnx_type_code().getValue();

        //if partial shipment required
        if ("044".equals(tmaFile.getTSUMessage().getMessage_type().getValue())
				&& ("49".equals(tnxTypeCode)
				|| "AA".equals(ioaFile.getProd_stat_code().getValue())
				|| "D4".equals(ioaFile.getProd_stat_code().getValue()))) {
			// Parser for the source date text, paired with the formatter below that produces the
			// day/month/year value passed to the stylesheet.
			SimpleDateFormat dtFormat = new SimpleDateFormat(DATETIME_FORMAT);
			SimpleDateFormat myFormat = new SimpleDateFormat(
					MY_DATE_FORMAT);
			
			// Raw iterator; each element is cast to PaymentTerm, so a list holding other types
			// fails with a ClassCastException that generateTM does not catch.
			Iterator ite = ioaFile.getListOfPayments().iterator();
            //build BL xml for each payment terms
			while (ite.hasNext()) {
				PaymentTerm paymentTerm = (PaymentTerm) ite.next();
				// A term missing either its amount or its date produces no message; it is only
				// logged.
				if (paymentTerm.getItp_payment_amt().getValue() != null
						&& paymentTerm.getItp_payment_date().getValue() != null) {
					// These entries are overwritten on each pass, so each transform sees only the
					// current term's amount and due date.
					dic.put("paymentAmt", paymentTerm.getItp_payment_amt()
							.getStringValue());
					dic.put("paymentDueDt", myFormat
							.format(dtFormat.parse(paymentTerm
									.getItp_payment_date().getStringValue())));
					// The transaction amount is the term amount, while generateTM sets amt to the
					// whole file's amount.
					tmaFile.getTnx_amt().setValue(
							paymentTerm.getItp_payment_amt().getValue());
					// Each call assigns a fresh transaction id to the shared message object before
					// firing it.
					generateTM(isDebugEnabled, tmaFile, ioaFile, styleSheetUrl, dic,
							mode);
				} else {
					LOG.error("Intent to Pay Notification could not be generated since the intent to pay amount or the intent to pay date is null");
				}
			}
			// Counts every term in the list, including skipped ones: three terms with one missing
			// a date give a count of 3 but two fired messages.
			getEnvironment().setEntry("count", ioaFile.getListOfPayments().size());
		} else {//if partial shipment not required
			// Every non-044 message, or a 044 whose source codes fail the test above, is generated
			// exactly once.
			generateTM(isDebugEnabled, tmaFile, ioaFile, styleSheetUrl, dic, mode);
		}
	}
	
	/**
	 * Generate the TM object, put it in the environment and then fire.
	 * @param isDebugEnabled
	 * @param tmaFile
	 * @param ioaFile
	 * @param styleSheetUrl
	 * @param dic
	 * @param mode
	 * @throws GTPException
	 */
	private void generateTM(boolean isDebugEnabled, TSUMessageFile tmaFile,
			ImportOpenAccountFile ioaFile, String styleSheetUrl,
			Map<String, String> dic, String mode) throws GTPException {
		// A new id for each generated message, so the messages from one file in the 044 loop get
		// distinct ids.
		String tnxId = TransactionIdGenerator.generate();
		try {
			tmaFile.getTSUMessage().getTnx_id().setValue(tnxId);
			tmaFile.setMain_bank(ioaFile.getMain_bank());	
			tmaFile.getCur_code().setValue(ioaFile.getCur_code().getValue());
			tmaFile.getAmt().setValue(ioaFile.getAmt().getValue());
			dic.put("tnxId", tnxId);
			// Falls back to "LEVL2" when the resource has no value.
			dic.put("serviceCode", JetspeedResources.getString(DefaultResourceProvider.TSMT_SERVICE_CODE, "LEVL2"));
			//generate the xml
			if (org.apache.commons.lang.StringUtils.isNotEmpty(styleSheetUrl)) {
				// The source file is serialised as XML with "en" and transformed with dic
				// supplying the stylesheet parameters.
				String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(ioaFile.toXML("en"))), PortalResources.getResource(styleSheetUrl), dic);	
				tmaFile.getNarrative_xml().setText(new TextField(content));
				// Narrative type code is fixed at "16" for every generated message.
				tmaFile.getNarrative_xml().getType_code().setValue("16");
				
				// Test mode records the transaction id and the message object in the test results,
				// but firing below still happens.
				if("test_save".equals(mode)){
					InterfaceUtil.putInTestResults(getEnvironment(), "tnx_id", tnxId);
					getEnvironment().setEntry("tnx_id", tnxId);
					LOG.info("Calling IOAToTMGenerator in test mode. just put the object in the environment.");
					InterfaceUtil.putInTestResults(getEnvironment(), getClass().getSimpleName(),
							tmaFile);
				}
			}else{
				LOG.error("Could not generate the xml.");
			}
			
			if(isDebugEnabled ) LOG.debug("saving the TM file");
			LOG.info("TM message "+ tmaFile.getTSUMessage().getMessage_type().getValue()+" generated.");
			
			//generate the GTPUser to be used by the framework
			GTPCompany Company =  GTPSecurity.getCompany(tmaFile.getCompany_id().getValue().intValue());
			// Built from the message's company data and stored as "user" before fire, so consumers
			// of the fired message can read it from the environment.
			GTPUser fakeUser = GTPSecurity.getUserInstance();  
			fakeUser.setName("default");
			fakeUser.setCompany_abbv_name(tmaFile.getCompany_name().getValue());
			fakeUser.setCompanyId(tmaFile.getCompany_id().getValue());
			fakeUser.setLanguage(Company.getLanguage());
			fakeUser.setCur_code(Company.getBase_cur_code());
			fakeUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
			fakeUser.setCompanyType("03");
			getEnvironment().setEntry("user", fakeUser);
			
			//In case of partial shipment, there can be different TM for each payment terms 
			fire(tmaFile);
		} catch (Exception ex) {
			// Every failure here, including one from fire, becomes a GTPException, which handle in
			// turn wraps in an InterfaceException.
			LOG.error("Exception while trying to generate the TM message",ex);
			throw new GTPException(ex);
		}
	}
	
	/**
	 * Get the stylesheet url based on the specific ioa message and some extra information if required
	 * @param tmaFile
	 * @param ioaFile
	 * @param refId
	 * @param dic
	 * @param mode
	 * @return
	 * @throws GTPException
	 */
	private String getTMStyleSheet(TSUMessageFile tmaFile, ImportOpenAccountFile ioaFile, 
			String refId, Map<String, String> dic, String mode) throws GTPException{
		// Returned as is when no branch matches.
		String styleSheetUrl = "";
		String subtnxTypeCode = ioaFile.getSub_tnx_type_code().getValue();
    	String prodStatCode = ioaFile.getProd_stat_code().getValue();
    	String tnxTypeCode = ioaFile.getTnx_type_code().getValue();
		// Branch order matters for type 03: sub type 83 with status A8 gives 005, sub type 83 with
		// status 32 gives 007, and any other 03 falls through to 009.
		if("01".equals(tnxTypeCode)){
			// Types 01 and 65 get a newly generated reference, since no prior message exists to
			// reuse.
			tmaFile.getTSUMessage().getRef_id().setValue(ReferenceIdGenerator.generate("TM"));
			tmaFile.getTSUMessage().getMessage_type().setValue("019");
			tmaFile.getTSUMessage().getBaseline_stat_code().setValue("PNDG");
			tmaFile.getTSUMessage().getPo_ref_id().setValue(ioaFile.getImportOpenAccount().getPo_ref_id().getValue());
			styleSheetUrl = URLAliasesResourceProvider.STYLESHEET_IO_TO_TSU_V2_TSMT_019_URL;
			((RunData) getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg","New TM Generated");
		}else if ("31".equals(tnxTypeCode)){
		    // Reuses the reference found through the baseline tid in handle.
		    tmaFile.getTSUMessage().getRef_id().setValue(refId);
		   	tmaFile.getTSUMessage().getMessage_type().setValue("012");
		   	tmaFile.getTSUMessage().getBaseline_stat_code().setValue("PNDG");
		   	// The message tid comes from the product, while the tid passed to the stylesheet comes
		   	// from the baseline.
		   	tmaFile.getTSUMessage().getTid().setValue(((ImportOpenAccount)ioaFile.getProduct()).getTid().getValue());
		    styleSheetUrl = URLAliasesResourceProvider.STYLESHEET_IO_TO_TSU_V2_TSMT_012_URL;
		    dic.put(TID, ioaFile.getBaseLine().getTid().getValue());
		    ((RunData) getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg","TM Baseline Resubmission");
		}else if ("38".equals(tnxTypeCode)){
			tmaFile.getTSUMessage().getRef_id().setValue(refId);
		   	tmaFile.getTSUMessage().getMessage_type().setValue("026");
		   	tmaFile.getTSUMessage().getTid().setValue(((ImportOpenAccount)ioaFile.getProduct()).getTid().getValue());
		   	// Only this branch and the 044 branch set the baseline status to CLSD.
		   	tmaFile.getTSUMessage().getBaseline_stat_code().setValue("CLSD");
		    styleSheetUrl = URLAliasesResourceProvider.STYLESHEET_IO_TO_TSU_V2_TSMT_026_URL;
		    dic.put(TID, ioaFile.getBaseLine().getTid().getValue());
		    ((RunData) getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg","TM Status Change Request");
		}else if("03".equals(tnxTypeCode) && 
				"83".equals(subtnxTypeCode) && "A8".equals(prodStatCode)){
			// This branch and the 007 and 009 branches leave the baseline status code as it was
			// after the copy.
			tmaFile.getTSUMessage().getRef_id().setValue(refId);
		   	tmaFile.getTSUMessage().getMessage_type().setValue("005");
		   	tmaFile.getTSUMessage().getTid().setValue(((ImportOpenAccount)ioaFile.getProduct()).getTid().getValue());
		    styleSheetUrl = URLAliasesResourceProvider.STYLESHEET_IO_TO_TSU_V2_TSMT_005_URL;
		    dic.put(TID, ioaFile.getBaseLine().getTid().getValue());
		    ((RunData) getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg","Seller Initiated Amendment Request Accepted");
		}else if("03".equals(tnxTypeCode) && 
				"83".equals(subtnxTypeCode) && "32".equals(prodStatCode)){
			tmaFile.getTSUMessage().getRef_id().setValue(refId);
		   	tmaFile.getTSUMessage().getMessage_type().setValue("007");
		   	tmaFile.getTSUMessage().getTid().setValue(((ImportOpenAccount)ioaFile.getProduct()).getTid().getValue());
		    styleSheetUrl = URLAliasesResourceProvider.STYLESHEET_IO_TO_TSU_V2_TSMT_007_URL;
		    dic.put(TID, ioaFile.getBaseLine().getTid().getValue());
		    ((RunData) getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg","Seller Initiated  Amendment Request Rejected");
		}else if("03".equals(tnxTypeCode)){
    		tmaFile.getTSUMessage().getRef_id().setValue(refId);
		   	tmaFile.getTSUMessage().getMessage_type().setValue("009");
		   	tmaFile.getTSUMessage().getTid().setValue(((ImportOpenAccount)ioaFile.getProduct()).getTid().getValue());
		    styleSheetUrl = URLAliasesResourceProvider.STYLESHEET_IO_TO_TSU_V2_TSMT_009_URL;
		    dic.put(TID, ioaFile.getBaseLine().getTid().getValue());
		    ((RunData) getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg","TM Baseline Amendment Request");
    	}else if ("65".equals(tnxTypeCode)){
    		// Same message type, status and new reference as type 01, but this branch uses the 012
    		// stylesheet and passes the tid.
    		tmaFile.getTSUMessage().getRef_id().setValue(ReferenceIdGenerator.generate("TM"));
		   	tmaFile.getTSUMessage().getMessage_type().setValue("019");
		   	tmaFile.getTSUMessage().getBaseline_stat_code().setValue("PNDG");
		   	tmaFile.getTSUMessage().getPo_ref_id().setValue(ioaFile.getImportOpenAccount().getPo_ref_id().getValue());
		    styleSheetUrl = URLAliasesResourceProvider.STYLESHEET_IO_TO_TSU_V2_TSMT_012_URL;
		    dic.put(TID, ioaFile.getBaseLine().getTid().getValue());
		    ((RunData) getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg","Baseline Re-submission");
    	} else if (("55".equals(ioaFile.getTnx_type_code().getValue())) && "D1".equals(ioaFile.getProd_stat_code().getValue())) {
			// Type 55 is split by product status: D1 gives 020 and D2 gives 022.
			LOG.info("Generating TMA Message for Payment Mismatch-Accept (020)");
			tmaFile.getTSUMessage().getRef_id().setValue(refId);
			tmaFile.getTSUMessage().getMessage_type().setValue("020");
			tmaFile.getTSUMessage().getBaseline_stat_code().setValue("PNDG");
			tmaFile.getTSUMessage().getPo_ref_id().setValue(ioaFile.getImportOpenAccount().getPo_ref_id().getValue());
			styleSheetUrl = URLAliasesResourceProvider.STYLESHEET_IO_TO_TSU_V2_TSMT_020_URL;
			dic.put(TID, ioaFile.getBaseLine().getTid().getValue());
			((RunData) getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg", "Payment Mismatch Accept");
    	} else if (("55".equals(ioaFile.getTnx_type_code().getValue())) && "D2".equals(ioaFile.getProd_stat_code().getValue())) {
			LOG.info("Generating TMA Message for Payment Mismatch-Reject (022)");
			tmaFile.getTSUMessage().getRef_id().setValue(refId);
			tmaFile.getTSUMessage().getMessage_type().setValue("022");
			tmaFile.getTSUMessage().getBaseline_stat_code().setValue("PNDG");
			tmaFile.getTSUMessage().getPo_ref_id().setValue(ioaFile.getImportOpenAccount().getPo_ref_id().getValue());
			styleSheetUrl = URLAliasesResourceProvider.STYLESHEET_IO_TO_TSU_V2_TSMT_022_URL;
			dic.put(TID, ioaFile.getBaseLine().getTid().getValue());
			((RunData) getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg", "Payment Mismatch Reject");
    	} else if (("49".equals(ioaFile.getTnx_type_code().getValue())) ||
				("AA".equals(ioaFile.getProd_stat_code().getValue())) ||
				("D4".equals(ioaFile.getProd_stat_code().getValue()))) {
	        // Reached only when no earlier branch matched: a type 01 file with status AA gets 019
	        // above, so process will not loop its payment terms. A type 55 file with a status
	        // other than D1, D2, AA or D4 matches nothing and gets an empty URL.
	        tmaFile.getTSUMessage().getRef_id().setValue(refId);
			tmaFile.getTSUMessage().getMessage_type().setValue("044");
	        tmaFile.getTSUMessage().getTid().setValue(((ImportOpenAccount)ioaFile.getProduct()).getTid().getValue());
	        tmaFile.getTSUMessage().getBaseline_stat_code().setValue("CLSD");
	        styleSheetUrl = URLAliasesResourceProvider.STYLESHEET_IO_TO_TSU_V2_TSMT_044_URL;
	        dic.put(TID, ioaFile.getBaseLine().getTid().getValue());
	        ((RunData) getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg","TM Intent To Pay Notification");
	    }
		
		// Besides the returned URL, the caller relies on the message type set here, because
		// process checks it for 044.
		return styleSheetUrl;
	}

}
