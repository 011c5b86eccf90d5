/*
 * Carries out the bulk actions picked on a transaction list: submit, return, resubmit, resend,
 * cancel, delete, forward, group, batch, and moving transactions to another customer company. Each
 * action walks the selected files or URLListKeys rows and runs a product context security check.
 * It then signs or changes and saves the file, places it in one of the ListDef outcome maps, and
 * updates the Audit context. Submit sends each file through product helpers that report back
 * through instance fields, which the loop resets and reads per file. Failures are caught per file
 * so that the loop goes on.
 */
package com.oblatro.portal.report;

import com.peltedex.report.webapp.ReportWebAppService;
import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BusinessCodes;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.TransactionResponseService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.td.util.TermDepositUtils;
import com.oblatro.portal.product.tf.common.FinancingRequestFile;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.builder.TransactionProductFileBuilder;
import com.oblatro.portal.product.util.generator.BatchIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.CutOffTime;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;

import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.treasury.services.FT.FTProcessingService;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds per-call state in instance fields: the submit helpers write the flags and the time zone,
 * and the calling loop reads them. The two methods that use that state, severalSubmitAction and
 * severalReturnAction, are synchronized on the instance, so a second submit or return on the same
 * service waits until the first one finishes.
 */
public class ListDefTransactionProcessingServiceImpl extends TurbineBaseService implements
        ListDefTransactionProcessingService {

    /** Datas for our Loggers */
    private static final Logger LOG = LoggerFactory.getLogger(ListDefTransactionProcessingServiceImpl.class);

    /** Some constants */
    private static final String AUTHORIZER_ID = "authorizer_id";

    /**
     * Key of the object-data field that additionalFieldForLoanRepricing switches from "N" to "Y"
     * when DISPLAY_LEGAL_TEXT_FOR_LOAN is on and the file is authorised.
     */
    private static final String IS_LEGAL_TEXT_ACCEPTED = "isLegalTextAccepted";

    /**
     * Key of the "Y"/"N" field that bkAutoforwardAndHolidayCutoff adds to a bulk's object data. It
     * is forced to "Y" when the bulk's dates are auto-forwarded.
     */
    private static final String POST_DATED = "post_dated";
    
    /**
     * Object-data key whose value treasuryFTProcessing copies into FTDataBean.setRecId, but only
     * when the field exists and is not null.
     */
    private static final String REC_ID = "rec_id";

    /**
     * Text placed before the reference id in the security exception messages built by the submit,
     * return, resubmit, resend and forward loops.
     */
    private static final String REF_ID = ", ref_id=";

    /**
     * Reset to false for each submitted file and set by cashFTProcessing on a PAB mismatch. When
     * it is true, severalSubmitAction puts the file in rejectedFiles with outcome "E" and does not
     * save it.
     */
    protected boolean isPABNotAllowed = false;

    /**
     * Reset for each file in the submit and return loops. The FT, BK and TD date helpers set it
     * when they moved the dates forward. When it is true after a successful save, the file is also
     * put into autoForwardedFiles.
     */
    protected boolean isAutoForwarded = false;

    /**
     * Set by the FT and TD helpers when the holiday or cut-off validation fails. Like
     * isPABNotAllowed, it makes severalSubmitAction reject the file with "E" and skip saving it.
     */
    protected boolean isHolidayCutOffInValid = false;
    
    /**
     * Loaded from the session at the start of submit and return. If the session attribute is
     * absent, String.valueOf stores the text "null". The treasury, TD and BK helpers replace it
     * with the issuing bank's time zone when that bank is found. It is not reset between files, so
     * a value set while handling one file stays for the next one.
     */
    protected String userBankTimeZone = null;

    /**
     * Sub-product code compared case-insensitively with the list's sub-product column in
     * treasuryFTProcessing. When they match, the treasury response status does not change the
     * file's status codes.
     */
    private static final String LD_MF_SUB_PRODUCT = "MF";
    
    /**
     * Object-data key holding the pre-approved beneficiary account id that
     * ftAutoforwardAndHolidayCutoff looks up.
     */
    private static final String PRE_APPROVED = "pre_approved";

    /**
     * User language set by submit and return, and passed to the localized setValue calls made in
     * the helpers.
     */
    protected String language;

    private static final String SECURITY_EXCEPTION_ON_SEVERAL_SUBMIT = "Security Exception, Several Submit Product=";

    private static final String ON_SUBMIT_PAB_DELETED_MESSAGE = "ON_SUBMIT_PAB_DELETED_MESSAGE";

    private static final String ON_SUBMIT_PAB_CHANGED_MESSAGE = "ON_SUBMIT_PAB_CHANGED_MESSAGE";

    private static final String SAVE_FILE_EXCEPTION = "Save File, Exception:";

    /**
     * Value of the "operation" request parameter that makes severalDeleteAction set a
     * sub-transaction status, and possibly save, instead of deleting straight away.
     */
    private static final String REJECTED_TRANSACTION = "REJECTED_TRANSACTION";

    /**
     * In updateBatchinDB, files with these sub-products are built through
     * TransactionProductFileBuilder with both product and sub-product code. Every other
     * sub-product uses ProductFactory with the product code alone.
     */
    private static final String[] subProdsForBuilder = {"TRINT", "TRTPT", "TRTD"};

    /**
     * Bulk sub-products left out of the BK auto-forward and cut-off step in submit, and out of the
     * beneficiary and credit account checks in severalCancelAction.
     */
    private static final String[] fscmBulkSubProducts = {"INBF", "IPBF", "IPBR", "INBR"};

    /**
     * Submits the selected files one by one. Row i of list matches tnxFileList element i, with
     * columns 0 ref id, 1 tnx id, 2 product code, 3 sub-product code and 4 version tag. The
     * authorised argument is overwritten by each file's own signing result. Each file is locked
     * through TransactionResponseService for its whole iteration and ends up in exactly one
     * outcome map, plus autoForwardedFiles when that applies.
     */
    @Override
    public synchronized void severalSubmitAction(ListDef listdef, RunData aRunData, GTPAuthorisation authorised,
            URLListKeys list, List<TransactionProductFile> tnxFileList, List allFiles)
    {
        GTPUser user = (GTPUser) aRunData.getUser();
        // Stored in the field because the loan-repricing and bulk helpers read language rather
        // than taking it as a parameter.
        language = user.getLanguage();
        // Check if the request is from new UX.
        boolean isNewUxRequest = true;
        // The request counts as coming from the new UX only when a "channel" parameter is present;
        // its value is also kept in the user's temp data. Only such requests get the version-tag
        // check before saving.
        if (aRunData.getParameters().getString("channel") != null) {
            String channel = aRunData.getParameters().getString("channel");
            aRunData.getUser().setTemp("channel", channel);
        } else {
            isNewUxRequest = false;
        }
        // Starting time zone for this call. Helpers may replace it per file with the issuing
        // bank's zone.
        userBankTimeZone = String.valueOf(aRunData.getSession().getAttribute(
                "turbine.AccessControlList.userBankTimeZone"));

        List newReference = null;

        String key = null;

        // Used only by the FT non-PAB branch to ask whether the file's sub-product needs the PAB
        // check.
        ProductInitializerService service = (ProductInitializerService) TurbineServices
                .getInstance().getService("ProductInitializerService");
        for (int i = 0; i < tnxFileList.size(); i++) {
            TransactionProductFile tnxFile = tnxFileList.get(i);
            // Taken from the list row, not from the file. It decides in treasuryFTProcessing
            // whether the MF exception applies.
            String subProductCode = list.get(i, 3);

            try {

                // The lock key is released in the finally block of every iteration, whether the
                // file succeeded or failed.
                key = TransactionResponseService.getTransactionService().lockResponse(user,
                        tnxFile);
                LOG.info(new StringBuilder().append("Key has been added : ").append(key).toString());

                // Cleared before the helpers run, so a value set for the previous file does not
                // make this file auto-forwarded.
                this.isAutoForwarded = false;

                // Security check : Context
                if (!GTPSecurityCheck.checkProductContext(aRunData,
                        tnxFile.getRef_id().getValue(), tnxFile.getProduct_code().getValue(),
                        tnxFile.getTnx_id().getValue(), true)) {
                    // The context failure is audited as "C" first. The GTPException that follows
                    // lands in the GTPException catch below, so the file is reported with "E".
                    Audit.audit(aRunData, "C");
                    throw new GTPException(aRunData, new StringBuilder().append(
                            "Security Exception, Several Submit Product=").append(list.get(i, 2))
                            .append(REF_ID).append(tnxFile.getRef_id()).toString());
                }

                // Optimistic check: for customer-type companies the file's ctl_dttm is used,
                // otherwise bo_ctl_dttm. When no timestamp field is available, the transaction
                // context check is skipped entirely.
                Timestamp oldCtlDttm = null;
                if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user
                        .getCompanyType()) && tnxFile.getCtl_dttm() != null) {
                    oldCtlDttm = tnxFile.getCtl_dttm().getValue();
                }
                else if (tnxFile.getBo_ctl_dttm() != null) {
                    oldCtlDttm = tnxFile.getBo_ctl_dttm().getValue();
                }

                if (oldCtlDttm != null) {
                    if (!GTPSecurityCheck.checkTransactionContext(aRunData, tnxFile,
                            oldCtlDttm)) {
                        Audit.audit(aRunData, "C");
                        throw new GTPException(aRunData,
                                "The file status has changed, you should refresh your transaction details.");
                    }
                }

                newReference = new Vector();
                newReference.add(0, tnxFile.getRef_id().getValue());

                // Signs the file in "UNSIGNED" mode. The result gates the treasury, FX and EL
                // branches below and later decides between accepted and rejected after the save.
                authorised = tnxFile.signProductFile(aRunData, "UNSIGNED", tnxFile
                        .getTnx_type_code().getValue());
                // Both rejection flags are cleared before the helpers that may set them run for
                // this file.
                this.isPABNotAllowed = false;
                this.isHolidayCutOffInValid = false;
                // Only the first matching branch runs. For example, a TD file with sub-product
                // TRTD whose signing is not authorised fails the first test and falls to
                // termDepositProcessing, which runs whether or not the file is authorised. Bank
                // users skip every branch except the last EL one, and that one also requires a
                // non-bank user.
                if (!GTPSecurity.isBank(user) && authorised.isAuthorised()
                        && "TD".equals(tnxFile.getProduct_code().getStringValue())
                        && "TRTD".equals(tnxFile.getSub_product_code().getStringValue())) {
                    // Accepting Booking in Treasury
                    treasuryProcessing(tnxFile);
                }
                else if (!GTPSecurity.isBank(user)
                        && "TD".equalsIgnoreCase(tnxFile.getProduct_code().toString())) {
                    termDepositProcessing(user, aRunData, tnxFile, listdef);
                }
                else if (!GTPSecurity.isBank(user) && authorised.isAuthorised()
                        && "FX".equals(tnxFile.getProduct_code().getStringValue())) {
                    // Accepting Instrument in Treasury
                    fxProcessing(tnxFile);
                }
                else if (!GTPSecurity.isBank(user) && authorised.isAuthorised()
                        && "FT".equals(tnxFile.getProduct_code().getStringValue())
                        && ("TRTPT".equals(tnxFile.getSub_product_code().getStringValue()) || ("TRINT"
                                .equals(tnxFile.getSub_product_code().getStringValue())))) {
                    // Handle Fund Transfer request from Treasury
                    treasuryFTProcessing(tnxFile, authorised, subProductCode);
                }
                else if (DefaultResourceProvider.NON_PAB_USER_ALLOW_ONLY_NON_PAB_TRANSACTION &&
                        !GTPSecurity.isBank(user) && authorised.isAuthorised()
                        && "FT".equals(tnxFile.getProduct_code().getStringValue())
                        && service.isFTSubProductRequiredNonPABCheck(tnxFile)) {
                    // Check whether the PAB setting of the debit account is allowed
                    cashFTProcessing(tnxFile, user);
                }
                else if (!GTPSecurity.isBank(user) && authorised.isAuthorised()
                        && tnxFile.getProduct_code().getStringValue().equalsIgnoreCase("EL")
                        && "87".equals(tnxFile.getSub_tnx_type_code().getValue())) {
                    // For an authorised EL file with sub-transaction type "87", the master EL is
                    // loaded by ref id. Its product status is set to "40" and it takes the
                    // transaction's available amount. It is saved now, before the transaction
                    // itself is saved further down.
                    MasterExportLetterOfCreditFile masterELFile = (MasterExportLetterOfCreditFile) ProductFactory
                            .newMasterProductFile("EL");
                    masterELFile.retrieveFileFromExisting(tnxFile.getRef_id().getValue());
                    masterELFile.getProd_stat_code().setValue("40");
                    masterELFile.getExportLetterOfCredit()
                            .getAvailable_amt()
                            .setValue(
                                    ((ExportLetterOfCredit) tnxFile.getProduct())
                                            .getAvailable_amt().getValue());
                    masterELFile.save();
                }
                // AutoForwarding Dates and provisional status per product
                if (!GTPSecurity.isBank(user) && "FT".equals(tnxFile.getProduct_code().getStringValue())) {
                    ftAutoforwardAndHolidayCutoff(tnxFile, listdef, aRunData);
                } else if (!GTPSecurity.isBank(user)
                        && "BK".equals(tnxFile.getProduct_code().getStringValue())
                        && !Arrays.asList(fscmBulkSubProducts).contains(
                                tnxFile.getSub_product_code().getStringValue())) {
                    bkAutoforwardAndHolidayCutoff(tnxFile, listdef, aRunData);
                } else if ("BG".equals(tnxFile.getProduct_code().getStringValue())) {
                    bgProvisionalApplicable(tnxFile, aRunData);
                } else if ("SI".equals(tnxFile.getProduct_code().getStringValue())) {
                    siProvisionalApplicable(tnxFile);
                } else if ("LC".equals(tnxFile.getProduct_code().getStringValue())) {
                    lcProvisionalApplicable(tnxFile);
                } else if ("IO".equals(tnxFile.getProduct_code().getStringValue())) {
                    ioProvisionalApplicable(tnxFile);
                } else if ("EA".equals(tnxFile.getProduct_code().getStringValue())) {
                    eaProvisionalApplicable(tnxFile);
                } else if ("TF".equals(tnxFile.getProduct_code().getStringValue())) {
                    tfProvisionalApplicable(tnxFile);
                } else if (!GTPSecurity.isBank(user)
                        && "IP".equals(tnxFile.getProduct_code().getStringValue())
                        && "15".equals(tnxFile.getActionRequired().getStringValue())) {
                    // An IP file with required action "15" gets a fresh transaction id and new
                    // status and type codes, and its required action is cleared. The loop then
                    // links the first type "01" cross reference that has no child transaction to
                    // the new id. The break stops the iteration right after it adds to the
                    // collection being iterated, so at most one reference is linked.
                    tnxFile.getTnx_id().setValue(TransactionIdGenerator.generate());
                    tnxFile.getProd_stat_code().setValue("48");
                    tnxFile.getTnx_type_code().setValue("13");
                    tnxFile.getSub_tnx_type_code().setValue("72");
                    tnxFile.getActionRequired().setValue(null);
                    Iterator ite = tnxFile.getCrossReferences().iterator();
                    while (ite.hasNext()) {
                        CrossReference crossReference = (CrossReference) ite.next();
                        if ("01".equals(crossReference.getType_code().getValue())
                                && crossReference.getChild_tnx_id().isNull()) {
                            crossReference.setChild_tnx_id(tnxFile.getTnx_id());
                            tnxFile.getCrossReferences().add(crossReference);
                            break;
                        }
                    }
                }
                // A BK file with sub-product LNRPN also goes through the bulk date step above
                // before this step re-signs it and adds the authorizer data.
                if (!GTPSecurity.isBank(user)
                        && ("LN".equals(tnxFile.getProduct_code().getStringValue()) 
                        || ("BK".equals(tnxFile.getProduct_code().getStringValue()) &&
                                "LNRPN".equals(tnxFile.getSub_product_code().getStringValue())))) {
                    additionalFieldForLoanRepricing(tnxFile,aRunData,user,authorised);
                }

                // Save the file
                if (isHolidayCutOffInValid || this.isPABNotAllowed) {
                    listdef.rejectedFiles.put(tnxFile, authorised);
                    newReference.add(1, "E");
                    Audit.updateContext(aRunData, tnxFile, "E", tnxFileList.size() == 1);

                } else {

					// Concurrent access : version tag check
					if (DefaultResourceProvider.GENERICAPI_CONCURRENCY_ENABLE &&
							DefaultResourceProvider.LIST_CONCURRENCY_PRODUCTS.contains(tnxFile.getProduct_code().getStringValue()) &&
							isNewUxRequest) {
						// A version mismatch is only raised when the file's version and list
						// column 4 are both non-blank. The business validation exception sends the
						// file to businessValidationRejectFiles with "BE".
						String version = tnxFile.getVersion().toString();
						if (StringUtils.isNotBlank(version) &&
								StringUtils.isNotBlank(list.get(i, 4)) &&
								!version.equals(list.get(i, 4))) {
							throw new GTPBusinessValidationException("VERSION_TAG_MISMATCH");
						}
					}
					// Saves with the product code from list column 2, the action "SUBMIT" and the
					// mode "UNSIGNED".
					tnxFile.saveFile(authorised, list.get(i, 2), "SUBMIT",
							"UNSIGNED", tnxFile.getTnx_type_code().getValue(), user);

                    // Three outcomes. An authorised file is accepted with "A". An unauthorised
                    // file whose statuses contain "S" is rejected with "S" when
                    // ENABLE_VALID_AUTHORIZERS_VIEW is set. Any other unauthorised file is
                    // rejected with "F". Both the "A" and "F" cases are also added to acceptFiles.
                    if (authorised.isAuthorised()) {
                        listdef.acceptedFiles.put(tnxFile, authorised);
                        newReference.add(1, "A");
                        Audit.updateContext(aRunData, tnxFile, "A", tnxFileList.size() == 1);
                        listdef.acceptFiles.add(tnxFile);
                    } else {
                    	if (authorised.getStatuses().contains("S")
                    			&& DefaultResourceProvider.ENABLE_VALID_AUTHORIZERS_VIEW) {
                    		listdef.rejectedFiles.put(tnxFile, authorised);
                    		newReference.add(1, "S");
                            Audit.updateContext(aRunData, tnxFile, "S", tnxFileList.size() == 1);
                    	} else {
                    		listdef.rejectedFiles.put(tnxFile, authorised);
                    		newReference.add(1, "F");
                    		Audit.updateContext(aRunData, tnxFile, "F", tnxFileList.size() == 1);
                    		listdef.acceptFiles.add(tnxFile);
                    	}
                    }
                    // Reached only on the save path, so a file rejected by a helper flag is never
                    // listed as auto-forwarded.
                    if (this.isAutoForwarded) {
                        listdef.autoForwardedFiles.put(tnxFile, authorised);
                    }
                }
                // allFiles receives every file that got through without an exception, whether it
                // was accepted or rejected.
                allFiles.add(tnxFile);
            }
            catch (GTPBusinessValidationException bve) {
                // Business validation failures are audited as "V" and kept with their exception
                // for display. Unlike the two catches below, they are not logged.
                if (tnxFile != null) {
                    newReference = new Vector();
                    newReference.add(0, tnxFile.getRef_id());
                    newReference.add(1, "BE");
                    Audit.updateContext(aRunData, tnxFile, "V", tnxFileList.size() == 1);
                    listdef.businessValidationRejectFiles.put(tnxFile, bve);
                }

            }
            catch (GTPException gtpe) {
                if (tnxFile != null) {
                    newReference = new Vector();
                    newReference.add(0, tnxFile.getRef_id());
                    newReference.add(1, "E");
                    Audit.updateContext(aRunData, tnxFile, "E", tnxFileList.size() == 1);
                    // The file is listed as failed only when list row i carries this file's ref
                    // and tnx ids, so a failure is never reported against another row.
                    if (list.get(i, 0).equals(tnxFile.getRef_id().getValue())
                            && list.get(i, 1).equals(tnxFile.getTnx_id().getValue())) {
                        listdef.failedFiles.put(tnxFile, authorised);
                    }
                }

                LOG.error(gtpe.getMessage(), gtpe);
            }
            catch (Exception e) {
                if (tnxFile != null) {
                    newReference = new Vector();
                    newReference.add(0, tnxFile.getRef_id());
                    newReference.add(1, "E");
                    Audit.updateContext(aRunData, tnxFile, "E", tnxFileList.size() == 1);
                    if (list.get(i, 0).equals(tnxFile.getRef_id().getValue())
                            && list.get(i, 1).equals(tnxFile.getTnx_id().getValue())) {
                        listdef.failedFiles.put(tnxFile, authorised);
                    }
                }

                LOG.error(e.getMessage(), e);

            }
            finally {
                // Runs even when lockResponse itself failed. In that case key still holds the
                // previous iteration's value, or null for the first file.
                TransactionResponseService.getTransactionService().unlockResponse(key);
            }

        }
    }

    /**
	 * @param tnxFile
	 * @param aRunData
	 * @param user
	 * @param authorised
	 * @throws GTPException
	 */
	protected void additionalFieldForLoanRepricing(TransactionProductFile tnxFile, RunData aRunData,
			GTPUser user, GTPAuthorisation authorised) throws GTPException {
		// When the caller's signing result is authorised, a "validateAuthorizer" = "Y" field is
		// added before the file is signed again below.
		if(authorised.isAuthorised()){
			StringField authorizeField = (StringField) BulkFieldFactory.newAdditionalField("string");
			authorizeField.setValue("Y");
			authorizeField.setName("validateAuthorizer");
		
			tnxFile.getProduct().getObjectData().addField("validateAuthorizer", authorizeField);
		}
		 	
		// This second signing, not the caller's, decides whether the current user is recorded as
		// an authorizer.
		GTPAuthorisation localAuthorized = tnxFile.signProductFile(aRunData, "UNSIGNED", tnxFile
				.getTnx_type_code().getStringValue());
		// We assume that legal text is accepted
		if (localAuthorized.isAuthorised()) {
			ObjectData objectData = tnxFile.getProduct().getObjectData();
			// AUTHORIZER_ID holds a comma-separated list of user ids. A missing field is treated
			// as an empty list.
			String previousAuthorizers = objectData.contains(AUTHORIZER_ID) ? objectData.getField(AUTHORIZER_ID).getStringValue() : "";
			// The legal text flag is only switched on an authorised signing, and only when the
			// loan legal-text display option is enabled.
			if (objectData.contains(IS_LEGAL_TEXT_ACCEPTED)
					&& "N".equals(objectData.getField(IS_LEGAL_TEXT_ACCEPTED).getStringValue()) && 
					DefaultResourceProvider.DISPLAY_LEGAL_TEXT_FOR_LOAN){
				tnxFile.getProduct().getObjectData().getField(IS_LEGAL_TEXT_ACCEPTED).setValue("Y", language);
			}
			// Appends the user once. For example, "12,15" becomes "12,15,20" for user 20, while
			// user 15 leaves "12,15" as it is. An empty list gets a new field holding only the
			// user's id.
			if (StringUtils.isEmpty(previousAuthorizers)) {
				StringField field = (StringField) BulkFieldFactory.newAdditionalField("string");
				field.setValue(user.getIdAsString());
				objectData.addField(AUTHORIZER_ID, field);
			}
			else if (Arrays.asList(previousAuthorizers.split(",")).contains(user.getIdAsString())) {
				objectData.getField(AUTHORIZER_ID).setValue(previousAuthorizers, language);
			}
			else {
				String authorizersList = new StringBuilder(previousAuthorizers).append(",")
				.append(user.getId()).toString();
				objectData.getField(AUTHORIZER_ID).setValue(authorizersList, language);
			}
		}
		// For a bulk file, the child-transaction loaded flag is reset before validate runs.
		if(tnxFile instanceof BulkFile){
			((BulkFile)tnxFile).setChildTnxLoaded(false);
		}
		// A validation error here goes up to severalSubmitAction, which classifies it by exception
		// type.
		tnxFile.validate();
	}

    /**
     * The transaction type is read from the financing request product, while the sub-type comes
     * from the file. Product status "98" is set when provisional status is "Y", or for type "13"
     * with sub-type "66" or "67". For example, type "13" with sub-type "67" gets "98" even when
     * provisional status is "N".
     */
    protected void tfProvisionalApplicable(TransactionProductFile tnxFile) {
        FinancingRequestFile tfFile = (FinancingRequestFile) tnxFile;
        String tnxTypeCode = tfFile.getFinancingRequest().getTnx_type_code().getValue();
        if ("Y".equals(tfFile.getFinancingRequest().getProvisional_status().getValue()) 
                || ("13".equals(tnxTypeCode) && ("66".equals(tfFile.getSub_tnx_type_code().getValue()) 
                        || "67".equals(tfFile.getSub_tnx_type_code().getValue())))) {
            tnxFile.getProd_stat_code().setValue("98");
        }

    }

    /**
     * Sets product status "98" only when the export open account's provisional status is "Y";
     * otherwise the file is left as it is.
     */
    protected void eaProvisionalApplicable(TransactionProductFile tnxFile) {
        ExportOpenAccountFile eoFile = (ExportOpenAccountFile) tnxFile;
        if ("Y".equals(eoFile.getExportOpenAccount().getProvisional_status().getValue())) {
            tnxFile.getProd_stat_code().setValue("98");
        }

    }

    /**
     * Same rule as the EA case, applied to the import open account product.
     */
    protected void ioProvisionalApplicable(TransactionProductFile tnxFile) {
        ImportOpenAccountFile ioFile = (ImportOpenAccountFile) tnxFile;
        if ("Y".equals(ioFile.getImportOpenAccount().getProvisional_status().getValue())) {
            tnxFile.getProd_stat_code().setValue("98");
        }

    }

    /**
     * Same rule, applied to the letter of credit product; other provisional values leave the
     * status untouched.
     */
    protected void lcProvisionalApplicable(TransactionProductFile tnxFile)
            throws GTPException {
        LetterOfCreditFile lcFile = (LetterOfCreditFile) tnxFile;
        if ("Y".equals(lcFile.getLetterOfCredit().getProvisional_status().getValue())) {
            tnxFile.getProd_stat_code().setValue("98");
        }
    }

    /**
     * Standby files need both Utils.isProvisionalApplicable and a provisional status of "Y" before
     * the status becomes "98".
     */
    protected void siProvisionalApplicable(TransactionProductFile tnxFile)
            throws GTPException {
        StandbyIssuedFile siFile = (StandbyIssuedFile)tnxFile;
        if (Utils.isProvisionalApplicable(siFile)) {
            if ("Y".equals(siFile.getLetterOfCredit().getProvisional_status().getValue())) {
                tnxFile.getProd_stat_code().setValue("98");
            }
        }
    }

    /**
     * @param tnxFile
     * @param aRunData 
     * @throws GTPException 
     */
    protected void bgProvisionalApplicable(TransactionProductFile tnxFile, RunData aRunData) throws GTPException {
        // With SWIFT 2019 enabled the file is read as an issued undertaking and no lead bank flag
        // is read. Otherwise it is read as a banker guarantee together with its lead bank flag.
        String provisionalStatus;
        String leadBankFlag = null;
        if (DefaultResourceProvider.isSwift2019Enabled()) {
            IssuedUndertakingFile iuFile = (IssuedUndertakingFile) tnxFile;
            provisionalStatus = iuFile.getIssuedUndertaking().getProvisional_status().getValue();
        } else {
            BankerGuaranteeFile bgFile = (BankerGuaranteeFile) tnxFile;
            provisionalStatus = bgFile.getBankerGuarantee().getProvisional_status().getValue();
            leadBankFlag = bgFile.getBankerGuarantee().getLead_bank_flag().getValue();
        }
            // A provisional file gets "98". In non-SWIFT-2019 mode only, a lead bank file
            // submitted without the "bg_lead_bank_access" permission raises a business validation
            // error, which submit reports as "BE".
            if (Utils.isProvisionalApplicable(tnxFile) && "Y".equals(provisionalStatus)) {
                tnxFile.getProd_stat_code().setValue("98");
            } else if (!DefaultResourceProvider.isSwift2019Enabled()) {
                if ("Y".equals(leadBankFlag) && !GTPSecurityCheck.hasPermission(aRunData,"bg_lead_bank_access")) {
                    throw new GTPBusinessValidationException(new StringBuilder(
                        "The user does not have lead bank access permission to submit transaction: ")
                                .append(tnxFile.getRef_id().getValue()).toString(),
                        "ERROR_MSG_NO_LEAD_BANK_ACCESS");
                }
            }
     
    }

    /**
     * @param tnxFile
     * @param listdef
     * @param aRunData 
     * @throws GTPException 
     * @throws ParseException 
     * @throws UnknownCurrencyException 
     * @throws RateNotFoundException 
     */
    protected void bkAutoforwardAndHolidayCutoff(
            TransactionProductFile tnxFile, ListDef listdef, RunData aRunData) 
                    throws ParseException, GTPException, UnknownCurrencyException, RateNotFoundException {
    	
		// Decides the post_dated flag for a bulk, moves its dates when auto-forward applies, and
		// then checks the bulk's children and debit account. Any failure is thrown to
		// severalSubmitAction.
		BulkFile bulkFile = (BulkFile) tnxFile;

		// Midnight today in the JVM's default zone, compared against the bulk's date below.
		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar = DateUtils.truncate(currentCalendar, Calendar.DAY_OF_MONTH);
		// Starts at the current time. If neither an LNRPN effective date nor a value date is
		// present, it stays there and, being after midnight, gives post_dated "Y".
		Calendar inputDateCalendar = Calendar.getInstance();
		GTPUser user = (GTPUser) aRunData.getUser();
		
	    if ("LNRPN".equals(bulkFile.getBulk().getSub_product_code().getValue())
	    		&& bulkFile.getBulk().getObjectData().getField("bulk_Effective_Date") != null) {
	        // The LNRPN effective date is converted to a timestamp in the user's language and then
	        // parsed again with the dd/MM/yyyy pattern. A parse failure is only logged as a
	        // warning.
	        Timestamp timestamp = ConvertTools.stringDateToTimestamp(bulkFile.getBulk().getObjectData().getField("bulk_Effective_Date")
	    			.getValue().toString(), user.getLanguage());
	        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	        Date date = null;
	        try {
	            date = sdf.parse(ConvertTools.timestampToDateString(timestamp));
	        } catch (ParseException e) {
	            LOG.warn("Error in parsing bulk_Effective_Date ",e);
	        }
	        inputDateCalendar.setTime(date);

            } else if (!bulkFile.getBulk().getValue_date().isNull()) {
    			inputDateCalendar.setTime(bulkFile.getBulk().getValue_date().getValue());
		} 			


    	StringField postDatedValue = new StringField(2);
    	
    	// Only strictly later instants count. A value date of today at 00:00 gives "N", while
    	// today at 10:00 gives "Y".
    	if (inputDateCalendar.after(currentCalendar)) {
    		postDatedValue.setValue("Y");
    	} else {
    		postDatedValue.setValue("N");
    	}

    	bulkFile.getProduct().getObjectData().addField(POST_DATED, postDatedValue);

		tnxFile = bulkFile;
		
		// The file is validated before any date is moved.
		GTPSecurityCheck.validateFile(aRunData, tnxFile);
		
		// Auto-forward runs only when the list definition's flag is "Y". The issuing bank's time
		// zone replaces the current one when that bank is found.
		if("Y".equals(listdef.getAutoForward())){
			 
			GTPCompany bank = GTPSecurity.getCompany(bulkFile.getIssuing_Bank().getAbbv_name().getStringValue());
		                if (bank != null) {
		                    userBankTimeZone = bank.getTimeZone();
		                }
			
    			// BulkUtils supplies the business calendar, the cut-off time and the input
    			// calendar under these three keys.
    			Map<String, Object> holidayCutOffConfigMap = BulkUtils.getHolidayCutOffConfig(
    					bulkFile, aRunData);

    			BusinessCalendar businessCalendar = (BusinessCalendar) holidayCutOffConfigMap
    					.get("BUSINESS_CALENDAR");
    			CutOffTime cutOffTime = (CutOffTime) holidayCutOffConfigMap
    					.get("CUTOFF_TIME");
    			Calendar inputCalendar = (Calendar) holidayCutOffConfigMap
    					.get("INPUT_CALENDAR");

    			boolean isValid = HolidaysAndCutOff.checkCutOffTimeStatus(businessCalendar,
    					cutOffTime, inputCalendar, this.userBankTimeZone);

    			// When the input date fails the holiday or cut-off check, both the value date and
    			// the transaction value date move to the date the calendar returns.
    			// BulkUtils.fixBulkTransactions then runs on the bulk, and post_dated is forced to
    			// "Y".
    			if (!isValid) {

    				Calendar updatedCalendar = HolidaysAndCutOff
    						.getAutoForwardDateForHolidayAndCutOff(businessCalendar,
    								cutOffTime, inputCalendar, this.userBankTimeZone);

    				Timestamp updatedDate = new Timestamp(updatedCalendar.getTime().getTime());

    				bulkFile.getBulk().getValue_date().setValue(updatedDate);
    				bulkFile.getBulk().getTnx_val_date().setValue(updatedDate);
					
        		BulkUtils.fixBulkTransactions(bulkFile);
    				bulkFile.getProduct().getObjectData().getField(POST_DATED).setValue("Y", language);
    				this.isAutoForwarded = true;

    			} else {
    				// When the date passes the check but no cut-off time is configured, the dates
    				// are still replaced by the calendar's result. In that case the bulk is not
    				// marked auto-forwarded and post_dated is not changed.
    				if(cutOffTime == null) {
    					Date d1 = new Date(inputCalendar.getTimeInMillis());
    					d1 = DateUtils.truncate(d1, Calendar.DAY_OF_MONTH);
    					Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(this.userBankTimeZone));
    					calendar = DateUtils.truncate(calendar, Calendar.DAY_OF_MONTH);
    					Date d2 = new Date(calendar.getTimeInMillis());
    					d2 = DateUtils.truncate(d2, Calendar.DAY_OF_MONTH);

    					Calendar updatedCalendar = HolidaysAndCutOff
    							.getAutoForwardDateForHolidayAndCutOff(businessCalendar,
    									cutOffTime, inputCalendar, this.userBankTimeZone);

    					Timestamp updatedDate = new Timestamp(updatedCalendar.getTime().getTime());

    					bulkFile.getBulk().getValue_date().setValue(updatedDate);
    					bulkFile.getBulk().getTnx_val_date().setValue(updatedDate);

    				}
    				this.isAutoForwarded = false;
    			}

    		}
		
			// Runs whether or not auto-forward applied. An invalid child raises a business
			// validation error with a localized message.
			if (BulkUtils.childtnxinvalid(bulkFile)) {
				String serverMessage =
					Localization.getGTPString(user.getLanguage(), "ERROR_FOUND_BULK_CHILD_INVALID_UNSIGNED");
            throw new GTPBusinessValidationException(serverMessage);
        }

		// The debit account check comes last, after the file has been validated and its dates
		// possibly moved.
		validateDebitAccountStatusForBulk(tnxFile,aRunData);
    }

    /**
     * @param tnxFile
     * @param listdef
     * @param aRunData 
     */
    protected void ftAutoforwardAndHolidayCutoff(TransactionProductFile tnxFile,
            ListDef listdef, RunData aRunData) throws Exception {

		// Checks the pre-approved beneficiary first. A deleted or modified beneficiary raises
		// GTPException, which submit reports as failed with "E". After that come auto-forwarding
		// or cut-off validation, then the debit account and file checks.
		StaticAccount masterBeneficiary = new StaticAccount();
		FundTransferFile ftFile = (FundTransferFile) tnxFile;
		FundTransfer theProduct = ftFile.getFundTransfer();
		ObjectData theObjData = theProduct.getObjectData();
		DateField preApprovedDttm = (DateField) theObjData.getField("pre_approved_dttm");
		GTPUser user = (GTPUser) aRunData.getUser();
		
		// Starts as "Y" so that the service lookup below always runs, and its answer replaces this
		// value.
		String autoForwardEnabled = "Y";
		
		// Null when the object data has no pre-approved field.
		String preApprovedAccountId = ((StringField) (tnxFile.getProduct().getObjectData()
            .getField(PRE_APPROVED)) == null ? null : ((StringField) tnxFile.getProduct().getObjectData()
                .getField(PRE_APPROVED)).getValue());
		
		BulkReferencesSet referencesSet = new BulkReferencesSet();
		referencesSet.add(new BulkReference("account_id", preApprovedAccountId));
		// The lookup runs even when the id is null or empty.
		masterBeneficiary.retrieveFromDB(referencesSet);
		
		// A missing beneficiary is only detected when an id was given. When no id is set, the else
		// branch still compares pre_approved_dttm with the looked-up beneficiary's modified date,
		// so the result then depends on how FundTransferUtils.dateEqual treats those two fields.
		if (StringUtils.isNotEmpty(preApprovedAccountId) && (masterBeneficiary.getAccount_id().getValue() == null)) {
		    String serverMessage =
				Localization.getGTPString(user.getLanguage(), "ON_SUBMIT_PAB_DELETED_MESSAGE");
			throw new GTPException(serverMessage);
		} else {
			DateField beneficiaryLastModifiedDate = masterBeneficiary.getModified_dttm();
			if (!FundTransferUtils.dateEqual(preApprovedDttm, beneficiaryLastModifiedDate)) {
				String serverMessage =
					Localization.getGTPString(user.getLanguage(), "ON_SUBMIT_PAB_CHANGED_MESSAGE");
			throw new GTPException(serverMessage);
			}
		}

        // When the file names no entity, null is passed as the entity to the auto-forward lookup.
        String entityAbbvName = tnxFile.getEntity().toString();
        String companyAbbvName = user.getCompany_abbv_name();
        Entity entity = null;
        
		// retrieve entity to validate if autoforward is enabled
        if (StringUtils.isNotEmpty(entityAbbvName)) {
            entity = new Entity();
            entity.retrieve(String.valueOf(user.getCompanyId()), entityAbbvName);
        }
        
        if ("Y".equals(autoForwardEnabled)) { 
             ReportWebAppService reportWebAppService = (ReportWebAppService) TurbineServices
                     .getInstance().getService("ReportWebAppHelperService");
             autoForwardEnabled = reportWebAppService.isautoForwardEnabled(GTPSecurity.getCompany(companyAbbvName), entity);
        }

		// Transaction type "14" skips both date handlings.
		if ("14".equals(ftFile.getTnx_type_code().getStringValue())) {

        } else if ("Y".equals(listdef.getAutoForward()) && "Y".equals(autoForwardEnabled)) {
            // The transaction value date is then set to the possibly moved issue date.
            this.isAutoForwarded = FundTransferUtils
                    .autoForwardTheDatesAndSetPostDatedFlag(ftFile, aRunData,
                            true);
            //		Setting the value date equal to the issue date
            ftFile.getTnx_val_date().setValue(ftFile.getFundTransfer().getIss_date().getValue());
        } else {
            // Failing the holiday or cut-off validation does not throw. It raises
            // isHolidayCutOffInValid, so submit rejects the file without saving it.
            if (!FundTransferUtils.validateHolidayCutOffAndSetPostDatedFlag(
                    ftFile, aRunData, true)) {
                this.isHolidayCutOffInValid = true;
            }

        }

		validateDebitAccountStatusForFT(tnxFile,aRunData);
	
		GTPSecurityCheck.validateFile(aRunData, ftFile);
    }

    /**
     * @param tnxFile
     * @param user
     * @throws GTPException 
     */
    protected void cashFTProcessing(TransactionProductFile tnxFile, GTPUser user) throws GTPException {
       
        // Compares the PAB flag recorded on the transfer with the PAB properties currently stored
        // for the debit account. A flag of "N" on an account with PAB properties, or "Y" on one
        // without any, raises isPABNotAllowed. Any other flag value leaves it unchanged.
        FundTransfer theProduct = (FundTransfer) tnxFile.getProduct();
        ObjectData theObjData = theProduct.getObjectData();

        // The account is resolved from the applicant account number within the user's company.
        Integer accountId = Utils.getAccountIdForCustomer(theProduct.getApplicant_act_no()
                .toString(), user.getCompanyId());

        // Stays null when the product has no entity, so the property lookup runs without an
        // entity.
        Integer entityId = null;
        if (!theProduct.getEntity().toString().isEmpty()) {
            entityId = user.getEntity(theProduct.getEntity().toString()).getEntity_id()
                    .getValue();
        }
        if (theObjData.getField("applicant_act_pab").getStringValue().equals("N")) {
            UserAccountSet userAccountSet = user.getAccounts();
            userAccountSet.retrieveFromDB();
            List<String> accountPAB = userAccountSet.getAccountProperties(accountId, entityId,
                    "PAB");
            if (!accountPAB.isEmpty()) {
                this.isPABNotAllowed = true;
            }
        } else if (theObjData.getField("applicant_act_pab").getStringValue().equals("Y")) {
            UserAccountSet userAccountSet = user.getAccounts();
            userAccountSet.retrieveFromDB();
            List<String> accountPAB = userAccountSet.getAccountProperties(accountId, entityId,
                    "PAB");
            if (accountPAB.isEmpty()) {
                this.isPABNotAllowed = true;
            }
        }
    }

    /**
     * @param tnxFile
     * @throws GTPException
     */
    protected void treasuryFTProcessing(TransactionProductFile tnxFile,
            GTPAuthorisation authorised, String subProductCode) throws GTPException {
        // Sends a treasury fund transfer to FTProcessingService and writes the answer back into
        // the file. The issuing bank's time zone replaces the current one when that bank is found.
        com.oblatro.portal.treasury.product.ft.common.FundTransferFile theFile = (com.oblatro.portal.treasury.product.ft.common.FundTransferFile) tnxFile;
        GTPCompany bank = GTPSecurity.getCompany(
                theFile.getIssuing_Bank().getAbbv_name().getStringValue());
        this.userBankTimeZone = bank != null ? bank.getTimeZone()
                : this.userBankTimeZone;
        /** Calling FT Service for FT Request from Treasury */
        FTDataBean ftData = new FTDataBean(theFile);
        // The mode is fixed to "UNSIGNED" to match the signing done in submit.
        ftData.setAuthorized(authorised.isAuthorised());
        ftData.setMode("UNSIGNED");

        // populate xCCYInd flag
        TreasuryUtils.setxCCYInd(theFile, ftData);

        if((theFile.getFundTransfer().getObjectData().getField(REC_ID) != null) &&
        		!theFile.getFundTransfer().getObjectData().getField(REC_ID).isNull()){
        	ftData.setRecId(theFile.getFundTransfer().getObjectData().getField(REC_ID).getStringValue());
        }
        FTProcessingService processingService = (FTProcessingService) TurbineServices.getInstance()
                .getService("FTProcessingService");
        // acceptFundTransfer fills ftData with the treasury response.
        // TreasuryUtils.updateAcceptFileFromFTData then copies it into the file before the status
        // codes below are set.
        processingService.acceptFundTransfer(ftData);
        // Store the response from Treasury
        TreasuryUtils.updateAcceptFileFromFTData(theFile, ftData);

        // Skipped for sub-product MF. Otherwise, status 2 sets product status "03" and transaction
        // status "04". Status 11 on an unauthorised file sets product status "02". Any other
        // status leaves the codes as TreasuryUtils set them.
        if(!StringUtils.equalsIgnoreCase(LD_MF_SUB_PRODUCT, subProductCode)) {
            if (2 == ftData.getStatus()) {
                theFile.getProd_stat_code().setValue("03");
                theFile.getTnx_stat_code().setValue("04");
            } else if (!authorised.isAuthorised() && ftData.getStatus() == 11) {
                theFile.getProd_stat_code().setValue("02");
            }
        }

    }

    /**
     * @param tnxFile
     * @throws GTPException
     */
    protected void fxProcessing(TransactionProductFile tnxFile) throws GTPException {
        // Builds standing instructions from the FX file, stamps them with the file's transaction
        // id and submits them to the FX treasury service. The file's own codes are not changed
        // here.
        ForeignExchangeFile theFile = (ForeignExchangeFile) tnxFile;
        GTPCompany bank = GTPSecurity.getCompany(
                theFile.getIssuing_bank().getAbbv_name().getStringValue());
        this.userBankTimeZone = bank != null ? bank.getTimeZone()
                : this.userBankTimeZone;
        /** Calling FX Service for Standing Instructions */
        StandingInstructions instructions = new StandingInstructions(theFile);
        instructions.setTnx_id(theFile.getTnx_id().getValue());

        TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.FX)
                .submitStandingInstructions(instructions);
    }

    /**
     * @param user
     * @param aRunData
     * @param tnxFile
     * @param listdef
     * @throws Exception
     * @throws GTPException
     */
    protected void termDepositProcessing(GTPUser user, RunData aRunData,
            TransactionProductFile tnxFile, ListDef listdef) throws Exception, GTPException {
        // Validates the TD file and, for new deposits, checks the value date and then
        // auto-forwards or validates holidays and cut-off.
        TermDepositFile tDFile = (TermDepositFile) tnxFile;


        GTPSecurityCheck.validateFile(aRunData, tDFile);

        GTPCompany bank = GTPSecurity.getCompany(
                tDFile.getIssuing_bank().getAbbv_name().getStringValue());
        this.userBankTimeZone = bank != null ? bank.getTimeZone()
                : this.userBankTimeZone;

        // Only transaction type "01" with a non-empty value date goes through the value-date and
        // holiday handling.
        String tnxTypeCode = tDFile.getTnx_type_code().toString();
        String valueDate = tDFile.getTermDeposit().getValue_date().getStringValue();
        if ("01".equals(tnxTypeCode) && valueDate != null && valueDate.length() > 0) {
            boolean isValid = tDFile.isValueDateValid(tDFile, aRunData);
            // An invalid value date is written to the database with rejection statuses, the
            // releasing user, the current bank time and product status "01". The business
            // validation error is thrown afterwards, so the rejection is kept even though submit
            // only reports "BE".
            if (!isValid) {
                tDFile.getTnx_stat_code().setValue("53");
                tDFile.getSub_tnx_stat_code().setValue("08");
                Date date =  Utils.getUserDateTime(this.userBankTimeZone);
                Timestamp currentDate = new Timestamp(date.getTime());
                tDFile.getRelease_user_id().setValue(user.getId());
                tDFile.getRelease_dttm().setValue(currentDate);
                tDFile.getProd_stat_code().setValue("01");
                tDFile.getProduct().saveIntoDB();
                throw new GTPBusinessValidationException(
                        "Value Date is less than Creation Date.So transaction is getting rejected",
                        "VALUE_DATE_GREATER_OR_EQUAL_APPLICATION_DATE");
            }
            // Auto-forward sets isAutoForwarded from the utility's result. Without auto-forward, a
            // failed holiday or cut-off validation sets isHolidayCutOffInValid instead of
            // throwing.
            if (!"14".equals(tDFile.getTnx_type_code().getStringValue())
                    && "Y".equals(listdef.getAutoForward())) {
                this.isAutoForwarded = TermDepositUtils.autoForwardTheDatesAndSetPostDatedFlag(
                        tDFile, aRunData, true);
            } else if (!"14".equals(tDFile.getTnx_type_code().getStringValue())) {
                if (!TermDepositUtils.validateHolidayCutOffAndSetPostDatedFlag(tDFile,
                                                                               aRunData,
                                                                               true)) {
                    this.isHolidayCutOffInValid = true;
                }

            }
        }
    }

    /**
     * @param tnxFile
     * @throws GTPException
     */
    protected void treasuryProcessing(TransactionProductFile tnxFile)
            throws GTPException {
        // Same flow as fxProcessing but for a TD file sent to the TD treasury service. It runs
        // only for authorised TRTD deposits.
        TermDepositFile theFile = (TermDepositFile) tnxFile;
        GTPCompany bank = GTPSecurity.getCompany(
                theFile.getIssuing_bank().getAbbv_name().getStringValue());
        this.userBankTimeZone = bank != null ? bank.getTimeZone()
                : this.userBankTimeZone;
        /** Calling TD Service for Standing Instruction from Treasury */
        StandingInstructions instructions = new StandingInstructions(theFile);
        instructions.setTnx_id(theFile.getTnx_id().getValue());

        TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD)
                .submitStandingInstructions(instructions);
    }

    /**
     * Cancels each listed file. Bulk files whose child sub-product is INT first need beneficiary
     * account access, and FT files with sub-product INT need credit account access. A failed
     * access check is recorded as a business validation reject "V" and the file is not cancelled.
     * Any other failure is handled inside cancelEachTransaction.
     */
    @Override
    public void severalCancelAction(ListDef listdef, RunData aRunData, URLListKeys list,
            List<TransactionProductFile> tnxFileList) {
        TransactionProductFile tnxFile = null;
        GTPUser user = (GTPUser) aRunData.getUser();

        for (int i = 0; i < tnxFileList.size(); i++) {
            tnxFile = tnxFileList.get(i);
            try {
                if (tnxFile instanceof BulkFile && !Arrays.asList(fscmBulkSubProducts).contains(tnxFile.getSub_product_code().getStringValue())) {
                    BulkFile bulkFile = (BulkFile) tnxFile;
                    if ("INT".equals(bulkFile.getBulk().getChild_sub_product_code().getValue())) {
                        BulkUtils.validateBeneficiaryAccountAccess(bulkFile, user);
                    }
                }
                if (tnxFile instanceof FundTransferFile && !Arrays.asList(fscmBulkSubProducts).contains(tnxFile.getSub_product_code().getStringValue())) {
                   //TO Check whether the user has credit account read permission before cancelling the FT transaction.
                    FundTransferFile file = (FundTransferFile)tnxFile;
                    String fileSubProductType = file.getSub_product_code().getValue();
                    if ("INT".equals(fileSubProductType)) {
                        FundTransferUtils.validateCreditAccountAccess(file, user);
                    }
                }
                cancelEachTransaction(aRunData, list, tnxFile, user, i, listdef);
            } catch (GTPBusinessValidationException bve) {
                if (tnxFile != null) {
                    Audit.updateContext(aRunData, tnxFile, "V");
                    listdef.businessValidationRejectFiles.put(tnxFile, bve);
                }
                LOG.error(bve.getMessage());

            }
        }

    }

    /**
     * @param aRunData
     * @param list
     * @param tnxFile
     * @param user
     * @param i
     * @param listdef
     */
    protected void cancelEachTransaction(RunData aRunData, URLListKeys list,
            TransactionProductFile tnxFile, GTPUser user, int i, ListDef listdef) {
        // On a failed context check the file is audited "E", listed as failed when list row i
        // matches its ids, and left unchanged.
        try {
            if (!GTPSecurityCheck.checkProductContext(aRunData, tnxFile.getRef_id().getValue(),
                    tnxFile.getProduct_code().getValue(), tnxFile.getTnx_id().getValue(), true)) {
                throw new GTPException(aRunData,
                                       new StringBuilder()
                                               .append("Security Exception, Several cancel FT, ref_id=")
                                               .append(tnxFile.getRef_id()).toString());
            }
        }
		catch (GTPException gtpe) {
            Audit.updateContext(aRunData, tnxFile, "E");
            if (list.get(i, 0).equals(tnxFile.getRef_id().getValue()) &&
					list.get(i, 1).equals(tnxFile.getTnx_id().getValue())) {
                listdef.failedFiles.put(tnxFile, new GTPAuthorisation(true));
            }
            LOG.error(gtpe.getMessage(), gtpe);
            return;
        }
        // Read from the session again here, not from the field, so cancelling does not depend on
        // state left by a previous submit.
        String userBankTimeZones = String.valueOf(aRunData.getSession().getAttribute(
                "turbine.AccessControlList.userBankTimeZone"));
        // Release user and status codes are set in memory first, then written by the database
        // transaction below.
        tnxFile.getRelease_user_id().setValue(user.getId());
        tnxFile.getTnx_stat_code().setValue("09");
        tnxFile.getProd_stat_code().setValue("06");
        tnxFile.getSub_tnx_stat_code().setValue("16");
        try {
            Date date =  Utils.getUserDateTime(userBankTimeZones);
            Timestamp currentDate = new Timestamp(date.getTime());
            tnxFile.getRelease_dttm().setValue(currentDate);
            // The product save, the accepted entry, the Audit update and, for bulks, the child
            // status update all run between begin and commit. Any exception triggers a rollback,
            // and a failed rollback is only logged.
            PoolBrokerService.beginTransaction();
            tnxFile.getProduct().saveIntoDB();
            listdef.acceptedFiles.put(tnxFile, new GTPAuthorisation(true));
            Audit.updateContext(aRunData, tnxFile);
            if (tnxFile instanceof BulkFile) {
                BulkUtils.updateStatusofChildTransactions(user, (BulkFile) tnxFile);
            }
            PoolBrokerService.commitTransaction();

        }
			catch (Exception e) {
            LOG.error(e.getMessage(), e);
            try {
                PoolBrokerService.rollbackTransaction();
            }
				catch (Exception ee) {
                LOG.error("Unable to Rollback Transaction", ee);
            }

        }
    }

    /**
     * Deletes or marks the single row i. A value in column 1 (tnx id) means a transaction file;
     * without it the row is a master file. Failing the context check throws to the caller, and on
     * success the row is counted in nbRecordsDeleted.
     */
    @Override
    public void severalDeleteAction(ListDef listdef, RunData aRunData, GTPAuthorisation authorised,
            URLListKeys list, int i) throws GTPException {

        if (list.get(i, 1) != null) {
            TransactionProductFile file = ProductFactory.newTransactionProductFile(list.get(i, 2));
            file.retrieveFileFromTnx(list.get(i, 0), list.get(i, 1));
			// Security check : Context
			if (!GTPSecurityCheck.checkProductContext(aRunData, file.getRef_id()
					.getValue(), file.getProduct_code().getValue(), file.getTnx_id()
					.getValue(), true)) {
				throw new GTPException(aRunData, new StringBuilder().append(
						"Security Exception, Several Delete, ref_id=").append(file.getRef_id())
						.toString());
			}

            // With SHOW_CUSTOMER_DELETED_REJECTED_TRANSACTION_TO_BANK on, a loan or LNRPN bulk
            // with product status "01" is kept and marked rather than deleted. For a bulk, only
            // the first loan file in its product file set is marked as well.
            if (DefaultResourceProvider.SHOW_CUSTOMER_DELETED_REJECTED_TRANSACTION_TO_BANK &&
                    StringUtils.equals("01",file.getProd_stat_code().getValue()) 
                    && (StringUtils.equalsIgnoreCase("LN",file.getProduct_code().getValue()) 
                            || (StringUtils.equalsIgnoreCase("BK",file.getProduct_code().getValue())
                                    &&  StringUtils.equalsIgnoreCase("LNRPN",file.getSub_product_code().getValue())))) {
                file.getSub_tnx_stat_code().setValue("19"); //19 = Deleted by customer
                file.save();
                if (file instanceof BulkFile) {
                    BulkFile bulkFile = (BulkFile)file;     
                    Iterator iter = bulkFile.getProduct_file_set().iterator();
                    if (iter.hasNext()) {
                        LoanFile loanFile = (LoanFile)iter.next();
                        loanFile.getSub_tnx_stat_code().setValue("19");
                        loanFile.save();                    
                    }
                }               
            }
            else if (aRunData.getParameters().getString("operation")!=null &&
                    aRunData.getParameters().getString("operation").equals(REJECTED_TRANSACTION)){
                file.getSub_tnx_stat_code().setValue(getSubtnxStateCode(file));
               if(file.getTnx_stat_code().getValue().equals("04") && !file.getTnx_type_code().getValue().equals("01"))
                    {
                        file.save();
                    }
               else
               {
                    file.deleteFile(aRunData);
               }
            }
            else{
                file.deleteFile(aRunData);
            }

            // Every branch, including the ones that only save, reports the file as accepted.
            listdef.acceptedFiles.put(file, authorised);
            // Update the context
            Audit.updateContext(aRunData, file);
        } else {
            MasterProductFile file = ProductFactory.newMasterProductFile(list.get(i, 2));
            file.retrieveFileFromExisting(list.get(i, 0));
            // We have to check context
            if (!GTPSecurityCheck.checkProductContext(aRunData, file.getRef_id().getValue(),
                    file.getProduct_code().getValue(), null, true)) {
                throw new GTPException(aRunData, new StringBuilder().append(
                        "Security Exception, Several Delete, ref_id=").append(file.getRef_id())
                        .toString());
            }
            // Only master files with prod stat code 10 are deleted
            if (file.getProd_stat_code() != null && "10".equals(file.getProd_stat_code().getValue())) {
                file.deleteFile();
            }
            // A master file that is not deleted because of its status is still reported as
            // accepted and counted.
            listdef.acceptedFiles.put(file, authorised);
            // Update the context
            Audit.updateContext(aRunData, file);
        }
        // Reached only when no exception was thrown above.
        listdef.nbRecordsDeleted++;

    }

	/**
	 *
	 * @param file
	 * @return : Sub Transaction Status Code based on the incoming Transaction Type.
	 */
	private String getSubtnxStateCode(TransactionProductFile file) {
		// Type "01" gives "94" for BK and "19" for every other product. Types "03" and "13" give
		// "94". Any other type returns the current sub-status, so setting it back changes nothing.
		String subTnxStatusCode;
		if(file.getTnx_type_code().getValue().equals("01")) {
			// 19=Deleted by customer
			if(file.getProduct_code().getValue().equals("BK"))
				// 94= cancellation rejected by bank
				subTnxStatusCode = "94";
			else
				subTnxStatusCode = "19";
		}
		//Cancellation Rejected by Bank(94).
		else if(file.getTnx_type_code().getValue().equals("03") || file.getTnx_type_code().getValue().equals("13")) 
			subTnxStatusCode = "94";
		else
			subTnxStatusCode = file.getSub_tnx_stat_code().getValue();

        return subTnxStatusCode;
    }

    /**
     * Forwards each row of listdef.listKeys, not of a list given by the caller. Each file is
     * reloaded, stamped with the forwarding user's id and saved without signing.
     */
    @Override
    public void severalForwardAction(ListDef listdef, RunData aRunData, List allFiles) {
        URLListKeys list = new URLListKeys(listdef.listKeys);
        TransactionProductFile tnxFile = null;
        List newReference = null;
        GTPUser user = (GTPUser) aRunData.getUser();

        for (int i = 0; i < list.size(); i++) {

            try {
                tnxFile = ProductFactory.newTransactionProductFile(list.get(i, 2));
                tnxFile.retrieveFileFromTnx(list.get(i, 0), list.get(i, 1));

                // The forwarder field is added before the security checks, but it only reaches the
                // database through the save below.
                IntegerField forwarder = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
                forwarder.setName("forwarder");
                forwarder.setValue(user.getId());
                tnxFile.getProduct().getObjectData().addField(forwarder.getName(), forwarder);
                // Security check : User Groups
                if (!GTPSecurityCheck.checkProductContext(aRunData, tnxFile.getRef_id().getValue(),
                        tnxFile.getProduct_code().getValue(), tnxFile.getTnx_id().getValue(), true)) {
                    throw new GTPException(aRunData,
                            new StringBuilder().append("Security Exception, forward ")
                                    .append(tnxFile.getProduct_code().getValue()).append(REF_ID)
                                    .append(tnxFile.getRef_id()).toString());
                }
                // Unlike submit, the transaction context check always runs here, even when
                // oldCtlDttm is null.
                Timestamp oldCtlDttm;
                if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()))
                    oldCtlDttm = tnxFile.getCtl_dttm().getValue();
                else
                    // a customer's submission has no bank control step yet (as checkTransactionContext reads it)
                    oldCtlDttm = tnxFile.getBo_ctl_dttm() == null ? null : tnxFile.getBo_ctl_dttm().getValue();

                if (!GTPSecurityCheck.checkTransactionContext(aRunData, tnxFile, oldCtlDttm)) {
                    throw new GTPException(aRunData,
                            "The file status has changed, you should refresh your transaction details.");
                }

                // Always authorised, so every file that is saved here goes to acceptedFiles with
                // "A".
                GTPAuthorisation authorised = new GTPAuthorisation(true);
                saveForwardTransactionToDB(tnxFile);
                newReference = new Vector();
                newReference.add(0, tnxFile.getRef_id().getValue());

                if (authorised.isAuthorised()) {
                    listdef.acceptedFiles.put(tnxFile, authorised);
                    newReference.add(1, "A");
                    Audit.updateContext(aRunData, tnxFile, "A");
                } else {
                    listdef.rejectedFiles.put(tnxFile, authorised);
                    newReference.add(1, "F");
                    Audit.updateContext(aRunData, tnxFile, "F");
                }
                allFiles.add(tnxFile);

            } catch (GTPException gtpe) {
                if (tnxFile != null) {
                    newReference = new Vector();
                    newReference.add(0, tnxFile.getRef_id());
                    newReference.add(1, "E");
                    Audit.updateContext(aRunData, tnxFile, "E");
                    if (list.get(i, 0).equals(tnxFile.getRef_id().getValue()) &&
							list.get(i, 1).equals(tnxFile.getTnx_id().getValue())) {
                        listdef.failedFiles.put(tnxFile, new GTPAuthorisation(true));
                    }
                }
                LOG.error(gtpe.getMessage(), gtpe);
            }
        }

    }

    /**
     * Save new FT request from forward function
     *
     * @param tnxFile
     * @throws GTPException
     */
    protected void saveForwardTransactionToDB(TransactionProductFile tnxFile) throws GTPException {

        // Saves the product in its own database transaction. A failure is rolled back and thrown
        // again as GTPException naming the ref and tnx ids, with the original cause attached.
        try {

            PoolBrokerService.beginTransaction();
            tnxFile.getProduct().saveIntoDB();
            PoolBrokerService.commitTransaction();

        }
			catch (Exception e) {
            try {
                PoolBrokerService.rollbackTransaction();
            }
				catch (Exception ee) {
                LOG.error(ee.getMessage(), ee);
            }
            throw new GTPException(null,
                    new StringBuilder().append("Save File, Exception:").append(tnxFile.getRef_id())
                            .append("/").append(tnxFile.getTnx_id()).toString(),
                    e);

        }

    }

    /**
     * Rows with a tnx id are reloaded and accepted. nbRecordsGrouped counts every row whose
     * retrieval did not throw, including master rows without a tnx id.
     */
    @Override
    public void severalGroupAction(ListDef listdef, RunData aRunData, URLListKeys list) {
        for (int i = 0; i < list.size(); i++) {
            try {
                if (list.get(i, 1) != null) {
                    TransactionProductFile file = ProductFactory.newTransactionProductFile(list
                            .get(i, 2));
                    file.retrieveFileFromTnx(list.get(i, 0), list.get(i, 1));
                    listdef.acceptedFiles.put(file, new GTPAuthorisation(true));
                    // Update the context
                    Audit.updateContext(aRunData, file);
                }
                listdef.nbRecordsGrouped++;
            }
			catch (GTPException e) {
                LOG.error(e.getMessage(), e);
            }
            List newReference = new ArrayList();
            newReference.add(0, list.get(i, 0));
            newReference.add(1, "Y");
        }

    }

    /**
     * Re-signs in "RESUBMIT" mode and saves each file. The outcomes match submit, except that
     * business validation failures are audited as "BE" rather than "V".
     */
    @Override
    public void severalResubmitAction(ListDef listdef, RunData aRunData, GTPAuthorisation authorised, URLListKeys list,
                                      List<TransactionProductFile> tnxFileList, List allFiles)
    {
        List newReference = null;
        GTPUser user = (GTPUser) aRunData.getUser();
        String tnxTypeCode = null;
        for (int i = 0; i < tnxFileList.size(); i++)
        {
            TransactionProductFile tnxFile = tnxFileList.get(i);
            try{
                // Security check : Context
                if (!GTPSecurityCheck.checkProductContext(aRunData,
                                                          tnxFile.getRef_id().getValue(),
                                                          tnxFile.getProduct_code().getValue(),
                                                          tnxFile.getTnx_id().getValue(), true))
                {
                    Audit.audit(aRunData, "C");
                    throw new GTPException(aRunData, new StringBuilder().append(
                            "Security Exception, Several Submit Product=").append(list.get(i, 2))
                                                                             .append(REF_ID).append(tnxFile.getRef_id())
                                                                             .toString());
                }

                newReference = new Vector();
                newReference.add(0, tnxFile.getRef_id().getValue());

                tnxTypeCode = tnxFile.getTnx_type_code().getValue();
                // The file is signed with its own transaction type. For CN, the save below then
                // uses type "21" instead.
                authorised = tnxFile.signProductFile(aRunData, "RESUBMIT", tnxTypeCode);
                if("CN".equals(tnxFile.getProduct_code().getStringValue())){
                    tnxTypeCode = "21";
                }

                tnxFile.saveFile(authorised, list.get(i, 2), "SUBMIT",
                        "RESUBMIT", tnxTypeCode, user);

                if (authorised.isAuthorised()) {
                    listdef.acceptedFiles.put(tnxFile, authorised);
                    newReference.add(1, "A");
                    Audit.updateContext(aRunData, tnxFile, "A");
                }
                else
                {
                    listdef.rejectedFiles.put(tnxFile, authorised);
                    newReference.add(1, "F");
                    Audit.updateContext(aRunData, tnxFile, "F");
                }
                allFiles.add(tnxFile);
            }
            catch(GTPBusinessValidationException bve){
                if (tnxFile != null)
                {
                    newReference = new Vector();
                    newReference.add(0, tnxFile.getRef_id());
                    newReference.add(1, "BE");
                    Audit.updateContext(aRunData, tnxFile, "BE");
                    listdef.businessValidationRejectFiles.put(tnxFile, bve);
                }
                LOG.error(bve.getMessage());

            }
            catch (GTPException gtpe) {
                if (tnxFile != null)
                {
                    newReference = new Vector();
                    newReference.add(0, tnxFile.getRef_id());
                    newReference.add(1, "E");
                    Audit.updateContext(aRunData, tnxFile, "E");
                    if (list.get(i, 0).equals(tnxFile.getRef_id().getValue()) &&
							list.get(i, 1).equals(tnxFile.getTnx_id().getValue())) {
                        listdef.failedFiles.put(tnxFile, authorised);
                    }
                }
                LOG.error(gtpe.getMessage(),gtpe);
            }
            catch (Exception e) {
                if (tnxFile != null) {
                    newReference = new Vector();
                    newReference.add(0, tnxFile.getRef_id());
                    newReference.add(1, "E");
                    Audit.updateContext(aRunData, tnxFile, "E");
                    if (list.get(i, 0).equals(tnxFile.getRef_id().getValue()) &&
							list.get(i, 1).equals(tnxFile.getTnx_id().getValue())) {
                        listdef.failedFiles.put(tnxFile, authorised);
                    }

                }

                LOG.error(e.getMessage(), e);

            }
        }

    }

    /**
     * Signs each file, then forces the result to authorised. Every file that passes the context
     * check is accepted with "A", and nothing is saved here.
     */
    @Override
    public void severalReSendAction(ListDef listdef, RunData aRunData, URLListKeys list,
                                    List<TransactionProductFile> tnxFileList, List allFiles)
    {
        // Remains null until the first successful signing. A file that fails before that is put
        // into failedFiles with a null authorisation.
        GTPAuthorisation authorised = null;
        List newReference = null;
        for (int i = 0; i < tnxFileList.size(); i++)
        {
            TransactionProductFile tnxFile = tnxFileList.get(i);
            try{
                // Security check : Context
                if (!GTPSecurityCheck.checkProductContext(aRunData,
                                                          tnxFile.getRef_id().getValue(),
                                                          tnxFile.getProduct_code().getValue(),
                                                          tnxFile.getTnx_id().getValue(), true))
                {
                    Audit.audit(aRunData, "C");
                    throw new GTPException(aRunData, new StringBuilder().append(
                            "Security Exception, Several Submit Product=").append(list.get(i, 2))
                                                                             .append(REF_ID).append(tnxFile.getRef_id())
                                                                             .toString());
                }

                newReference = new Vector();
                newReference.add(0, tnxFile.getRef_id().getValue());


                authorised = tnxFile.signProductFile(aRunData, "UNSIGNED", tnxFile
                        .getTnx_type_code().getValue());

                authorised.setAuthorise(true);

                listdef.acceptedFiles.put(tnxFile, authorised);
                newReference.add(1, "A");
                Audit.updateContext(aRunData, tnxFile, "A");
                allFiles.add(tnxFile);
            }
            catch (GTPException e) {
                if (tnxFile != null) {
                    newReference = new Vector();
                    newReference.add(0, tnxFile.getRef_id());
                    newReference.add(1, "E");
                    Audit.updateContext(aRunData, tnxFile, "E");
                    if (list.get(i, 0).equals(tnxFile.getRef_id().getValue()) &&
							list.get(i, 1).equals(tnxFile.getTnx_id().getValue())) {
                        listdef.failedFiles.put(tnxFile, authorised);
                    }

                }


            }
            catch (Exception e)
            {
                LOG.error(new StringBuilder().append("Exception message").append(e.getMessage()).toString());
                if (tnxFile != null) {
                    newReference = new Vector();
                    newReference.add(0, tnxFile.getRef_id());
                    newReference.add(1, "E");
                    Audit.updateContext(aRunData, tnxFile, "E");
                    if (list.get(i, 0).equals(tnxFile.getRef_id().getValue()) &&
							list.get(i, 1).equals(tnxFile.getTnx_id().getValue())) {
                        listdef.failedFiles.put(tnxFile, authorised);
                    }

                }

            }


        }
    }

    /**
     * Reads the selected rows from the "list_keys" parameter, generates a batch id and exposes it
     * as the "batch_id" request parameter. It then writes the batch; a GTPException from that step
     * is only logged.
     */
    @Override
    public void severalBatchAction(RunData aRunData) {
    URLListKeys list = new URLListKeys(aRunData.getParameters().getString("list_keys"));
    GTPUser user = (GTPUser) aRunData.getUser();
    TransactionProductFile tnxFile = null;

    try {
		// Create the batch
		Integer batchId = BatchIdGenerator.generate();

			// create the batch and save it to DB, update Transaction File and
			// update the Batch
			aRunData.getParameters().add("batch_id", batchId);

            // tnxFile is null here; updateBatchinDB loads every file from the list itself.
            updateBatchinDB(aRunData, user, tnxFile, list, batchId);
        } catch (GTPException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    /**
     * @param aRunData
     * @param user
     * @param tnxFile
     * @param list
     * @param batchId
     * @throws GTPException
     */
    protected void updateBatchinDB(RunData aRunData, GTPUser user,
            TransactionProductFile tnxFile, URLListKeys list, Integer batchId) throws GTPException {
        // Tags every listed transaction with the batch id and saves it, then saves one batch row,
        // all inside one database transaction. For example, rows R1/T1 at 100 and R2/T2 at 250
        // give a batch amount of 350, a size of 2 and ref_keys "R1_T1,R2_T2". Any failure rolls
        // everything back and is thrown as GTPException.
        try {
            Audit.audit(aRunData, "Y");
            PoolBrokerService.beginTransaction();

            String curCode = "";
            com.oblatro.portal.product.common.Batch batch = new com.oblatro.portal.product.common.Batch();
            batch.setBatch_id(new IdField(batchId));
            BigDecimal totalAmt = new BigDecimal(0);
            int count = 0;
            StringBuilder initialRecords = new StringBuilder();
            String entityAbbvName = "";
            TransactionProductFile transactionFile = tnxFile;
            for (int i = 0; i < list.size(); i++) {
                String refId = list.get(i, 0);
                String tnxId = list.get(i, 1);
                String prodCode = list.get(i, 2);
                String subProdCode = list.get(i, 3);
                transactionFile = null;
                if (Arrays.asList(subProdsForBuilder).contains(subProdCode)) {
                    IProductFileBuilder productFileBuilder = TransactionProductFileBuilder
                            .withProductCode(prodCode).withSubProductCode(subProdCode).build();
                    transactionFile = productFileBuilder.getProduct();
                } else {
                    transactionFile = ProductFactory.newTransactionProductFile(prodCode);
                }

                // Retrieve The files from DB
                transactionFile.retrieveFileFromTnx(refId, tnxId);
                // Update total amount
                transactionFile.getTransactionProduct().getBatch_id().setValue(batchId);
                // Transactions with no amount add nothing to the total.
                if (transactionFile.getTnx_amt() != null && transactionFile.getTnx_amt().getValue() != null) {
                    totalAmt = totalAmt.add(transactionFile.getTnx_amt().getValue());
                }
                // Currency and entity are overwritten on each pass, so the batch takes the values
                // of the last listed transaction.
                curCode = transactionFile.getTnx_cur_code().getStringValue();
                entityAbbvName = transactionFile.getEntity().getStringValue();

                // Save the transaction
                transactionFile.save();
                // Update what's new
                Audit.updateContext(aRunData, transactionFile, "Y");
                // add the transaction in the list
                if (i > 0) {
                    initialRecords.append(",");
                }
                initialRecords.append(refId).append("_").append(tnxId);
                count++;
            }
            // The batch row is written only when the list had at least one row.
            if (count > 0) {
                // Update the batch
                batch.getBatch_cur_code().setValue(curCode);
                batch.getBatch_amt().setValue(totalAmt);
                batch.getBatch_size().setValue(count);
                batch.getBatch_maker_id().setValue(user.getId());
                // A blank or whitespace-only entity name is stored as null.
                batch.getEntity_abbv_name().setValue(
                        (StringUtils.isEmpty(entityAbbvName)
                                || StringUtils.isEmpty(entityAbbvName.trim()) ? null
                                        : entityAbbvName));

                batch.getCompany_id().setValue(user.getCompanyId());
                // The batch time comes from the server clock, not from the bank time zone.
                batch.getBatch_dttm().setValue(new Timestamp(System.currentTimeMillis()));
                StringField batchType = new StringField(2);
                batchType.setValue("01");
                batch.setBatch_type(batchType);
                TextField refKeys = new TextField(initialRecords.toString());
                batch.getObjectData().addField("ref_keys", refKeys);
                batch.saveIntoDB();
            }
            // Save the batch
            PoolBrokerService.commitTransaction();
        }
			catch (Exception e) {
            // Audited "E" before the rollback. The context is still saved by the finally block, on
            // success and on failure alike.
            Audit.audit(aRunData, "E");
            try {
                PoolBrokerService.rollbackTransaction();
            }
				catch (Exception ee) {
                LOG.error(ee.getMessage(), ee);
            }
            throw new GTPException(null, "Save File, Exception:", e);
        }
        finally {
            Audit.saveContext(aRunData);
        }
    }

    
    /**
     * Checks the debit account only for FT files of non-bank users whose sub-product is not one of
     * the four treasury codes listed. An inactive account raises INACTIVE_DEBIT_ACCOUNT_ERROR as a
     * business validation error.
     */
    private static void validateDebitAccountStatusForFT(TransactionProductFile tnxFile, RunData aRunData)
			throws GTPBusinessValidationException {
		GTPUser user = (GTPUser) aRunData.getUser();
		if ("FT".equals(tnxFile.getProduct_code().getValue()) && !(GTPSecurity.isBank(user))) {
			if (!"TINT".equals(tnxFile.getSub_product_code().getValue())
					&& !"TTPT".equals(tnxFile.getSub_product_code().getValue())
					&& !"TRINT".equals(tnxFile.getSub_product_code().getValue())
					&& !"TRTPT".equals(tnxFile.getSub_product_code().getValue())) {
				String accNo = tnxFile.getAccount().getStringValue();
    			boolean isAccActive = FundTransferUtils.checkAccountStatus(accNo);
                if (!isAccActive) {
    				throw new GTPBusinessValidationException("Inactive debit account",
							"INACTIVE_DEBIT_ACCOUNT_ERROR");
				}

            }
        }
    }

	/**
	 * Applies the same inactive debit account rule to BK files of non-bank users, but only when
	 * the bulk's child product is FT.
	 */
	private static void validateDebitAccountStatusForBulk(TransactionProductFile tnxFile, RunData aRunData)
            throws GTPBusinessValidationException {
		GTPUser user = (GTPUser) aRunData.getUser();
		if ("BK".equals(tnxFile.getProduct_code().getValue()) && !(GTPSecurity.isBank(user))) {
			if ("FT".equals(((BulkFile) tnxFile).getBulk().getChild_product_code().getStringValue())) {
				String accNo = tnxFile.getAccount().getStringValue();
                boolean isAccActive = FundTransferUtils.checkAccountStatus(accNo);
				if (!isAccActive) {
					throw new GTPBusinessValidationException("Inactive debit account", "INACTIVE_DEBIT_ACCOUNT_ERROR");
				}
			}
		}
	}

    /**
     * Moves the transaction of the key at index i (its master and its transaction rows) to the
     * customer company named first in the request's otherparams (company,product,migrate-all flag).
     */
    @Override
    public void severalMigrateTransactionAction(ListDef listdef, RunData aRunData,
            GTPAuthorisation authorised, URLListKeys list, int i) throws GTPException {
        // The context check is made without a tnx id. Utils.updateCompany then receives the
        // product code, ref id, company id and abbreviated name, and the move is logged with the
        // acting user.
        if (!GTPSecurityCheck.checkProductContext(aRunData, list.getRef_id(i), list.getProduct_code(i), null, true)) {
            throw new GTPException(aRunData, new StringBuilder().append(
                    "Security Exception, Several Migrate, ref_id=").append(list.getRef_id(i)).toString());
        }
        final GTPCompany company = getMigrationCompany(aRunData);
        Utils.updateCompany(list.getProduct_code(i), list.getRef_id(i), company.getIdAsBigDecimal(),
                company.getAbbv_name());
        LOG.info("Transaction " + list.getRef_id(i) + " moved to company " + company.getAbbv_name() + " by "
                + aRunData.getUser().getName());
    }

    /**
     * Moves the given transactions to the customer company named in otherparams, as the keyed
     * overload does; the company's abbreviated name is added to allFiles once.
     */
    @Override
    public void severalMigrateTransactionAction(ListDef listDef, RunData aRunData,
                                                GTPAuthorisation authorised, URLListKeys list,
                                                List<TransactionProductFile> tnxFileList, Vector allFiles) {
        // The first file that fails its context check ends the loop. Files processed before it
        // keep their new company, and the failure is only logged. The company name is added to
        // allFiles only when every file passed.
        try {
            final GTPCompany company = getMigrationCompany(aRunData);
            for (TransactionProductFile file : tnxFileList) {
                if (!GTPSecurityCheck.checkProductContext(aRunData, file.getRef_id().getValue(),
                        file.getProduct_code().getValue(), file.getTnx_id().getValue(), true)) {
                    throw new GTPException(aRunData, new StringBuilder().append(
                            "Security Exception, Several Migrate, ref_id=").append(file.getRef_id()).toString());
                }
                Utils.updateCompany(file.getProduct_code().getValue(), file.getRef_id().getValue(),
                        company.getIdAsBigDecimal(), company.getAbbv_name());
            }
            if (!allFiles.contains(company.getAbbv_name())) {
                allFiles.add(company.getAbbv_name());
            }
        }
        catch (GTPException e) {
            LOG.error("Unable to migrate the transactions", e);
        }
    }

    /**
     * The customer company that the transactions move to: the first entry of otherparams.
     */
    private static GTPCompany getMigrationCompany(RunData aRunData) throws GTPException {
        // A missing "otherparams" gives an empty name. For example, "ABC, LC, Y" gives "ABC",
        // which is looked up as a customer company.
        final String companyName = aRunData.getParameters().getString("otherparams", "").split(",")[0].trim();
        return GTPSecurity.getCompany(companyName, BusinessCodes.N010_CUSTOMER);
    }

    /**
     * Returns each file to the customer. It follows the submit checks, except that the version-tag
     * check does not depend on the channel parameter and no product helpers run. Any return
     * comments are attached before the file is saved with the "REJECT" action.
     */
    @Override
    public synchronized void severalReturnAction(ListDef listdef, RunData aRunData, GTPAuthorisation authorised,
            URLListKeys list, List<TransactionProductFile> tnxFileList, List allFiles) {
        GTPUser user = (GTPUser) aRunData.getUser();
        language = user.getLanguage();
        // Unlike submit, this call writes through this., but the effect on the field is the same.
        this.userBankTimeZone = String.valueOf(aRunData.getSession().getAttribute(
                "turbine.AccessControlList.userBankTimeZone"));

        List newReference = null;

        String key = null;
        String returnMessage = aRunData.getParameters().getString("returnComments");

        TurbineServices.getInstance().getService("ProductInitializerService");
        for (int i = 0; i < tnxFileList.size(); i++) {
            TransactionProductFile tnxFile = tnxFileList.get(i);

            try {
                key = TransactionResponseService.getTransactionService().lockResponse(user,
                                                                                      tnxFile);

                this.isAutoForwarded = false;

                // Security check : Context
                if (!GTPSecurityCheck.checkProductContext(aRunData,
                                                          tnxFile.getRef_id().getValue(), tnxFile.getProduct_code().getValue(),
                                                          tnxFile.getTnx_id().getValue(), true)) {
                    Audit.audit(aRunData, "C");
                    throw new GTPException(aRunData, new StringBuilder().append(
                            "Security Exception, Several Submit Product=").append(list.get(i, 2))
                                                                             .append(REF_ID).append(tnxFile.getRef_id())
                                                                             .toString());
                }

                Timestamp oldCtlDttm = null;
                if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user
                        .getCompanyType()) && tnxFile.getCtl_dttm() != null) {
                    oldCtlDttm = tnxFile.getCtl_dttm().getValue();
                }
                else if (tnxFile.getBo_ctl_dttm() != null) {
                    oldCtlDttm = tnxFile.getBo_ctl_dttm().getValue();
                }

                if (oldCtlDttm != null) {
                    if (!GTPSecurityCheck.checkTransactionContext(aRunData, tnxFile, oldCtlDttm)) {
                        Audit.audit(aRunData, "C");
                        throw new GTPException(aRunData,
                                "The file status has changed, you should refresh your transaction details.");
                    }
                }

                if (DefaultResourceProvider.GENERICAPI_CONCURRENCY_ENABLE &&
                        DefaultResourceProvider.LIST_CONCURRENCY_PRODUCTS.contains(tnxFile.getProduct_code().getStringValue())) {
                    String version = tnxFile.getVersion().toString();
                    if (StringUtils.isNotBlank(version) &&
                            StringUtils.isNotBlank(list.get(i, 4)) && !version.equals(list.get(i, 4))) {
                        throw new GTPBusinessValidationException("VERSION_TAG_MISMATCH");
                    }
                }

                newReference = new Vector();
                newReference.add(0, tnxFile.getRef_id().getValue());

                authorised = tnxFile.signProductFile(aRunData, "UNSIGNED", tnxFile
                        .getTnx_type_code().getValue());
                // Return comments are stored as a narrative of type "20" through a reflective call
                // to setReturn_comments. A file class without that method raises an exception that
                // the generic catch records as failed with "E".
                if (StringUtils.isNotBlank(returnMessage)) {
                    Narrative retCom = new Narrative();
                    retCom.getBrch_code().setValue(tnxFile.getBrch_code().getValue());
                    retCom.getCompany_id().setValue(tnxFile.getCompany_id().getValue());
                    retCom.getRef_id().setValue(tnxFile.getRef_id().getValue());
                    retCom.getTnx_id().setValue(tnxFile.getTnx_id().getValue());
                    retCom.getType_code().setValue("20");
                    retCom.getText().setValue(returnMessage);
                    Class[] argumentsClasses = {Narrative.class};
                    Object[] arguments = {retCom};
                    tnxFile.getClass().getMethod("setReturn_comments", argumentsClasses).invoke(
                            tnxFile, arguments);
                }
                // The file is moved to the returning user's company, id and name, before it is
                // saved.
                tnxFile.getSub_tnx_stat_code().setValue("18");
                tnxFile.getCompany_id().setValue(user.getCompanyId());
                tnxFile.getCompany_name().setValue(user.getCompany_abbv_name());
                tnxFile.saveFile(authorised, list.get(i, 2), "REJECT",
                        "UNSIGNED", tnxFile.getTnx_type_code().getValue(), user);

                // Every file that gets through the save is accepted with "A", whatever the signing
                // result was.
                listdef.acceptedFiles.put(tnxFile, authorised);
                newReference.add(1, "A");
                Audit.updateContext(aRunData, tnxFile, "A");

                allFiles.add(tnxFile);
            }
            catch (GTPBusinessValidationException bve) {
                if (tnxFile != null) {
                    newReference = new Vector();
                    newReference.add(0, tnxFile.getRef_id());
                    newReference.add(1, "BE");
                    Audit.updateContext(aRunData, tnxFile, "V", tnxFileList.size() == 1);
                    listdef.businessValidationRejectFiles.put(tnxFile, bve);
                }
            }
            catch (GTPException gtpe) {
                if (tnxFile != null) {
                    newReference = new Vector();
                    newReference.add(0, tnxFile.getRef_id());
                    newReference.add(1, "E");
                    Audit.updateContext(aRunData, tnxFile, "E", tnxFileList.size() == 1);
                    if (list.get(i, 0).equals(tnxFile.getRef_id().getValue())
                            && list.get(i, 1).equals(tnxFile.getTnx_id().getValue())) {
                        listdef.failedFiles.put(tnxFile, authorised);
                    }
                }

                LOG.error(gtpe.getMessage(), gtpe);
            }
            catch (Exception e) {
                if (tnxFile != null) {
                    newReference = new Vector();
                    newReference.add(0, tnxFile.getRef_id());
                    newReference.add(1, "E");
                    Audit.updateContext(aRunData, tnxFile, "E", tnxFileList.size() == 1);
                    if (list.get(i, 0).equals(tnxFile.getRef_id().getValue())
                            && list.get(i, 1).equals(tnxFile.getTnx_id().getValue())) {
                        listdef.failedFiles.put(tnxFile, authorised);
                    }

                }

                LOG.error(e.getMessage(), e);

            }
            finally {
                // As in submit, the lock is released on every path, including failures.
                TransactionResponseService.getTransactionService().unlockResponse(key);
            }
        }
    }

}
