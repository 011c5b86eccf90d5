/*
 * Builds mail-format lookup keys from a transaction file and hands them to AlertUtils, which
 * creates a beneficiary notification through the generic email formatter. Only the three-argument
 * processEmail does any work, and only for TransactionProductFile input; the variant taking an
 * error-message list returns at once.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.MailFormatKeys;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.List;

public class BeneficiaryNotificationFormatter implements
		EmailAlertFormatterInterface
{
	@Override
	public void processEmail(Object object,EmailData emailData, GenericEmailFormatter genericEmailFormatter)
			throws GTPException,InterfaceException
	{
		if (object instanceof TransactionProductFile)
		{
			TransactionProductFile tnxFile = (TransactionProductFile) object;

			// Keys 2 and 7 are left unset, and key 8 carries the local alert value from the email
			// data.
			MailFormatKeys mailFormatKeys = new MailFormatKeys();
			mailFormatKeys.setKey1(tnxFile.getMain_bank_abbv_name().getValue());
			mailFormatKeys.setKey3(tnxFile.getProduct_code().getValue());
			mailFormatKeys.setKey4(tnxFile.getSub_product_code().getValue());
			mailFormatKeys.setKey5(tnxFile.getTnx_type_code().getValue());
			mailFormatKeys.setKey6(tnxFile.getProd_stat_code().getValue());
			mailFormatKeys.setKey8(emailData.getLocalAlert());
			AlertUtils commonForAlert = new AlertUtils();
			commonForAlert.createBeneficiaryNotification(tnxFile,
					mailFormatKeys,emailData,genericEmailFormatter);

		}

	}

	@Override
	public void processEmail(Object object,EmailData emailData, GenericEmailFormatter genericEmailFormatter, List<String> beneErrorMsg)throws Exception{
		// Does nothing, and the passed list is left as it was.
		return;
	}
	
}
