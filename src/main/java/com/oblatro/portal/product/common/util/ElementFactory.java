package com.oblatro.portal.product.common.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.BankPaymentObligation;
import com.oblatro.portal.openaccount.product.baseline.util.ContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.Goods;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.MasterBankPaymentObligation;
import com.oblatro.portal.openaccount.product.baseline.util.MasterContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.MasterGoods;
import com.oblatro.portal.openaccount.product.baseline.util.MasterIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterMatchingReport;
import com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterRoutingSummaryDetails;
import com.oblatro.portal.openaccount.product.baseline.util.MasterTransport;
import com.oblatro.portal.openaccount.product.baseline.util.MasterUserInfo;
import com.oblatro.portal.openaccount.product.baseline.util.MatchingReport;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.RoutingSummaryDetails;
import com.oblatro.portal.openaccount.product.baseline.util.Transport;
import com.oblatro.portal.openaccount.product.baseline.util.UserInfo;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.Document;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCounterparty;
import com.oblatro.portal.product.common.MasterDocument;
import com.oblatro.portal.product.common.MasterLimitProduct;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.common.Narrative;

/**
 * 
 * Factory which provides new Instances of different Element Products
 * based on the class name of a given product.
 * 
 *
 */
public class ElementFactory  {

	/**
	 * static factory method for creating a master Element product
	 * completed with the values of the given transaction element.
	 * 
	 * @param tnxBulk the Pojo product on which the Element should relate
	 * @return MasterElementProduct the corresponding Element product built on the tnxBulk
	 * @throws GTPException exception occurred while creating
	 */
	public static MasterElementProduct newMasterElementProduct(BulkObject tnxBulk) throws GTPException {
		// The tnxBulk class must map to a non-null master; the total return swap classes map to
		// null, so they cannot be passed here. completeWith then copies the transaction values
		// into the new master.
		MasterElementProduct master = newMasterElementProduct(tnxBulk.getClass());
		master.completeWith(tnxBulk);
		return master;
	}
	
	/**
	 * Only static factory methods are offered, so no instance is ever created.
	 */
	private ElementFactory() {}
	
	/**
	 * Factory used by an Element to know which product it needs
	 * to build to be aligned in base of current Pojo Product
	 * 
	 * @param currentTnxClass the current tnxClass known by the product
	 * @return The MasterElement Type that can complete the corresponding
	 *         tnx element product, or <code>null</code> for total return swap elements
	 * @throws GTPException exception occurred while creating
	 */
	public static MasterElementProduct newMasterElementProduct(Class currentTnxClass) throws GTPException {
		// Matching uses the exact runtime class name, so a subclass of a listed class matches
		// nothing and reaches the exception. A null class fails here with NullPointerException.
		final String className = currentTnxClass.getName();
		if ("com.oblatro.portal.product.common.Bank".equals(className)){
			return new MasterBank();
		}
		else if ("com.oblatro.portal.product.common.Narrative".equals(className)){
			return new MasterNarrative();
		}
		else if ("com.oblatro.portal.product.common.Document".equals(className)){
			return new MasterDocument();
		}
		else if ("com.oblatro.portal.product.common.Charge".equals(className)){
			return new MasterCharge();
		}
		else if ("com.oblatro.portal.product.common.Counterparty".equals(className)){
			return new MasterCounterparty();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.ContactPerson".equals(className)){
			return new MasterContactPerson();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.IncoTerm".equals(className)){
			return new MasterIncoTerm();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.Allowance".equals(className)){
			return new MasterAllowance();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.Goods".equals(className)){
			return new MasterGoods();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.MatchingReport".equals(className)){
			return new MasterMatchingReport();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm".equals(className)){
			return new MasterPaymentTerm();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.Transport".equals(className)){
			return new MasterTransport();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.UserInfo".equals(className)){
			return new MasterUserInfo();
		}
		else if ("com.oblatro.portal.summit.product.ts.common.TotalReturnSwapSecurity".equals(className)){
			// Total return swap elements have no master element; callers must handle null, as
			// TransactionElementProduct.initialize does before using the result.
			return null ;
		}
		else if ("com.oblatro.portal.summit.product.ts.common.TotalReturnSwapPrice".equals(className)){
			return null ;
		}else if ("com.oblatro.portal.product.common.LimitProduct".equals(className)){
			// LimitProduct is mapped one way only: newTnxElementProduct has no entry for
			// MasterLimitProduct, so the reverse call throws.
			return new MasterLimitProduct();
		}else if ("com.oblatro.portal.openaccount.product.baseline.util.BankPaymentObligation".equals(className)){
			return new MasterBankPaymentObligation();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.RoutingSummaryDetails".equals(className)) {
			return new MasterRoutingSummaryDetails();
		}

		// Add some more if needed
		else {
			// Any class not listed above is rejected, and the message carries the class name for
			// diagnosis.
			throw new GTPException(null, "Element Product Factory, Unknown Class : "+className);
		}
	}

	/**
	 * Returns a new <code>TransactionElement</code> Bulk with empty values,
	 * the type of transaction depends on the <code>currentTnxClass</code>
	 * provided as argument
	 * 
	 * @param currentTnxClass the current master class known by the product
	 * @return TransactionElementProduct matching the master class
	 * @throws GTPException if no transaction element is known for this class
	 */
	public static TransactionElementProduct newTnxElementProduct(Class currentTnxClass) throws GTPException {
		// This is the reverse of the master mapping and must be kept in step with it when an
		// element type is added. Matching is again on the exact class name, so subclasses of a
		// listed master are not recognised.
		if ("com.oblatro.portal.product.common.MasterBank".equals(currentTnxClass.getName())){
			return new Bank();
		}
		else if ("com.oblatro.portal.product.common.MasterNarrative".equals(currentTnxClass.getName())){
			return new Narrative();
		}
		else if ("com.oblatro.portal.product.common.MasterDocument".equals(currentTnxClass.getName())){
			return new Document();
		}
		else if ("com.oblatro.portal.product.common.MasterCharge".equals(currentTnxClass.getName())){
			return new Charge();
		}
		else if ("com.oblatro.portal.product.common.MasterCounterparty".equals(currentTnxClass.getName())){
			return new Counterparty();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.MasterContactPerson".equals(currentTnxClass.getName())){
			return new ContactPerson();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.MasterIncoTerm".equals(currentTnxClass.getName())){
			return new IncoTerm();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.MasterAllowance".equals(currentTnxClass.getName())){
			return new Allowance();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.MasterGoods".equals(currentTnxClass.getName())){
			return new Goods();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.MasterMatchingReport".equals(currentTnxClass.getName())){
			return new MatchingReport();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm".equals(currentTnxClass.getName())){
			return new PaymentTerm();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.MasterTransport".equals(currentTnxClass.getName())){
			return new Transport();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.MasterUserInfo".equals(currentTnxClass.getName())){
			return new UserInfo();
		}else if ("com.oblatro.portal.openaccount.product.baseline.util.MasterBankPaymentObligation".equals(currentTnxClass.getName())){
			return new BankPaymentObligation();
		}
		else if ("com.oblatro.portal.openaccount.product.baseline.util.MasterRoutingSummaryDetails".equals(currentTnxClass.getName())){
			return new RoutingSummaryDetails();
		}
		// Add some more if needed
		else {
			// Unlisted masters, including MasterLimitProduct, reach this exception.
			throw new GTPException(null, "Element Product Factory, can't create instance of transaction element, Unknown Class : "+currentTnxClass.getName());
		}
	}

	/**
	 * static factory method for creating a transaction element product
	 * completed with the values of the given master element.
	 * 
	 * @param masterBulk the Pojo of the master data
	 * @return TransactionElementProduct the corresponding Element product built on the masterBulk
	 * @throws GTPException exception occurred while creating
	 */
	public static TransactionElementProduct newTnxElementProduct(MasterElementProduct masterBulk) throws GTPException {
		// The new transaction element starts empty, and completeWith fills it from the master
		// values.
		TransactionElementProduct tnx = newTnxElementProduct(masterBulk.getClass());
		tnx.completeWith(masterBulk);
		return tnx;
	}
	

}
