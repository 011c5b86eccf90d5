/*
 * Maps two-letter product codes to the master, transaction and template file classes of each
 * trade, cash and open-account product, and supplies fixed lists of business areas, products and
 * sub-products. Each factory method tests the code with String.equals in an if-else chain, so a
 * null or unknown code reaches the last branch. That branch throws GTPException, except in the
 * class-based newMasterProduct, which returns null. The table-name, newMasterProduct(String) and
 * newTemplate methods build an empty file through the matching factory and read from it, while the
 * builder-driven overload hands off to the other newTransactionProductFile overloads according to
 * the flag the IProductFileBuilder reports. Sub-product lists combine fixed codes with rows read
 * from parameter P111 and from BulkMapper, and the class holds no state besides its logger.
 */
package com.oblatro.portal.product.util.builder;

import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.fx.common.MasterForeignExchange;
import com.oblatro.portal.cash.product.fx.common.MasterForeignExchangeFile;
import com.oblatro.portal.cash.product.la.common.CashLoanFile;
import com.oblatro.portal.cash.product.la.common.MasterCashLoan;
import com.oblatro.portal.cash.product.la.common.MasterCashLoanFile;
import com.oblatro.portal.cash.product.to.common.MasterTransferOrder;
import com.oblatro.portal.cash.product.to.common.MasterTransferOrderFile;
import com.oblatro.portal.cash.product.to.common.TransferOrderFile;
import com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrderFile;
import com.oblatro.portal.cash.product.xo.common.MasterForeignExchangeOrder;
import com.oblatro.portal.cash.product.xo.common.MasterForeignExchangeOrderFile;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterLineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterRoutingSummary;
import com.oblatro.portal.openaccount.product.baseline.common.MasterRoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummaryFile;
import com.oblatro.portal.openaccount.product.cn.common.CreditNoteFile;
import com.oblatro.portal.openaccount.product.cn.common.MasterCreditNote;
import com.oblatro.portal.openaccount.product.cn.common.MasterCreditNoteFile;
import com.oblatro.portal.openaccount.product.cn.common.TemplateCreditNoteFile;
import com.oblatro.portal.openaccount.product.cr.common.CreditNoteCRFile;
import com.oblatro.portal.openaccount.product.cr.common.MasterCreditNoteCR;
import com.oblatro.portal.openaccount.product.cr.common.MasterCreditNoteCRFile;
import com.oblatro.portal.openaccount.product.cr.common.TemplateCreditNoteCRFile;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoice;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayable;
import com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayableFile;
import com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolder;
import com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.TemplatePurchaseOrderFile;
import com.oblatro.portal.openaccount.product.so.common.MasterSellOrder;
import com.oblatro.portal.openaccount.product.so.common.MasterSellOrderFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.bg.common.MasterBankerGuarantee;
import com.oblatro.portal.product.bg.common.MasterBankerGuaranteeFile;
import com.oblatro.portal.product.bg.common.TemplateBankerGuaranteeFile;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.common.MasterBulk;
import com.oblatro.portal.product.bk.common.MasterBulkFile;
import com.oblatro.portal.product.bk.common.TemplateBulkFile;
import com.oblatro.portal.product.bk.services.BulkMapper;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceived;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceivedFile;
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
import com.oblatro.portal.product.ir.common.MasterInwardRemittance;
import com.oblatro.portal.product.ir.common.MasterInwardRemittanceFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.TemplateLetterOfCreditFile;
import com.oblatro.portal.product.li.common.LetterOfIndemnityFile;
import com.oblatro.portal.product.li.common.MasterLetterOfIndemnity;
import com.oblatro.portal.product.li.common.MasterLetterOfIndemnityFile;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ln.common.MasterLoan;
import com.oblatro.portal.product.ln.common.MasterLoanFile;
import com.oblatro.portal.product.ln.common.TemplateLoanFile;
import com.oblatro.portal.product.ls.common.LicenseProductFile;
import com.oblatro.portal.product.ls.common.MasterLicense;
import com.oblatro.portal.product.ls.common.MasterLicenseProductFile;
import com.oblatro.portal.product.ls.common.TemplateLicenseProductFile;
import com.oblatro.portal.product.ri.common.MasterReceivedLetterOfIndemnity;
import com.oblatro.portal.product.ri.common.MasterReceivedLetterOfIndemnityFile;
import com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnityFile;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductBuilder implements IProductBuilder
{
	/**
	 * Used only by getSubProductCodes, to log the TF and BK lookup failures before they are
	 * rethrown as InstantiationException.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ProductBuilder.class);

	/**
	 * Builds a new array on each call, so a caller that edits the result does not change what
	 * later callers see. The three names are the keys used by getBusinessAreasByProduct and
	 * getProductsByBusinessArea, although CASH has no products in either map.
	 */
	@Override
	public String[] getAvailableBusinessAreas()
	{
		String[] businessAreas =  {"TRADE", "CASH", "SECURE_EMAIL"};
		return businessAreas;
	}
	
	/**
	 * Returns a new 29-element array on each call. It is not the full set of codes the factory
	 * methods accept: LN and SO are built by several of them but are absent here, so a caller that
	 * iterates this array never reaches those two.
	 */
	@Override
	public String[] getAvailableProducts()
	{
		String[] products =  {"BG", "EC", "EL", 
				"IC", "IR", "LC",
				"LI", "SG", "SI",
				"SR", "TF", "BR",
				"SE", "RI", "FX", 
				"XO", "LA", "TO", "BK", 
				"FA", "PO", "LT", "FO", 
				"IP", "IN", "CN", "CR", 
				"LS", "RS" };
		return products;
	}

	/**
	 * Maps 14 of the product codes to a business area. Codes such as FX, BK or PO from
	 * getAvailableProducts have no entry, so get returns null for them. Every value is a String
	 * area name.
	 */
	@Override
	public Map getBusinessAreasByProduct()
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("BG", "TRADE");
		map.put("EC", "TRADE");
		map.put("EL", "TRADE");
		map.put("IC", "TRADE");
		map.put("IR", "TRADE");
		map.put("LC", "TRADE");
		map.put("LI", "TRADE");
		map.put("SG", "TRADE");
		map.put("SI", "TRADE");
		map.put("SR", "TRADE");
		map.put("TF", "TRADE");
		map.put("BR", "TRADE");
		map.put("SE", "SECURE_EMAIL");
		map.put("RI", "TRADE");
	return map;
	}

	/**
	 * Appends the KEY_2 value of every P111 row whose KEY_1 equals productCode, with no duplicate
	 * check, and returns the same list object it was given, so the caller's list changes in place.
	 * For example, a list holding LCSTD plus two LC rows with KEY_2 values A and B yields LCSTD,
	 * A, B. The list must be non-null and modifiable. A GTPException from the parameter lookup
	 * propagates before anything is added.
	 */
	public List getCustomSubProductCodes(List existingSubProductCodes,
			String productCode) throws GTPException
	{
		List paramKeys;
		ParameterKey keys;
		ParameterData aParam;

		// Only KEY_1 varies between calls; the company id, parameter id and branch code are
		// constants.
		keys = new ParameterKey();
	    keys.setCompany_id("*");
	    keys.setParm_id("P111");
	    keys.setBrch_code("00001");
	    keys.addKey("KEY_1", productCode);
	    paramKeys = ParameterData.retrieveAllParameterSet(keys);    
	    
	    // Each element is cast to ParameterData, so a ClassCastException would stop the loop
	    // partway, with the earlier rows already added to the caller's list.
	    Iterator it = paramKeys.iterator();
	    while (it.hasNext()) {
	      aParam = (ParameterData)it.next();
	      // A KEY_2 that repeats a fixed code or another row's value is added again, so the list
	      // can hold duplicates.
	      existingSubProductCodes.add(aParam.getKeys().getKey("KEY_2"));
	    }

	    return existingSubProductCodes;		
	}
	
	/**
	 * Builds an empty master file only to read its product's table name. An unknown or null code
	 * throws GTPException from newMasterProductFile, while LN and SO, which are outside
	 * getAvailableProducts, still resolve.
	 */
	@Override
	public String getMasterTableName(String productCode) throws GTPException
	{
		return newMasterProductFile(productCode).getProduct().getDatabaseTableName(); 
	}

	/**
	 * The TRADE list names the codes that getBusinessAreasByProduct maps to TRADE. CASH has no
	 * entry although getAvailableBusinessAreas lists it, so get("CASH") returns null.
	 */
	@Override
	public Map getProductsByBusinessArea()
	{
		HashMap<String,Object> map = new HashMap<String,Object>();
		
		// Thirteen codes, listed in a different order from the map entries; callers iterating this
		// list see this order.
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
		tradeProducts.add("RI");
		tradeProducts.add("LI");
		tradeProducts.add("TF");
		map.put("TRADE", tradeProducts);

		// SE is the only product under SECURE_EMAIL. Each call builds new lists and a new map.
		List<String> secureEmailProducts = new ArrayList<String>();
		secureEmailProducts.add("SE");
		map.put("SECURE_EMAIL", secureEmailProducts);
		
		return map;		
	}
	
	

	/**
	 * Builds sub-product lists for four products. LC, SE and TF start from fixed codes extended
	 * through getCustomSubProductCodes, and BK comes entirely from BulkMapper. Every other product
	 * gets null from the returned map. Any lookup failure is rethrown as InstantiationException,
	 * so one failing source discards the whole map.
	 */
	@Override
	public Map getSubProductCodes() throws InstantiationException
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		// OTHER is the last fixed code for both SE and TF, and P111 rows are appended after the
		// fixed codes, so custom codes always follow them.
		List<String> secureEmailSubProducts = new ArrayList<String>();
		secureEmailSubProducts.add("ULOAD");
		secureEmailSubProducts.add("DLOAD");
		secureEmailSubProducts.add("ADVNO");
		secureEmailSubProducts.add("CTCHP");
		secureEmailSubProducts.add("SEEML");
		secureEmailSubProducts.add("COCQS");
		secureEmailSubProducts.add("CQBKR");
		secureEmailSubProducts.add("BKUPL");
		secureEmailSubProducts.add("DT");
		secureEmailSubProducts.add("OTHER");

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
		
		List<String> letterOfCreditSubProduct = new ArrayList<String>();
		letterOfCreditSubProduct.add("LCSTD");
		
		// The LC list is stored before its P111 lookup runs. Because getCustomSubProductCodes
		// returns the same list, the later put for LC stores the same object, now with the custom
		// codes appended.
		map.put("LC", letterOfCreditSubProduct);
		
		try
		{
			// TF is looked up first; if it fails, BulkMapper and the SE and LC lookups never run.
			map.put("TF", getCustomSubProductCodes(tfSubProducts, "TF"));
		}
		catch (GTPException e)
		{
			LOG.error("Error in getting subproduct codes for TF", e);
			// InstantiationException has no constructor taking a cause, so the original
			// GTPException and its stack trace remain only in the log entry above.
			throw new InstantiationException("Error in getting subproduct codes for TF");
		}
		
		List<String> bkSubProducts = new ArrayList<String>();
		try
		{
			// The BK list has no fixed codes and no P111 rows. The empty list assigned above is
			// either replaced by this result or never stored, because the catch rethrows.
			bkSubProducts = BulkMapper.getAllSubproductCodes();
		}
		catch (GTPException e)
		{
			LOG.error("Error in getting subproduct codes for Bulk", e);
			throw new InstantiationException("Error in getting subproduct codes for Bulk");
		}
		// BK is stored before the SE and LC lookups, but the whole map is lost if either of them
		// fails.
		map.put("BK", bkSubProducts);
		
		try
		{
		// SE and LC share one try block, so a failure in the SE lookup skips the LC lookup. Either
		// failure is rethrown with a null message and without a log entry, unlike the TF and BK
		// branches.
		map.put("SE", getCustomSubProductCodes(secureEmailSubProducts, "SE"));
		map.put("LC", getCustomSubProductCodes(letterOfCreditSubProduct, "LC"));
		}catch (GTPException e)
		{
			throw new InstantiationException(null);
		}

		return map;
	}

	/**
	 * Same pattern as getMasterTableName, but using an empty transaction file.
	 * newTransactionProductFile(String) accepts the same 31 codes as newMasterProductFile(String),
	 * including LN and SO.
	 */
	@Override
	public String getTransactionTableName(String productCode) throws GTPException
	{
		return newTransactionProductFile(productCode).getProduct().getDatabaseTableName(); 
	}

	/**
	 * Chooses the master by exact fully qualified class name, so the master and transaction
	 * classes of a product, and its template class where listed, all give the same master type. A
	 * subclass of one of these classes has a different name and does not match. Unlike the
	 * code-based factories, this returns null for an unknown class. A null class throws
	 * NullPointerException at getName.
	 */
	@Override
	public MasterProduct newMasterProduct(Class currentClass)
	{
		String className = currentClass.getName();
		
		// Only LC, BG, EC, BK and LS also accept their Template class name in this method.
		if("com.oblatro.portal.product.lc.common.MasterLetterOfCredit".equals(className) || 
				"com.oblatro.portal.product.lc.common.LetterOfCredit".equals(className) ||
				"com.oblatro.portal.product.lc.common.TemplateLetterOfCredit".equals(className) )
		{
			return new MasterLetterOfCredit();
		}
		else if("com.oblatro.portal.product.li.common.MasterLetterOfIndemnity".equals(className) || 
				"com.oblatro.portal.product.li.common.LetterOfIndemnity".equals(className) )
		{
			return new MasterLetterOfIndemnity();
		}
		else if("com.oblatro.portal.product.se.common.MasterSecureEmail".equals(className) || 
				"com.oblatro.portal.product.se.common.SecureEmail".equals(className) )
		{
			return new MasterSecureEmail();
		}

		else if("com.oblatro.portal.product.sg.common.MasterShippingGuarantee".equals(className) || 
				"com.oblatro.portal.product.sg.common.ShippingGuarantee".equals(className) )
		{
			return new MasterShippingGuarantee();
		}
		else if("com.oblatro.portal.product.tf.common.MasterFinancingRequest".equals(className) || 
				"com.oblatro.portal.product.tf.common.FinancingRequest".equals(className) )
		{
			return new MasterFinancingRequest();
		}
		else if("com.oblatro.portal.product.el.common.MasterExportLetterOfCredit".equals(className) || 
				"com.oblatro.portal.product.el.common.ExportLetterOfCredit".equals(className) )
		{
			return new MasterExportLetterOfCredit();
		}

		else if("com.oblatro.portal.product.bg.common.MasterBankerGuarantee".equals(className) || 
				"com.oblatro.portal.product.bg.common.BankerGuarantee".equals(className) ||
				"com.oblatro.portal.product.bg.common.TemplateBankerGuarantee".equals(className) )
		{
			return new MasterBankerGuarantee();
		}
		else if("com.oblatro.portal.product.ec.common.MasterExportCollection".equals(className) || 
				"com.oblatro.portal.product.ec.common.ExportCollection".equals(className) ||
				"com.oblatro.portal.product.ec.common.TemplateExportCollection".equals(className))
		{
			return new MasterExportCollection();
		}
		else if("com.oblatro.portal.product.ic.common.MasterImportCollection".equals(className) || 
				"com.oblatro.portal.product.ic.common.ImportCollection".equals(className))
		{
			return new MasterImportCollection();
		}
		else if("com.oblatro.portal.product.ir.common.MasterInwardRemittance".equals(className) || 
				"com.oblatro.portal.product.ir.common.InwardRemittance".equals(className))
		{
			return new MasterInwardRemittance();
		}

		else if("com.oblatro.portal.product.br.common.MasterGuaranteeReceived".equals(className) || 
				"com.oblatro.portal.product.br.common.GuaranteeReceived".equals(className) )
		{
			return new MasterGuaranteeReceived();
		}
		else if("com.oblatro.portal.product.ln.common.MasterLoan".equals(className) || 
				"com.oblatro.portal.product.ln.common.Loan".equals(className))
		{
			return new MasterLoan();
		}
			else if("com.oblatro.portal.product.ri.common.MasterReceivedLetterOfIndemnity".equals(className) || 
					"com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnity".equals(className))
		{
				return new MasterReceivedLetterOfIndemnity();
		}
			else if("com.oblatro.portal.openaccount.product.in.common.MasterInvoice".equals(className) || 
				"com.oblatro.portal.openaccount.product.in.common.Invoice".equals(className))
		{
				return new MasterInvoice();
		}
		else if("com.oblatro.portal.openaccount.product.so.common.MasterSellOrder".equals(className) || 
				"com.oblatro.portal.openaccount.product.so.common.SellOrder".equals(className))
	   {
			return new MasterSellOrder();
	   }
		else if("com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder".equals(className) || 
				"com.oblatro.portal.openaccount.product.po.common.PurchaseOrder".equals(className))
		{
			return new MasterPurchaseOrder();
		}
		else if("com.oblatro.portal.openaccount.product.baseline.common.MasterLineItem".equals(className) || 
				"com.oblatro.portal.openaccount.product.baseline.common.LineItem".equals(className))
		{
			// line items share the purchase order master
			return new MasterPurchaseOrder();
		}
		else if("com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolder".equals(className) || 
				"com.oblatro.portal.openaccount.product.po.common.OpenAccountFolder".equals(className))
		{
			return new MasterOpenAccountFolder();
		}
		else if("com.oblatro.portal.cash.product.fx.common.MasterForeignExchange".equals(className) || 
				"com.oblatro.portal.cash.product.fx.common.ForeignExchange".equals(className))
		{
			return new MasterForeignExchange();
		}
		else if("com.oblatro.portal.cash.product.xo.common.MasterForeignExchangeOrder".equals(className) ||
				"com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrder".equals(className))
		{
			return new MasterForeignExchangeOrder();
		}
		else if("com.oblatro.portal.cash.product.la.common.MasterCashLoan".equals(className) ||
				"com.oblatro.portal.cash.product.la.common.CashLoan".equals(className))
		{
			return new MasterCashLoan();
		}
		else if("com.oblatro.portal.cash.product.to.common.MasterTransferOrder".equals(className) ||
				"com.oblatro.portal.cash.product.to.common.TransferOrder".equals(className))
		{
			return new MasterTransferOrder();
		}
		else if("com.oblatro.portal.product.fa.common.MasterFactoring".equals(className) || 
				"com.oblatro.portal.product.fa.common.Factoring".equals(className))
		{
			return new MasterFactoring();
		}
		else if("com.oblatro.portal.product.bk.common.MasterBulk".equals(className) || 
				"com.oblatro.portal.product.bk.common.Bulk".equals(className) || 
				"com.oblatro.portal.product.bk.common.TemplateBulk".equals(className))
		{
			return new MasterBulk();
		}
		else if("com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayable".equals(className) || 
				"com.oblatro.portal.openaccount.product.ip.common.InvoicePayable".equals(className))
		{
			return new MasterInvoicePayable();
		}
		else if("com.oblatro.portal.openaccount.product.cn.common.MasterCreditNote".equals(className) || 
				"com.oblatro.portal.openaccount.product.cn.common.CreditNote".equals(className))
		{
			return new MasterCreditNote();
		}
		else if("com.oblatro.portal.openaccount.product.cr.common.MasterCreditNoteCR".equals(className) || 
				"com.oblatro.portal.openaccount.product.cr.common.CreditNoteCR".equals(className))
		{
			return new MasterCreditNoteCR();
		}
		else if("com.oblatro.portal.product.ls.common.MasterLicense".equals(className) || 
				"com.oblatro.portal.product.ls.common.License".equals(className) ||
				"com.oblatro.portal.product.ls.common.TemplateLicense".equals(className))
		{
			return new MasterLicense();
		}
		else if("com.oblatro.portal.openaccount.product.baseline.common.MasterRoutingSummary".equals(className) || 
				"com.oblatro.portal.openaccount.product.baseline.common.RoutingSummary".equals(className))
		{
			return new MasterRoutingSummary();
		}
		else
		{
			// Reached for any other name, including the SI and SR products, which the code-based
			// newMasterProductFile does build, so callers must test for null.
			return null;
		}
	}

	/**
	 * Gets the master through newMasterProductFile and casts the file's product. An unknown code
	 * therefore throws GTPException instead of returning null as the class-based overload does.
	 */
	@Override
	public MasterProduct newMasterProduct(String productCode) throws GTPException
	{
		return (MasterProduct) newMasterProductFile(productCode).getProduct();
	}

	/**
	 * Returns an empty master file for each of 31 codes. The tests are mutually exclusive, so
	 * their order affects only how many comparisons a code takes. A null or unknown code throws
	 * GTPException naming it; for example, XX gives a message ending in Unknown Product: XX.
	 */
	@Override
	public MasterProductFile newMasterProductFile(String productCode) throws GTPException
	{
		if("LC".equals(productCode)) 
		{ 
			return new MasterLetterOfCreditFile();
	     }
		else if("LI".equals(productCode)) 
		{ 
			return new MasterLetterOfIndemnityFile();
     }
		else if("SG".equals(productCode)) 
		{ 
			return new MasterShippingGuaranteeFile();
     }
		else if("TF".equals(productCode)) 
		{ 
			return new MasterFinancingRequestFile();
     }
		else if("EL".equals(productCode)) 
		{ 
			return new MasterExportLetterOfCreditFile();
     }
		else if("BG".equals(productCode)) 
		{ 
			return new MasterBankerGuaranteeFile();
		}
		else if("BR".equals(productCode)) 
		{ 
			return new MasterGuaranteeReceivedFile();
		}
		else if("EC".equals(productCode)) 
		{
			return new MasterExportCollectionFile();
		}
		else if("IC".equals(productCode))
		{
			return new MasterImportCollectionFile();
		}
		else if("IR".equals(productCode)) 
		{
			return new MasterInwardRemittanceFile();
		}
		else if("SI".equals(productCode)) 
		{
			return new MasterStandbyIssuedFile();
		}
		else if("SR".equals(productCode)) 
		{
			return new MasterStandbyReceivedFile();
	     }
		else if("LN".equals(productCode)) 
		{
			return new MasterLoanFile();
		}
		else if("SE".equals(productCode)) 
		{ 
			return new MasterSecureEmailFile();
		}

		else if("RI".equals(productCode)) 
		{ 
			return new MasterReceivedLetterOfIndemnityFile();
		}
		else if("IN".equals(productCode))
		{
			return new MasterInvoiceFile();
		}
		else if("FX".equals(productCode))
		{
			return new MasterForeignExchangeFile();
		}
		else if("XO".equals(productCode))
		{
			return new MasterForeignExchangeOrderFile();
		}
		else if("LA".equals(productCode))
		{
			return new MasterCashLoanFile();
		}
		else if("TO".equals(productCode))
		{
			return new MasterTransferOrderFile();
		}
		else if("SO".equals(productCode))
		{
			return new MasterSellOrderFile();
		}
		else if("PO".equals(productCode))
		{
			return new MasterPurchaseOrderFile();
		}
		else if("LT".equals(productCode))
		{
			return new MasterLineItemFile();
		}
		else if("FO".equals(productCode))
		{
			return new MasterOpenAccountFolderFile();
		}	
		else if("FA".equals(productCode)) 
		{
			return new MasterFactoringFile();
		}
		else if("BK".equals(productCode)) 
		{ 
			return new MasterBulkFile();
	     }
		else if("IP".equals(productCode))
		{
			return new MasterInvoicePayableFile();
		}
		else if("CN".equals(productCode))
		{
			return new MasterCreditNoteFile();
		}
		else if("CR".equals(productCode))
		{
			return new MasterCreditNoteCRFile();
		}
		else if("LS".equals(productCode)) 
		{ 
			return new MasterLicenseProductFile();
	     }
		else if("RS".equals(productCode)) 
		{
			return new MasterRoutingSummaryFile();
		}
		else
		{
			// productCode is concatenated as is, so a null code appears as null in the message.
			throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
		}
	}
	
	/**
	 * Wraps an existing transaction file in a new master file of the matching type. The type is
	 * chosen by the file's own product code, and the file is then cast to that product's class, so
	 * a file whose code does not match its class fails with ClassCastException. XO, LA, TO and SO,
	 * which the code-only overload builds, have no branch here and throw GTPException.
	 */
	@Override
	public MasterProductFile newMasterProductFile(TransactionProductFile tnxFile) throws GTPException
	{
		// The code is read from the file rather than passed in, so a file whose code holds null or
		// an unknown value ends in the GTPException below.
		String productCode = tnxFile.getProduct_code().getValue();
		
		if("LC".equals(productCode)) 
		{ 
			return new MasterLetterOfCreditFile((LetterOfCreditFile)tnxFile);
	     }
		else if("LI".equals(productCode)) 
		{ 
			return new MasterLetterOfIndemnityFile((LetterOfIndemnityFile) tnxFile);
     }
		else if("SG".equals(productCode)) 
		{ 
			return new MasterShippingGuaranteeFile((ShippingGuaranteeFile) tnxFile);
     }
		else if("SE".equals(productCode)) 
		{
			return new MasterSecureEmailFile((SecureEmailFile) tnxFile);
		}
		else if("TF".equals(productCode)) 
		{ 
			return new MasterFinancingRequestFile((FinancingRequestFile) tnxFile);
     }
		else if("EL".equals(productCode)) 
		{ 
			return new MasterExportLetterOfCreditFile((ExportLetterOfCreditFile) tnxFile);
     }
		else if("BG".equals(productCode)) 
		{ 
			return new MasterBankerGuaranteeFile((BankerGuaranteeFile) tnxFile);
		}
		else if("BR".equals(productCode)) 
		{ 
			return new MasterGuaranteeReceivedFile((GuaranteeReceivedFile) tnxFile);
		}
		else if("EC".equals(productCode)) 
		{
			return new MasterExportCollectionFile((ExportCollectionFile) tnxFile);
		}
		else if("IC".equals(productCode))
		{
			return new MasterImportCollectionFile((ImportCollectionFile) tnxFile);
		}
		else if("IR".equals(productCode)) 
		{
			return new MasterInwardRemittanceFile((InwardRemittanceFile)tnxFile);
		}
		else if("SI".equals(productCode)) 
		{
			return new MasterStandbyIssuedFile((StandbyIssuedFile) tnxFile);
		}
		else if("SR".equals(productCode)) 
		{
			return new MasterStandbyReceivedFile((StandbyReceivedFile) tnxFile);
	     }
		else if("LN".equals(productCode)) 
		{
			return new MasterLoanFile((LoanFile) tnxFile);
		}
		else if("RI".equals(productCode)) 
		{ 
			return new MasterReceivedLetterOfIndemnityFile((ReceivedLetterOfIndemnityFile) tnxFile);
		}

		else if("FA".equals(productCode)) 
		{
			return new MasterFactoringFile((FactoringFile) tnxFile);
		}
		else if("BK".equals(productCode)) 
		{ 
			return new MasterBulkFile((BulkFile) tnxFile);
	     }

		else if("PO".equals(productCode))
		{
			return new MasterPurchaseOrderFile((PurchaseOrderFile)tnxFile);
		}
		else if("LT".equals(productCode))
		{
			return new MasterLineItemFile((LineItemFile)tnxFile);
		}
		else if("FO".equals(productCode))
		{
			return new MasterOpenAccountFolderFile((OpenAccountFolderFile)tnxFile);
		}
		else if("IP".equals(productCode))
		{
			return new MasterInvoicePayableFile((InvoicePayableFile)tnxFile);
		}
		else if("IN".equals(productCode))
		{
			return new MasterInvoiceFile((InvoiceFile)tnxFile);
		}
		else if("CN".equals(productCode))
		{
			return new MasterCreditNoteFile((CreditNoteFile)tnxFile);
		}
		else if("CR".equals(productCode))
		{
			return new MasterCreditNoteCRFile((CreditNoteCRFile)tnxFile);
		}
		else if("LS".equals(productCode)) 
		{ 
			return new MasterLicenseProductFile((LicenseProductFile) tnxFile);
     }else if("FX".equals(productCode))
     {
    	return new MasterForeignExchangeFile((ForeignExchangeFile) tnxFile);
     }
		else if("RS".equals(productCode)) 
		{
			return new MasterRoutingSummaryFile((RoutingSummaryFile) tnxFile);
     }
		else
		{
			throw new GTPException(null, "New Master File from Transaction File, Product Factory, Unknown Product: " + productCode);
		}
	}

	/**
	 * Reads the template out of a newly built empty template file, so only the codes that
	 * newTemplateFile(String) accepts are valid.
	 */
	@Override
	public Template newTemplate(String productCode) throws GTPException
	{
		return newTemplateFile(productCode).getTemplate();
	}

	/**
	 * Ten codes have template files: LC, BG, EC, SI, LN, BK, PO, CN, CR and LS. Every other code
	 * throws GTPException, including codes the master and transaction factories build.
	 */
	@Override
	public TemplateFile newTemplateFile(String productCode) throws GTPException
	{
		if("LC".equals(productCode)) 
		{ 
			return new TemplateLetterOfCreditFile();
     	}
		else if("BG".equals(productCode)) 
		{ 
			return new TemplateBankerGuaranteeFile();
		}
		else if("EC".equals(productCode)) 
		{
			return new TemplateExportCollectionFile();
		}
		else if("SI".equals(productCode)) 
		{
			return new TemplateStandbyIssuedFile();
     	}
		else if("LN".equals(productCode))
		{
			return new TemplateLoanFile();
     }
		else if("BK".equals(productCode)) 
		{ 
			return new TemplateBulkFile();
     }
		else if("PO".equals(productCode)) 
		{ 
			return new TemplatePurchaseOrderFile();
     }
		else if("CN".equals(productCode)) 
		{ 
			return new TemplateCreditNoteFile();
     }
		else if("CR".equals(productCode)) 
		{ 
			return new TemplateCreditNoteCRFile();
     }
		else if("LS".equals(productCode)) 
		{ 
			return new TemplateLicenseProductFile();
     }else
		{
			throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
		}
	}

	/**
	 * Builds a template file from XML for eight codes. CN and CR, which the one-argument overload
	 * accepts, throw here. The arguments are not passed on uniformly: LN gets an empty template
	 * file, and PO receives only the XML and the language.
	 */
	@Override
	public TemplateFile newTemplateFile(String productCode, String xmlString, String companyType, String language) throws GTPException
	{
		if("LC".equals(productCode)) 
		{ 
			return new TemplateLetterOfCreditFile(xmlString, companyType, language);
     	}
		else if("BG".equals(productCode)) 
		{ 
			return new TemplateBankerGuaranteeFile(xmlString, companyType, language);
		}
		else if("EC".equals(productCode)) 
		{
			return new TemplateExportCollectionFile(xmlString, companyType, language);
		}
		else if("SI".equals(productCode)) 
		{
			return new TemplateStandbyIssuedFile(xmlString, companyType, language);
     	}
		else if("LN".equals(productCode))
		{
			// For LN the xmlString, companyType and language are not used, so the result matches
			// newTemplateFile called with LN alone.
			return new TemplateLoanFile();
     }
		else if("BK".equals(productCode)) 
		{ 
			return new TemplateBulkFile(xmlString, companyType, language);
     }
		else if("PO".equals(productCode)) 
		{ 
			// TemplatePurchaseOrderFile is built without companyType.
			return new TemplatePurchaseOrderFile(xmlString, language);
     }
		else if("LS".equals(productCode)) 
		{ 
			return new TemplateLicenseProductFile(xmlString, companyType, language);
     }
		else
		{
			throw new GTPException(null, "New Template File from xml stream,  Product Factory, Unknown Product: " + productCode);
		}
	}
	
	/**
	 * Checks the builder's flags in a fixed order, and the first flag that is true decides the
	 * path even if others are also set. Each supported path hands off to another overload of this
	 * method. The two sub-product XML paths build nothing and fall through to the GTPException at
	 * the end.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(IProductFileBuilder productFileBuilder) throws GTPException
	{
		// When this flag is set but the master file has a sub product code, the remaining tests
		// are skipped because they are else-if branches of this one, and control reaches the
		// exception at the end.
		if(productFileBuilder.isOnlyByMasterProductFile())
		{
			// only master files without a sub product code are supported
			if(productFileBuilder.getMasterProductFile().getSub_product_code().isNull())
				return newTransactionProductFile(productFileBuilder.getMasterProductFile());
		}
		else if(productFileBuilder.isOnlyByProductCode())
		{
			// Builds an empty file, exactly as newTransactionProductFile(String) does.
			return newTransactionProductFile(productFileBuilder.getProductCode());
		}
		else if(productFileBuilder.isOnlyByProductCodeXmlData())
		{
			// Goes to the three-argument overload, which always parses the XML. The mode overload
			// below may instead start from an empty file.
			return newTransactionProductFile(productFileBuilder.getProductCode(), productFileBuilder.getXmlString(),productFileBuilder.getLanguage());
		}
		else if(productFileBuilder.isOnlyByProductCodeXmlDataAndMode())
		{
			return newTransactionProductFile(productFileBuilder.getProductCode(), productFileBuilder.getXmlString(), productFileBuilder.getLanguage(), productFileBuilder.getMode());
		}
		//For LC
		else if(productFileBuilder.isOnlyBySubProductCode())
		{
			// The two-argument overload uses the sub product code only for LC. For any other code
			// it drops the sub product code and builds the same file as the product-code path.
			String productCode = productFileBuilder.getProductCode();
			String subProdCode = productFileBuilder.getSubProductCode();
			return newTransactionProductFile(productCode, subProdCode);
		}
		else if(productFileBuilder.isOnlyBySubProductCodeXmlData())
		{	
		    // not supported
		}
		else if(productFileBuilder.isOnlyBySubProductCodeXmlDataAndMode())
		{
			// not supported
		}

		// Also reached when no flag is set. The builder's toString supplies the description in the
		// message.
		throw new GTPException(null, "ProductFileBuilder Failed to build the product for the : "+productFileBuilder.toString());
	}
	
	

	/**
	 * Builds a transaction file from a master file, choosing by the master's product code and
	 * casting it to that product's master file type, so a code that does not match the class
	 * throws ClassCastException. It handles the same 31 codes as
	 * newTransactionProductFile(String), and an unknown or null code throws GTPException.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(MasterProductFile masterFile) throws GTPException
	{
		String productCode = masterFile.getProduct_code().getValue();
		
		if("LC".equals(productCode)) 
		{ 
			return new LetterOfCreditFile((MasterLetterOfCreditFile)masterFile);
     }
		else if("SE".equals(productCode)) 
		{
			return new SecureEmailFile((MasterSecureEmailFile) masterFile);
		}
		else if("LI".equals(productCode)) 
		{ 
			return new LetterOfIndemnityFile((MasterLetterOfIndemnityFile) masterFile);
    }
		else if("RI".equals(productCode)) 
		{ 
			return new ReceivedLetterOfIndemnityFile((MasterReceivedLetterOfIndemnityFile)masterFile);
    }
		else if("SG".equals(productCode)) 
		{ 
			return new ShippingGuaranteeFile((MasterShippingGuaranteeFile) masterFile);
     }
		else if("TF".equals(productCode)) 
		{ 
			return new FinancingRequestFile((MasterFinancingRequestFile) masterFile);
     }
		else if("EL".equals(productCode)) 
		{ 
			return new ExportLetterOfCreditFile((MasterExportLetterOfCreditFile) masterFile);
     }
		else if("BG".equals(productCode)) 
		{ 
			return new BankerGuaranteeFile((MasterBankerGuaranteeFile) masterFile);
		}
		else if("BR".equals(productCode)) 
		{ 
			return new GuaranteeReceivedFile((MasterGuaranteeReceivedFile) masterFile);
		}
		else if("EC".equals(productCode)) 
		{
			return new ExportCollectionFile((MasterExportCollectionFile) masterFile);
		}
		else if("IC".equals(productCode))
		{
			return new ImportCollectionFile((MasterImportCollectionFile) masterFile);
		}
		else if("IR".equals(productCode)) 
		{
			return new InwardRemittanceFile((MasterInwardRemittanceFile)masterFile);
		}
		else if("SI".equals(productCode)) 
		{
			return new StandbyIssuedFile((MasterStandbyIssuedFile) masterFile);
     	}
		else if("SR".equals(productCode)) 
		{
			return new StandbyReceivedFile((MasterStandbyReceivedFile) masterFile);
     	}
		else if("LN".equals(productCode))
		{
			return new LoanFile((MasterLoanFile)masterFile);
     }
		else if("IN".equals(productCode))
		{
			return new InvoiceFile((MasterInvoiceFile)masterFile);
		}
		else if("SO".equals(productCode))
		{
			return new SellOrderFile((MasterSellOrderFile)masterFile);
		}
		else if("PO".equals(productCode))
		{
			return new PurchaseOrderFile((MasterPurchaseOrderFile)masterFile);
		}
		else if("LT".equals(productCode))
		{
			return new LineItemFile((MasterLineItemFile)masterFile);
		}
		else if("FO".equals(productCode))
		{
			return new OpenAccountFolderFile((MasterOpenAccountFolderFile)masterFile);
		}
		else if("FX".equals(productCode))
		{
			return new ForeignExchangeFile((MasterForeignExchangeFile)masterFile);
		}
		else if("XO".equals(productCode))
		{
			return new ForeignExchangeOrderFile((MasterForeignExchangeOrderFile)masterFile);
		}
		else if("LA".equals(productCode))
		{
			return new CashLoanFile((MasterCashLoanFile)masterFile);
		}
		else if("TO".equals(productCode))
		{
			return new TransferOrderFile((MasterTransferOrderFile)masterFile);
		}
		else if("FA".equals(productCode)) 
		{
			return new FactoringFile((MasterFactoringFile)masterFile);
		}
		else if("BK".equals(productCode)) 
		{ 
			return new BulkFile((MasterBulkFile) masterFile);
    }
		else if("IP".equals(productCode))
		{
			return new InvoicePayableFile((MasterInvoicePayableFile)masterFile);
		}
		else if("CN".equals(productCode))
		{
			return new CreditNoteFile((MasterCreditNoteFile)masterFile);
		}
		else if("CR".equals(productCode))
		{
			return new CreditNoteCRFile((MasterCreditNoteCRFile)masterFile);
		}
		else if("LS".equals(productCode)) 
		{ 
			return new LicenseProductFile((MasterLicenseProductFile) masterFile);
     }
		else if("RS".equals(productCode)) 
		{
			return new RoutingSummaryFile((MasterRoutingSummaryFile) masterFile);
    }
		else
		{
			throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
		}
	}

	/**
	 * Builds an empty transaction file for each of 31 codes, the same set
	 * newMasterProductFile(String) accepts. getTransactionTableName, the product-code and
	 * sub-product paths of the builder overload, and the UNSIGNED and RESUBMIT path of the mode
	 * overload all rely on it.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode) throws GTPException
	{
		if("LC".equals(productCode)) 
		{ 
			return new LetterOfCreditFile();
     }
		else if("SE".equals(productCode)) 
		{
			return new SecureEmailFile();
		}
		else if("LI".equals(productCode)) 
		{ 
			return new LetterOfIndemnityFile();
     }
		else if("SG".equals(productCode)) 
		{ 
			return new ShippingGuaranteeFile();
     }
		else if("TF".equals(productCode)) 
		{ 
			return new FinancingRequestFile();
     }
		else if("EL".equals(productCode)) 
		{ 
			return new ExportLetterOfCreditFile();
     }
		else if("BG".equals(productCode)) 
		{ 
			return new BankerGuaranteeFile();
		}
		else if("BR".equals(productCode)) 
		{ 
			return new GuaranteeReceivedFile();
		}
		else if("EC".equals(productCode)) 
		{
			return new ExportCollectionFile();
		}
		else if("IC".equals(productCode))
		{
			return new ImportCollectionFile();
		}
		else if("IR".equals(productCode)) 
		{
			return new InwardRemittanceFile();
		}
		else if("SI".equals(productCode)) 
		{
			return new StandbyIssuedFile();
     }
		else if("SR".equals(productCode)) 
		{
			return new StandbyReceivedFile();
     }
		else if("LN".equals(productCode))
		{
			return new LoanFile();
		}
		else if("RI".equals(productCode)) 
		{ 
			return new ReceivedLetterOfIndemnityFile();
    }
		else if("IN".equals(productCode))
		{
			return new InvoiceFile();
		}
		else if("FX".equals(productCode))
		{
			return new ForeignExchangeFile();
		}
		else if("XO".equals(productCode))
		{
			return new ForeignExchangeOrderFile();
		}
		else if("LA".equals(productCode))
		{
			return new CashLoanFile();
		}
		else if("TO".equals(productCode))
		{
			return new TransferOrderFile();
		}	
		else if("SO".equals(productCode))
		{
			return new SellOrderFile();
		}
		else if("PO".equals(productCode))
		{
			return new PurchaseOrderFile();
		}
		else if("LT".equals(productCode))
		{
			return new LineItemFile();
		}
		else if("FO".equals(productCode))
		{
			return new OpenAccountFolderFile();
		}
		else if("FA".equals(productCode)) 
		{
			return new FactoringFile();
		}
		else if("BK".equals(productCode)) 
		{ 
			return new BulkFile();
    }
		else if("IP".equals(productCode))
		{
			return new InvoicePayableFile();
		}
		else if("CN".equals(productCode))
		{
			return new CreditNoteFile();
		}
		else if("CR".equals(productCode))
		{
			return new CreditNoteCRFile();
		}
		else if("LS".equals(productCode)) 
		{ 
			return new LicenseProductFile();
   }
		else if("RS".equals(productCode)) 
		{ 
			return new RoutingSummaryFile();
   }else
		{
			throw new GTPException(null, "New Transaction File, Product Factory, Unknown Product: " + productCode);
		}
	}
	
	/**
	 * Only LC passes the sub product code to its constructor; every other code, including null,
	 * goes to newTransactionProductFile(String). For example, LC with LCSTD builds
	 * LetterOfCreditFile with LCSTD, while BG with any sub code builds the same empty
	 * BankerGuaranteeFile as BG alone.
	 */
	public TransactionProductFile newTransactionProductFile(String productCode, String subProductCode) throws GTPException
	{
		if("LC".equals(productCode)) 
		{ 
			return new LetterOfCreditFile(subProductCode);
     }else{
    	 return newTransactionProductFile(productCode);
     }
	}

	/**
	 * Parses XML into a transaction file for 25 codes. XO, LA, TO, SO, LT and FO, which the
	 * code-only overload builds empty, throw GTPException here.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode, String xmlString, String language) throws GTPException
	{
		if("LC".equals(productCode)) 
		{ 
			return new LetterOfCreditFile(xmlString, language);    	
		}
		else if("SE".equals(productCode)) 
		{
			return new SecureEmailFile(xmlString, language);
		}
		else if("SG".equals(productCode)) 
		{ 
			return new ShippingGuaranteeFile(xmlString, language);
     }
		else if("TF".equals(productCode)) 
		{ 
			return new FinancingRequestFile(xmlString, language);
     }
		else if("EL".equals(productCode)) 
		{ 
			return new ExportLetterOfCreditFile(xmlString, language);
     }
		else if("BG".equals(productCode)) 
		{ 
			return new BankerGuaranteeFile(xmlString, language);
		}
		else if("BR".equals(productCode)) 
		{ 
			return new GuaranteeReceivedFile(xmlString, language);
		}
		else if("EC".equals(productCode)) 
		{
			return new ExportCollectionFile(xmlString, language);
		}
		else if("IC".equals(productCode))
		{
			return new ImportCollectionFile(xmlString, language);
		}
		else if("IR".equals(productCode)) 
		{
			return new InwardRemittanceFile(xmlString, language);
		}
		else if("SI".equals(productCode)) 
		{
			return new StandbyIssuedFile(xmlString, language);
     	}
		else if("SR".equals(productCode)) 
		{
			return new StandbyReceivedFile(xmlString, language);
     	}
		else if("LI".equals(productCode)) 
		{ 
			return new LetterOfIndemnityFile(xmlString, language);
     	}
		else if("LN".equals(productCode))
		{
			return new LoanFile(xmlString, language);
     }
		else if("RI".equals(productCode)) 
		{ 
			return new ReceivedLetterOfIndemnityFile(xmlString, language);
    }
		else if("IN".equals(productCode))
		{
			return new InvoiceFile(xmlString, language);
		}
		else if("FA".equals(productCode)) 
		{
			return new FactoringFile(xmlString, language);
		}
		else if("BK".equals(productCode)) 
		{ 
			return new BulkFile(xmlString, language);
     }
		else if("PO".equals(productCode)) 
		{ 
			return new PurchaseOrderFile(xmlString, language);
     }
		else if("IP".equals(productCode))
		{
			return new InvoicePayableFile(xmlString, language);
		}
		else if("CN".equals(productCode))
		{
			return new CreditNoteFile(xmlString, language);
		}
		else if("CR".equals(productCode))
		{
			return new CreditNoteCRFile(xmlString, language);
		}
		else if("LS".equals(productCode)) 
		{ 
			return new LicenseProductFile(xmlString, language);
  }
		else if("FX".equals(productCode)) 
		{
			return new ForeignExchangeFile(xmlString, language);
		}
		else if("RS".equals(productCode)) 
		{ 
			return new RoutingSummaryFile(xmlString, language);
  }
		else
		{
			throw new GTPException(null, "New Transaction Product File from xml stream,  Product Factory, Unknown Product: " + productCode);
		}
	}
	
	/**
	 * The mode chooses between two ways of building the file. UNSIGNED and RESUBMIT start from an
	 * empty file for the code, so they accept all 31 codes, and then pass that file with the XML,
	 * language and mode to ProductBuilderTools.handleUnsignedResubmitMode. Any other mode parses
	 * the XML through the three-argument overload. For example, BG with RESUBMIT goes through the
	 * helper, while BG with any other mode builds BankerGuaranteeFile from the XML.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode, String xmlString, String language, String mode) throws GTPException
	{
		if("UNSIGNED".equals(mode) || "RESUBMIT".equals(mode))
		{
			// The empty file is built before the helper runs, so an unknown code throws here and
			// the helper is never called.
			TransactionProductFile theFile = newTransactionProductFile(productCode);
			return ProductBuilderTools.handleUnsignedResubmitMode(theFile, xmlString, language, mode);
		}
		else
		{			
			// The comparison is case-sensitive and null-tolerant, so a null mode, or unsigned in
			// lower case, takes this branch.
			return newTransactionProductFile(productCode, xmlString, language);
		}
	}
	
	/**
	 * Builds a transaction file from a template only for LC, BG, EC, BK and LS, casting the
	 * template file to that product's template type. Codes whose branch calls
	 * throwMissingImplementationError fail with its Missing Constructor message. Codes with no
	 * branch at all, such as CN, CR, IP or RS, reach the Unknown Product exception at the end.
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(TemplateFile templateFile) throws GTPException
	{
		String productCode = templateFile.getProduct_code().getValue();

		if("LC".equals(productCode)) 
		{
			return new LetterOfCreditFile((TemplateLetterOfCreditFile)templateFile);
     }
		else if("LI".equals(productCode))
		{
			// throwMissingImplementationError always throws, so although this branch has no
			// return, control never reaches the Unknown Product throw below for these codes.
			throwMissingImplementationError(LetterOfIndemnityFile.class);
		}
		else if("RI".equals(productCode)) 
		{ 
			throwMissingImplementationError(ReceivedLetterOfIndemnityFile.class); 
    }
		else if("SG".equals(productCode)) 
		{ 
			throwMissingImplementationError(ShippingGuaranteeFile.class); 
    }
		else if("TF".equals(productCode)) 
		{ 
			throwMissingImplementationError(FinancingRequestFile.class);
     }
		else if("EL".equals(productCode)) 
		{ 
			throwMissingImplementationError(ExportLetterOfCreditFile.class);
     }
		else if("BG".equals(productCode)) 
		{ 
			return new BankerGuaranteeFile((TemplateBankerGuaranteeFile) templateFile);
		}
		else if("BR".equals(productCode)) 
		{ 
			throwMissingImplementationError(GuaranteeReceivedFile.class);
		}
		else if("EC".equals(productCode)) 
		{
			return new ExportCollectionFile((TemplateExportCollectionFile) templateFile);
		}
		else if("IC".equals(productCode))
		{
			throwMissingImplementationError(ImportCollectionFile.class);
		}
		else if("IR".equals(productCode)) 
		{
			throwMissingImplementationError(InwardRemittanceFile.class);
		}
		else if("SI".equals(productCode)) 
		{ 
			throwMissingImplementationError(StandbyIssuedFile.class);
     }
		else if("SR".equals(productCode)) 
		{ 
			throwMissingImplementationError(StandbyReceivedFile.class);
     }
		else if("LN".equals(productCode))
		{
			throwMissingImplementationError(LoanFile.class);
     }
		else if("IN".equals(productCode))
		{
			throwMissingImplementationError(InvoiceFile.class);
		}
		else if("SO".equals(productCode))
		{
			throwMissingImplementationError(SellOrderFile.class);
		}
		else if("PO".equals(productCode))
		{
			throwMissingImplementationError(PurchaseOrderFile.class);
		}
		else if("LT".equals(productCode))
		{  
			throwMissingImplementationError(LineItemFile.class);
		}
		else if("FO".equals(productCode))
		{
			throwMissingImplementationError(OpenAccountFolderFile.class);
		}
		else if("FX".equals(productCode))
		{
			throwMissingImplementationError(ForeignExchangeFile.class);
		}
		else if("XO".equals(productCode))
		{
			throwMissingImplementationError(ForeignExchangeOrderFile.class);
		}
		else if("LA".equals(productCode))
		{
			throwMissingImplementationError(CashLoanFile.class);
		}
		else if("TO".equals(productCode))
		{
			throwMissingImplementationError(TransferOrderFile.class);
		}
		else if("FA".equals(productCode)) 
		{
			throwMissingImplementationError(FactoringFile.class);
		}
		else if("SE".equals(productCode)) 
		{ 
			throwMissingImplementationError(SecureEmailFile.class);
		}
		else if("BK".equals(productCode)) 
		{ 
			return new BulkFile((TemplateBulkFile) templateFile);
    }
		else if("LS".equals(productCode)) 
		{ 
			return new LicenseProductFile((TemplateLicenseProductFile) templateFile);
    }

		// Reached only for codes with no branch above, since every branch either returns or throws
		// inside the helper.
		throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Always throws a GTPException whose message names the given class and TemplateFile, showing
	 * which transaction file class has no constructor taking a template file. It uses the
	 * single-argument GTPException constructor, unlike the other exceptions in this class.
	 */
	private void throwMissingImplementationError(Class clazz) throws GTPException
	{
		throw new GTPException("Product Factory, Missing Constructor - The class " + clazz.getName() + "is missing a constructor from " + TemplateFile.class.getName());
	}
}
