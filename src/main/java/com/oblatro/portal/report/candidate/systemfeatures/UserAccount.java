/*
 * Virtual report candidate for user accounts whose one piece of logic is getReference. A name
 * starting with 'EntityAccount@' yields a reference to the EntityAccount candidate, joined on both
 * account_id and entity_id, so a row matches only when the user account and the entity account
 * agree on account and entity. The other overrides keep the defaults: fixed aliases, unchanged
 * field names, permission always granted and no change to the execution context.
 */
package com.oblatro.portal.report.candidate.systemfeatures;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * A candidate peer with a virtual table instance of an userAccount object. It doesn't represent a
 * database table and is used only for filtering purposes.
 * 
 */
public class UserAccount extends Candidate
{
   // ========================================================================
   // ================================ INIT ==================================
   // ========================================================================

	/**
	 * Define the reference name for an entityAccount.
	 */
	private static final String ENTITY_ACCOUNT = "EntityAccount";
	
	public UserAccount()
	{
		// Registered as userAccount, the first of its two aliases.
		super("userAccount");

		type = com.oblatro.portal.cash.product.ab.common.UserAccount.class;

		instance = new com.oblatro.portal.cash.product.ab.common.UserAccount();
	}

   // ========================================================================
   // ============================ ABSTRACT METHODS ==========================
   // ========================================================================

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
	 */
	@Override
	public String[] getAliases()
	{
		List aliases = new ArrayList(2);
		aliases.add("userAccount");
		aliases.add("UserAccount");

		return (String[]) aliases.toArray(new String[2]);
	}

   /** 
    * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
    */
   @Override
   public ReferenceField getReference(String rfn)
   {
      ReferenceField ref;

      // Split at the first '@': 'EntityAccount@entity_id' gives the reference 'EntityAccount' and
      // the column 'entity_id'; input without '@' makes substring throw.
      String name = rfn.substring(0, rfn.indexOf('@'));

      // Case-insensitive, so 'entityaccount@entity_id' matches too; the same constant serves as
      // the factory lookup name and the join label.
      if (name.equalsIgnoreCase(ENTITY_ACCOUNT))
      {
         Candidate entityAccount = CandidateFactory.newCandidate(ENTITY_ACCOUNT);
         Filter filter = new Filter();
         
         filter.addOuterJoin("account_id", entityAccount, "account_id", ENTITY_ACCOUNT);
         // The second join condition goes into the same filter as the first, so a match needs both
         // the account and the entity to line up.
         filter.addOuterJoin("entity_id", entityAccount, "entity_id", ENTITY_ACCOUNT);
         ref = new ReferenceField(ENTITY_ACCOUNT,
            entityAccount.getField(new Column(
                  rfn.substring(rfn.indexOf('@')+1))),
                  entityAccount,
                  filter);
            
         return ref;
      } 

      // Other reference names return null.
      return null;
   } 

   /** 
    * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(String)
    */
   @Override
   public String getTranslatedFieldName(String aName)
   {
      return aName;
   } 

   /** 
    * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(RunData)
    */
   @Override
   public boolean hasPermission(RunData someRunData)
   {
      return true;
   } 

   /** 
    * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(RunData, ListDef)
    */
   @Override
   public void updateExecutionContext(RunData someRunData,ListDef listDef )
   {
      return;
   } 
}
