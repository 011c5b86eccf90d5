package accountlist.server;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the bank's account system that answers the inquiry of a customer's accounts (interface
 * syncinquireaccountlist of the web application's config/incoming, asked by the Ajax action GetMultipleAccountsForCIF),
 * which cannot be had here. It takes the request the portal sends (accounts_by_cif_req: CifNum, or the legal
 * identification IdType, IdNum, IdCountry; after a first page LastAcctId) and answers, as the JSON the portal reads
 * ({"temp":{"items":[...]}}), the next page (page_size) of the accounts that the data file /cash/cif_accounts.xml holds
 * for that customer: each with its fields, store_id, LastHost and MoreRecInd (Y while accounts follow). A customer the
 * file does not hold is answered with no item.
 */
public class AccountListBackOffice extends AbstractObjectProducer implements ObjectConsumer
{
	private static final String ACCOUNTS_FILE = "/cash/cif_accounts.xml";

	@Override
	public void handle(Object object) throws InterfaceException
	{
		final JSONArray items = new JSONArray();
		try (InputStream in = AccountListBackOffice.class.getResourceAsStream(ACCOUNTS_FILE))
		{
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			final Element request = factory.newDocumentBuilder().parse(new InputSource(new StringReader(String.valueOf(object))))
					.getDocumentElement();
			final Document bank = factory.newDocumentBuilder().parse(in);
			final int pageSize = Integer.parseInt(bank.getDocumentElement().getAttribute("page_size"));
			final String cif = text(request, "CifNum");
			final String last = text(request, "LastAcctId");
			final NodeList customers = bank.getElementsByTagName("customer");
			for (int i = 0; i < customers.getLength(); i++)
			{
				final Element customer = (Element) customers.item(i);
				final boolean known = cif.isEmpty() ? customer.getAttribute("id_no").equals(text(request, "IdNum"))
						&& customer.getAttribute("id_type").equals(text(request, "IdType"))
						&& customer.getAttribute("id_country").equals(text(request, "IdCountry"))
						: customer.getAttribute("cif").equals(cif);
				if (!known)
				{
					continue;
				}
				final NodeList accounts = customer.getElementsByTagName("account");
				int first = 0;
				while (!last.isEmpty() && first < accounts.getLength() && !text((Element) accounts.item(first++), "account_number").equals(last))
				{
					// skip to the account after the last one answered
				}
				for (int j = first; j < accounts.getLength() && j < first + pageSize; j++)
				{
					final JSONObject item = new JSONObject();
					final NodeList fields = accounts.item(j).getChildNodes();
					for (int k = 0; k < fields.getLength(); k++)
					{
						if (fields.item(k).getNodeType() == Node.ELEMENT_NODE)
						{
							item.put(fields.item(k).getNodeName(), fields.item(k).getTextContent().trim());
						}
					}
					items.put(item.put("store_id", String.valueOf(j)).put("LastHost", bank.getDocumentElement().getAttribute("host"))
							.put("MoreRecInd", first + pageSize < accounts.getLength() ? "Y" : "N"));
				}
			}
		}
		catch (Exception e)
		{
			throw new InterfaceException("The account list inquiry could not be answered.", e);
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
