/*
 * Stand-in for the SWIFT message library's validation error (the library is served by no registry).
 */
package com.oblatro.meridian.userapi.library;

/**
 * One validation error: the field it was found in and its code.
 */
public class ErrorDetails
{
    private final String errorField;
    private final String errorCode;
    private final String description;

    /**
     * @param errorField the field (SWIFT tag, or block name) in error
     * @param errorCode the error code
     * @param description what is wrong
     */
    public ErrorDetails(String errorField, String errorCode, String description)
    {
        this.errorField = errorField;
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getErrorField()
    {
        return errorField;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getDescription()
    {
        return description;
    }

    @Override
    public String toString()
    {
        return errorField + ": " + errorCode + " " + description;
    }
}
