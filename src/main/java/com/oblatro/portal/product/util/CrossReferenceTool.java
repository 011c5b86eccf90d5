/*
 * Static lookups that load every cross reference stored for one product reference and keep only
 * those linking it to a given parent or child. The two master lookups read master-level records
 * through MasterProductFile. The transaction lookup reads transaction-level records for one
 * transaction id through TransactionProductFile. getMasterAncestorReferenceAsNode turns the master
 * ancestor matches into a small DOM tree. Each call builds and returns a new list.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCrossReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The Class CrossReferenceTool.
 */
public class CrossReferenceTool
{

   public static List getMasterAncestorReference(final String productCode, final String refId, final String type,
         final String parentProductCode) throws GTPException
   {
      // Matching records are collected here, so the result is empty rather than null when nothing
      // matches.
      final ArrayList result = new ArrayList();
      final List references = MasterProductFile.retrieveListOfCrossReferences(refId, productCode);
      final Iterator ite = references.iterator();
      while (ite.hasNext())
      {
         final MasterCrossReference reference = (MasterCrossReference) ite.next();
         // A record is an ancestor link when its child side is the queried reference and its
         // parent product is the requested one. For example, with productCode "TF", refId "R1" and
         // parentProductCode "P", only records with product_code "P", child_ref_id "R1",
         // child_product_code "TF" and the given type_code are kept.
         if (reference.getProduct_code().getValue().equals(parentProductCode)
               && reference.getType_code().getValue().equals(type)
               && reference.getChild_ref_id().getValue().equals(refId)
               && reference.getChild_product_code().getValue().equals(productCode))
         {
            result.add(reference);
         }
      }
      return result;
   }

   /**
    * Gets parent cross references.
    * 
    * @param productCode the product code
    * @param refId the refId
    * @param type the cross reference type
    * @param parentProductCode the parent product code
    * @return the "references" node holding one "reference" element per parent reference id
    * @throws Exception if the document cannot be built or the references cannot be retrieved
    */
   public static Node getMasterAncestorReferenceAsNode(final String productCode, final String refId, final String type,
         final String parentProductCode) throws Exception
   {
      final List list = getMasterAncestorReference(productCode, refId, type, parentProductCode);
      // A new empty Document is created on each call; no builder is reused.
      final Document result = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      final Node root = result.createElement("references");
      result.appendChild(root);

      final Iterator iterator = list.iterator();
      while (iterator.hasNext())
      {
         final MasterCrossReference masterCrossRef = (MasterCrossReference) iterator.next();

         final Node reference = result.createElement("reference");
         root.appendChild(reference);

         // Each element's text is the parent-side ref id of a matched record. When nothing
         // matches, an empty references element is returned.
         reference.setTextContent(masterCrossRef.getRef_id().getValue());
      }
      // The root element is returned rather than the Document; it is still owned by that Document.
      return root;
   }

   public static List getMasterChildReference(final String productCode, final String refId, final String type,
         final String childProductCode) throws GTPException
   {
      final ArrayList result = new ArrayList();
      final List references = MasterProductFile.retrieveListOfCrossReferences(refId, productCode);
      final Iterator ite = references.iterator();
      while (ite.hasNext())
      {
         final MasterCrossReference reference = (MasterCrossReference) ite.next();
         // This is the mirror of the ancestor test: the queried reference must be the parent side,
         // and child_product_code must equal childProductCode.
         if (reference.getChild_product_code().getValue().equals(childProductCode)
               && reference.getType_code().getValue().equals(type) && reference.getRef_id().getValue().equals(refId)
               && reference.getProduct_code().getValue().equals(productCode))
         {
            result.add(reference);
         }
      }
      return result;
   }

   public static List getTnxAncestorReference(final String productCode, final String refId, final String tnxId,
         final String type, final String parentProductCode) throws GTPException
   {
      final ArrayList result = new ArrayList();
      final List references = TransactionProductFile.retrieveListOfCrossReferences(refId, tnxId, productCode);
      final Iterator ite = references.iterator();
      while (ite.hasNext())
      {
         final CrossReference reference = (CrossReference) ite.next();
         // This is the same test as the master ancestor lookup, plus child_tnx_id must equal
         // tnxId, so links from other transactions on the same reference are dropped.
         if (reference.getProduct_code().getValue().equals(parentProductCode)
               && reference.getType_code().getValue().equals(type)
               && reference.getChild_ref_id().getValue().equals(refId)
               && reference.getChild_tnx_id().getValue().equals(tnxId)
               && reference.getChild_product_code().getValue().equals(productCode))
         {
            result.add(reference);
         }
      }
      return result;
   }
}
