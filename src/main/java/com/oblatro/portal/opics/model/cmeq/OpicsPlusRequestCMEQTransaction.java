/*
 * Makes a whole OpicsCMEQMessage a javax.xml.bind.Element while adding no members of its own.
 */
package com.oblatro.portal.opics.model.cmeq;

public interface OpicsPlusRequestCMEQTransaction
	extends javax.xml.bind.Element,com.oblatro.portal.opics.model.cmeq.OpicsCMEQMessage
{
    
}
