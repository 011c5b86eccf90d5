/*
 * Implements the product factory for the SE, BK, FT and TD codes. Lookup methods return fixed
 * arrays and maps, except that sub product lists are partly read from the P111 parameter table and
 * the bulk mapper. Factory methods dispatch on a product code, taken either from the argument or
 * from a given file, to the matching concrete master, template or transaction file class.
 * Unmatched codes return null from some methods and throw GTPException from others, so callers
 * must check which applies. The UNSIGNED mode path reloads a stored transaction and overlays
 * retained XML tag values. Builds from an IProductFileBuilder are handed to the cash package's
 * ProductBuilder.
 */
package com.oblatro.portal.product.util.builder;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransfer;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.cash.product.ft.common.TemplateFundTransferFile;
import com.oblatro.portal.cash.product.td.common.MasterTermDeposit;
import com.oblatro.portal.cash.product.td.common.MasterTermDepositFile;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayable;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.common.MasterBulk;
import com.oblatro.portal.product.bk.common.MasterBulkFile;
import com.oblatro.portal.product.bk.common.TemplateBulkFile;
import com.oblatro.portal.product.bk.services.BulkMapper;
import com.oblatro.portal.product.se.common.MasterSecureEmail;
import com.oblatro.portal.product.se.common.MasterSecureEmailFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ProductFactory builder implementation.
 */
public class ProductCashBuilder implements IProductBuilder{

	private static final Logger LOG = LoggerFactory.getLogger(ProductCashBuilder.class);

	@Override
	public String[] getAvailableBusinessAreas() {
		// A new array is created on each call, so callers may change it without affecting later
		// calls.
		String[] businessAreas = 
			{
				"CASH"

			};

		return businessAreas;
	}

	@Override
	public String[] getAvailableProducts() {
		String[] products =
			{
				"SE", "BK", "FT", "TD"
			};

		return products;
	}

	@Override
	public Map getBusinessAreasByProduct(){

		// Each product code maps to one area name string: SE to GENERAL and the others to CASH.
		HashMap map = new HashMap();

		map.put("SE", "GENERAL");
		map.put("TD", "CASH");
		map.put("FT", "CASH");
		map.put("BK", "CASH");

		return map;
	}
	
	/**
	 * Appends to and returns the caller's own list. For every P111 row with company *, branch
	 * 00001 and KEY_1 equal to the product code, its KEY_2 value is added. There is no duplicate
	 * check, so a code already in the list can appear twice.
	 */
	public List getCustomSubProductCodes(List existingSubProductCodes,String productCode) throws GTPException
	{
		ParameterKey keys = new ParameterKey();
		keys.setCompany_id("*");
		keys.setParm_id("P111");
		keys.setBrch_code("00001");
		keys.addKey("KEY_1", productCode);
		// A lookup failure propagates as GTPException, which getSubProductCodes turns into
		// InstantiationException.
		List paramKeys = ParameterData.retrieveAllParameterSet(keys);
		Iterator it = paramKeys.iterator();
		while(it.hasNext()){
			ParameterData param = (ParameterData)it.next();
			existingSubProductCodes.add(param.getKeys().getKey("KEY_2"));
		}
		return existingSubProductCodes;
	}
	
	

	@Override
	public String getMasterTableName(String productCode) throws GTPException {
		// Builds an empty master file only to ask its product for the table name.
		return newMasterProductFile(productCode).getProduct().getDatabaseTableName();
	}

	@Override
	public Map getProductsByBusinessArea(){
		// The inverse of getBusinessAreasByProduct: each area maps to the list of its product
		// codes.
		HashMap map = new HashMap();
		List<String> cashProducts = new ArrayList();
		cashProducts.add("TD");	
		cashProducts.add("FT");
		cashProducts.add("BK");
		map.put("CASH", cashProducts);

		List<String> generalProducts = new ArrayList();
		generalProducts.add("SE");
		map.put("GENERAL", generalProducts);

		return map;
	}

	@Override
	public Map getSubProductCodes() throws InstantiationException{

		// Each list starts from fixed codes, then the dynamic ones are added: BK comes wholly from
		// the bulk mapper, and FT and SE get P111 entries appended. For example, a P111 row with
		// KEY_1 FT and KEY_2 X makes the FT list end with PIDD, X.
		HashMap map = new HashMap();

		List<String> fundTransferSubProducts = new ArrayList();
		fundTransferSubProducts.add("INT");
		fundTransferSubProducts.add("TPT");
		fundTransferSubProducts.add("DOM");	
		fundTransferSubProducts.add("MT101");
		fundTransferSubProducts.add("MT103");
		fundTransferSubProducts.add("FI103");
		fundTransferSubProducts.add("FI202");
		fundTransferSubProducts.add("BILLP");
		fundTransferSubProducts.add("BILLS");		
		fundTransferSubProducts.add("DDA");
		fundTransferSubProducts.add("PICO");
		fundTransferSubProducts.add("PIDD");
		map.put("FT", fundTransferSubProducts);
		
		List<String> secureEmailSubProducts = new ArrayList();
		secureEmailSubProducts.add("ULOAD");
		secureEmailSubProducts.add("DLOAD");
		secureEmailSubProducts.add("ADVNO");
		secureEmailSubProducts.add("CTCHP");
		secureEmailSubProducts.add("SEEML");
		secureEmailSubProducts.add("COCQS");		
		secureEmailSubProducts.add("CQBKR");
		secureEmailSubProducts.add("BKUPL");	
		
		// TF codes are fixed and get no P111 entries.
		List<String> tfSubProducts = new ArrayList();
		tfSubProducts.add("ITRPT");
		tfSubProducts.add("IINVF");
		tfSubProducts.add("IOTHF");		
		tfSubProducts.add("EPCKC");
		tfSubProducts.add("EFRTL");
		tfSubProducts.add("EINVF");
		tfSubProducts.add("ECRBP");		
		tfSubProducts.add("EBEXP");
		tfSubProducts.add("EOTHF");	
		tfSubProducts.add("ILNLC");
		tfSubProducts.add("ILNIC");
		tfSubProducts.add("EDILC");		
		tfSubProducts.add("EDIEC");
		tfSubProducts.add("OTHER");
		map.put("TF", tfSubProducts);

		List<String> bkSubProducts = new ArrayList();
		try 
		{
			bkSubProducts = BulkMapper.getAllSubproductCodes();
		} 
		catch (GTPException e1) 
		{
			LOG.error("Error in getting subproduct codes for Bulk", e1);
			// The cause is only logged, because the InstantiationException thrown here carries
			// just a message.
			throw new InstantiationException("Error in getting subproduct codes for Bulk");
		}
		map.put("BK", bkSubProducts);
		
		try
		{
			/*
			 * Populate Custom Sub Product Codes to the List of Standard Sub Product Codes
			 */
			map.put("FT", getCustomSubProductCodes(fundTransferSubProducts,"FT"));
			// SE enters the map only here, after its custom codes are appended; the FT entry above
			// is replaced by the same list object, now extended.
			map.put("SE", getCustomSubProductCodes(secureEmailSubProducts,"SE"));
		}
		catch(GTPException e)
		{
			// Any P111 lookup failure aborts the whole map, and the exception has no message.
			throw new InstantiationException(null);
		}

		return map;
	}

	@Override
	public String getTransactionTableName(String productCode) throws GTPException {
		// Same approach as getMasterTableName, but using an empty transaction file.
		return newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
	}

	@Override
	public MasterProduct newMasterProduct(Class productClass) {
		MasterProduct product = null;

		// Matches on fully qualified names, so a subclass of these classes matches nothing and
		// gets null. Master, transaction and, for bulk, template class names all map to the same
		// master object, and the invoice payable classes are handled here too.
		String className = productClass.getName();
		if ("com.oblatro.portal.product.se.common.MasterSecureEmail".equals(className)
				|| "com.oblatro.portal.product.se.common.SecureEmail".equals(className))
		{
			product = new MasterSecureEmail();
		}
		else
			if ("com.oblatro.portal.cash.product.td.common.MasterTermDeposit".equals(className)
					|| "com.oblatro.portal.cash.product.td.common.TermDeposit".equals(className))
			{
				product = new MasterTermDeposit();
			}
			else
				if ("com.oblatro.portal.cash.product.ft.common.MasterFundTransfer".equals(className)
						|| "com.oblatro.portal.cash.product.ft.common.FundTransfer".equals(className))
				{
					product = new MasterFundTransfer();
				}
				else
					if ("com.oblatro.portal.product.bk.common.MasterBulk".equals(className)
							|| "com.oblatro.portal.product.bk.common.Bulk".equals(className)
							|| "com.oblatro.portal.product.bk.common.TemplateBulk".equals(className))
					{
						product = new MasterBulk();
					}
					else
						if ("com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayable".equals(className)
								|| "com.oblatro.portal.openaccount.product.ip.common.InvoicePayable".equals(className))
						{
							product = new MasterInvoicePayable();
						}

		return product;
	}


	@Override
	public MasterProduct newMasterProduct(String productCode) throws GTPException {
		// Builds a whole empty master file just to return its product, cast to MasterProduct.
		return (MasterProduct)newMasterProductFile(productCode).getProduct();
	}

	@Override
	public MasterProductFile newMasterProductFile(String productCode) throws GTPException {
		// Returns an empty master file for SE, TD, FT or BK, and null for anything else, including
		// a null code.
		if ("SE".equals(productCode))
			return new MasterSecureEmailFile();
		else
			if ("TD".equals(productCode))
				return new MasterTermDepositFile();
			else
				if ("FT".equals(productCode))
					return new MasterFundTransferFile();
				else
					if ("BK".equals(productCode))
						return new MasterBulkFile();

		return null;
	}

	@Override
	public MasterProductFile newMasterProductFile(TransactionProductFile tnxFile) throws GTPException {
		// Dispatch uses the file's product_code value, not its class. The cast throws
		// ClassCastException if the two disagree, and an unknown code returns null.
		String productCode =  tnxFile.getProduct_code().getValue();

		if ("SE".equals(productCode))
			return new MasterSecureEmailFile((SecureEmailFile) tnxFile);
		else
			if ("FT".equals(productCode))
				return new MasterFundTransferFile((FundTransferFile)tnxFile);
			else
				if ("TD".equals(productCode))
					return new MasterTermDepositFile((TermDepositFile)tnxFile);
				else
					if ("BK".equals(productCode))
						return new MasterBulkFile((BulkFile)tnxFile);
					else
						return null;
	}

	@Override
	public Template newTemplate(String productCode) throws GTPException {
		// Only FT and BK have templates in this builder.
		return newTemplateFile(productCode).getTemplate();
	}

	@Override
	public TemplateFile newTemplateFile(String productCode) throws GTPException {
		if("FT".equals(productCode)) {
			return new TemplateFundTransferFile();
		}
		else if("BK".equals(productCode)) {
			return new TemplateBulkFile();
		}
		
		return null;
	}

	@Override
	public TemplateFile newTemplateFile(String productCode, String xmlString, String companyType,
			String language) throws GTPException {
		
		// Builds the template from XML for FT and BK, passing company type and language on; other
		// codes return null.
		if("FT".equals(productCode))
			return new TemplateFundTransferFile(xmlString, companyType, language);
		else if("BK".equals(productCode))
			return new TemplateBulkFile(xmlString, companyType, language);
			
		return null;
	}

	@Override
	public TransactionProductFile newTransactionProductFile(
			IProductFileBuilder productFileBuilder) throws GTPException {
		// The cash products' builder builds them, by sub product too (the treasury term deposits
		// and fund transfers); a product it does not build fails with the builder's inputs.
		TransactionProductFile file = new com.oblatro.portal.cash.product.util.builder.ProductBuilder()
				.newTransactionProductFile(productFileBuilder);
		if (file == null) {
			throw new GTPException(null,
					new StringBuilder("ProductFileBuilder "
							+" Failed to build the product for the : ").
							append(productFileBuilder.toString()).toString());
		}
		return file;
	}

	@Override
	public TransactionProductFile newTransactionProductFile(
			MasterProductFile masterFile) throws GTPException {

		// Unlike the code-based overload, an unknown code here throws instead of returning null.
		// The cast assumes the master file's class matches its code.
		String productCode = masterFile.getProduct_code().getValue();

		if ("SE".equals(productCode))
			return new SecureEmailFile((MasterSecureEmailFile) masterFile);
		else
			if ("TD".equals(productCode))
				return new TermDepositFile((MasterTermDepositFile) masterFile);
			else
				if ("FT".equals(productCode))
					return new FundTransferFile((MasterFundTransferFile) masterFile);
				else
					if ("BK".equals(productCode))
						return new BulkFile((MasterBulkFile) masterFile);
					else
						throw new GTPException(null,
								new StringBuilder("Product Factory, Unknown Product: ").
								append(productCode).toString());
	}

	@Override
	public TransactionProductFile newTransactionProductFile(String productCode)
			throws GTPException {
		// Returns an empty file for SE, FT, TD and BK. Any other code returns null.
		if ("SE".equals(productCode))
			return new SecureEmailFile();
		else if ("FT".equals(productCode))
			return new FundTransferFile();
		else
			if ("TD".equals(productCode))
				return new TermDepositFile();
			else
				if ("BK".equals(productCode))
					return new BulkFile();

		return null;
	}

	@Override
	public TransactionProductFile newTransactionProductFile(String productCode,
			String xmlString,
			String language)
					throws GTPException {
		// Each file class parses the XML itself in its constructor.
		if ("SE".equals(productCode))
			return new SecureEmailFile(xmlString, language);
		else
			if ("FT".equals(productCode))
				return new FundTransferFile(xmlString, language);
			else
				if ("TD".equals(productCode))
					return new TermDepositFile(xmlString, language);
				else
					if ("BK".equals(productCode))
						return new BulkFile(xmlString, language);


		// Reached only when no code matched, so an unknown or null code throws.
		throw new GTPException(null,
				new StringBuilder("New Transaction Product File from xml stream, ").
				append(" Product Factory, Unknown Product: ").
				append(productCode).toString());
	}

	@Override
	public TransactionProductFile newTransactionProductFile(String productCode,
			String xmlString,
			String language,
			String mode)
					throws GTPException {

		// Any mode other than UNSIGNED, including null, falls back to plain XML parsing.
		if(!"UNSIGNED".equals(mode))
			return newTransactionProductFile(productCode, xmlString, language);


		// Starts from an empty file of the product. The stored transaction is then loaded into it,
		// so the XML supplies only the ids and the retained tags.
		TransactionProductFile theFile = newTransactionProductFile(productCode);

		/*
		 * Retaining XML tag values on submit unsigned as listed in
		 * DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST.
		 */

		//Precondition
		String refId = Utils.extractXmlTagValue(xmlString, "ref_id");
		String tnxId = Utils.extractXmlTagValue(xmlString, "tnx_id");




		// Both ids are required; a missing one throws instead of returning a partly built file.
		if(!StringUtils.isEmpty(refId) && !StringUtils.isEmpty(tnxId)){
			theFile.retrieveFileFromTnx(refId, tnxId);

			// Same overlay as ProductBuilderTools.handleUnsignedResubmitMode, except that
			// old_ctl_dttm is always parsed as a time, return comments are not touched and no
			// resubmit reset follows.
			List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;

			if(!xmlTagList.isEmpty()){
				for(int i=0 ; i < xmlTagList.size() ; i++){

					String xmlTag =(String) xmlTagList.get(i);
					String xmlTagValue = Utils.extractXmlTagValue(xmlString, xmlTag);
					if (StringUtils.isNotEmpty(xmlTagValue))
					{
						if ("old_ctl_dttm".equals(xmlTag)) 
						{
							TimeField ctlDttm = new TimeField();
							ctlDttm.setValue(xmlTagValue, language);
							ctlDttm.setTemp(true); // this field is temporary
							theFile.getProduct().getObjectData().
								addField("old_ctl_dttm", ctlDttm);
						}
						else
						{
							StringField tag = new StringField(xmlTagValue);
							tag.setTemp(true); // this field is temporary
							theFile.getProduct().getObjectData().
								addField(xmlTag, tag);
						}
					}
				}
			}
		}
		else
			throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");


		return theFile;


	}



	@Override
	public TransactionProductFile newTransactionProductFile(
			TemplateFile templateFile) throws GTPException {
		
		String productCode = templateFile.getProduct_code().getValue();

		// SE and TD transaction files cannot be built from a template. The helper throws for them,
		// so control never reaches the final throw in those cases.
		if ("SE".equals(productCode))
			throwMissingImplementationError(SecureEmailFile.class);
		else if ("TD".equals(productCode))
			throwMissingImplementationError(TermDepositFile.class);
		else if ("FT".equals(productCode))
			return new FundTransferFile((TemplateFundTransferFile)templateFile);
		else if ("BK".equals(productCode))
			return new BulkFile((TemplateBulkFile)templateFile);
					
		// Unknown codes, including null, throw here.
		throw new GTPException(null,
				new StringBuilder(
						"Product Factory, Unknown Product: ").
						append(productCode).toString());

	}

	/**
	 * Always throws, reporting that the given class has no constructor from a TemplateFile.
	 * @param clazz the transaction file class lacking the constructor
	 * @throws GTPException always
	 */
	private void throwMissingImplementationError(Class clazz) throws GTPException
	{
		throw new GTPException(
				new StringBuilder("Product Factory, Missing Constructor - The class ").
						append(clazz.getName()).
						append(" is missing a constructor from ").
						append(TemplateFile.class.getName()).toString());
	}

}
