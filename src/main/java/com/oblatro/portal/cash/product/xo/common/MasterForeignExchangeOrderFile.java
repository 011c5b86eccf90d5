/*
 * Wraps an XO master order record, MasterForeignExchangeOrder, as a file that is either built
 * empty or built from a ForeignExchangeOrderFile transaction file through the superclass. Its
 * toXML places the superclass XML inside an xo_tnx_record root, the same root the transaction file
 * uses.
 */
package com.oblatro.portal.cash.product.xo.common;

import com.oblatro.portal.cash.product.common.AbstractForeignExchange;
import com.oblatro.portal.cash.product.common.AbstractMasterForeignExchange;
import com.oblatro.portal.cash.product.common.AbstractMasterForeignExchangeFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.FileVisitor;

public class MasterForeignExchangeOrderFile extends AbstractMasterForeignExchangeFile
{

   public MasterForeignExchangeOrderFile()
   {
      super();
      // Only the no-argument constructor installs a fresh master product; the file-based
      // constructor leaves that to the superclass.
      this.setProduct(new MasterForeignExchangeOrder());
   }

   public MasterForeignExchangeOrderFile(ForeignExchangeOrderFile tnxFile) throws GTPException
   {
      super(tnxFile);
   }

   @Override
   public void accept(FileVisitor visitor)
   {
      visitor.visit(this);
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.cash.product.common.AbstractMasterForeignExchangeFile
    * #getNewMasterForeignExchangeInstance(
    * com.oblatro.portal.cash.product.common.AbstractForeignExchange)
    */
   @Override
   public AbstractMasterForeignExchange getNewMasterForeignExchangeInstance(
            AbstractForeignExchange foreignExchangeInstance) throws GTPException
   {
      // The MasterForeignExchangeOrder constructor copies from the given transaction only when it
      // is non-null, then initialises all fields in both cases.
      return new MasterForeignExchangeOrder(foreignExchangeInstance);
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.cash.product.common.AbstractMasterForeignExchangeFile#toXML(java.lang.String)
    */
   @Override
   public String toXML(String language)
   {
      StringBuilder xmlString = new StringBuilder();

      xmlString.append("<?xml version=\"1.0\"?>");
      xmlString.append("<xo_tnx_record>");

      xmlString.append(super.toXML(language));

      xmlString.append("</xo_tnx_record>");

      return xmlString.toString();
   }

}
