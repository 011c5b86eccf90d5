/*
 * Wraps a purchase order master record together with its line items, banks and attached lists, and
 * renders the whole as a po_tnx_record XML document. The no-argument constructor installs an empty
 * MasterPurchaseOrder as the product. getNewMasterBaseLineInstance is the factory that builds one
 * from a BaseLineFSCM, which is why getPurchaseOrder can cast the baseline back to that type.
 * Reading or writing the main bank reads or writes the issuing bank.
 */
package com.oblatro.portal.openaccount.product.po.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterRoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;

import java.util.Iterator;
import java.util.List;

public class MasterPurchaseOrderFile extends MasterBaseLineOAFile {

	  public MasterPurchaseOrderFile()
	  {
		 super();
		 // Installs an empty purchase order as the product, then stamps the code "PO" on the file
		 // itself.
		 setProduct(new MasterPurchaseOrder());
	     getProduct_code().setValue("PO");
	  }

	  public MasterPurchaseOrderFile(PurchaseOrderFile tnxFile) throws GTPException
	  {
	     // The conversion from a transaction file is left entirely to the superclass constructor.
	     super(tnxFile);
	  }

	  public MasterBank getMain_bank(){return getIssuing_bank();}

	  /**
	   * The fixed role code "01" goes with the issuing bank, which getMain_bank returns.
	   */
	  public String getMain_bank_role_code(){return "01";}
	  public MasterBaseLineFSCM getNewMasterBaseLineInstance(BaseLineFSCM baseline) throws GTPException{
	     // The factory hands back a MasterPurchaseOrder, so baselines built through it satisfy the
	     // cast in getPurchaseOrder.
	     return new MasterPurchaseOrder(baseline);
	  }
	  /**
	   * The cast holds only while the baseline is a MasterPurchaseOrder; any other type throws
	   * ClassCastException.
	   */
	  public MasterPurchaseOrder getPurchaseOrder(){return (MasterPurchaseOrder)getBaseLine();}

	  public String getScreenName(){return "PurchaseOrderScreen";}
	  
	  public void setMain_bank(MasterBank mainBank){setIssuing_bank(mainBank);}

	  
	  /********************** User Methods **********************/

	  
	  public void accept(FileVisitor visitor)
	  {
	    visitor.visit(this);
	  }
	  
	  /**
	   * Builds the document by string concatenation in a fixed order: declaration, baseline, line
	   * items, four banks, seven named lists, optional routing summaries, charges, presentation
	   * fields, then cross references. Each line item is cast to File, so an item of another type
	   * throws ClassCastException.
	   */
	  public String toXML(String language){
	      StringBuilder xmlString = new StringBuilder();
	      xmlString.append("<?xml version=\"1.0\"?>");
	      xmlString.append("<po_tnx_record>");
	      xmlString.append(getBaseLine().toXML(language));
	      xmlString.append("<line_items>");
	      for( Iterator ite = getListOfItems().iterator(); ite.hasNext(); )
	         xmlString.append(((File)ite.next()).toXML(language));
	      xmlString.append("</line_items>");
	      xmlString.append("<buyer_bank>").append(getBuyer_bank().toXML(language)).append("</buyer_bank>");
	      xmlString.append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>");
	      xmlString.append("<seller_bank>").append(getSeller_bank().toXML(language)).append("</seller_bank>");
	      xmlString.append("<advising_bank>").append(getAdvising_bank().toXML(language)).append("</advising_bank>");
	      // Each list writes its own wrapper and item tags from the two names given, for example
	      // "contacts" around every "contact".
	      xmlString.append(getListOfContacts().toXML(language, "contacts", "contact"));
	      	xmlString.append(getListOfPayments().toXML(language, "payments", "payment"));
	      	xmlString.append(getListOfIncoTerms().toXML(language, "incoterms", "incoterm"));
	      	xmlString.append(getListOfAdjustments().toXML(language, "adjustments", "adjustment"));
	      	xmlString.append(getListOfTaxes().toXML(language, "taxes", "tax"));
	      	xmlString.append(getListOfUserInfo().toXML(language, "user_defined_informations", "user_defined_information"));
	      	xmlString.append(getListOfFreightCharges().toXML(language, "freightCharges", "freightCharge"));
	      	final List<MasterRoutingSummaryFile> listofRs = getListOfRoutingSummaries();
	      	// An empty routing summary list writes no routing_summaries element at all.
	      	if (!listofRs.isEmpty()) {
	      		xmlString.append("<routing_summaries>");
	      		xmlString.append(Tools.buildMasterRsToXMLTags(language,listofRs));
	      		xmlString.append("</routing_summaries>");
	      	}
	      	xmlString.append(toXMLCharges(language));
	      	xmlString.append(getPresentationFields().toXML(language));
	      	xmlString.append(toXMLCrossReferences(language));
	      xmlString.append("</po_tnx_record>");
	      return xmlString.toString();
	  }

}
