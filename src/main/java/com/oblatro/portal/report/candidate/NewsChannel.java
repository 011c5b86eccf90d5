/*
 * Report candidate named newschannel and backed by the news NewsChannel class. It allows every
 * user and adds no references, no field renaming and no execution-context filters.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * This candidate defines the common report properties that can be applied to all
 * the news channels.
 * 
 */

public class NewsChannel extends Candidate {

	protected NewsChannel() {
		super("newschannel");
		type = com.oblatro.portal.admin.news.common.NewsChannel.class;
		instance = new com.oblatro.portal.admin.news.common.NewsChannel();
	}

	@Override
	public String[] getAliases() {
		// The aliases are "newsChannel" and "NewsChannel"; the lowercase name passed to super is
		// not among them.
		List aliases = new ArrayList(2);
		aliases.add("newsChannel");
		aliases.add("NewsChannel");
		return (String[]) aliases.toArray(new String[2]);
	}

	@Override
	public ReferenceField getReference(final String fieldName) {
		// No "Reference@field" name resolves on this candidate.
		return null;
	}

	@Override
	public String getTranslatedFieldName(final String fieldName) {
		return fieldName;
	}

	@Override
	public boolean hasPermission(RunData runData) {
		return true;
	}

	/**
	 * Adds no per-request filters.
	 */
	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef) {
	}
	
}
