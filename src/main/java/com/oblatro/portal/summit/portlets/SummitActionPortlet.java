/*
 * Turns a Summit transaction product file into either an error screen or a post-submit
 * confirmation. getErrorScreen wraps each error string in an XML error element, attaches them and
 * an entity count to the file, and renders it through ProductTool with the given stylesheet; any
 * exception yields a GTPMessage of type "E" instead. The two getSubmitMessage overloads build a
 * localized message showing the back-office reference and a link that opens a reporting popup.
 */
package com.oblatro.portal.summit.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.turbine.util.RunData;

public class SummitActionPortlet extends ActionPortlet {

	/** a template name*/
	protected final String CANCEL = "Pending Cancel";
	
	/**
	 * Generate error screen
	 * @param theFile
	 * @param errors
	 * @param data
	 * @param stylesheet
	 * @param dic
	 * @return
	 */
	public ElementContainer getErrorScreen(SummitTransactionProductFile theFile, Vector errors, RunData data, String stylesheet, Map dic)
	{
		// Because this starts empty, an empty errors vector yields an empty "errors" field.
		String s = new String();
		try {
			//Collect errors as XML elements we will pass to product file as error descriptions
			Iterator i = errors.iterator();
			while (i.hasNext())
			{
				// Each element is cast to String, and a non-String element throws, which leads to
				// the catch below. For example, ["Bad date"] gives "<error><![CDATA[Bad
				// date]]></error>".
				s += "<error><![CDATA[" + (String)i.next() + "]]></error>";
			}
			///TODO set errors and warnings to ECS elements
			XMLTextField errorsField = new XMLTextField();
			errorsField.setValue(s);
			theFile.getProduct().getObjectData().addField("errors", errorsField);

			// This runs before rendering, so the main-bank list is already in the file when
			// parseToECS reads it.
			theFile.initializeListOfMainBanks(data);
			IntegerField entitiesField = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			// The count is the size of the user's entity collection for this file's product code,
			// stored as an Integer.
			entitiesField.setValue(new Integer(((GTPUser)data.getUser()).getEntities(theFile.getProduct_code().getStringValue()).size()));
			entitiesField.setName("entities");
			theFile.getPresentationFields().addField("entities", entitiesField);


			return ProductTool.parseToECS(theFile, data, stylesheet, dic);
		}
		catch (Exception e)
		{
			// This catches any exception from the block, including a failed parse, so the caller
			// always gets an element back.
			return new GTPMessage(data, theFile, "E");
		}
	}
	
	/**
	 * Generate submit message
	 * @param theFile
	 * @param data
	 * @param actionStatus
	 * @return
	 */
	protected ConcreteElement getSubmitMessage(SummitTransactionProductFile theFile, RunData data, String actionStatus) {

		// This delegates with "SUMMIT_SWAP_SAVE_OK" as the message key.
		return getSubmitMessage(theFile, data, actionStatus, "SUMMIT_SWAP_SAVE_OK");
	}

	/**
	 * Generate submit message
	 * @param theFile
	 * @param data
	 * @param actionStatus
	 * @param text
	 * @return
	 */
	protected ConcreteElement getSubmitMessage(SummitTransactionProductFile theFile, RunData data, String actionStatus, String text)
	{
		// The single argument wraps the back-office reference in a span with id "trade_id" and is
		// used for both the message and the link label.
		Object[] args = {"<span id=\"trade_id\">"+theFile.getBo_ref_id().getValue()+"</span>"};
		GTPMessage message = new GTPMessage(((GTPUser)data.getUser()).getLanguage(), text, args);
		A functionCallAnchor;
		// With an empty back-office reference, the link passes the ref id and tnx id to
		// oblatro.popup.showReporting; otherwise it passes the back-office reference to
		// fncSummitShowReporting.
		if(theFile.getBo_ref_id().getStringValue().equals("")){
			functionCallAnchor = new A("javascript:oblatro.popup.showReporting(\'FULL\',\'" + theFile.getProduct_code() + "\',\'" + theFile.getRef_id() + "\',\'" + theFile.getTnx_id().getStringValue() + "\','SummitReportingPopup')") ;			
		}else {
			functionCallAnchor = new A("javascript:fncSummitShowReporting(\'FULL\',\'" + theFile.getProduct_code() + "\',\'" + theFile.getBo_ref_id() + "\','SummitReportingPopup')");
		}
		// The last key part joins the product code and the transaction type, so "SW" and "01" give
		// "SW.01".
		String urlMessage = GTPMessage.buildMessage(data, "message.url", actionStatus, theFile.getProduct_code()+ "." + theFile.getTnx_type_code().getStringValue(), args);
		functionCallAnchor.addElement(urlMessage);

		// The message gets a line break, then the script tag, then the anchor, so the dojo require
		// appears in the markup before the link that calls fncSummitShowReporting.
		message.addElement(new BR());
		message.addElement("<script>dojo.require('oblatro.summit.SummitCommonFunctions');</script>");		
		message.addElement(functionCallAnchor);
		return message;
	}
	
	
	
	
}
