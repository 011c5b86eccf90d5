-- The group's system parameters (BankSystemFeaturesPortlet.modifySystemParameters serves a bank group, company type
-- 02, only): the menu entry and its action ask a permission of their own, which the group's administrator
-- (DEMOGROUP/ADMIN, user 950) holds by a role of the group; a bank's administrator holds it not, so its menu lacks the
-- entry.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (6900, 'sy_group_parameter_maintenance', 'sy_group_parameter_maintenance');
INSERT INTO GTP_ROLE (ROLE_ID, ROLENAME, ROLETYPE, ROLEDEST, OWNER_ID) VALUES (6900, 'GROUP_ADMINISTRATOR', '01', '01', 95);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (6900, 6900);
INSERT INTO GTP_COMPANY_ROLE (COMPANY_ID, ROLE_ID, ROLE_DESCRIPTION) VALUES (95, 6900, 'Group administrator');
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (950, 0, 6900);
-- The customer's checker (DEMOCUST/CHECKER, user 3 of V1) had no currency, which the user form gives every user (its
-- company's base currency) and the loan summary's search form shows (LoanListPortlet.inquiryLoanSummary): US dollar.
UPDATE GTP_USER SET CUR_CODE = 'USD' WHERE USER_ID = 3 AND CUR_CODE IS NULL;
