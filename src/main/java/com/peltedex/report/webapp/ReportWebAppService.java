package com.peltedex.report.webapp;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.security.GTPCompany;

import java.io.OutputStream;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Turbine service contract; SERVICE_NAME is the key under which this service is looked up.
 */
public interface ReportWebAppService extends Service {

  /** The name to use when retrieving the service. */
  String SERVICE_NAME = "ReportWebAppHelperService";

  /**
   * Gets the if auto forward enable details.
   *
   * @param gtpCompany the gtp company
   * @param entity the entity
   * @return the is auto forward enable details
   */
  String isautoForwardEnabled(final GTPCompany gtpCompany, final Entity entity);
  
  /**
   * Gets the Related Transaction of BO
   *
   * @param confirmationId the BORefid Id in webApp context
   * @param data the RunData
   * @return the report
   */
  String checkRelatedTransactionFromBORefId(final String confirmationId, final RunData data);
  
  /**
   * Gets the Report Ref Id from WebApp Context
   *
   * @param confirmationId the Report Ref Id in webApp context
   * @param data the RunData
   * @return the report
   */
  String checkRelatedTransactionFromRefId(final String confirmationId, final RunData data);

  /**
   * Takes a batch reference and a flag that controls whether the transaction count is included;
   * callers read the returned array by position, so element order is part of the contract.
   */
  String[] getBatchTotalAmtAndTnxCountAndStatus(final RunData data, final String RefId,	final boolean showTnxCount);

  
  
  /**
   * Takes the same arguments as the array-returning method above but returns a single string.
   */
  String getBatchTotalTnx(final RunData data, final String RefId,	final boolean showTnxCount);
  
  /**
   * called for NonLCProduct
   *
   * @param data the data
   * @param productFile the product File
   * @param reportName - name of the report
   * @param out the output Stream
   * @throws GTPException the GTP exception
   */
  void  PDFProductDoBuild(final RunData data, final ProductFile productFile, final String reportName, OutputStream out) throws GTPException;


  
}
