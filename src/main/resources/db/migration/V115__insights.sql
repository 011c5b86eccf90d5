-- Insights (REST /embedToken): the Power BI report of Demo Customer's trade persona (P314: KEY_1 the
-- company, KEY_2 the persona; DATA_1 the report, DATA_2 the workspace (group), DATA_3 the dataset, DATA_4 the embed
-- token service, DATA_5 the embed URL, DATA_6 the role, DATA_9 and DATA_10 whether the filter and navigation panes
-- show), its embed token service being the stand-in of the portal web application (stubs/powerbi).
INSERT INTO GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, KEY_1, KEY_2)
  VALUES ('P314000001', 'P314', '00001', '*', 'DEMOCUST', 'trade');
INSERT INTO GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1, DATA_2, DATA_3, DATA_4, DATA_5, DATA_6, DATA_9, DATA_10)
  VALUES ('P314000001', 'b5c1e8f2-0c3a-4b8e-9d2f-7a1e3c5b9d01', '4f2a9c1e-6b3d-4e8a-a1c7-2d9e5f0b3a12',
    'c7e3a1b9-2d4f-4c6e-8b1a-9f0d3e5c7a23', 'http://localhost:8080/powerbi/GenerateToken',
    'http://localhost:8080/powerbi/reportEmbed?reportId=b5c1e8f2-0c3a-4b8e-9d2f-7a1e3c5b9d01', 'CustomerTrade', 'false', 'true');
