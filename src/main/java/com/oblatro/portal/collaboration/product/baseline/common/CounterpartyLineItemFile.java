/*
 * Builds, loads, saves, deletes and serializes one line item together with eight typed child sets:
 * incoterms, three allowance sets, three goods sets and routing summaries. A file gets its data in
 * one of two ways. The XML constructor parses a document through the STYLESHEET_LT_SAVE_URL
 * stylesheet and, for each child group the document lacks, reads database rows keyed by the line
 * item's ref_id and tnx_id. retrieveFileFromTnx reads every group from the database by ref_id,
 * tnx_id and type code. The static helpers list the line items attached to one po_ref_id/po_tnx_id
 * pair in GTP_PRODUCT_LT_TNX, then load, delete or merge them by line item number. save stamps the
 * file's keys onto every child before writing, and toXML nests all groups inside one lt_tnx_record
 * element.
 */
package com.oblatro.portal.collaboration.product.baseline.common;

import com.oblatro.portal.collaboration.product.baseline.util.CounterpartyAllowance;
import com.oblatro.portal.collaboration.product.baseline.util.CounterpartyGoods;
import com.oblatro.portal.collaboration.product.baseline.util.CounterpartyIncoTerm;
import com.oblatro.portal.collaboration.product.baseline.util.CounterpartyTransport;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.Goods;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.Transport;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.generator.ChargeIdGenerator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents a Line Item File.
 * 
 */
public class CounterpartyLineItemFile extends TransactionProductFile
{
   /**
    * Provide proper logging
    */
   private static final Logger LOG = LoggerFactory.getLogger(CounterpartyLineItemFile.class);

   /**
    * @param dest
    * @param src
    * @throws GTPException
    */
   public static void completeWith(final List dest, final List src) throws GTPException
   {
      // There is nothing to merge when the source is null or empty, so dest is returned untouched:
      // nothing is completed and nothing is appended.
      if (src == null || src.size() == 0)
      {
         return;
      }
      // Index of dest wrappers by line item number. A dest item whose number is null is left out,
      // so nothing from src can be merged into it. When two dest items share a number, the later
      // one replaces the earlier in the map and only it receives completions.
      final HashMap map = new HashMap();
      for (final Iterator ite = dest.iterator(); ite.hasNext();)
      {
         // Each dest element must be a LineItemFile. It is wrapped in a new
         // CounterpartyLineItemFile whose line item is built from the element's line item, and
         // completions are applied to that wrapper.
         final CounterpartyLineItemFile destFile = new CounterpartyLineItemFile((LineItemFile) ite.next());
         if (destFile.getLineItem().getLine_item_number() != null)
         {
            map.put(destFile.getLineItem().getLine_item_number(), destFile);
         }
      }
      for (final Iterator ite = src.iterator(); ite.hasNext();)
      {
         final CounterpartyLineItemFile srcFile = new CounterpartyLineItemFile((LineItemFile) ite.next());
         // Worked example: dest holds items numbered 1 and 2, and src holds 2 and 3. Src item 2
         // finds the wrapper for dest item 2 and completes it. Src item 3 has no match, so its
         // wrapper is appended and dest ends with three elements. A src item with a null number
         // never matches, because null was never put as a key, so it is appended.
         if (map.containsKey(srcFile.getLineItem().getLine_item_number()))
         {
            ((CounterpartyLineItemFile) map.get(srcFile.getLineItem().getLine_item_number()))
            .completeWith(srcFile);
         }
         else
         {
            // The map is not updated here, so two src items with the same unmatched number are
            // both appended rather than merged into each other.
            dest.add(srcFile);
         }
      }
   }

   /**
    * @param ref_id
    * @param tnx_id
    * @throws GTPException
    */
   public static void deletePrevious(final String ref_id, final String tnx_id) throws GTPException
   {
      // Profiler entries are keyed by class and label; start, stop, print and release are called
      // with the same label, in that order.
      final Profiler profiler = Profiler.inst();
      profiler.start(CounterpartyLineItemFile.class, "Line Item File Delete Previous");
      final List result = new ArrayList();

      // get references from database
      final List references = CounterpartyLineItemFile.getReferencesFromPO(ref_id, tnx_id);
      // retrieve Line Items one by one
      CounterpartyLineItemFile currentItem = null;
      for (final Iterator ite = references.iterator(); ite.hasNext();)
      {
         final List reference = (List) ite.next();
         final Object lt_ref_id = reference.get(0);
         final Object lt_tnx_id = reference.get(1);
         currentItem = new CounterpartyLineItemFile();
         // Loading fills the line item and its eight child sets from the stored rows of this
         // ref_id and tnx_id; delete then calls deletePrevious on each of them and on the
         // superclass. An exception on one item propagates out of the loop, so items after it are
         // neither loaded nor deleted.
         currentItem.retrieveFileFromTnx(lt_ref_id.toString(), lt_tnx_id.toString());
         currentItem.delete();
         result.add(currentItem);
      }

      profiler.stop(CounterpartyLineItemFile.class, "Line Item File Delete Previous");
      profiler.print(CounterpartyLineItemFile.class, "Line Item File Delete Previous", "retrieve po_ref_id="
         + ref_id + " po_tnx_id=" + tnx_id);
      profiler.release(CounterpartyLineItemFile.class, "Line Item File Delete Previous");
   }

   /**
    * @param po_ref_id
    * @param po_tnx_id
    * @return a list of (ref_id, tnx_id) of the matching line items
    * @throws GTPException
    */
   private static List getReferencesFromPO(final String po_ref_id, final String po_tnx_id) throws GTPException
   {
      final Profiler profiler = Profiler.inst();
      profiler.start(CounterpartyLineItemFile.class, "Line Item File getReferencesFromPO");
      final ArrayList result = new ArrayList();
      Connection con = null;
      PreparedStatement pstmt = null;
      ResultSet rset = null;

      final StringBuilder query = new StringBuilder();
      final List<Object> bindValues = new ArrayList<Object>();
      // Only ref_id and tnx_id are read back. line_item_number is selected so that "order by 3"
      // sorts on it, which fixes the order of the returned references.
      query.append("select ref_id, tnx_id, line_item_number")
      .append(" from ")
      .append("GTP_PRODUCT_LT_TNX")
      .append(" where po_ref_id= ? ")
      .append(" and po_tnx_id= ? ")
      .append(" order by 3");
      // Bind values follow the placeholder order: po_ref_id first, then po_tnx_id.
      bindValues.add(po_ref_id);
      bindValues.add(po_tnx_id);

      try
      {
         con = PoolBrokerService.getConnection();
         pstmt = con.prepareStatement(query.toString());
         Utils.bindValueToPreparedStatement(pstmt, bindValues);
         rset = pstmt.executeQuery();

         // store the ref_id and tnx_id of each line item as a List [ref_id, tnx_id]
         // into the result array
         while (rset.next())
         {
            // Each row becomes one [ref_id, tnx_id] pair. A query with no rows gives an empty
            // list, not null, so callers simply loop zero times.
            final ArrayList references = new ArrayList();
            references.add(rset.getString(1));
            references.add(rset.getString(2));
            result.add(references);
         }

         // The profiler entry is stopped, printed and released here on success, and the same three
         // calls run in the catch on failure.
         profiler.stop(CounterpartyLineItemFile.class, "Line Item File getReferencesFromPO");
         profiler.print(CounterpartyLineItemFile.class, "Line Item File getReferencesFromPO", "retrieve po_ref_id="
            + po_ref_id + " po_tnx_id=" + po_tnx_id);
         profiler.release(CounterpartyLineItemFile.class, "Line Item File getReferencesFromPO");

         return result;

      }
      catch (final Exception e)
      {
         profiler.stop(CounterpartyLineItemFile.class, "Line Item File getReferencesFromPO");
         profiler.print(CounterpartyLineItemFile.class, "Line Item File getReferencesFromPO", "not retrieved ");
         profiler.release(CounterpartyLineItemFile.class, "Line Item File getReferencesFromPO");

         // Any failure, whether from the connection, the statement or a row read, is wrapped with
         // the query text. That text holds only the placeholders, not the bound values.
         throw new GTPException(null, "Line Item File, Exception, getReferencesFromPO - " + query, e);
      }finally{
         // The result set is closed before its statement, and the connection goes back to the
         // pool last, whether the query succeeded or not; a failed close does not stop the next.
         Utils.closeResources(con, pstmt, rset);
      }
   }

   /**
    * @param po_ref_id
    * @param po_tnx_id
    * @return a list of lineItems
    * @throws GTPException
    */
   public static List retrieveListOf(final String po_ref_id, final String po_tnx_id) throws GTPException
   {
      final List result = new ArrayList();

      // get references from database
      final List references = CounterpartyLineItemFile.getReferencesFromPO(po_ref_id, po_tnx_id);

      // retrieve Line Items one by one
      CounterpartyLineItemFile currentItem = null;
      // Unlike deletePrevious, each item is only loaded. The result holds CounterpartyLineItemFile
      // objects in line item number order, and is empty when no line item matches the given pair.
      for (final Iterator ite = references.iterator(); ite.hasNext();)
      {
         final List reference = (List) ite.next();
         final Object lt_ref_id = reference.get(0);
         final Object lt_tnx_id = reference.get(1);
         currentItem = new CounterpartyLineItemFile();
         // Each item costs one line item read, eight child set reads and the superclass read, all
         // inside retrieveFileFromTnx.
         currentItem.retrieveFileFromTnx(lt_ref_id.toString(), lt_tnx_id.toString());
         result.add(currentItem);
      }
      return result;
   }

   /**
    * Instance of the Line Item
    */
   private CounterpartyLineItem lineItem = new CounterpartyLineItem();

   /**
    * Incoterms of the line item, filled from the document or from rows matching ref_id and tnx_id,
    * and keyed by inco_term_id.
    */
   private BulkDataSet listOfIncoTerms = new BulkDataSet(CounterpartyIncoTerm.class);

   /**
    * Allowances with allowance_type 02. Taxes (01) and freight charges (03) use the same
    * CounterpartyAllowance class, so only the type code separates the three sets.
    */
   private BulkDataSet listOfAdjustments = new BulkDataSet(CounterpartyAllowance.class);

   /**
    * Allowances with allowance_type 01, keyed by allowance_id like the other two allowance sets.
    */
   private BulkDataSet listOfTaxes = new BulkDataSet(CounterpartyAllowance.class);

   /**
    * Allowances with allowance_type 03.
    */
   private BulkDataSet listOfFreightCharges = new BulkDataSet(CounterpartyAllowance.class);

   /**
    * Goods with goods_type 01. Categories use 02 and characteristics use 03; all three sets hold
    * CounterpartyGoods and are keyed by goods_id.
    */
   private BulkDataSet listOfProductIdentifiers = new BulkDataSet(CounterpartyGoods.class);

   private BulkDataSet listOfProductCategories = new BulkDataSet(CounterpartyGoods.class);

   private BulkDataSet listOfProductCharacteristics = new BulkDataSet(CounterpartyGoods.class);

   /**
    * Routing summaries, read by ref_id and tnx_id only, with no type code, and keyed by
    * transport_id.
    */
   private BulkDataSet listOfRoutingSummaries = new BulkDataSet(CounterpartyTransport.class);

   /**
    * Constructor
    */
   public CounterpartyLineItemFile()
   {
      // Sets the inherited product code to LT. The XML constructor runs this first through this().
      this.getProduct_code().setValue("LT");
   }

   /**
    * Constructor
    */
   public CounterpartyLineItemFile(final LineItemFile file) throws GTPException
   {

      // Only the line item is taken from the given file. The product code is not set here, and all
      // eight child sets remain the empty sets created by the field initializers.
      this.lineItem = new CounterpartyLineItem(file.getLineItem());
   }

   /**
    * Constructor
    */
   public CounterpartyLineItemFile(final String xmlString, final String language,
   final TransactionProductFile parentFile) throws GTPException
   {
      this();
      LOG.debug("Line Item file xmlString=\n" + xmlString);

      URL stylesheet = null;
      try
      {
         // A failure to open the stylesheet is rethrown as GTPException before any parsing starts.
         stylesheet = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_LT_SAVE_URL);
      }
      catch (final IOException ioe)
      {
         throw new GTPException(ioe);
      }
      // Results are looked up below by fully qualified class name, and each lookup gives a list of
      // parsed objects. A null lookup for a child group is what sends that group to the database
      // fallback.
      final Map bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, stylesheet, language, new Hashtable()); // Mappings
      // can
      // be
      // put
      // here
      // if
      // needed

      final CounterpartyLineItem line =
         (CounterpartyLineItem) ((List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.common.LineItem"))
         .iterator().next();

      // The line item is the first object of the LineItem list, so the document must yield at
      // least one; any further ones are ignored. When a parent file is given, the line item is
      // synchronized with it before being installed.
      if (parentFile != null)
      {
         line.synchronizeWithParent(parentFile);
      }
      this.setLineItem(line);

      this.getProduct_code().setValue("LT");

      // hasRefId decides the fallback. When the document lacks a group and the line item already
      // carries a ref_id, that group is read from the database under the line item's ref_id and
      // tnx_id. With no ref_id, the group stays empty.
      final String refId = line.getRef_id().getValue();
      final boolean hasRefId = refId != null;
      // One reference set is reused for every query and cleared before each, so criteria from one
      // group never carry into the next.
      final BulkReferencesSet referenceSet = new BulkReferencesSet();

      // Fill the list of goods
      Goods goods = null;
      if (bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.Goods") != null)
      {
         final List list = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.Goods");
         for (final Iterator ite = list.iterator(); ite.hasNext();)
         {
            goods = (Goods) ite.next();
            // Goods are routed by goods_type: 01 to identifiers, 02 to categories, 03 to
            // characteristics. An entry with any other type, or with none, is dropped. For
            // example, a document with types 01, 01 and 03 yields two identifiers, no categories
            // and one characteristic.
            if ("01".equals(goods.getGoods_type().getValue()))
            {
               this.getListOfProductIdentifiers().add(goods);
            }
            else if ("02".equals(goods.getGoods_type().getValue()))
            {
               this.getListOfProductCategories().add(goods);
            }
            else if ("03".equals(goods.getGoods_type().getValue()))
            {
               this.getListOfProductCharacteristics().add(goods);
            }
         }
      }
      else if (hasRefId) //Could be empty list
      {
         // This branch runs only when the document has no Goods list at all; a present but empty
         // list still skips it. Each of the three sets is loaded with ref_id, tnx_id and its own
         // goods_type code.
         referenceSet.clear();
         referenceSet.add(new BulkReference("ref_id", refId));
         referenceSet.add(new BulkReference("tnx_id", line.getTnx_id().getValue()));
         referenceSet.add(new BulkReference("goods_type", "01"));
         this.getListOfProductIdentifiers().retrieveListOf(referenceSet, "goods_id");

         referenceSet.clear();
         referenceSet.add(new BulkReference("ref_id", refId));
         referenceSet.add(new BulkReference("tnx_id", line.getTnx_id().getValue()));
         referenceSet.add(new BulkReference("goods_type", "02"));
         this.getListOfProductCategories().retrieveListOf(referenceSet, "goods_id");

         referenceSet.clear();
         referenceSet.add(new BulkReference("ref_id", refId));
         referenceSet.add(new BulkReference("tnx_id", line.getTnx_id().getValue()));
         referenceSet.add(new BulkReference("goods_type", "03"));
         this.getListOfProductCharacteristics().retrieveListOf(referenceSet, "goods_id");
      }
      // Fill the list of incoterms
      IncoTerm incoTerm = null;
      // Incoterms are added as parsed, in document order, with no split by type.
      if (bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.IncoTerm") != null)
      {
         final List list = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.IncoTerm");
         for (final Iterator ite = list.iterator(); ite.hasNext();)
         {
            incoTerm = (IncoTerm) ite.next();
            this.getListOfIncoTerms().add(incoTerm);
         }
      }
      else if (hasRefId) //Could be empty list
      {
         // The incoterm fallback filters on ref_id and tnx_id only.
         referenceSet.clear();
         referenceSet.add(new BulkReference("ref_id", refId));
         referenceSet.add(new BulkReference("tnx_id", line.getTnx_id().getValue()));
         this.getListOfIncoTerms().retrieveListOf(referenceSet, "inco_term_id");
      }
      // Fill the list of routing summaries
      if (bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.Transport") != null)
      {
         final List list = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.Transport");
         for (final Iterator ite = list.iterator(); ite.hasNext();)
         {
            // Elements are added without a cast here. save later casts each one to Transport, so
            // every object the parser returns under this key must be a Transport.
            this.getListOfRoutingSummaries().add(ite.next());
         }
      }
      else if (hasRefId)
      {
         referenceSet.clear();
         referenceSet.add(new BulkReference("ref_id", refId));
         referenceSet.add(new BulkReference("tnx_id", line.getTnx_id().getValue()));
         this.getListOfRoutingSummaries().retrieveListOf(referenceSet, "transport_id");
      }
      // Fill the list of allowances
      Allowance allowance = null;
      if (bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.Allowance") != null)
      {
         final Iterator ite =
            ((List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.Allowance")).iterator();
         while (ite.hasNext())
         {
            allowance = (Allowance) ite.next();
            // Allowances are routed by allowance_type: 02 to adjustments, 01 to taxes, 03 to
            // freight charges. Other types are dropped. These codes pair with the sets differently
            // from the goods codes, where 01 is the first set.
            if ("02".equals(allowance.getAllowance_type().getValue())) // Adjustment
            {
               this.getListOfAdjustments().add(allowance);
            }
            else if ("01".equals(allowance.getAllowance_type().getValue())) // Tax
            {
               this.getListOfTaxes().add(allowance);
            }
            else if ("03".equals(allowance.getAllowance_type().getValue())) // Freight
            {
               this.getListOfFreightCharges().add(allowance);
            }
         }
      }
      else if (hasRefId) //Could be empty list
      {
         // The fallback issues one query per allowance type, with the same codes as
         // retrieveFileFromTnx, each keyed by allowance_id.
         referenceSet.clear();
         referenceSet.add(new BulkReference("ref_id", refId));
         referenceSet.add(new BulkReference("tnx_id", line.getTnx_id().getValue()));
         referenceSet.add(new BulkReference("allowance_type", "02"));
         this.getListOfAdjustments().retrieveListOf(referenceSet, "allowance_id");

         referenceSet.clear();
         referenceSet.add(new BulkReference("ref_id", refId));
         referenceSet.add(new BulkReference("tnx_id", line.getTnx_id().getValue()));
         referenceSet.add(new BulkReference("allowance_type", "01"));
         this.getListOfTaxes().retrieveListOf(referenceSet, "allowance_id");

         referenceSet.clear();
         referenceSet.add(new BulkReference("ref_id", refId));
         referenceSet.add(new BulkReference("tnx_id", line.getTnx_id().getValue()));
         referenceSet.add(new BulkReference("allowance_type", "03"));
         this.getListOfFreightCharges().retrieveListOf(referenceSet, "allowance_id");
      }
      // Fill the list of charges
      Charge charge = null;
      // Charges go into the inherited charge list. Unlike the other groups, there is no database
      // fallback, so a document without charges adds nothing to that list.
      if (bulkObjects.get("com.oblatro.portal.product.common.Charge") != null)
      {
         final Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Charge")).iterator();
         while (ite.hasNext())
         {
            charge = (Charge) ite.next();
            // generate a charge id when none is provided
            if (charge.getChrg_id().getValue() == null)
            {
               // A charge parsed without chrg_id receives a generated id, wrapped in a StringField
               // named chrg_id to match the field it replaces. A charge that already has an id
               // keeps it.
               final StringField id = new StringField(ChargeIdGenerator.generate());
               id.setName("chrg_id");
               charge.setChrg_id(id);
            }
            this.getListOfCharges().add(charge);
         }
      }
   }

   /**
    * @param visitor the visitor to accept
    */
   @Override
   public void accept(final FileVisitor visitor)
   {
      // Overload resolution uses the static type of this, so the visitor's most specific
      // applicable visit overload for this class is chosen at compile time.
      visitor.visit(this);
   }

   /**
    * @param tnxFile
    * @throws GTPException
    */
   public void completeWith(final CounterpartyLineItemFile tnxFile) throws GTPException
   {
      // The line item is completed from tnxFile.getProduct(). Each set is then paired with the
      // same-named set of tnxFile, so taxes complete only taxes, and so on. The inherited charge
      // list is not part of this merge.
      this.getLineItem().completeWith(tnxFile.getProduct());
      this.getListOfIncoTerms().completeWith(tnxFile.getListOfIncoTerms());
      this.getListOfAdjustments().completeWith(tnxFile.getListOfAdjustments());
      this.getListOfTaxes().completeWith(tnxFile.getListOfTaxes());
      this.getListOfFreightCharges().completeWith(tnxFile.getListOfFreightCharges());
      this.getListOfProductIdentifiers().completeWith(tnxFile.getListOfProductIdentifiers());
      this.getListOfProductCategories().completeWith(tnxFile.getListOfProductCategories());
      this.getListOfProductCharacteristics().completeWith(tnxFile.getListOfProductCharacteristics());
      this.getListOfRoutingSummaries().completeWith(tnxFile.getListOfRoutingSummaries());
   }

   /**
    * Method for deleting file records of current transaction from the database
    */
   @Override
   public void delete() throws GTPException
   {
      // The line item's rows are deleted first, then each child set's, and the superclass delete
      // runs last. An exception partway through stops the sequence, so the steps after it do not
      // run.
      this.getLineItem().deletePrevious();
      this.getListOfIncoTerms().deletePrevious();
      this.getListOfAdjustments().deletePrevious();
      this.getListOfTaxes().deletePrevious();
      this.getListOfFreightCharges().deletePrevious();
      this.getListOfProductIdentifiers().deletePrevious();
      this.getListOfProductCategories().deletePrevious();
      this.getListOfProductCharacteristics().deletePrevious();
      this.getListOfRoutingSummaries().deletePrevious();
      super.delete();
   }

   /**
    * @param bulkObjects
    */
   @Override
   public void fillFileWith(final Map bulkObjects) throws GTPException
   {
      // Filling is left entirely to the superclass. The typed child sets are filled by the XML
      // constructor, retrieveFileFromTnx or the setters instead.
      super.fillFileWith(bulkObjects);

   }

   /**
    * unsupported since there's no backoffice tab in File
    */
   @Override
   public Narrative getBo_comment()
   {
      // Callers get null here and must handle it, since this file keeps no back-office comment.
      return null;
   }

   /**
    * unsupported since there's no backoffice tab in File
    */
   @Override
   public Narrative getFree_format_text()
   {
      return null;
   }

   /**
    * @return the Line Item
    */
   public CounterpartyLineItem getLineItem()
   {
      return this.lineItem;
   }

   /**
    * @return the listOfAdjustments
    */
   public BulkDataSet getListOfAdjustments()
   {
      return this.listOfAdjustments;
   }

   /**
    * @return the list of freight charges
    */
   public BulkDataSet getListOfFreightCharges()
   {
      return this.listOfFreightCharges;
   }

   /**
    * @return the list of incoterms
    */
   public BulkDataSet getListOfIncoTerms()
   {
      return this.listOfIncoTerms;
   }

   /**
    * @return the listOfProductCategories
    */
   public BulkDataSet getListOfProductCategories()
   {
      return this.listOfProductCategories;
   }

   /**
    * @return the listOfProductCharacteristics
    */
   public BulkDataSet getListOfProductCharacteristics()
   {
      return this.listOfProductCharacteristics;
   }

   /**
    * @return the listOfProductIdentifiers
    */
   public BulkDataSet getListOfProductIdentifiers()
   {
      return this.listOfProductIdentifiers;
   }

   /**
    * @return the listOfRoutingSummaries
    */
   public BulkDataSet getListOfRoutingSummaries()
   {
      return this.listOfRoutingSummaries;
   }

   /**
    * @return the listOfTaxes
    */
   public BulkDataSet getListOfTaxes()
   {
      return this.listOfTaxes;
   }

   /**
    * Not supported : a Line Item File has no main bank
    */
   @Override
   public Bank getMain_bank()
   {
      // No main bank is kept for this file; callers receive null.
      return null;
   }

   /**
    * Not supported : a Line Item File has no main bank
    */
   @Override
   public String getMain_bank_role_code()
   {
      return null;
   }

   /**
    * @return the po_ref_id
    */
   public String getPo_ref_id()
   {
      // Reads through to the current line item, so after setLineItem the value comes from the new
      // item.
      return this.getLineItem().getPo_ref_id().getValue();
   }

   /**
    * @return the po_tnx_id
    */
   public String getPo_tnx_id()
   {
      return this.getLineItem().getPo_tnx_id().getValue();
   }

   /**
    * @return the Line Item instance
    */
   @Override
   public TransactionProduct getTransactionProduct()
   {
      // The line item serves as this file's transaction product; setTransactionProduct writes back
      // into the same field.
      return this.getLineItem();
   }

   /**
    * @throws GTPException
    */
   @Override
   public void retrieveFileFromTnx(final String ref_id, final String tnx_id) throws GTPException
   {
      // The line item is loaded first. The child sets are then read with the ref_id and tnx_id
      // passed in, not with values taken from the loaded line item, and the superclass retrieval
      // runs last.
      this.getLineItem().retrieveFromTnx(ref_id, tnx_id);

      // A single reference set serves all eight queries. Each query clears it and adds ref_id,
      // tnx_id and, for allowances and goods, a type code.
      final BulkReferencesSet referenceSet = new BulkReferencesSet();

      // Incoterms
      referenceSet.clear();
      referenceSet.add(new BulkReference("ref_id", ref_id));
      referenceSet.add(new BulkReference("tnx_id", tnx_id));
      this.getListOfIncoTerms().retrieveListOf(referenceSet, "inco_term_id");

      // Adjustments
      referenceSet.clear();
      referenceSet.add(new BulkReference("ref_id", ref_id));
      referenceSet.add(new BulkReference("tnx_id", tnx_id));
      // Allowance type 02 fills adjustments, 01 fills taxes and 03 fills freight charges. These
      // are the same codes the XML constructor uses to split parsed allowances.
      referenceSet.add(new BulkReference("allowance_type", "02"));
      this.getListOfAdjustments().retrieveListOf(referenceSet, "allowance_id");

      // Taxes
      referenceSet.clear();
      referenceSet.add(new BulkReference("ref_id", ref_id));
      referenceSet.add(new BulkReference("tnx_id", tnx_id));
      referenceSet.add(new BulkReference("allowance_type", "01"));
      this.getListOfTaxes().retrieveListOf(referenceSet, "allowance_id");

      // FreightCharges
      referenceSet.clear();
      referenceSet.add(new BulkReference("ref_id", ref_id));
      referenceSet.add(new BulkReference("tnx_id", tnx_id));
      referenceSet.add(new BulkReference("allowance_type", "03"));
      this.getListOfFreightCharges().retrieveListOf(referenceSet, "allowance_id");

      // Product Identifiers
      referenceSet.clear();
      referenceSet.add(new BulkReference("ref_id", ref_id));
      referenceSet.add(new BulkReference("tnx_id", tnx_id));
      // Goods types 01, 02 and 03 fill identifiers, categories and characteristics, matching the
      // XML constructor's split.
      referenceSet.add(new BulkReference("goods_type", "01"));
      this.getListOfProductIdentifiers().retrieveListOf(referenceSet, "goods_id");

      // Product Categories
      referenceSet.clear();
      referenceSet.add(new BulkReference("ref_id", ref_id));
      referenceSet.add(new BulkReference("tnx_id", tnx_id));
      referenceSet.add(new BulkReference("goods_type", "02"));
      this.getListOfProductCategories().retrieveListOf(referenceSet, "goods_id");

      // Product Characteristics
      referenceSet.clear();
      referenceSet.add(new BulkReference("ref_id", ref_id));
      referenceSet.add(new BulkReference("tnx_id", tnx_id));
      referenceSet.add(new BulkReference("goods_type", "03"));
      this.getListOfProductCharacteristics().retrieveListOf(referenceSet, "goods_id");

      // Routing summaries
      referenceSet.clear();
      referenceSet.add(new BulkReference("ref_id", ref_id));
      referenceSet.add(new BulkReference("tnx_id", tnx_id));
      this.getListOfRoutingSummaries().retrieveListOf(referenceSet, "transport_id");
      // The superclass read runs only after every child set has loaded.
      super.retrieveFileFromTnx(ref_id, tnx_id);
   }

   /**
    * Method for saving file records of current transaction into the database
    */
   @Override
   public void save() throws GTPException
   {
      // header
      final ReferenceIdField refId = this.getRef_id();
      final TransactionIdField tnxId = this.getTnx_id();
      // The file's own header keys are pushed onto the line item before it is written, so the
      // stored line item carries this file's ref_id and tnx_id whatever it held before.
      this.getLineItem().setRef_id(refId);
      this.getLineItem().setTnx_id(tnxId);
      // The line item is written before any child set.
      this.getLineItem().saveIntoDB();
      IncoTerm incoTerm = null;
      // Each incoterm gets ref_id, tnx_id, brch_code and company_id from the file. The loop only
      // stamps the values; saveIntoDB after it writes the whole set.
      for (final Iterator ite = this.getListOfIncoTerms().iterator(); ite.hasNext();)
      {
         incoTerm = (IncoTerm) ite.next();
         incoTerm.setRef_id(this.getRef_id());
         incoTerm.setTnx_id(this.getTnx_id());
         incoTerm.setBrch_code(this.getBrch_code());
         incoTerm.setCompany_id(this.getCompany_id());
      }
      this.getListOfIncoTerms().saveIntoDB();
      Allowance allowance = null;
      // Adjustments, taxes and freight charges are stamped and saved the same way, one set after
      // another. They share the allowance variable because every element is cast to Allowance.
      for (final Iterator ite = this.getListOfAdjustments().iterator(); ite.hasNext();)
      {
         allowance = (Allowance) ite.next();
         allowance.setRef_id(this.getRef_id());
         allowance.setTnx_id(this.getTnx_id());
         allowance.setBrch_code(this.getBrch_code());
         allowance.setCompany_id(this.getCompany_id());
      }
      this.getListOfAdjustments().saveIntoDB();
      for (final Iterator ite = this.getListOfTaxes().iterator(); ite.hasNext();)
      {
         allowance = (Allowance) ite.next();
         allowance.setRef_id(this.getRef_id());
         allowance.setTnx_id(this.getTnx_id());
         allowance.setBrch_code(this.getBrch_code());
         allowance.setCompany_id(this.getCompany_id());
      }
      this.getListOfTaxes().saveIntoDB();
      for (final Iterator ite = this.getListOfFreightCharges().iterator(); ite.hasNext();)
      {
         allowance = (Allowance) ite.next();
         allowance.setRef_id(this.getRef_id());
         allowance.setTnx_id(this.getTnx_id());
         allowance.setBrch_code(this.getBrch_code());
         allowance.setCompany_id(this.getCompany_id());
      }
      this.getListOfFreightCharges().saveIntoDB();
      Goods goods = null;
      // The three goods sets follow the same stamp-then-save pattern, each element cast to Goods.
      for (final Iterator ite = this.getListOfProductIdentifiers().iterator(); ite.hasNext();)
      {
         goods = (Goods) ite.next();
         goods.setRef_id(this.getRef_id());
         goods.setTnx_id(this.getTnx_id());
         goods.setBrch_code(this.getBrch_code());
         goods.setCompany_id(this.getCompany_id());
      }
      this.getListOfProductIdentifiers().saveIntoDB();
      for (final Iterator ite = this.getListOfProductCategories().iterator(); ite.hasNext();)
      {
         goods = (Goods) ite.next();
         goods.setRef_id(this.getRef_id());
         goods.setTnx_id(this.getTnx_id());
         goods.setBrch_code(this.getBrch_code());
         goods.setCompany_id(this.getCompany_id());
      }
      this.getListOfProductCategories().saveIntoDB();
      for (final Iterator ite = this.getListOfProductCharacteristics().iterator(); ite.hasNext();)
      {
         goods = (Goods) ite.next();
         goods.setRef_id(this.getRef_id());
         goods.setTnx_id(this.getTnx_id());
         goods.setBrch_code(this.getBrch_code());
         goods.setCompany_id(this.getCompany_id());
      }
      this.getListOfProductCharacteristics().saveIntoDB();

      for (final Iterator ite = this.getListOfRoutingSummaries().iterator(); ite.hasNext();)
      {
         // Every element of the routing set must be a Transport, or this cast throws
         // ClassCastException before anything in the set is saved.
         final Transport tp = (Transport) ite.next();
         tp.setRef_id(this.getRef_id());
         tp.setTnx_id(this.getTnx_id());
         tp.setBrch_code(this.getBrch_code());
         tp.setCompany_id(this.getCompany_id());
      }
      this.getListOfRoutingSummaries().saveIntoDB();
   }

   /**
    * unsupported since there's no backoffice tab in File
    */
   @Override
   public void setBo_comment(final Narrative bo_comment)
   {}

   /**
    * unsupported since there's no backoffice tab in File
    */
   @Override
   public void setFree_format_text(final Narrative freeFormatText)
   {}

   /**
    * @param lineItem the Line Item to set
    */
   public void setLineItem(final CounterpartyLineItem lineItem)
   {
      // Replacing the line item also changes what the po getters and setters,
      // getTransactionProduct, delete, save and toXML work on, since they all go through this
      // field.
      this.lineItem = lineItem;
   }

   /**
    * @param listOfAdjustments the listOfAdjustments to set
    */
   public void setListOfAdjustments(final BulkDataSet listOfAdjustments)
   {
      this.listOfAdjustments = listOfAdjustments;
   }

   /**
    * @param listOfFreightCharges the listOfFreightCharges to set
    */
   public void setListOfFreightCharges(final BulkDataSet listOfFreightCharges)
   {
      this.listOfFreightCharges = listOfFreightCharges;
   }

   /**
    * @param listOfIncoTerms the listOfIncoTerms to set
    */
   public void setListOfIncoTerms(final BulkDataSet listOfIncoTerms)
   {
      this.listOfIncoTerms = listOfIncoTerms;
   }

   /**
    * @param listOfProductCategories the listOfProductCategories to set
    */
   public void setListOfProductCategories(final BulkDataSet listOfProductCategories)
   {
      this.listOfProductCategories = listOfProductCategories;
   }

   /**
    * @param listOfProductCharacteristics the listOfProductCharacteristics to set
    */
   public void setListOfProductCharacteristics(final BulkDataSet listOfProductCharacteristics)
   {
      this.listOfProductCharacteristics = listOfProductCharacteristics;
   }

   /**
    * @param listOfProductIdentifiers the listOfProductIdentifiers to set
    */
   public void setListOfProductIdentifiers(final BulkDataSet listOfProductIdentifiers)
   {
      this.listOfProductIdentifiers = listOfProductIdentifiers;
   }

   /**
    * @param listOfRoutingSummaries the listOfRoutingSummaries to set
    */
   public void setListOfRoutingSummaries(final BulkDataSet listOfRoutingSummaries)
   {
      this.listOfRoutingSummaries = listOfRoutingSummaries;
   }

   /**
    * @param listOfTaxes the listOfTaxes to set
    */
   public void setListOfTaxes(final BulkDataSet listOfTaxes)
   {
      this.listOfTaxes = listOfTaxes;
   }

   /**
    * Not supported : a Line Item File has no main bank
    */
   @Override
   public void setMain_bank(final Bank mainBank)
   {}

   /**
    * @param po_ref_id the po_ref_id to set
    */
   public void setPo_ref_id(final String po_ref_id)
   {
      // Writes into the current line item's field; a later setLineItem replaces that item along
      // with the value.
      this.getLineItem().getPo_ref_id().setValue(po_ref_id);
   }

   /**
    * @param po_tnx_id the po_tnx_id to set
    */
   public void setPo_tnx_id(final String po_tnx_id)
   {
      this.getLineItem().getPo_tnx_id().setValue(po_tnx_id);
   }

   /**
    * @param transactionProduct
    */
   @Override
   public void setTransactionProduct(final TransactionProduct transactionProduct)
   {
      // The cast requires a CounterpartyLineItem; any other TransactionProduct throws
      // ClassCastException.
      this.setLineItem((CounterpartyLineItem) transactionProduct);
   }

   /**
    * @param parent the parent file to synchronize the Line Item with
    */
   public void synchronizeWithParent(final CounterpartyBaseLineFile parent)
   {
      // Only the line item is synchronized; the eight child sets are not touched.
      this.getLineItem().synchronizeWithParent(parent);
   }

   /**
    * @return the xml String of the class
    */
   @Override
   public String toXML(final String language)
   {
      final StringBuilder xmlString = new StringBuilder();
      // Element order is fixed: line item, incoterms, the three allowance sets, the three goods
      // sets, routing summaries, then the superclass XML, all inside lt_tnx_record.
      xmlString.append("<lt_tnx_record>");
      xmlString.append(this.getLineItem().toXML(language));
      xmlString.append(this.getListOfIncoTerms().toXML(language, "incoterms", "incoterm"));
      // All three allowance sets use the item tag allowance, so only the container tag
      // (adjustments, taxes or freight_charges) tells them apart in the output.
      xmlString.append(this.getListOfAdjustments().toXML(language, "adjustments", "allowance"));
      xmlString.append(this.getListOfTaxes().toXML(language, "taxes", "allowance"));
      xmlString.append(this.getListOfFreightCharges().toXML(language, "freight_charges", "allowance"));
      xmlString.append(this.getListOfProductIdentifiers().toXML(language, "product_identifiers", "product_identifier"));
      xmlString.append(this.getListOfProductCategories().toXML(language, "product_categories", "product_category"));
      xmlString.append(this.getListOfProductCharacteristics().toXML(language, "product_characteristics",
      "product_characteristic"));
      xmlString.append(this.getListOfRoutingSummaries().toXML(language, "routing_summaries", "routing_summary"));
      // The superclass part is appended inside the wrapper, after all the line-item groups.
      xmlString.append(super.toXML(language));
      xmlString.append("</lt_tnx_record>");
      LOG.debug("Line Item File, to XML =\n" + xmlString.toString());
      return xmlString.toString();
   }
}
