package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.UserQuestionAnswer;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.Turbine;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

public class GTPResetPassword extends Screen {

    /**
     * Name of the action to be executed when resetting the password.
     */
    
    protected static String resetPasswordAction = JetspeedResources.getString("action.reset.password");

    /**
	 * Defines the property used to indicate how the password hast to be reseted.
	 */
    protected static final String PASSWORDRESET_MODE = "mode";

    /**
     * Defines the change password mode
     */
    protected static final String CHANGE_PASSWORD = "change_password";
    
    /**
     * Defines the normal mode
     */
    protected static final String NORMAL = "";

    /**
     * Defines the mode that asks the security questions
     */
    protected static final String VALIDATE_ANSWERS = "validate_answers";
    
	/**
	 * This method actually renders this screen and all it's elements
	 * 
	 * @see org.apache.turbine.modules.Screen#doBuild(org.apache.turbine.util.RunData)
	 */

    public ConcreteElement doBuild(RunData data) throws Exception{
    
        Profiler profiler = Profiler.inst();
        profiler.start(this.getClass(),"GTPResetPassword");

        String language =((GTPUser) data.getUser()).getLanguage();
        String userselectedLanguage = data.getParameters().getString("userselectedLanguage","");
        String[] languages = Turbine.getConfiguration().getStringArray("languages");
        //check if language is in the list of available languages
        if (StringUtils.isNotEmpty(userselectedLanguage) && !(Arrays.asList(languages).contains(userselectedLanguage))) {
        	//if language is not valid, set it to default one
        	userselectedLanguage = DefaultResourceProvider.LANGUAGE;   
        }
        if (null!=userselectedLanguage && !userselectedLanguage.equals("")) {
        	language = userselectedLanguage;
        } 
        String screen = JetspeedResources.getString("screen.reset.password.login");
        data.setTitle(Localization.getGTPString(language, "RESET_PASSWORD_SCREEN"));

        HashMap dic = buildDictionary(data, language, screen);
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<reset_password_page>");
        if (null!=userselectedLanguage && !userselectedLanguage.equals("")) {
            xmlResult.append("<user_selected_language>").append(userselectedLanguage).append("</user_selected_language>");
        }

        // Get stylesheet to use to transform the XMl.
        URL stylesheet = buildResetPasswordScreen(xmlResult);

        // Determine if we really want to reset the password
        String mode = "";
        if (data.getUserFromSession() != null)
        {
            mode = data.getUserFromSession().getTemp(PASSWORDRESET_MODE) == null ? NORMAL : (String)data.getUserFromSession().getTemp(PASSWORDRESET_MODE);
        }
        if(CHANGE_PASSWORD.equals(mode))
        {
            stylesheet = buildChangePasswordScreen(data, dic, xmlResult);
        } else if(VALIDATE_ANSWERS.equals(mode)) {
            // the user's questions and the fact questions, with the token GTPResetPasswordUser checks for this step
            GTPUser user = (GTPUser)data.getUser();
            xmlResult.append(UserQuestionAnswer.getUserOpinionQuestions(user)).append(UserQuestionAnswer.getFactQuestions());
            dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder().append(user.getCompany()).append(user.getId()).toString(), data));
        } else {
            // Set up the token-related items for the reset password screen
            Date token = new Date();
            dic.put("token-key", token.toString());
            dic.put("token", SecurityUtils.generateSecurityToken(token.toString(), data));
        }
        // Complete the XML for transformation
        xmlResult.append("</reset_password_page>");
        String content = "";

        try
        {
            content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResult.toString())), stylesheet, dic);
        }
        catch(TransformerException e)
        {
            String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            String error = new StringBuilder().append("Login Page: ").append(context).toString();
            return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }        
        
        profiler.stop(this.getClass(),"GTPResetPassword");
        profiler.print(this.getClass(),"GTPResetPassword", "GTP Login");
        profiler.release(this.getClass(),"GTPResetPassword");
                       
       return new ElementContainer(new ClearElement(content));
    }

    /**
     * Adds the user and company to the XML and the token and password policy
     * to the dictionary for the change password screen.
     * @param data the rundata
     * @param dic the dictionary used for the XSLT transformation
     * @param xmlResult the XML document to complete
     * @return the change password stylesheet
     * @throws GTPException
     * @throws IOException
     */
    protected URL buildChangePasswordScreen(RunData data, HashMap dic, StringBuilder xmlResult) throws GTPException, IOException
    {
        URL stylesheet = null;
        GTPUser user = (GTPUser)data.getUser();
        GTPCompany company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany_abbv_name());

        xmlResult.append("<username>").append(SecurityUtils.encodeHTML(user.getName())).append("</username>");
        xmlResult.append("<company>").append(SecurityUtils.encodeHTML(company.getAbbv_name())).append("</company>");
        dic.put("token", SecurityUtils.generateSecurityToken(new StringBuilder().append(user.getCompany()).append(user.getId()).toString(), data));
        SecurityUtils.populatePasswordPolicy(dic);
        stylesheet = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_CHANGE_PASSWORD);
        return stylesheet;
    }


    /**
     * Adds the needed elements to the dictionary used for the XSLT transformation.
     * @param data
     * @param language
     * @param screen
     * @return an HashMap containing the dictionary
     */

    protected HashMap buildDictionary(RunData data, String language, String screen) throws GTPException
    {
        HashMap dic = new HashMap();
        // Set action that processes the submitted page
        dic.put("action", SecurityUtils.encodeHTML(resetPasswordAction));
        String url = new TurbineURI(data, screen, resetPasswordAction, true).getRelativeLink();
        dic.put("url", url);
        dic.put("language", language == null ? DefaultResourceProvider.LANGUAGE : language);
        dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());

        return dic;
    }

    /**
     * Creates the XML document used for the XSLT transformation.
     * @param xmlResult contains theXML document to complete
     * @return the layout of this page
     */

    protected URL buildResetPasswordScreen(StringBuilder xmlResult) throws IOException
    {
        return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_RESET_PASSWORD);
    }
}
