/*
 * Narrative candidate filtered on the type_code value of N009_NARRATIVE_CERTIFICATE_DATASET. It is
 * looked up only as NarrativeCertificateDataset, and its permissions and field names are inherited
 * unchanged.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeCertificateDataset extends Narrative
{
   public NarrativeCertificateDataset()
   {
      super("N009_NARRATIVE_CERTIFICATE_DATASET", "NarrativeCertificateDataset");
   }

   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(1);
      aliases.add("NarrativeCertificateDataset");
      return (String[]) aliases.toArray(new String[1]);
   }
}
