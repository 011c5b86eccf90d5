/*
 * Represents an FX transaction file wrapping a ForeignExchange product, built empty, from a master
 * file or by parsing XML. updateValues lets the superclass update first, then uses authorisation
 * and canCreateMaster to set status codes and copy amounts, currencies and timestamps from the
 * product. updateFromTakedownQuote writes quote amounts into the product and attaches
 * transaction-only takedown fields. Validation runs the factory's FX validator, then the
 * FXValidatorService.
 */
package com.oblatro.portal.cash.product.fx.common;

import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.product.common.AbstractForeignExchange;
import com.oblatro.portal.cash.product.common.AbstractForeignExchangeFile;
import com.oblatro.portal.cash.product.common.AbstractMasterForeignExchange;
import com.oblatro.portal.cash.product.common.CounterpartyHolder;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.SchemaBasedXMLVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.validator.FXValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * A Foreign Exchange Transaction file.
 * 
 */
public class ForeignExchangeFile extends AbstractForeignExchangeFile implements CounterpartyHolder {

	/** logger */
	private static final Logger LOG = LoggerFactory.getLogger(ForeignExchangeFile.class);
	
	/**
	 * Construct an empty foreign exchange transaction file with a
	 * foreign exchange transaction product
	 */
	public ForeignExchangeFile() {
		// The no-argument path always starts with a fresh ForeignExchange whose product code is
		// already FX.
		setProduct(new ForeignExchange());
	}

	public ForeignExchangeFile(MasterForeignExchangeFile masterFile) throws GTPException {
		super(masterFile);
	}

	/**
	 * Constructs and loads of an XML representation of a foreign exchange transaction file from a
	 * XML string representation
	 * 
	 * @param xmlString
	 *            The XML string representation of the foreign exchange product file
	 * @param language
	 *            The language version to load
	 * @throws GTPException
	 *             If the parsing of the loading of the file fails for any reason
	 */
	public ForeignExchangeFile(String xmlString, String language) throws GTPException {
		super(xmlString, language);

	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean canCreateMaster(String operation, boolean isBank, boolean isSigned) {
		// Because && binds tighter than ||, this is two alternatives: a signed SUBMIT by a bank
		// user with tnx type 01, 02 or 12 and product status other than 01 (and, when
		// DONOT_MERGE_INPROGRESS_TNX_TOMASTER is set, other than 18); or tnx type 11 with product
		// status 10, which ignores operation, isBank and isSigned. Example: tnx 11, status 10,
		// operation SAVE, non-bank returns true; tnx 01, status 18 with the flag set returns
		// false.
		if (isSigned && "SUBMIT".equals(operation) && !"01".equals(getProd_stat_code().getValue())
				&& (!DefaultResourceProvider.DONOT_MERGE_INPROGRESS_TNX_TOMASTER || !"18".equals(getProd_stat_code().getValue()))
				&& ("01".equals(getTnx_type_code().getValue()) || "02".equals(getTnx_type_code().getValue()) || "12".equals(getTnx_type_code().getValue())) && isBank
				|| "11".equals(getTnx_type_code().getValue()) && "10".equals(getProd_stat_code().getValue())) {
			return true;
		}
		return false;
	}

	@Override
	public List<Counterparty> getCounterpartyObjects() {
		return this.getListOfCounterparties();
	}

	/**
	 * @return an instance of the FXValidatorService
	 */
	private FXValidatorService getFXValidatorInstance() {
		// Looked up from the Turbine service registry on each call; no instance is kept on this
		// object.
		return (FXValidatorService) TurbineServices.getInstance().getService("FXValidatorService");
	}

	@Override
	public AbstractForeignExchange getNewForeignExchangeInstance() {
		return new ForeignExchange();
	}

	@Override
	public AbstractForeignExchange getNewForeignExchangeInstance(AbstractMasterForeignExchange master) throws GTPException {
		// The cast requires a MasterForeignExchange; a null master still yields a blank
		// ForeignExchange because that constructor skips completeWith for null.
		return new ForeignExchange((MasterForeignExchange) master);
	}

	@Override
	public URL getSaveStylesheet() throws IOException {
		return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FX_SAVE_URL);
	}

	public String getScreenName() {
		return "ForeignExchangeScreen";
	}

	@Override
	public TransactionProduct getTransactionProduct() {
		return getForeignExchange();
	}

	@Override
	public void setTransactionProduct(TransactionProduct transactionProduct) {
		// Any TransactionProduct other than a ForeignExchange fails this cast with a
		// ClassCastException.
		setForeignExchange((ForeignExchange) transactionProduct);
	}

	@Override
	public String toExportedXML(String exported_path, boolean exportContent) {
		// The XML comes from a schema-driven visitor walking this file through accept, with
		// attachments not embedded and an empty export path.
		SchemaBasedXMLVisitor visitor = new SchemaBasedXMLVisitor();
		visitor.setEmbedAttachments(false);
		visitor.setExportPath("");
		accept(visitor);
		return visitor.toString();
	}

	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		// An XML declaration followed by the superclass XML inside a single fx_tnx_record element,
		// the same wrapping the master file uses.
		xmlString.append("<?xml version=\"1.0\"?>"); //$NON-NLS-1$
		xmlString.append("<fx_tnx_record>"); //$NON-NLS-1$
		xmlString.append(super.toXML(language));
		xmlString.append("</fx_tnx_record>"); //$NON-NLS-1$
		return xmlString.toString();
	}

	@SuppressWarnings("unchecked")
	public void updateFromTakedownQuote(Quote quote, String language) {
		// Counter amount and counter currency are overwritten only when the quote carries an
		// updated counter amount; otherwise the existing counter values stay.
		if (quote.getUpdateCounterAmount() != null) {
			getForeignExchange().getTnx_counter_amt().setValue(quote.getUpdateCounterAmount());
			getForeignExchange().getTnx_counter_cur_code().setValue(quote.getCounterCurrency());
		}
		// Main amount and back-office tnx id are set unconditionally, so a null update amount is
		// passed straight through.
		getForeignExchange().getTnx_amt().setValue(quote.getUpdateAmount());
		getForeignExchange().getBo_tnx_id().setValue(quote.getBoTnxId());
		// Each takedown value becomes an extra, transaction-only field owned by the transaction
		// product and registered in its object data under the name it was given.
		BulkField additional_field = BulkFieldFactory.newAdditionalField("date");
		additional_field.setName("takedown_value_date");
		additional_field.setTransactionOnly(true);
		additional_field.setOwner(getTransactionProduct());
		((DateField) additional_field).setValue(quote.getUpdateValueDate());
		getTransactionProduct().getObjectData().addField("takedown_value_date", additional_field);

		// The second argument is the name of the product's currency code field; a null update
		// amount is stored as a null string rather than converted.
		AmountField amountField = (AmountField) BulkFieldFactory.newAdditionalField("amount");
		amountField.setName("takedown_amt");
		amountField.setTransactionOnly(true);
		amountField.setOwner(getTransactionProduct());
		amountField.setValue(quote.getUpdateAmount() == null ? null : quote.getUpdateAmount().toString(), getForeignExchange().getCurCodeName(), language);
		getTransactionProduct().getObjectData().addField("takedown_amt", amountField);

		amountField = (AmountField) BulkFieldFactory.newAdditionalField("amount");
		amountField.setName("takedown_counter_amt");
		amountField.setTransactionOnly(true);
		amountField.setOwner(getTransactionProduct());
		// Like takedown_amt, but the second argument names the transaction counter currency field;
		// a null counter amount is passed as null.
		amountField.setValue(quote.getUpdateCounterAmount() == null ? null : quote.getUpdateCounterAmount().toString(),
				getForeignExchange().getTnx_counter_cur_code().getName(), language);
		getTransactionProduct().getObjectData().addField("takedown_counter_amt", amountField);
	}

	@Override
	public void updateValues(String productCode, GTPAuthorisation authorised, String operation, String mode, String tnxTypeCode, GTPUser user) throws GTPException {
		super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);
		// One timestamp taken after the superclass update, so the input, release and, for a new
		// master, issue dates below all carry the same instant.
		final Timestamp now = new Timestamp(System.currentTimeMillis());
		//If the transaction is not authorized i.e. still has to wait for approvals
		if (!authorised.isAuthorised()) {
			// The tnx 13 / sub 37 combination is the only unauthorised case that sets a
			// sub-transaction status; other unauthorised files keep the sub status the superclass
			// left.
			if ("13".equals(getTnx_type_code().getValue())
					&& "37".equals(getSub_tnx_type_code().getValue())) {
				getTnx_stat_code().setValue("02");
				getSub_tnx_stat_code().setValue("03");

				getProd_stat_code().setValue("02");
			} else {
				//Change tnx_stat_code to pending and prod_stat_code to 01
				getTnx_stat_code().setValue("04");
				getProd_stat_code().setValue("01");
			}

			getBo_inp_dttm().setValue(now);
			getBo_release_dttm().setValue(now);
			// Counter amount and currency fall back to the product's counter values only when
			// empty, so values set earlier, for example by updateFromTakedownQuote, are kept.
			if (getForeignExchange().getTnx_counter_amt().isNull()) {
				getForeignExchange().getTnx_counter_amt().setValue(getForeignExchange().getCounter_amt().getValue());
			}
			if (getForeignExchange().getTnx_counter_cur_code().isNull()) {
				getForeignExchange().getTnx_counter_cur_code().setValue(getForeignExchange().getCounter_cur_code().getValue());
			}
			getTnx_cur_code().setValue(getCur_code().getValue());

			getTnx_amt().setValue(getTnx_amt().getValue());
		}
		//Create a master?
		else if (canCreateMaster(operation, GTPSecurity.isBank(user), authorised.isAuthorised())) {
			
			// Reached only when authorised and canCreateMaster agrees; since
			// authorised.isAuthorised() is passed as isSigned, that flag is always true here.
			getProd_stat_code().setValue("03");
			getBo_inp_dttm().setValue(now);
			getBo_release_dttm().setValue(now);
			getIss_date().setValue(now);
			// File-level tnx amount comes from the product's tnx amount, and further down the
			// liability amount comes from the file amount.
			getTnx_amt().setValue(getForeignExchange().getTnx_amt().getValue());
			
			if (getForeignExchange().getTnx_counter_amt().isNull()) {
				getForeignExchange().getTnx_counter_amt().setValue(getForeignExchange().getCounter_amt().getValue());
			}
			if (getForeignExchange().getTnx_counter_cur_code().isNull()) {
				getForeignExchange().getTnx_counter_cur_code().setValue(getForeignExchange().getCounter_cur_code().getValue());
			}

			getLiab_amt().setValue(getAmt().getValue());
			getTnx_cur_code().setValue(getCur_code().getValue());
			// Original amounts are seeded only while empty, from the product's FX amount and
			// counter amount, so later updates keep the first values.
			if (getForeignExchange().getOriginal_amt().isNull()) {
				getForeignExchange().getOriginal_amt().setValue(getForeignExchange().getFx_amt().getValue());
			}
			if (getForeignExchange().getOriginal_counter_amt().isNull()) {
				getForeignExchange().getOriginal_counter_amt().setValue(getForeignExchange().getCounter_amt().getValue());
			}
			getTnx_stat_code().setValue("03");
		} else if ("SUBMIT".equals(operation) && authorised.isAuthorised()) {
			// Authorised SUBMITs that cannot create a master copy the same amounts and currency
			// but set product status 02 and sub status 05 and leave dates alone; any other
			// authorised operation keeps the superclass values.
			getTnx_amt().setValue(getForeignExchange().getTnx_amt().getValue());
			getLiab_amt().setValue(getAmt().getValue());
			getTnx_cur_code().setValue(getCur_code().getValue());
			getProd_stat_code().setValue("02");
			getTnx_stat_code().setValue("03");
			getSub_tnx_stat_code().setValue("05");
		}
	}

	@Override
	public void validate() throws GTPBusinessValidationException {
		// Two validators run in order: the FX instance from the non-customer validator factory,
		// then the FXValidatorService; an exception from the first stops the second.
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
				.getNCProductValidatorInstance("FX");
		nonCustServiceImpl.validate(this);
		FXValidatorService fxValidatorService = (FXValidatorService) TurbineServices.getInstance().getService("FXValidatorService");
		fxValidatorService.validate(this);
	}

	@Override
	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
				.getNCProductValidatorInstance("FX");
		nonCustServiceImpl.validateContext(this, context);
		FXValidatorService fxValidatorService = (FXValidatorService) TurbineServices.getInstance().getService("FXValidatorService");
		fxValidatorService.validateContext(this, context);
	}

	@Override 
	public void validateSetup(GTPUser customerUser) throws GTPException {
		
		//Has server-side setup validation been enabled?
		if (!JetspeedResources.getBoolean("server.setup.validation", true)){
			return;
		}
		
		//Perform product and tnx validation as well as validation on referenced objects
		super.validateSetup(customerUser);
		
		//Validate the FXFile against the respective setup objects
		LOG.debug("Going to call FXValidator validation service");
		// Runs only after super.validateSetup returns normally, and receives the customer user.
		getFXValidatorInstance().validate(this, customerUser);		
	}
}
