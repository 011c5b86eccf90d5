/*
 * Checks file upload parameters and document identifiers, collecting ValidationFailure entries in
 * a list instead of throwing. validateInputParams reads the reference id, event id and attachment
 * type from the request, turns the type into its code, and for codes "01" and "08" requires both
 * ids, checks that they belong together and checks the upload limit. For other types it checks
 * only one id, preferring the reference id. Each smaller validator takes the caller's list, adds
 * at most one failure and returns the same list, so calls can be chained.
 */
package com.peltedex.openapi.api.files.validation;

import com.peltedex.openapi.api.services.LCConfigService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.files.DocumentUpload;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FileValidationUtils {
  private static final String DOCID = "docId";
  private static final String EVENTID = "eventId";
  /**
   * One or more ASCII digits and nothing else, so "123" passes while "12a" and "" fail.
   */
  private static final String ATTACHMENTID_REGEX = "^(\\d+)$";
  private static final Logger LOG = LoggerFactory.getLogger(FileValidationUtils.class);
  @Autowired
  LCConfigService configService;


  public List<ValidationFailure> validateInputParams(RunData data)
      throws GTPException {
    LOG.info("Validating input parameters of file upload");
    List<ValidationFailure> vf = new ArrayList<>();
    String tnxId = data.getParameters().get("att_tnx_id");
    String refId = data.getParameters().get("att_ref_id");
    String type = data.getParameters().get("attachment_type");
    // Limits are parsed on each call; a configured value that is not an integer throws
    // NumberFormatException.
    final Integer maxAttachment = Integer.parseInt(DefaultResourceProvider.FILE_UPLOAD_MAX_LIMIT);
    //Sum of files for document 700 and document 701
    final Integer maxMT700Attachment = Integer.parseInt(DefaultResourceProvider.MT700_MAX_FILES_ALLOWED)
            + Integer.parseInt(DefaultResourceProvider.MT701_MAX_FILES_ALLOWED);

    // The raw parameter becomes the enum and then its code, so the branches below compare codes
    // rather than names.
    final String typeCode = DocUploadHelper.decodeTypeEnum(DocumentUpload.TypeEnum.fromValue(type));

    // The checks are chained with else-if, so only the first failing check is recorded for this
    // type.
    if ("01".equals(typeCode)) {
      if (StringUtils.isBlank(refId) || StringUtils.isBlank(tnxId)) {
        OpenAPIUtil.addFailureDetails("EVENTID_ID_NOT_NULL_BY_TYPE", "Id", refId, vf,new Object[]{type});
      } else if (!OpenAPIUtil.validateRefidAndTnxid(refId, tnxId)) {
        OpenAPIUtil.addFailureDetails("INVALID_EVENTID_ID", "eventId", tnxId, vf, new Object[]{tnxId, refId});
      } else if (!OpenAPIUtil.validateMaxFileUploadLimit(refId, tnxId, maxAttachment, typeCode)) {
        OpenAPIUtil.addFailureDetails("MAX_UPLOAD", "Id", refId, vf, new Object[]{maxAttachment, refId, tnxId});
      }
    } else if ("08".equals(typeCode)) {
      if (StringUtils.isBlank(refId) || StringUtils.isBlank(tnxId)) {
        OpenAPIUtil.addFailureDetails("EVENTID_ID_NOT_NULL_BY_TYPE", "Id", refId, vf, new Object[]{type});
      } else if (!OpenAPIUtil.validateRefidAndTnxid(refId, tnxId)) {
        OpenAPIUtil.addFailureDetails("INVALID_EVENTID_ID", "eventId", tnxId, vf, new Object[]{tnxId, refId});
      } else if (!OpenAPIUtil.validateMaxFileUploadLimit(refId, tnxId, maxMT700Attachment, typeCode)) {
        OpenAPIUtil.addFailureDetails("MAX_MT700_UPLOAD", "Id", refId, vf, new Object[]{maxMT700Attachment, refId, tnxId});
      }
    } else if (StringUtils.isNotBlank(refId)) {
      vf = validateId(refId, vf);
    } else if (StringUtils.isNotBlank(tnxId)) {
      vf = validateEventId(tnxId, vf);
    }
    return vf;
  }

  /**
   * A null document id passes; an empty one fails the pattern.
   */
  public List<ValidationFailure> validateDocumentId(String docId, List<ValidationFailure> vf) {
    ValidationFailure vfid = new ValidationFailure();
    if ((docId != null) && (!docId.matches(ATTACHMENTID_REGEX))) {
      vfid.setField(DOCID);
      vfid.fieldValue(docId);
      vfid.setTitle("Invalid document id");
      vf.add(vfid);
    }
    return vf;
  }

  /**
   * The prefix is found anywhere in the id, and "FB" is tested first, so an id holding both "FB"
   * and "LN" gets the cash rule. A null id throws NullPointerException.
   */
  public List<ValidationFailure> validateId(String id, List<ValidationFailure> vf) throws GTPException {
    ValidationFailure vfid = new ValidationFailure();
    boolean inValid = false;

    if (id.contains("FB")) {
      inValid = !OpenAPIUtil.validateRefIdForCash(id, "transaction");
    } else if (id.contains("LN") || id.contains("BK")) {
      inValid = !OpenAPIUtil.validateRefIdForLending(id, "transaction");
    } else {
      inValid = !OpenAPIUtil.validateRefId(id, "transaction");
    }

    if (inValid) {
      vfid.setField("id");
      vfid.setFieldValue(id);
      vfid.setTitle("Invalid id");
      vf.add(vfid);
    }

    return vf;
  }

  public List<ValidationFailure> validateEventId(String eventId, List<ValidationFailure> vf) {
    ValidationFailure vfid = new ValidationFailure();
    if (!OpenAPIUtil.isValidTransactionId(eventId)) {
      vfid.setField(EVENTID);
      vfid.fieldValue(eventId);
      vfid.setTitle("Invalid event id");
      vf.add(vfid);
    }
    return vf;
  }

  /**
   * EnumUtils.isValidEnum compares the constant name exactly and case-sensitively, e.g. "CUSTOMER"
   * passes and "customer" fails; a null type fails.
   */
  public List<ValidationFailure> validateDocType(String type, List<ValidationFailure> vf) {
    ValidationFailure vfid = new ValidationFailure();
    if (!EnumUtils.isValidEnum(DocumentUpload.TypeEnum.class, type)) {
      vfid.setField("type");
      vfid.fieldValue(type);
      vfid.setTitle("Invalid type");
      vf.add(vfid);
    }

    return vf;
  }
}
