/*
 * Supplies the counterparty (collaboration) side of many trade and cash products to the product
 * framework as an IProductBuilder. It lists its product codes and groups them by business area,
 * and for "FT" adds sub-product codes that merge built-in ones with codes read from parameter
 * P111. Of the file-creating methods, only newTransactionProductFile(String) builds anything,
 * choosing a counterparty file class for the code; every other factory and table-name method
 * returns null, except the IProductFileBuilder variant, which always throws. Codes that
 * ProductFactory registers for this builder come from getAvailableProducts, not from the codes the
 * creation method accepts.
 */
package com.oblatro.portal.collaboration.product.util;

import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyLineItemFile;
import com.oblatro.portal.collaboration.product.bg.CounterpartyBankerGuaranteeFile;
import com.oblatro.portal.collaboration.product.cn.CounterPartyCreditNoteFile;
import com.oblatro.portal.collaboration.product.cr.CounterPartyCreditNoteCRFile;
import com.oblatro.portal.collaboration.product.ec.CounterpartyExportCollectionFile;
import com.oblatro.portal.collaboration.product.el.CounterpartyExportLetterOfCreditFile;
import com.oblatro.portal.collaboration.product.ft.CounterpartyFundTransferFile;
import com.oblatro.portal.collaboration.product.ic.CounterpartyImportCollectionFile;
import com.oblatro.portal.collaboration.product.in.CounterpartyInvoiceFile;
import com.oblatro.portal.collaboration.product.ir.CounterpartyInwardRemittanceFile;
import com.oblatro.portal.collaboration.product.lc.CounterpartyLetterOfCreditFile;
import com.oblatro.portal.collaboration.product.po.CounterpartyInvoicePayableFile;
import com.oblatro.portal.collaboration.product.po.CounterpartyPurchaseOrderFile;
import com.oblatro.portal.collaboration.product.ri.CounterpartyReceivedLetterOfIndemnityFile;
import com.oblatro.portal.collaboration.product.sg.CounterpartyShippingGuaranteeFile;
import com.oblatro.portal.collaboration.product.si.CounterpartyStandbyIssuedFile;
import com.oblatro.portal.collaboration.product.sr.CounterpartyStandbyReceivedFile;
import com.oblatro.portal.collaboration.product.td.CounterpartyTermDepositFile;
import com.oblatro.portal.collaboration.product.tf.CounterpartyFinancingRequestFile;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductBuilder;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;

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
     * Used only to log a failed P111 lookup in getSubProductCodes.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ProductBuilder.class);

    public String[] getAvailableBusinessAreas()
    {
        String[] businessAreas =
        {
                "TRADE"
        };
        return businessAreas;
    }

    /**
     * These eighteen codes are the ones a registry such as ProductFactory keys to this builder;
     * "RI" and "LT", which newTransactionProductFile also accepts, are not listed here.
     */
    public String[] getAvailableProducts()
    {
        String[] products =
        {
                "BG", "BR", "EC", "EL", "FT", "IC", "IR", "LC", "SG", "SI", "SR", "TF", "PO", "IN", "IP", "TD", "CN" , "CR"
        };
        return products;
    }

    /**
     * "FT" and "TD" map to "CASH" and every other code to "TRADE"; "LI" appears here although it
     * is not in getAvailableProducts.
     */
    public Map getBusinessAreasByProduct()
    {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("BR", "TRADE");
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
        map.put("PO", "TRADE");
        map.put("IN", "TRADE");
        map.put("IP", "TRADE");
        map.put("FT", "CASH");
        map.put("TD", "CASH");
        map.put("CN", "TRADE");
        map.put("CR", "TRADE");
        return map;
    }
    
    /**
     * Gets the custom sub product codes list.
     *
     * @param existingSubProductCodes the existing sub product codes
     * @param productCode the product code
     * 
     * @return final list of existing Sub Product Codes
     * 
     * @throws GTPException the GTP exception
     */
    public List getCustomSubProductCodes (List existingSubProductCodes, String productCode)
    		throws GTPException
    {
    	// The lookup key is parameter "P111" with company "*" and branch "00001", and KEY_1 set to
    	// the product code, so only rows for that product are returned.
    	ParameterKey keys = new ParameterKey();
		keys.setCompany_id("*");
		keys.setParm_id("P111");
		keys.setBrch_code("00001");
		keys.addKey("KEY_1", productCode);
		
		// Every matching parameter set is fetched at once; an error in the lookup propagates as
		// GTPException, and the list keeps only what was added before it.
		List paramKeys = ParameterData.retrieveAllParameterSet(keys);
    	Iterator it = paramKeys.iterator();
		
		// Appends each row's KEY_2 to the caller's own list and returns that same list, so the
		// argument is changed in place. Duplicates are not filtered: a row whose KEY_2 is "DOM"
		// makes "DOM" appear twice.
		while(it.hasNext())
		{
			ParameterData param = (ParameterData) it.next();
			existingSubProductCodes.add(param.getKeys().getKey("KEY_2"));
		}
		
    	
		return existingSubProductCodes;
    }
    
    public String getMasterTableName(String productCode) throws GTPException
    {
        // Returns null for every code, unlike getTransactionTableName.
        return null;
    }

    public Map getProductsByBusinessArea()
    {
        // "TRADE" and "CASH" are the two groups built here; "LI" is grouped under "TRADE" even
        // though it is not an available product.
        final HashMap<String, List<String>> map = new HashMap<String, List<String>>();
        final List<String> tradeProducts = new ArrayList<String>();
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
        tradeProducts.add("PO");
        tradeProducts.add("IN");
        tradeProducts.add("IP");
        tradeProducts.add("LI");
        tradeProducts.add("TF");
        tradeProducts.add("CN");
        tradeProducts.add("CR");
        final List<String> cashProducts = new ArrayList<String>();
        cashProducts.add("FT");
        cashProducts.add("TD");
        map.put("TRADE", tradeProducts);
        map.put("CASH", cashProducts);
        return map;
    }

    @Override
    public Map<String, List<String>> getSubProductCodes() 
    {
    	// Only "FT" gets sub-product codes: the five built-in ones, followed by any that P111
    	// adds.
    	final Map<String, List<String>> map = new HashMap<String, List<String>>();
    	List<String> fundTransferSubProducts = new ArrayList<String>();
    	
    	fundTransferSubProducts.add("INT");
        fundTransferSubProducts.add("TPT");
        fundTransferSubProducts.add("DOM");
        fundTransferSubProducts.add("PICO");
        fundTransferSubProducts.add("PIDD");
        // The list goes into the map before the lookup, so if the lookup fails the map still holds
        // it under "FT", with at least the five built-in codes.
        map.put("FT", fundTransferSubProducts);
        
        try {
			// getCustomSubProductCodes returns the same list it was given, so the second put
			// stores the same object again.
			fundTransferSubProducts = this.getCustomSubProductCodes(fundTransferSubProducts, "FT");
			map.put("FT", fundTransferSubProducts);
		} catch (GTPException e) {
			// A lookup failure is logged and swallowed, and the method still returns the map.
			LOG.error("Error in getting sub product code from P111 GTP_PARAM_DATA : ", e);
		}
        
		return map;
    }

    public String getTransactionTableName(String productCode) throws GTPException
    {
        // The table name is read from a freshly built empty counterparty file, so an unknown code
        // surfaces as the GTPException from newTransactionProductFile.
        return newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
    }

    public MasterProduct newMasterProduct(Class currentClass)
    {
        // Master products, master files and templates are not built by this builder; these methods
        // return null for every input.
        return null;
    }

    public MasterProduct newMasterProduct(String productCode) throws GTPException
    {
        return null;
    }

	public MasterProductFile newMasterProductFile(String productCode)
			throws GTPException {
        return null;
	}

	public MasterProductFile newMasterProductFile(TransactionProductFile tnxFile)
			throws GTPException {
		return null;
	}

	public Template newTemplate(String productCode) throws GTPException
    {
        return null;
    }

    public TemplateFile newTemplateFile(String productCode) throws GTPException
    {
        return null;
    }

    @Override
    public TemplateFile newTemplateFile(String productCode, String xmlString, String companyType, String language) throws GTPException {
        return null;
    }

    public TransactionProductFile newTransactionProductFile(IProductFileBuilder productFileBuilder)
            throws GTPException
    {
    	// Always throws for any builder passed in; a null argument fails first with a
    	// NullPointerException from toString.
    	String message = "ProductFileBuilder  Failed to build the product for the : " + productFileBuilder.toString();
        throw new GTPException(null, message);
    }

    public TransactionProductFile newTransactionProductFile(MasterProductFile masterFile) throws GTPException
    {
        return null;
    }

    /**
     * Tries each code in turn and returns a new, empty counterparty file for the first match; "BR"
     * gives GuaranteeReceivedFile from the general product package. For example, "PO" gives a
     * CounterpartyPurchaseOrderFile and "IP" gives a CounterpartyInvoicePayableFile.
     */
    public TransactionProductFile newTransactionProductFile(String productCode) throws GTPException
    {
        if ("LC".equals(productCode))
        {
            return new CounterpartyLetterOfCreditFile();
        }
        if ("BR".equals(productCode))
        {
            return new GuaranteeReceivedFile();
        }
        if ("RI".equals(productCode))
        {
            return new CounterpartyReceivedLetterOfIndemnityFile();
        }
        if ("SG".equals(productCode))
        {
            return new CounterpartyShippingGuaranteeFile();
        }
        if ("TF".equals(productCode))
        {
            return new CounterpartyFinancingRequestFile();
        }
        if ("EL".equals(productCode))
        {
            return new CounterpartyExportLetterOfCreditFile();
        }
        if ("BG".equals(productCode))
        {
            return new CounterpartyBankerGuaranteeFile();
        }
        if ("EC".equals(productCode))
        {
            return new CounterpartyExportCollectionFile();
        }
        if ("IC".equals(productCode))
        {
            return new CounterpartyImportCollectionFile();
        }
        if ("IR".equals(productCode))
        {
            return new CounterpartyInwardRemittanceFile();
        }
        if ("SI".equals(productCode))
        {
            return new CounterpartyStandbyIssuedFile();
        }
        if ("SR".equals(productCode))
        {
            return new CounterpartyStandbyReceivedFile();
        }
        if ("IN".equals(productCode))
        {
            return new CounterpartyInvoiceFile();
        }
        if ("PO".equals(productCode))
        {
        	return new CounterpartyPurchaseOrderFile();
        }
        if ("LT".equals(productCode))
        {
        	return new CounterpartyLineItemFile();
        }
        if ("IP".equals(productCode))
        {
            return new CounterpartyInvoicePayableFile();
        }
        if ("FT".equals(productCode))
        {
        	return new CounterpartyFundTransferFile();
        }
        if ("TD".equals(productCode))
        {
        	return new CounterpartyTermDepositFile();
        }
        if ("CN".equals(productCode))
        {
        	return new CounterPartyCreditNoteFile();
        }
        if ("CR".equals(productCode))
        {
        	return new CounterPartyCreditNoteCRFile();
        }

        // Reached for any code not matched above, including null, since each test calls equals on
        // the literal.
        throw new GTPException(null, "New Transaction File, Product Factory, Unknown Product: " + productCode);

    }

    public TransactionProductFile newTransactionProductFile(String productCode, String xmlString, String language)
            throws GTPException
    {
        // The XML-based, mode-based and template-based variants build nothing and return null for
        // every input.
        return null;
    }

    public TransactionProductFile newTransactionProductFile(String productCode, String xmlString, String language, String mode)
    		throws GTPException
    {
        return null;
    }
    

    public TransactionProductFile newTransactionProductFile(TemplateFile templateFile)
            throws GTPException
    {
        return null;
    }
}
