package com.oblatro.portal.collaboration.common.tools;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static lookups for counterparty registration and for the reference id behind a task.
 */
public class Utils {

  /**
   * Indique si la contrepartie utilisée dans les fichiers a été enregistrée pour être utilisée, en fonction du produit activé
   * 
   * @param companyId
   * @param counterpartyAbbvName
   *          Abbreviated name of the counterparty selected in the file
   * @param productCode
   *          Product code used for searching in counterparty registration
   * @return true if the counterparty of the file is registered for the given product, else false
   * @throws GTPException
   */
  public static boolean isCounterpartyRegisteredForProduct(final String companyId, final String counterpartyAbbvName, final String productCode)
          throws GTPException {
    
    // Registrations are read from parameter P250 for this company and counterparty.
    final ParameterKey keys = new ParameterKey();
    keys.setParm_id("P250");
    keys.setBrch_code("00001");
    keys.setCompany_id(companyId);
    keys.addKey("KEY_1", counterpartyAbbvName);

    // On cherche la contrepartie dans ses registrations
    final ParameterDataSet list = new ParameterDataSet(keys);

    // The counterparty's registration rows are searched for the product code.
    if (list.size() != 0) {
      // Registrations trouvées : on cherche le produit dans les données

      String parameterDataPrefix = "DATA_";
      for (final Iterator iterator = list.iterator(); iterator.hasNext();) {
        final ParameterData tmpData = (ParameterData) iterator.next();
        // Checks slots DATA_1 through DATA_20, both ends included.
        for (int counter = 1; counter <= 20; counter++) {
          final String dataValue = tmpData.getData(parameterDataPrefix + counter);

          // Si le produit est enregistré pour être utilisé avec la counterparty
          if (productCode.equals(dataValue)) {
            return true;
          }
        }
      }

    } else {
      // the counterparty is not registered : the file cannot be sent
      return false;
    }
    return false;
  }

  /**
   * Returns the REF_ID of the to-do list linked to the task, or null when no row matches; only the
   * first row is read.
   */
  public static String retrieveRefIdFromTask(int taskId) throws GTPException {

    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    String referenceId = null;
    StringBuilder query = null;

    List<Object> bindVariable = new ArrayList<>();

    try {
      query = new StringBuilder();
      query.append(" select productTodoList.REF_ID from GTP_TASK task, GTP_TODO_LIST_PRODUCT_TNX productTodoList where ");
      query.append(" productTodoList.TODO_LIST_ID = task.TODO_LIST_ID and task.TASK_ID = ? ");

      // The task id is bound as a parameter rather than written into the SQL text.
      bindVariable.add(taskId);

      con = PoolBrokerService.getConnection();
      stmt = con.prepareStatement(query.toString());
      com.oblatro.portal.common.tools.Utils.bindValueToPreparedStatement(stmt, bindVariable);
      rset = stmt.executeQuery();
      if (rset.next()) {
        referenceId = rset.getString(1);
      }
    } catch (final Exception e) {
      // Any failure, SQL or otherwise, reaches the caller as a GTPException.
      throw new GTPException(null, "Retrieve RefId from task", e);
    } finally {
      // Runs on success and on failure, so the connection is always handed back.
      com.oblatro.portal.common.tools.Utils.closeResources(con, stmt, rset);
    }

    return referenceId;
  }
}
