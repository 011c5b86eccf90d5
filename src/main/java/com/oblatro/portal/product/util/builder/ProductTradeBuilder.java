/*
 * Maps two-letter trade product codes to their master, transaction and template file classes, and
 * reports which products, business areas and sub-product codes this builder covers. Each factory
 * method compares the code against a fixed chain of string literals and builds a new object; codes
 * it does not handle throw GTPException, and the accepted set differs from method to method. For
 * BG and BR the concrete class depends on DefaultResourceProvider.isSwift2019Enabled(), read again
 * at every call, and the conversion methods cast their argument on the assumption that it was
 * built under the same flag value. Table names and bare product objects come from building an
 * empty file first and reading its product. Sub-product lists mix fixed literals with rows read
 * from parameter data.
 */
package com.oblatro.portal.product.util.builder;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.bg.common.MasterBankerGuarantee;
import com.oblatro.portal.product.bg.common.MasterBankerGuaranteeFile;
import com.oblatro.portal.product.bg.common.TemplateBankerGuaranteeFile;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.TemplateIssuedUndertakingFile;
import com.oblatro.portal.product.bk.services.BulkMapper;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.ec.common.MasterExportCollection;
import com.oblatro.portal.product.ec.common.MasterExportCollectionFile;
import com.oblatro.portal.product.ec.common.TemplateExportCollectionFile;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCredit;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.fa.common.FactoringFile;
import com.oblatro.portal.product.fa.common.MasterFactoring;
import com.oblatro.portal.product.fa.common.MasterFactoringFile;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.ic.common.MasterImportCollection;
import com.oblatro.portal.product.ic.common.MasterImportCollectionFile;
import com.oblatro.portal.product.ir.common.InwardRemittanceFile;
import com.oblatro.portal.product.ir.common.MasterInwardRemittanceFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.TemplateLetterOfCreditFile;
import com.oblatro.portal.product.li.common.MasterLetterOfIndemnity;
import com.oblatro.portal.product.li.common.LetterOfIndemnityFile;
import com.oblatro.portal.product.li.common.MasterLetterOfIndemnityFile;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.ru.common.MasterReceivedUndertakingFile;
import com.oblatro.portal.product.ru.common.ReceivedUndertakingFile;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceived;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceivedFile;
import com.oblatro.portal.product.ls.common.LicenseProductFile;
import com.oblatro.portal.product.ls.common.MasterLicense;
import com.oblatro.portal.product.ls.common.MasterLicenseProductFile;
import com.oblatro.portal.product.ri.common.MasterReceivedLetterOfIndemnity;
import com.oblatro.portal.product.ri.common.MasterReceivedLetterOfIndemnityFile;
import com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnityFile;
import com.oblatro.portal.product.ls.common.TemplateLicenseProductFile;
import com.oblatro.portal.product.se.common.MasterSecureEmail;
import com.oblatro.portal.product.se.common.MasterSecureEmailFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.sg.common.MasterShippingGuarantee;
import com.oblatro.portal.product.sg.common.MasterShippingGuaranteeFile;
import com.oblatro.portal.product.sg.common.ShippingGuaranteeFile;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.si.common.TemplateStandbyIssuedFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.tf.common.FinancingRequestFile;
import com.oblatro.portal.product.tf.common.MasterFinancingRequest;
import com.oblatro.portal.product.tf.common.MasterFinancingRequestFile;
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
 * Holds no state besides the logger. Every method returns a newly built array, list, map or file,
 * so callers may change what they get back without affecting later calls.
 */
public class ProductTradeBuilder implements IProductBuilder {

	private static final Logger LOG = LoggerFactory.getLogger(ProductTradeBuilder.class);

	@Override
	public String[] getAvailableBusinessAreas() {

		// Only these two areas exist, and they match the keys of getProductsByBusinessArea.
		String[] businessAreas = {"TRADE","GENERAL"};

		return businessAreas;
	}

	@Override
	public String[] getAvailableProducts() {

		// Seventeen codes, FT included. The String-based factories below reject FT; an FT master
		// file can only be built from an existing transaction file by
		// newMasterProductFile(TransactionProductFile).
		String[] products = {"BG", "EC", "EL", "IC", "LC", "SG", "TF", "FT", "FA", "SI", "SR", "IR", "SE", "BR", "LS", "LI", "RI"};

		return products;
	}

	@Override
	public Map getBusinessAreasByProduct() {

		// Maps each product code to its area. The key set is not the same as getAvailableProducts:
		// PO is present and FT is absent, so looking up FT in this map returns null.
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("BG","TRADE");
		map.put("EC","TRADE");
		map.put("EL","TRADE");
		map.put("IC","TRADE");
		map.put("IR","TRADE");
		map.put("LC","TRADE");
		map.put("SG","TRADE");
		map.put("SI","TRADE");
		map.put("SR","TRADE");
		map.put("TF","TRADE");
		// SE is the only key mapped to GENERAL; every other key maps to TRADE.
		map.put("SE","GENERAL");
		map.put("FA","TRADE");
		map.put("LS","TRADE");
		map.put("LI","TRADE");
		map.put("RI","TRADE");
		map.put("BR","TRADE");
		map.put("PO","TRADE");

		return map;
	}

	/**
	 * Appends to the caller's list and returns that same list, so the argument must be mutable and
	 * is changed even if the result is ignored. Entries are not de-duplicated: a code already in
	 * the list that also appears in the parameter rows ends up twice.
	 */
	public List getCustomSubProductCodes(List existingSubProductCodes, String productCode) throws GTPException{

		// The lookup key is parameter P111 with company id "*" and branch 00001, filtered by the
		// product code in KEY_1; each matching row supplies one sub-product code in KEY_2.
		ParameterKey keys = new ParameterKey();
		keys.setCompany_id("*");
		keys.setParm_id("P111");
		keys.setBrch_code("00001");
		keys.addKey("KEY_1", productCode);
		// If no rows match, the list comes back unchanged. If the lookup fails, the GTPException
		// propagates before anything is appended.
		List paramKeys = ParameterData.retrieveAllParameterSet(keys);
		Iterator it = paramKeys.iterator();
		while(it.hasNext()){
			ParameterData param = (ParameterData) it.next();
			// Adds the KEY_2 value of each row in the order the iterator returns the rows.
			existingSubProductCodes.add(param.getKeys().getKey("KEY_2"));
		}

		return existingSubProductCodes;
	}


	@Override
	public String getMasterTableName(String productCode) throws GTPException {

		// Builds an empty master file only to read its product's table name. It therefore accepts
		// exactly the codes newMasterProductFile(String) accepts, so FT or an unknown code throws
		// GTPException, and for BG and BR the table follows the swift flag.
		return this.newMasterProductFile(productCode).getProduct().getDatabaseTableName();
	}

	@Override
	public Map getProductsByBusinessArea() {

		// The TRADE list holds the same codes as the TRADE keys of getBusinessAreasByProduct,
		// except PO. FT is in neither area.
		HashMap<String, Object> map = new HashMap<String, Object>();

		List<String> tradeProducts = new ArrayList<String>();
		tradeProducts.add("BG");
		tradeProducts.add("EC");
		tradeProducts.add("EL");
		tradeProducts.add("IC");
		tradeProducts.add("IR");
		tradeProducts.add("LC");
		tradeProducts.add("SG");
		tradeProducts.add("SI");
		tradeProducts.add("SR");
		tradeProducts.add("BR");
		tradeProducts.add("TF");
		tradeProducts.add("FA");
		tradeProducts.add("LS");
		tradeProducts.add("LI");
		tradeProducts.add("RI");

		map.put("TRADE", tradeProducts);

		List<String> generalProducts = new ArrayList<String>();
		generalProducts.add("SE");

		map.put("GENERAL", generalProducts);

		return map;
	}

	@Override
	public Map getSubProductCodes() throws InstantiationException {

		// Only FT, TF and SE get entries. Any other product code is absent, and looking it up
		// returns null.
		HashMap<String, Object> map = new HashMap<String, Object>();

		// The FT sub-products are fixed literals; nothing from parameter data is added for FT.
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
	    map.put("FT", fundTransferSubProducts);

	    // Not put in the map yet. The SE entry is stored only after the custom codes from
	    // parameter data have been appended, at the second try block.
	    List<String> secureEmailSubProducts = new ArrayList<String>();
		secureEmailSubProducts.add("ULOAD");
		secureEmailSubProducts.add("DLOAD");
		secureEmailSubProducts.add("ADVNO");
		secureEmailSubProducts.add("CTCHP");
		secureEmailSubProducts.add("SEEML");
		secureEmailSubProducts.add("COCQS");
		secureEmailSubProducts.add("CQBKR");
		secureEmailSubProducts.add("BKUPL");

	    // TF has fourteen fixed sub-product codes and, like FT, no parameter lookup.
	    List<String> tfSubProducts = new ArrayList<String>();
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

		List bulkSubProductCodes = new ArrayList();
		// A failure while reading the bulk sub-product codes aborts the whole method. It is logged
		// here first, because the InstantiationException thrown afterwards carries only a message.
		try {
			bulkSubProductCodes = BulkMapper.getAllSubproductCodes();
		} catch (GTPException e1) {
			LOG.error("Error in getting subproduct codes for Bulk", e1);
			throw new InstantiationException("Error in getting subproduct codes for Bulk");
		}

		try {
			// Changes secureEmailSubProducts in place. Example: if parameter P111 has two rows
			// with KEY_1 SE, the SE list grows from 8 entries to 10.
			secureEmailSubProducts = this.getCustomSubProductCodes(secureEmailSubProducts, "SE");
			map.put("SE", secureEmailSubProducts);
		} catch (GTPException e) {
			// If the lookup fails, the partly filled map is dropped and the caller gets an
			// InstantiationException with a null message and no log entry.
			throw new InstantiationException(null);
		}

		return map;
	}

	@Override
	public String getTransactionTableName(String productCode) throws GTPException {

		// Builds an empty transaction file only to read its table name. The accepted codes are
		// those of newTransactionProductFile(String), so FT throws here.
		return this.newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
	}

	@Override
	public MasterProduct newMasterProduct(Class currentClass) {
		// A null argument throws NullPointerException at this call. Matching below is by exact
		// fully qualified name, so a subclass of a listed class falls through and gets null.
		String className = currentClass.getName();

        // Each branch accepts the master class and its transaction class, and for LC, BG, EC and
        // LS also the template class. It returns a new empty master product of that family.
        if("com.oblatro.portal.product.lc.common.MasterLetterOfCredit".equals(className) || "com.oblatro.portal.product.lc.common.LetterOfCredit".equals(className) || "com.oblatro.portal.product.lc.common.TemplateLetterOfCredit".equals(className))
        {
            return (MasterProduct) new MasterLetterOfCredit();
        }
        if("com.oblatro.portal.product.li.common.MasterLetterOfIndemnity".equals(className) || "com.oblatro.portal.product.li.common.LetterOfIndemnity".equals(className))
        {
            return (MasterProduct) new MasterLetterOfIndemnity();
        }

        if("com.oblatro.portal.product.se.common.MasterSecureEmail".equals(className) || "com.oblatro.portal.product.se.common.SecureEmail".equals(className))
        {
            return (MasterProduct) new MasterSecureEmail();
        }
        if("com.oblatro.portal.product.sg.common.MasterShippingGuarantee".equals(className) || "com.oblatro.portal.product.sg.common.ShippingGuarantee".equals(className))
        {
            return (MasterProduct) new MasterShippingGuarantee();
        }
        if("com.oblatro.portal.product.tf.common.MasterFinancingRequest".equals(className) || "com.oblatro.portal.product.tf.common.FinancingRequest".equals(className))
        {
            return (MasterProduct) new MasterFinancingRequest();
        }
        if("com.oblatro.portal.product.el.common.MasterExportLetterOfCredit".equals(className) || "com.oblatro.portal.product.el.common.ExportLetterOfCredit".equals(className))
        {
            return (MasterProduct) new MasterExportLetterOfCredit();
        }
        // Unlike the file factories, this branch ignores the swift flag and always yields
        // MasterBankerGuarantee for BG classes.
        if("com.oblatro.portal.product.bg.common.MasterBankerGuarantee".equals(className) || "com.oblatro.portal.product.bg.common.BankerGuarantee".equals(className) || "com.oblatro.portal.product.bg.common.TemplateBankerGuarantee".equals(className))
        {
            return (MasterProduct) new MasterBankerGuarantee();
        }
        if("com.oblatro.portal.product.ec.common.MasterExportCollection".equals(className) || "com.oblatro.portal.product.ec.common.ExportCollection".equals(className) || "com.oblatro.portal.product.ec.common.TemplateExportCollection".equals(className))
        {
            return (MasterProduct) new MasterExportCollection();
        }
        if("com.oblatro.portal.product.ic.common.MasterImportCollection".equals(className) || "com.oblatro.portal.product.ic.common.ImportCollection".equals(className))
        {
            return (MasterProduct) new MasterImportCollection();
        }
        if("com.oblatro.portal.product.fa.common.MasterFactoring".equals(className) || "com.oblatro.portal.product.fa.common.Factoring".equals(className))
        {
            return (MasterProduct) new MasterFactoring();
        }
        if("com.oblatro.portal.product.ls.common.MasterLicense".equals(className) || "com.oblatro.portal.product.ls.common.License".equals(className) || "com.oblatro.portal.product.ls.common.TemplateLicense".equals(className))
        {
            return (MasterProduct) new MasterLicense();
        }
        if("com.oblatro.portal.product.br.common.MasterGuaranteeReceived".equals(className) || "com.oblatro.portal.product.br.common.GuaranteeReceived".equals(className))
        {
            return (MasterProduct) new MasterGuaranteeReceived();
        }
        if("com.oblatro.portal.product.ri.common.MasterReceivedLetterOfIndemnity".equals(className) || "com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnity".equals(className))
        {
            return (MasterProduct) new MasterReceivedLetterOfIndemnity();
        }
        // Thirteen families are matched. Anything else, including the IR, SI, SR and FT classes,
        // returns null instead of throwing, so callers have to check the result.
        return null;
	}

	@Override
	public MasterProduct newMasterProduct(String productCode) throws GTPException {

		// Goes through the master file, so BG and BR follow the swift flag, unlike
		// newMasterProduct(Class). The cast assumes the file's product is a MasterProduct.
		return (MasterProduct) this.newMasterProductFile(productCode).getProduct();
	}

	/**
	 * BG and BR choose their class from the swift flag at call time, so two calls on either side
	 * of a flag change return different classes for the same code.
	 */
	@Override
	public MasterProductFile newMasterProductFile(String productCode) throws GTPException {

		// Only these sixteen codes are handled. Any other code, including null and FT, throws
		// GTPException.
		if ("LC".equals(productCode))
			return new MasterLetterOfCreditFile();
		else if ("SG".equals(productCode))
			return new MasterShippingGuaranteeFile();
		else if ("TF".equals(productCode))
			return new MasterFinancingRequestFile();
		else if ("EL".equals(productCode))
			return new MasterExportLetterOfCreditFile();
		else if ("BG".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new MasterIssuedUndertakingFile() : new MasterBankerGuaranteeFile();
		else if ("EC".equals(productCode))
			return new MasterExportCollectionFile();
		else if ("IC".equals(productCode))
			return new MasterImportCollectionFile();
		else if ("IR".equals(productCode))
			return new MasterInwardRemittanceFile();
		else if ("SI".equals(productCode))
			return new MasterStandbyIssuedFile();
		else if ("SR".equals(productCode))
			return new MasterStandbyReceivedFile();
		else if ("SE".equals(productCode))
			return new MasterSecureEmailFile();
		else if ("FA".equals(productCode))
			return new MasterFactoringFile();
		else if ("BR".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new MasterReceivedUndertakingFile() : new MasterGuaranteeReceivedFile();
		else if ("LI".equals(productCode))
			return new MasterLetterOfIndemnityFile();
		else if ("LS".equals(productCode))
			return new MasterLicenseProductFile();
		else if ("RI".equals(productCode))
			return new MasterReceivedLetterOfIndemnityFile();
		else
			throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	@Override
	public MasterProductFile newMasterProductFile(TransactionProductFile tnxFile)
			throws GTPException {

		// The code is read from the file itself, so a null tnxFile throws NullPointerException. A
		// null code value matches no literal and reaches the unknown-product branch.
		String productCode = tnxFile.getProduct_code().getValue();

		// Accepts seventeen codes, FT included. Each branch casts tnxFile to the transaction class
		// of its code, so a file whose runtime type does not match its code throws
		// ClassCastException. For BG and BR the expected class also depends on the swift flag at
		// call time.
		if ("LC".equals(productCode))
			return new MasterLetterOfCreditFile((LetterOfCreditFile) tnxFile);
		else if ("SG".equals(productCode))
			return new MasterShippingGuaranteeFile((ShippingGuaranteeFile) tnxFile);
		else if ("SE".equals(productCode))
			return new MasterSecureEmailFile((SecureEmailFile) tnxFile);
		else if ("TF".equals(productCode))
			return new MasterFinancingRequestFile((FinancingRequestFile) tnxFile);
		else if ("EL".equals(productCode))
			return new MasterExportLetterOfCreditFile((ExportLetterOfCreditFile) tnxFile);
		else if ("BG".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new MasterIssuedUndertakingFile((IssuedUndertakingFile) tnxFile) : new MasterBankerGuaranteeFile((BankerGuaranteeFile) tnxFile);
		else if ("EC".equals(productCode))
			return new MasterExportCollectionFile((ExportCollectionFile) tnxFile);
		else if ("IC".equals(productCode))
			return new MasterImportCollectionFile((ImportCollectionFile) tnxFile);
		else if ("IR".equals(productCode))
			return new MasterInwardRemittanceFile((InwardRemittanceFile) tnxFile);
		else if ("SI".equals(productCode))
			return new MasterStandbyIssuedFile((StandbyIssuedFile) tnxFile);
		else if ("SR".equals(productCode))
			return new MasterStandbyReceivedFile((StandbyReceivedFile) tnxFile);
		else if ("FA".equals(productCode))
			return new MasterFactoringFile((FactoringFile) tnxFile);
		else if ("FT".equals(productCode))
			return new MasterFundTransferFile((FundTransferFile) tnxFile);
		else if ("BR".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new MasterReceivedUndertakingFile((ReceivedUndertakingFile) tnxFile) : new MasterGuaranteeReceivedFile((GuaranteeReceivedFile) tnxFile);
		else if ("LI".equals(productCode))
			return new MasterLetterOfIndemnityFile((LetterOfIndemnityFile) tnxFile);
		else if ("LS".equals(productCode))
			return new MasterLicenseProductFile((LicenseProductFile) tnxFile);
		else if ("RI".equals(productCode))
			return new MasterReceivedLetterOfIndemnityFile((ReceivedLetterOfIndemnityFile) tnxFile);
		else
			throw new GTPException(null, "New Master File from Transaction File, Product Factory, Unknown Product: " + productCode);
	}

	@Override
	public Template newTemplate(String productCode) throws GTPException {

		// Accepts only the codes newTemplateFile(String) accepts; any other code throws before
		// getTemplate is reached.
		return newTemplateFile(productCode).getTemplate();
	}

	@Override
	public TemplateFile newTemplateFile(String productCode) throws GTPException {

		// Five codes have templates: LC, BG, EC, SI and LS. Every other code throws GTPException.
		if ("LC".equals(productCode))
			return new TemplateLetterOfCreditFile();
		else if ("BG".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new TemplateIssuedUndertakingFile() : new TemplateBankerGuaranteeFile();
		else if ("EC".equals(productCode))
			return new TemplateExportCollectionFile();
		else if ("SI".equals(productCode))
			return new TemplateStandbyIssuedFile();
		else if ("LS".equals(productCode))
			return new TemplateLicenseProductFile();
		else
			throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	@Override
	public TemplateFile newTemplateFile(String productCode, String xmlString, String companyType, String language)
			throws GTPException {

		// Only LC, BG, EC and LS are accepted here. SI has an empty template in
		// newTemplateFile(String) but throws when built from XML.
		if ("LC".equals(productCode))
			return new TemplateLetterOfCreditFile(xmlString, companyType, language);
		// This is a plain if rather than else if, which gives the same result because the LC
		// branch returns.
		if ("BG".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new TemplateIssuedUndertakingFile(xmlString, companyType, language) : new TemplateBankerGuaranteeFile(xmlString, companyType, language);
		else if ("EC".equals(productCode))
			return new TemplateExportCollectionFile(xmlString, companyType, language);
		else if ("LS".equals(productCode))
			return new TemplateLicenseProductFile(xmlString, companyType, language);
		else
			throw new GTPException(null, "New Template File from xml stream,  Product Factory, Unknown Product: " + productCode);

	}

	@Override
	public TransactionProductFile newTransactionProductFile(IProductFileBuilder productFileBuilder) throws GTPException
    {
        // Always throws GTPException. If the builder is null, toString throws NullPointerException
        // before the GTPException is built.
        throw new GTPException(null, "ProductFileBuilder  Failed to build the product for the : " + productFileBuilder.toString());
    }

	@Override
	public TransactionProductFile newTransactionProductFile(
			MasterProductFile masterFile) throws GTPException {
		// A null masterFile throws NullPointerException here.
		String productCode = masterFile.getProduct_code().getValue();

		// Sixteen codes, without FT, so an FT master file produced by
		// newMasterProductFile(TransactionProductFile) cannot be converted back through this
		// method. Each branch casts to the master class of its code, which for BG and BR depends
		// on the swift flag.
		if ("LC".equals(productCode))
			return new LetterOfCreditFile((MasterLetterOfCreditFile) masterFile);
		else if ("SE".equals(productCode))
			return new SecureEmailFile((MasterSecureEmailFile) masterFile);
		else if ("SG".equals(productCode))
			return new ShippingGuaranteeFile((MasterShippingGuaranteeFile) masterFile);
		else if ("EL".equals(productCode))
			return new ExportLetterOfCreditFile((MasterExportLetterOfCreditFile) masterFile);
		else if ("BG".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new IssuedUndertakingFile((MasterIssuedUndertakingFile) masterFile) : new BankerGuaranteeFile((MasterBankerGuaranteeFile) masterFile);
		else if ("EC".equals(productCode))
			return new ExportCollectionFile((MasterExportCollectionFile) masterFile);
		else if ("IC".equals(productCode))
			return new ImportCollectionFile((MasterImportCollectionFile) masterFile);
		else if ("IR".equals(productCode))
			return new InwardRemittanceFile((MasterInwardRemittanceFile) masterFile);
		else if ("SI".equals(productCode))
			return new StandbyIssuedFile((MasterStandbyIssuedFile) masterFile);
		else if ("SR".equals(productCode))
			return new StandbyReceivedFile((MasterStandbyReceivedFile) masterFile);
		else if ("FA".equals(productCode))
			return new FactoringFile((MasterFactoringFile) masterFile);
		else if ("TF".equals(productCode))
			return new FinancingRequestFile((MasterFinancingRequestFile) masterFile);
		else if ("BR".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new ReceivedUndertakingFile((MasterReceivedUndertakingFile) masterFile) : new GuaranteeReceivedFile((MasterGuaranteeReceivedFile) masterFile);
		else if ("LI".equals(productCode))
			return new LetterOfIndemnityFile((MasterLetterOfIndemnityFile) masterFile);
		else if ("LS".equals(productCode))
			return new LicenseProductFile((MasterLicenseProductFile) masterFile);
		else if ("RI".equals(productCode))
			return new ReceivedLetterOfIndemnityFile((MasterReceivedLetterOfIndemnityFile) masterFile);
		else
			throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Accepts the same sixteen codes as the master-file and XML variants. BG and BR follow the
	 * swift flag.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode) throws GTPException {

		// An empty transaction file. FT is not handled and throws.
		if ("LC".equals(productCode))
			return new LetterOfCreditFile();
		else if ("SE".equals(productCode))
			return new SecureEmailFile();
		else if ("SG".equals(productCode))
			return new ShippingGuaranteeFile();
		else if ("EL".equals(productCode))
			return new ExportLetterOfCreditFile();
		else if ("BG".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new IssuedUndertakingFile() : new BankerGuaranteeFile();
		else if ("EC".equals(productCode))
			return new ExportCollectionFile();
		else if ("IC".equals(productCode))
			return new ImportCollectionFile();
		else if ("IR".equals(productCode))
			return new InwardRemittanceFile();
		else if ("SI".equals(productCode))
			return new StandbyIssuedFile();
		else if ("SR".equals(productCode))
			return new StandbyReceivedFile();
		else if ("FA".equals(productCode))
			return new FactoringFile();
		else if ("TF".equals(productCode))
			return new FinancingRequestFile();
		else if ("BR".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new ReceivedUndertakingFile() : new GuaranteeReceivedFile();
		else if ("LI".equals(productCode))
			return new LetterOfIndemnityFile();
		else if ("LS".equals(productCode))
			return new LicenseProductFile();
		else if ("RI".equals(productCode))
			return new ReceivedLetterOfIndemnityFile();
		else
			throw new GTPException(null, "New Transaction File, Product Factory, Unknown Product: " + productCode);
	}

	@Override
	public TransactionProductFile newTransactionProductFile(String productCode,
			String xmlString, String language) throws GTPException {

		// Same sixteen codes as newTransactionProductFile(String). The XML string and language are
		// passed unchanged to each file's constructor.
		if ("LC".equals(productCode))
			return new LetterOfCreditFile(xmlString, language);
		else if ("SE".equals(productCode))
			return new SecureEmailFile(xmlString,language);
		else if ("SG".equals(productCode))
			return new ShippingGuaranteeFile(xmlString, language);
		else if ("EL".equals(productCode))
			return new ExportLetterOfCreditFile(xmlString, language);
		else if ("BG".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new IssuedUndertakingFile(xmlString, language) : new BankerGuaranteeFile(xmlString, language);
		else if ("EC".equals(productCode))
			return new ExportCollectionFile(xmlString, language);
		else if ("IC".equals(productCode))
			return new ImportCollectionFile(xmlString, language);
		else if ("IR".equals(productCode))
			return new InwardRemittanceFile(xmlString, language);
		else if ("SI".equals(productCode))
			return new StandbyIssuedFile(xmlString, language);
		else if ("SR".equals(productCode))
			return new StandbyReceivedFile(xmlString, language);
		else if ("FA".equals(productCode))
			return new FactoringFile(xmlString, language);
		else if ("TF".equals(productCode))
			return new FinancingRequestFile(xmlString, language);
		else if ("BR".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new ReceivedUndertakingFile(xmlString, language) : new GuaranteeReceivedFile(xmlString, language);
		else if ("LI".equals(productCode))
			return new LetterOfIndemnityFile(xmlString, language);
		else if ("LS".equals(productCode))
			return new LicenseProductFile(xmlString, language);
		else if ("RI".equals(productCode))
			return new ReceivedLetterOfIndemnityFile(xmlString, language);
		else
			throw new GTPException(null, "New Transaction Product File from xml stream,  Product Factory, Unknown Product: " + productCode);
	}

	@Override
	public TransactionProductFile newTransactionProductFile(String productCode,
			String xmlString, String language, String mode) throws GTPException
	{
		// Any mode other than the exact string UNSIGNED, null included, builds the file straight
		// from the submitted XML.
		if (!"UNSIGNED".equals(mode))
		{
			return newTransactionProductFile(productCode,xmlString, language);
		}
		else
		{
			// The empty file is created first, so an unknown or FT code throws before the XML is
			// looked at.
			TransactionProductFile theFile = newTransactionProductFile(productCode);
			// ref_id and tnx_id identify the stored transaction to load. Both must be non-empty,
			// or GTPException is thrown before anything is retrieved.
			String refId = Utils.extractXmlTagValue(xmlString,"ref_id");
			String tnxId = Utils.extractXmlTagValue(xmlString,"tnx_id");

			if(StringUtils.isEmpty(refId) || StringUtils.isEmpty(tnxId))
				throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");

			// Loads the stored transaction into theFile. After this, the submitted XML adds only
			// the tags named in the configured list.
			theFile.retrieveFileFromTnx(refId, tnxId);
			// Carry the configured tag values of the submitted xml over to the retrieved file
			List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;

			// With no configured tags, the loaded file is returned as it is.
			if (xmlTagList.isEmpty())
				return theFile;
			for(int i=0;i<xmlTagList.size();i++)
			{
				String xmlTag = (String)xmlTagList.get(i);
				String xmlTagValue = com.oblatro.portal.common.tools.Utils.extractXmlTagValue(xmlString, xmlTag);
				// A tag that is absent from the XML or has an empty value is not added to the
				// file.
				if (StringUtils.isNotEmpty(xmlTagValue))
				{
					// Only old_ctl_dttm is parsed as a time using the given language; every other
					// tag is kept as a plain string. Example: with a list of old_ctl_dttm and
					// ref_id, the XML's old_ctl_dttm becomes a TimeField and its ref_id a
					// StringField.
					if("old_ctl_dttm".equals(xmlTag))
					{
						TimeField ctlDttm = new TimeField();
						ctlDttm.setValue(xmlTagValue,language);
						// Both kinds of field are marked temp and added to the product's object
						// data under the tag's own name.
						ctlDttm.setTemp(true);
						theFile.getProduct().getObjectData().addField("old_ctl_dttm", ctlDttm);
					}
					else
					{
						StringField tag = new StringField(xmlTagValue);
						tag.setTemp(true);
						theFile.getProduct().getObjectData().addField(xmlTag, tag);
					}
				}
			}
			return theFile;
		}

	}

	@Override
	public TransactionProductFile newTransactionProductFile(TemplateFile templateFile) throws GTPException {

		// A null templateFile throws NullPointerException here. Conversion from a template is
		// built only for LC, BG, EC and LS.
		String productCode = templateFile.getProduct_code().getValue();

		// Eight codes (SE, SG, EL, IC, IR, SI, SR, FA) call the helper, which throws and names the
		// transaction class. Codes that no branch matches, such as TF, BR, LI, RI and FT, reach
		// the final throw.
		if ("LC".equals(productCode))
			return new LetterOfCreditFile((TemplateLetterOfCreditFile) templateFile);

		else if ("SE".equals(productCode))
			throwMissingImplementationError(SecureEmailFile.class);
		else if ("SG".equals(productCode))
			throwMissingImplementationError(ShippingGuaranteeFile.class);
		else if ("EL".equals(productCode))
			throwMissingImplementationError(ExportLetterOfCreditFile.class);
		else if ("BG".equals(productCode))
			return DefaultResourceProvider.isSwift2019Enabled() ? new IssuedUndertakingFile((TemplateIssuedUndertakingFile) templateFile) : new BankerGuaranteeFile((TemplateBankerGuaranteeFile) templateFile);
		else if ("EC".equals(productCode))
			return new ExportCollectionFile((TemplateExportCollectionFile) templateFile);
		else if ("IC".equals(productCode))
			throwMissingImplementationError(ImportCollectionFile.class);
		else if ("IR".equals(productCode))
			throwMissingImplementationError(InwardRemittanceFile.class);
		else if ("SI".equals(productCode))
			throwMissingImplementationError(StandbyIssuedFile.class);
		else if ("SR".equals(productCode))
			throwMissingImplementationError(StandbyReceivedFile.class);
		else if ("FA".equals(productCode))
			throwMissingImplementationError(FactoringFile.class);
		else if ("LS".equals(productCode))
			return new LicenseProductFile((TemplateLicenseProductFile) templateFile);

		// Reached only for codes that no branch matched, since the helper never returns normally.
		throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);

	}

	/**
	 * Declared void but always throws, and the branches above depend on that so they do not fall
	 * through to the generic error.
	 */
	private void throwMissingImplementationError(Class clazz) throws GTPException {
		// The message names the transaction class and TemplateFile, the parameter type of the
		// constructor it lacks.
		throw new GTPException("Product Factory, Missing Constructor - The class "+((Class<?>)(clazz)).getName()+  "is missing a constructor from "+((Class<?>)(TemplateFile.class)).getName() );
	}

}
