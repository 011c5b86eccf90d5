/*
 * Adds a comment to a task for a REST caller by handing it to the portal's existing comment-saving
 * action. It decodes HTML in the description and timestamp, loads the task to check the caller's
 * access by task type, then turns the comment through a map and JSON into XML wrapped in a comment
 * element. That XML and a "restAPI" channel go into the run data's parameters, the provider-named
 * save action runs, and the template info it leaves tells success from failure. Refused access
 * returns 401; every caught exception, refused saves included, returns 501 with no body.
 */
package com.peltedex.openapi.api.comment;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.tasks.CommentResponse;
import com.peltedex.openapi.model.tasks.CommentSubmission;
import com.peltedex.openapi.model.tasks.TaskDetails;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.trade.webservices.apis.pojo.request.SaveCommentRequest;
import com.oblatro.portal.trade.webservices.apis.pojo.request.SaveComments;
import com.oblatro.portal.trade.webservices.apis.pojo.request.SaveTask;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.modules.ActionLoader;
import org.jfree.util.Log;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class CommentsApiController implements CommentsApi {

    private static final Logger LOG = LoggerFactory.getLogger(CommentsApiController.class);
    private final ObjectMapper objectMapper;



    final HttpServletRequest request;

    /**
     * Marks the run data while the request is prepared; the save action name replaces it before
     * anything runs.
     */
    private static final String ACTION_CODE_CREATE_COMMENT = "CreateComment";

    @Autowired
    OpenApiRunData openAPIRunData;
    @Autowired
    AjaxActionProvider ajaxActionProvider;
    @Autowired
    AppendJSONResponse appendJSONResponse;

    @Autowired
    public CommentsApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        this.objectMapper = objectMapper;
        this.request = request;
    }

    @Override
    public ResponseEntity<CommentResponse> createComment(@ApiParam(value = "Allows the corporate user to create a comment for an existing task", required = true) @Valid @RequestBody CommentSubmission commentRequest,
                                                        @ApiParam(value = "System generated task id", required = true) @PathVariable("taskId") String taskId) {

        // The run data carries the caller used in the access checks and receives the parameters
        // the save action reads.
        GTPRunData data = openAPIRunData.getGtpRundata();

        data.setAction(ACTION_CODE_CREATE_COMMENT);
        // Null inputs stay null instead of being decoded.
        String description = decodeValue(commentRequest.getDescription());
        String inpDttm = decodeValue(commentRequest.getInpDttm());
        SaveCommentRequest sr = new SaveCommentRequest();
        CommentResponse commentResponse=new CommentResponse();

        // per request, the controller is shared between requests
        SaveComments saveComment = new SaveComments();
        saveComment.setDescription(description);
        saveComment.setTask_id(taskId);
        saveComment.setOld_inp_dttm(inpDttm);
        String finalXML ="";

        try {

            // A non-numeric taskId makes Integer.valueOf throw, which the generic handler turns
            // into a 501.
            SaveTask savedTask= OpenAPIUtil.getTypeIssuerIDAndAssingee(Integer.valueOf(taskId));
            // A blank or missing issuer id becomes null.
            Integer issuerUserId = savedTask.getPublic_task_details_issue_user_id_() != null && StringUtils.isNotBlank(savedTask.getPublic_task_details_issue_user_id_())
                    ? Integer.valueOf(savedTask.getPublic_task_details_issue_user_id_()) : null;
            Integer assigneeUserID = savedTask.getPublic_task_details_other_user_assignee_user_id_() != null && StringUtils.isNotBlank(savedTask.getPublic_task_details_other_user_assignee_user_id_())
                    ? Integer.valueOf(savedTask.getPublic_task_details_other_user_assignee_user_id_()) : null;
            // Type parsing is done only for a non-blank value; otherwise the type stays null,
            // which the check below refuses.
            TaskDetails.TypeEnum typeEnum =  savedTask.getPublic_task_details_type_() != null && StringUtils.isNotBlank(savedTask.getPublic_task_details_type_())
                    ?    TaskDetails.TypeEnum.fromValue(savedTask.getPublic_task_details_type_()) : null;
            // PUBLIC tasks get no access check; a task without a known type (or no task) is
            // refused. PRIVATE allows only the issuer, so none when the issuer is unknown.
            // ASSIGNED is refused only when both ids are known and the caller is neither the
            // assignee nor the issuer.
            if(!TaskDetails.TypeEnum.PUBLIC.equals(typeEnum)){
                // Since && binds tighter than ||, this reads as no type, or PRIVATE with a
                // non-matching issuer: e.g. PRIVATE, issuer 7, caller 9 gives 401, while caller 7
                // continues.
                if (typeEnum==null || TaskDetails.TypeEnum.PRIVATE.equals(typeEnum) && (issuerUserId==null || !issuerUserId.equals(data.getUser().getId())))
                {
                    return new ResponseEntity<>(HttpStatus.UNAUTHORIZED);
                }
                else if (TaskDetails.TypeEnum.ASSIGNED.equals(typeEnum) && (assigneeUserID!=null && !assigneeUserID.equals(data.getUser().getId()))
                        && (issuerUserId!=null && !issuerUserId.equals(data.getUser().getId())) )
                {
                    return new ResponseEntity<>(HttpStatus.UNAUTHORIZED);
                }
            }

                // The round trip through a map and JSON keeps only what Jackson writes out and
                // reads back into SaveComments.
                Map<String, Object> map = objectMapper.convertValue(saveComment, Map.class);//Converting saveComment to a map
                JSONObject json = new JSONObject(map);
                SaveComments sc = objectMapper.readValue(json.toString(), SaveComments.class);//Reconverting JSON to SaveComments
                sr.setRequestData(sc);
                // org.json builds this object from the request data's bean getters, one key per
                // property.
                json = new JSONObject(sr.getRequestData());//Converting to JSON
                // XML.toString emits one element per key with no root, e.g. key k with value v
                // becomes <k>v</k>, so the wrapper added next gives the action a single root.
                finalXML = XML.toString(json);
                finalXML = new StringBuilder("<comment>").append(finalXML).append("</comment>").toString();
                // The save action reads the comment from these two request parameters.
                data.getParameters().add("channel", "restAPI");
                data.getParameters().add("xml_string", finalXML);

                data.setAction(ajaxActionProvider.getActionName("SaveCommentAction"));
                // The action answers false when it refuses or fails to save the comment; only
                // otherwise is the fixed message sent.
                ActionLoader.getInstance().exec(data, data.getAction());
                // A string comparison on the literal keeps this null-safe when the action leaves
                // no response flag.
                if ("false".equals(data.getTemplateInfo().getTemp("xmlHttpRequestResponse"))) {
                    // Wraps the exception the action stored; the generic handler below catches it
                    // and answers 501.
                    throw new GTPException(null, "SaveComment", (Throwable) data.getTemplateInfo().getTemp("HttpRequestException"));
                }
                commentResponse.setMessage("Comment Saved Successfully");
                return new ResponseEntity<CommentResponse>(commentResponse, HttpStatus.OK);
            } catch (JsonProcessingException e) {
                // JSON conversion problems are logged through the class logger before the 501
                // reply.
                LOG.error(e.getMessage(), e);
                return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
            } catch (Exception e) {
                Log.error("", e);
                return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
            }
        }

    /**
     * Passes null through so missing optional fields never reach the HTML decoder.
     */
    private static String decodeValue(String value) {
        return value != null ? SecurityUtils.decodeHTML(value) : null;
    }
    
    }
