/*
 * Declares six String properties as getter and setter pairs, plus one list accessor.
 */
package com.oblatro.portal.opics.model.cmeq;

import java.util.List;

public interface ACTIVITYACTIONDETAILS
{

	public String getFXUPTAKESPRID();
	public void setFXUPTAKESPRID(String fxuptakesprid);

	public String getFXTAKEDOWNSPRID();
	public void setFXTAKEDOWNSPRID(String fxtakedownsprid);

	public String getDLROLLPRODID();
	public void setDLROLLPRODID(String dlrollprodid);

	public String getFXEXTENSIONSPRID();
	public void setFXEXTENSIONSPRID(String fxextensionsprid);

	public String getFXDEALSPLITSPRID();
	public void setFXDEALSPLITSPRID(String fxdealsplitsprid);

	public String getDLREVRBKPRODID();
	public void setDLREVRBKPRODID(String dlrevrbkprodid);

    /**
     * Raw List with no setter; its element type is not declared here, so callers must cast each
     * element they read.
     */
    public List getACTIVITYACTION();

}
