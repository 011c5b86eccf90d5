-- Trade calendar (FullEventsScreen): the customer user's permission on the screen's actions
-- (url/module_cal.xml and the main menu: calendar_access lists, adds, modifies, saves and deletes the events) and the
-- screen that the menu entries name (P131: technical resource key -> screen). The events are GTP_EVENT (V123), their
-- ids and occurrence ids come from GTP_FEATURES_SEQ, recurring occurrences are parameter rows P954.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (3901, 'calendar_access', 'calendar_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 3901);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'CAL_SCREEN', 'FullEventsScreen');
