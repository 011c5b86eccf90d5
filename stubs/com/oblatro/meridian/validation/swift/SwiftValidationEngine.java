/*
 * Stand-in for the SWIFT message library's validation engine (the library is served by no registry): the
 * character set and BIC checks are those of pw-swift-core.
 */
package com.oblatro.meridian.validation.swift;

import java.util.ArrayList;
import java.util.List;

import com.oblatro.meridian.shared.MeridianException;
import com.oblatro.meridian.userapi.Field;
import com.oblatro.meridian.userapi.Message;
import com.oblatro.meridian.userapi.library.ErrorDetails;
import com.prowidesoftware.swift.model.BIC;
import com.prowidesoftware.swift.model.BicValidationResult;
import com.prowidesoftware.swift.model.SwiftCharset;
import com.prowidesoftware.swift.model.SwiftCharsetUtils;

/**
 * Checks a message against SWIFT format rules: the sender and receiver addresses and every identifier code
 * (BIC) component of the block 4 fields must be valid BICs, and every block 4 field must hold only
 * characters of the SWIFT z character set (the widest FIN set).
 */
public class SwiftValidationEngine
{
    /** Error code of a character outside the SWIFT character set. */
    public static final String CHARSET_ERROR = "CHARSET";
    /** Error code of a message with no block 4 field. */
    public static final String EMPTY_BLOCK4_ERROR = "EMPTY_BLOCK4";
    /** Prefix of the error codes of invalid BICs, followed by the reason. */
    public static final String BIC_ERROR_PREFIX = "BIC_";

    private static final String IDENTIFIER_CODE = "Identifier Code";

    /**
     * @param message the message to check
     * @return the errors found, in message order; empty when the message passes
     * @throws MeridianException if the message cannot be checked
     */
    public List<ErrorDetails> validate(Message message) throws MeridianException
    {
        if (message == null || message.getSwiftMessage() == null)
        {
            throw new MeridianException("No message to validate");
        }
        final List<ErrorDetails> errors = new ArrayList<ErrorDetails>();
        checkAddress(message, "Sender", errors);
        checkAddress(message, "Receiver", errors);
        if (message.getBodyFields().isEmpty())
        {
            errors.add(new ErrorDetails("Block4", EMPTY_BLOCK4_ERROR, "The message has no field"));
        }
        for (final Field field : message.getBodyFields())
        {
            final String value = field.getString() == null ? "" : field.getString();
            final int position = SwiftCharsetUtils.is(value, SwiftCharset.z);
            if (position != SwiftCharsetUtils.OK)
            {
                errors.add(new ErrorDetails(field.getTag(), CHARSET_ERROR, "Character outside the SWIFT character set at "
                        + position));
            }
            final com.prowidesoftware.swift.model.field.Field parsed = com.prowidesoftware.swift.model.field.Field
                    .getField(field.getTag(), value);
            if (parsed != null)
            {
                final List<String> labels = parsed.getComponentLabels();
                for (int i = 0; i < labels.size(); i++)
                {
                    final String bic = parsed.getComponent(i + 1);
                    if (IDENTIFIER_CODE.equals(labels.get(i)) && bic != null && bic.length() > 0)
                    {
                        checkBic(field.getTag(), bic, errors);
                    }
                }
            }
        }
        return errors;
    }

    private static void checkAddress(Message message, String name, List<ErrorDetails> errors)
    {
        final Field address = message.getField(name);
        if (address != null)
        {
            checkBic(name, address.getString(), errors);
        }
    }

    private static void checkBic(String fieldName, String bic, List<ErrorDetails> errors)
    {
        final BicValidationResult result = new BIC(bic).validate();
        if (result != BicValidationResult.OK)
        {
            errors.add(new ErrorDetails(fieldName, BIC_ERROR_PREFIX + result.name(), "Invalid BIC " + bic + ": "
                    + result.message()));
        }
    }
}
