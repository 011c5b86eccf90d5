-- the history of a reference in the message centre (MessageCenterListPortlet.inquiryMCHistory, opened
-- from the import LCs of the "In progress" list) reads each processed transaction's checker, a.ctl_user_id, beside its
-- maker and releaser; the import LC's transaction table had no such column.
ALTER TABLE GTP_PRODUCT_LC_TNX ADD COLUMN CTL_USER_ID NUMERIC;
