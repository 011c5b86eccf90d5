/*
 * Checks a request's entity short name against the entities the current user holds, and reports
 * problems as a list of failures rather than by throwing, so an empty list means the name passed.
 * The two list-returning methods apply the same three branches, chosen in order: a non-blank name
 * other than "*" must match an entity's abbreviated name; a user with entities must give a name
 * unless the "mode" parameter is "DRAFT"; a user with no entities must not give one. The second
 * method takes its messages from localization keys in the user's language. The boolean method
 * instead asks a company-level lookup by the user's company id.
 */
package com.peltedex.openapi.api.beneficiary.validation;

import com.peltedex.openapi.api.services.EntityService;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EntityValidationUtils
{
    @Autowired
    EntityService entityService;

    /**
     * Field name set on every failure built here, so callers can tie each message to the request
     * field.
     */
    public final static String ENTITY_SHORT_NAME = "entityShortName";

    public List<ValidationFailure> validatateEntityShortName(RunData data, String entityShortName)
    {
        // Fetched once per call and streamed more than once below; an empty list selects the
        // no-entity branches.
        List<Entity> entitiesList = entityService.checkUserEntity(data);
        List<ValidationFailure> vf = new ArrayList<>();
        // An asterisk skips the match check; with a non-empty list it also fails the blank test
        // below, so "*" passes with no failure.
        if(!"*".equalsIgnoreCase(entityShortName) && entitiesList.stream().findAny().isPresent() && StringUtils.isNotBlank(entityShortName))
        {
            //First Check Valid Entity
            if (entitiesList.stream().noneMatch(i -> i.getAbbv_name().getValue().equals(entityShortName)))
            {
                ValidationFailure vfid = new ValidationFailure();
                vfid.setField(ENTITY_SHORT_NAME);
                vfid.setDescription("Invalid entityShortName or entityShortName does not exist.");
                vf.add(vfid);
            }
        }
        //check if user contains entity, if yes then entityShortName should not be blank
        else if(!entitiesList.isEmpty() && StringUtils.isBlank(entityShortName) && !"DRAFT".equals(data.getParameters().get("mode")))
        {
            // Reached only for a blank name when the user has entities and the mode parameter is
            // anything but "DRAFT", including absent.
            ValidationFailure vfid = new ValidationFailure();
            vfid.setField(ENTITY_SHORT_NAME);
            vfid.setDescription("User having entities please provide the entityShortName");
            vf.add(vfid);
        }
      //check if user does not contain entity, if entityShortName is present then throw error
        else if(entitiesList.isEmpty() && StringUtils.isNotBlank(entityShortName))
        {
            // Here "*" with an empty entity list is also reported, since only the first branch
            // excludes it.
            ValidationFailure vfid = new ValidationFailure();
            vfid.setField(ENTITY_SHORT_NAME);
            vfid.setDescription("User does not have any entities");
            vf.add(vfid);
        }
        return vf;
    }
    
    /**
     * Same branch logic as above, with one difference: the last branch lets "*" through for a user
     * without entities.
     */
    public List<ValidationFailure> validatateEntityShortNameForPhrase(RunData data, String entityShortName)
    {
        List<Entity> entitiesList = entityService.checkUserEntity(data);
        List<ValidationFailure> vf = new ArrayList<>();
        if(!"*".equalsIgnoreCase(entityShortName) && entitiesList.stream().findAny().isPresent() && StringUtils.isNotBlank(entityShortName))
        {
            //First Check Valid Entity
            if (entitiesList.stream().noneMatch(i -> i.getAbbv_name().getValue().equals(entityShortName)))
            {
                ValidationFailure vfid = new ValidationFailure();
                vfid.setField(ENTITY_SHORT_NAME);
                // The message text comes from a localization key in the user's language, which
                // needs the run data's user to be a GTPUser or the cast throws.
                vfid.setDescription(Localization.getFormattedString((((GTPUser)data.getUser()).getLanguage()),"INVALID_ENTITY_NAME",null));
                vf.add(vfid);
            }
        }
        //check if user contains entity, if yes then entityShortName should not be blank
        else if(!entitiesList.isEmpty() && StringUtils.isBlank(entityShortName) && !"DRAFT".equals(data.getParameters().get("mode")))
        {
            ValidationFailure vfid = new ValidationFailure();
            vfid.setField(ENTITY_SHORT_NAME);
            vfid.setDescription(Localization.getFormattedString((((GTPUser)data.getUser()).getLanguage()),"USER_ENTITY_NAME",null));
            vf.add(vfid);
        }
  //check if user does not contain entity, if entityShortName is present then throw error
        else if(entitiesList.isEmpty() && StringUtils.isNotBlank(entityShortName) && !entityShortName.equalsIgnoreCase("*"))
        {
        	ValidationFailure vfid = new ValidationFailure();
            vfid.setField(ENTITY_SHORT_NAME);
            vfid.setDescription(Localization.getFormattedString((((GTPUser)data.getUser()).getLanguage()),"USER_NOT_ENTITY",null));
            vf.add(vfid);
        }
        return vf;
    }

    /**
     * Answers only whether the name exists for the user's company, not whether this user holds it,
     * and lets any GTPException from the lookup propagate.
     */
    public boolean validateEntityShortName(RunData data, String entityShortName) throws GTPException
    {
        Utils utils = new Utils();
        GTPUser user = (GTPUser) data.getUser();
        // The lookup takes the numeric company id as a decimal string.
        String companyId = Integer.toString(user.getCompanyId());

        return utils.isEntityExist(companyId,entityShortName);
    }


}
