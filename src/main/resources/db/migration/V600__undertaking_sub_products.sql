-- The sub products of the issued undertakings (standby, demand guarantee, dependent undertaking): the REST API's
-- staticdata/subProducts lists for a customer those whose permission <product>_<sub product>_access its user holds
-- (IUStaticDataController: bg_stby_access, bg_dgar_access, bg_depu_access, named as lc_lcstd_access of V352), granted
-- to the demo customer's role 2, which holds bg_access/bg_save/bg_submit (V31).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 6000, 'bg_stby_access', 'bg_stby_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'bg_stby_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 6001, 'bg_dgar_access', 'bg_dgar_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'bg_dgar_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 6002, 'bg_depu_access', 'bg_depu_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'bg_depu_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 2, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION IN ('bg_stby_access', 'bg_dgar_access', 'bg_depu_access');
