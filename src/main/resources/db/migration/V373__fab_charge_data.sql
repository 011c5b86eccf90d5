-- Portal schema, version 373: what the daily job of the fees and billing data (FABScheduler, GTP_SCHEDULED_JOB row 6
-- of V140) reads: the charge account of a customer company (GTP_COMPANY.CHARGE_ACCOUNT, written with the company by
-- DBCompanyManager) and the sequence of the references (FBCC_<n>) of the customers it sends.
ALTER TABLE GTP_COMPANY ADD COLUMN IF NOT EXISTS CHARGE_ACCOUNT VARCHAR(34);
CREATE SEQUENCE IF NOT EXISTS GTP_FBCC_FAB_SEQ;
