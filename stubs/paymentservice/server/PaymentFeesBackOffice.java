package paymentservice.server;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.payment.services.PaymentFeesRequest;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the bank's payment service that answers the fee of a transfer (interface syncpaymentservice of the web
 * application's config/incoming, asked by the Ajax action GetFeeAPIAction), which cannot be had here. It takes the
 * request the portal hands on (PaymentFeesRequest: the transfer's file) and answers, as the JSON object the portal
 * reads, the fee that its rate table /cash/payment_fees.xml gives for the transfer's sub product, currency and amount
 * (the rate's percent of the amount, within the fee's minimum and maximum): amount, currency and message. A transfer
 * whose sub product and currency the table has no fee for is answered with a message and no amount.
 */
public class PaymentFeesBackOffice extends AbstractObjectProducer implements ObjectConsumer
{
	private static final String FEES_FILE = "/cash/payment_fees.xml";

	@Override
	public void handle(Object object) throws InterfaceException
	{
		final FundTransferFile transfer = ((PaymentFeesRequest<?>) object).getFundTransferFile();
		final String subProduct = transfer.getSub_product_code().getStringValue();
		final String currency = transfer.getFundTransfer().getFt_cur_code().getStringValue();
		final BigDecimal amount = transfer.getFundTransfer().getFt_amt().getValue();
		JSONObject answer = new JSONObject().put("message", "No fee for " + subProduct + " transfers in " + currency);
		try (InputStream in = PaymentFeesBackOffice.class.getResourceAsStream(FEES_FILE))
		{
			final NodeList fees = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("fee");
			for (int i = 0; i < fees.getLength() && amount != null; i++)
			{
				final Element fee = (Element) fees.item(i);
				if (fee.getAttribute("sub_product_code").equals(subProduct) && fee.getAttribute("cur_code").equals(currency))
				{
					final BigDecimal charged = amount.multiply(new BigDecimal(fee.getAttribute("rate"))).divide(new BigDecimal(100))
							.max(new BigDecimal(fee.getAttribute("minimum"))).min(new BigDecimal(fee.getAttribute("maximum")))
							.setScale(2, RoundingMode.HALF_UP);
					answer = new JSONObject().put("amount", charged.toPlainString()).put("currency", currency)
							.put("message", "Fee of " + fee.getAttribute("rate") + "% of " + amount.toPlainString() + " " + currency);
				}
			}
		}
		catch (Exception e)
		{
			throw new InterfaceException("The fee of the transfer could not be answered.", e);
		}
		fire(answer.toString());
	}
}
