-- the history of a credit note (CreditNoteListPortlet.inquiryCNHistory) reads each released transaction's
-- checker, a.ctl_user_id, beside its maker and releaser; the table of V53 had no such column.
ALTER TABLE GTP_PRODUCT_CN_TNX ADD COLUMN CTL_USER_ID NUMERIC;
