/*
 * Stand-in for the derivatives system's eToolkit API exception (the API is served by no registry).
 */
package summit.etkapi_ws;

/**
 * Raised when the eToolkit API cannot connect or run a command.
 */
public class SU_eToolkitAPIException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SU_eToolkitAPIException(String message)
    {
        super(message);
    }
}
