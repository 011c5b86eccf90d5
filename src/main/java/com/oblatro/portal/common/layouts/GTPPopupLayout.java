package com.oblatro.portal.common.layouts;

/**
 * Layout of the screens shown in a pop-up window (GTPSignPDFScreen, GTPSaveSignedPDFScreen, AdvicePopup): the screen
 * alone in a bare page, without the portal's header and menu, as EmptyLayout.
 */
public class GTPPopupLayout extends EmptyLayout {
}
