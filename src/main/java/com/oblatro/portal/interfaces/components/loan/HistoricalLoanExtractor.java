/*
 * Receives a Map whose "KEY_LOAN_REFERENCES" entry holds a CustomerReferenceSet and walks its
 * customer references. For each reference with a non-empty "LN" back-office reference, it asks the
 * loan service for that borrower's loan ids of the configured loan type and logs the returned XML.
 * It then adds a syncflag field set to "Y", saves the reference and fires the XML to the next
 * consumer. References without a loan reference are skipped. A GTPException on any reference ends
 * the loop and is rethrown as InitializationException, so later references are neither saved nor
 * fired.
 */
package com.oblatro.portal.interfaces.components.loan;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.loan.services.LoanService;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HistoricalLoanExtractor extends AbstractObjectProducer
  implements
    ObjectConsumer {

  private static final Logger LOG = LoggerFactory
    .getLogger(HistoricalLoanExtractor.class);
  private static final String LOAN_REFERENCES = "KEY_LOAN_REFERENCES";
  /**
   * Allowed values of DefaultResourceProvider.LOAN_TYPE; any other value makes handle fail on the
   * first reference that has a loan reference.
   */
  private static final String[] VALID_LOAN_TYPES = {"ACTIVE", "INACTIVE", "ALL"};

  @Override
  public void handle(final Object object) throws InterfaceException {
    if (object instanceof Map) {
      final Map<?, ?> stringMessage = (Map<?, ?>) object;
      final CustomerReferenceSet interfaceRefSet = (CustomerReferenceSet) stringMessage.get(
        LOAN_REFERENCES);
      final CustomerReferenceSet referenceSet = new CustomerReferenceSet();
      if (interfaceRefSet != null) {
        referenceSet.setListOfCustomerReferences(interfaceRefSet
          .getListOfCustomerReferences());

        final Iterator it = referenceSet.getListOfCustomerReferences().iterator();

        while (it.hasNext()) {
          final CustomerReference custRef = (CustomerReference) it.next();
          String loanref = null;

          try {
            // Looks up which customer-reference column holds the "LN" back-office reference,
            // passing no language code.
            final String columnName = BOReferenceBrokerService.getBOTypeCustRefColumnName(
              "LN", null); // TODO: Where can we get Language Code
            loanref = custRef.getBOTypeRef(columnName);

            if (StringUtils.isNotEmpty(loanref)) {

              final LoanService loanService = LoanBrokerService.getInstance();
              // The loan type comes from static configuration, so it is checked again for every
              // reference; a value such as "CLOSED" raises GTPException, which the catch below
              // turns into InitializationException.
              final String loantype = DefaultResourceProvider.LOAN_TYPE;

              if (!Arrays.asList(VALID_LOAN_TYPES).contains(loantype)) {
                throw new GTPException(
                  "Invalid Loan type '" + loantype + "': cann't extract Loan history.");

              }
              final String xml = loanService.getLoanIdsForBorrower(loanref, loantype);

              LOG.info("Historical Loans for borrower [" + loanref + "] :\n" + xml);

              // The flag is added before saveIntoDB so the stored reference carries it, and the
              // XML is fired only after the save has returned.
              addsyncFlagToReference(custRef, "syncflag");
              custRef.saveIntoDB();
              fire(xml);

            }
          } catch (final GTPException e) {
            // loanref is still null in this message if the failure happened before the reference
            // value was read.
            LOG.error("Failed to retrieve loan history for " + loanref);
            throw new InitializationException(
              "Failed to retrieve loan history for " + loanref, e);
          }

        }
      }
    }

  }

  /**
   * Adds a string field named fieldName with value "Y" to the reference's object data; the caller
   * has to save the reference for the field to persist.
   */
  private void addsyncFlagToReference(final CustomerReference reference,
    final String fieldName) {
    final StringField syncflagfield = (StringField) BulkFieldFactory
      .newAdditionalField("string");
    syncflagfield.setName(fieldName);
    syncflagfield.setValue("Y");

    reference.getObjectData().addField(fieldName, syncflagfield);
  }

}
