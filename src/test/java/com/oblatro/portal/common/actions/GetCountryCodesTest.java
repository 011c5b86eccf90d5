/*
 * Unit test that drives GetCountryCodes.doPerform with mocked Turbine request data for a user of
 * company 401 whose language is "en". It intercepts the values written to the template temp store.
 * On the second write it checks that the key is "xmlHttpRequestResponse" and that the JSON body's
 * countryCodesJsonArray holds 240 entries.
 */
package com.oblatro.portal.common.actions;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.when;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.security.GTPUser;

import javax.servlet.http.HttpServletResponse;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.template.TemplateInfo;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

public class GetCountryCodesTest extends BaseTurbineTest {

  @Mock RunData data;
  @Mock TemplateInfo tempInfo;
  @Mock GTPUser user;
  @Mock HttpServletResponse mockresponse;

  @Before
  public void setUp() {
    // This must run before each test so the @Mock fields are created fresh and are not null.
    MockitoAnnotations.initMocks(this);
  } 
    
  @Test
  public void testDoPerform() throws Exception {
    final GetCountryCodes temp = new GetCountryCodes();
    
    when(data.getTemplateInfo()).thenReturn(tempInfo);
    
    when(data.getResponse()).thenReturn(mockresponse);
    
    when(data.getUser()).thenReturn(user);
    
    when(user.getCompanyId()).thenReturn(401);
    
    when(user.getLanguage()).thenReturn("en");
    
    // Header writes on the mocked response are accepted and ignored.
    doNothing().when(mockresponse).setHeader(anyString(), anyString());
    
    doAnswer(new Answer() {
      private int count = 0;
      public Object answer(final InvocationOnMock invocation) {
        // count++ compares before incrementing, so only the second setTemp call (count 1) is
        // inspected; the first and any later calls pass through unchecked.
        if (count++ == 1){
          final Object[] arguments = invocation.getArguments();
          assertTrue("xmlHttpRequestResponse".equals(arguments[0])); 
          final JSONObject obj = new JSONObject(new String((byte[])arguments[1]));
          final JSONArray array = obj.getJSONArray("countryCodesJsonArray");
          assertTrue(array.length() == 240);
        }
        return null;
      }
    }).when(tempInfo).setTemp(anyString(), any());
    // doPerform receives the mocks wired above; the assertions run inside the stubbed setTemp
    // answer.
    temp.doPerform(data);
  }

 }
