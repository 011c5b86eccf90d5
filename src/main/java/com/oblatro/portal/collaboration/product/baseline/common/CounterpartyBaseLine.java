package com.oblatro.portal.collaboration.product.baseline.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;

public abstract class CounterpartyBaseLine extends BaseLine {

  public CounterpartyBaseLine() {}

  /**
   * @param baseline baseline used to complete this one, if not null
   * @throws GTPException
   */
  public CounterpartyBaseLine(BaseLine baseline) throws GTPException {
    // A null baseline leaves every field at its default instead of failing.
    if (baseline != null) {
      this.completeWith(baseline);
    }
  }

  /**
   * All counterparty baselines persist to this one table.
   */
  @Override
  public String getDatabaseTableName() {
    return "GTP_PRODUCT_CPTY_PO_TNX";
  }

}
