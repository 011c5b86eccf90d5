package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.UserQuestionAnswer;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.modules.Action;
import org.apache.turbine.services.session.TurbineSession;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>Action to manage a password reset to the user. </p>
 *
 */
public class GTPResetPasswordUser extends Action {

    private static final Logger LOG = LoggerFactory.getLogger(GTPResetPasswordUser.class);


    public static final String PASSWORDRESET_MODE = "mode";

    // the default mode... the user is asked to answer the security questions
    protected static final String NORMAL = "";
    // validate the answers given by the user for the provided questions.
    // if the answers do not meet the criteria, then he is redirected to the same
    // screen with an error message.
    //
    protected static final String VALIDATE_ANSWERS = "validate_answers";
    // change the password for the user.
    // a locked user is set back to 'Active' along with the password change

    protected static final String CHANGE_PASSWORD = "change_password";

    /**
     * <p>Performs the password reset request from the login screen where the user requests for a password reset. </p>
     */
    @Override
    public void doPerform(final RunData data) throws Exception {

        // start profiler
        Profiler profiler = Profiler.inst();
        profiler.start(this.getClass(), "GTPResetPaswordUser");

        if (!JetspeedResources.getString("action.reset.password").equals(data.getAction())) {
            profiler.stop(this.getClass(), "GTPResetPaswordUser");
            profiler.release(this.getClass(), "GTPResetPaswordUser");
            return;
        }

        // populate the parameters with rundata
        data.populate();

        // every time, there is an exception case. get hold of the valid
        // compnay after getting the company from the user session.
        // also just get hold of the valid username from the session.
        String mode = NORMAL;
        GTPUser user = null;
        GTPCompany company = null;

        try {
            if (data.getUser() != null) {
                mode = (String) (data.getUser().getTemp(PASSWORDRESET_MODE) != null ? data.getUser().getTemp(
                        PASSWORDRESET_MODE) : NORMAL);
                user = (GTPUser)data.getUser();
                company = GTPSecurity.getCompany( ( (GTPUser) data.getUser()).getCompany_abbv_name());
            } else {
                String userName = getUserNameFromDataParameters(data);
                String companyName = getCompanyFromDataParameters(data);

                company = getValidCompany(data, companyName);
                user = getValidUser(data, userName, company);
                data.setUser(user);
                data.save();
            }
            // Checks the answers given for the questions asked.
            //

            if (VALIDATE_ANSWERS.equals(mode)) {
                SecurityUtils.checkSecurityToken(String.valueOf(user.getCompany()) + user.getId(), data);
                validateUserAnswers(user, data);
            }// Change the password for the user. However if
            // the Current status of the user is locked, then change the status to active.
            else if (CHANGE_PASSWORD.equals(mode)) {
                SecurityUtils.checkSecurityToken(String.valueOf(user.getCompany()) + user.getId(), data);
                handleChangePassword(user, data);

                data.setMessage(Localization.getGTPString(user.getLanguage(), "ACTION_RESETPASSWORD_PASSWORD_CHANGE_SUCCESSFUL"));
                data.setScreen(Turbine.getConfiguration().getString("screen.login"));
                TurbineSession.removeSession(data.getSession());
                data.getSession().invalidate();
                GTPUser emptyUser = GTPSecurity.getAnonymousUser();
                data.setUser(emptyUser);
                profiler.stop(this.getClass(), "GTPResetPaswordUser");
                profiler.release(this.getClass(), "GTPResetPaswordUser");
            } else { // default... ask the user to answer the security questions
                SecurityUtils.checkSecurityToken(data.getParameters().getString("token-key"), data);

                user.setTemp(PASSWORDRESET_MODE, VALIDATE_ANSWERS);
                data.setMessage(Localization.getGTPString(user.getLanguage(), "ACTION_RESETPASSWORD_DISPLAY_QUESTIONS"));

                // just sending an exception so that he is redirected to the security questions screen.
                throw new GTPException("Redirecting to Q&A screen", false);
            }
        } catch (Exception e) {
            if(StringUtils.isEmpty(data.getMessage())){
                data.setMessage(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "ACTION_RESETPASSWORD_NACK"));
            }

            String exceptionMode = "";
            if (data.getUser() != null) {
                exceptionMode = (String) (data.getUser().getTemp(PASSWORDRESET_MODE) == null ? NORMAL : data.getUser()
                        .getTemp(PASSWORDRESET_MODE));
            }
            if (NORMAL.equals(exceptionMode))
            {
                GTPUser emptyUser = GTPSecurity.getAnonymousUser();
                if (company != null) {
                    emptyUser.setCompanyId(company.getIdAsInt());
                    emptyUser.setCompany_abbv_name(company.getAbbv_name());
                }
                data.setUser(emptyUser);
                data.setScreen(Turbine.getConfiguration().getString("screen.reset.password.login"));
            } else if ( VALIDATE_ANSWERS.equals(exceptionMode) )
            {
                data.setScreen(Turbine.getConfiguration().getString("screen.reset.password.login"));
            } else if (CHANGE_PASSWORD.equals(exceptionMode))
            {
                data.setScreen(Turbine.getConfiguration().getString("screen.reset.password.login"));
            }

            Audit.audit(data, "N");
            Audit.updateContext(data, user, "N");
            Audit.saveContext(data);
            profiler.stop(this.getClass(), "GTPResetPaswordUser");
            profiler.print(this.getClass(), "GTPResetPaswordUser", " GTP SSO login customer, exception");
            profiler.release(this.getClass(), "GTPResetPaswordUser");
        }
    }

    /**
     * <p> Validates the User for the followign reasons
     * a) if the user specified is a valid user.
     * b) if he is in an active status. </p>
     *
     * @param data the data parameter
     * @param userName the userName
     * @param company the company
     * @return the user if found
     * @throws GTPException the gTP exception
     * @throws DataBackendException the data backend exception
     */
    private GTPUser getValidUser(final RunData data, final String userName, final GTPCompany company) throws GTPException, DataBackendException {
        GTPUser user = null;
        // This is to validate if the user name specified is a valid user name.
        try {
            user = GTPSecurity.getUser(userName, company);
        } catch (UnknownEntityException e) {
         // throw an gtpException which would lead to the login scree again.
            data.setMessage(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"ACTION_RESETPASSWORD_NACK"));
            throw new GTPException("user with the name" + userName + " is not existing",false);
        }
        // an inactive user cannot reset the password.
         if ("I".equals(user.getActvFlag())) {
                data.setMessage(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"ACTION_RESETPASSWORD_NACK"));
                throw new GTPException(" User " + user.getName() + "/"
                        + user.getCompany() + " is not active.",false);
            }

        return user;
    }

    /**
     * <p>This is to change the password for the user after validating that the user
     * properly answered the security questions and its validated properly. </p>.
     *
     * @param user the user
     * @param data the data
     * @throws GTPException the gTP exception
     */
    private void handleChangePassword(final GTPUser user, final RunData data) throws GTPException {

        String newPassword = data.getParameters().getString("password_value", "");
        String confirmPassword = data.getParameters().getString("password_confirm", "");

        if (StringUtils.isEmpty(newPassword)) {
            data.setMessage(Localization.getGTPString(user.getLanguage(), "FEATURES_MISSING_ELEMENT_PASSWORD"));
            throw new GTPException("Save new password: missing mandatory password data.",false);
        }

        if (!newPassword.equals(confirmPassword)) {
            data.setMessage(Localization.getGTPString(user.getLanguage(), "FEATURES_INVALID_CONFIRM_PASSWORD"));
            throw new GTPException( "Invalid confirm password." ,false);
        }
        try {
            PoolBrokerService.beginTransaction();
            // handle the resetting of password if the user is in "LOCKED" state or "Active" state.
            String actualUserStatus = user.getActvFlag();
            if ("L".equals(actualUserStatus)) {
                user.setActvFlag("A");
            }

            GTPSecurity.resetPassword(user, newPassword);

            PoolBrokerService.commitTransaction();

        }catch (PasswordInvalidException e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(ee);
            }
            data.setMessage(Localization.getGTPString(user.getLanguage(), "FEATURES_ILLEGAL_NEW_PASSWORD"));
            throw new GTPException("Invalid new password.",false);
        } catch (PasswordMismatchException pm) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(data,ee.toString());
            }
            data.setMessage(Localization.getGTPString(user.getLanguage(), "FEATURES_ILLEGAL_NEW_PASSWORD"));
            throw new GTPException("Invalid new password.",pm);
        } catch (Exception e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(data,ee.toString());
            }

            throw new GTPException("Error changing password in login action.", e);
        } finally {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(data,ee.toString());
            }
        }

    }

    /**
     * <p>Validates the user answers for checking if he entered the answers properly.
     * Currently the validation is not complex but just says if he got the answers properly</p>
     *
     * @param user the user
     * @param data date data
     * @throws GTPException the gTP exception
     */
    private void validateUserAnswers(final GTPUser user, final RunData data) throws GTPException {
        // now create the question list and answers and perform the matching.
        String totalOpQuestions = data.getParameters().getString("totalopinionquestions", "");
        String totalFaQuestions = data.getParameters().getString("totalfactquestions", "");
        String questionNumber = null;
        String userAnswer = null;

        int correctOPTracker = 0, correctFATracker = 0;
        Set<String> answeredOpQuestions = new HashSet<String>();
        Set<String> answeredFaQuestions = new HashSet<String>();

        for ( int i = 1; i <= Integer.parseInt(totalOpQuestions); i++) {
            questionNumber = data.getParameters().getString("question_number_" + i, "");
            userAnswer = data.getParameters().getString("answer_" + i, "");

            if (answeredOpQuestions.add(questionNumber)
                    && UserQuestionAnswer.checkAnswerForOpinionQuestion(questionNumber, user, userAnswer)) {
                correctOPTracker = correctOPTracker + 1;
            }
        }

        for ( int i = 1; i <= Integer.parseInt(totalFaQuestions); i++) {
            questionNumber = data.getParameters().getString("question_number_fa_" + i, "");
            userAnswer = data.getParameters().getString("option_" + i, "");
            if (answeredFaQuestions.add(questionNumber)
                    && UserQuestionAnswer.checkAnswerForFactQuestion( questionNumber, userAnswer)) {
                correctFATracker = correctFATracker + 1;
            }
        }

        if (correctOPTracker >= new Integer(DefaultResourceProvider.NO_OPINION_QUESTION_TO_BE_ANSWERED).intValue()
                && correctFATracker >= new Integer(DefaultResourceProvider.NO_FACT_QUESTION_TO_BE_ANSWERED).intValue()  ) {
            LOG.info("Answers validated corretly for the password reset. Sending to change password scxreen.");
            user.setTemp(PASSWORDRESET_MODE, CHANGE_PASSWORD);
            data.setMessage(Localization.getGTPString(user.getLanguage(), "ACTION_RESETPASSWORD_CHANGE_PASSWORD"));
            // Now handle this somehow to redirect to the reset password screen.
            throw new GTPException("Redirect it to change password screen",false);
        } else {
            data.setMessage(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
                    "ACTION_RESETPASSWORD_DISPLAY_QUESTIONS"));
           throw new GTPException("Required questions not answered correctly.",false);
        }

    }

    /**
     * <p>Obtains the company name from the data parameters of the request.</p>
     *
     * @param data the data parameter
     * @return company
     */
    protected String getCompanyFromDataParameters(final RunData data) {
        if( !DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
            return data.getParameters().getString("company", "").toUpperCase();
        }
        return data.getParameters().getString("company", "");
    }

    /**
     * <p>Obtains the User name from the data parameters of the request.
     *
     * @param data the data parameter
     * @return user name
     */
    protected String getUserNameFromDataParameters(final RunData data) {
        if( !DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
            return data.getParameters().getString("username", "").toUpperCase();
        }
        return data.getParameters().getString("username", "");
    }

    /**
     * <p>Validates the company for the following reasons. <br> a) the company is existing in the gtp s ystem <br>
     * b) the company is in active status if the company type is '03'</p>
     *
     * @param data the data parameter
     * @param companyName the company name
     * @return the company
     * @throws GTPException the gTP exception
     */
    protected GTPCompany getValidCompany(final RunData data, final String companyName) throws GTPException {
        //This is to validate if the company name specified is a valid company name.

        GTPCompany company = null;
        try {
            company = GTPSecurity.getCompany( companyName );

        } catch (CompanyNotFoundException e) {
            // throw an gtpException which would lead to the login scree again.
            data.setMessage(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"ACTION_RESETPASSWORD_NACK"));
            throw new GTPException("Company with the name"+ companyName + " is not existing",false);
        }
        if ("03".equalsIgnoreCase(company.getType()) && !"A".equals(company.getActvFlag())) {
                    data.setMessage(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,"ACTION_RESETPASSWORD_NACK"));
                    throw new GTPException("Company " + company.getAbbv_name() + " is not active.",false);
                }
        return company;

    }


}
