/*
 * Rejects a request before a public controller method runs when any annotated body, path or query
 * argument contains text matching a configured blacklist regex. With order value 0, it has the
 * lowest order of these aspects. validateParameters selects the arguments annotated with
 * RequestBody, PathVariable or RequestParam and hands each to a recursive walker. The walker
 * checks strings and descends into arrays and into the fields of objects from configured packages,
 * tracking visited objects by identity. The on/off flag and all pattern lists are read into static
 * fields when the class loads.
 */
package com.oblatro.portal.webservices.apis.aop;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Aspect to validate the body values , path parameters and in that class body object attribute values.
 * If incoming parameter format is same as any blacklisted pattern , it needs to be exempted here.
 *
 */
@Aspect
@Order(0)
public class ApiParameterValidationAspect {
	
	private static final Logger LOG = LoggerFactory.getLogger(ApiParameterValidationAspect.class);
	
	/**
	 * Read once into a static final when the class loads, so configuration changes after that are
	 * not seen here.
	 */
	private static final Boolean GENERIC_PARAMETER_VALIDATION_ENABLED = DefaultResourceProvider.GENERIC_PARAMETER_VALIDATION_ENABLED;
	
	private static final List<String> BLACKLISTED_PATTERNS = DefaultResourceProvider.GENERIC_PARAMETER_VALIDATION_BLACKLIST_PATTERNS;
	
	/**
	 * Regexes whose matches are deleted from a string before the blacklist runs, so a blacklisted
	 * sequence passes when an exempt pattern covers it.
	 */
	private static final List<String> EXEMPTED_PATTERNS = DefaultResourceProvider.GENERIC_PARAMETER_VALIDATION_EXEMPTED_PATTERNS;
	
	/**
	 * Regexes searched for, not fully matched, in an object's package name; only objects from a
	 * matching package have their fields inspected.
	 */
	private static final List<String> POJO_PACKAGES_ENABLED_FOR_VALIDATION = DefaultResourceProvider.GENERIC_PARAMETER_VALIDATION_POJO_PACKAGES;
	
	@Pointcut("execution(public * com.oblatro.portal.webservices.apis.controller..*.*(..)) || " + 
			"execution(public * com.peltedex.openapi.api..*.*(..)) || " + 
				"execution(public * com.peltedex.portal.webservices.apis.controller..*.*(..))")
	public void restControllersPointcut() {}

	@Before("restControllersPointcut()")
	public void validateParameters(JoinPoint joinPoint) throws GTPException {
		
		 if (!GENERIC_PARAMETER_VALIDATION_ENABLED) {
			 LOG.debug("Generic Parameter Validation Disabled");
			 return;
         }
		 
		 // The target class name plus the method name, used only in log and error messages.
		 String classMethodName = new StringBuffer()
		 											.append(joinPoint.getTarget().getClass().getName())
		 											.append(".")
		 											.append(joinPoint.getSignature().getName())
		 											.append("()")
		 											.toString();
		 
		 LOG.debug(new StringBuilder("Validating Parameters for = ").append(classMethodName).toString());
		
		final MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        final Method method = signature.getMethod();
 
        String[] argNames = signature.getParameterNames();
        
        Object[] args = joinPoint.getArgs();
 
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        
        for (int argIndex = 0; argIndex < args.length; argIndex++) {    
            // Arguments without one of the three annotations are never inspected, and an argument
            // is validated once for each of these annotations it carries.
            for (Annotation paramAnnotation : parameterAnnotations[argIndex]) {
            	if (paramAnnotation == null) {
            		continue;
            	}
            	
                if (paramAnnotation instanceof RequestBody ||
                		paramAnnotation instanceof PathVariable || 
                		paramAnnotation instanceof RequestParam) {
                	try {
                		final Object parameter = args[argIndex];
                		// A null or empty parameter name becomes the empty string in messages.
                		String parameterName = StringUtils.isEmpty(argNames[argIndex]) ? "" : argNames[argIndex];
                		validateObjectParameters(parameter, parameterName);
                    } catch (GTPException gtpException) {
                    	throw gtpException;
                    }
                    catch (final Exception e) {
                    	/**
                    	 * Catching other than GTP exception , in case generic code breaks
                    	 */
                    	LOG.debug(new StringBuilder("Generic Parameters Validation failed inside ")
    				    		.append(classMethodName).toString(), e);
                    	throw new GTPException(new StringBuilder("Generic Parameters Validation failed inside ")
                    			.append(classMethodName).toString());
                    }
                }
            }
		}
    }

	/**
	 * This method will check values for any incoming value which matches particular regex patterns . It's a basic protection
	 * for the corrupted values. Incoming values format if matched with same pattern needs to be exempted here.
	 *  
	 * @throws GTPException
	 */
	private static void validateObjectParameters(Object parameter, final String parameterName) throws GTPException {
		// Starts the walk with an identity-based visited set, so objects that are equal but
		// distinct are each checked, and cyclic references end instead of recursing forever.
		validateObjectParameters(parameter, parameterName, Collections.newSetFromMap(new IdentityHashMap<>()));
	}

	private static void validateObjectParameters(Object parameter, final String parameterName, final Set<Object> visited) throws GTPException {
		if (parameter == null) {
			return ;
		} else if (parameter instanceof String) {
			
			if (StringUtils.isEmpty((String) parameter)) {
				return ;
			}
			String validationString = parameter.toString();
			
			// Exempt patterns are removed in list order, and each pattern sees the result of the
			// earlier ones. For example, with exempt pattern [0-9]+ and blacklist <script, the
			// value 12<3script becomes <script and is rejected.
			for (String exemptedRegex : EXEMPTED_PATTERNS) {
				validationString = validationString.replaceAll(exemptedRegex, StringUtils.EMPTY);
			}			
			
			for(String blackListedRegex : BLACKLISTED_PATTERNS) {
				
				// find() means a blacklisted sequence anywhere in the remaining string fails it;
				// each pattern is compiled again on every call.
				boolean isPatternFound = Pattern.compile(blackListedRegex).matcher(validationString).find();
								
				if (isPatternFound) {
					throw new GTPException(new StringBuilder("Invalid charecter sequence in request for ")
		 					.append(parameterName).toString());
				}
			}
			LOG.debug(new StringBuilder("Validation Successful for ").append(parameterName).toString());
			return ;
		}
		
		// Strings return before this point, so they never enter the visited set and repeated
		// identical strings are each checked; enums and objects already seen stop here.
		if (parameter instanceof Enum || !visited.add(parameter)) {
			return ;
		}
		
		// Array elements are walked under the array's parameter name and skip the package filter,
		// so an array of strings is checked element by element.
		if (parameter.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(parameter); i++) {
				validateObjectParameters(Array.get(parameter, i), parameterName, visited);
			}
			return ;
		}
		
		// Boxed numbers, collections and maps reach this filter and are skipped unless their
		// package matches a configured pattern.
		String parameterPackage = parameter.getClass().getPackage().getName();
		
		final Boolean validParameterPackage = POJO_PACKAGES_ENABLED_FOR_VALIDATION.stream().anyMatch(
				(enabledPackage) -> Pattern.compile(enabledPackage).matcher(parameterPackage).find());
		
		if (!validParameterPackage) {
			return ;
		}
		
		// Fields from the class and all its superclasses are read, static ones included, and each
		// value is walked under the field's own name, so a rejection names the innermost field.
		Field[] fields = FieldUtils.getAllFields(parameter.getClass());
		for (int i=0;i<fields.length;i++) {
			
			Field field = fields[i];
			
			try {
				field.setAccessible(true);
				
				Object parameter1 = field.get(parameter);
				
				validateObjectParameters(parameter1, field.getName(), visited);
				
				
			} catch (SecurityException | IllegalArgumentException | IllegalAccessException e) {
				// A field that cannot be read is logged and skipped, and validation continues with
				// the remaining fields.
				LOG.warn(new StringBuilder("Failed to validate parameter for ")
						.append(parameterName).append(" : ").append(e).toString());
			}
		}
	}
}
