-- The dashboard of widgets (DashboardScreen): the screen that the main menu's entry names (P131:
-- technical resource key -> screen).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'DASHBOARD_SCREEN', 'DashboardScreen');
