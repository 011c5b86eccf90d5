package com.oblatro.portal.openaccount.product.baseline.grouping.rule;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayableFile;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.grouping.rule.GroupingRule;
import com.oblatro.portal.openaccount.product.po.util.LCContentGenerator;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.TemplateLetterOfCreditFile;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.StreamInputSource;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.UL;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseLineGroupingService extends TurbineBaseService {

	private static final Logger LOG = LoggerFactory
			.getLogger(BaseLineGroupingService.class);

	/**
	 * Service Name.
	 */
	public static final String SERVICE_NAME = "BaseLineGroupingService";

	/**
	 * Separator used when we merge two field values.
	 */
	private static final String FIELD_SEPARATOR = " ";

	/**
	 * Instantiate a business object corresponding to the provided reference ID
	 * <p/>
	 * Service method to get the business object (Master) instance corresponding
	 * to a PO/IP/IN reference ID.
	 * 
	 * @param refId
	 *            - Reference ID
	 * @return - The business object, or null for any other product
	 * @throws GTPException
	 */
	public MasterProductFile getMasterProductFileInstance(final String refId)
			throws GTPException {
		// get first two characters
		final String productCode = refId.substring(0, 2);
		MasterProductFile masterProductFile = null;

		if ("PO".equals(productCode)) {
			masterProductFile = ProductFactory.newMasterProductFile("PO");
		} else if ("IP".equals(productCode)) {
			masterProductFile = ProductFactory.newMasterProductFile("IP");
		} else if ("IN".equals(productCode)) {
			masterProductFile = ProductFactory.newMasterProductFile("IN");
		}

		// return the instance
		return masterProductFile;
	}

	/**
	 * Instantiate a business object corresponding to the provided reference ID
	 * <p/>
	 * Service method to get the business object (Transaction) instance
	 * corresponding to a PO/IP reference ID.
	 * 
	 * @param refId
	 *            - Reference ID
	 * @return - The business object, or null for any other product
	 * @throws GTPException
	 */
	public TransactionProductFile getTransactionProductFileInstance(
			final String refId) throws GTPException {
		// get first two characters
		final String productCode = refId.substring(0, 2);
		TransactionProductFile transactionProductFile = null;

		if ("PO".equals(productCode)) {
			transactionProductFile = ProductFactory
					.newTransactionProductFile("PO");
		} else if ("IP".equals(productCode)) {
			transactionProductFile = ProductFactory
					.newTransactionProductFile("IP");
		}

		// return the instance
		return transactionProductFile;
	}

	/**
	 * Creates a list of folders from a list of master reference IDs.
	 * 
	 * @param user
	 *            - Submitter {@link GTPUser}
	 * @param refIds
	 *            - double column array of Reference IDs grouped by keys
	 * @param operation
	 *            - operation (save/submit)
	 * @return a List of folders
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public List groupIntoFolders(final GTPUser user, final URLListKeys refIds,
			final String operation,final String programCode, final String subTnxTypeCode) throws Exception {

		// group the master files by entity and seller
		Map groupsOfPOs = groupMastersByEntitySeller(refIds);

		// create one folder per group
		final List folders = initiateFoldersFrom(user, groupsOfPOs, operation,programCode, subTnxTypeCode);

		// return the folders
		return folders;
	}

	/**
	 * Groups the master files of the given references by entity and seller.
	 * 
	 * @param refIds
	 *            - references are double column array
	 * @return A Map where a key is ENTITY+SELLER and values are master files
	 * @throws GTPException
	 */
	public Map groupMastersByEntitySeller(
			final URLListKeys refIds) throws GTPException {

		Map groupOfMasters = new HashMap();

		// for each selected reference, retrieve the master, compute the seller
		// name and add the master to the correct group
		for (int counter = 0; counter < refIds.size(); counter++) {
			final String refId = refIds.get(counter, 0);
			MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) getMasterProductFileInstance(refId);

			masterBaseLineFile.retrieveFileFromExisting(refId);

			// compute the seller name
			final String sellerAbbvName = masterBaseLineFile
					.getBaseline().getSeller_abbv_name().getStringValue();

			final String entity = masterBaseLineFile
					.getBaseline().getEntity().getStringValue();

			// compute name for the group
			final String groupName = new StringBuilder(String.valueOf(entity))
					.append(sellerAbbvName).toString();

			// if first occurrence of the group, initiate it
			if (groupOfMasters.containsKey(groupName)) {
				((List) groupOfMasters.get(groupName)).add(masterBaseLineFile);
			} else {
				List aNewIpGroup = new ArrayList();
				aNewIpGroup.add(masterBaseLineFile);
				groupOfMasters.put(groupName, aNewIpGroup);
			}

		}

		return groupOfMasters;
	}

	/**
	 * Group purchase order masters into folders, using the grouping rules of
	 * the user's company whose destination is a folder.
	 * 
	 * @param data
	 *            the RunData of the request
	 * @return a list holding, for each rule, the list of created folders
	 */
	@SuppressWarnings("unchecked")
	public List groupPOsIntoFolder(final RunData data) throws Exception {
		List groupingResult = new ArrayList();

		int companyId = ((GTPUser) data.getUser()).getCompanyId();
		ArrayList rules = GroupingRule.retrieveGroupingRules(companyId);
		Iterator iterator = rules.iterator();
		while (iterator.hasNext()) {
			GroupingRule rule = (GroupingRule) iterator.next();

			if ("FO".equals(rule.getDestination_product_code())) {

				String xmlRule = rule.getReport();
				ListDef newList = new ListDef(new StreamInputSource(xmlRule));
				newList.setViewerType("processor_result");

				Object result = newList.execute(data);

				if (result instanceof ProcessorNode) {

					// References of the files that could not be grouped
					List failedFiles = new ArrayList();

					Map groupsOfPOs = computePOGroupsFromProcessorResult(
							(ProcessorNode) result, failedFiles);

					List tempResult = initiateFoldersFrom(
							(GTPUser) data.getUser(), groupsOfPOs, "SUBMIT",
							null, null);

					groupingResult.add(tempResult);

				} else {
					throw new GTPException(
							"POGroupingService#run - The result of the listdef execution is not an instance of ProcessorNode");
				}

			}
		}

		return groupingResult;
	}

	/**
	 * Group linked POMs (MasterPurchaseOrderFiles) into linked LCs.
	 * <p/>
	 * The groups are created using the grouping rules defined in the back
	 * office.
	 * <p/>
	 * The created LCs will use the optional templateId provided or will be
	 * created empty if no templateID is provided.
	 * 
	 * The LCTransactionFiles (one per group) will be linked to IP transaction
	 * through te use of the cross reference table.
	 * <p/>
	 * The newly created LC transactions will have the refId/tnxId set.
	 * 
	 * @param data
	 *            the RunData storing information about the selected POMs
	 * @param templateId
	 *            an optional templateId used to create the LCs
	 * @return the list of the newly created LCTransactionsFiles
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public List groupPOsIntoLC(final RunData data, final String templateId)
			throws Exception {
		List groupingResult = new ArrayList();

		int companyId = ((GTPUser) data.getUser()).getCompanyId();
		ArrayList rules = GroupingRule.retrieveGroupingRules(companyId);
		Iterator iterator = rules.iterator();
		while (iterator.hasNext()) {
			GroupingRule rule = (GroupingRule) iterator.next();

			if ("LC".equals(rule.getDestination_product_code())) {

				String xmlReport = rule.getReport();
				ListDef newList = new ListDef(new StreamInputSource(xmlReport));
				newList.setViewerType("processor_result");

				Object result = newList.execute(data);

				if (result instanceof ProcessorNode) {

					// References of the files that could not be grouped
					List failedFiles = new ArrayList();

					Map groupsOfPo = computePOGroupsFromProcessorResult(
							(ProcessorNode) result, failedFiles);

					List lcs = initiateLCsFromPOs(data, groupsOfPo, "SUBMIT",
							templateId);

					groupingResult.add(lcs);

				} else {
					throw new GTPException(
							"POGroupingService#run - The result of the listdef execution is not an instance of ProcessorNode");
				}

			}
		}

		return groupingResult;

	}

	/**
	 * Creates a list of LCs from a list of selected POM Combines the
	 * <code>retrieveMaster and initiateLCsFromPOs</code> private methods
	 * 
	 * @param data
	 *            the RunData storing information about the selected POMs
	 * @param referenceIds
	 *            an array where Column 0 is the refId and Column 3 is the
	 *            group id
	 * @param operation
	 *            the operation to perform when creating the LC (i.e. submit,
	 *            preview)
	 * @param templateId
	 *            an optional templateId used to create the LCs
	 * @return the list of the newly created LC files
	 */
	public List groupPOsIntoLCs(final RunData data,
			final URLListKeys referenceIds, final String operation,
			final String templateId) throws Exception {
		final Map groupsOfPos = retrieveMaster(referenceIds);

		return initiateLCsFromPOs(data, groupsOfPos, operation, templateId);
	}

	/**
	 * Initialize the service.
	 */
	@Override
	public void init() {
		// Nothing needs to be done here, but there's a setter
		// that must be called.
		setInit(true);
	}

	/**
	 * Update an existing PO Folder.
	 * 
	 * @param data
	 *            the RunData holding the folder reference, the operation and
	 *            the list of references to keep in the folder
	 * 
	 * @return the messages to display
	 */
	public ElementContainer updateFolder(final RunData data) {

		final String folderRefId = data.getParameters().getString("referenceid");
		final String folderTnxId = data.getParameters().getString("tnxid");
		final String operation = data.getParameters().getString("operation");

		final GTPUser user = ((GTPUser) data.getUser());
		final String language = user.getLanguage();

		final ElementContainer container = new ElementContainer();
		final List allPOFiles = new ArrayList();

		try {

			final GTPCompany brBank = GTPSecurity
					.getCompany(((GTPUser) data.getUser()).getCompanyId());
			final GTPCompany bank = GTPSecurity.getCompany(brBank
					.getOwner_id().intValue());
			final String bank_abbv_name = bank.getAbbv_name();

			OpenAccountFolderFile folder = (OpenAccountFolderFile) ProductFactory
					.newTransactionProductFile("FO");
			folder.retrieveFileFromTnx(folderRefId, folderTnxId);

			if (null != data.getParameters().getString("list_keys")) {

				// The map of PO refId (keys) with the corresponding
				// cross ref object (value)
				final Map previousOrdersRef = new HashMap();

				// Get the current pos of the folder
				for (final Iterator ite = folder.getCrossReferences()
						.iterator(); ite.hasNext();) {
					final CrossReference crossRef = (CrossReference) ite.next();
					previousOrdersRef
							.put(crossRef.getChild_ref_id().getValue(), crossRef);
				}

				folder.setAmt(null);

				// Cleanup an existing folder
				folder.getCrossReferences().clear();

				final UL addLines = new UL();
				final UL delLines = new UL();

				int countDel = 0;
				int countAdd = 0;

				BaseLineFile poEvent = null;

				if (null != data.getParameters().getString("list_keys")
						&& 0 != data.getParameters().getString("list_keys")
								.length()) {

					// Get all POs
					final URLListKeys poReferences = new URLListKeys(data
							.getParameters().getString("list_keys"));

					// Gets current company cur code
					BigDecimal totalCompanyCurCode = new BigDecimal(0);
					BigDecimal totalCurrentCurCode = new BigDecimal(0);
					final GTPCompany company = GTPSecurity.getCompany(user
							.getCompany_abbv_name());

					final String companyCurCode = company.getBase_cur_code();
					String currentCurCode = null;
					boolean hasSameCurcode = true;

					for (int i = 0; i < poReferences.size(); i++) {

						final String poRefId = poReferences.get(i, 0);

						if (poRefId != null && poRefId.length() != 0
								&& !URLListKeys.isNull(poRefId)) {

							countAdd++;
							final MasterProductFile masterPO = getMasterProductFileInstance(poRefId);

							masterPO.retrieveFileFromExisting(poRefId);

							// There is no sale currency check at this stage
							hasSameCurcode = hasSameCurcode
									&& (null == currentCurCode || currentCurCode
											.equals(masterPO.getCur_code()
													.getValue()));

							currentCurCode = masterPO.getCur_code().getValue();

							// generate a TnxId
							if (!previousOrdersRef.containsKey(poRefId)) {

								final TransactionProductFile productFile = ProductFactory
										.newTransactionProductFile(masterPO);
								poEvent = (BaseLineFile) productFile;

								poEvent.setProd_stat_code(new CodeField("70"));
								poEvent.setTnx_id(new TransactionIdField(
										TransactionIdGenerator.generate()));
								poEvent.setGroup_id(folder.getRef_id());
								poEvent.linkTnxfile(folder, "02");

							} else {

								// Retrieve object from db to update it
								final CrossReference crossRef = (CrossReference) previousOrdersRef
										.get(poRefId);

								poEvent = null;
								if ("SUBMIT".equals(operation)) {
									poEvent = (BaseLineFile) getTransactionProductFileInstance(poRefId);
									poEvent.retrieveFileFromTnx(crossRef
											.getChild_ref_id().getValue(),
											crossRef.getChild_tnx_id()
													.getValue());
									poEvent.setProd_stat_code(new CodeField(
											"70"));
								}

								// Add PO to folder
								folder.getCrossReferences().add(crossRef);

								// Remove it is it is still in it
								previousOrdersRef.remove(poRefId);
							}

							if (null != poEvent) {
								allPOFiles.add(poEvent);
							}

							// Add the output amount in the folder
							if (hasSameCurcode) {
								totalCurrentCurCode = totalCurrentCurCode
										.add(masterPO.getAmt().getValue());
							}

							totalCompanyCurCode = totalCompanyCurCode
									.add(CurrencyData.convertAmount(masterPO
											.getAmt().getValue(), masterPO
											.getCur_code().getValue(),
											companyCurCode, bank_abbv_name));

							// set the cur code and amount of the folder
							final String curCode = hasSameCurcode
									&& null != currentCurCode ? currentCurCode
									: companyCurCode;
							final BigDecimal amt = hasSameCurcode
									&& null != currentCurCode ? totalCurrentCurCode
									: totalCompanyCurCode;

							folder.setCur_code(new CurrencyField(curCode));
							folder.setTnx_cur_code(new CurrencyField(curCode));
							final AmountField folderAmount = new AmountField(
									"folder_amount");
							folderAmount.setValue(amt);
							folder.setAmt(folderAmount);

							addLines.addElement(new LI()
									.addElement(masterPO.getRef_id().getValue()));

						}
					}

				}

				// Now treat POs which have been removed from the POs list :

				for (final Iterator ite = previousOrdersRef.keySet().iterator(); ite
						.hasNext();) {

					countDel++;
					final String poRefId = (String) ite.next();

					final MasterProductFile masterPO = getMasterProductFileInstance(poRefId);

					masterPO.retrieveFileFromExisting(poRefId);

					final CrossReference crossRef = (CrossReference) previousOrdersRef
							.get(poRefId);

					// Remove product file from merge : get Tnx file from DB to
					// remove it
					poEvent = (BaseLineFile) getTransactionProductFileInstance(poRefId);
					poEvent.retrieveFileFromTnx(
							crossRef.getChild_ref_id().getValue(), crossRef
									.getChild_tnx_id().getValue());
					poEvent.deleteFile(data);

					delLines.addElement(new LI()
							.addElement(masterPO.getRef_id().getValue()));
				}

				// On preview and saving, we can only save an amount in the
				// transaction / master product file
				folder.setTnx_amt(folder.getAmt());
				folder.setCur_code(folder.getCur_code());
				folder.setLiab_amt(folder.getAmt());

				// Message
				if (countAdd > 0 || countDel > 0) {
					final Object[] args = { folderRefId,
							new Integer(countAdd), new Integer(countDel) };

					if (countAdd > 0) {

						if ("SUBMIT".equals(operation)) {
							container.addElement(new P().addElement(new B()
									.addElement(MessageFormat.format(
											Localization.getGTPString(language,
													"message.ok.SubmitPOFolders"),
											args))));
						} else {
							container.addElement(new P().addElement(new B()
									.addElement(MessageFormat.format(
											Localization.getGTPString(language,
													"message.ok.SavePOFolders"),
											args))));
						}

						folder.signProductFile(data, "DRAFT", "01");
						container
								.addElement(new P().addElement(new B()
										.addElement(MessageFormat.format(
												Localization.getGTPString(
														language,
														"message.ok.AddedPO"),
												args))));
						container.addElement(addLines);
						container.addElement(new BR());
					}

					if (countDel > 0) {

						if (0 == countAdd) {
							folder.deleteFile(data);
							container.addElement(new P().addElement(new B()
									.addElement(MessageFormat.format(
											Localization.getGTPString(language,
													"message.ok.DeletePOFolder"),
											args))));
						} else {
							container
									.addElement(new P().addElement(new B()
											.addElement(MessageFormat.format(
													Localization.getGTPString(
															language,
															"message.ok.RemovedPO"),
													args))));
							container.addElement(delLines);
							container.addElement(new BR());
						}

					}
				}

			}

			if (allPOFiles.size() != 0) {
				data.getTemplateInfo().setTemp("__interface_data_source",
						allPOFiles);
			}

			return container;

		} catch (final GTPException e) {
			return new GTPException(e).toECS(language, "");
		} catch (final RateNotFoundException e) {
			LOG
					.error(
							"Amount conversion failed due to missing exchange rate",
							e);
			return new GTPException(e).toECS(language, "");
		}
	}

	/**
	 * Compute the format with line breaks See comments in code.
	 * 
	 * @param maxLengths
	 * @param lineLen
	 * @return for each field, the prefix to put before it ("" or a line break)
	 */
	private String[] computeFormat(final int[] maxLengths, final int lineLen) {

		// Line
		// o | item | quantity | unit price | unit |
		// - | | end
		// / begin

		int nbFields = maxLengths.length;

		String[] cr = new String[nbFields];

		// Try to add a "/" at line beginning
		int totalFieldsLen = maxLengths[0];
		cr[0] = "";

		// Try to add a "o" at line beginning
		for (int i = 1; i < nbFields; i++) {

			totalFieldsLen += maxLengths[i] + 1;

			if (totalFieldsLen > lineLen) { // This field must be placed on a new
											// line
				cr[i] = "\n ";
				totalFieldsLen = maxLengths[i] + 1;
			} else {
				cr[i] = "";
			}
		}

		return cr;
	}

	/**
	 * Initialize a LC based on a list of POMs.
	 */
	@SuppressWarnings("unchecked")
	private void computeLCValuesFromPOs(final List POs,
			final LetterOfCreditFile newFile) throws Exception {

		// Init some variables :
		// Last ship date
		// Full or partial shipment ?
		// Amount to set in the target product
		// Sellbank

		boolean isFirst = true;
		BigDecimal amount = new BigDecimal(0);
		boolean hasSameLastShipDate = true;

		boolean hasSamePartialShipment = true;
		boolean hasSameTransShipment = true;
		boolean hasSameAdviseThruBank = true;
		// Only if all this last prems are true, we
		// set these fields
		// (otherwise we leave them blank)

		Timestamp lastShipDate = null;
		String partialShipment = null;
		String transShipment = null;
		MasterBank sellerBank = null;

		// For all POMasterFile
		for (final Iterator iterator = POs.iterator(); iterator.hasNext();) {

			final MasterPurchaseOrderFile masterPO = (MasterPurchaseOrderFile) iterator
					.next();
			final MasterPurchaseOrder aPo = (MasterPurchaseOrder) masterPO
					.getProduct();

			// Add all amounts
			amount = amount.add(masterPO.getAmt().getValue());

			// The values which can influence the GroupingCriteria can be kept
			// from the first POMasterFile.
			// There are exposed as pointers. For others we need to check for
			// everything
			if (isFirst) {

				// Set some values in the LCFile from the first POMasterFile
				final LetterOfCredit lc = (LetterOfCredit) newFile.getProduct();

				if (!aPo.getSeller_street_name().isNull()
						&& 0 != aPo.getSeller_street_name().getValue().length()) {
					String[] addresses;
					addresses = LCContentGenerator.generateAddress(aPo
							.getSeller_street_name().getValue(), 35);
					lc.getBeneficiary_address_line_1().setValue(addresses[0]);
					lc.getBeneficiary_address_line_2().setValue(addresses[1]);
				}
				lc.setBeneficiary_name(aPo.getSeller_name());
				newFile.setCur_code(aPo.getCur_code());

				// Update Last shipping date
				lastShipDate = aPo.getLast_ship_date().getValue();

				// Update partial shipment flag
				partialShipment = aPo.getPart_ship().getValue();

				// Set the same value than for the part_shipment
				transShipment = aPo.getTran_ship().getValue();

				newFile.setEntity(aPo.getEntity());

				// Sellbank
				sellerBank = masterPO.getSeller_bank();

			}

			// Check last ship date
			if (null != aPo.getLast_ship_date()
					&& !Objects.equals(aPo.getLast_ship_date().getValue(), lastShipDate)) {

				if (hasSameLastShipDate) {
					hasSameLastShipDate = false;
				}

			}

			// Check transhipment : if there is 2 different values, avoid
			// setting that field in the Letter of Credit
			if (null != aPo.getTran_ship()
					&& null != transShipment
					&& !aPo.getTran_ship().getValue().equalsIgnoreCase(
							transShipment)) {
				if (hasSameTransShipment) {
					hasSameTransShipment = false;
				}
			}

			// Check partial shipment : if there is 2 different values, avoid
			// setting that field in the Letter of
			// Credit
			if (null != aPo.getPart_ship()
					&& null != partialShipment
					&& !aPo.getPart_ship().getValue().equalsIgnoreCase(
							partialShipment)
					&& hasSamePartialShipment == true) {
				hasSamePartialShipment = false;
			}

			// Check SellBank : if name, address lines and dom all differ
			// from the first, avoid setting that field in the Letter of Credit
			if (!Objects.equals(sellerBank.getName().getValue(), masterPO.getSeller_bank().getName().getValue())
					&& !Objects.equals(sellerBank.getAddress_line_1().getValue(), masterPO
							.getSeller_bank().getAddress_line_1().getValue())
					&& !Objects.equals(sellerBank.getAddress_line_2().getValue(), masterPO
							.getSeller_bank().getAddress_line_2().getValue())
					&& !Objects.equals(sellerBank.getDom().getValue(), masterPO.getSeller_bank()
							.getDom().getValue())) {
				hasSameAdviseThruBank = false;
			}
			isFirst = false;

		}

		// Once looped through the POMasterFiles List,
		// Set the different fields in the LCFile :

		// Field : Last Shipping date
		if (hasSameLastShipDate && null != lastShipDate) {
			((LetterOfCredit) newFile.getProduct()).getLast_ship_date().setValue(
					lastShipDate);
		}

		// Partial shipment
		if (hasSamePartialShipment && null != partialShipment) {

			// For the enumeration, we need to put the value to what we need to
			// display based on what it is in the db
			partialShipment = ("Y".equals(partialShipment)) ? "ALLOWED"
					: "NOT ALLOWED";
			((LetterOfCredit) newFile.getProduct()).getPart_ship_detl().setValue(
					partialShipment);
		}

		// Trans Shipment
		if (hasSameTransShipment && null != transShipment) {

			// Like above !
			transShipment = ("Y".equals(transShipment)) ? "ALLOWED"
					: "NOT ALLOWED";
			((LetterOfCredit) newFile.getProduct()).getTran_ship_detl()
					.setValue(transShipment);
		}

		// The AdviseThrubank
		if (hasSameAdviseThruBank && null != sellerBank) {
			newFile.setAdvise_thru_bank(new Bank(sellerBank));

		}

		((LetterOfCredit) newFile.getProduct()).getLc_amt().setValue(amount);

		// Now format the data
		LCContentGenerator generator;
		generator = new LCContentGenerator(POs);

		// Calcul des lignes et de leur formattage
		final String[] cr = computeFormat(generator.getMaxLengths(), 65);

		final Narrative goods = newFile.getNarrative_goods();
		goods.getType_code().setValue("01");
		goods.getText().setValue(
				((!goods.getText().isNull()) ? goods.getText().getValue() : "")
						+ "\n"
						+ generator.format(FIELD_SEPARATOR, cr, '-', newFile));

	}

	/**
	 * Construct a Map of grouped POMasterFiles POs are grouped based on the
	 * result provided by the grouping rule (i.e. listdef) The key of the Map is
	 * the group ID and the value is a list of POMasterFiles.
	 * 
	 * 
	 * @param processorResult
	 *            the result of the grouping rule
	 * @param failedFiles
	 *            filled with the files that could not be grouped
	 */
	private Map computePOGroupsFromProcessorResult(
			final ProcessorNode processorResult, final List failedFiles) {

		final Map groupsOfPo = new HashMap();
		final List failedGroups = new ArrayList();
		final List groups = processorResult.getChild(1).getChildren();
		final Iterator groupsIterator = groups.iterator();

		// skip header
		if (groupsIterator.hasNext()) {
			groupsIterator.next();
		}

		int groupCounter = 0;
		while (groupsIterator.hasNext()) {

			final GroupNode groupNode = (GroupNode) groupsIterator.next();
			final String groupId = Integer.toString(groupCounter++);
			final Iterator recordsIterator = groupNode.getChildren()
					.iterator();

			while (recordsIterator.hasNext()) {
				final Record record = (Record) recordsIterator.next();
				final String poRefId = ((Cell) record.getChild(0)).getField()
						.toString();

				if (!failedGroups.contains(groupId)) {
					MasterPurchaseOrderFile masterPO;
					try {
						masterPO = (MasterPurchaseOrderFile) ProductFactory
								.newMasterProductFile("PO");
						masterPO.retrieveFileFromExisting(poRefId);

						if (groupsOfPo.containsKey(groupId)) {
							((List) groupsOfPo.get(groupId)).add(masterPO);
						} else {
							final List aNewPoGroup = new ArrayList();
							aNewPoGroup.add(masterPO);
							groupsOfPo.put(groupId, aNewPoGroup);
						}
					} catch (final GTPException e) {
						failedGroups.add(groupId);
						failedFiles.add(poRefId);
						// the whole group fails with this file
						if (groupsOfPo.containsKey(groupId)) {
							failedFiles.addAll((List) groupsOfPo.get(groupId));
						}
						groupsOfPo.remove(groupId);
					}

				} else {
					failedFiles.add(poRefId);
				}
			}
		}

		return groupsOfPo;
	}

	/**
	 * Initiate folders with POs contained in groupIds Map
	 * 
	 * @param user
	 *            - Submitter {@link GTPUser}
	 * @param groupIds
	 *            - a Map of POs grouped by a string.
	 * @param operation
	 *            - operation (save/submit)
	 * @return - a collection of created fodlers
	 * @throws GTPException
	 */
	@SuppressWarnings("unchecked")
	private List initiateFoldersFrom(final GTPUser user, final Map groupIds,
			final String operation, final String programCode, final String subtnxTypeCode)
			throws GTPException {

		final List folders = new ArrayList();

		// one folder per group
		final Iterator groupIdsIter = groupIds.values().iterator();
		while (groupIdsIter.hasNext()) {
			final List POs = (List) groupIdsIter.next();
			OpenAccountFolderFile folder = new OpenAccountFolderFile(POs,
					operation, user, programCode, subtnxTypeCode);
			folders.add(folder);

		}

		return folders;

	}

	/**
	 * Initiate LCTransactions from a Map of POs The POs are grouped into LCs(1
	 * LC for each group) The numbre of newly created LC is equal to the nnumber
	 * of groups.
	 * 
	 * @param data
	 *            the RunData
	 * @param groupsOfPo
	 *            the POMs grouped into a HashMap. The key of the hashmap is the
	 *            group name.
	 * @param operation
	 *            the operation to perform (i.e. preview,submit..)
	 * @param templateId
	 *            an optional templateID to be used to create the LCs
	 * @return a List containing the newly created LCTransactions (LetterOfCredit
	 *         objects)
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private List initiateLCsFromPOs(final RunData data, final Map groupsOfPo,
			final String operation, final String templateId) throws Exception {

		final GTPUser user = (GTPUser) data.getUser();
		final String productCode = data.getParameters().getString("productcode");
		final String subProductCode = data.getParameters().getString(
				"subproductcode");

		final List lcs = new ArrayList();

		// one LC per group
		final Iterator groupsOfPoIter = groupsOfPo.entrySet().iterator();

		while (groupsOfPoIter.hasNext()) {
			LetterOfCreditFile newFile;

			final Map.Entry entry = (Map.Entry) groupsOfPoIter.next();

			final List POs = (List) entry.getValue();

			if (templateId != null && !"".equals(templateId)) {
				TemplateLetterOfCreditFile templateFile;
				templateFile = (TemplateLetterOfCreditFile) ProductFactory
						.newTemplateFile("LC");
				templateFile.retrieveFileFromTemplate(templateId,
						((GTPUser) data.getUser()).getCompanyId(), productCode,
						subProductCode);
				newFile = new LetterOfCreditFile(templateFile);
				newFile.setMain_bank(new Bank(templateFile.getMain_bank()));
				newFile.defaultValues(data, "LC");
			} else {
				newFile = (LetterOfCreditFile) ProductFactory
						.newTransactionProductFile("LC");
			}

			newFile.setNewRefId("LC");

			newFile.setNewTnxId();
			newFile.getTnx_stat_code().setValue("01");

			// Initialize so that the file can be correctly retrieved from db
			newFile.getBrch_code().setValue("00001");
			final GTPCompany company = GTPSecurity.getCompany(user
					.getCompany_abbv_name());
			newFile.getCompany_id().setValue(company.getIdAsInteger());
			// appl timestamp needed to fill the grid with created date
			newFile.getAppl_date().setValue(
					new Timestamp(System.currentTimeMillis()));

			computeLCValuesFromPOs(POs, newFile);

			savePOs((GTPUser) data.getUser(), newFile, POs);

			// Add one lcTnxFile to the list
			lcs.add(newFile);

		}

		return lcs;

	}

	/**
	 * Construct a Map of grouped master files, grouped based on the group id
	 * provided in the reference IDs.
	 * 
	 * @param groupedRefIds
	 * @return Map of master file aggregation with corresponding group ids
	 * @throws GTPException
	 */
	@SuppressWarnings("unchecked")
	private Map retrieveMaster(final URLListKeys groupedRefIds)
			throws GTPException {

		final Map groupsOfIp = new HashMap();

		// for each selected reference, retrieve the master and add it to the
		// correct group
		for (int counter = 0; counter < groupedRefIds.size(); counter++) {
			final String groupId = groupedRefIds.get(counter, 3);
			final String refId = groupedRefIds.get(counter, 0);
			MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) getMasterProductFileInstance(refId);
			masterBaseLineFile.retrieveFileFromExisting(refId);

			// if first occurrence of the group, initiate it
			if (groupsOfIp.containsKey(groupId)) {
				((List) groupsOfIp.get(groupId)).add(masterBaseLineFile);
			} else {
				final List aNewIpGroup = new ArrayList();
				aNewIpGroup.add(masterBaseLineFile);
				groupsOfIp.put(groupId, aNewIpGroup);
			}
		}

		return groupsOfIp;
	}

	/**
	 * Create transactions for the given masters and link them to the LC.
	 * 
	 * @param user
	 *            - Submitter {@link GTPUser}
	 * @param newFile
	 *            - the LC the transactions are linked to
	 * @param invoicePayableList
	 *            - group of masters
	 * @return - a list of IP transactions
	 * @throws GTPException
	 */
	@SuppressWarnings("unchecked")
	private List savePOs(final GTPUser user, final LetterOfCreditFile newFile,
			final List invoicePayableList) throws GTPException {

		final List allIPFiles = new ArrayList();

		final Iterator iterator = invoicePayableList.iterator();

		while (iterator.hasNext()) {
			final MasterProductFile masterPO = (MasterProductFile) iterator
					.next();
			// Create transaction
			final TransactionProductFile poEvent = ProductFactory
					.newTransactionProductFile(masterPO);
			poEvent.setProd_stat_code(new CodeField("73"));

			poEvent.setTnx_id(new TransactionIdField(TransactionIdGenerator.generate()));

			// Link tnx file to the LC
			newFile.linkTnxfile(poEvent, "02");

			allIPFiles.add(poEvent);
		}

		return allIPFiles;
	}
}
