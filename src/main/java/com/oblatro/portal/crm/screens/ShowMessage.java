/*
 * Renders the message set on the request data as a notice block with an alert image, whose alt and
 * title text come from the user's language.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;

public class ShowMessage extends CRMScreen
{
    public ConcreteElement doBuild(RunData data) throws Exception
    {

        String language = ((GTPUser)data.getUser()).getLanguage();

        Div notice = new Div();
        notice.setClass("notice");

        IMG noticeImg = new IMG(ImageResourceProvider.getImage("NOTICE"));
        noticeImg.setAlt(Localization.getGTPString(language, "USER_ALERT"));
        noticeImg.setTitle(Localization.getGTPString(language, "USER_ALERT"));
        notice.addElement(noticeImg);

        P message = new P();
        // The text is whatever was set on the request data; this screen adds no text of its own.
        message.addElement(data.getMessage());
        notice.addElement(message);

        return notice;
    }
}
