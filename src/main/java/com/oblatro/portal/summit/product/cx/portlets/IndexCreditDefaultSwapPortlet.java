/*
 * Builds and processes the screens for index credit default swap transactions, tagged with the
 * product code "CX". The open and initiate actions each build an IndexCreditDefaultSwapFile in one
 * of four ways: from scratch, from a stored template, from a stored transaction, or from a trade
 * fetched through SummitService3. Each then adds presentation fields, fills a dictionary through
 * getStaticData and renders the file with ProductTool.parseToECS, using a stylesheet picked from
 * the transaction type. The save, submit and validate actions rebuild the file from the posted
 * "transactiondata" XML and stamp it with the user's company. Save and submit then run the
 * security checks before saving, signing or sending to Summit, while validate runs its
 * product-context check before asking Summit to validate the trade. Failures come back as a
 * localized error container or as a GTPMessage with status "E".
 */
package com.oblatro.portal.summit.product.cx.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.summit.common.connector.SummitException;
import com.oblatro.portal.summit.portlets.SummitActionPortlet;
import com.oblatro.portal.summit.product.cx.common.IndexCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cx.common.TemplateIndexCreditDefaultSwapFile;
import com.oblatro.portal.summit.services.SummitService3;
import com.oblatro.portal.summit.services.SummitStaticDataService;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Declares no fields, so each action works only on the RunData it is given and keeps nothing
 * between requests.
 */
public class IndexCreditDefaultSwapPortlet extends SummitActionPortlet {
	
	/**
	 * Starts a blank CX file: defaults are applied first, then the main-bank list, then the entity
	 * count. The file is rendered with the create stylesheet. Any GTPException becomes an error
	 * element under ERROR_MSG_PRODUCTFILE_RETRIEVE, in the user's language.
	 */
	public ElementContainer initiateCXFromScratch(RunData runData) {
		final GTPUser user = (GTPUser) runData.getUser();
		user.getCompany();
		user.getLanguage();
		runData.getParameters().getString("option");
		final IndexCreditDefaultSwapFile scratchFile = new IndexCreditDefaultSwapFile();
		try {
			scratchFile.defaultValues(runData, "CX");
			scratchFile.initializeListOfMainBanks(runData);
			// Records how many CX entities the user holds (for example 3) as the presentation
			// field "entities", so the rendered screen receives that count with the file.
			IntegerField field1 = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser)runData.getUser()).getEntities("CX").size()));
			field1.setName("entities");
			scratchFile.getPresentationFields().addField("entities", field1);
			
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_CREATE_URL;
			Hashtable dic = new Hashtable();
			// Hashtable rejects null values, so a null string from any of the static-data lookups
			// makes the put inside getStaticData throw NullPointerException here; the HashMap used
			// by other actions accepts null.
			getStaticData(dic, runData);
			return ProductTool.parseToECS(scratchFile, runData, stylesheet, dic);
		}
		catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * Loads the template identified by templateid for the user's company and the given product and
	 * sub-product codes, then copies it into a fresh transaction file. The bank list is
	 * initialized before the template's main bank is set, and defaults are applied after both. The
	 * "entities" field and the create stylesheet match initiateCXFromScratch.
	 */
	public ElementContainer initiateCXFromTemplate(RunData runData) {
        final String lang = ((GTPUser) runData.getUser()).getLanguage();
        final String templateId = runData.getParameters().getString("templateid");
        final String productCode = runData.getParameters().getString("productcode");
        final String subProductCode = runData.getParameters().getString("subproductcode");
        final TemplateIndexCreditDefaultSwapFile templateFile = new TemplateIndexCreditDefaultSwapFile();
        try {
            templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) runData.getUser()).getCompanyId(), productCode, subProductCode);
            final IndexCreditDefaultSwapFile newFile = new IndexCreditDefaultSwapFile(templateFile);
            newFile.initializeListOfMainBanks(runData);
            newFile.setMain_bank(new Bank(templateFile.getMain_bank()));
            newFile.defaultValues(runData, "CX");
			IntegerField field1 = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser)runData.getUser()).getEntities("CX").size()));
			field1.setName("entities");
			newFile.getPresentationFields().addField("entities", field1);
			
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_CREATE_URL;
            Map dic = new HashMap();
            getStaticData(dic, runData);
            return ProductTool.parseToECS(newFile, runData, stylesheet, dic);
        }
        catch (GTPException gtpException) {
            return gtpException.toECS(lang, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }
	
	/**
	 * Opens a trade already booked in Summit: it fetches the trade by tradeid, loads it into a
	 * defaulted file, fills in the bank details and fixes the reference id and sender before
	 * rendering. Any exception, whether SummitException, GTPException or another, is wrapped with
	 * the context "Open Existing CDX List" and shown under ERROR_MSG_GLOGAL_LIST.
	 */
	public ElementContainer openExistingCX(RunData runData) {
		final GTPUser user = (GTPUser)runData.getUser();
		final String lang = user.getLanguage();
		try {
			final String tradeId = runData.getParameters().getString("tradeid");
			final String tnxType = runData.getParameters().getString("tnxtype");
			runData.getParameters().getString("tnxtype");
			
			final IndexCreditDefaultSwapFile swapFile = new IndexCreditDefaultSwapFile();
			swapFile.defaultValues(runData, "CX");
			final Vector errList = new Vector();
			// getTrade reports problems by adding them to errList rather than by throwing, so the
			// list is checked before the document is used.
			final Document doc = SummitService3.getTrade(swapFile, tradeId, errList, runData);
			
			if (!errList.isEmpty()) {
				final ElementContainer root = new ElementContainer();
				root.addElement(Localization.getGTPString(lang, "COULD_NOT_RETRIEVE_SWAP_TRADE_MESSAGE") + ":"+ errList.toString());
				return root;
			}
			// Selects every child element of AvailableActions. No match, including a response with
			// no AvailableActions element, gives an empty list, and the trade is then shown only
			// as canceled.
			final NodeList actions = XPathAPI.selectNodeList(doc, "/Response/AvailableActions/*");
			if (actions.getLength() == 0) {
				final ElementContainer root = new ElementContainer();
				root.addElement(Localization.getGTPString(lang, "CANCELED_SWAP_TRADE_MESSAGE"));
				return root;
			}
			swapFile.fromSummitXML(doc);

			// If retrieving the bank details throws GTPException, the error is swallowed and only
			// the main-bank list is initialized, so the screen still opens.
			try {
			    SummitUtils.retrieveBankDetails(swapFile, new IndexCreditDefaultSwapFile(), runData);
			}
			catch (final GTPException e) {
			    swapFile.initializeListOfMainBanks(runData);
			}

			// The reference id is replaced when it is missing, has no value or does not start with
			// "CX". For example, a value "XY42" is rebuilt from the back-office id through
			// getRefIdFromSummitId("CX", ...); a value "CX0001" is kept.
			if (swapFile.getRef_id() == null || swapFile.getRef_id().getValue() == null
	                || !swapFile.getRef_id().getValue().startsWith("CX")) {
	            if (swapFile.getRef_id() == null) {
	                swapFile.setRef_id(new ReferenceIdField());
	            }
	            swapFile.getRef_id().setValue(
	                    SummitUtils.getRefIdFromSummitId("CX", swapFile.getBo_ref_id().getValue()));
	        }
			final XMLTextField xmlField = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			// Stores the raw AvailableActions content taken from the serialized response as the
			// field "actions", flagged transaction-only.
			xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(doc), "AvailableActions"));
			xmlField.setName("actions");
			xmlField.setTransactionOnly(true);
			swapFile.getPresentationFields().addField("actions", xmlField);
			final GTPCompany gtpCompany = Utils.retrieveCompanyData(user.getCompanyId());
            
            final Correspondent correspondent;
            // A user with zero or several CX entities gets a company-level correspondent, which
            // keeps the file's existing sender reference when there is one. A user with exactly
            // one entity has that entity's abbreviated name written into the file and gets a
            // correspondent built from both the company and the entity.
            if(user.getEntities("CX").size() != 1) {
            	correspondent = new Correspondent(gtpCompany);
                if(swapFile.getSender().getReference() != null) {
                	correspondent.setReference(swapFile.getSender().getReference());
                }
            }
            else {
            	final Entity entity = (Entity) user.getEntities("CX").get(0);
                swapFile.getEntity().setValue(entity.getAbbv_name().getValue());
                correspondent = new Correspondent(gtpCompany, entity);
            }
            swapFile.setSender(correspondent);
            
            // tnxType "01" selects the create stylesheet and "13" the message stylesheet; any
            // other value leaves stylesheet null when it is passed to parseToECS.
            String stylesheet = null;
			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_CREATE_URL;
			}
			else if ("13".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_MESSAGE_URL;
			}
			Hashtable dic = new Hashtable();
			getStaticData(dic, runData);
			return ProductTool.parseToECS(swapFile, runData, stylesheet, dic);
		}
		catch (SummitException se) {
			final GTPException gtpException = new GTPException(runData, "Open Existing CDX List", se);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_LIST");
		}
		catch (GTPException gtpe) {
			final GTPException gtpException = new GTPException(runData, "Open Existing CDX List", gtpe);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_LIST");
		}
		catch (Exception exception) {
			final GTPException gtpException = new GTPException(runData, "Open Existing CDX List", exception);
			return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_LIST");
		}
	}
	
	/**
	 * Reopens a stored, not yet completed transaction by reference id and transaction id. The
	 * request's referenceid is used, or tradeid when referenceid is absent. The bank list and
	 * "entities" field are added only for a new ("01") transaction in DRAFT mode.
	 */
	public ElementContainer openPendingCX(RunData runData) {
		String mode = runData.getParameters().getString("mode");
		final String tnxId = runData.getParameters().getString("tnxid");
		final String tnxType = runData.getParameters().getString("tnxtype");
		String referenceId = runData.getParameters().getString("referenceid");
		if (referenceId == null) {
			referenceId = runData.getParameters().getString("tradeid");
		}
		final IndexCreditDefaultSwapFile pendingFile = new IndexCreditDefaultSwapFile();
        Hashtable dic = new Hashtable();
        try {
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);
			if ("01".equals(tnxType) && "DRAFT".equals(mode)) {
				pendingFile.initializeListOfMainBanks(runData);
				IntegerField field1 = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
				field1.setValue(new Integer(((GTPUser)runData.getUser()).getEntities("CX").size()));
				field1.setName("entities");
				pendingFile.getPresentationFields().addField("entities", field1);
			}
			String stylesheet = null;
			// DRAFT renders for editing with no collaboration, and UNSIGNED renders read-only in
			// counterparty collaboration. In both modes "01" uses the create stylesheet, while
			// "03" and "13" use the message stylesheet. Any other mode or type leaves dic without
			// these keys and stylesheet null.
			if ("DRAFT".equals(mode)) {
			    dic.put("displaymode", "edit");
			    dic.put("collaborationmode", "none");
			    dic.put("mode", "DRAFT");
				if ("01".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_CREATE_URL;
				}
				else if ("03".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_MESSAGE_URL;
				}
				else if ("13".equals(tnxType)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_MESSAGE_URL;
				}
			}
			else if ("UNSIGNED".equals(mode)) {
			    dic.put("displaymode", "view");
			    dic.put("collaborationmode", "counterparty");
                dic.put("mode", "UNSIGNED");
                if ("01".equals(tnxType)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_CREATE_URL;
                }
                else if ("03".equals(tnxType)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_MESSAGE_URL;
                }
                else if ("13".equals(tnxType)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_MESSAGE_URL;
                }
            }
			// The static data goes into the same map after the mode keys; its four keys differ
			// from them, so nothing put above is overwritten.
			getStaticData(dic, runData);
			return ProductTool.parseToECS(pendingFile, runData, stylesheet, dic);
		}
		catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * Reopens a rejected transaction as a fresh entry: the stored file is loaded and given its
	 * bank list, then copied into a new file through completeWith. The copy gets defaults, its own
	 * bank list and the "entities" field, and is always rendered with the create stylesheet.
	 */
	public ElementContainer openRejectedCX(RunData runData) {
		final String referenceId = runData.getParameters().getString("referenceid");
		final String tnxId = runData.getParameters().getString("tnxid");
		try {
			final IndexCreditDefaultSwapFile rejectedFile = new IndexCreditDefaultSwapFile();
			rejectedFile.retrieveFileFromTnx(referenceId, tnxId);
			rejectedFile.initializeListOfMainBanks(runData);
			final IndexCreditDefaultSwapFile newFile = new IndexCreditDefaultSwapFile();
			newFile.completeWith(rejectedFile);
			newFile.defaultValues(runData, "CX");
			newFile.initializeListOfMainBanks(runData);
			IntegerField field2 = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			field2.setValue(new Integer(((GTPUser)runData.getUser()).getEntities("CX").size()));
			field2.setName("entities");
			newFile.getPresentationFields().addField("entities", field2);
			
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_CREATE_URL;
			final Map dic = new HashMap();
			getStaticData(dic, runData);
			return ProductTool.parseToECS(newFile, runData, stylesheet, dic);
		}
		catch (GTPException gtpException) {
			return gtpException.toECS(((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * Saves the posted CX XML without signing: the file is stamped with the user's company id,
	 * abbreviated name and branch code "00001", then must pass the product-context check. If the
	 * file carries old_ctl_dttm and the transaction check against it fails, a synchronisation
	 * error is returned and nothing is saved. A failed product check throws into the catch and
	 * yields a GTPMessage with status "E"; theFile is still null there if parsing the XML failed.
	 */
	public ConcreteElement saveCX(RunData runData) {
	    final String xmlString = runData.getParameters().getString("transactiondata");
	    
	    final String mode = runData.getParameters().getString("mode");
	    final String tnxTypeCode = runData.getParameters().getString("tnxtype");

        IndexCreditDefaultSwapFile theFile=null;
        try {
            final GTPUser user = (GTPUser) runData.getUser();
            theFile = new IndexCreditDefaultSwapFile(xmlString, user.getLanguage());
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            theFile.getBrch_code().setValue("00001");
            
            if(!GTPSecurityCheck.checkProductContext(theFile, runData))
            {
                throw new GTPException(runData, "Security Exception, Save CX, ref_id=" + theFile.getRef_id());
            }
            
            final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
            if(null != oldCtlDate && !GTPSecurityCheck.checkTransactionContext(runData, theFile, oldCtlDate.getValue())) {
                final GTPException gtpException = new GTPException(runData, "The file status has changed, you should refresh your transaction details.");
                return gtpException.toECS(((GTPUser) runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }
            
            theFile.saveFile(new GTPAuthorisation(true), "CX", "SAVE", mode, tnxTypeCode, user);
                    
            // The saved file is placed in the template's temporary data under
            // "__interface_data_source" before the confirmation is built.
            runData.getTemplateInfo().setTemp("__interface_data_source", theFile);
            return getSubmitMessage(theFile, runData, "Y", "message.ok.SaveCXInitiation");
        }
        catch (GTPException e) {
            return new GTPMessage(runData, theFile, "E");
        }
    }
	
	/**
	 * Saves the posted XML as a CX template for the user's company type and company id, with
	 * sub-product code "*". It returns a GTPMessage with status "Y" on success and "E" on any
	 * GTPException.
	 */
	public ConcreteElement saveTemplateCX(RunData runData) {
        final String xmlString = runData.getParameters().getString("transactiondata");
        TemplateIndexCreditDefaultSwapFile theFile=null;
        try {
            final GTPUser user = (GTPUser) runData.getUser();
            theFile = new TemplateIndexCreditDefaultSwapFile(xmlString, user.getCompanyType(), user.getLanguage());
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            theFile.getSub_product_code().setValue("*");
            theFile.saveFile("CX", ((GTPUser) runData.getUser()).getCompanyType(), ((GTPUser) runData.getUser()).getCompanyId());
        }
        catch (GTPException e) {
            return new GTPMessage(runData, theFile, "E");
        }
        return new GTPMessage(runData, theFile, "Y");
    }

	
	/**
	 * Submits a CX transaction in order: build the file and attach the files listed in "attids",
	 * stamp the company, then run the product and control-date checks. Next it signs the file,
	 * sends it to Summit when authorised, audits, saves with action "SUBMIT" and returns a result
	 * message. Unlike saveCX, no branch code is set. The outer catch takes any Exception and
	 * returns status "E".
	 */
	public ConcreteElement submitCX(RunData runData) {
	    final String xmlString = runData.getParameters().getString("transactiondata");
	    
	    final String mode = runData.getParameters().getString("mode");
        final String tnxTypeCode = runData.getParameters().getString("tnxtype");
	    
	    IndexCreditDefaultSwapFile theFile=null;
        try {
            final GTPUser user = (GTPUser) runData.getUser();
            theFile = (IndexCreditDefaultSwapFile)ProductFactory.newTransactionProductFile("CX", xmlString, user.getLanguage(), mode);

            theFile.populateAttachments(runData.getParameters().get("attids"));
            
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            
            if(!GTPSecurityCheck.checkProductContext(theFile, runData))
            {
                throw new GTPException(runData, "Security Exception, Submit CX, ref_id=" + theFile.getRef_id());
            }
            
            final TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField("old_ctl_dttm");
            if(null != oldCtlDate && !GTPSecurityCheck.checkTransactionContext(runData, theFile, oldCtlDate.getValue())) {
                final GTPException gtpException = new GTPException(runData, "The file status has changed, you should refresh your transaction details.");
                return gtpException.toECS(((GTPUser)runData.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }
            
            // Only "13" switches to the message stylesheet; "03" is also amended below but still
            // uses the create stylesheet for error screens.
            String stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_CREATE_URL;
            if("13".equals(tnxTypeCode)) {
            	stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_MESSAGE_URL;
            }
            
            final Vector errors = new Vector();
            Map dic = new HashMap();
            getStaticData(dic, runData);
            
            GTPAuthorisation authorised;
            try {
                // signProductFile collects its problems in errors, and a GTPException from it
                // returns the error screen before anything is sent or saved.
                authorised = theFile.signProductFile(runData, mode, tnxTypeCode, errors);
			}
			catch(GTPException e) {
			    return getErrorScreen(theFile, errors, runData, stylesheet, dic);
			}
            
            if(authorised.isAuthorised()) {
                // "01" books a new trade and copies the returned TradeId into the back-office
                // reference. The file is refreshed from the response only when no errors were
                // collected. "13" and "03" amend the existing trade; any other type sends nothing
                // to Summit.
                if ("01".equals(tnxTypeCode)) {
                    final Document submitedTrade = SummitService3.tradeSubmit(theFile, errors, runData);
                    // The back-office reference is set before the error check, so an error screen
                    // still receives whatever TradeId the response carried.
                    theFile.getBo_ref_id().setValue(Utils.extractXmlTagValueFromXPath(submitedTrade, "//MUST_TR/TradeId"));
                    if(errors.isEmpty()) {
                        theFile.fromSummitXML(submitedTrade);
                    }
                }
                else if ("13".equals(tnxTypeCode) || "03".equals(tnxTypeCode)) {
                    SummitService3.tradeAmend(theFile, errors, runData);
                }
                
                // Summit errors return the error screen before auditing and before saveFile, so a
                // rejected booking leaves nothing saved by this call.
                if (!errors.isEmpty()) {
                    return getErrorScreen(theFile, errors, runData,  stylesheet, dic);
                }
                Audit.audit(runData, "A");
            }
            else {
                Audit.audit(runData, "F");
            }
            
            theFile.saveFile(authorised, "CX","SUBMIT", mode, tnxTypeCode, user);
                                               
            runData.getTemplateInfo().setTemp("__interface_data_source", theFile);
            // After saving, an authorised file reports status "A". An unauthorised one with status
            // "L" gets the daily transaction limit message, and any other unauthorised case
            // reports "F".
            if(authorised.isAuthorised()) {
                return getSubmitMessage(theFile, runData, "A", "SUMMIT_CDX_SAVE_OK");
            }
            if(authorised.hasStatus("L")) {
                return GTPMessage.getDailyTransactionLimitMessage(runData, theFile);
            }
            return getSubmitMessage(theFile, runData, "F", "message.ko");
        }
        catch (Exception e) {
            return new GTPMessage(runData, theFile, "E");
        }
    }

	/**
	 * Asks Summit to validate the posted trade without saving it, then re-renders it with the
	 * create stylesheet. Validation problems are attached to the file for display instead of being
	 * thrown.
	 */
	public ConcreteElement validateCX(RunData runData){
	    final String xmlString = runData.getParameters().getString("transactiondata");
	    
	    IndexCreditDefaultSwapFile theFile=null;
        try {
        	final GTPUser user = (GTPUser) runData.getUser();
        	theFile = new IndexCreditDefaultSwapFile(xmlString, user.getLanguage());

        	theFile.populateAttachments(runData.getParameters().get("attids"));
            
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            
            theFile.initializeListOfMainBanks(runData);
            
            if (!GTPSecurityCheck.checkProductContext(theFile, runData))
            {
                throw new GTPException(runData, "Security Exception, Submit CX, ref_id=" + theFile.getRef_id());
            }

            // tradeValidate returns its messages in msgList; any message means the response is not
            // loaded into the file.
            final Vector msgList = new Vector();
            final Document validatedTrade = SummitService3.tradeValidate(theFile, msgList, runData);
            
            
            if (!msgList.isEmpty()) {
            	// Each message is wrapped in its own CDATA error element and appended in iterator
            	// order. For example, messages "A" and "B" give
            	// "<error><![CDATA[A]]></error><error><![CDATA[B]]></error>", which is stored as
            	// "errors" on the swap object.
            	String s = "";
                final Iterator iter = msgList.iterator();
                while (iter.hasNext()) {
                    s = s + "<error><![CDATA[" + (String)iter.next() + "]]></error>";
                }
                final XMLTextField errors = new XMLTextField();
                errors.setValue(s);
                theFile.getSwap().getObjectData().addField("errors", errors);
            } else {
            	theFile.fromSummitXML(validatedTrade);
            }
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_CX_CREATE_URL;
            
			IntegerField field1 = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser)runData.getUser()).getEntities("CX").size()));
			field1.setName("entities");
			theFile.getPresentationFields().addField("entities", field1);
			Map dic = new HashMap();
			getStaticData(dic, runData);
			return ProductTool.parseToECS(theFile, runData, stylesheet, dic);
        }
        catch (GTPException e) {
            return new GTPMessage(runData, theFile, "E");
        }
	}
    
	/**
	 * Fills dic with four JSON strings used by the stylesheets, under the fixed keys "portfolios",
	 * "counterparties", "creditIndices" and "maturities", replacing any earlier values under those
	 * keys. Only the portfolio and counterparty lookups depend on the request's RunData.
	 */
	private void getStaticData(final Map dic, final RunData runData) {	    
        // Retrieve Portfolios
	    final String portfoliosJSON = SummitStaticDataService.retrievePortfolios(runData);
	    dic.put("portfolios", portfoliosJSON);
	    
        // Retrieve Counterparties
        final String counterpartiesJSON = SummitStaticDataService.retrieveCounterparties(runData);
        dic.put("counterparties", counterpartiesJSON);
        
        // Retrieve Credit Indices
        final String creditIndicesJSON = SummitStaticDataService.retrieveCreditIndices();
        dic.put("creditIndices", creditIndicesJSON);
        
        // Retrieve Maturities
        final String maturitiesJSON = SummitStaticDataService.retrieveMaturities();
        dic.put("maturities", maturitiesJSON);
    }
}
