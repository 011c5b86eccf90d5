/*
 * Turns an image key into a relative image link for the portal: the key is the name of one of the
 * String constants below, getImage reads that constant's file name through reflection, prefixes
 * the image folder and passes the result to URLAliasesResourceProvider.getRelativeLinkForImages.
 * getPath exposes the bare folder prefix, getDomain reports "urlaliases" and initialize does
 * nothing.
 */
package com.oblatro.portal.common.resources;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This provider returns the corresponding image relative url for any image key declared in this class
 */
public class ImageResourceProvider extends StaticResourceProvider {

    /**
     * Used only to record failed lookups in getImage.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ImageResourceProvider.class);

    /**
     * Folder prefix joined in front of each file name by getImage and returned unchanged by
     * getPath.
     */
    private static final String IMAGE_PATH = "/content/images/";
    
    /**
     * Each constant's field name is the key callers pass to getImage, found by exact name through
     * reflection, so renaming a constant changes its key without any compile error; several keys
     * may share one file, as EDIT and EDIT_BULK do.
     */
    private static final String NOTICE = "notice.png";
    private static final String NO_OUTSTANDING = "no_outstanding.JPG";
    private static final String NEXT_MONTH_IMAGE = "pic_false.gif";
    private static final String PREVIOUS_MONTH_IMAGE = "pic_false_left.gif";
    private static final String THEAD_ARROW_IMAGE = "pic_arrow_thread.gif";
    private static final String THEAD_ARROW_RIGHT = "arrow_right.png";
    private static final String GREENTICK = "tick.png";
    private static final String REDTICK = "cross.png";
    private static final String HELPTICK = "pic_help1.gif";
    private static final String QUESTIONMARK = "question.png";
    private static final String ADD = "add.png";
    private static final String PASSBACK = "pic_form_passback.gif";
    private static final String BACK = "pic_form_back.gif";
    private static final String EXPAND = "pic_form_expand.gif";
    private static final String COPY = "pic_copy.png";
    private static final String UP = "pic_up.gif";
    private static final String DOWN = "pic_down.gif";
    private static final String EDIT = "edit.png";
    private static final String EDIT_BULK = "edit.png";
    private static final String LOCK = "lock.png";
    private static final String SEARCH = "search.png";
    private static final String DETAILS = "preview_large.png";
    private static final String HISTORY = "history.png";
    private static final String PRINT = "pic_printer.gif";
    private static final String CANCEL = "pic_form_cancel.gif";
    private static final String TRASH = "delete.png";
    private static final String TRASH_BULK = "delete.png";
    private static final String FORMTRASH = "pic_form_trash.gif";
    private static final String FORMPLUS = "pic_form_plus.gif";
    private static final String FORMEXPORT = "download.png";
    private static final String EXECUTE = "execute.png";
    private static final String SEND = "pic_form_send.gif";
    private static final String SAVE = "pic_form_save.gif";
    private static final String TEMPLATE = "pic_form_template.gif";
    private static final String GROUP = "pic_form_group.gif";
    private static final String PRINTPREVIEW = "printpreview.png";
    private static final String EXPORTPDF = "pic_form_pdf.gif";
    private static final String PERFORMED = "pic_greentick.gif";
    private static final String NOT_PERFORMED = "pic_redcross.gif";
    private static final String AMEND = "pic_eraser.gif";
    private static final String FREEFORMAT = "pic_freeformat.gif";
    private static final String ACTIONREQUIRED = "doc_action.png";
    private static final String CLOSE_BUTTON = "tabClose.gif";
	private static final String CLOSE_BUTTON_HOVER = "tabCloseHover.gif";
    private static final String CHECKORREVERT = "pic_checkorrevert.gif";
    private static final String USERS_BUTTON="users_button.png"; 
    private static final String IMG_MC_CANCEL="block.png";
    private static final String IMG_MC_EDIT="pic_maker_edit.gif";
    private static final String VIEW_BULKS_IMAGE="pic_history.gif";
    private static final String VIEW_FILE_DETAILS_IMAGE="file_ext.gif";
    private static final String VIEW_FILE_DOWNLOAD_IMAGE="download.png";
    private static final String IMG_BOOKMARK_STAR="bookmark.png";
    private static final String IMG_BOOKMARK_ADD="bookmark_add.png";
    private static final String IMG_BOOKMARKED_STAR="bookmarked.png";
    private static final String PIC_LIST="pic_list.gif";
    private static final String PAYMENT_ICON ="pay.png";
    
    /**
     * Returns the corresponding image for any image key declared in this class
     * 
     * @param resourceName
     *            the image key
     * @return the corresponding relative image URL
     */
    public static String getImage(final String resourceName) {
        // Stays empty when the key names no field, names a non-String field or is null, and that
        // empty string is still handed to the alias helper below.
        String result = "";
        try {
            // Looks only at fields declared on this class itself; a null name throws here and is
            // caught below. The lookup runs inside the class that declares these private
            // constants, so the read below works without changing access.
            final Field field = ImageResourceProvider.class.getDeclaredField(resourceName);
            // Skips fields that are not Strings, so a key such as "LOG" (a Logger) leaves the
            // result empty instead of failing the cast.
            if (field.getType().equals(String.class)) {
                // Static field, so no instance is needed; for example "GREENTICK" gives
                // "/content/images/tick.png".
                result = IMAGE_PATH.concat((String) field.get(null));
            }
        } catch (Exception e) {
            // Logged at info level and not rethrown, so a bad key falls through to the empty
            // result.
            LOG.info("warning in getting resource : " + resourceName, e);
        }
        // Every path ends here, so even an empty result goes through the alias helper.
        return URLAliasesResourceProvider.getRelativeLinkForImages(result);
    }

    /**
     * Returns the path to an image
     * @return the path
     */
    public static String getPath() {
        // Unlike getImage, no alias processing is applied.
        return IMAGE_PATH;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.resources.ResourceProvider#getDomain()
     */
    @Override
    public String getDomain() {
        return "urlaliases";
    }

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.resources.ResourceProvider#initialize()
	 */
	@Override
	public void initialize() {
	}

}
