package com.oblatro.portal.openaccount.product.po.common;

import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayable;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Open account folder file
 *
 */
public class OpenAccountFolderFile extends TransactionProductFile 
{

	/**
	 * Class logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(OpenAccountFolderFile.class);

	private OpenAccountFolder folder = new OpenAccountFolder();

	private final Bank issuing_bank = new Bank();

	/**
	 * Default constructor
	 */
	public OpenAccountFolderFile() 
	{
		// The copy constructor calls this(), so folders built from a master also carry product
		// code "FO".
		this.getProduct_code().setValue("FO");
	}

	/**
	 * Construct an Open Account transaction from a collection of master
	 * Purchase orders
	 * 
	 * @param poFiles list of purchase orders
	 * @param operation operation
	 * @param user user file
	 * @param program_code program code
	 * @param subTnxTypeCode subTnxTypeCode
	 * @throws GTPException thrown in case of error
	 */
	public OpenAccountFolderFile(
			final List poFiles, 
			final String operation, 
			final GTPUser user,
			final String program_code, 
			final String subTnxTypeCode
	) throws GTPException 
	{
		// Two running totals are kept: one in the POs' own currency and one converted to the
		// company base currency. The choice between them is made after the loop.
		BigDecimal totalCompanyAmt = new BigDecimal(0);
		BigDecimal totalCurrentAmt = new BigDecimal(0);
		boolean hasSameCurcode = false;
		String currentCurCode = null;

		boolean isFirst = true;
		String companyAbbvName = null;
		String entity = null;

		// ----------------------------------------------------------------------------------
		// -- Security Checks
		// ----------------------------------------------------------------------------------

		for (final Iterator poIterator = poFiles.iterator(); poIterator.hasNext();) 
		{
			// Every element must be a MasterBaseLineFile, or the cast throws ClassCastException.
			// The list is walked twice, once here and once when building the events.
			final MasterBaseLineFile masterPO = (MasterBaseLineFile) poIterator.next();

			// security
			if (isFirst) 
			{
				// The first PO fixes the reference company and entity. Every later PO must match
				// both, or construction stops before anything is saved.
				companyAbbvName = masterPO.getCompany_name().getValue();
				entity = masterPO.getEntity().getValue();
			}

			// security check
			if (!masterPO.getCompany_name().getValue().equals(companyAbbvName)) 
			{
				throw new GTPException(
						new StringBuilder("Open Account constructor, security exception : company: ")
								.append(companyAbbvName)
								.append(" and company: ")
								.append(masterPO.getCompany_name().getValue())
								.append(" are not identical.")
								.toString()
				);
			}

			// if the entity is null in as first po, and there is at least one po
			// with an entity --> nok
			if ((!masterPO.getEntity().isNull() || (entity != null))
					&& !StringUtils.equals(masterPO.getEntity().getValue(), entity)) 
			{
				// Also thrown when the first PO has no entity and a later one does, since the
				// reference entity is then null.
				throw new GTPException(
						new StringBuilder("Open Account constructor, security exception : entity: ")
								.append(entity)
								.append(" and entity: ")
								.append(masterPO.getEntity().getValue())
								.append(" are not identical.")
								.toString()
				);
			}
			isFirst = false;
		}

		// ----------------------------------------------------------------------------------
		// -- Retrieve the company
		// ----------------------------------------------------------------------------------

		GTPCompany company;
		String bank_abbv_name = null;
		try
		{
			// The user's owner bank is the rate source for every currency conversion below.
			bank_abbv_name = user.getOwnerBankAbbvname();
			company = GTPSecurity.getCompany(companyAbbvName);
		} 
		catch (final CompanyNotFoundException e) 
		{
			throw new GTPException(
					"Open Account Folder File, register PO, unable to retrieve company: "
							+ companyAbbvName
			);
		}

		// ----------------------------------------------------------------------------------
		// -- Create the new open account
		// ----------------------------------------------------------------------------------

		this.getCompany_id().setValue(company.getIdAsInteger());
		this.getCompany_name().setValue(companyAbbvName);
		this.getBrch_code().setValue("00001");
		this.getProduct_code().setValue("FO");
		// The folder gets a new reference and transaction id. Each linked PO event gets its own
		// transaction id further down.
		this.getRef_id().setValue(ReferenceIdGenerator.generate("FO"));
		this.getTnx_id().setValue(TransactionIdGenerator.generate());

		this.getEntity().setValue(entity);
		this.getCompany_id().setValue(company.getIdAsInteger());
		this.getCompany_name().setValue(companyAbbvName);
		this.getAppl_date().setValue(new Timestamp(System.currentTimeMillis()));
		// Zero until the totals are known. It is overwritten after the loop.
		this.getAmt().setValue(new BigDecimal(0));

		// ----------------------------------------------------------------------------------
		// -- Populate purchase order / copy data
		// ----------------------------------------------------------------------------------

		for (final Iterator fileIterator = poFiles.iterator(); fileIterator.hasNext();) 
		{
			final MasterBaseLineFile masterFile = (MasterBaseLineFile) fileIterator.next();
			// True for the first PO and while every PO so far shares the first PO's currency.
			hasSameCurcode = currentCurCode == null || (hasSameCurcode && currentCurCode.equals(masterFile.getCur_code().getValue())); 
			currentCurCode = masterFile.getCur_code().getValue();

			// build the transaction object
			final TransactionProductFile newEvent = ProductFactory.newTransactionProductFile(masterFile);
			// Each PO is saved as a separate draft event with sub transaction type subTnxTypeCode,
			// linked to this folder as "02".
			newEvent.getProd_stat_code().setValue("70");
			newEvent.getSub_tnx_type_code().setValue(subTnxTypeCode);
			newEvent.getTnx_id().setValue(TransactionIdGenerator.generate());

			// mark invoices payable of programmes 06 and 05 with the eligibility flag
			if (StringUtils.equals(newEvent.getProduct_code().getStringValue(),"IP")
				&& 
					(
						StringUtils.equals(program_code,"06") || 
						StringUtils.equals(program_code,"05")
					)
			)
			{
				((InvoicePayable)newEvent.getProduct()).getEligibility_flag().setValue("P");
			}

			// copy data from previous PO
			newEvent.setTnx_amt(masterFile.getAmt());
			// The event's transaction amount and currency are taken from the master PO's current
			// amount.
			newEvent.setTnx_cur_code(masterFile.getCur_code());
			((BaseLineFile)newEvent).getBaseLine().getFscm_programme_code().setValue(program_code);

			// link the transaction
			newEvent.linkTnxfile(this, "02");

			// save the transaction
			newEvent.saveFile(
					new GTPAuthorisation(true),
					masterFile.getProduct_code().getValue(),
					operation,
					"DRAFT",
					"20",
					user
			);

			// add the amount to the total amount
			if (hasSameCurcode)
			{
				// Summed only while every PO so far shares one currency. For EUR 100 then EUR 50
				// this gives 150.
				totalCurrentAmt = totalCurrentAmt.add(masterFile.getAmt().getValue());
			}
			try 
			{
				// Every PO is also converted to the company base currency, whatever its currency.
				totalCompanyAmt = totalCompanyAmt.add(
						CurrencyData.convertAmount(
								masterFile.getAmt().getValue(),
								masterFile.getCur_code().getValue(),
								company.getBase_cur_code(),
								bank_abbv_name
						)
				);

			} 
			catch (final RateNotFoundException e) 
			{
				// A missing rate aborts the whole construction. Events saved in earlier iterations
				// have already gone through saveFile.
				LOG.error("Amount conversion failed due to missing exchange rate", e);
				throw new GTPException("Amount conversion failed due to missing exchange rate",e);
			}

		}

		// depending if the currencies are identical in the purchase orders, the folder is raising liabilities in purchase order currency or company currency.

		final String curCode = hasSameCurcode && currentCurCode != null ? currentCurCode : company.getBase_cur_code();
		// With EUR 100 and EUR 50 the folder is EUR 150. With EUR 100 and USD 50 both are
		// converted and the base currency sum is used. With an empty list no currency is seen, so
		// the result is the base currency and zero.
		final BigDecimal amt = hasSameCurcode && currentCurCode != null ? totalCurrentAmt : totalCompanyAmt;

		// save total amount in both amount and liability amount
		this.getCur_code().setValue(curCode);
		// Currency, transaction currency and the three amounts below always carry the same value.
		this.getTnx_cur_code().setValue(curCode);

		this.getAmt().setValue(amt);
		this.getTnx_amt().setValue(amt);
		this.getLiab_amt().setValue(amt);


		// ----------------------------------------------------------------------------------
		// -- Build the validation step
		// ----------------------------------------------------------------------------------

		this.retrieveListOfValidationSteps(this.getRef_id().getValue(),this.getTnx_id().getValue());

	}

	/**
	 * Construct the file from a master open account folder file
	 * 
	 * @param masterFile the master folder
	 * @throws GTPException thrown in case of error
	 */
	public OpenAccountFolderFile(
			final MasterOpenAccountFolderFile masterFile
	) throws GTPException {
		// this() sets product code "FO" and an empty folder, which is then replaced by a copy of
		// the master's folder.
		this();

		// -- TP
		this.setFolder(new OpenAccountFolder(masterFile.getFolder()));

		// -- PFs
		for (final Iterator crossReferenceIterator = masterFile.getCrossReferences().iterator();
		crossReferenceIterator.hasNext();) 
		{
			// Every cross reference of the master must be a MasterCrossReference.
			final CrossReference tnx = new CrossReference((MasterCrossReference) crossReferenceIterator.next());
			this.getCrossReferences().add(tnx);
		}

		// -- Charges
		for (final Iterator chargeIterator = masterFile.getListOfCharges().iterator();
		chargeIterator.hasNext();) 
		{
			MasterCharge masterCharge = (MasterCharge) chargeIterator.next();
			// Charges are copied one to one, in the master's order.
			this.getListOfCharges().add(new Charge(masterCharge));

		}

	}

	@Override
	public void accept(FileVisitor visitor) {
		
		visitor.visit(this);
	}

	@Override
	public boolean canCreateMaster(
			String doLogic, 
			boolean bookNonBOFFile,
			boolean bankArchitecture) 
	{
		// True only for a bank architecture SUBMIT where the product status is neither "01" nor
		// "18". bookNonBOFFile is not used.
		if (bankArchitecture && "SUBMIT".equals(doLogic)
				&& !"01".equals(this.getProd_stat_code().getValue())
				&& !"18".equals(this.getProd_stat_code().getValue())
				)
		{
			return true;
		}

		return false;
	}

	@Override
	public void delete() throws GTPException {

		// The folder's previous data is deleted before the file itself.
		this.getFolder().deletePrevious();
		super.delete();
	}

	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException 
	{
		super.fillFileWith(bulkObjects);
	}

	@Override
	public Narrative getBo_comment() 
	{
		// There is no bank office comment on this file. setBo_comment ignores its argument.
		return null;
	}

	/**
	 * Return the transaction product of this file
	 * 
	 * @return the folder
	 */
	public final OpenAccountFolder getFolder() 
	{
		return this.folder;
	}

	@Override
	public Narrative getFree_format_text() 
	{
		return null;
	}

	@Override
	public Bank getMain_bank() 
	{
		// Always the same empty Bank created with the file, because setMain_bank ignores its
		// argument.
		return this.issuing_bank;
	}

	@Override
	public String getMain_bank_role_code() 
	{
		return "01";
	}

	/**
	 * For the applet return the file tag in the xml document
	 * 
	 * @return the screen name
	 */
	public String getScreenName() {

		return "PurchaseOrderScreen";
	}

	@Override
	public TransactionProduct getTransactionProduct() 
	{
		return this.getFolder();
	}

	@Override
	public void retrieveFileFromTnx(
			final String ref_id,
			final String tnx_id) 
	throws GTPException 
	{
		// The folder is loaded before the rest of the file, from the same reference and
		// transaction ids.
		this.getFolder().retrieveFromTnx(ref_id, tnx_id);
		super.retrieveFileFromTnx(ref_id, tnx_id);
	}

	@Override
	public void save() throws GTPException {
		// The folder is saved only after the file, taking the file's transaction id field as it
		// stands after super.save.
		super.save();
		final TransactionIdField tnxId = this.getTnx_id();
		this.getFolder().setTnx_id(tnxId);
		this.getFolder().saveIntoDB();
	}

	@Override
	public void setBo_comment(Narrative narrative) 
	{
		// Nothing
	}

	/**
	 * Set the transaction product that is served by this file
	 * 
	 * @param folder the folder to set
	 */
	public final void setFolder(OpenAccountFolder folder) 
	{
		this.folder = folder;
	}

	@Override
	public void setFree_format_text(Narrative narrative) 
	{
		// Nothing
	}

	@Override
	public void setMain_bank(Bank mainBank) {
		// Nothing
	}

	/**
	 * Set the transaction product served by this file
	 * 
	 * @param tp the transaction product
	 */
	@Override
	public void setTransactionProduct(TransactionProduct tp) 
	{
		// tp must be an OpenAccountFolder, or the cast throws ClassCastException.
		this.setFolder((OpenAccountFolder) tp);
	}

	@Override
	public String toExportedXML(
			final String path,
			final boolean generateAttachmentElement
	) 
	{
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		xmlString.append("<fo_tnx_record"
				+" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.neomalogic.com/gtp/interfaces/xsd/po.xsd\">");

		// The transaction product
		xmlString.append(this.getFolder().toExportedXML());

		// purchase orders
		xmlString.append("<orders>");

		// PFs
		for (final Iterator crossReferenceIterator = this.getCrossReferences().iterator();
		crossReferenceIterator.hasNext();) 
		{
			// In the exported form every cross reference must be a LineItemFile. toXML only needs
			// a File.
			final LineItemFile factory = (LineItemFile) crossReferenceIterator.next();
			xmlString.append(factory.toExportedXML(path,generateAttachmentElement));
		}
		xmlString.append("</orders>");
		xmlString.append("</fo_tnx_record>");
		return xmlString.toString();
	}

	/**
	 * to XML
	 * 
	 * @return a string
	 */
	@Override
	public String toXML(final String currentProduct) 
	{
		final java.lang.StringBuilder xmlString = new java.lang.StringBuilder();

		// header
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<fo_tnx_record>");


		// ---------------------------------------------------------------------------------
		// -- The transaction product
		// ---------------------------------------------------------------------------------

		xmlString.append(this.getFolder().toXML(currentProduct));

		// ---------------------------------------------------------------------------------
		// -- The list of purchase order linked to this file
		// ---------------------------------------------------------------------------------
		xmlString.append("<orders>");

		// PFs
		for (final Iterator crossReferenceIterator = this.getCrossReferences().iterator();
		crossReferenceIterator.hasNext();) 
		{
			final File factory = (File) crossReferenceIterator.next();
			xmlString.append(factory.toXML(currentProduct));
		}
		xmlString.append("</orders>");


		//other elements specific to file
		xmlString.append(super.toXML(currentProduct));

		// tail
		xmlString.append("</fo_tnx_record>");

		// Logs the full XML, orders included, at debug level.
		LOG.debug(new StringBuilder("Open Account Folder, to XML=\n").append(xmlString.toString()).toString());

		return xmlString.toString();
	}

	@Override
	public void updateValues(String productCode, GTPAuthorisation authorised,
			String operation, String mode, String bookFile, GTPUser user)
	throws GTPException {
		super.updateValues(productCode, authorised, operation, mode, bookFile, user);

		// The user's bank flag is passed as bookNonBOFFile and the "03" transaction status check
		// as bankArchitecture.
		if(this.canCreateMaster(operation, GTPSecurity.isBank(user), "03".equals(this.getTnx_stat_code().getValue())))
		{
			if("01".equals(this.getTnx_type_code().getValue()))
			{
				// Transaction type "01" sets product status "03", and "15" sets "70". Other types
				// keep their product status, but the transaction status still becomes "04".
				this.getProd_stat_code().setValue("03");
			}
			else if("15".equals(this.getTnx_type_code().getValue()))
			{
				this.getProd_stat_code().setValue("70");
			}
			this.getTnx_stat_code().setValue("04");
		}
	}

}
