/*
 * Maps the cash product codes FX, XO, TD, LA, FT, TO, SP and FB to concrete master, transaction
 * and template file classes, and reports the business areas, products and sub-product codes the
 * portal offers. Most factory methods are if/else chains on the code string. Each chain builds the
 * matching file empty, from XML plus a language, or by converting another file, and throws
 * GTPException for a code it does not recognise. The builder-driven newTransactionProductFile
 * reads which construction mode an IProductFileBuilder has set and routes to the code-based
 * overloads, sending FT sub-products TRINT and TRTPT to the treasury FundTransferFile class
 * instead. The UNSIGNED mode reloads a stored transaction by its ref_id and tnx_id, then lays
 * selected submitted XML values over it as temporary fields. The class keeps no state besides its
 * logger, so its methods can be called in any order.
 */
package com.oblatro.portal.cash.product.util.builder;

import com.oblatro.portal.cash.product.fb.common.FeesAndBillingFile;
import com.oblatro.portal.cash.product.fb.common.MasterFeesAndBilling;
import com.oblatro.portal.cash.product.fb.common.MasterFeesAndBillingFile;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransfer;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.cash.product.ft.common.TemplateFundTransferFile;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.fx.common.MasterForeignExchange;
import com.oblatro.portal.cash.product.fx.common.MasterForeignExchangeFile;
import com.oblatro.portal.cash.product.la.common.CashLoanFile;
import com.oblatro.portal.cash.product.la.common.MasterCashLoan;
import com.oblatro.portal.cash.product.la.common.MasterCashLoanFile;
import com.oblatro.portal.cash.product.sp.common.MasterSweep;
import com.oblatro.portal.cash.product.sp.common.MasterSweepFile;
import com.oblatro.portal.cash.product.sp.common.SweepFile;
import com.oblatro.portal.cash.product.td.common.MasterTermDeposit;
import com.oblatro.portal.cash.product.td.common.MasterTermDepositFile;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.cash.product.to.common.MasterTransferOrder;
import com.oblatro.portal.cash.product.to.common.MasterTransferOrderFile;
import com.oblatro.portal.cash.product.to.common.TransferOrderFile;
import com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrderFile;
import com.oblatro.portal.cash.product.xo.common.MasterForeignExchangeOrder;
import com.oblatro.portal.cash.product.xo.common.MasterForeignExchangeOrderFile;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductBuilder;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;
import com.oblatro.portal.product.util.builder.ProductBuilderTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the factory class to generate the related product Data and files according to the individual product code.
 */
public class ProductBuilder implements IProductBuilder {

	/**
	 * Used only in getSubProductCodes, to log a failed lookup of custom sub-product codes.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ProductBuilder.class);
	
	/**
	 * @return the business area defined by GTP
	 */
	@Override
	public String[] getAvailableBusinessAreas() {
		// A new array is built on each call, so a caller that changes it does not affect later
		// results.
		final String[] businessAreas = new String[]{"CASH"};
		return businessAreas;
	}
	
	/**
	 * @return the product codes defined by GTP
	 */
	@Override
	public String[] getAvailableProducts() {
		// Each of these eight codes has a branch in newMasterProductFile(String) and
		// newTransactionProductFile(String); those methods throw GTPException for any other value.
		final String[] products = new String[]{"FX","FB","XO","TD","LA",
				"FT","TO","SP"};
		
		return products;
	}

	/**
	 * @return a map with the product code as key and the name of the business area it belongs to as value
	 */
	@Override
	public Map getBusinessAreasByProduct() {
		// Built fresh on each call; every value is the single area name returned by
		// getAvailableBusinessAreas.
		final Map map = new HashMap();
		map.put("FX","CASH");
		map.put("XO","CASH");
		map.put("TD","CASH");
		map.put("LA","CASH");
		map.put("FT","CASH");
		map.put("TO","CASH");
		map.put("FB","CASH");
		
		return map;
	}
	
	/**
	 * Get the sub product codes defined by client.
	 * @return the passed list with the custom sub product codes added
	 * @throws GTPException 
	 */
	public List getCustomSubProductCodes(List existingSubProductCodes, String productCode) throws GTPException{
		// The lookup selects parameter set P111 for any company ("*") on branch "00001" whose
		// first key equals the product code; each matching row contributes its second key as a
		// sub-product code.
		ParameterKey keys;
		keys = new ParameterKey();
		keys.setCompany_id("*");
		keys.setParm_id("P111");
		keys.setBrch_code("00001");
		keys.addKey("KEY_1", productCode);
		// If retrieval throws GTPException, it propagates before the passed list is touched.
		List paramKeys = ParameterData.retrieveAllParameterSet(keys);
		// Codes are appended to the caller's list with no duplicate check, and that same list
		// object is returned, so a code already present is added again. With no matching rows, the
		// list comes back unchanged.
		for(Iterator it = paramKeys.iterator();it.hasNext();){
			ParameterData param = (ParameterData)it.next();
			existingSubProductCodes.add(param.getKeys().getKey("KEY_2"));
		}
		return existingSubProductCodes;
	}

	/**
	 * @param productCode,
	 *            the product code defined by GTP
	 * @return the master table name from the product code
	 * @throws GTPException
	 */
	@Override
	public String getMasterTableName(String productCode) throws GTPException {
		// Builds a fresh empty transaction file for the code and reads the database table name
		// from its product. An unknown code propagates the GTPException from
		// newTransactionProductFile(String).
		return newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
	}

	/**
	 * @return a map with the business area name as key and a list of all the product codes defined by GTP which belong to this business area
	 */
	@Override
	public Map getProductsByBusinessArea() {

		// The inverse of getBusinessAreasByProduct: one key per area, holding the list of product
		// codes filed under it.
		final Map map = new HashMap();
		List<String> cashProducts = new ArrayList<String>();
		cashProducts.add("FX");
		cashProducts.add("XO");
		cashProducts.add("TD");
		cashProducts.add("LA");
		cashProducts.add("FT");
		cashProducts.add("TO");
		cashProducts.add("FB");
		map.put("CASH",cashProducts);
		return map;
	}
	
	/**
	 * Returns built-in sub-product lists for FT, FX, TD and FB only, so a lookup for any other
	 * product code yields null. The FT list is also extended with custom codes from parameter set
	 * P111.
	 */
	@Override
	public Map getSubProductCodes() {
		
		final Map map = new HashMap();
		
		// This list is passed by reference to getCustomSubProductCodes below, which appends the
		// custom codes to it.
		List<String> fundTransferSubProducts = new ArrayList<String>();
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
		fundTransferSubProducts.add("TINT");
		fundTransferSubProducts.add("TTPT");
		fundTransferSubProducts.add("TRINT");
		fundTransferSubProducts.add("TRTPT");
		fundTransferSubProducts.add("BANKB");
		map.put("FT",fundTransferSubProducts);
		
		// FX sub-products, stored under the "FX" key.
		List<String> treasurySubProducts = new ArrayList<String>();
		treasurySubProducts.add("SPOT");
		treasurySubProducts.add("FWD");
		treasurySubProducts.add("WFWD");
		map.put("FX",treasurySubProducts);
		
		List<String> treasuryTermDepositSubProduct = new ArrayList<String>();
		treasuryTermDepositSubProduct.add("TRTD");
		treasuryTermDepositSubProduct.add("CSTD");
		map.put("TD",treasuryTermDepositSubProduct);
		
		List<String> feesAndBillingSubProduct = new ArrayList<String>();
		feesAndBillingSubProduct.add("INVB");
		map.put("FB",feesAndBillingSubProduct);
		
		// getCustomSubProductCodes returns the same list it was given, so this put stores the
		// built-in FT codes followed by any P111 codes under "FT". On GTPException the error is
		// only logged at info level, and the map still returns the built-in FT list.
		try {
			map.put("FT",getCustomSubProductCodes(fundTransferSubProducts, "FT"));
		} catch (GTPException e) {
			LOG.info("Error in getting sub product code from P111 GTP_PARAM_DATA : ",e);
		}
		
		return map;
	}
	
	/**
	 * @param productCode,
	 *            the product code defined by GTP
	 * @return the transaction table name from the product code
	 * @throws GTPException
	 */
	@Override
	public String getTransactionTableName(String productCode) throws GTPException {
		// Same route as above: an empty transaction file is created only to read its product's
		// table name, and unknown codes throw from the factory.
		return newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
	}

	/**
	 * create and return the master product according to the class name
	 * @param currentClass,
	 *            the master or transaction product class
	 */
	@Override
	public MasterProduct newMasterProduct(Class currentClass) {

		// Matching uses the exact fully qualified name, so a subclass of a listed class does not
		// match and falls through to null.
		final String className = currentClass.getName();

		// Each branch accepts both the master class and its transaction counterpart, and returns a
		// new, empty master bean of that product in either case.
		if ("com.oblatro.portal.cash.product.fx.common.MasterForeignExchange".equals(className) || "com.oblatro.portal.cash.product.fx.common.ForeignExchange".equals(className)) {
			return new MasterForeignExchange();
		} else if ("com.oblatro.portal.cash.product.xo.common.MasterForeignExchangeOrder".equals(className) || "com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrder".equals(className)) {
			return new MasterForeignExchangeOrder();
		} else if ("com.oblatro.portal.cash.product.td.common.MasterTermDeposit".equals(className) || "com.oblatro.portal.cash.product.td.common.TermDeposit".equals(className)) {
			return new MasterTermDeposit();
		} else if ("com.oblatro.portal.cash.product.la.common.MasterCashLoan".equals(className) || "com.oblatro.portal.cash.product.la.common.CashLoan".equals(className)) {
			return new MasterCashLoan();
		} else if ("com.oblatro.portal.cash.product.ft.common.MasterFundTransfer".equals(className) || "com.oblatro.portal.cash.product.ft.common.FundTransfer".equals(className)) {
			return new MasterFundTransfer();
		} else if ("com.oblatro.portal.cash.product.to.common.MasterTransferOrder".equals(className) || "com.oblatro.portal.cash.product.to.common.TransferOrder".equals(className)) {
			return new MasterTransferOrder();
		} else if ("com.oblatro.portal.cash.product.sp.common.MasterSweep".equals(className) || "com.oblatro.portal.cash.product.sp.common.Sweep".equals(className)) {
			return new MasterSweep();
		} else if ("com.oblatro.portal.cash.product.fb.common.MasterFeesAndBilling".equals(className) || "com.oblatro.portal.cash.product.fb.common.FeesAndBilling".equals(className)) {
			return new MasterFeesAndBilling();
		}

		// An unlisted class yields null rather than an exception, so callers must check the result
		// before using it.
		return null;
	}


	/**
	 * Get the MasterProduct for the productCode passed in as initial task parameter
	 * @param productCode
	 *            the product's code for which the master bean will be returned
	 * @return the MasterProduct object associated with the product code
	 */
	@Override
	public MasterProduct newMasterProduct(String productCode) throws GTPException{
		// Builds a fresh empty master file only to take its product. The cast throws
		// ClassCastException if that product is not a MasterProduct.
		return (MasterProduct) newMasterProductFile(productCode).getProduct();
	}

	/**
	 * Construct the master file accroding to the product code
	 * @param productCode,
	 *            the product code defined by GTP
	 */
	@Override
	public MasterProductFile newMasterProductFile(String productCode) throws GTPException {

		// The literal is the receiver of equals, so a null code does not raise
		// NullPointerException; it reaches the final else and throws GTPException.
		if ("FX".equals(productCode))
			return new MasterForeignExchangeFile();
		else if ("XO".equals(productCode))
			return new MasterForeignExchangeOrderFile();
		else if ("TD".equals(productCode))
			return new MasterTermDepositFile();
		else if ("LA".equals(productCode))
			return new MasterCashLoanFile();
		else if ("FT".equals(productCode))
			return new MasterFundTransferFile();
		else if ("TO".equals(productCode))
			return new MasterTransferOrderFile();
		else if ("SP".equals(productCode))
			return new MasterSweepFile();
		else if ("FB".equals(productCode))
			return new MasterFeesAndBillingFile();
		else
			throw new GTPException(null,"Product Factory, Unknown Product: "+productCode);
	}



	/**
	 * Create the new Master Product File from passed transaction product file
	 * 
	 * @param transactionProductFile the transaction product file to be converted
	 * @return MasterProductFile associated with passed transaction product file
	 * @throws GTPException
	 */
	@Override
	public MasterProductFile newMasterProductFile(
			TransactionProductFile transactionProductFile) throws GTPException {
		// The code is read from the file itself. The cast in the chosen branch needs the file's
		// runtime class to match that code; for example, code "FX" on a FundTransferFile would
		// throw ClassCastException.
		String productCode = transactionProductFile.getProduct_code().getValue();
		
		if ("FX".equals(productCode))
			return new MasterForeignExchangeFile((ForeignExchangeFile)transactionProductFile);
		else if ("XO".equals(productCode))
			return new MasterForeignExchangeOrderFile((ForeignExchangeOrderFile)transactionProductFile);
		else if ("TD".equals(productCode))
			return new MasterTermDepositFile((TermDepositFile) transactionProductFile);
		else if ("LA".equals(productCode))
			return new MasterCashLoanFile((CashLoanFile) transactionProductFile);
		else if ("FT".equals(productCode))
			return new MasterFundTransferFile((FundTransferFile) transactionProductFile);
		else if ("TO".equals(productCode))
			return new MasterTransferOrderFile((TransferOrderFile) transactionProductFile);
		else if ("SP".equals(productCode))
			return new MasterSweepFile((SweepFile) transactionProductFile);
		else if ("FB".equals(productCode))
			return new MasterFeesAndBillingFile((FeesAndBillingFile) transactionProductFile);
		else
			throw new GTPException(null,"New Master File from Transaction File, Product Factory, Unknown Product: "+productCode);
	}

	/**
	 * return a template according to the product code
	 * @param productCode,
	 *            the product code defined by GTP
	 */
	@Override
	public Template newTemplate(String productCode) throws GTPException {
		// Delegates to newTemplateFile, so every code other than FT throws GTPException here.
		return newTemplateFile(productCode).getTemplate();
	}



	/**
	 * create the template file according to the product code
	 * @param productCode,
	 *            the product code defined by GTP
	 */
	@Override
	public TemplateFile newTemplateFile(String productCode) throws GTPException {
		// FT is the only product with a template file; any other code throws, including valid
		// product codes such as FX.
		if ("FT".equals(productCode))
			return new TemplateFundTransferFile();		
		else 
			throw new GTPException(null,"Product Factory, Unknown Product: "+productCode);
	}
	
	/**
	 * create the template file according to the product code
	 * @param productCode,
	 *            the product code defined by GTP
	 */
	@Override
	public TemplateFile newTemplateFile(String productCode,String xmlString, String companyType, String language) throws GTPException {
		// Same single-product rule as the no-XML overload; the exception message embeds the full
		// XML string, so large payloads produce long messages.
		if ("FT".equals(productCode))
			return new TemplateFundTransferFile(xmlString, companyType, language);		
		else
			throw new GTPException("New Template File from xml stream : " + xmlString + ", Product Factory, Unknown Product: "+productCode);
	}
	
	/**
	 * Create Transaction From Product File Builder
	 * @param productFileBuilder,
	 *            the builder describing the transaction file to create
	 */	
	@Override
	public TransactionProductFile newTransactionProductFile(IProductFileBuilder productFileBuilder)throws GTPException{
		// The mode flags are tested in this order and the first true one decides the route; the
		// builder is expected to have exactly one set. If none is set, control reaches the final
		// throw.
		if(productFileBuilder.isOnlyByMasterProductFile())
		{
			// Product and sub-product codes both come from the builder's master file; the
			// sub-product value is read before its null check, but it is only compared when not
			// null.
			String productCode = productFileBuilder.getMasterProductFile().getProduct_code().getValue();
			String subProductCode = productFileBuilder.getMasterProductFile().getSub_product_code().getValue();
			// With no sub-product code, any of the eight products is converted by the generic
			// master-to-transaction factory.
			if(productFileBuilder.getMasterProductFile().getSub_product_code().isNull()){
				return newTransactionProductFile(productFileBuilder.getMasterProductFile());
			}else{	
				if ("FT".equals(productCode)){
					// These two FT sub-products are converted by the treasury FundTransferFile
					// class rather than the cash one; the cast requires the master file to be a
					// MasterFundTransferFile.
					if("TRINT".equals(subProductCode) || "TRTPT".equals(subProductCode)) {
						return new com.oblatro.portal.treasury.product.ft.common.FundTransferFile((MasterFundTransferFile)productFileBuilder.getMasterProductFile());
					}
					return newTransactionProductFile(productFileBuilder.getMasterProductFile());
				} 
				else if ("TD".equals(productCode)){
					// TD with a sub-product code set is converted exactly as without one.
					return newTransactionProductFile(productFileBuilder.getMasterProductFile());
				}
			}
		}
		else if(productFileBuilder.isOnlyByProductCode())
		{
			// Code-only route: an empty transaction file of the product's class.
			return newTransactionProductFile(productFileBuilder.getProductCode());
		}
		else if(productFileBuilder.isOnlyByProductCodeXmlData())
		{
			// XML route: the file is populated from the XML string, read with the given language.
			return newTransactionProductFile(productFileBuilder.getProductCode(),productFileBuilder.getXmlString(),productFileBuilder.getLanguage());
		}
		else if(productFileBuilder.isOnlyByProductCodeXmlDataAndMode())
		{
			// Mode route: the four-argument overload changes behaviour only for mode UNSIGNED and
			// otherwise parses the XML.
			return newTransactionProductFile(productFileBuilder.getProductCode(),productFileBuilder.getXmlString(),productFileBuilder.getLanguage(),productFileBuilder.getMode());
		}
		else if(productFileBuilder.isOnlyBySubProductCode())
		{
			String productCode = productFileBuilder.getProductCode();
			String subProductCode = productFileBuilder.getSubProductCode();
			
			if ("FT".equals(productCode)){
				if("TRINT".equals(subProductCode) || "TRTPT".equals(subProductCode)) {
					// An empty treasury fund transfer file for TRINT and TRTPT; other FT
					// sub-products get the empty cash FundTransferFile.
					return new com.oblatro.portal.treasury.product.ft.common.FundTransferFile();
				}
				return newTransactionProductFile(productFileBuilder.getProductCode());
			}
			else if ("TD".equals(productCode)){
				if("TRTD".equals(subProductCode)) {
					// For ("TD","TRTD") the generic TermDepositFile is created and TRTD is then
					// stored as its sub-product code. Another TD sub-product such as CSTD gets the
					// file as constructed, with no sub-product value set here.
					TransactionProductFile file =  newTransactionProductFile(productFileBuilder.getProductCode());
					file.getTransactionProduct().getSub_product_code().setValue(subProductCode);
					return file;
				}
				return newTransactionProductFile(productFileBuilder.getProductCode());
			}
		}
		else if(productFileBuilder.isOnlyBySubProductCodeXmlData())
		{
			String productCode = productFileBuilder.getProductCode();
			String subProductCode = productFileBuilder.getSubProductCode();
			
			if ("FT".equals(productCode)){
				if("TRINT".equals(subProductCode) || "TRTPT".equals(subProductCode)) {
					// Treasury FT sub-products are populated from the XML with the treasury class;
					// other FT sub-products use the cash XML route below.
					return new com.oblatro.portal.treasury.product.ft.common.FundTransferFile(productFileBuilder.getXmlString(),productFileBuilder.getLanguage());
				}
				return newTransactionProductFile(productCode,productFileBuilder.getXmlString(),productFileBuilder.getLanguage());
			}
			else if ("TD".equals(productCode)){
				// For TD the sub-product code plays no part in choosing the class on this route.
				return newTransactionProductFile(productCode,productFileBuilder.getXmlString(),productFileBuilder.getLanguage());
			}
		}
		else if(productFileBuilder.isOnlyBySubProductCodeXmlDataAndMode())
		{
			String productCode = productFileBuilder.getProductCode();
			String subProductCode = productFileBuilder.getSubProductCode();
			
			if ("FT".equals(productCode)){
				if("TRINT".equals(subProductCode) || "TRTPT".equals(subProductCode)) {
					// Worked trace: ("FT","TRINT", mode "RESUBMIT") starts from an empty treasury
					// file and hands it, with the XML, language and mode, to
					// ProductBuilderTools.handleUnsignedResubmitMode. With any other mode, the
					// file is simply parsed from the XML, and the mode has no effect.
					if("UNSIGNED".equals(productFileBuilder.getMode()) || "RESUBMIT".equals(productFileBuilder.getMode())){
						final TransactionProductFile theFile =  new com.oblatro.portal.treasury.product.ft.common.FundTransferFile();
						return ProductBuilderTools.handleUnsignedResubmitMode(theFile, productFileBuilder.getXmlString(),productFileBuilder.getLanguage(),productFileBuilder.getMode());
					}
					return new com.oblatro.portal.treasury.product.ft.common.FundTransferFile(productFileBuilder.getXmlString(),productFileBuilder.getLanguage());
				}
				// Other FT sub-products go to the four-argument overload, which treats only
				// UNSIGNED specially; for example, ("FT","DOM","RESUBMIT") is just parsed from the
				// XML.
				return newTransactionProductFile(productCode,productFileBuilder.getXmlString(),productFileBuilder.getLanguage(),productFileBuilder.getMode());
			}
			else if ("TD".equals(productCode)){
				// TD follows the same mode rules as any product without a sub-product.
				return newTransactionProductFile(productCode,productFileBuilder.getXmlString(),productFileBuilder.getLanguage(),productFileBuilder.getMode());
			}
		}
		
		// Reached when no mode flag is set, or when a sub-product route meets a product other than
		// FT or TD, such as an "LA" master file that has a sub-product code.
		throw new GTPException(null,"ProductFileBuilder Failed to build the product for the : "+productFileBuilder.toString());
	}
	
	/**
	 * Construct the transaction file according to the master file
	 * @param masterProductFile,
	 *            the masterfile which will be used to generate the transaction file
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(MasterProductFile masterProductFile) throws GTPException {
		// Each cast needs the master file's runtime class to match its product code; a mismatch
		// throws ClassCastException rather than GTPException.
		String productCode = masterProductFile.getProduct_code().getValue();
		if ("FX".equals(productCode))
			return new ForeignExchangeFile((MasterForeignExchangeFile)masterProductFile);
		else if ("XO".equals(productCode))
			return new ForeignExchangeOrderFile((MasterForeignExchangeOrderFile) masterProductFile);
		else if ("TD".equals(productCode))
			return new TermDepositFile((MasterTermDepositFile) masterProductFile);
		else if ("LA".equals(productCode))
			return new CashLoanFile((MasterCashLoanFile) masterProductFile);
		else if ("FT".equals(productCode))
			return new FundTransferFile((MasterFundTransferFile) masterProductFile);
		else if ("TO".equals(productCode))
			return new TransferOrderFile((MasterTransferOrderFile)masterProductFile);
		else if ("SP".equals(productCode))
			return new SweepFile((MasterSweepFile)masterProductFile);
		else if ("FB".equals(productCode))
			return new FeesAndBillingFile((MasterFeesAndBillingFile)masterProductFile);
		else
			throw new GTPException(null,"Product Factory, Unknown Product: "+productCode);
	}

	/**
	 * Construct the transaction file according to the product code
	 * @param productCode,
	 *            the product code defined by GTP
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode) throws GTPException {

		// Each branch returns a new, unpopulated file; the order of the branches does not matter
		// because the codes are distinct.
		if ("FX".equals(productCode))
			return new ForeignExchangeFile();
		else if ("XO".equals(productCode))
			return new ForeignExchangeOrderFile();
		else if ("TD".equals(productCode))
			return new TermDepositFile();
		else if ("LA".equals(productCode))
			return new CashLoanFile();
		else if ("FT".equals(productCode))
			return new FundTransferFile();
		else if ("TO".equals(productCode))
			return new TransferOrderFile();
		else if ("FB".equals(productCode))
			return new FeesAndBillingFile();
		else if ("SP".equals(productCode))
			return new SweepFile();
		else
			throw new GTPException(null,"New Transaction File, Product Factory, Unknown Product: "+productCode);
	}

	/**
	 * @param productCode, the product code defined by GTP
	 * @param xmlString, the xml stream to be used to instantiate the transaction file
	 * @param language, the client's language
	 * @return the transaction product file
	 * @throws GTPException
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode,String xmlString, String language) throws GTPException {

		// Same product table as the empty-file factory, but each file is built from the XML string
		// interpreted with the client's language.
		if ("FX".equals(productCode))
			return new ForeignExchangeFile(xmlString, language);
		else if ("XO".equals(productCode))
			return new ForeignExchangeOrderFile(xmlString, language);
		else if ("TD".equals(productCode))
			return new TermDepositFile(xmlString, language);
		else if ("LA".equals(productCode))
			return new CashLoanFile(xmlString, language);
		else if ("FT".equals(productCode))
			return new FundTransferFile(xmlString, language);
		else if ("TO".equals(productCode))
			return new TransferOrderFile(xmlString, language);
		else if ("SP".equals(productCode))
			return new SweepFile(xmlString, language);
		else if ("FB".equals(productCode))
			return new FeesAndBillingFile(xmlString, language);
		else
			throw new GTPException(null,"New Transaction Product File from xml stream,  Product Factory, Unknown Product: "+productCode);
	}
	
	/**
	 * @param productCode: The product code defined by GTP
	 * @param xmlString: the xml stream to be used to instantiate the transaction file
	 * @param language: The client's language
	 * @param mode: the mode of the transaction
	 * @return the transaction product
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode, String xmlString,String language, String mode) throws GTPException {
		// Only UNSIGNED is handled in this method. Any other mode, including null or RESUBMIT,
		// falls through to the plain XML overload at the end.
		if ("UNSIGNED".equals(mode))
		{
			// The file starts empty and is then filled from the stored transaction rather than
			// from the submitted XML.
			final TransactionProductFile theFile = newTransactionProductFile(productCode);			
			
			final String refId = Utils.extractXmlTagValue(xmlString,"ref_id");
			final String tnxId = Utils.extractXmlTagValue(xmlString,"tnx_id");
			
			// Both identifiers must be non-empty; if either is missing, GTPException is thrown
			// before any stored data is read.
			if(!StringUtils.isEmpty(refId) && !StringUtils.isEmpty(tnxId))
			{
				theFile.retrieveFileFromTnx(refId,tnxId);
			}
			else
			{
				throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");
			}
			
			// The submitted return comments replace the stored ones whenever the loaded file has a
			// return-comments element, even if the extracted value is empty.
			final String returnComments = Utils.extractXmlTagValue(xmlString, "return_comments");
			
			// Guards products whose file has no return-comments element; for them the submitted
			// comments are dropped.
			if(theFile.getReturn_comments()!=null)
			{
				theFile.getReturn_comments().getText().setValue(returnComments);
			}
					
			// The submitted values of the retained tags are kept as temp fields on top of the stored file
			final List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;
			// With an empty retain list, the stored file is returned with only the return comments
			// taken from the submission.
			if(!xmlTagList.isEmpty())
			{
				for(int i=0; i<xmlTagList.size(); i++)
				{
					final String xmlTag = (String) xmlTagList.get(i);
					final String xmlTagValue = Utils.extractXmlTagValue(xmlString,xmlTag);
					// A tag that is absent or empty in the submitted XML is skipped, so no
					// temporary field is added for it.
					if(StringUtils.isNotEmpty(xmlTagValue))
					{
						// old_ctl_dttm is parsed as a time using the client's language, not kept
						// as raw text, and is flagged temporary like the other retained values.
						if( "old_ctl_dttm".equals(xmlTag)) {
							TimeField ctlDttm = new TimeField();
							ctlDttm.setValue(xmlTagValue, language);
							ctlDttm.setTemp(true);
							theFile.getProduct().getObjectData().addField("old_ctl_dttm", ctlDttm);
						}
						else {
							// Every other retained tag is added as a temporary string field named
							// after its XML tag.
							final StringField tag = new StringField(xmlTagValue);
							tag.setTemp(true);
							theFile.getProduct().getObjectData().addField(xmlTag,tag);
						}			
					}
				}
				
				return theFile;
			}
			else
			{
				return theFile;
			}
		}
		// Non-UNSIGNED modes ignore the mode entirely and build the file straight from the XML.
		return newTransactionProductFile(productCode, xmlString, language);
	}

	/**
	 * @param templateFile, template file to used to generate the transaction file
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(TemplateFile templateFile) throws GTPException {
		// The code is taken from the template file itself, and only FT has a working conversion.
		String productCode = templateFile.getProduct_code().getValue();
		// Each known code other than FT calls the helper below, which always throws, so none of
		// these branches returns.
		if ("FX".equals(productCode))
			throwMissingImplementationError(ForeignExchangeFile.class);			
		else if ("XO".equals(productCode))
			throwMissingImplementationError(ForeignExchangeOrderFile.class);
		else if ("TD".equals(productCode))
			throwMissingImplementationError(TermDepositFile.class);			
		else if ("LA".equals(productCode))
			throwMissingImplementationError(CashLoanFile.class);	
		else if ("FT".equals(productCode))
			return new FundTransferFile((TemplateFundTransferFile) templateFile);
		else if ("TO".equals(productCode))
			throwMissingImplementationError(TransferOrderFile.class);			
		else if ("SP".equals(productCode))
			throwMissingImplementationError(SweepFile.class);			
		else if ("FB".equals(productCode))
			throwMissingImplementationError(FeesAndBillingFile.class);
		
		
		// Reached only for codes outside the eight known products, because every other non-FT
		// branch has already thrown.
		throw new GTPException(null,"Product Factory, Unknown Product: "+productCode);
	}

	/**
	 * Throw the missing implementation error
	 * @param clazz: build the related product class
	 * @throws GTPException
	 */
	private void throwMissingImplementationError(Class clazz) throws GTPException {
		// Always throws, naming the product file class that cannot yet be built from a
		// TemplateFile.
		throw new GTPException("Product Factory, Missing Constructor - The class "+ clazz.getName() + "is missing a constructor from "+TemplateFile.class.getName());
	}

}
