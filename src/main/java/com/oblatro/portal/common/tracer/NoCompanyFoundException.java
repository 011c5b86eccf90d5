/*
 * Exception whose web rendering replaces the exception message with a fixed localized notice.
 * toECS builds a two-row table of label and value cells, showing the exception id and that notice.
 * The table is nested in a full-width outer table inside a paragraph.
 */
package com.oblatro.portal.common.tracer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

public class NoCompanyFoundException extends GTPException
{
	public NoCompanyFoundException(String message)
    {
        super(message);
    }

    /**
	 * <p>
	 * Returns an ElementContainer for dumping the exception in a webpage.
	 * </p>
	 * <p>
	 * The layout of the table is: message: "information" information: message
	 * detais
	 * </p>
	 * 
	 */
	@Override
	public ElementContainer toECS(String language, String userMessageKey)
	{
		// Uses a fixed key, so neither userMessageKey nor the exception's own message appears in
		// the output.
		String userMessage = Localization.getGTPString(language, "INFO_MSG_CUSTOMER_DELETED");
		// The id comes from the superclass and is shown in the first row, beside the "INFORMATION"
		// label.
		String messageId = getId();

		Table topTable = new Table().setCellPadding("0").setCellSpacing("0").setBorder("0")
				.setWidth("100%");

		Table listTable = new Table().setBgColor(ColorResourceProvider.getWhite()).setCellPadding("3")
				.setCellSpacing("1").setBorder("0").setWidth("100%");

		// Write out message
		listTable.addElement(new TR().addElement(
				new TD().addElement(new Font().addElement("INFORMATION")))
				.addElement(new TD().addElement(new Font().addElement(messageId))))
				.addElement(new TR().addElement(
						new TD().setVAlign("top").addElement(new Font().addElement("Information:")))
						.addElement(new TD().addElement(new Font().addElement(userMessage))));

		// Wraps the inner table in the single cell of a borderless outer table, which carries the
		// 100% width to the page.
		topTable.addElement(new TBody().addElement(new TR().addElement(new TD().addElement(listTable))));
		return new ElementContainer(new P().addElement(topTable));
	}

}
