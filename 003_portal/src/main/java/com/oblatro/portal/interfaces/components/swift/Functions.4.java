package com.oblatro.portal.interfaces.components.swift;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.bg.common.MasterBankerGuaranteeFile;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each fnc method shares one parameter list and returns null when mode is not "OUTGOING". Most
 * cast product to LetterOfCreditFile without a type check, so they throw ClassCastException for
 * any other product.
 */
public abstract class Functions
{

    private static final Logger LOG = LoggerFactory.getLogger(Functions.class);

    public static String fncNewMaximumCreditAmountCode(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName, final String messageName,
        final String messageType, final MTSubTag subtag, final Environment env,
        final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            // Returns "NOT EXCEEDING" only when the amendment carries code "3" and the master does
            // not. An unchanged code, or a master that fails to load, gives null.
            if ((lc.getMax_cr_desc_code().getValue() != null)
                && "3".equals(lc.getMax_cr_desc_code().getValue()))
            {
                MasterLetterOfCreditFile masterLcFile = null;
                try
                {
                    // A load failure is only logged here, and the method then continues with a
                    // null master.
                    masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                        .previousAcceptedTnx());
                }
                catch (final GTPException e)
                {
                    Functions.LOG.error("Error occured", e);
                }
                if (masterLcFile != null)
                {
                    final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                    if ((masterLc.getMax_cr_desc_code().getValue() == null)
                        || !"3".equals(masterLc.getMax_cr_desc_code().getValue()))
                    {
                        return "NOT EXCEEDING";
                    }
                }
            }
        }
        return null;
    }

    public static String fncNewShipDischarge(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            MasterLetterOfCreditFile masterLcFile = null;
            try
            {
                masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                    .previousAcceptedTnx());
            }
            catch (final GTPException e)
            {
                Functions.LOG.error("Error occured", e);
            }
            if (masterLcFile != null)
            {
                final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                String oldShipDischarge = "";
                String newShipDischarge = "";
                // Absent or null values count as "", so clearing a field that the master had
                // returns "" (a change), while an unchanged value returns null.
                if ((masterLc.getShip_discharge() != null)
                    && !masterLc.getShip_discharge().isNull())
                {
                    oldShipDischarge = masterLc.getShip_discharge().getValue();
                }
                if ((lc.getShip_discharge() != null) && !lc.getShip_discharge().isNull())
                {
                    newShipDischarge = lc.getShip_discharge().getValue();
                }
                // Null also results when the master could not be loaded, so a failed lookup looks
                // the same as no change.
                if (!oldShipDischarge.equals(newShipDischarge))
                {
                    return newShipDischarge;
                }
            }
        }
        return null;
    }

    public static String fncNewShipFrom(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            MasterLetterOfCreditFile masterLcFile = null;
            try
            {
                masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                    .previousAcceptedTnx());
            }
            catch (final GTPException e)
            {
                Functions.LOG.error("Error occured", e);
            }
            if (masterLcFile != null)
            {
                final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                String oldShipFrom = "";
                String newShipFrom = "";
                if ((masterLc.getShip_from() != null) && !masterLc.getShip_from().isNull())
                {
                    oldShipFrom = masterLc.getShip_from().getValue();
                }
                if ((lc.getShip_from() != null) && !lc.getShip_from().isNull())
                {
                    newShipFrom = lc.getShip_from().getValue();
                }
                if (!oldShipFrom.equals(newShipFrom))
                {
                    return newShipFrom;
                }
            }
        }
        return null;
    }

    public static String fncNewShipLoading(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            MasterLetterOfCreditFile masterLcFile = null;
            try
            {
                masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                    .previousAcceptedTnx());
            }
            catch (final GTPException e)
            {
                Functions.LOG.error("Error occured", e);
            }
            if (masterLcFile != null)
            {
                final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                String oldShipLoading = "";
                String newShipLoading = "";
                if ((masterLc.getShip_loading() != null) && !masterLc.getShip_loading().isNull())
                {
                    oldShipLoading = masterLc.getShip_loading().getValue();
                }
                if ((lc.getShip_loading() != null) && !lc.getShip_loading().isNull())
                {
                    newShipLoading = lc.getShip_loading().getValue();
                }
                if (!oldShipLoading.equals(newShipLoading))
                {
                    return newShipLoading;
                }
            }
        }
        return null;
    }

    public static String fncNewShipmentPeriod(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            // A narrative period is only considered when no last shipment date is set. If the
            // master has a date, oldShipmentPeriod stays "".
            if (lc.getLast_ship_date().isNull())
            {
                final String newShipmentPeriod =
                    (lcFile.getNarrative_shipment_period() == null) ? ""
                        : lcFile.getNarrative_shipment_period().getText().getValue();
                String oldShipmentPeriod = "";
                MasterLetterOfCreditFile masterLcFile = null;
                try
                {
                    masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                        .previousAcceptedTnx());
                }
                catch (final GTPException e)
                {
                    Functions.LOG.error("Error occured", e);
                }
                if (masterLcFile != null)
                {
                    final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                    if (masterLc.getLast_ship_date().isNull())
                    {
                        oldShipmentPeriod =
                            (masterLcFile.getNarrative_shipment_period() == null) ? ""
                                : masterLcFile.getNarrative_shipment_period().getText().getValue();
                    }
                    // Once the master loads, the new period is returned whether or not it differs
                    // from the old one. Null comes back only when the new text itself is null or
                    // the master could not be loaded.
                    if ((oldShipmentPeriod != null) && !oldShipmentPeriod.equals(newShipmentPeriod))
                    {
                        return newShipmentPeriod;
                    }
                    else if (newShipmentPeriod != null)
                    {
                        return newShipmentPeriod;
                    }
                }
            }
        }
        return null;
    }

    public static String fncNewShipTo(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            MasterLetterOfCreditFile masterLcFile = null;
            try
            {
                masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                    .previousAcceptedTnx());
            }
            catch (final GTPException e)
            {
                Functions.LOG.error("Error occured", e);
            }
            if (masterLcFile != null)
            {
                final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                String oldShipTo = "";
                String newShipTo = "";
                if ((masterLc.getShip_to() != null) && !masterLc.getShip_to().isNull())
                {
                    oldShipTo = masterLc.getShip_to().getValue();
                }
                if ((lc.getShip_to() != null) && !lc.getShip_to().isNull())
                {
                    newShipTo = lc.getShip_to().getValue();
                }
                if (!oldShipTo.equals(newShipTo))
                {
                    return newShipTo;
                }
            }
        }
        return null;
    }

    public static String fncNewTolerance(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            MasterLetterOfCreditFile masterLcFile = null;
            try
            {
                masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                    .previousAcceptedTnx());
            }
            catch (final GTPException e)
            {
                Functions.LOG.error("Error occured", e);
            }
            if (masterLcFile != null)
            {
                final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                // Tolerance is only compared when the amendment's max credit code is not "3".
                if ((lc.getMax_cr_desc_code().getValue() == null)
                    || !"3".equals(lc.getMax_cr_desc_code().getValue()))
                {
                    // Builds "positive/negative" as whole numbers, with a missing side counted as
                    // 0. For example, 10 and unset gives "10/0". intValue drops any fraction, so
                    // 5.5 and 5 both give 5 and compare equal.
                    final String oldValue =
                        (new StringBuilder(String.valueOf(
                            (masterLc.getPstv_tol_pct() != null) &&
                                !masterLc.getPstv_tol_pct().isNull() ?
                                masterLc.getPstv_tol_pct().getValue().intValue()
                                : 0))).append("/").append(
                            (masterLc.getNeg_tol_pct() != null) &&
                                !masterLc.getNeg_tol_pct().isNull() ?
                                masterLc.getNeg_tol_pct().getValue().intValue()
                                : 0).toString();
                    final String newValue =
                        new StringBuilder(String.valueOf((lc.getPstv_tol_pct() != null) &&
                            !lc.getPstv_tol_pct().isNull() ?
                            lc.getPstv_tol_pct().getValue().intValue()
                            : 0)).append("/").append(
                            (lc.getNeg_tol_pct() != null) && !lc.getNeg_tol_pct().isNull() ?
                                lc.getNeg_tol_pct().getValue().intValue()
                                : 0).toString();
                    if (!oldValue.equals(newValue))
                    {
                        return newValue;
                    }
                }
            }
        }
        return null;
    }

    public static String fncBeneficiary(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        String result = "";
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile tnxLcFile = (LetterOfCreditFile) product;
            if (tnxLcFile == null)
            {
                return null;
            }
            final LetterOfCredit tnxLc = tnxLcFile.getLetterOfCredit();
            // The field objects themselves are appended, so the text comes from their string form.
            // Newlines are only added before the address and domicile parts, so a missing name
            // leaves a leading "\n".
            if ((tnxLc.getBeneficiary_name() != null) && !tnxLc.getBeneficiary_name().isNull())
            {
                result = new StringBuilder(String.valueOf(result)).append(
                    tnxLc.getBeneficiary_name()).toString();
            }
            if ((tnxLc.getBeneficiary_address_line_1() != null) &&
                !tnxLc.getBeneficiary_address_line_1().isNull())
            {
                result = new StringBuilder(String.valueOf(result)).append("\n").toString();
                result = new StringBuilder(String.valueOf(result)).append(
                    tnxLc.getBeneficiary_address_line_1()).toString();
            }
            if ((tnxLc.getBeneficiary_address_line_2() != null) &&
                !tnxLc.getBeneficiary_address_line_2().isNull())
            {
                result = new StringBuilder(String.valueOf(result)).append("\n").toString();
                result = new StringBuilder(String.valueOf(result)).append(
                    tnxLc.getBeneficiary_address_line_2()).toString();
            }
            if ((tnxLc.getBeneficiary_dom() != null) && !tnxLc.getBeneficiary_dom().isNull())
            {
                result = new StringBuilder(String.valueOf(result)).append("\n").toString();
                result = new StringBuilder(String.valueOf(result)).append(
                    tnxLc.getBeneficiary_dom()).toString();
            }
            // Empty output becomes null rather than "".
            return result.length() == 0 ? null : result;
        }
        return null;
    }

    public static String fncRecipientBankFreeMessage(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        String result = "";
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            // Unlike the LC reference, there is no isNull check here; an empty string value still
            // ends up as null below.
            if ((lc.getObjectData() != null) &&
                (lc.getObjectData().getField("recipient_bank_free_message") != null))
            {
                result = new StringBuilder(String.valueOf(result)).append(
                    lc.getObjectData().getField("recipient_bank_free_message")
                    .getStringValue()).toString();
            }
            return result.length() == 0 ? null : result;
        }
        return null;
    }

    public static String fncRecipientBankLCReference(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        String result = "";
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            if ((lc.getObjectData() != null) &&
                (lc.getObjectData().getField("recipient_bank_lc_ref_id") != null) &&
                !lc.getObjectData().getField("recipient_bank_lc_ref_id").isNull())
            {
                result = new StringBuilder(String.valueOf(result)).append(
                    lc.getObjectData().getField("recipient_bank_lc_ref_id").getStringValue())
                    .toString();
            }
            // An absent or null reference yields "NONREF" rather than null, so this always gives a
            // value in OUTGOING mode.
            return result.length() == 0 ? "NONREF" : result;
        }
        return null;
    }

    public static String fncShipmentPeriod(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            Narrative shipment_period = null;
            DateField lastshipDate = null;
            if (product instanceof LetterOfCreditFile)
            {
                final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
                final LetterOfCredit lc = lcFile.getLetterOfCredit();
                shipment_period = lcFile.getNarrative_shipment_period();
                lastshipDate = lc.getLast_ship_date();
            }
            else if (product instanceof ExportLetterOfCreditFile)
            {
                final ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
                final ExportLetterOfCredit elc = elcFile.getExportLetterOfCredit();
                shipment_period = elcFile.getNarrative_shipment_period();
                lastshipDate = elc.getLast_ship_date();
            }
            // The product must be an LC or export LC file. For any other type lastshipDate stays
            // null and isNull throws.
            if (lastshipDate.isNull())
            {
                // The period is only emitted when there is no last shipment date, so the two are
                // never output together.
                return (shipment_period == null) ? null : shipment_period.getText().getValue();
            }
        }
        return null;
    }

    /**
     * Loads the master as it stood at the previous accepted transaction and stores it under
     * "org_file". The entry already cached there is never returned; every call retrieves again
     * unless an earlier attempt set "org_file.FAILED", in which case it returns null at once
     * without retrying.
     */
    protected static MasterLetterOfCreditFile getMasterLcFile(final String refId,
        final Environment env, final String previousTnxId)
    {
        // "org_file" and "org_file.FAILED" are shared with getMasterLcFille and getMasterBgFile,
        // so one Environment must only ever hold one product type there, or this cast throws
        // ClassCastException.
        MasterLetterOfCreditFile masterLcFile =
            (MasterLetterOfCreditFile) env.getEntry("org_file");
        if ((env.getEntry("org_file.FAILED") == null) ||
            !((Boolean) env.getEntry("org_file.FAILED")).booleanValue())
        {
            try
            {
                final LetterOfCreditFile tnxFile = new LetterOfCreditFile();
                tnxFile.retrieveFileFromTnx(refId, previousTnxId);
                masterLcFile = new MasterLetterOfCreditFile(tnxFile);
                env.setEntry("org_file", masterLcFile);
                return masterLcFile;
            }
            catch (final GTPException gtpe)
            {
                env.setEntry("org_file.FAILED", Boolean.TRUE);
            }
        }
        return null;
    }

    /**
     * Unlike getMasterLcFile, this returns the cached "org_file" when present and only loads the
     * current master if the cache is empty. If a failure was flagged and nothing is cached, it
     * returns null.
     */
    protected static MasterLetterOfCreditFile getMasterLcFille(final String refId,
        final Environment env)
    {
        MasterLetterOfCreditFile masterLcFile =
            (MasterLetterOfCreditFile) env.getEntry("org_file");
        if (masterLcFile == null)
        {
            if ((env.getEntry("org_file.FAILED") == null) ||
                !((Boolean) env.getEntry("org_file.FAILED")).booleanValue())
            {
                try
                {
                    masterLcFile = new MasterLetterOfCreditFile();
                    masterLcFile.retrieveFileFromExisting(refId);
                    env.setEntry("org_file", masterLcFile);
                }
                catch (final GTPException gtpe)
                {
                    env.setEntry("org_file.FAILED", Boolean.TRUE);
                    return null;
                }
            }
        }
        return masterLcFile;
    }

    /**
     * Same caching rules as getMasterLcFille, using the same "org_file" keys, so it must not run
     * in an Environment where an LC master is cached.
     */
    protected static MasterBankerGuaranteeFile getMasterBgFile(final String refId,
        final Environment env)
    {
        MasterBankerGuaranteeFile masterBgFile =
            (MasterBankerGuaranteeFile) env.getEntry("org_file");
        if (masterBgFile == null)
        {
            if ((env.getEntry("org_file.FAILED") == null) ||
                !((Boolean) env.getEntry("org_file.FAILED")).booleanValue())
            {
                try
                {
                    masterBgFile = new MasterBankerGuaranteeFile();
                    masterBgFile.retrieveFileFromExisting(refId);
                    env.setEntry("org_file", masterBgFile);
                }
                catch (final GTPException gtpe)
                {
                    env.setEntry("org_file.FAILED", Boolean.TRUE);
                    return null;
                }
            }
        }
        return masterBgFile;
    }

    public static String fncApplicableRules(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            if (product instanceof LetterOfCreditFile)
            {
                final String lcRule = ((LetterOfCreditFile) product).getLetterOfCredit()
                    .getApplicable_rules().getValue();
                if ((lcRule == null) || "".equals(lcRule))
                {
                    return null;
                }
                else
                {
                    // Branches on the string's hash, and each case still checks equals because
                    // different strings can share a hash. For example, "01" hashes to 48 * 31 + 49
                    // = 1537 and "99" to 57 * 31 + 57 = 1824. Any other value falls through to
                    // null.
                    switch (lcRule.hashCode())
                    {
                        case 1537:
                            if (!lcRule.equals("01"))
                            {
                                break;
                            }
                            return "EUCP LATEST VERSION";
                        case 1538:
                            if (!lcRule.equals("02"))
                            {
                                break;
                            }
                            return "EUCPURR LATEST VERSION";
                        case 1539:
                            if (!lcRule.equals("03"))
                            {
                                break;
                            }
                            return "ISP LATEST VERSION";
                        case 1540:
                            if (!lcRule.equals("04"))
                            {
                                break;
                            }
                            return "UCP LATEST VERSION";
                        case 1541:
                            if (!lcRule.equals("05"))
                            {
                                break;
                            }
                            return "UCPURR LATEST VERSION";
                        case 1824:
                            if (!lcRule.equals("99"))
                            {
                                break;
                            }
                            return "OTHR";
                    }
                    return null;
                }
            }
            else if (product instanceof BankerGuaranteeFile)
            {
                final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
                final BankerGuarantee bg = bgFile.getBankerGuarantee();

                final String bgRule = bg.getBg_rule().getValue();
                // Both numeric codes and their letter forms are accepted. Null, empty, "09" and
                // "NONE" all give "NONE", and any value not listed gives "OTHR".
                if ((bgRule == null) || "".equals(bgRule) || "09".equals(bgRule) ||
                    "NONE".equals(bgRule))
                {
                    return "NONE";
                }
                else if ("07".equals(bgRule) || "URCG".equals(bgRule))
                {
                    return "URDG";
                }
                else if ("06".equals(bgRule) || "URDG".equals(bgRule))
                {
                    return "URDG";
                }
                else if ("03".equals(bgRule) || "ISP_98".equals(bgRule) || "ISPR".equals(bgRule))
                {
                    return "ISPR";
                }
                else
                {
                    return "OTHR";
                }
            }
        }
        return null;
    }

    public static String fncDeliveryTo(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            // LC files always give "" here, while product types other than LC and BG give null.
            if (product instanceof LetterOfCreditFile)
            {
                return "";
            }
            else if (product instanceof BankerGuaranteeFile)
            {
                final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
                final BankerGuarantee bg = bgFile.getBankerGuarantee();

                // equals on the literals tolerates a null value, which falls to the final branch
                // and gives "".
                final String deliveryTo = bg.getDelivery_to().getValue();
                if ("01".equals(deliveryTo) || "APPL".equals(deliveryTo))
                {
                    return "APPL";
                }
                else if ("02".equals(deliveryTo) || "ALTA".equals(deliveryTo))
                {
                    return "ALTA";
                }
                else if ("03".equals(deliveryTo) || "BENE".equals(deliveryTo))
                {
                    return "BENE";
                }
                else if ("04".equals(deliveryTo) || "SPEC".equals(deliveryTo) ||
                    "OTHR".equals(deliveryTo))
                {
                    return "SPEC";
                }
                else
                {
                    return "";
                }
            }
        }
        return null;
    }
}
