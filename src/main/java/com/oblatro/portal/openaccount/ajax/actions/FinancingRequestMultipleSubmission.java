/*
 * Submits financing requests for a batch of invoices named in the request's list_keys parameter
 * and returns an HTML fragment that reports the outcome. For each reference, the stored master
 * file is loaded. Only masters whose eligibility flag is "E" are marked for financing, turned into
 * a new transaction file, checked against the product context, signed and saved. Every other
 * master is listed as not eligible. Saved transactions are split into submitted and unauthorised
 * lists by the signing result, and audit state is opened with "Y", marked "E" on any exception,
 * and saved in a finally block.
 */
package com.oblatro.portal.openaccount.ajax.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.Invoice;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinancingRequestMultipleSubmission extends AjaxAction {
	
	private static final Logger LOG = LoggerFactory.getLogger(FinancingRequestMultipleSubmission.class);
	
	
		/**
		 * Logs every request parameter at debug level, then stores the rendered fragment from
		 * submitMultipleIN as the ajax response string.
		 */
		public void doPerform(RunData rundata) throws Exception {
			
			if(LOG.isDebugEnabled()) {
				LOG.debug(rundata.getParameters().toString());
			}
			rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", submitMultipleIN(rundata).toString());
		}

		/**
		 * Any exception ends the whole loop, and the caller then receives only the GTPException
		 * rendering instead of the partial result lists.
		 */
		private ElementContainer submitMultipleIN(RunData data) { 
			
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();
			String mode = data.getParameters().getString("mode");
			 
			ElementContainer container = new ElementContainer();
			try {
				Audit.audit(data, "Y");
				
				// Collects every transaction saved in this call, for the template to read once the
				// loop is done.
				final List earlyPaymentRequestFiles = new ArrayList();
				// Only column 0 of each list_keys row is read, as the reference id of a master
				// file.
				URLListKeys references = new URLListKeys(data.getParameters().getString("list_keys"));
				UL poLines = new UL();
				UL poLinesNotEligible = new UL();
				UL poLinesUnsigned = new UL();
				
			for(int i = 0; i < references.size(); i++) {
				String refId = references.get(i,0);
				// A new master object is created for each reference and filled from the stored
				// record with that id.
				final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile)  ProductFactory.newMasterProductFile("IN");
				masterBaseLineFile.retrieveFileFromExisting(refId);
				// Only the exact value "E" takes this branch, and a null flag value goes to the
				// not-eligible list.
				if("E".equals(masterBaseLineFile.getEligibility_flag().getValue())
				){
									
								
					// The financing_request field, status and finance flag are set on the master
					// before the transaction file is derived from it.
					StringField flag = new StringField();
					flag.setName("financing_request");
					flag.setValue("Y");
					flag.setTransactionOnly(false);
					masterBaseLineFile.getProduct().getObjectData().addField("financing_request", flag);

					masterBaseLineFile.getProduct().getProd_stat_code().setValue("54");
					masterBaseLineFile.getFinanceReqFlag().setValue("Y");
					
				
					final BaseLineFile eventFile = (BaseLineFile) ProductFactory.newTransactionProductFile(masterBaseLineFile);
					eventFile.getProd_stat_code().setValue("54");
					eventFile.getSub_tnx_type_code().setValue("78");
					eventFile.getTnx_type_code().setValue("13");
					eventFile.getTnx_stat_code().setValue("04");
					
					final Invoice invoice = (Invoice)eventFile.getProduct();
					// The transaction amount and currency come from the invoice's total net amount
					// and its currency code.
					eventFile.setTnx_amt(invoice.getTotal_net_amt());
					eventFile.setTnx_cur_code(invoice.getTotal_net_cur_code());
					// The newly generated transaction id is copied onto the main bank record, so
					// both carry the same id.
					eventFile.setNewTnxId();
					eventFile.getMain_bank().getTnx_id().setValue(eventFile.getTnx_id().getValue());
					// Programme "02" looks up the buyer counterparty and reads conditions_02, and
					// "03" looks up the seller and reads conditions_03. A missing field gives an
					// empty string, and any other programme leaves conditions null.
					String program = eventFile.getFscm_programme_code().getValue();
					StaticBeneficiary staticBeneficiary = null;
					String conditions = null;
					if("02".equals(program)){
						staticBeneficiary = Utils.getCounterParty(data, ((BaseLine)eventFile.getProduct()).getBuyer_abbv_name().getStringValue() ,"IN");
						conditions = staticBeneficiary.getObjectData().getField("conditions_02") !=null ? staticBeneficiary.getObjectData().getField("conditions_02").getStringValue() : "";
					}
					else if("03".equals(program)){
						staticBeneficiary = Utils.getCounterParty(data, ((BaseLine)eventFile.getProduct()).getSeller_abbv_name().getStringValue() ,"IN");
						conditions = staticBeneficiary.getObjectData().getField("conditions_03") !=null ? staticBeneficiary.getObjectData().getField("conditions_03").getStringValue() : "";
					}
					eventFile.getProduct().getObjectData().addField("conditions", new StringField(conditions));
					
					// The check runs before anything is saved for this reference. On failure it
					// audits "C" and throws, so the catch below returns the error rendering.
					if(!GTPSecurityCheck.checkProductContext(eventFile, data)) {                
						Audit.audit(data, "C");
						throw new GTPSecurityException("Action not authorized");
					}					
					masterBaseLineFile.save();
					
					
					// The transaction is saved as SUBMIT whatever the signing result, and the
					// result only decides which list its ref id is shown in.
					final GTPAuthorisation authorised = eventFile.signProductFile(data, mode, "13");			
					eventFile.saveFile(authorised, "IN", "SUBMIT", mode, "13", user);
					
					earlyPaymentRequestFiles.add(eventFile);
					Audit.updateContext(data, eventFile, "Y");
					
					if (!authorised.isAuthorised()) {
						poLinesUnsigned.addElement(new LI().addElement(eventFile.getRef_id().getValue()));
					}
					else {
						poLines.addElement(new LI().addElement(eventFile.getRef_id().getValue()));
					}
				}
				else {
					poLinesNotEligible.addElement(new LI().addElement(masterBaseLineFile.getRef_id().getValue()));
				}
			}
			// No arguments are supplied, so each localized message is formatted with nothing
			// substituted.
			Object[] args = {};
			// Each heading and its list appear only when that list is non-empty, in the order
			// submitted, not eligible, unauthorised. An empty list_keys value gives an empty
			// container.
			if(!poLines.isEmpty()) {
				container.addElement(new P().addElement(new B().addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.SubmitMultipleINFinancingRequest"), args))));
				container.addElement(poLines);
			}
			if(!poLinesNotEligible.isEmpty()) {
				container.addElement(new P().addElement(new B().addElement(MessageFormat.format(Localization.getGTPString(language, "message.ko.SubmitMultipleINFinancingRequest"), args))));
				container.addElement(poLinesNotEligible);
			}
			if(!poLinesUnsigned.isEmpty()) {
				container.addElement(new P().addElement(new B().addElement(MessageFormat.format(Localization.getGTPString(language, "message.unauthorized.SubmitMultipleINFinancingRequest"), args))));
				container.addElement(poLinesUnsigned);
			}
		
			// Set only when every reference was processed without an exception.
			data.getTemplateInfo().setTemp("__interface_data_source", earlyPaymentRequestFiles);  
			
		}
		catch (Exception exception) {
			Audit.audit(data, "E");
			// The error rendering is returned, but the finally block still saves the audit
			// context.
			return new GTPException(exception).toECS(language, "");
	    } finally {
	        Audit.saveContext(data);
	        }
		return container;
	    }
}
