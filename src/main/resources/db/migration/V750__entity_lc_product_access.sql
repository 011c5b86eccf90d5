-- The entity DEMOCUST's import LCs: the code reads an entity of a product only where the entity's roles hold the
-- product's access (GTPUserImpl.getEntities(product): lc_access on the entity's group DEMOCUST/DEMOCUST), beside the
-- sub-product's permissions (lc_lcstd_access, lc_lcstd_verify of V352/V620). Its roles 600 (the demo customer user's)
-- and 5700 (the checker's) hold it: the batches, the outstanding amounts, the task monitoring and the REST details
-- read the entity's LCs. The lists then show a user of the entity its LCs of the entity
-- (Transaction.buildEntitySubproductFilter), so the demo customer's seeded LCs belong to the entity, in the master
-- and in the transactions.
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT R.ROLE_ID, P.PERMISSION_ID FROM GTP_ROLE R, GTP_PERMISSION P
  WHERE R.ROLE_ID IN (600, 5700) AND P.PERMISSION = 'lc_access'
  AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION RP WHERE RP.ROLE_ID = R.ROLE_ID AND RP.PERMISSION_ID = P.PERMISSION_ID);
UPDATE GTP_PRODUCT_LC SET ENTITY = 'DEMOCUST' WHERE COMPANY_ID = 2 AND PRODUCT_CODE = 'LC' AND ENTITY IS NULL;
UPDATE GTP_PRODUCT_LC_TNX SET ENTITY = 'DEMOCUST' WHERE COMPANY_ID = 2 AND PRODUCT_CODE = 'LC' AND ENTITY IS NULL;
-- The demo customer's other users who hold the entity (GTP_USER_ENTITY) and the company's LC role 2 read the entity
-- the same way: getEntities(product) keeps DEMOCUST for them as well (lc_access of their role 2 on "global"), so their
-- new LC is the entity's; the save's entity check (ProductValidator.userEntity: the sub product's permission) and the
-- REST checks of the entity's LC (OpenAPIUtil.checkProductPermission: lc_access) read the user's ACL on the entity's
-- group, where they get the entity's LC role (access only, as USER's role 600 gives it).
INSERT INTO GTP_ROLE (ROLE_ID, ROLENAME, ROLETYPE, ROLEDEST, OWNER_ID)
  SELECT 7500, 'ENTITY_LC_ACCESS', '01', '03', 1 WHERE NOT EXISTS (SELECT 1 FROM GTP_ROLE WHERE ROLE_ID = 7500);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 7500, P.PERMISSION_ID FROM GTP_PERMISSION P
  WHERE P.PERMISSION IN ('lc_access', 'lc_lcstd_access')
  AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION RP WHERE RP.ROLE_ID = 7500 AND RP.PERMISSION_ID = P.PERMISSION_ID);
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) SELECT UE.USER_ID, 3, 7500 FROM GTP_USER_ENTITY UE
  WHERE UE.ENTITY_ID = 1
  AND EXISTS (SELECT 1 FROM GTP_USER_GROUP_ROLE G WHERE G.USER_ID = UE.USER_ID AND G.GROUP_ID = 0 AND G.ROLE_ID = 2)
  AND NOT EXISTS (SELECT 1 FROM GTP_USER_GROUP_ROLE G WHERE G.USER_ID = UE.USER_ID AND G.GROUP_ID = 3);
