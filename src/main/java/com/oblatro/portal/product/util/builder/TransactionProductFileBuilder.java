/*
 * Builds a TransactionProductFile in stages from either a product code or a master product file.
 * The static entry points return a private Builder typed as a narrow interface, so each step
 * exposes only the calls allowed next: product code, then optional sub product code, XML string,
 * language and mode. build() checks the inputs, finds the IProductBuilder that ProductFactory
 * registered for the product code, and hands it this filled-in instance. The isOnlyBy...
 * predicates let that product builder tell which combination of inputs was supplied.
 */
package com.oblatro.portal.product.util.builder;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.commons.lang.StringUtils;

public class TransactionProductFileBuilder implements IProductFileBuilder{

	/**
	 * Null until build() succeeds, when the product builder's result is stored here.
	 */
	private TransactionProductFile product;
	private String productCode;
	private String subProductCode;
	private String xmlString;
	private String language;
	private String mode;
	/**
	 * When set, build() takes the product code from this file; the productCode field then stays
	 * null.
	 */
	private MasterProductFile masterProductFile;

	public interface IProductCode{
		TransactionProductFileBuilder build() throws GTPException;
		ISubProductCode withSubProductCode(String subProductCode);
		IXmlString withXmlString(String xmlString);
	}

	/**
	 * Implements every stage interface, and each with... call writes into the one shared instance
	 * and returns this. The same object is therefore seen through a narrower type at each step,
	 * and calling build() again reuses the instance and replaces its product.
	 */
	private static class Builder implements IProductCode, ISubProductCode, IXmlString, ILanguage, IMode, IBuild, IMasterProductFile{

		TransactionProductFileBuilder instance =  new TransactionProductFileBuilder();

		public Builder(String productCode){
			instance.productCode = productCode;
		}

		public Builder(MasterProductFile masterProductFile){
			instance.masterProductFile = masterProductFile;
		}

		@Override
		public TransactionProductFileBuilder build() throws GTPException {
			String productCode = null;
			// A null master file also lands here, so withMasterProductFile(null).build() fails
			// with "Product Code always required".
			if(instance.masterProductFile == null){
				if(instance.productCode==null){
					throw new IllegalArgumentException("Product Code always required");
				}
				// XML needs a language: withProductCode("X").withXmlString("<a/>").build() throws,
				// while the same chain with withLanguage("en") added passes this check.
				if(instance.xmlString!=null && instance.language==null){
					throw new IllegalArgumentException("Language parameter value required");
				}
				productCode = instance.productCode;
			}else{
				// The master file path skips the checks above, because none of the optional fields
				// can be set on it.
				productCode = instance.masterProductFile.getProduct_code().getValue();
			}
			// The product builder receives this instance rather than separate arguments, so it
			// reads the inputs back through the getters below.
			if(ProductFactory.getBuilders().containsKey(productCode)){
				IProductBuilder productBuilder = ProductFactory.getBuilders().get(productCode);
				instance.product = productBuilder.newTransactionProductFile(instance);
				return instance;
			}
			throw new GTPException(null,"No Product Builder defined for productCode"+productCode);
		}

		@Override
		public ILanguage withLanguage(String language) {
			instance.language = language;
			return this;
		}

		@Override
		public IMode withMode(String mode) {
			instance.mode = mode;
			return this;
		}

		@Override
		public ISubProductCode withSubProductCode(String subProductCode) {
			instance.subProductCode = subProductCode;
			return this;
		}

		@Override
		public IXmlString withXmlString(String xmlString) {
			instance.xmlString = xmlString;
			return this;
		}
	}

	public interface IXmlString{
		ILanguage withLanguage(String language);
		TransactionProductFileBuilder build() throws GTPException;
	}

	public interface ISubProductCode{
		IXmlString withXmlString(String xmlString);
		TransactionProductFileBuilder build() throws GTPException;
	}

	public interface IMasterProductFile{
		TransactionProductFileBuilder build() throws GTPException;
	}

	public interface ILanguage{
		IMode withMode(String mode);
		TransactionProductFileBuilder build() throws GTPException;
	}

	public interface IMode{
		TransactionProductFileBuilder build() throws GTPException;
	}

	public interface IBuild{
		TransactionProductFileBuilder build() throws GTPException;
	}

	private TransactionProductFileBuilder(){

	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#getLanguage()
	 */
	@Override
	public String getLanguage() {
		return language;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#getMasterProductFile()
	 */
	@Override
	public MasterProductFile getMasterProductFile() {
		return masterProductFile;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#getMode()
	 */
	@Override
	public String getMode() {
		return mode;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#getProduct()
	 */
	@Override
	public TransactionProductFile getProduct() {
		return product;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#getProductCode()
	 */
	@Override
	public String getProductCode() {
		return productCode;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#getSubProductCode()
	 */
	@Override
	public String getSubProductCode() {
		return subProductCode;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#getXmlString()
	 */
	@Override
	public String getXmlString() {
		return xmlString;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#isOnlyByMasterProductFile()
	 */
	@Override
	public boolean isOnlyByMasterProductFile() {
		// True whenever a master file was given, whatever the other fields hold.
		if(getMasterProductFile()!=null){
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#isOnlyByProductCode()
	 */
	@Override
	public boolean isOnlyByProductCode() {
		// Both clauses together reduce to an empty sub product code, whatever the XML holds. So a
		// code plus XML and no mode makes both this and isOnlyByProductCodeXmlData true, and the
		// master file path also answers true here.
		if((StringUtils.isEmpty(getSubProductCode()) && StringUtils.isEmpty(getXmlString())) || (StringUtils.isEmpty(getSubProductCode()) && StringUtils.isNotEmpty(getXmlString()))){
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#isOnlyByProductCodeXmlData()
	 */
	@Override
	public boolean isOnlyByProductCodeXmlData() {
		// StringUtils treats null and "" alike, so withXmlString("") counts as no XML here.
		if(StringUtils.isEmpty(getSubProductCode()) && StringUtils.isNotEmpty(getXmlString()) && StringUtils.isEmpty(getMode())){
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#isOnlyByProductCodeXmlDataAndMode()
	 */
	@Override
	public boolean isOnlyByProductCodeXmlDataAndMode() {
		if(StringUtils.isEmpty(getSubProductCode()) && StringUtils.isNotEmpty(getXmlString()) && StringUtils.isNotEmpty(getMode())){
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#isOnlyBySubProductCode()
	 */
	@Override
	public boolean isOnlyBySubProductCode() {
		// Language and mode are not checked, because the chain reaches them only through
		// withXmlString.
		if(StringUtils.isNotEmpty(getSubProductCode()) && StringUtils.isEmpty(getXmlString())){
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#isOnlyBySubProductCodeXmlData()
	 */
	@Override
	public boolean isOnlyBySubProductCodeXmlData() {
		// Same as isOnlyBySubProductCodeXmlDataAndMode except for the mode, so the two are never
		// true together.
		if(StringUtils.isNotEmpty(getSubProductCode()) && StringUtils.isNotEmpty(getXmlString()) && StringUtils.isEmpty(getMode())){
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.builder.IProductFileBuilder#isOnlyBySubProductCodeXmlDataAndMode()
	 */
	@Override
	public boolean isOnlyBySubProductCodeXmlDataAndMode() {
		if(StringUtils.isNotEmpty(getSubProductCode()) && StringUtils.isNotEmpty(getXmlString()) && StringUtils.isNotEmpty(getMode())){
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Leaves out the master file and the built product.
		return "TransactionProductFileBuilder [productCode=" + productCode
				+ ", subProductCode=" + subProductCode + ", xmlString="
				+ xmlString + ", language=" + language + ", mode=" + mode + "]";
	}

	/**
	 * Start of the product-code chain; a null code is accepted here and only rejected by build().
	 */
	public static IProductCode withProductCode(String productCode){
		return new Builder(productCode);
	}

	public static IMasterProductFile withMasterProductFile(MasterProductFile masterProductFile){
		return new Builder(masterProductFile);
	}


}
