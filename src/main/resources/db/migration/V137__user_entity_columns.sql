-- the SMS of a user (UserSMSFormatter): the user's entities as UserEntityFile reads them (the default entity
-- whose legal data the SMS carries): the entity's and the user's abbreviated names and the user's limit on the entity
ALTER TABLE GTP_USER_ENTITY ADD COLUMN IF NOT EXISTS ABBV_NAME VARCHAR(35), ADD COLUMN IF NOT EXISTS LIMIT_CUR_CODE VARCHAR(3),
  ADD COLUMN IF NOT EXISTS LIMIT_AMT NUMERIC(18, 3), ADD COLUMN IF NOT EXISTS USER_ABBV_NAME VARCHAR(35);
-- the sequence of the SMS alert ids (UserSMSFormatter)
CREATE SEQUENCE IF NOT EXISTS GTP_SMS_ALERT_ID_SEQ;
