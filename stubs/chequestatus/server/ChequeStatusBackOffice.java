package chequestatus.server;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the bank's cheque system that answers the cheque status inquiry of the portal (interface
 * syncinquirychqstatus of the web application's config/incoming, asked by TemplateChequeStatusInquiryService), which
 * cannot be had here. It takes the request the portal sends (chq_status_inquiry_req: ChqStatIngRq with the account AcctId,
 * its currency AcctCur, a ChqNum per cheque asked and the cheque type ChqType) and answers, as the JSON the portal reads
 * ({"temp":{"items":[...]}}, one item per cheque with the inquiry grid's fields CHEQUE_NUMBER, TRANS_DATE and
 * CHEQUE_STATUS), the cheques asked that the cheque data file /cash/cheque_status.xml holds for that account, currency
 * and type; a cheque the file does not hold is left out.
 */
public class ChequeStatusBackOffice extends AbstractObjectProducer implements ObjectConsumer
{
	private static final String CHEQUES_FILE = "/cash/cheque_status.xml";

	@Override
	public void handle(Object object) throws InterfaceException
	{
		final JSONArray items = new JSONArray();
		try (InputStream in = ChequeStatusBackOffice.class.getResourceAsStream(CHEQUES_FILE))
		{
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			final Document request = factory.newDocumentBuilder().parse(new InputSource(new StringReader(String.valueOf(object))));
			final NodeList cheques = factory.newDocumentBuilder().parse(in).getElementsByTagName("cheque");
			final NodeList asked = request.getElementsByTagName("ChqNum");
			final String account = text(request.getDocumentElement(), "AcctId");
			final String currency = text(request.getDocumentElement(), "AcctCur");
			final String type = text(request.getDocumentElement(), "ChqType");
			for (int i = 0; i < asked.getLength(); i++)
			{
				for (int j = 0; j < cheques.getLength(); j++)
				{
					final Element cheque = (Element) cheques.item(j);
					if (text(cheque, "cheque_no").equals(asked.item(i).getTextContent().trim()) && text(cheque, "account_no").equals(account)
							&& text(cheque, "cur_code").equals(currency) && text(cheque, "cheque_type").equals(type))
					{
						items.put(new JSONObject().put("CHEQUE_NUMBER", text(cheque, "cheque_no"))
								.put("TRANS_DATE", text(cheque, "trans_date")).put("CHEQUE_STATUS", text(cheque, "cheque_status")));
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new InterfaceException("The cheque status inquiry could not be answered.", e);
		}
		fire(new JSONObject().put("temp", new JSONObject().put("items", items)).toString());
	}

	/** The text of the element's first descendant of that name, or an empty text. */
	private static String text(Element element, String name)
	{
		final NodeList nodes = element.getElementsByTagName(name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}
}
