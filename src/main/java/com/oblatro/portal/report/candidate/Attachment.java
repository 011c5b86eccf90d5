/*
 * Describes attachments as a report candidate bound to the product attachment type, answering to
 * two alias spellings. It offers no references, since getReference returns null for any name. It
 * adds nothing to the execution context and grants read permission to every user, so its rows are
 * not narrowed by company here.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class Attachment extends Candidate {

  protected Attachment () {
    super("attachment");
    this.type = com.oblatro.portal.product.common.Attachment.class;
    this.instance = new com.oblatro.portal.product.common.Attachment();
  }

  public String[] getAliases() {
    List aliases = new ArrayList(2);
    aliases.add("attachment");
    aliases.add("Attachment");
    return (String[])aliases.toArray(new String[aliases.size()]);
  }

  public ReferenceField getReference(String reference) {
    return null;
  }
  
  public String getTranslatedFieldName(String fullname) {
    return fullname;
  }

  public void updateExecutionContext(RunData data, ListDef list) {
    
  }
  
  public boolean hasPermission(RunData data) {
    return true;
  }

}
