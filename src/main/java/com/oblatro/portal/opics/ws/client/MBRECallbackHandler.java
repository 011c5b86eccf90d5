/*
 * Base for asynchronous callbacks of the GetMessageTransformation and ProcessMessage operations.
 * Every receive method does nothing by default, so subclasses override only the results and errors
 * they care about. Caller context passed at construction stays available through getClientData.
 */
package com.oblatro.portal.opics.ws.client;

public abstract class MBRECallbackHandler {


    /**
     * Null when the no-argument constructor is used.
     */
    protected Object clientData;

    public MBRECallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    public MBRECallbackHandler(){
        this.clientData = null;
    }

    public Object getClientData() {
        return clientData;
    }

        public void receiveResultgetMessageTransformation(
                MBREStub.GetMessageTransformationResponse result
                    ) {
        }

         public void receiveErrorgetMessageTransformation(Exception e) {
        }
                
        public void receiveResultprocessMessage(
                MBREStub.ProcessMessageResponse result
                    ) {
        }

         public void receiveErrorprocessMessage(Exception e) {
        }
                


}
