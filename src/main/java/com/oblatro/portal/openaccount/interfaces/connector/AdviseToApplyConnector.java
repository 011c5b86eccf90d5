/*
 * Turns an incoming sell order advice into a new transaction on the purchase order it descends
 * from. handle finds the master cross reference of the advice, reloads that master order and
 * builds a transaction on it. The new transaction's status and back-office comment depend on the
 * advice's status code, and its currency and amount come from the advice. The transaction is
 * linked back to the advice, saved under a shared placeholder user and then fired to downstream
 * consumers. init must run before handle, because it loads the configured codes and builds the
 * user that handle saves with.
 */
package com.oblatro.portal.openaccount.interfaces.connector;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.CrossReferenceTool;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Create Apply Order from the Reception of an Advice
 */
public class AdviseToApplyConnector extends AbstractObjectProducer implements ObjectConsumer {

	private static final Logger LOG =  LoggerFactory.getLogger (AdviseToApplyConnector.class);
	/**
	 * Static, so all instances share one user, set up by whichever instance last ran init.
	 */
	private static GTPUser fakeUser; //used to apply on company to save the registered file

	/**
	 * Property names that init looks up in the connector configuration.
	 */
	private final static String TNX_TYPE_CODE = "tnxtypecode";
	private final static String PROD_STAT_CODE = "prodstatcode";
	
	/**
	 * Read once in init; tnx_type_code goes on every built transaction and into the save call,
	 * prod_stat_code only when the advice status is not "01".
	 */
	private String tnx_type_code;
	private String prod_stat_code;
	
	public void handle(Object object) throws InterfaceException {
		if (object instanceof SellOrderFile) { 
			SellOrderFile adviceFile = (SellOrderFile)object; 
			
			try{			
				// Asks for the master ancestors of the advice with the arguments "02" and "PO";
				// only a result of exactly one reference goes further, so zero or several matches
				// leave the advice unprocessed and unlogged.
				List availableReferences = CrossReferenceTool.getMasterAncestorReference (adviceFile.getProduct_code().getValue(),
						adviceFile.getRef_id().getValue(), "02", "PO");
				
				
				if (availableReferences.size() == 1){
				
					MasterCrossReference reference = (MasterCrossReference) availableReferences.get(0);
				
					String applyRefId = reference.getRef_id().getValue();
				
					MasterPurchaseOrderFile masterApplyFile = new MasterPurchaseOrderFile();
					// The stored master order is loaded by reference first, and the new
					// transaction is then built around it.
					masterApplyFile.retrieveFileFromExisting(applyRefId);
					PurchaseOrderFile applyFile = new PurchaseOrderFile(masterApplyFile);
				
					applyFile.getTnx_type_code().setValue(this.tnx_type_code);
					// Any advice status other than "01" takes the configured status and the
					// resource keyed INTERFACE_SO_TO_PO_ACCEPT; exactly "01" takes status "77" and
					// the resource keyed INTERFACE_SO_TO_PO_REJECT.
					if (!"01".equals(adviceFile.getProd_stat_code().getValue())){
						applyFile.getProd_stat_code().setValue(this.prod_stat_code);
						 
							
						
						String comment = Localization.getString(DefaultResourceProvider.LANGUAGE,"INTERFACE_SO_TO_PO_ACCEPT");
						
						// The empty-string test runs first, and "".equals(null) is false, so a
						// null text passes it but then fails the null test; null and empty text
						// both leave the base comment alone, and any other text is appended after
						// the comment label.
						if (!"".equals(adviceFile.getFree_format_text().getText().getValue()) && (adviceFile.getFree_format_text().getText().getValue() != null)){
							comment += Localization.getString(DefaultResourceProvider.LANGUAGE,"INTERFACE_SO_TO_PO_COMMENT") +
								adviceFile.getFree_format_text().getText().getValue();
						}
						
						
						applyFile.getBo_comment().getText().setValue(comment);
						
						
						
						
								
					} else {
						
						applyFile.getProd_stat_code().setValue("77");
						
						String comment = Localization.getString(DefaultResourceProvider.LANGUAGE,"INTERFACE_SO_TO_PO_REJECT");
						
						if (!"".equals(adviceFile.getFree_format_text().getText().getValue()) && (adviceFile.getFree_format_text().getText().getValue() != null)){
							comment += Localization.getString(DefaultResourceProvider.LANGUAGE,"INTERFACE_SO_TO_PO_COMMENT") +
								adviceFile.getFree_format_text().getText().getValue();
						}
						
						applyFile.getBo_comment().getText().setValue(comment);
						
					}
					// Currency and amount are taken from the advice, not from the stored master
					// order.
					applyFile.setTnx_cur_code(adviceFile.getCur_code());
					applyFile.setTnx_amt(adviceFile.getTnx_amt());
					applyFile.linkTnxfile(adviceFile,"03");
				
					// Puts the default bank time zone on the shared user as a temporary attribute
					// just before that user is handed to saveFile.
					fakeUser.setTemp("user_bank_time_zone", DefaultResourceProvider.TIMEZONE);
					applyFile.saveFile(new GTPAuthorisation(true), "PO", "SUBMIT", "DRAFT", this.tnx_type_code, fakeUser);
				
					LOG.info( "AdviseToApplyConnector, create a reporting ("+ this.prod_stat_code +") for Order Apply, ref_id="+
						applyFile.getRef_id().getValue() + " from Advice Order ref_id=" + adviceFile.getRef_id().getValue());
					// Fired only after a successful save; any exception in the block, including
					// one from saveFile, is wrapped in InterfaceException and nothing is fired.
					fire(applyFile);
				}
				
			} catch (Exception e) {
				throw new InterfaceException("ApplyToAdviceConnector, exception", e);
			}
		}
		else {
			LOG.warn( "ApplyToAdviceConnector, File is not a PurchaseOrderFile, class" + object.getClass().getName());
		}
	}

	public void init() {
		
		this.tnx_type_code = getConfiguration().getProperty(TNX_TYPE_CODE);
		this.prod_stat_code = getConfiguration().getProperty(PROD_STAT_CODE);
		
		try {
			fakeUser = GTPSecurity.getUserInstance();
			fakeUser.setCompany_abbv_name("");
			fakeUser.setCompanyId(0);
			fakeUser.setCompanyType("01");
		} catch (Exception e) {
			LOG.error("ApplyToAdviceConnector, initalization error", e);
		}	
	}

}
