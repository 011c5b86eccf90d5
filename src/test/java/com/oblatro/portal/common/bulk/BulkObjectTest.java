/*
 * Checks that Currency's where-clause binding skips a null-valued reference and numbers the
 * remaining placeholders from 1.
 */
package com.oblatro.portal.common.bulk;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;

import com.oblatro.portal.common.currency.Currency;

import java.sql.PreparedStatement;

import org.junit.Test;

public class BulkObjectTest {

	/** "name is null AND iso_code = ?" has one placeholder: the iso code is bound at position 1. */
	@Test
	public void nullValuedReferenceTakesNoPlaceholder() throws Exception {
		BulkReferencesSet references = new BulkReferencesSet();
		references.add(new BulkReference("name", (String) null));
		references.add(new BulkReference("iso_code", "USD"));
		PreparedStatement stmt = mock(PreparedStatement.class);
		new Currency().setWhereClauseValuesForPreparedStemnent(references, stmt);
		verify(stmt).setString(1, "USD");
		// Fails if the null-valued name reference caused any further call on the statement, such
		// as a setNull or a second setString.
		verifyNoMoreInteractions(stmt);
	}
}
