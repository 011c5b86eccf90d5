-- Attachments of the transactions: the ids of GTP_ATTACHMENT_TNX (Attachment.generateId)
CREATE SEQUENCE IF NOT EXISTS GTP_ATTACHMENT_SEQ START WITH 1;
