package oidc.server;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.oblatro.portal.security.GTPUser;

/**
 * Stand-in for the OpenID Connect provider of the portal's UX log-in, which cannot be had here: the authorization and
 * token endpoints that AccessTokenRestService calls (oidc.auth.url, oidc.token.url) and the key set
 * (spring.security.oidc.&lt;server&gt;.jwk-set-uri), served at /oidc/ of the portal web application. The provider signs
 * in the user of the portal session that the request carries (the portal's log-in is its log-in page); its clients are
 * the init parameter "clients" (id:secret, comma separated). Codes and refresh tokens are kept in memory, the signing
 * key (RSA) is made at start.
 * <ul>
 * <li>GET authorize?client_id&amp;response_type=code&amp;redirect_uri&amp;state: redirect to redirect_uri with a new
 * code of the session's logged-in user; without one: error=login_required.</li>
 * <li>POST token (grant_type authorization_code with code, or refresh_token with refresh_token; client_id,
 * client_secret): {access_token, refresh_token, token_type, expires_in}: the access token a JWT (RS256) whose subject is
 * the portal user id, with client_id and scope; 400 {error: invalid_client | invalid_grant} otherwise.</li>
 * <li>GET jwks: the public key set.</li>
 * </ul>
 */
public class OIDCServerServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private static final long EXPIRES_IN = 300;

	private final Map<String, String> secrets = new ConcurrentHashMap<String, String>();

	/** Per code or refresh token: client id and portal user id. */
	private final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>();

	private final Map<String, String[]> refreshTokens = new ConcurrentHashMap<String, String[]>();

	private RSAKey key;

	@Override
	public void init() throws ServletException
	{
		String clients = getInitParameter("clients");
		for (String client : clients == null ? new String[0] : clients.split(","))
		{
			String[] account = client.trim().split(":", 2);
			secrets.put(account[0], account.length > 1 ? account[1] : "");
		}
		try
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair pair = generator.generateKeyPair();
			key = new RSAKey.Builder((RSAPublicKey) pair.getPublic()).privateKey((RSAPrivateKey) pair.getPrivate())
					.keyID(UUID.randomUUID().toString()).build();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new ServletException(e);
		}
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String operation = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
		if ("jwks".equals(operation))
		{
			response.setContentType("application/json");
			response.getWriter().write(new JWKSet(key.toPublicJWK()).toString());
		}
		else if ("authorize".equals(operation))
		{
			String redirectUri = request.getParameter("redirect_uri");
			String clientId = request.getParameter("client_id");
			HttpSession session = request.getSession(false);
			Object user = session == null ? null : session.getAttribute("turbine.user");
			StringBuilder location = new StringBuilder(redirectUri).append(redirectUri.contains("?") ? '&' : '?');
			if (!secrets.containsKey(clientId) || !"code".equals(request.getParameter("response_type")))
			{
				location.append("error=unauthorized_client");
			}
			else if (user instanceof GTPUser && ((GTPUser) user).hasLoggedIn())
			{
				String code = UUID.randomUUID().toString().replace("-", "");
				codes.put(code, new String[] {clientId, String.valueOf(((GTPUser) user).getId())});
				location.append("code=").append(code);
			}
			else
			{
				location.append("error=login_required");
			}
			response.sendRedirect(location.append("&state=").append(request.getParameter("state")).toString());
		}
		else
		{
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("application/json");
		String clientId = request.getParameter("client_id");
		String[] grant = null;
		if (clientId == null || !secrets.getOrDefault(clientId, "\0").equals(request.getParameter("client_secret")))
		{
			error(response, "invalid_client");
			return;
		}
		if ("authorization_code".equals(request.getParameter("grant_type")) && request.getParameter("code") != null)
		{
			grant = codes.remove(request.getParameter("code"));
		}
		else if ("refresh_token".equals(request.getParameter("grant_type")) && request.getParameter("refresh_token") != null)
		{
			grant = refreshTokens.remove(request.getParameter("refresh_token"));
		}
		if (grant == null || !grant[0].equals(clientId))
		{
			error(response, "invalid_grant");
			return;
		}
		String refreshToken = UUID.randomUUID().toString().replace("-", "");
		refreshTokens.put(refreshToken, grant);
		Date now = new Date();
		JWTClaimsSet claims = new JWTClaimsSet.Builder().issuer(request.getRequestURL().toString().replaceFirst("/token$", ""))
				.subject(grant[1]).claim("client_id", clientId).claim("scope", "openid").issueTime(now)
				.expirationTime(new Date(now.getTime() + EXPIRES_IN * 1000)).jwtID(UUID.randomUUID().toString()).build();
		SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.RS256).keyID(key.getKeyID()).build(), claims);
		try
		{
			jwt.sign(new RSASSASigner(key));
		}
		catch (JOSEException e)
		{
			throw new IOException(e);
		}
		response.getWriter().write(new JSONObject().put("access_token", jwt.serialize()).put("refresh_token", refreshToken)
				.put("token_type", "Bearer").put("expires_in", EXPIRES_IN).toString());
	}

	private static void error(HttpServletResponse response, String error) throws IOException
	{
		response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		response.getWriter().write(new JSONObject().put("error", error).toString());
	}
}
