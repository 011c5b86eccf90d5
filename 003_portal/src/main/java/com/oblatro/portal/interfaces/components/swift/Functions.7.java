package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.product.br.common.GuaranteeReceived;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceivedFile;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SWIFT field-building helpers. These derive SWIFT field values from
 * letter of credit, guarantee and standby products, master files, and MT940
 * account statement XML documents.
 */
public abstract class Functions
{
	private static final Logger LOG = LoggerFactory.getLogger(Functions.class);
	/**
	 * Joins the company's contact name, phone, fax and BEI with newlines, skipping null fields.
	 * When the contact name is null but a later field is set, the result begins with a newline;
	 * phone only gives "\n" followed by the phone.
	 */
	public static String fncCustomerContact(
		   Object product,
		   String tagValue,
		   String mode,
		   String subtagName,
		   String tagName,
		   String messageName,
		   String messageType,
		   MTSubTag subtag,
		   Environment env,
		   SWIFTGenerator generator) {
		TransactionProductFile productFile = (TransactionProductFile) product;
		GTPCompany company = null;
		try {
			// The company is looked up by the product's company name, and a lookup failure is only
			// logged.
			company =Utils.retrieveCompanyData(productFile.getCompany_name().getValue());
		} catch (GTPException e) {
			LOG.error("", e);
		}     
		 String result = ""; 
		 if(company.getContact_name() != null)
			 result= company.getContact_name();
		 if(company.getPhone() != null ){
			 result = result+"\n";
			 result = result+company.getPhone();
		 }
		 if(company.getFax() != null){
			 result = result+"\n";
			 result = result+company.getFax();
		 }
		 if(company.getBei() != null){
			 result = result+"\n";
			 result = result+company.getBei();
		 }

		 // A company with all four fields null yields null rather than an empty string.
		 return result.length() == 0 ? null : result;
	 }
	 
	 /**
	  * Splits the transport mode over two subtags for outgoing LC messages. The codes AIRT, SEAT,
	  * RAIL, ROAD and MULT go into 29T_01 as they are. Any other value goes into 29T_01 as "OTHR/"
	  * plus the value, and into 29T_02 as the bare value. For example "BARGE" gives "OTHR/BARGE"
	  * and "BARGE".
	  */
	 public static String fncTransportMode(
		Object product,
		String tagValue,
		String mode,
		String subtagName,
		String tagName,
		String messageName,
		String messageType,
		MTSubTag subtag,
		Environment env,
		SWIFTGenerator generator)
	 {	
		 try{
			 if(!"OUTGOING".equals(mode))
				 return null;
			 LetterOfCreditFile lcFile = (LetterOfCreditFile)product;
			 LetterOfCredit lc = lcFile.getLetterOfCredit();
			 String transportMode = lc.getTransport_mode().getValue();
			 if("29T_01".equals(subtagName))
			 {
				 if("AIRT".equals(transportMode) || "SEAT".equals(transportMode) || "RAIL".equals(transportMode) || "ROAD".equals(transportMode) || "MULT".equals(transportMode))
					 return transportMode;
				 // A null or empty mode leaves 29T_01 out.
				 if(transportMode == null || transportMode.equals(""))
					 return null;
				 return "OTHR/"+lc.getTransport_mode().getValue();
			 }
			 if("29T_02".equals(subtagName))
			 {
				 // An empty mode is not caught here, so 29T_02 returns "" rather than null for it.
				 if(transportMode == null || "AIRT".equals(transportMode) || "SEAT".equals(transportMode) || "RAIL".equals(transportMode) || "ROAD".equals(transportMode) || "MULT".equals(transportMode))
					 return null;
				 return transportMode;
			 }
			 return null;
		 }catch(Exception e)
		 {
			 LOG.error("Error occured",e);
			 return null;
		 }
	 }
	 
	 /**
	  * Only outgoing messages with sub transaction type 25 and subtag 23X01 of tag 23X produce a
	  * value. Every other combination returns null.
	  */
	 public static String fncDeliveryChannel(Object product, String tagValue,String mode,String subtagName,String tagName,String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator) {
		 	if ("OUTGOING".equals(mode)) {
			 String subTnxTypeCode = (((TransactionProductFile) product).getSub_tnx_type_code()).getStringValue();
			 if ("25".equals(subTnxTypeCode)) {
				 
				 if (product instanceof LetterOfCreditFile) {
					 if("23X".equals(tagName) && "23X01".equals(subtagName)){
						 LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
						 LetterOfCredit lc = lcFile.getLetterOfCredit();
						 return lc.getDelivery_channel().getValue();
					 }
				 }
				 else if  (product instanceof GuaranteeReceivedFile) {
					 if("23X".equals(tagName) && "23X01".equals(subtagName)){
						 GuaranteeReceivedFile brFile = (GuaranteeReceivedFile) product;
						 GuaranteeReceived br = brFile.getGuaranteeReceived();
						 return br.getDelivery_channel().getValue();
					 }
				 }
				 else if(product instanceof StandbyReceivedFile) {
					 if("23X".equals(tagName) && "23X01".equals(subtagName)){
						 StandbyReceivedFile srFile = (StandbyReceivedFile) product;
						 // Standby received files carry their data as an ExportLetterOfCredit.
						 ExportLetterOfCredit sr = srFile.getExportLetterOfCredit();
						 return sr.getDelivery_channel().getValue();
					 }
				 }
			 } 
		 }
		 return null;
	 }
	 
	 /**
	  * Fee account for tag 25A on outgoing messages with sub transaction type 25, 08 or 09. Subtag
	  * 25A01 reads the transaction itself. Subtag 25A_01 reads the master LC with the same ref id,
	  * and only LC products handle it.
	  */
	 public static String fncFeeAccount(
			 Object product,
			 String tagValue,
			 String mode,
			 String subtagName,
			 String tagName,
			 String messageName,
			 String messageType,
			 MTSubTag subtag,
			 Environment env,
			 SWIFTGenerator generator) {

		 if ("OUTGOING".equals(mode)) {
			 String subTnxTypeCode = (((TransactionProductFile) product).getSub_tnx_type_code()).getStringValue();
			 if ("25".equals(subTnxTypeCode) || "08".equals(subTnxTypeCode) || "09".equals(subTnxTypeCode)) {
				 if (product instanceof LetterOfCreditFile) {
					 LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
					 LetterOfCredit lc = lcFile.getLetterOfCredit();
					 if ("25A".equals(tagName) && "25A01".equals(subtagName)) {
						 return lc.getFee_act_no().getValue();
					 } 
					 else if ("25A".equals(tagName) && "25A_01".equals(subtagName)) {
						 MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
						 MasterLetterOfCredit masterLc = masterFile.getLetterOfCredit();
						 try {
							 masterFile.retrieveFileFromExisting(lc.getRef_id()
									 .getValue());
							 // The master fee account is left out when it equals the master
							 // principal account.
							 if (masterLc.getPrincipal_act_no().equals(masterLc.getFee_act_no())) {
								 return null;
							 } else {
								 return masterLc.getFee_act_no().getValue();
							 }
						 } catch (GTPException e) {
							 // A failed master read falls through to the final null.
							 LOG.error("Exception caught while reading masterFile", e);
						 }        
					 }
				 }
				 else if (product instanceof GuaranteeReceivedFile) {
					 if ("25A".equals(tagName) && "25A01".equals(subtagName)) {
						 GuaranteeReceivedFile brFile = (GuaranteeReceivedFile) product;
						 GuaranteeReceived br = brFile.getGuaranteeReceived();
						 return br.getFee_act_no().getValue();
					 } 
				 }
			 } 
		 }
		 return null;
	 }
	 
	 /**
	  * Same dispatch as fncFeeAccount, for tag 53C. 53C01 reads the transaction and 53C_01 reads
	  * the master LC. When the master read succeeds, its principal account is returned without the
	  * comparison fncFeeAccount makes.
	  */
	 public static String fncPrincipalAccount(
			 Object product,
			 String tagValue,
			 String mode,
			 String subtagName,
			 String tagName,
			 String messageName,
			 String messageType,
			 MTSubTag subtag,
			 Environment env,
			 SWIFTGenerator generator) {

		 if ("OUTGOING".equals(mode)) {
			 String subTnxTypeCode = (((TransactionProductFile) product).getSub_tnx_type_code()).getStringValue();
			 if ("25".equals(subTnxTypeCode) || "08".equals(subTnxTypeCode) || "09".equals(subTnxTypeCode)) {
				 if (product instanceof LetterOfCreditFile) {
					 LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
					 LetterOfCredit lc = lcFile.getLetterOfCredit();
					 if ("53C".equals(tagName) && "53C01".equals(subtagName)) {
						 return lc.getPrincipal_act_no().getValue();
					 } 
					 else if ("53C".equals(tagName) && "53C_01".equals(subtagName)) {
						 MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
						 MasterLetterOfCredit masterLc = masterFile.getLetterOfCredit();
						 try {
							 masterFile.retrieveFileFromExisting(lc.getRef_id()
									 .getValue());
							 return masterLc.getPrincipal_act_no().getValue();  
						 } catch (GTPException e) {
							 LOG.error("Exception caught while reading masterFile", e);
						 }        
					 }    
				 }
				 else if (product instanceof GuaranteeReceivedFile) {
					 if ("53C".equals(tagName) && "53C01".equals(subtagName)) {
						 GuaranteeReceivedFile brFile = (GuaranteeReceivedFile) product;
						 GuaranteeReceived br = brFile.getGuaranteeReceived();
						 return br.getPrincipal_act_no().getValue();
					 } 
				 }
			 } 
		 }
		 return null;
	 }
	 
	 /**
	  * Sub transaction type 25 only. Subtag 32B01 returns the currency code, and any other 32B
	  * subtag returns the formatted amount.
	  */
	 public static String fncProductAmount(
		    Object product,
		    String tagValue,
		    String mode,
		    String subtagName,
		    String tagName,
		    String messageName,
		    String messageType,
		    MTSubTag subtag,
		    Environment env,
		    SWIFTGenerator generator)
		 {	
		 try{
			 if(!"OUTGOING".equals(mode))
				 return null;
			 String subTnxTypeCode = (((TransactionProductFile) product).getSub_tnx_type_code()).getStringValue();
			 if (!("25".equals(subTnxTypeCode))) {
				 return null;
			 }
			 if(product instanceof LetterOfCreditFile){
				 LetterOfCreditFile lcFile = (LetterOfCreditFile)product;
				 LetterOfCredit lc = lcFile.getLetterOfCredit();
				 if("32B".equals(tagName))
				 {
					 if("32B01".equals(subtagName))
					 {
						 return lc.getLc_cur_code().getValue();
					 }
					 // The subtag's bind source is pointed at the product's amount field so the
					 // generator's amount formatting applies. It is then put back so the subtag
					 // keeps its own binding for later use.
					 String oldBindsrc =subtag.getBindsrc();
					 subtag.setBindsrc("letterOfCredit.lc_amt.value");
					 String result = generator.getAmountValue(product, subtag);
					 subtag.setBindsrc(oldBindsrc);
					 return result;
				 }
				 return null;
			 }
			 else if(product instanceof GuaranteeReceivedFile){
				 GuaranteeReceivedFile brFile = (GuaranteeReceivedFile)product;
				 GuaranteeReceived br = brFile.getGuaranteeReceived();
				 if("32B".equals(tagName))
				 {
					 if("32B01".equals(subtagName))
					 {
						 return br.getBg_cur_code().getValue();
					 }
					 String oldBindsrc =subtag.getBindsrc();
					 subtag.setBindsrc("guaranteeReceived.bg_amt.value");
					 String result = generator.getAmountValue(product, subtag);
					 subtag.setBindsrc(oldBindsrc);
					 return result;
				 }
				 return null;
			 }
			 else if (product instanceof StandbyReceivedFile){
				 StandbyReceivedFile srFile = (StandbyReceivedFile)product;
				 ExportLetterOfCredit sr = srFile.getExportLetterOfCredit();
				 if("32B".equals(tagName))
				 {
					 if("32B01".equals(subtagName))
					 {
						 return sr.getLc_cur_code().getValue();
					 }
					 String oldBindsrc =subtag.getBindsrc();
					 subtag.setBindsrc("exportLetterOfCredit.lc_amt.value");
					 String result = generator.getAmountValue(product, subtag);
					 subtag.setBindsrc(oldBindsrc);
					 return result;
				 }
				 return null;
			 }
			 else{
				 return null;
			 }
			}
		 catch (Exception e)
		 {
			 // Any failure, including a cast or a null field, yields null.
			 LOG.error("",e);
			 return null;
		 }
	 }
	 

	 
	/**
	 * Returns the product reference for outgoing messages: the LC reference for
	 * SR and EL, the contract reference for BR, otherwise the ref id.
	 */
	public static String fncReferenceNumber(Object product, String tagValue,String mode,String subtagName,String tagName,String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator) {
		if("OUTGOING".equals(mode)){
			// Dispatch is on the product code rather than the runtime type, so the casts below
			// assume the code matches the file class.
			if("SR".equals(((TransactionProductFile)product).getProduct_code().getValue())) {
				StandbyReceivedFile srFile = (StandbyReceivedFile)product;
				ExportLetterOfCredit el = srFile.getExportLetterOfCredit();
				return el.getLc_ref_id().getValue();
			}
			else if("BR".equals(((TransactionProductFile)product).getProduct_code().getValue())){
				GuaranteeReceivedFile brFile = (GuaranteeReceivedFile)product;
				return brFile.getGuaranteeReceived().getContract_ref().getValue();
			}
			else if("EL".equals(((TransactionProductFile)product).getProduct_code().getValue())) {
				return ((ExportLetterOfCreditFile)product).getExportLetterOfCredit().getLc_ref_id().getValue();
			}
			return ((TransactionProductFile)product).getRef_id().getValue();
		}
		return null;
	}
	
	
	
	/**
	 * Retrieves the master file once and stores it in env for future calls.
	 * If not available returns null.
	 * @param refId
	 * @param env
	 * @return
	 */
	protected static MasterGuaranteeReceivedFile getMasterBrFile(String refId, Environment env){
		// Shares the "org_file" key with getMasterSrFile, so one env must only hold the master of
		// one product type. The cast relies on that.
		MasterGuaranteeReceivedFile masterBrFile = (MasterGuaranteeReceivedFile)env.getEntry("org_file");
		if(masterBrFile==null){
			// After one failed retrieval, the "org_file.FAILED" flag stops later calls from
			// retrying the retrieval for this env.
			if(env.getEntry("org_file.FAILED")!= null && ((Boolean)env.getEntry("org_file.FAILED")).booleanValue()){
				return null;
			}
			try {
				masterBrFile = new MasterGuaranteeReceivedFile();
				masterBrFile.retrieveFileFromExisting(refId);
				env.setEntry("org_file", masterBrFile);
			}
			catch (GTPException gtpe){
				env.setEntry("org_file.FAILED", Boolean.TRUE);
				return null;
			}
		}
		return masterBrFile;
	}
	
	
	
	/**
	 * Retrieves the master file once and stores it in env for future calls.
	 * If not available returns null.
	 * @param refId
	 * @param env
	 * @return
	 */
	protected static MasterStandbyReceivedFile getMasterSrFile(String refId, Environment env){
		// Same caching rule as getMasterBrFile, on the same env keys.
		MasterStandbyReceivedFile masterSrFile = (MasterStandbyReceivedFile)env.getEntry("org_file");
		if(masterSrFile==null){
			if(env.getEntry("org_file.FAILED")!= null && ((Boolean)env.getEntry("org_file.FAILED")).booleanValue()){
				return null;
			}
			try {
				masterSrFile = new MasterStandbyReceivedFile();
				masterSrFile.retrieveFileFromExisting(refId);
				env.setEntry("org_file", masterSrFile);
			}
			catch (GTPException gtpe){
				env.setEntry("org_file.FAILED", Boolean.TRUE);
				return null;
			}
		}
		return masterSrFile;
	}
	
	
	/**
	 * Returns the value of the first child node of the first ACCOUNT_NO element. Further
	 * ACCOUNT_NO elements are ignored.
	 */
	public static String fncAccountNoAccountStatement(Object doc, String tagValue,String mode,String subtagName,String tagName,String messageName, String messageType, MTSubTag subtag, SWIFTMT940Generator generator) {
		
		try{	
			if(doc == null)
				return null;
			ArrayList<String> values = new ArrayList<String>();
			NodeList nodes = ((Document) doc).getElementsByTagName("ACCOUNT_NO");
			if(nodes.getLength() > 0){
				nodes = nodes.item(0).getChildNodes();
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					values.add(node.getNodeValue());
				}
			}
			return values.get(0);
		}
		catch (ArrayIndexOutOfBoundsException ae){
			LOG.error("[Functions] fncAccountNoAccountStatement() : ArrayIndexOutOfBoundsException ", ae);
			return null;
		}
	}
	
	
	/**
	 * Builds the MT940 opening balance as debit/credit flag, date, currency and amount joined
	 * together. For each tag, only the first child node of the first element is used.
	 */
	public static String fncAccountOpeningBalance(Object doc, String tagValue,String mode,String subtagName,String tagName,String messageName, String messageType, MTSubTag subtag, SWIFTMT940Generator generator) {
		String openingBal = "";
		String openingBalDate = "";
		String currency = "";
		char debitCreditFlag = 'C';
		try{
			if(doc == null)
				return null;
			ArrayList<String> values = new ArrayList<String>();
			NodeList nodes = ((Document) doc).getElementsByTagName("OpeningBalanceamt");
			if(nodes.getLength() > 0){
				nodes = nodes.item(0).getChildNodes();
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					values.add(node.getNodeValue());
				}
			}
			// A missing or childless OpeningBalanceamt gives null before the date and currency are
			// read.
			if(values.isEmpty())
				return null;
			openingBal = values.get(0);
			values.clear();
			
			nodes = ((Document) doc).getElementsByTagName("OpeningBalancevalue_date");
			if(nodes.getLength() > 0){
				nodes = nodes.item(0).getChildNodes();
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					values.add(node.getNodeValue());
				}
			}
			openingBalDate = values.get(0);
			// An empty date is passed into the result unchanged.
			if(!StringUtils.isEmpty(openingBalDate))
			{
				SimpleDateFormat formatter = new SimpleDateFormat("dd/mm/yyyy");
				Date d = formatter.parse(openingBalDate);
				SimpleDateFormat formatter1 = new SimpleDateFormat("yymmdd");
				openingBalDate = formatter1.format(d);
			}
			values.clear();
			
			nodes = ((Document) doc).getElementsByTagName("ACCOUNT_CURRENCY");
			if(nodes.getLength() > 0){
				nodes = nodes.item(0).getChildNodes();
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					values.add(node.getNodeValue());
				}
			}
			currency = values.get(0);
			values.clear();

			if(!StringUtils.isEmpty(openingBal)){
				// The flag is taken from the digits with separators stripped. "1,234.56" checks
				// 123456 and gives 'C', while zero gives 'D'. Amounts whose digits exceed the int
				// range throw NumberFormatException, and the method returns null.
				if(Integer.parseInt(openingBal.replaceAll("[,.]", "")) > 0)
					debitCreditFlag = 'C';
				else
					debitCreditFlag = 'D';
			
				// Thousands separators are dropped and the decimal point becomes a comma, so
				// "1,234.56" becomes "1234,56".
				openingBal = openingBal.replaceAll(",", "").replace(".", ",");
			}				
			return debitCreditFlag + openingBalDate + currency + openingBal;
		}
		catch (ArrayIndexOutOfBoundsException ae){
			LOG.error("[Functions] fncAccountOpeningBalance() : ArrayIndexOutOfBoundsException ", ae);
			return null;
		}
		catch (ParseException e) {
			LOG.error("[Functions] fncAccountOpeningBalance() : Error parsing Date ", e);
			return null;
		}
		catch (NumberFormatException nfe){
			LOG.error("[Functions] fncAccountOpeningBalance() : NUmber Format Exception ", nfe);
			return null;
		}
	}
	
	
	/**
	 * Same layout as fncAccountOpeningBalance, but it uses the last ClosingBalanceamt and the last
	 * ClosingBalancevalue_date in the document. Elements without a child are stored as empty
	 * strings, so list positions stay aligned with element positions.
	 */
	public static String fncAccountClosingBalance(Object doc, String tagValue,String mode,String subtagName,String tagName,String messageName, String messageType, MTSubTag subtag, SWIFTMT940Generator generator) {

		char debitCreditFlag = 'C';
		try{
			if(doc == null)
				return null;
			ArrayList<String> values = new ArrayList<String>();
			NodeList nodes = ((Document) doc).getElementsByTagName("ClosingBalanceamt");
			int maxIndex = 0;
			if(nodes.getLength() > 0){
				maxIndex = nodes.getLength() - 1;
				
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					if(node.getFirstChild() != null){
						values.add(node.getFirstChild().getNodeValue());
					}else{
						values.add("");
					}
				}
			}
			if(values.isEmpty())
				return null;
			// the last closing balance in the document is used
			String closingBal = values.get(maxIndex);
			// An empty last closing balance gives null rather than a zero balance.
			if(closingBal.isEmpty())
				return null;;
			values.clear();
			
			String closingBalDate;
			// The date index is taken from the date elements' own count, so amount and date come
			// from the same position only when both tags occur equally often.
			maxIndex = 0;
			nodes = ((Document) doc).getElementsByTagName("ClosingBalancevalue_date");
			if(nodes.getLength() > 0){
				maxIndex = nodes.getLength() - 1;
				
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					if(node.getFirstChild() != null){
						values.add(node.getFirstChild().getNodeValue());
					}else{
						values.add("");
					}
				}
			}
			closingBalDate = values.get(maxIndex);
			// An empty last value date also gives null, unlike the opening balance, which keeps an
			// empty date.
			if(closingBalDate.isEmpty())
				return null;
			if(closingBalDate != null)
			{
				SimpleDateFormat formatter = new SimpleDateFormat("dd/mm/yyyy");
				Date d = formatter.parse(closingBalDate);
				SimpleDateFormat formatter1 = new SimpleDateFormat("yymmdd");
				closingBalDate = formatter1.format(d);
			}
			values.clear();

			String currency;
			maxIndex = 0;
			nodes = ((Document) doc).getElementsByTagName("ACCOUNT_CURRENCY");
			if(nodes.getLength() > 0){
				nodes = nodes.item(0).getChildNodes();
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					values.add(node.getNodeValue());
				}
			}
			// Currency comes from the first child of the first ACCOUNT_CURRENCY element only.
			currency = values.get(0);
			values.clear();
			
		
			if(!StringUtils.isEmpty(closingBal)){
				if(Integer.parseInt(closingBal.replaceAll("[,.]", "")) > 0)
					debitCreditFlag = 'C';
				else
					debitCreditFlag = 'D';
			
				closingBal = closingBal.replaceAll(",", "").replace(".", ",");
			}				

			return debitCreditFlag + closingBalDate + currency + closingBal;
		}
		catch (ArrayIndexOutOfBoundsException ae){
			LOG.error("[Functions] fncAccountClosingBalance() : ArrayIndexOutOfBoundsException ", ae);
			return null;
		}
		catch (ParseException e) {
			LOG.error("[Functions] fncAccountClosingBalance() : Error parsing Date ", e);
			return null;
		}
		catch (NumberFormatException nfe){
			LOG.error("[Functions] fncAccountClosingBalance() : NUmber Format Exception ", nfe);
			return null;
		}
	}

}
