/*
 * Carries the inputs for building a transaction product file in one object: a product or sub
 * product code, XML string, language, mode or master file. It also has flags named for each input
 * combination it may hold.
 */
package com.oblatro.portal.product.util.builder;

import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;

public interface IProductFileBuilder {

	public MasterProductFile getMasterProductFile();

	public String getLanguage();

	public String getMode();

	public TransactionProductFile getProduct();

	public String getProductCode();

	public String getSubProductCode();

	public String getXmlString();

	public boolean isOnlyByMasterProductFile();

	public boolean isOnlyByProductCode();

	public boolean isOnlyByProductCodeXmlData();

	public boolean isOnlyByProductCodeXmlDataAndMode();

	public boolean isOnlyBySubProductCode();

	public boolean isOnlyBySubProductCodeXmlData();

	public boolean isOnlyBySubProductCodeXmlDataAndMode();

	/**
	 * ProductCashBuilder puts this text into its failure message when no file could be built from
	 * these inputs.
	 */
	@Override
	public String toString();


}
