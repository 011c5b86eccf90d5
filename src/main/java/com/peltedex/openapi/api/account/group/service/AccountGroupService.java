package com.peltedex.openapi.api.account.group.service;

import com.peltedex.openapi.api.account.group.model.AddGroup;
import com.peltedex.openapi.api.account.group.model.GroupDetailsResponse;
import com.peltedex.openapi.api.account.group.model.SuccessResponse;
import com.peltedex.openapi.api.account.group.model.UpdateGroup;
import com.oblatro.portal.common.tracer.GTPException;

import javax.validation.Valid;
import javax.validation.constraints.Size;

/**
 * Provides account group Details
 *
 */
public interface AccountGroupService {
	
	
	/**
	 *  To create a account group
	 *  @param addGroup
	 * @return  SuccessResponse
	 * @throws GTPException
	 */	
    public SuccessResponse createGroups(@Valid AddGroup addGroup) throws GTPException;
    
    /**
    *  To fetch a existing account group details by id
    *  @param groupId
    * @return  SuccessResponse
    */	
    public SuccessResponse fetchGroupDetailsUsingUUID(String groupId);
    
    /**
     * To edit an existing account group
    * @return SuccessResponse
    * @throws GTPException
    */
    public SuccessResponse editAccountGroups(@Valid UpdateGroup updateGroup) throws GTPException;
    
    /**
     * 
     * To delete a account group
     * @param groupId
     * @return
     * @throws GTPException
     */
    public SuccessResponse deleteGroup(@Size(max=22) String groupId) throws GTPException;
    /**
     * 
     * fetch all account group details of a user
     * @param userId
     * @return
     */
    public GroupDetailsResponse getUserGroupDetails(@Size(max = 20) String userId);
	

}
