package com.oblatro.portal.cash.product.fx.common;

import com.oblatro.portal.cash.product.common.AbstractForeignExchange;
import com.oblatro.portal.cash.product.common.AbstractMasterForeignExchange;
import com.oblatro.portal.cash.product.common.AbstractMasterForeignExchangeFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Product;

/**
 * The foreign exchange master product file.
 */
public class MasterForeignExchangeFile extends AbstractMasterForeignExchangeFile {

	/**
	 * Empty constructor.
	 */
	public MasterForeignExchangeFile() {
		// This goes through the overridden setProduct below, which casts to MasterForeignExchange.
		setProduct(new MasterForeignExchange());
	}

	/**
	 * Create a new foreign exchange Master file from a transaction file.
	 * 
	 * @param tnxFile
	 *            The transaction file.
	 * @throws GTPException
	 *             If any problem occurs when copying data.
	 */
	public MasterForeignExchangeFile(ForeignExchangeFile tnxFile) throws GTPException {
		super(tnxFile);
	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public AbstractMasterForeignExchange getNewMasterForeignExchangeInstance(AbstractForeignExchange foreignExchangeInstance)
			throws GTPException {
		// Builds the master product from the given transaction product; a null input yields a
		// master with only initialised fields.
		return new MasterForeignExchange(foreignExchangeInstance);
	}

	public String getScreenName() {
		return "ForeignExchangeScreen";
	}

	@Override
	public void setProduct(Product product) {
		// Any product other than a MasterForeignExchange fails the cast with a ClassCastException.
		setForeignExchange((MasterForeignExchange) product);
	}

	/**
	 * Returns the XML representation of the foreign exchange master product file, using the
	 * given language.
	 * 
	 * @return The XML representation of the foreign exchange master product file.
	 */
	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>"); //$NON-NLS-1$
		// Uses the same root element as ForeignExchangeFile, so master and transaction XML share
		// fx_tnx_record.
		xmlString.append("<fx_tnx_record>"); //$NON-NLS-1$
		xmlString.append(super.toXML(language));
		xmlString.append("</fx_tnx_record>"); //$NON-NLS-1$
		return xmlString.toString();
	}

}
