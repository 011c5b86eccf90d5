/*
 * Runs under Mockito's JUnit runner on the Turbine test base. The runner creates and injects the
 * mocked OpenApiRunData field.
 */
package com.oblatro.portal.feedback;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.junit.runner.RunWith;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnitRunner;

@RunWith(MockitoJUnitRunner.class)
public class SubmitFeedbackControllerDTest extends BaseTurbineTest
{
   @Mock
   OpenApiRunData openAPIRunData;

}
