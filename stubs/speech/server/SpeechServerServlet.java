package speech.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Google Cloud speech-to-text service of the voice search (VoiceSearchController), which cannot be
 * had here. The setting google.speech.to.text.endpoint points the client's REST transport at this servlet of the
 * portal web application; the credential file of google.speech.to.text.credential.file.path (a service account) names
 * its token address.
 * <ul>
 * <li>POST .../token (a grant with an assertion or a refresh token): {"access_token", "expires_in", "token_type"}, a new
 * token the stand-in keeps.</li>
 * <li>POST .../v1/speech:recognize with a bearer token it issued, or the service account's own signed token (a JWT naming
 * its issuer, which the client sends when it asks for no scope), and {"config": {...}, "audio": {"content": base64}}:
 * {"results": [{"alternatives": [{"transcript", "confidence"}]}]}. It recognises no speech: the audio's bytes are
 * taken as the words said (UTF-8 text, as the tests send them), one result per line of it.</li>
 * </ul>
 * 401 without a token it issued, 400 for a request without audio content.
 */
public class SpeechServerServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private final Map<String, String> tokens = new ConcurrentHashMap<>();

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String path = request.getPathInfo() == null ? "" : request.getPathInfo();
		JSONObject answer = new JSONObject();
		if (path.endsWith("/token"))
		{
			if (request.getParameter("assertion") == null && request.getParameter("refresh_token") == null)
			{
				answer.put("error", "invalid_request");
				send(response, 400, answer);
				return;
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, request.getParameter("grant_type"));
			send(response, 200, answer.put("access_token", token).put("expires_in", 3600).put("token_type", "Bearer"));
			return;
		}
		String authorization = request.getHeader("Authorization");
		if (authorization == null || !(tokens.containsKey(authorization.replaceFirst("^Bearer ", "")) || signedBy(authorization)))
		{
			send(response, 401, answer.put("error", new JSONObject().put("code", 401).put("message", "Request had invalid authentication credentials.")));
			return;
		}
		JSONObject body = new JSONObject(request.getReader().lines().collect(Collectors.joining("\n")));
		JSONObject audio = body.optJSONObject("audio");
		if (!path.endsWith("speech:recognize") || audio == null || audio.optString("content").isEmpty())
		{
			send(response, 400, answer.put("error", new JSONObject().put("code", 400).put("message", "RecognitionAudio not set.")));
			return;
		}
		JSONArray results = new JSONArray();
		for (String line : new String(Base64.getDecoder().decode(audio.getString("content")), StandardCharsets.UTF_8).split("\n"))
		{
			if (!line.trim().isEmpty())
			{
				results.put(new JSONObject().put("alternatives",
						new JSONArray().put(new JSONObject().put("transcript", line.trim()).put("confidence", 1.0))));
			}
		}
		send(response, 200, answer.put("results", results));
	}

	/** A service account's own token: header.payload.signature, the payload naming its issuer. */
	private static boolean signedBy(String authorization)
	{
		String[] parts = authorization.replaceFirst("^Bearer ", "").split("\\.");
		try
		{
			return parts.length == 3 && !new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8))
					.optString("iss").isEmpty();
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	private static void send(HttpServletResponse response, int status, JSONObject answer) throws IOException
	{
		response.setStatus(status);
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(answer.toString());
	}
}
