/*
 * Checked exception that can carry a MBREStub.AppSrvFaultE payload. The payload is null until
 * setFaultMessage is called, and the no-argument constructor uses the class name as the message.
 */
package com.oblatro.portal.opics.ws.client;

public class AppSrvFaultFault extends Exception {

	private static final long serialVersionUID = 1409209591888L;
	
	private MBREStub.AppSrvFaultE faultMessage;

    public AppSrvFaultFault() {
        super("AppSrvFaultFault");
    }

    public AppSrvFaultFault(String s) {
       super(s);
    }

    public AppSrvFaultFault(String s, Throwable ex) {
      super(s, ex);
    }

    /**
     * Wraps another throwable as the cause, and the message is taken from that cause.
     */
    public AppSrvFaultFault(Throwable cause) {
    	super(cause);
    }

    public MBREStub.AppSrvFaultE getFaultMessage() {
      return faultMessage;
    }

    public void setFaultMessage(MBREStub.AppSrvFaultE msg) {
      faultMessage = msg;
    }
}
