package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import org.apache.turbine.util.RunData;

/**
 * Report candidate over the validation steps of transactions (approvals, rejections...). It is
 * mostly reached through the LastController reference of a transaction, whose join carries the
 * transaction filters; LastController narrows it to the last control step.
 */
public class ValidationStep extends Candidate
{
	protected ValidationStep()
	{
		super(VALIDATIONSTEP);
		type = com.oblatro.portal.product.common.ValidationStep.class;
		instance = new com.oblatro.portal.product.common.ValidationStep();
	}

	@Override
	public String[] getAliases()
	{
		String[] aliases = { "validationstep", "validationStep", VALIDATIONSTEP };
		return aliases;
	}

	/**
	 * Validation steps expose no references; null for every name.
	 */
	@Override
	public ReferenceField getReference(String fieldName)
	{
		return null;
	}

	@Override
	public String getTranslatedFieldName(String fieldName)
	{
		return fieldName;
	}

	/**
	 * Every user may read the steps of the transactions he can list.
	 */
	@Override
	public boolean hasPermission(RunData runData)
	{
		return true;
	}

	/**
	 * The steps add no filter of their own: they are restricted by the transaction they are
	 * joined to.
	 */
	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef)
	{
	}
}
