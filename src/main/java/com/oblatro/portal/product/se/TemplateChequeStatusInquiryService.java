/*
 * Turns cheque status inquiry parameters into an XML request, sends it to the synchronous
 * interface service and returns the host reply as JSON. getChqstatus takes the first related
 * company as the bank and puts one cheque number in the message for each value in the requested
 * range. It sends the message under the syncinquirychqstatus interface and parses the trimmed
 * reply. escapeXml escapes the account and cheque-type values placed in the message.
 */
package com.oblatro.portal.product.se;

import com.oblatro.portal.common.chequeinquiry.ChequeStatusInquiryService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateChequeStatusInquiryService extends TurbineBaseService implements ChequeStatusInquiryService
{

	/** The name of the interface for cheque status inquiry */
	private static final String INTERFACE_CHQ_STATUS = "syncinquirychqstatus"; //$NON-NLS-1$

	/**
	 * Returns null when either cheque bound is blank or no entity parameter is given. A
	 * non-numeric bound throws NumberFormatException, which the GTPException catch does not
	 * intercept.
	 */
	@SuppressWarnings("boxing")
	public JSONObject getChqstatus(RunData data) throws Exception
	{

		JSONObject jsonObject = null;

		final GTPUser user = (GTPUser) data.getUser();
		final GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());


		final String searchEntity = data.getParameters().getString("entity");
		final String searchAcctNumber = data.getParameters().getString("acctNumber");
		final String searchAcctCcy = data.getParameters().getString("acctCcy");
		final String chqNumFrom = data.getParameters().getString("chqNumFrom");
		final String chqNumTo = data.getParameters().getString("chqNumTo");
		final String chqType = data.getParameters().getString("chqType");


		String temp = ""; //$NON-NLS-1$
		String bankAbbvName = "";

		final CompanySet bankSet = GTPSecurity.getRelations(company);
		final Iterator companyItr = bankSet.elements();

		// Only the first related company is read as the bank; with no relations the bank name
		// stays the empty string.
		if (companyItr.hasNext())
		{
			GTPCompany bank = (GTPCompany) companyItr.next();
			bankAbbvName = bank.getAbbv_name();
		}

		if (StringUtils.isEmpty(chqNumFrom) || StringUtils.isEmpty(chqNumTo))
		{
			return null;
		}
		int chqFrom = Integer.parseInt(chqNumFrom);

		try
		{
			GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			// The request is built only for a non-null entity, which also goes to the interface as
			// the environment entry "entity"; otherwise jsonObject stays null.
			if (searchEntity != null)
			{
				SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();

				// environment entries passed to the interface
				Map envEntries = new HashMap();
				envEntries.put("entity", searchEntity); //$NON-NLS-1$

				// constructing the XML which need to send to host
				StringBuilder chqStatusInqRq = new StringBuilder();

				// constructing the message Header
				chqStatusInqRq.append("<chq_status_inquiry_req>");
				chqStatusInqRq.append("<inp_user_id>").append(user.getIdAsString()).append("</inp_user_id>");
				chqStatusInqRq.append("<bank_abbv_name>").append(bankAbbvName).append("</bank_abbv_name>");
				chqStatusInqRq.append("<tnx_id>").append(TransactionIdGenerator.generate()).append("</tnx_id>");

				// constructing the chq status inquiry request

				chqStatusInqRq.append("<SubSvcRqDetail>");
				chqStatusInqRq.append("<BankRefId></BankRefId>");
				chqStatusInqRq.append("<ChqStatIngRq>");
				chqStatusInqRq.append("<AcctId>").append(escapeXml(searchAcctNumber)).append("</AcctId>");
				chqStatusInqRq.append("<AcctCur>").append(escapeXml(searchAcctCcy)).append("</AcctCur>");

				// Inclusive range: from 101 to 103 emits three ChqNum elements (101, 102, 103),
				// while a from value above the to value emits none.
				for (int i = chqFrom; i <= Integer.parseInt(chqNumTo); i++)
				{
					chqStatusInqRq.append("<ChqNum>").append(i).append("</ChqNum>");
				}

				chqStatusInqRq.append("<ChqType>").append(escapeXml(chqType)).append("</ChqType>");
				chqStatusInqRq.append("</ChqStatIngRq>");
				chqStatusInqRq.append("</SubSvcRqDetail>");

				chqStatusInqRq.append("</chq_status_inquiry_req>");


				final String tempResponse = (String) service.process(INTERFACE_CHQ_STATUS, envEntries, chqStatusInqRq.toString());

				if (null != tempResponse)
				{
					// Drops the first eight characters and the last one of the reply before
					// parsing the rest as JSON; a reply shorter than nine characters makes this
					// throw.
					temp = tempResponse.substring(8, tempResponse.length() - 1);
				}
				else
				{
					// A null reply becomes an object with an empty items array instead of null.
					final JSONObject json = new JSONObject();
					json.put("items", new JSONArray());
					temp = json.toString();
				}
				jsonObject = new JSONObject(temp);

			}

		}
		catch (GTPException e)
		{
			// Only GTPException is wrapped; other exceptions propagate unchanged through the
			// throws clause.
			throw new GTPException("Error while retrieving cheque status:" + "getChqStatusInquiryJSON ", e);
		}

		return jsonObject;
	}

	/** Escapes XML special characters of a request value; null stays null. */
	private static String escapeXml(String value)
	{
		if (value == null)
		{
			return null;
		}
		// Ampersand is replaced first so entities added by later replacements are not escaped
		// twice; a<b&c becomes a&lt;b&amp;c.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
