/*
 * Stand-in for the XML conversion engine's exception (the engine is served by no registry).
 */
package com.neomalogic.xcl;

/**
 * Raised when a conversion cannot be run.
 */
public class XCLException extends Exception
{
    private static final long serialVersionUID = 1L;

    public XCLException(String message)
    {
        super(message);
    }

    public XCLException(Throwable cause)
    {
        super(cause);
    }

    public XCLException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
