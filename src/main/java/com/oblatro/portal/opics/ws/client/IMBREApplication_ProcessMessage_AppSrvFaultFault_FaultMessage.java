/*
 * Checked exception for a fault from the ProcessMessage operation. It holds an optional
 * AppSrvFaultE payload, set after construction, and the no-argument constructor uses the class
 * name as the message.
 */
package com.oblatro.portal.opics.ws.client;

public class IMBREApplication_ProcessMessage_AppSrvFaultFault_FaultMessage extends Exception {
    
    private MBREStub.AppSrvFaultE faultMessage;

    public IMBREApplication_ProcessMessage_AppSrvFaultFault_FaultMessage() {
        super("IMBREApplication_ProcessMessage_AppSrvFaultFault_FaultMessage");
    }

    public IMBREApplication_ProcessMessage_AppSrvFaultFault_FaultMessage(String s) {
       super(s);
    }

    public IMBREApplication_ProcessMessage_AppSrvFaultFault_FaultMessage(String s, Throwable ex) {
      super(s, ex);
    }

    public void setFaultMessage(MBREStub.AppSrvFaultE msg){
       faultMessage = msg;
    }
    
    public MBREStub.AppSrvFaultE getFaultMessage(){
       return faultMessage;
    }
}
