/*
 * Stand-in for the game's app server, which tells the game which 360 user an access token belongs
 * to. GET /user_info?access_token=...&app_key=... answers {"id": ...}, one id for each token, when
 * the app key is its own; otherwise an error that names no user.
 */
package server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AppServer extends LoopbackServer {

    private final String mAppKey;
    private final Map<String, String> mUsers = new HashMap<>();

    public AppServer(String appKey) throws IOException {
        super("/user_info");
        mAppKey = appKey;
    }

    @Override
    protected synchronized String answer(String query, String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : String.valueOf(query).split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        String token = params.get("access_token");
        if (!mAppKey.equals(params.get("app_key")) || token == null || token.isEmpty()) {
            return "{\"error\":\"unknown app key or no access token\"}";
        }
        String id = mUsers.computeIfAbsent(token, t -> String.valueOf(100000 + mUsers.size()));
        return "{\"id\":\"" + id + "\",\"name\":\"player" + id + "\"}";
    }
}
