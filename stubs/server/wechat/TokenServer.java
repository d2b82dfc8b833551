package wechat;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for WeChat's token endpoint, on 127.0.0.1 for one app id and secret. GET
 * /sns/oauth2/access_token with the right appid and secret, a code and grant_type
 * authorization_code answers access_token, expires_in and openid, computed from the code and the
 * app id; any other request answers errcode and errmsg.
 */
public class TokenServer {
	private final HttpServer mServer;

	public TokenServer(final String appId, final String secret) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/sns/oauth2/access_token", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String code = query.get("code");
			String body = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
			if (appId.equals(query.get("appid")) && secret.equals(query.get("secret")) && code != null
					&& !code.isEmpty() && "authorization_code".equals(query.get("grant_type"))) {
				// Unlike WeChat's endpoint, the same code can be reused and always gives the same
				// token and open id. The answer also has no refresh_token or scope.
				body = "{\"access_token\":\"" + accessToken(appId, code) + "\",\"expires_in\":7200,\"openid\":\""
						+ openId(appId, code) + "\"}";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		mServer.start();
	}

	public static String accessToken(String appId, String code) {
		return UUID.nameUUIDFromBytes(("token:" + appId + ":" + code).getBytes(StandardCharsets.UTF_8)).toString();
	}

	public static String openId(String appId, String code) {
		return UUID.nameUUIDFromBytes(("openid:" + appId + ":" + code).getBytes(StandardCharsets.UTF_8)).toString();
	}

	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/sns/oauth2/access_token";
	}

	public void stop() {
		mServer.stop(0);
	}
}
