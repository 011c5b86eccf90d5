package bankinvoice.server;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the bank's invoice server that the portal asks for the details of a bank invoice before its payment
 * (BIService at services.BankInvoiceService.url, with invoice.payment.service.validation=true), which cannot be had
 * here. It takes the request the portal posts (InvoiceRequest: customerNo, the customer's back-office reference, and
 * invRefNo, the invoice's reference at the bank) and answers the invoice that the bank's data file
 * /feesandbilling/bank_invoices.xml holds under that customer and reference, as an fb_tnx_record with the invoice's
 * fields (one element per attribute of its invoice element); 404 for an invoice the file does not hold.
 */
public class BankInvoiceServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private static final String INVOICES_FILE = "/feesandbilling/bank_invoices.xml";

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		try (InputStream in = BankInvoiceServlet.class.getResourceAsStream(INVOICES_FILE))
		{
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			final Document asked = factory.newDocumentBuilder().parse(request.getInputStream());
			final String customer = text(asked, "customerNo");
			final String reference = text(asked, "invRefNo");
			final NodeList invoices = factory.newDocumentBuilder().parse(in).getElementsByTagName("invoice");
			for (int i = 0; i < invoices.getLength(); i++)
			{
				final Element invoice = (Element) invoices.item(i);
				if (invoice.getAttribute("customerNo").equals(customer) && invoice.getAttribute("bo_ref_id").equals(reference))
				{
					final StringBuilder answer = new StringBuilder("<fb_tnx_record>");
					for (int j = 0; j < invoice.getAttributes().getLength(); j++)
					{
						final Node field = invoice.getAttributes().item(j);
						if (!"customerNo".equals(field.getNodeName()))
						{
							answer.append('<').append(field.getNodeName()).append('>').append(field.getNodeValue())
									.append("</").append(field.getNodeName()).append('>');
						}
					}
					response.setContentType("application/xml; charset=UTF-8");
					response.getWriter().write(answer.append("</fb_tnx_record>").toString());
					return;
				}
			}
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "No invoice " + reference + " of customer " + customer);
		}
		catch (final Exception e)
		{
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, String.valueOf(e.getMessage()));
		}
	}

	private static String text(Document document, String tag)
	{
		final NodeList nodes = document.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}
}
