package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.cn.common.CreditNoteFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;

/**
 * Credit note validation service of the customer side. The checks of the credit note's own fields (references,
 * amount, dates, counterparty, linked invoices) are NCCreditNoteValidatorServiceImpl's, which CreditNoteFile runs
 * first; this service checks the credit note against the user who sends it.
 */
public class CNValidatorServiceImpl extends TurbineBaseService implements CNValidatorService
{
    @Override
    public void validate(TransactionProductFile file) throws GTPBusinessValidationException
    {
    }

    @Override
    public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException
    {
    }

    /**
     * The context must hold a GTPUser under "user". A credit note of a new transaction (type 01) is sent by its
     * seller, which must be the user's company.
     */
    @Override
    public void validateContext(TransactionProductFile file, Map<String, Object> context)
            throws GTPBusinessValidationException
    {
        final GTPUser user = (GTPUser) context.get("user");
        final CreditNoteFile cnFile = (CreditNoteFile) file;
        if ("01".equals(cnFile.getTnx_type_code().getValue())
                && !user.getCompany_abbv_name().equals(cnFile.getCreditNote().getSeller_abbv_name().getValue()))
        {
            throw new GTPBusinessValidationException("Invalid seller abbv name", "CN_ERROR_030");
        }
    }
}
