package com.peltedex.openapi.api.services.autosave;

import com.peltedex.openapi.model.autosave.AutoSaveRequestResponse;
import com.peltedex.openapi.model.autosave.AutoSaveSubmissionResponse;
import com.oblatro.portal.common.tracer.GTPException;

import javax.validation.Valid;

public interface AutoSaveService
{
  /**
   * Create AutoSave Instance
   * 
   * @param autoSaveRequest
   * @return autosaveresponse
   * @throws GTPException
   */
  AutoSaveSubmissionResponse createAutoSave(@Valid AutoSaveRequestResponse autoSaveRequest)
         throws GTPException;

  /**
   * Update autosaved form
   * 
   * @param autoSaveRequest
   * @return autosaveresponse
   * @throws GTPException
   */
  AutoSaveSubmissionResponse updateAutoSave(@Valid AutoSaveRequestResponse autoSaveRequest)
         throws GTPException;

  /**
   * Get AutoSaved data of a form
   * 
   * @param autoSaveRequest
   * @return autosaveresponse
   * @throws GTPException
   */
  AutoSaveRequestResponse getAutoSavedData(@Valid AutoSaveRequestResponse autoSaveRequest)
         throws GTPException;

  /**
   * delete autosaved form
   * 
   * @param autoSaveRequest
   * @return autosaveresponse
   * @throws GTPException
   */
  AutoSaveSubmissionResponse deleteAutosavedFormData(AutoSaveRequestResponse autoSaveRequest)
         throws GTPException;
}
