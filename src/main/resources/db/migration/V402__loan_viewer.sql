-- The loans overview's permission filter (each ListdefKTPWithPermissionPortlet of the page loan_overview
-- shows its list to the users holding the permission its PSML entry names): LNVIEWER of DEMOCUST (password demo1234,
-- stored as SecurityUtils.encryptPassword(password, user id) gives it) holds the role LOAN_VIEWER, the portal access
-- (as V14's viewer) and ln_access, not ln_lndr_save: the overview shows it the loans, not the loan transactions.
INSERT INTO GTP_ROLE (ROLE_ID, ROLENAME, ROLETYPE, ROLEDEST, OWNER_ID) VALUES (4020, 'LOAN_VIEWER', '01', '03', 1);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (4020, 1);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (4020, 700);
INSERT INTO GTP_COMPANY_ROLE (COMPANY_ID, ROLE_ID, ROLE_DESCRIPTION) VALUES (2, 4020, 'Loan viewer');
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE)
  VALUES (4020, 'LNVIEWER', '4d3d1d359820c454f2829319c5c41521aa98e2632456aba4404c5c5627283616', 'Loan', 'Viewer', 2, 'DEMOCUST', 'en', 'A', CURRENT_TIMESTAMP, 'GMT');
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (4020, 0, 4020);
INSERT INTO GTP_USER_ENTITY (USER_ID, ENTITY_ID, DEFAULT_ENTITY) VALUES (4020, 1, 'Y');
