/*
 * Stores one routing-summary detail row of a product in GTP_PRODUCT_RS_DETAILS, keyed by ref_id
 * plus routing_summary_id, and relies on MasterElementProduct for the shared brch_code, company_id
 * and ref_id fields and for the database round trip. An instance is filled from a
 * RoutingSummaryDetails runtime object through completeWith, loaded with retrieveFromDB using both
 * keys, and saved with saveIntoDB, which draws an id from GTP_RS_DETAILS_SEQ when none is set. The
 * XML writers walk every BulkField of the instance by reflection and rename each one before
 * rendering it. Names listed in Tools.FIELD_NAMES take the name returned by Tools.getReqFieldName
 * for the given identifierVal, and all other fields take their Java field name. The rename is
 * applied to the field objects themselves, so it outlasts the call.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class MasterRoutingSummaryDetails extends MasterElementProduct {

  /**
   * Generate unique Id for Routing Summary.
   */
  public static Integer generateId() throws GTPException {
    try {
      // Each call takes the next value of the database sequence, so ids stay unique across
      // instances and threads.
      return new Integer(Utils.getNextId("GTP_RS_DETAILS_SEQ"));
    } catch (final Exception e) {
      // Any failure from the sequence lookup is wrapped, so callers only have to handle
      // GTPException.
      throw new GTPException(null, "Routing Summary Id Generator", e);
    }
  }

  /**
   * Second half of the key from getKeys; stays null until saveIntoDB or a caller fills it.
   */
  public IdField routing_summary_id = new IdField();

  /**
   * Must be set for isValid to return true.
   */
  public StringField routing_summary_sub_type =  new StringField();

  public StringField airport_code =  new StringField();
  public StringField airport_name =  new StringField();
  public StringField town         =  new StringField();
  public StringField place_name   =  new StringField();
  public StringField port_name    =  new StringField();
  /**
   * Plain string that isValid does not consult.
   */
  public StringField is_valid     =  new StringField();
  /**
   * Constructor
   */
  public MasterRoutingSummaryDetails() {

    // Creates the field objects; the copying constructor calls this one first so that completeWith
    // has fields to fill.
    initAllFields ();
  }

  /**
   * Constructor which generates master element using runtime object.
   * 
   * @param src
   */
  public MasterRoutingSummaryDetails(final RoutingSummaryDetails src) throws GTPException {

    this ();
    // An empty source leaves every field in the state initAllFields gave it.
    if (!src.isEmpty ()) {
      // If the src is not completely null, the complete internal structure
      completeWith (src);
    }
  }

  /**
   * @return the airport_code
   */
  public StringField getAirport_code() {
    return this.airport_code;
  }

  /**
   * @return the airport_name
   */
  public StringField getAirport_name() {
    return this.airport_name;
  }

  @Override
  public String getDatabaseTableName() {
    return "GTP_PRODUCT_RS_DETAILS";
  }

  /**
   * @return the is_valid
   */
  public StringField getIs_valid() {
    return this.is_valid;
  }

  @Override
  public List getKeys() {
    // Order matches the references that retrieveFromDB builds, ref_id first and routing_summary_id
    // second.
    final List arrayOfKeys = new ArrayList ();
    arrayOfKeys.add ("ref_id");
    arrayOfKeys.add ("routing_summary_id");
    return arrayOfKeys;
  }

  /**
   * @return the place_name
   */
  public StringField getPlace_name() {
    return this.place_name;
  }

  /**
   * @return the port_name
   */
  public StringField getPort_name() {
    return this.port_name;
  }

  /**
   * @return the routing_summary_id
   */
  public IdField getRouting_summary_id() {
    return this.routing_summary_id;
  }

  /**
   * @return the routing_summary_sub_type
   */
  public StringField getRouting_summary_sub_type() {
    return this.routing_summary_sub_type;
  }

  /**
   * @return the town
   */
  public StringField getTown() {
    return this.town;
  }

  @Override
  public boolean isEmpty() {

    // Always reports data, whatever the fields hold, so emptiness checks never drop this row.
    return false;
  }

  @Override
  public boolean isValid() {

    // Only branch, reference and sub type are required; company_id and the place fields may stay
    // null.
    return !this.brch_code.isNull () && !this.ref_id.isNull ()
        && !this.routing_summary_sub_type.isNull();
  }

  public void retrieveFromDB(final String ref_id, final String routing_summary_id)
      throws GTPException {

    final BulkReferencesSet referenceSet = new BulkReferencesSet ();
    referenceSet.add (new BulkReference ("ref_id", ref_id));
    // The id is passed as a string here, even though the field holds an Integer.
    referenceSet.add (new BulkReference ("routing_summary_id", routing_summary_id));
    retrieveFromDB (referenceSet);
  }

  @Override
  public void saveIntoDB() throws GTPException {

    // A preset id is kept, so after the first save later saves reuse the same id instead of
    // drawing a new one.
    if (getRouting_summary_id ().isNull ()) {
      getRouting_summary_id ().setValue (generateId ());
    }
    super.saveIntoDB ();
  }

  /**
   * @param airport_code
   *            the airport_code to set
   */
  public void setAirport_code(final StringField airport_code) {
    this.airport_code = airport_code;
  }

  /**
   * @param airport_name
   *            the airport_name to set
   */
  public void setAirport_name(final StringField airport_name) {
    this.airport_name = airport_name;
  }

  /**
   * @param is_valid
   *            the is_valid to set
   */
  public void setIs_valid(final StringField is_valid) {
    this.is_valid = is_valid;
  }

  /**
   * @param place_name
   *            the place_name to set
   */
  public void setPlace_name(final StringField place_name) {
    this.place_name = place_name;
  }

  /**
   * @param port_name
   *            the port_name to set
   */
  public void setPort_name(final StringField port_name) {
    this.port_name = port_name;
  }

  /**
   * @param routing_summary_id
   *            the routing_summary_id to set
   */
  public void setRouting_summary_id(final IdField routing_summary_id) {
    this.routing_summary_id = routing_summary_id;
  }

  /**
   * @param routing_summary_sub_type
   *            the routing_summary_sub_type to set
   */
  public void setRouting_summary_sub_type(final StringField routing_summary_sub_type) {
    this.routing_summary_sub_type = routing_summary_sub_type;
  }

  /**
   * @param town
   *            the town to set
   */
  public void setTown(final StringField town) {
    this.town = town;
  }

  public String toExportedXML(final String identifierVal) {

    final StringBuilder xmlString = new StringBuilder();
    // Reading with get(this) works here because the fields are public; a field holding null fails
    // the instanceof test and is skipped.
    final Field myFields[] = BulkFields.getAllfields(this);
    try {
      BulkField field = null;
      for (int i = 0; i < myFields.length; i++) {
        if (myFields[i].get(this) instanceof BulkField) {
          field = (BulkField) myFields[i].get(this);
          String reqFieldName = null;

          if (field != null) {
            // When getReqFieldName returns null or empty, the field keeps whatever name it had
            // before, which may be one set by an earlier call with another identifierVal.
            if (ArrayUtils.contains(Tools.FIELD_NAMES, myFields[i].getName())) {
              reqFieldName = Tools.getReqFieldName(myFields[i].getName(), identifierVal);
              if (StringUtils.isNotEmpty(reqFieldName)) {
                field.setName(reqFieldName);
              }
            } else {
              field.setName(myFields[i].getName());
            }
            xmlString.append(field.toExportedXML());
          }
        }
      }
      // Attached object data is written after all fields.
      if (hasObjectData()) {
        xmlString.append(getObjectData().toExportedXML());
      }
    } catch (final Exception e) {
      // Reflection or rendering errors come back unchecked, as an IllegalStateException wrapping a
      // GTPException, so this method declares no checked exceptions.
      throw new IllegalStateException(new GTPException(null, new StringBuilder("Unable to build XML representation of: ").append(
          getClass().getName()).toString(), e));
    }
    return xmlString.toString();
  }

  public String toExportedXML(final String elementNode, final String identifierVal) {

    // For example, elementNode "detail" gives "<detail>", then the field XML, then "</detail>".
    final StringBuilder result = new StringBuilder(new StringBuilder("<").append(elementNode).append(">").toString());
    result.append(toExportedXML(identifierVal));
    result.append("</").append(elementNode).append(">");
    return result.toString();
  }

  public String toXML(final String language, final String identifierVal) {

    final StringBuilder xmlString = new StringBuilder();
    final Field myFields[] = BulkFields.getAllfields(this);
    try {
      BulkField field = null;
      for (int i = 0; i < myFields.length; i++) {
        if (myFields[i].get(this) instanceof BulkField) {
          field = (BulkField) myFields[i].get(this);
          String reqFieldName = null;

          if (field != null) {
            if (ArrayUtils.contains(Tools.FIELD_NAMES, myFields[i].getName())) {
              reqFieldName = Tools.getReqFieldName(myFields[i].getName(), identifierVal);
              if (StringUtils.isNotEmpty(reqFieldName)) {
                field.setName(reqFieldName);
              }
            } else {
              field.setName(myFields[i].getName());
            }
            // Same walk and renaming as toExportedXML, but each field renders itself with the
            // given language.
            xmlString.append(field.toXML(language));
          }
        }
      }
      if (hasObjectData()) {
        xmlString.append(getObjectData().toXML(language));
      }
    } catch (final Exception e) {
      throw new IllegalStateException(new GTPException(null, new StringBuilder("Unable to build XML representation of: ").append(
          getClass().getName()).toString(), e));
    }
    return xmlString.toString();
  }

  public String toXML(final String language, final String elementNode, final String identifierVal) {

    final StringBuilder result = new StringBuilder(new StringBuilder("<").append(elementNode).append(">").toString());
    // Wraps the language-specific output in the same way as the two-argument toExportedXML.
    result.append(toXML(language, identifierVal));
    result.append("</").append(elementNode).append(">");
    return result.toString();
  }
}
