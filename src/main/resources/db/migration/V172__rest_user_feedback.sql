-- Portal schema, version 172: the user feedback of the REST API's assistants POST /submitFeedback
-- keeps an entry (FCCFeedbackDBImpl, UserFeedback's fields) and GET /show-feedback-option stops offering the form to a
-- user who gave feedback on the product in the past P754 days (any bank, user and product: 7).
CREATE TABLE GTP_USER_FEEDBACK (
  FEEDBACK_TIME TIMESTAMP,
  RATING INTEGER,
  FEEDBACK TEXT,
  LOCATION VARCHAR(35),
  USER_ID INTEGER,
  PRODUCT_CODE VARCHAR(5),
  SUB_PRODUCT_CODE VARCHAR(5),
  TNX_TYPE_CODE VARCHAR(2)
);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, DATA_1)
  VALUES ('00001', '*', 'P754', '*', '*', '*', '*', '*', '7');
-- the feedback count truncates its dates to the day with trunc(date, 'DD'), which PostgreSQL writes date_trunc
CREATE OR REPLACE FUNCTION trunc(timestamp, text) RETURNS timestamp AS $$
  SELECT date_trunc(CASE upper($2) WHEN 'DD' THEN 'day' WHEN 'MM' THEN 'month' WHEN 'YYYY' THEN 'year' ELSE 'day' END, $1)
$$ LANGUAGE sql IMMUTABLE;
