package loansummary.server;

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
 * Stand-in for the bank's loan system that answers the term loan summary inquiry of the portal (interface
 * syncinquiryloansummary of the web application's config/incoming), which cannot be had here. It takes the request the
 * portal sends (loan_summary_req: a TermLoanSummBlk per loan account, BankAcct/AcctId its number) and answers, as the
 * JSON the portal reads ({"temp":{"items":[...]}}, one item per account with the summary grid's fields), the loan
 * accounts of that number in the loan data file /loan/liq_loans.xml (account: name, currency, line of credit, outstanding
 * principal, number of tranches); an account the file does not hold is left out. It answers the same way the
 * disbursement inquiry (interface syncinquiryloandisbursement, loan_disdtl_inq_req: the account's tranches, items with the
 * tranche grid's fields) and the loan detail inquiry (interface syncinquiryloandetails, loan_dtl_inq_req: AcctId the
 * account number followed by the tranche's five-digit number; the tranche's details named as the detail panel's fields,
 * nothing for a tranche the file does not hold), {"temp":...} around the answer as the portal cuts it off.
 */
public class LoanSummaryBackOffice extends AbstractObjectProducer implements ObjectConsumer
{
	private static final String LOANS_FILE = "/loan/liq_loans.xml";

	@Override
	public void handle(Object object) throws InterfaceException
	{
		final JSONArray items = new JSONArray();
		JSONObject answer = new JSONObject().put("items", items);
		try (InputStream in = LoanSummaryBackOffice.class.getResourceAsStream(LOANS_FILE))
		{
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			final Document request = factory.newDocumentBuilder().parse(new InputSource(new StringReader(String.valueOf(object))));
			final NodeList accounts = factory.newDocumentBuilder().parse(in).getElementsByTagName("account");
			final NodeList asked = request.getElementsByTagName("AcctId");
			final String inquiry = request.getDocumentElement().getTagName();
			if ("loan_disdtl_inq_req".equals(inquiry) || "loan_dtl_inq_req".equals(inquiry))
			{
				answer = tranches(accounts, asked.item(0).getTextContent().trim(), "loan_dtl_inq_req".equals(inquiry));
			}
			for (int i = 0; i < asked.getLength(); i++)
			{
				for (int j = 0; j < accounts.getLength(); j++)
				{
					final Element account = (Element) accounts.item(j);
					if (account.getAttribute("no").equals(asked.item(i).getTextContent().trim()))
					{
						items.put(new JSONObject().put("ACCOUNT_NUMBER", account.getAttribute("no"))
								.put("ACCOUNT_NAME", account.getAttribute("name"))
								.put("TRANCHE_SUMMARY", account.getAttribute("tranches"))
								.put("LOAN_CCY", account.getAttribute("currency"))
								.put("LINE_OF_CREDIT", account.getAttribute("lineOfCredit"))
								.put("OUTSTANDING_PRINC_AMT", account.getAttribute("outstanding"))
								.put("EQV_CURRENCY", account.getAttribute("currency"))
								.put("EQV_OUTSTANDING_PRINC_AMT", account.getAttribute("outstanding")));
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new InterfaceException("The loan summary inquiry could not be answered.", e);
		}
		fire(new JSONObject().put("temp", answer).toString());
	}

	/** The tranches of the account (items), or the details of the tranche whose loan id (account, tranche) is asked. */
	private static JSONObject tranches(NodeList accounts, String asked, boolean details)
	{
		final JSONArray items = new JSONArray();
		for (int j = 0; j < accounts.getLength(); j++)
		{
			final Element account = (Element) accounts.item(j);
			final NodeList tranches = account.getElementsByTagName("tranche");
			for (int i = 0; i < tranches.getLength(); i++)
			{
				final Element tranche = (Element) tranches.item(i);
				if (details && asked.equals(account.getAttribute("no") + tranche.getAttribute("no")))
				{
					return new JSONObject().put("trancheNum", tranche.getAttribute("no")).put("acctId", account.getAttribute("no"))
							.put("prodType", tranche.getAttribute("product")).put("disbursedAmt", tranche.getAttribute("disbursed"))
							.put("term", tranche.getAttribute("tenor")).put("intRate", tranche.getAttribute("rate"))
							.put("repmtDueImmediate", tranche.getAttribute("outstanding"))
							.put("lastRepmtAmt", tranche.getAttribute("lastRepayment"));
				}
				if (!details && asked.equals(account.getAttribute("no")))
				{
					items.put(new JSONObject().put("TRANCHE_NUMBER", tranche.getAttribute("no"))
							.put("DISBURSEMENT_AMT", tranche.getAttribute("disbursed"))
							.put("OUTSTANDING_PRINC_AMT", tranche.getAttribute("outstanding"))
							.put("LATEST_ROLLER_DATE", tranche.getAttribute("latestRoll"))
							.put("NEXT_ROLLER_DATE", tranche.getAttribute("nextRoll")).put("TENOR", tranche.getAttribute("tenor"))
							.put("INTEREST_RATE", tranche.getAttribute("rate")));
				}
			}
		}
		return details ? new JSONObject() : new JSONObject().put("items", items);
	}
}
