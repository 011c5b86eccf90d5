/*
 * Saves each incoming fund-transfer file as a submitted, unsigned transaction, stamping it with
 * the product status and transaction type codes from the component configuration. init must run
 * first: it reads both codes and builds the static placeholder user under which handle saves. If
 * that user is still null, handle throws, and the catch wraps the error in an InterfaceException.
 */
package com.oblatro.portal.openaccount.interfaces.connector;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.interfaces.core.Component;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FTToBankConnector extends Component implements ObjectConsumer
{
	private static final Logger LOG = LoggerFactory
        .getLogger(FTToBankConnector.class);

    /**
     * The field is static, so one user object is shared by every instance of this connector, and
     * each init call replaces it.
     */
    private static GTPUser fakeUser;

    /**
     * The transaction code to use to acknowledge the event
     */
    private static final String TNX_TYPE_CODE = "tnxtypecode";
    /**
     * The product status code to use for a master reporting
     */
    private static final String PROD_STAT_CODE = "prodstatcode";

    /**
     * The transaction code to use to acknowledge the event
     */
    private String tnx_type_code;

    /**
     * The product status code to use for a master reporting
     */
    private String prod_stat_code;

    /** {@inheritDoc} */
	public void handle(Object object) throws InterfaceException
	{
		// Any other object type is only logged as a warning and dropped, with no exception raised.
		if (object instanceof FundTransferFile)
		{
			FundTransferFile inFile = (FundTransferFile) object;
			try
			{
				// The status code is written before the user check, so a failed check still leaves
				// the file with the configured status set.
				inFile.getProd_stat_code().setValue(prod_stat_code);
				if (fakeUser == null) {
					throw new IllegalStateException("FTToBankConnector, user not initialised");
				}
				inFile.saveFile(new GTPAuthorisation(true), "FT", "SUBMIT", "UNSIGNED", tnx_type_code, fakeUser);
				LOG.info("FTToBankConnector, validate the FT=" + inFile.getRef_id());
			}
			catch (Exception e)
			{
				throw new InterfaceException("FTToBankConnector, exception", e);
			}
		}
		else
		{
			LOG.warn("FTToBankConnector, File is not a FTToBankConnector, class" + object.getClass().getName());
		}
	}

    /** {@inheritDoc} */
	public void init()
	{
		this.tnx_type_code = getConfiguration().getProperty(TNX_TYPE_CODE);
		this.prod_stat_code = getConfiguration().getProperty(PROD_STAT_CODE);
		try
		{
			// If building the user fails, the error is only logged and fakeUser keeps its earlier
			// value, possibly null, which later makes handle throw.
			fakeUser = GTPSecurity.getUserInstance();
			fakeUser.setCompany_abbv_name("");
			fakeUser.setCompanyId(0);
			fakeUser.setCompanyType("01");
		}
		catch (Exception e)
		{
			LOG.error("ApplyToAdviceConnector, initalization error", e);
		}
	}
}
