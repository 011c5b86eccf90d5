/*
 * Implements DisplayChangesetService as a Turbine service that fills a transaction's original_xml
 * with the XML of its existing master record. changeSetXml picks the master type from the
 * transaction's product code (BG, SI or LC) and looks the master up by the transaction's ref_id.
 * When that master exists in the database, its XML is rendered in the given language, passed
 * through Utils.cutXMLHeader, and stored on the transaction's product object. init and shutdown
 * only delegate to TurbineBaseService and log.
 */
package com.oblatro.portal.changeset;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.bg.common.MasterBankerGuaranteeFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopulateChangeSetHandler extends TurbineBaseService implements DisplayChangesetService 
{
	private static final Logger LOG = LoggerFactory.getLogger(PopulateChangeSetHandler.class);
	
	/**
	 * Returns true only when a master exists for the transaction's reference; any other product
	 * code returns false without a lookup.
	 */
	@Override
	public boolean changeSetXml(TransactionProductFile tnxFile, String language)
	{
		// The flag is set before the cast and copy, so if either throws after the master is found,
		// the error is logged and true is still returned.
		boolean isChangeSetExists = false;
		//check which product the transaction is associated with
		try{
			if("BG".equals(tnxFile.getProduct_code().getValue())){
				MasterBankerGuaranteeFile oldMasterBGFile = new MasterBankerGuaranteeFile();
				oldMasterBGFile.retrieveFileFromExisting(tnxFile.getRef_id().getValue());
				if(oldMasterBGFile.existsInDB())
				{
					isChangeSetExists = true;
					// The cast needs tnxFile to be the subclass that matches its product code; a
					// mismatch throws ClassCastException, which the catch below logs.
					BankerGuaranteeFile bgFile = (BankerGuaranteeFile) tnxFile;
					bgFile.getBankerGuarantee().getOriginal_xml().setValue(Utils.cutXMLHeader(oldMasterBGFile.toXML(language)));
				}
			} else if("SI".equals(tnxFile.getProduct_code().getValue())){
				MasterStandbyIssuedFile oldMasterSIFile = new MasterStandbyIssuedFile();
				oldMasterSIFile.retrieveFileFromExisting(tnxFile.getRef_id().getValue());
				if(oldMasterSIFile.existsInDB())
				{
					isChangeSetExists = true;
					StandbyIssuedFile siFile = (StandbyIssuedFile) tnxFile;
					// The SI file keeps its original XML on the object returned by
					// getLetterOfCredit, not on a standby-specific getter.
					siFile.getLetterOfCredit().getOriginal_xml().setValue(Utils.cutXMLHeader(oldMasterSIFile.toXML(language)));
				}
			} else if("LC".equals(tnxFile.getProduct_code().getValue())){
				MasterLetterOfCreditFile oldMasterLCFile = new MasterLetterOfCreditFile();
				oldMasterLCFile.retrieveFileFromExisting(tnxFile.getRef_id().getValue());
				if(oldMasterLCFile.existsInDB()){
					isChangeSetExists = true;
					LetterOfCreditFile lcFile = (LetterOfCreditFile) tnxFile;
					lcFile.getLetterOfCredit().getOriginal_xml().setValue(Utils.cutXMLHeader(oldMasterLCFile.toXML(language)));
				}
			}	
		} catch (final Exception e) {
			// Every exception, including a null product code field, is logged and swallowed, so
			// callers see only the returned flag.
			LOG.error("Unable to add old xml in product table ", e);
		}
		return isChangeSetExists;
	}

	/**
	 * Initializes the service.
	 * 
	 * @see org.apache.turbine.services.Service#init()
	 */
	@Override
	public synchronized void init() {
		try {
			// An InitializationException from the base class is logged and not rethrown, so init
			// returns normally either way.
			super.init();
		} catch (InitializationException e) {
			LOG.error("Exception while initializing the PopulateChangeSetHandler implementation of DispalyChangesetService",
					e);
		}
	}

	/*
	 * means that the service instance is being removed (non-Javadoc)
	 * 
	 * @see org.apache.turbine.services.Service#shutdown()
	 */

	@Override
	public void shutdown() {
		LOG.debug("Shutting down the  DisplayChangesetService");
		super.shutdown();
	}
}
