package com.oblatro.portal.openaccount.product.po.grouping.rule;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.util.LCContentGenerator;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.TemplateLetterOfCreditFile;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.product.validator.POValidatorService;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.StreamInputSource;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.UL;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Implementation of POGroupingService. Groups purchase orders into folders
 * or letters of credit and computes LC values from a list of PO.
 */

public class POGroupingService extends TurbineBaseService {
	/**
	 * The service name 
	 */
	public static final String SERVICE_NAME = "POGroupingService";
	
	/**
	 * The separator of fields
	 */
	private static final String FIELD_SEPARATOR = " ";
	
	
	
	/**
	 * Turbine init
	 */
	@Override
	public void init() {
		setInit(true);
	}

	/**
	 * Groups the POs into folders according to the company's grouping rules
	 * 
	 * @param data RunData object
	 * @return list of the folder lists created for each rule
	 * @throws Exception
	 */
	public List groupPOsIntoFolder( RunData data ) throws Exception {

		ArrayList groupingResult = new ArrayList ();
		int iCompanyId = ((GTPUser) data.getUser()).getCompanyId();

		/**
		 * Retrieve the grouping rules of the company
		 */
		ArrayList grouping = GroupingRule.retrieveGroupingRules(iCompanyId);
		for(Iterator iter = grouping  .iterator() ; iter.hasNext() ; ) 
{
			/**
			 * Retrieve the report
			 */
			GroupingRule rule = (GroupingRule)iter.next();
			if( "FO".equals(rule.getDestination_product_code()) ) {
				String xmlRule = rule.getReport();
				
				ListDef list = new ListDef(new StreamInputSource(xmlRule));
				list.setViewerType("processor_result");
				Object result = list.execute(data);
							
				if (result instanceof ProcessorNode) {
					List failedFiles = new ArrayList();
					Map groupsOfPOs = computePOGroupsFromProcessorResult((ProcessorNode) result, failedFiles);
					List tempResult = initiateFoldersFromPOs((GTPUser) data.getUser(), groupsOfPOs, "SUBMIT");
					groupingResult.add(tempResult);
				} else {
					throw new GTPException("POGroupingService#run - The result of the listdef execution is not an instance of ProcessorNode");
				}
			}
		}
		return groupingResult;
	}
	
	
	/**
	 *
	 * @param user - user
	 * @param refIds - Master PO infos
	 * @param operation - operation
	 * @return List
	 * @throws Exception
	 */
	public List groupPOsIntoFolders(GTPUser user, URLListKeys refIds, String operation) throws Exception {
		Map groupsOfPOs = retrieveMasterPOs(refIds);
		List folders = initiateFoldersFromPOs(user, groupsOfPOs, operation);
		return folders;
	}

	
	/**
	 * Groups the POs into LCs according to the company's grouping rules
	 * 
	 * @param data RunData object
	 * @param templateId the LC template to start from, if any
	 * @return list of the LC lists created for each rule
	 * @throws Exception
	 */
	public List groupPOsIntoLC( RunData data, String templateId ) throws Exception {

		ArrayList groupingResult = new ArrayList ();
		int iCompanyId = ((GTPUser) data.getUser()).getCompanyId();

		/**
		 * Retrieve the grouping rules of the company
		 */
		ArrayList grouping = GroupingRule.retrieveGroupingRules(iCompanyId);
		for(Iterator iter = grouping  .iterator() ; iter.hasNext() ; ) 
{
			/**
			 * Retrieve the report
			 */
			GroupingRule rule = (GroupingRule)iter.next();
			if("LC".equals(rule.getDestination_product_code())) {
				String xmlReport = rule.getReport();
				
    			ListDef list = new ListDef(new StreamInputSource(xmlReport));
    			list.setViewerType("processor_result");
				Object result = list.execute(data);
    			
    			if (result instanceof ProcessorNode) {
    				List failedFiles = new ArrayList();
    				Map groupsOfPo = computePOGroupsFromProcessorResult((ProcessorNode) result, failedFiles);
    				List lcs = initiateLCsFromPOs(data, groupsOfPo, "SUBMIT", templateId);
    				groupingResult.add(lcs);
    			} else {
    				throw new GTPException("POGroupingService#run - The result of the listdef execution is not an instance of ProcessorNode");
    			}
			}
		}
		return groupingResult;
	}
	
	/**
	 *
	 * @param data - RunData object
	 * @param refIds - Master PO infos
	 * @param operation - operation
	 * @param templateId - the LC template to start from, if any
	 * @return List 
	 * @throws Exception
	 */
	public List groupPOsIntoLCs(RunData data, URLListKeys refIds, String operation, String templateId) throws Exception {
		Map groupsOfPos = retrieveMasterPOs(refIds);
		return initiateLCsFromPOs(data, groupsOfPos, operation, templateId);
	}
	
	public ElementContainer updateFolder(RunData data){	

		String folderRefId = data.getParameters().getString("referenceid");
		String folderTnxId = data.getParameters().getString("tnxid");
		String operation = data.getParameters().getString("operation");
		
		
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		String bank_abbv_name;
		
		ElementContainer container = new ElementContainer();
		
		List allPOFiles = new ArrayList();
		
		try {	
			int bank_id = GTPSecurity.getCompany( ((GTPUser) data.getUser()).getCompanyId() ).getOwner_id().intValue();
			bank_abbv_name = GTPSecurity.getCompany( bank_id ).getAbbv_name();
			
			OpenAccountFolderFile folder = (OpenAccountFolderFile)ProductFactory.newTransactionProductFile("FO");
			folder.retrieveFileFromTnx(folderRefId, folderTnxId);

			if( data.getParameters().getString("list_keys") != null ){
				Map previousOrdersRef = new HashMap();
				CrossReference crossRef;				
				for(Iterator ite = folder.getCrossReferences().iterator(); ite.hasNext();){
					crossRef = (CrossReference)ite.next();
					String poRefId = crossRef.getChild_ref_id().getValue();
					
					
					previousOrdersRef.put(poRefId, crossRef);
					
				}
				
				folder.setAmt( null);
				folder.getCrossReferences().clear();

				UL addLines = new UL();
				UL delLines = new UL();
				int countAdd = 0;
				int countDel = 0;
				PurchaseOrderFile poEvent = new PurchaseOrderFile();

				
				if( data.getParameters().getString("list_keys") != null && data.getParameters().getString("list_keys").length() != 0){
					URLListKeys poReferences = new URLListKeys(data.getParameters().getString("list_keys")); 

					BigDecimal totalCompanyCurCode = new BigDecimal(0);
					BigDecimal totalCurrentCurCode = new BigDecimal(0);

					String companyCurCode;
					String currentCurCode = null;
					GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name()); 
					companyCurCode = company.getBase_cur_code();
					boolean hasSameCurcode = true;
					String poRefId;
					for(int i=0; i< poReferences.size(); i++){
						poRefId = poReferences.get(i,0);
						if(poRefId != null && poRefId.length() != 0 && !URLListKeys.isNull(poRefId)){
						countAdd++;
						MasterProductFile masterPO = ProductFactory.newMasterProductFile("PO");
						masterPO.retrieveFileFromExisting(poRefId);
						hasSameCurcode  = hasSameCurcode && (currentCurCode == null 
										|| currentCurCode.equals(masterPO.getCur_code().getValue()));
						currentCurCode = masterPO.getCur_code().getValue();

						if(!previousOrdersRef.containsKey(poRefId)){
							
							poEvent = new PurchaseOrderFile((MasterPurchaseOrderFile)masterPO);
							poEvent.setProd_stat_code(new CodeField("70"));
							poEvent.setTnx_id(new TransactionIdField(TransactionIdGenerator.generate()));
							poEvent.setGroup_id(folder.getRef_id());
							poEvent.saveFile(new GTPAuthorisation(true), "PO", operation, "DRAFT", "20", user);
							folder.linkTnxfile(poEvent, "02");
							
						}else{
							
							crossRef = (CrossReference)previousOrdersRef.get(poRefId);
							
							poEvent = null;
							if("SUBMIT".equals(operation)){
								
								poEvent = (PurchaseOrderFile) ProductFactory.newTransactionProductFile("PO");
								poEvent.retrieveFileFromTnx(crossRef.getChild_ref_id().getValue(), crossRef.getChild_tnx_id().getValue());
								poEvent.setProd_stat_code(new CodeField("70"));
								poEvent.saveFile(new GTPAuthorisation(true), "PO", operation, "DRAFT", "20", user);
								
							}
							folder.getCrossReferences().add(crossRef);
							previousOrdersRef.remove(poRefId);
						}
						if(poEvent != null)
							allPOFiles.add(poEvent);
						if(hasSameCurcode)
							totalCurrentCurCode = totalCurrentCurCode.add(masterPO.getAmt().getValue());
						totalCompanyCurCode = totalCompanyCurCode.add(CurrencyData.convertAmount(masterPO.getAmt().getValue(), masterPO.getCur_code().getValue(), companyCurCode, bank_abbv_name));

						String curCode = hasSameCurcode  && currentCurCode != null ? currentCurCode : companyCurCode;
						BigDecimal amt = hasSameCurcode  && currentCurCode != null ? totalCurrentCurCode : totalCompanyCurCode;
							
							folder.setCur_code(new CurrencyField(curCode));
							folder.setTnx_cur_code(new CurrencyField(curCode));
							
							AmountField folderAmount = new AmountField("folder_amount");
							folderAmount.setValue(amt);

							
						folder.setAmt(folderAmount);
						addLines.addElement(new LI().addElement(masterPO.getRef_id().getValue()));
						}
					}					
				}

				for(Iterator ite = previousOrdersRef.keySet().iterator();ite.hasNext();){
					countDel++;
					String poRefId = (String)ite.next();
					MasterProductFile masterPO = ProductFactory.newMasterProductFile("PO");
					masterPO.retrieveFileFromExisting(poRefId);

					crossRef = (CrossReference)previousOrdersRef.get(poRefId);
					
					poEvent = (PurchaseOrderFile) ProductFactory.newTransactionProductFile("PO");
					poEvent.retrieveFileFromTnx(crossRef.getChild_ref_id().getValue(), crossRef.getChild_tnx_id().getValue());
					poEvent.deleteFile(data);	
					
					delLines.addElement(new LI().addElement(masterPO.getRef_id().getValue()));
				}
				
				folder.setTnx_amt(folder.getAmt());
				folder.setCur_code(folder.getCur_code());
				folder.setLiab_amt(folder.getAmt());
				
				if((countAdd > 0) || (countDel > 0)){

					Object[] args = {folderRefId, new Integer(countAdd), new Integer(countDel)};	
					
					if(countAdd > 0){
						if("SUBMIT".equals(operation)){
							container.addElement(new P().addElement(new B().addElement( MessageFormat.format( Localization.getGTPString( language, "message.ok.SubmitPOFolders"), args ))));
						} else {
							container.addElement(new P().addElement(new B().addElement( MessageFormat.format( Localization.getGTPString( language, "message.ok.SavePOFolders"), args ))));
						}
						GTPAuthorisation authorised = folder.signProductFile(data, "DRAFT", "01");
						folder.saveFile(authorised, "FO", operation, "DRAFT", "01", user);
						
						container.addElement(new P().addElement(new B().addElement( MessageFormat.format( Localization.getGTPString( language, "message.ok.AddedPO"), args ))));
						container.addElement(addLines);
						container.addElement(new BR());
					}
					if(countDel > 0){
						if(countAdd == 0){
							folder.deleteFile(data);
							container.addElement(new P().addElement(new B().addElement( MessageFormat.format( Localization.getGTPString( language, "message.ok.DeletePOFolder"), args ))));
							
						}else {
							container.addElement(new P().addElement(new B().addElement( MessageFormat.format( Localization.getGTPString( language, "message.ok.RemovedPO"), args ))));
							container.addElement(delLines);
							container.addElement(new BR());
						}
					}
					
				}
			}
			if(allPOFiles.size() != 0)
				data.getTemplateInfo().setTemp("__interface_data_source", allPOFiles);
		
		}catch (GTPException e) {
			return new GTPException(e).toECS(language, "");
		} catch (RateNotFoundException e) {
			return new GTPException(e).toECS(language, "");
		}
		return container;
		
		
	}

	/***************************************************
	 *                PRIVATE METHODS
	 ***************************************************/
	
	/**
	 * Compares two values by their text
	 */
	private static boolean sameText(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}
	
	/**
	 * This method computes, for each field of the PO data, the prefix that
	 * puts it on a new line when the line would exceed lineLen
	 */
	private String[] computeFormat(int[] maxLengths, int lineLen) {
		int nbFields = maxLengths.length;
		String[] cr = new String[nbFields];
		
		int totalFieldsLen = maxLengths[0]; // + 0 for the index of the field.
		cr[0] = ""; // The first field is never on another line.
		
		for (int i=1; i<nbFields; i++) {
			totalFieldsLen = totalFieldsLen + maxLengths[i] + 1; // 1 separator
			if (totalFieldsLen > lineLen) {
				cr[i] = "\n" + FIELD_SEPARATOR; // We add a space at the begining of the line.
				totalFieldsLen = maxLengths[i] + 1; // +1 for the leading space.
			} else {
				cr[i] = "";
			}
		}
		return cr;
	}
	
	/**
	 * Compute LC values from a list of PO.
	 * 
	 * @param POs - the group of PO
	 * @param newFile - the new LCFile we must update with new values
	 */
	private void computeLCValuesFromPOs(List POs, LetterOfCreditFile newFile) 
													throws Exception {
		boolean isFirst = true;
		BigDecimal amount = new BigDecimal(0);
		boolean hasSameLastShipDate = true;
		boolean hasSamePartialShipment = true;
		boolean hasSameTransShipment = true;
		boolean hasSameAdviseThruBank = true;
		Timestamp lastShipDate = null;
		String partialShipment = null;
		String transShipment = null;
		MasterPurchaseOrderFile masterPO;
		
		MasterBank sellerBank = null;
		
		for (Iterator iterator = POs.iterator(); iterator.hasNext();) {
			masterPO = (MasterPurchaseOrderFile) iterator.next();
			MasterPurchaseOrder aPo = (MasterPurchaseOrder) masterPO.getProduct();

			/* Regarding amount */
			amount = amount.add(masterPO.getAmt().getValue());
			
			if(isFirst){
				
				LetterOfCredit lc = (LetterOfCredit)newFile.getProduct();

				/*
				 * We set the beneficiary address
				 */
				if(!aPo.getSeller_street_name().isNull() && aPo.getSeller_street_name().getValue().length() != 0){
					String[] addresses = LCContentGenerator.generateAddress(aPo.getSeller_street_name().getValue(), 35);
					lc.getBeneficiary_address_line_1().setValue(addresses[0]);
					lc.getBeneficiary_address_line_2().setValue(addresses[1]);
				}
				lc.setApplicant_name(aPo.getBuyer_name());
				lc.setBeneficiary_name(aPo.getSeller_name());
				lc.setNtrf_flag(new CodeField("N034", "Y"));
				
				newFile.setCur_code(aPo.getCur_code());
				lastShipDate = aPo.getLast_ship_date().getValue();
				partialShipment = aPo.getPart_ship().getValue();
				transShipment = aPo.getTran_ship().getValue();
				newFile.setEntity(aPo.getEntity());
				sellerBank = masterPO.getSeller_bank();
			}

			if(aPo.getLast_ship_date() != null && aPo.getLast_ship_date().getValue() != null && !aPo.getLast_ship_date().getValue().equals(lastShipDate))
					if(hasSameLastShipDate)
					hasSameLastShipDate = false;
					
			if(aPo.getTran_ship() != null && transShipment != null && !aPo.getTran_ship().getValue().equalsIgnoreCase(transShipment))
				if(hasSameTransShipment)
					hasSameTransShipment = false;
			
			if(aPo.getPart_ship() != null && partialShipment != null && !aPo.getPart_ship().getValue().equalsIgnoreCase(partialShipment))
				if(hasSamePartialShipment)
					hasSamePartialShipment = false;
			
			if(
					!sameText(sellerBank.getName(), masterPO.getSeller_bank().getName()) ||
					!sameText(sellerBank.getAddress_line_1(), masterPO.getSeller_bank().getAddress_line_1()) ||
					!sameText(sellerBank.getAddress_line_2(), masterPO.getSeller_bank().getAddress_line_2()) ||
					!sameText(sellerBank.getDom(), masterPO.getSeller_bank().getDom()))
					hasSameAdviseThruBank = false;
					
			isFirst = false;
			
		}
		
		if(hasSameLastShipDate && lastShipDate != null)
			((LetterOfCredit)newFile.getProduct()).getLast_ship_date().setValue(lastShipDate);
		
		if(hasSamePartialShipment && partialShipment != null){
			partialShipment = "Y".equals(partialShipment) ? "ALLOWED" : "NOT ALLOWED";
			((LetterOfCredit)newFile.getProduct()).getPart_ship_detl().setValue(partialShipment);
		}
		if(hasSameTransShipment && transShipment != null){
			transShipment = "Y".equals(transShipment) ? "ALLOWED" : "NOT ALLOWED";
			((LetterOfCredit)newFile.getProduct()).getTran_ship_detl().setValue(transShipment);
		}
		if(hasSameAdviseThruBank && sellerBank != null)
			newFile.setAdvise_thru_bank(new Bank(sellerBank));
		
		((LetterOfCredit)newFile.getProduct()).getLc_amt().setValue(amount);

		/* We now memorize all table into field desc_goods */
		LCContentGenerator generator = new LCContentGenerator(POs);
		String[] cr = computeFormat(generator.getMaxLengths(), 65);
		Narrative goods = newFile.getNarrative_goods();
		goods.getType_code().setValue("01");
		goods.getText().setValue(
				((!goods.getText().isNull()) ? goods.getText().getValue() : "") +
				"\n" + generator.format(FIELD_SEPARATOR,cr, '-', newFile));
		
	}
	
	/**
	 * 
	 * @param result the result of the execution of the listdef (ProcessorNode)
	 * @param failedFiles filled with the POs that could not be grouped
	 * @return a Map containing the lists of PO, each list corresponding to a group
	 * of the report.
	 */
	private Map computePOGroupsFromProcessorResult(ProcessorNode result, List failedFiles)
							 {
		
		Map groupsOfPo = new HashMap ();
		List failedGroups = new ArrayList();//This list is for POs that cannot be retrieved.
		List groups = result.getChild(1).getChildren();
		Iterator groupsIterator = groups.iterator();
		
		// We skip the first child of the list (header line)
		if(groupsIterator.hasNext()){
			groupsIterator.next();
		}
		
		int groupCounter = 0;

		// We go through all the groups of the PO report to constitute the groups
		// of PO
		while (groupsIterator.hasNext()) {
			GroupNode groupNode = (GroupNode) groupsIterator.next();
			String groupId = Integer.toString(groupCounter++);
			Iterator recordsIterator = groupNode.getChildren().iterator();
			while(recordsIterator.hasNext()) {
				Record record = (Record) recordsIterator.next();
				String poRefId = ((Cell) record.getChild(0)).getField().toString();
				if (!failedGroups.contains(groupId)) {
					try {
						MasterPurchaseOrderFile masterPO = (MasterPurchaseOrderFile) ProductFactory.newMasterProductFile("PO");
						masterPO.retrieveFileFromExisting(poRefId);
						if (groupsOfPo.containsKey(groupId)) {
							((List) groupsOfPo.get(groupId)).add(masterPO);
						} else {
							List aNewPoGroup = new ArrayList();
							aNewPoGroup.add(masterPO);
							groupsOfPo.put(groupId, aNewPoGroup);
						}
					} catch (GTPException e) {
						failedGroups.add(groupId);
						failedFiles.add(poRefId);
						// The group may not exist yet if its first PO failed
						if (groupsOfPo.containsKey(groupId)) {
							failedFiles.addAll((List) groupsOfPo.get(groupId));
						}
						groupsOfPo.remove(groupId);
					}
				} else {
					failedFiles.add(poRefId);
				}
			}
		}
		return groupsOfPo;
	}

	/**
	 * Gets the POValidatorService
	 */
	private POValidatorService getPOValidatorService() {
		return (POValidatorService) TurbineServices.getInstance().getService("POValidatorService");
	}

	/**
	 * Initiates folder from a group of PO (it calls the FolderFile constructor)
	 * @param groupIds - the groups of PO
	 * @return List - A list containing the new folders
	 */
	private List initiateFoldersFromPOs( GTPUser user, Map groupIds, String operation)
			 throws GTPException {
		
		List folders = new ArrayList();
		for (Iterator groupIdsIter = groupIds.values().iterator(); groupIdsIter.hasNext();) {
			List POs = (List) groupIdsIter.next();
			// Step 1. Create folder files and fill with default values
			OpenAccountFolderFile folder = new OpenAccountFolderFile( POs,
																	  operation,
																	  user, 
																	  null, null);
			folders.add(folder);
			folder.saveFile(new GTPAuthorisation(true), "FO", operation, "DRAFT", "01", user);
		}
		return folders;
	}
	
	/**
	 * Initiates LCs from a group of PO. The LC object is set with some default values.
	 * 
	 * @return List - A list containing the new LCs
	 */
	private List initiateLCsFromPOs( RunData data, Map groupsOfPo, String operation, String templateId)
			 throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		String productCode = data.getParameters().getString("productcode");
		String subProductCode = data.getParameters().getString("subproductcode");
		List lcs = new ArrayList();
		
		// initialize variables for Auditing
		Audit.audit(data, "Y");

		for (Iterator groupsOfPoIter = groupsOfPo.entrySet().iterator(); groupsOfPoIter.hasNext();) {
			Map.Entry entry = (Map.Entry) groupsOfPoIter.next();
			List POs = (List) entry.getValue();
			
			LetterOfCreditFile newFile;
  			if((templateId != null) && (!"".equals(templateId))){
  				TemplateLetterOfCreditFile templateFile = (TemplateLetterOfCreditFile) ProductFactory.newTemplateFile("LC");
  	    			templateFile.retrieveFileFromTemplate(templateId, ((GTPUser)data.getUser()).getCompanyId(), productCode,
  	    					subProductCode);
  	    			newFile = new LetterOfCreditFile(templateFile);
  		    			newFile.setMain_bank(new Bank(templateFile.getMain_bank()));
  						newFile.defaultValues(data, "LC");
  			} else {
  				newFile = (LetterOfCreditFile) ProductFactory.newTransactionProductFile("LC");
  			}

			newFile.setNewRefId("LC");
			newFile.setNewTnxId();
			newFile.getTnx_stat_code().setValue("01");
			newFile.getBrch_code().setValue("00001");
			
			GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
			newFile.getCompany_id().setValue(company.getIdAsInteger());
			
			newFile.getAppl_date().setValue(new Timestamp(System.currentTimeMillis()));
			newFile.getSub_product_code().setValue("LCSTD");
			
			// Step 1. Compute data values from groupedPOs
			computeLCValuesFromPOs(POs, newFile);

			savePOs((GTPUser) data.getUser(), newFile, POs);
			
			// Step 2. Validate data values
			getPOValidatorService().validate(newFile, user);

			// Step 3. Save and add new LC file name to list of LCs created
			newFile.saveFile(new GTPAuthorisation(true), "LC", operation, "DRAFT", "01", user);
			lcs.add(newFile);
			
			Audit.updateContext(data, newFile, "Y");
		}
		return lcs;
	}
	
	/**
	 * Retrieves information of Master POs
	 * @param groupedRefIds - keys of those Master POs
	 * @return Map - a hashmap of the grouped refids
	 */
	private Map retrieveMasterPOs(URLListKeys groupedRefIds) throws GTPException {
		String groupId;
		String refId;
		Map groupsOfPo = new HashMap();
		for (int counter = 0; counter < groupedRefIds.size(); counter++) {
			groupId = groupedRefIds.get(counter, 3);
			refId = groupedRefIds.get(counter, 0);
			MasterPurchaseOrderFile masterPO = (MasterPurchaseOrderFile) ProductFactory.newMasterProductFile("PO");
			masterPO.retrieveFileFromExisting(refId);
			if (groupsOfPo.containsKey(groupId)) {
				((List) groupsOfPo.get(groupId)).add(masterPO);
			} else {
				List aNewPoGroup = new ArrayList();
				aNewPoGroup.add(masterPO);
				groupsOfPo.put(groupId, aNewPoGroup);
			}
		}
		return groupsOfPo;
	}
	
	/**
	 * Creates and saves a PO event for each master PO and links it to the LC file
	 * 
	 * @param user
	 * @param newFile
	 * @param POs
	 * @throws GTPException
	 */
	private List savePOs(GTPUser user, LetterOfCreditFile newFile, List POs) 
					throws GTPException {
		List allPOFiles = new ArrayList();
		for (Iterator iterator = POs.iterator(); iterator.hasNext();) {
			MasterPurchaseOrderFile masterPO = (MasterPurchaseOrderFile) iterator.next();
			
			PurchaseOrderFile poEvent = new PurchaseOrderFile(masterPO);
			poEvent.getProd_stat_code().setValue("73");
			poEvent.getTnx_id().setValue(TransactionIdGenerator.generate());
			newFile.linkTnxfile(poEvent, "02");
			poEvent.saveFile(new GTPAuthorisation(true), "PO", "SUBMIT", "DRAFT", "20", user);
			allPOFiles.add(poEvent);
		}
		return allPOFiles;
	}
}
