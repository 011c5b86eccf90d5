package com.oblatro.portal.opics.model.xo.impl;

import com.oblatro.portal.opics.model.OpicsDate;
import com.oblatro.portal.opics.model.util.DecimalFormatter;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.opics.model.util.OpicsDateFormatter;
import com.oblatro.portal.opics.model.xo.OrderDetail;
import com.oblatro.portal.opics.model.xo.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.oblatro.portal.opics.model.xo.impl.runtime.UnmarshallableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.ValidatableObject;
import com.oblatro.portal.opics.model.xo.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;
import org.xml.sax.SAXException;

/**
 * Holds order detail values; the nested unmarshaller's text handlers assign parsed XML
 * text to those fields.
 */
public class OrderDetailImpl implements OrderDetail, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Every field stays null until its element's text is handled, so a field whose element is
	 * absent remains null.
	 */
	protected String _Sequence;
	protected String _NextSequence;
	/**
	 * Only these three rates and _Amount are OpicsBigDecimal; every other rate-like field, such as
	 * _SpotRate and _MarketRate, holds unparsed text.
	 */
	protected OpicsBigDecimal _PosTriggerRate;
	protected OpicsBigDecimal _StopTriggerRate;
	protected OpicsBigDecimal _LimitTriggerRate;
	protected String _OrderType;
	/**
	 * _NumberOfOrders and _OrderIndex are counts kept as text, so comparing them as numbers
	 * requires parsing first.
	 */
	protected String _NumberOfOrders;
	protected String _OrderIndex;
	/**
	 * Both update counters are text as well; ordering them by string comparison does not match
	 * numeric order when their lengths differ. For example, "10" sorts before "9".
	 */
	protected String _HeaderUpdateCounter;
	protected String _DetailUpdateCounter;
	/**
	 * _ExpireDate and _ValueDate are the only OpicsDate fields; _LastMntDate and _InputDate hold
	 * raw text and are never converted.
	 */
	protected OpicsDate _ExpireDate;
	protected String _ExpireTime;
	protected OpicsDate _ValueDate;
	protected String _OrderNumber;
	protected String _Status;
	protected String _Ccy;
	protected String _CtrCcy;
	protected OpicsBigDecimal _Amount;
	protected String _Spread;
	protected String _SpreadIndicator;
	protected String _Period;
	protected String _Branch;
	protected String _Trader;
	protected String _PurchSaleContactInd;
	protected String _ProductId;
	protected String _ProductSys;
	protected String _TransType;
	protected String _LastMntDate;
	protected String _LastMntOper;
	protected String _SuppressConfirm;
	protected String _InputDate;
	protected String _InputTime;
	protected String _IsIgnoreProcessing;
	protected String _IsCreateFxDeal;
	protected String _IsForwardOrder;
	protected String _IsPartialFill;
	protected String _WatchLocation;
	protected String _SubmitToLocation;
	protected String _RequestFromLocation;
	protected String _Remarks;
	/**
	 * The Decoded fields are independent text values filled by their own handlers, not computed
	 * from the matching decimal fields, so the two can disagree.
	 */
	protected String _LimitTriggerRateDecoded;
	protected String _Reason;
	protected String _RecIdentity;
	protected String _IsValidateCredit;
	protected String _IsValidateRateTolerance;
	protected String _IsRateWarning;
	protected String _IsValidateReason;
	protected String _IsFillPriceChange;
	protected String _PurchSaleContactIndModified;
	protected String _OriginalSpread;
	protected String _CalcNewSpread;
	protected String _RateToleranceRateSet;
	protected String _FillAmount;
	/**
	 * Unlike the trigger rates, _FilledAtPrice is stored as received text and never parsed, so
	 * arithmetic on it needs its own conversion.
	 */
	protected String _FilledAtPrice;
	protected String _FilledAtPriceDecoded;
	protected String _FrontDealNumber;
	protected String _CancelLink;
	protected String _ActiveLink;
	protected String _ConvertedSpread;
	protected String _SpreadDecoded;
	protected String _MarketFwdPoints;
	protected String _MarketRate;
	protected String _SpotRate;
	protected String _StopTriggerRateDecoded;
	protected String _PosTriggerRateDecoded;
	protected String _IsMarketOrder;
	protected String _IsUseRateMultiplier;
	protected String _ImpliedMktRate;
	protected String _ExpirationCode;
	protected String _RateServerGent;
	protected String _FxOrdersPricingRateSet;

	/**
	 * Non-static inner class, so every handler writes straight into the fields of the enclosing
	 * OrderDetailImpl; each unmarshaller fills exactly one detail object. The eatText numbers
	 * follow neither field order nor the declaration list, so find a handler by the field it
	 * assigns, not by its position.
	 */
	public class Unmarshaller
		extends AbstractUnmarshallingEventHandlerImpl
	{

		/**
		 * Pattern shared by all handlers that store text: the value is kept exactly as received,
		 * with no trimming, conversion or format check, so any validation is left to whoever reads
		 * the field.
		 */
		private void eatText1(final java.lang.String value)
			throws SAXException
		{
			// handleParseConversionException is the only call in these handlers declared to throw
			// SAXException, so any SAXException reaching the parser originates there.
			try {
				_IsFillPriceChange = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText2(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsValidateReason = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText3(final java.lang.String value)
			throws SAXException
		{
			try {
				_FxOrdersPricingRateSet = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText4(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsForwardOrder = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText5(final java.lang.String value)
			throws SAXException
		{
			try {
				_FilledAtPrice = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText6(final java.lang.String value)
			throws SAXException
		{
			try {
				_LimitTriggerRateDecoded = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText7(final java.lang.String value)
			throws SAXException
		{
			try {
				_Ccy = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText8(final java.lang.String value)
			throws SAXException
		{
			try {
				_LastMntDate = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText9(final java.lang.String value)
			throws SAXException
		{
			try {
				_SpotRate = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText10(final java.lang.String value)
			throws SAXException
		{
			try {
				_ExpirationCode = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText11(final java.lang.String value)
			throws SAXException
		{
			try {
				_ActiveLink = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText12(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsCreateFxDeal = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText13(final java.lang.String value)
			throws SAXException
		{
			try {
				_OrderNumber = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText14(final java.lang.String value)
			throws SAXException
		{
			try {
				_WatchLocation = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText15(final java.lang.String value)
			throws SAXException
		{
			try {
				_OrderIndex = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText16(final java.lang.String value)
			throws SAXException
		{
			try {
				_Spread = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText17(final java.lang.String value)
			throws SAXException
		{
			try {
				_NumberOfOrders = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText18(final java.lang.String value)
			throws SAXException
		{
			try {
				_OriginalSpread = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText19(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsValidateRateTolerance = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText20(final java.lang.String value)
			throws SAXException
		{
			try {
				_ImpliedMktRate = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText21(final java.lang.String value)
			throws SAXException
		{
			try {
				_SuppressConfirm = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText22(final java.lang.String value)
			throws SAXException
		{
			try {
				_CalcNewSpread = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText23(final java.lang.String value)
			throws SAXException
		{
			try {
				_Trader = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText24(final java.lang.String value)
			throws SAXException
		{
			try {
				_Reason = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Only seven handlers convert text. If DecimalFormatter.parse throws, the assignment never
		 * happens, so _LimitTriggerRate keeps whatever it held before and the error goes to
		 * handleParseConversionException.
		 */
		private void eatText25(final java.lang.String value)
			throws SAXException
		{
			try {
				_LimitTriggerRate = DecimalFormatter.parse(value);
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText26(final java.lang.String value)
			throws SAXException
		{
			try {
				_FilledAtPriceDecoded = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText27(final java.lang.String value)
			throws SAXException
		{
			try {
				_MarketRate = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Same parse-or-keep rule as the limit trigger rate: on failure _PosTriggerRate is left
		 * unchanged, while the separately supplied _PosTriggerRateDecoded text is unaffected.
		 */
		private void eatText28(final java.lang.String value)
			throws SAXException
		{
			try {
				_PosTriggerRate = DecimalFormatter.parse(value);
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText29(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsRateWarning = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText30(final java.lang.String value)
			throws SAXException
		{
			try {
				_ProductId = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText31(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsMarketOrder = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText32(final java.lang.String value)
			throws SAXException
		{
			try {
				_PosTriggerRateDecoded = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * OpicsDateFormatter.parse is used only for the expiry and value dates; on failure
		 * _ExpireDate keeps its previous value.
		 */
		private void eatText33(final java.lang.String value)
			throws SAXException
		{
			try {
				_ExpireDate = OpicsDateFormatter.parse(value);
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText34(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsUseRateMultiplier = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText35(final java.lang.String value)
			throws SAXException
		{
			try {
				_DetailUpdateCounter = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText36(final java.lang.String value)
			throws SAXException
		{
			try {
				_MarketFwdPoints = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText37(final java.lang.String value)
			throws SAXException
		{
			try {
				_LastMntOper = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText38(final java.lang.String value)
			throws SAXException
		{
			try {
				_FrontDealNumber = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Same parse-or-keep rule; _StopTriggerRate and _StopTriggerRateDecoded come from
		 * different elements and are never derived from each other here.
		 */
		private void eatText39(final java.lang.String value)
			throws SAXException
		{
			try {
				_StopTriggerRate = DecimalFormatter.parse(value);
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText40(final java.lang.String value)
			throws SAXException
		{
			try {
				_Sequence = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText41(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsPartialFill = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText42(final java.lang.String value)
			throws SAXException
		{
			try {
				_InputDate = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText43(final java.lang.String value)
			throws SAXException
		{
			try {
				_CancelLink = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText44(final java.lang.String value)
			throws SAXException
		{
			try {
				_OrderType = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText45(final java.lang.String value)
			throws SAXException
		{
			try {
				_StopTriggerRateDecoded = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText46(final java.lang.String value)
			throws SAXException
		{
			try {
				_RateToleranceRateSet = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText47(final java.lang.String value)
			throws SAXException
		{
			try {
				_FillAmount = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText48(final java.lang.String value)
			throws SAXException
		{
			try {
				_Status = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText49(final java.lang.String value)
			throws SAXException
		{
			try {
				_HeaderUpdateCounter = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText50(final java.lang.String value)
			throws SAXException
		{
			try {
				_RequestFromLocation = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText51(final java.lang.String value)
			throws SAXException
		{
			try {
				_SpreadIndicator = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText52(final java.lang.String value)
			throws SAXException
		{
			try {
				_RateServerGent = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText53(final java.lang.String value)
			throws SAXException
		{
			try {
				_ExpireTime = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText54(final java.lang.String value)
			throws SAXException
		{
			try {
				_InputTime = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText55(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsValidateCredit = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText56(final java.lang.String value)
			throws SAXException
		{
			try {
				_Branch = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText57(final java.lang.String value)
			throws SAXException
		{
			try {
				_SubmitToLocation = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText58(final java.lang.String value)
			throws SAXException
		{
			try {
				_PurchSaleContactIndModified = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * _Amount is the only amount parsed to OpicsBigDecimal; _FillAmount, set by eatText47,
		 * stays plain text.
		 */
		private void eatText59(final java.lang.String value)
			throws SAXException
		{
			try {
				_Amount = DecimalFormatter.parse(value);
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText60(final java.lang.String value)
			throws SAXException
		{
			try {
				_PurchSaleContactInd = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText61(final java.lang.String value)
			throws SAXException
		{
			try {
				_ProductSys = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText62(final java.lang.String value)
			throws SAXException
		{
			try {
				_RecIdentity = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText63(final java.lang.String value)
			throws SAXException
		{
			try {
				_SpreadDecoded = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText64(final java.lang.String value)
			throws SAXException
		{
			try {
				_NextSequence = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText65(final java.lang.String value)
			throws SAXException
		{
			try {
				_IsIgnoreProcessing = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Same date rule as the expiry date: a conversion failure leaves _ValueDate as it was
		 * before this element.
		 */
		private void eatText66(final java.lang.String value)
			throws SAXException
		{
			try {
				_ValueDate = OpicsDateFormatter.parse(value);
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText67(final java.lang.String value)
			throws SAXException
		{
			try {
				_TransType = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText68(final java.lang.String value)
			throws SAXException
		{
			try {
				_ConvertedSpread = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText69(final java.lang.String value)
			throws SAXException
		{
			try {
				_Period = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText70(final java.lang.String value)
			throws SAXException
		{
			try {
				_Remarks = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText71(final java.lang.String value)
			throws SAXException
		{
			try {
				_CtrCcy = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

	}
}
