-- Loans: the demo customer's reference DEMOCUST01 is the borrower of the loan system (GTP_BORROWER,
-- V70): its back-office reference of type LOANIQ (slot 3, reference.backoffice3.type), which GTPBOReferenceService
-- reads for the loan sub-limits and the REST loans calls.
UPDATE GTP_CUSTOMER_REFERENCE SET BACK_OFFICE_3 = 'DEMOCUST01' WHERE REFERENCE = 'DEMOCUST01';
-- the loans of the entity DEMOCUST, whose reference DEMOCUST01 is the borrower (user.getEntities("LN") gives the
-- references the REST loans calls read): its role 600 grants ln_access and the drawdown's ln_lndr_save, as V73 does
-- for ft_trint_access; a new drawdown then takes the entity (the user's one entity for LN), and V70's loan is the
-- entity's, so that the loan lists (which keep the rows of the user's entities once an entity holds LN) show it.
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 600, PERMISSION_ID FROM GTP_PERMISSION P WHERE PERMISSION IN ('ln_access', 'ln_lndr_save')
  AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION RP WHERE RP.ROLE_ID = 600 AND RP.PERMISSION_ID = P.PERMISSION_ID);
UPDATE GTP_PRODUCT_LN SET ENTITY = 'DEMOCUST' WHERE COMPANY_ID = 2 AND ENTITY IS NULL;
UPDATE GTP_PRODUCT_LN_TNX SET ENTITY = 'DEMOCUST' WHERE COMPANY_ID = 2 AND ENTITY IS NULL;
-- the permission of the drawdown sub product (GTPSecurityCheck.getProductPermission: LN_LNDR_ACCESS, as FT_TRINT_ACCESS),
-- held by the user and the entity: the entity holding it takes the new drawdowns (defaultValues: the user's one entity)
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 2300, 'ln_lndr_access', 'ln_lndr_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'ln_lndr_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT R.ROLE_ID, P.PERMISSION_ID FROM GTP_PERMISSION P, GTP_ROLE R
  WHERE P.PERMISSION = 'ln_lndr_access' AND R.ROLE_ID IN (2, 600);
-- the entity's loan fee payments (bulks BK BLFP of the entity DEMOCUST): the REST form engine answers a
-- bulk of an entity to a user holding bk_access in the entity's group (GTPSecurityCheck.hasPermission on
-- DEMOCUST/DEMOCUST): the customer user acts for the entity with the entity's role 600 there
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) SELECT 2, 3, 600
  WHERE NOT EXISTS (SELECT 1 FROM GTP_USER_GROUP_ROLE WHERE USER_ID = 2 AND GROUP_ID = 3 AND ROLE_ID = 600);
