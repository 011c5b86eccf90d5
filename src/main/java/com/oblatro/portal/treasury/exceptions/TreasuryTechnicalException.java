/*
 * Technical treasury error that carries an ERROR_CODE and turns it into a localized text. Every
 * constructor sets the code, and wrapping a plain Exception sets it to TREASURY_TECHNICAL_ERROR.
 * getMessageFromKey uses messageKey when it is set. Otherwise it falls back to
 * getErrorCodeMessage, which uses the code's enum name as the localization key and fills the text
 * with messageArgs through MessageFormat.
 */
package com.oblatro.portal.treasury.exceptions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;

import java.text.MessageFormat;

public class TreasuryTechnicalException extends TreasuryException
{
    private final ERROR_CODE errorCode;
    private String messageKey;
    private Object[] messageArgs;

    public static enum ERROR_CODE
    {
        TREASURY_TECHNICAL_ERROR,
        TREASURY_BRANCH_INITIILIZATION_FAIL,
        TREASURY_BRANCH_REFERENCE_NOT_FOUND,
        TREASURY_BRANCH_REFERENCE_INVALID,
        TREASURY_BRANCH_REFERENCE_CONFIG_NOT_FOUND,
        TREASURY_FUNCTION_CODE_INVALID,
        TREASURY_RETURN_CODE_INVALID
    }

    public TreasuryTechnicalException(ERROR_CODE errorCode, GTPException e)
    {
        super(e);
        this.errorCode = errorCode;
    }

    public TreasuryTechnicalException(ERROR_CODE errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }
    
    public TreasuryTechnicalException(Exception e)
    {
        super(e);
        errorCode = ERROR_CODE.TREASURY_TECHNICAL_ERROR;
    }

    public ERROR_CODE getErrorCode()
    {
        return errorCode;
    }
    
    /**
     * A null code can arrive through either of the first two constructors; it is looked up under
     * TREASURY_TECHNICAL_ERROR instead. Because the localized text is a MessageFormat pattern,
     * single quotes in it act as quoting.
     */
    public String getErrorCodeMessage(String language)
    {
        return MessageFormat.format(
                Localization.getGTPString(
                        language,
                        errorCode != null ? errorCode.name() : ERROR_CODE.TREASURY_TECHNICAL_ERROR.name()),
                messageArgs);
    }

    public String getMessageFromKey(String language)
    {
        if (messageKey == null)
        {
            return getErrorCodeMessage(language);
        }
        return MessageFormat.format(Localization.getGTPString(language, messageKey), messageArgs);
    }
}
