/*
 * Declares the contract for a product factory. A builder reports which product codes and business
 * areas it serves and how they map to each other. It also creates master, template and transaction
 * file objects for a product code. Transaction files can come from a bare code, from a code with
 * an XML string and language (optionally a mode), from a master or template file, or from an
 * IProductFileBuilder that carries those inputs.
 */
package com.oblatro.portal.product.util.builder;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.List;
import java.util.Map;

public interface IProductBuilder {

	public Map<String, String> getProductsByBusinessArea();
	public String[] getAvailableProducts();

	public String[] getAvailableBusinessAreas();
	public Map<String, List<String>> getBusinessAreasByProduct();

	/**
	 * Implementations may throw InstantiationException when a sub product list cannot be loaded,
	 * as ProductCashBuilder does when a parameter or bulk lookup fails.
	 */
	public Map<String, List<String>> getSubProductCodes() throws InstantiationException;

	public MasterProduct newMasterProduct(Class productClass);
	public MasterProduct newMasterProduct(String ProductCode) throws GTPException;

	public MasterProductFile newMasterProductFile(String productCode) throws GTPException;
	public MasterProductFile newMasterProductFile(
			TransactionProductFile productFile) throws GTPException;

	public Template newTemplate(String productCode) throws GTPException;

	public TemplateFile newTemplateFile(String productCode) throws GTPException;

	public TemplateFile newTemplateFile(String productCode, String xmlString, String companyType, String language) throws GTPException;

	/**
	 * Takes the product code, sub product code, XML, language and mode from the one
	 * IProductFileBuilder argument instead of separate parameters.
	 */
	public TransactionProductFile newTransactionProductFile(IProductFileBuilder productFileBuilder) throws GTPException;

	public TransactionProductFile newTransactionProductFile (MasterProductFile masterProductFile) throws GTPException;

	public TransactionProductFile newTransactionProductFile (String productCode) throws GTPException;

	public TransactionProductFile newTransactionProductFile (String productCode, String xmlString, String language) throws GTPException;

	public TransactionProductFile newTransactionProductFile (String productCode, String xmlString, String language, String mode) throws GTPException;

	public TransactionProductFile newTransactionProductFile (TemplateFile templateFile) throws GTPException;

	/**
	 * Returns the database table name of the product behind the code; ProductCashBuilder finds it
	 * by building an empty file for that code and asking its product.
	 */
	public String getMasterTableName(String productCode) throws GTPException;
	public String getTransactionTableName(String productCode) throws GTPException;

}
