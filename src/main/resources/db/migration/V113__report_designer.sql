-- Report designer (ReportDesignerScreen): the reports that the customers design (Report, keyed by
-- REPORT_ID, ids from GTP_REPORT_SEQ by ReportIdGenerator), the designer's permission for the customer's user and the
-- screen that the menu entries name (P131: technical resource key -> screen).
CREATE TABLE GTP_REPORT (
  BRCH_CODE VARCHAR(5) NOT NULL,
  COMPANY_ID INTEGER NOT NULL,
  REPORT_ID VARCHAR(20) NOT NULL,
  NAME VARCHAR(100),
  DESCRIPTION VARCHAR(255),
  EXECUTABLE_FLAG VARCHAR(1),
  EDITABLE_FLAG VARCHAR(1),
  DEFINITION TEXT,
  REPORT_TYPE VARCHAR(10),
  PRIMARY KEY (REPORT_ID)
);
CREATE SEQUENCE GTP_REPORT_SEQ START WITH 1;
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1130, 'system_feature_report_cust_access', 'system_feature_report_cust_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 1130);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'REPORT_DESIGNER_SCREEN', 'ReportDesignerScreen');
-- the document parameters of the reports' PDF (P060, ViewerPDF: DATA_1 the logo, DATA_3 the footer, DATA_4 to DATA_6
-- the header lines); ** marks a field that is not set
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, DATA_1, DATA_2, DATA_3, DATA_4, DATA_5, DATA_6)
  VALUES ('00001', '*', 'P060', '**', '**', '**', '**', '**', '**');
-- the demo customer's user's currency: the series of the reports' charts (ChartBuilder keys each series by it)
UPDATE GTP_USER SET CUR_CODE = 'USD' WHERE USER_ID = 2;
