/*
 * Virtual report candidate for program counterparties that can read fields of the related program.
 * getReference resolves 'fscm_prog@column' to the program candidate through an outer join on
 * program_code. Every other override keeps the shared defaults: fixed aliases, unchanged field
 * names, permission always granted and no change to the execution context.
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
 * A candidate peer with a virtual table instance of an ProgramCounterparty object. It doesn't
 * represent a database table and is used only for filtering purposes.
 * 
 */
public class ProgramCounterparty extends Candidate
{
	// ========================================================================
	// ================================ INIT ==================================
	// ========================================================================

	/**
	 * Initialization
	 */
	public ProgramCounterparty()
	{
		// The same name serves as the alias and as the label given to the program join below.
		super("CounterPartyProgram");

		type = com.oblatro.portal.systemfeatures.common.ProgramCounterparty.class;
		instance = new com.oblatro.portal.systemfeatures.common.ProgramCounterparty();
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
		aliases.add("CounterPartyProgram");
		aliases.add("CounterPartyProgram");

		return (String[]) aliases.toArray(new String[2]);
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
	 */
	@Override
	public ReferenceField getReference(String rfn)
	{
		ReferenceField ref;
		// The part before the first '@' must equal 'fscm_prog' exactly, case included, unlike the
		// case-insensitive checks in the sibling candidates; 'fscm_prog@status' reads status from
		// the program, and input without '@' makes substring throw.
		String name = rfn.substring(0, rfn.indexOf('@'));

		if (name.equals("fscm_prog"))
		{
			Candidate fscmProgram = CandidateFactory.newCandidate("fscm_prog");

			Filter filter = new Filter();
			// Both sides join on program_code, and the join carries the label CounterPartyProgram,
			// the same name used for the reference field.
			filter.addOuterJoin("program_code", fscmProgram, "program_code", "CounterPartyProgram");

			ref =
				new ReferenceField("CounterPartyProgram",
					fscmProgram.getField(new Column(rfn.substring(rfn.indexOf('@') + 1))),
					fscmProgram, filter);
			return ref;
		}

		// Any other reference name gives null.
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
	 * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(RunData,
	 *      ListDef)
	 */
	@Override
	public void updateExecutionContext(RunData someRunData, ListDef listDef)
	{

	}
}
