/*
 * Wraps an XO foreign exchange order transaction, ForeignExchangeOrder, as a file. It builds new
 * or master-derived order instances, places the superclass XML inside an xo_tnx_record root, and
 * names the XO save stylesheet. updateValues first runs the superclass update and then, only when
 * canCreateMaster passes, stamps the issue, amount, back-office and status fields.
 */
package com.oblatro.portal.cash.product.xo.common;

import com.oblatro.portal.cash.product.common.AbstractForeignExchange;
import com.oblatro.portal.cash.product.common.AbstractForeignExchangeFile;
import com.oblatro.portal.cash.product.common.AbstractMasterForeignExchange;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Timestamp;

public class ForeignExchangeOrderFile extends AbstractForeignExchangeFile
{

   public ForeignExchangeOrderFile()
   {
      super();
      // Only the no-argument constructor installs a fresh ForeignExchangeOrder product; the other
      // constructors leave product setup to the superclass.
      this.setProduct(new ForeignExchangeOrder());
   }

   public ForeignExchangeOrderFile(MasterForeignExchangeOrderFile masterFile) throws GTPException
   {
      super(masterFile);
   }

   /**
    * @param xmlString
    * @param language
    * @throws GTPException
    */
   public ForeignExchangeOrderFile(String xmlString, String language) throws GTPException
   {
      super(xmlString, language);
   }

   @Override
   public void accept(FileVisitor visitor)
   {
      visitor.visit(this);
   }

   @Override
   public boolean canCreateMaster(String operation, boolean isBank, boolean isSigned)
   {
      boolean result = false;
      // Result is true only for a signed SUBMIT whose product status code is neither "01" nor
      // "18"; isBank plays no part. Example: a signed SUBMIT with status "03" gives true, and the
      // same with "18" gives false. A null status fails both equals checks and so also gives true.
      if (isSigned && "SUBMIT".equals(operation) && !"01".equals(this.getProd_stat_code().getValue())
               && !"18".equals(this.getProd_stat_code().getValue()))
      {
         result = true;
      }

      return result;
   }

   /**
    * @return a new instance of ForeignExchangeOrder
    */
   @Override
   public AbstractForeignExchange getNewForeignExchangeInstance()
   {
      return new ForeignExchangeOrder();
   }

   /**
    * @param master
    * @return a new instance of ForeignExchangeOrder
    */
   @Override
   public AbstractForeignExchange getNewForeignExchangeInstance(AbstractMasterForeignExchange master)
            throws GTPException
   {
      // A master that is not a MasterForeignExchangeOrder throws ClassCastException. A null master
      // passes the cast and gives an order with no fields completed.
      return new ForeignExchangeOrder((MasterForeignExchangeOrder) master);
   }

   @Override
   public URL getSaveStylesheet() throws IOException
   {
      return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_XO_SAVE_URL);
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.cash.product.common.AbstractForeignExchangeFile#getTransactionProduct()
    */
   @Override
   public TransactionProduct getTransactionProduct()
   {
      return this.getForeignExchange();
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.cash.product.common.AbstractForeignExchangeFile#setTransactionProduct(com.oblatro.portal.product.util.TransactionProduct)
    */
   @Override
   public void setTransactionProduct(TransactionProduct transactionProduct)
   {
      // Any TransactionProduct other than a ForeignExchangeOrder throws ClassCastException here.
      this.setForeignExchange((ForeignExchangeOrder) transactionProduct);
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.cash.product.common.AbstractForeignExchangeFile#toXML(java.lang.String)
    */
   @Override
   public String toXML(String language)
   {
      StringBuilder xmlString = new StringBuilder();

      xmlString.append("<?xml version=\"1.0\"?>");
      xmlString.append("<xo_tnx_record>");

      // The superclass XML is placed inside the xo_tnx_record root, after the XML declaration.
      xmlString.append(super.toXML(language));

      xmlString.append("</xo_tnx_record>");

      return xmlString.toString();
   }

   @Override
   public void updateValues(String productCode, GTPAuthorisation authorised, String operation, String mode,
            String tnxTypeCode, GTPUser user) throws GTPException
   {
      // The superclass update runs first, so the values set below replace any it wrote to the same
      // fields.
      super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);

      if (canCreateMaster(operation, GTPSecurity.isBank(user), authorised.isAuthorised()))
      {
         // One timestamp is shared, so the issue date and all three back-office stamps carry the
         // same instant.
         Timestamp now = new Timestamp(System.currentTimeMillis());

         // For transaction type "01" only, the order amount is copied to both the transaction and
         // liability amounts, and its currency to the transaction currency.
         if ("01".equals(this.getTnx_type_code().getValue()))
         {
            this.getIss_date().setValue(now);
            this.getTnx_amt().setValue(this.getAmt().getValue());
            this.getLiab_amt().setValue(this.getAmt().getValue());
            this.getTnx_cur_code().setValue(this.getCur_code().getValue());
         }

         this.getBo_inp_dttm().setValue(now);
         this.getBo_ctl_dttm().setValue(now);
         this.getBo_release_dttm().setValue(now);

         this.getTnx_stat_code().setValue("04");
      }
   }

}
