package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Email alert formatter for the relationship manager of a customer (alert type 16). The alert goes
 * to the CRM email of the transaction's entity, or to the CRM email of the customer company when
 * the entity has none or the transaction has no entity.
 */
public class RMAlertFormatter implements EmailAlertFormatterInterface
{
	private static final Logger LOG = LoggerFactory.getLogger(RMAlertFormatter.class);

	/**
	 * Not used: GenericEmailFormatter hands alert type 16 to the overload with the error list.
	 */
	@Override
	public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter) throws Exception
	{
	}

	/**
	 * Formats and creates the alert to the relationship manager.
	 * 
	 * @param object - the product or transaction file
	 * @param emailData - the email data
	 * @param genericEmailFormatter - the email formatter
	 * @param errorList - not used for this alert
	 * @throws Exception - if the customer or the entity cannot be found
	 */
	@Override
	public void processEmail(Object object, EmailData emailData, GenericEmailFormatter genericEmailFormatter,
			List<String> errorList) throws Exception
	{
		if (object instanceof ProductFile)
		{
			ProductFile file = (ProductFile) object;
			GTPCompany customer = GTPSecurity.getCompany(file.getCompany_name().getValue(),
					DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			Set<String> rmEmails = new LinkedHashSet<String>();
			if (!file.getEntity().isNull() && StringUtils.isNotEmpty(file.getEntity().getValue()))
			{
				Entity entity = Entity.retrieveFromAbbvName(file.getEntity().getValue(), customer.getIdAsString());
				if (entity != null && StringUtils.isNotEmpty(entity.getCrm_email().getValue()))
				{
					rmEmails.add(entity.getCrm_email().getValue());
				}
			}
			if (rmEmails.isEmpty() && StringUtils.isNotEmpty(customer.getCRMEmail()))
			{
				rmEmails.add(customer.getCRMEmail());
			}
			if (rmEmails.isEmpty())
			{
				LOG.info("No relationship manager email for company " + customer.getAbbv_name() + ", no alert sent.");
				return;
			}
			AlertUtils commonForAlert = new AlertUtils();
			commonForAlert.createEmailForRM(file, emailData, genericEmailFormatter, customer.getLanguage(), rmEmails);
		}
		else
		{
			LOG.info("Unable to produce a relationship manager alert, the source is not a Product.");
		}
	}
}
