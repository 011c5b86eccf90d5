-- the bank's task monitoring and ongoing tasks. The permission the code names for collaboration
-- (PermissionsResourceProvider.COLLABORATION_ACCESS), granted to the bank's demo role (BANK_ADMINISTRATOR): the menu
-- entry 'Trade administration' / 'Task monitoring' (TradeAdminScreen option TASKS_MONITORING) and the ongoing tasks
-- portlet (BankOngoingTasksListPortlet, parameter permission) need it.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 4690, 'collaboration_access', 'collaboration_access'
  WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'collaboration_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 1, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'collaboration_access'
  AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 1 AND rp.PERMISSION_ID = GTP_PERMISSION.PERMISSION_ID);
-- the bank's permission on the standard import LC (PermissionsResourceProvider.TRADEADMIN_LC_LCSTD_ACCESS): the bank's
-- task lists (GetOngoingBankTasks, BankTasksMonitoringListPortlet) list a product's sub-product only when the bank holds
-- it (GTPSecurityCheck.hasProductPermission), as the customer holds lc_lcstd_access
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 4691, 'tradeadmin_lc_lcstd_access', 'tradeadmin_lc_lcstd_access'
  WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_lc_lcstd_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 1, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_lc_lcstd_access'
  AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 1 AND rp.PERMISSION_ID = GTP_PERMISSION.PERMISSION_ID);
-- the bank's home page: after what it shows, the ongoing tasks (the tasks the customers gave the bank)
UPDATE GTP_USER_PROFILE SET PROFILE = convert_to(replace(convert_from(PROFILE, 'UTF8'), '</portlets>',
  '<entry parent="BankOngoingTasksListPortlet"><layout position="1"/></entry></portlets>'), 'UTF8')
  WHERE COMPANY_NAME = 'DEMOBANK' AND PAGE = 'home' AND USER_NAME IS NULL;
