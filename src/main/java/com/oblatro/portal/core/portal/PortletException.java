package com.oblatro.portal.core.portal;

/**
 * Raised when a portlet cannot be found, instantiated, initialized or
 * rendered.
 */
public class PortletException extends Exception
{
    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Builds the exception with a message.
     *
     * @param message the error message.
     */
    public PortletException(String message)
    {
        super(message);
    }
}
