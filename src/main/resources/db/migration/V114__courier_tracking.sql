-- Courier tracking (REST /courierTracking): the courier DHL of every bank (P99A: KEY_5 the courier,
-- KEY_6 the method, KEY_7 whether a token is fetched; DATA_1 the URL, DATA_2 the name of the tracking number's query
-- parameter, DATA_3 the headers as JSON), pointed at the stand-in of the portal web application (stubs/couriertrack).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, DATA_1, DATA_2, DATA_3)
  VALUES ('00001', '*', 'P99A', '*', '*', '*', '*', 'DHL', 'GET', 'N', 'http://localhost:8080/couriertracking/track',
    'trackingNumber', '{"Accept":"application/json"}');
