package com.peltedex.openapi.api.services.corporateentity;

import com.peltedex.openapi.api.model.corporateentity.CorporateEntity;
import com.peltedex.openapi.api.model.corporateentity.CreateEntityResponse;
import com.peltedex.openapi.api.model.corporateentity.DeleteEntityResponse;
import com.peltedex.openapi.api.model.corporateentity.EditEntityDetails;
import com.peltedex.openapi.api.model.corporateentity.Entities;
import com.peltedex.openapi.api.model.corporateentity.EntityDetails;
import com.peltedex.openapi.api.model.corporateentity.ModifyEntityResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.ValidationFieldException;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.HttpHeaders;

/**
 * コーポレートエンティティを管理するサービスのインターフェース。
 */
public interface CorporateEntitiesService {

	/**
	 * コーポレートエンティティを作成します。
	 * @param corporateEntity 作成するエンティティ。
	 * @return 作成結果。
	 * @throws ValidationFieldException 入力検証の例外。
	 * @throws GTPBusinessValidationException 業務検証の例外。
	 * @throws GTPException リクエストの処理中に発生する例外。
	 * @throws TurbineException 一般的な例外。
	 */
	CreateEntityResponse createCorporateEntity(
			 @Valid CorporateEntity corporateEntity) throws ValidationFieldException,GTPBusinessValidationException, GTPException, TurbineException;

	/**
	 * コーポレートエンティティを変更します。
	 * @param companyId 会社ID。
	 * @param entityId エンティティID。
	 * @param editEntityDetails 変更内容。
	 * @return 変更結果。
	 * @throws ValidationFieldException 入力検証の例外。
	 * @throws GTPBusinessValidationException 業務検証の例外。
	 * @throws GTPException リクエストの処理中に発生する例外。
	 */
	ModifyEntityResponse putCorporateEntity(String companyId, @Size(max = 35) String entityId, @Valid EditEntityDetails editEntityDetails)throws ValidationFieldException, GTPBusinessValidationException, GTPException;

	/**
	 * エンティティIDを指定してコーポレートエンティティの詳細を取得します。
	 * @param entityId エンティティID。
	 * @param headers リクエストヘッダー。
	 * @return エンティティの詳細。
	 * @throws GTPException リクエストの処理中に発生する例外。
	 */

	EntityDetails getEntityDetails(@Size(max = 22) String entityId, HttpHeaders headers) throws GTPException;

	/**
	 * コーポレートエンティティを削除します。
	 * @param entityId エンティティID。
	 * @return 削除結果。
	 * @throws GTPBusinessValidationException 業務検証の例外。
	 */
	
	DeleteEntityResponse deleteCorporateEntity(@Size(max = 22) String entityId) throws GTPBusinessValidationException;

	/**
	 * コーポレートエンティティのリストを取得します。
	 * @param entityId エンティティID。
	 * @param name 名称。
	 * @param shortName 略称。
	 * @param address 住所。
	 * @param country 国。
	 * @param limit 取得件数の上限。
	 * @param offset 取得開始位置。
	 * @return エンティティのリスト。
	 * @throws GTPException リクエストの処理中に発生する例外。
	 */
	Entities getCorporateEntities( @Size(min = 1, max = 35) @Valid String entityId,
			@Size(min = 1, max = 35) @Valid String name, @Size(min = 1, max = 35) @Valid String shortName,
			@Size(min = 1, max = 200) @Valid String address, @Valid String country, @Min(1) @Max(50) @Valid Integer limit,
			@Min(0) @Max(999999999) @Valid Integer offset) throws GTPException;
	
	/**
	 * @param uuid Universally Unique Identifier using which the entity details will be retrieved
	 * @return the details of the entity
	 * @throws GTPException
	 */
	public CreateEntityResponse fetchEntityDetailsUsingUUID(String uuid) throws GTPException ;
}
