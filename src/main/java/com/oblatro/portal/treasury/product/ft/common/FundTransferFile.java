package com.oblatro.portal.treasury.product.ft.common;

import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;
import java.util.Iterator;

/**
 * The Class FundTransferFile.
 */
public class FundTransferFile extends com.oblatro.portal.cash.product.ft.common.FundTransferFile
{
 
    /**
     * Instantiates a new fund transfer file.
     */
    public FundTransferFile()
    {
        super();
    }
    
	/**
	 * Instantiates a new fund transfer file.
	 * 
	 * @param masterFile
	 *            the master file
	 * @throws GTPException
	 *             the gTP exception
	 */
    public FundTransferFile(MasterFundTransferFile masterFile) throws GTPException
    {
		super(masterFile);
	}
    
	/**
	 * Instantiates a new fund transfer file.
	 * 
	 * @param xmlString
	 *            the xml string
	 * @param language
	 *            the language
	 * @throws GTPException
	 *             the gTP exception
	 */
    public FundTransferFile(String xmlString, String language) throws GTPException
    {
        super(xmlString, language);
    }
	/**
	 * To determine if a master transaction can be created. The file is
	 * always treated as if it had been created by a bank user.
	 * 
	 * @param operation
	 *            the operation
	 * @param isBank
	 *            the is bank (ignored)
	 * @param isSigned
	 *            the is signed
	 * @return true, if successful
	 */
    @Override
	public boolean canCreateMaster(String operation, boolean isBank,
			boolean isSigned) {
		// isBank is always passed as true, so callers get the bank-user result whatever user they
		// hold.
		return super.canCreateMaster(operation, true, isSigned);
	}

    @Override
	public void save() throws GTPException {
		// The parent save runs first, so if it throws, no linked transaction is touched.
		super.save();

		// Only a file with product status "10" pushes that status on to its linked transactions.
		if ("10".equals(getProd_stat_code()
				.getValue())) {
			Iterator<CrossReference> iter = getCrossReferences().iterator();

			while (iter.hasNext()) {
				final CrossReference cr = iter.next();

				// Only cross references of type "01" are followed; others are left alone.
				if ("01".equals(cr.getType_code()
						.getValue())) {
					cr.deletePrevious();

					TransactionProductFile linkedFile = ProductFactory
							.newTransactionProductFile(cr
									.getChild_product_code().getValue());
					// The linked file is loaded from the cross reference's child product,
					// reference and transaction ids.
					linkedFile.retrieveFileFromTnx(cr.getChild_ref_id()
							.getValue(), cr.getChild_tnx_id().getValue());

					// Each linked transaction gets transaction status "04" and the same product
					// status "10", then is saved on its own.
					linkedFile.getTransactionProduct().getTnx_stat_code()
							.setValue("04");
					linkedFile.getTransactionProduct().getProd_stat_code()
							.setValue("10");
					linkedFile.save();
				}
			}
		}
	}

    @Override
	public void updateValues(String productCode, GTPAuthorisation authorised,
			String operation, String mode, String tnxTypeCode, GTPUser user)
			throws GTPException {
		super.updateValues(productCode, authorised, operation, mode,
				tnxTypeCode, user);
		// GTPSecurity.isBank(user) is computed, but the canCreateMaster override above replaces it
		// with true.
		if (canCreateMaster(operation, GTPSecurity.isBank(user),
				authorised.isAuthorised())) {
			// Only transaction type "01" gets dates, amounts and a default product status. The
			// "04" status below applies to any type.
			if ("01".equals(getTnx_type_code()
					.getValue())) {
				// Product status
				final Timestamp now = new Timestamp(
						System.currentTimeMillis());
				// An existing product status is kept; "03" only fills a null.
				if (getProd_stat_code().isNull()) {
					getProd_stat_code()
							.setValue("03");
				}
				// Both back-office timestamps share one instant.
				getBo_inp_dttm().setValue(now);
				getBo_release_dttm().setValue(now);
				
				// Transaction and liability amounts and the transaction currency copy the file's
				// amount and currency as they stand now.
				getTnx_amt().setValue(getAmt().getValue());
				getLiab_amt().setValue(getAmt().getValue());
				getTnx_cur_code().setValue(getCur_code().getValue());

			}
			// Transaction status
			getTnx_stat_code().setValue(
					"04");
		} else {

			// Without a master, only an authorised SUBMIT changes statuses. Anything else keeps
			// what the parent set.
			if ("SUBMIT".equals(operation)
					&& authorised.isAuthorised()) {
				getProd_stat_code().setValue(
						"02");
				getTnx_stat_code().setValue(
						"03");
				getSub_tnx_stat_code().setValue(
						"05");
			}

		}
	}
}
