/*
 * Stand-in for the app's backend, a server that can't be had here. It serves the calls of the
 * app's Api, and nothing else, from its data file (backend.json beside this file), keeps users,
 * likes, comments and profile edits in memory and computes every answer from them. Every answer is
 * HTTP 200 with the result in meta.code: 200, 201 for a like or comment, else an error code.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * handle splits the query string into a map, parses any non-GET body as JSON, then either signs in
 * on /api/users/google or finds the caller by the Authorization header's "Token token=" value,
 * answering 401 when no user holds that token. answer then picks a route by path: learn lists a
 * level's posts unpaged, search pages a type's posts five at a time by page_no (page 2 gives
 * matches 5 to 9), and post/<id>/like or comment acts on one post. Likes are stored as [user id,
 * post id] pairs, so toggleLike removes a pair that is present and otherwise adds it. postOut and
 * userOut copy the stored objects and add like counts, the liked flag and comments, computed from
 * those pairs and the comment list at each call, so later answers show earlier likes, comments and
 * edits. handle is synchronized, so requests change the shared arrays one at a time.
 */
public class BackendStub {

    static final int PAGE_SIZE = 5;
    private static final Pattern POST_ACTION = Pattern.compile("/api/post/(\\d+)/(like|comment)");

    private final JsonArray users;
    private final JsonArray posts;
    private final JsonArray likes;
    private final JsonArray comments;
    private HttpServer server;

    public BackendStub(String dataFile) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        users = data.getAsJsonArray("users");
        posts = data.getAsJsonArray("posts");
        likes = data.getAsJsonArray("likes");
        comments = data.getAsJsonArray("comments");
    }

    /**
     * Serves on 127.0.0.1 at port (0 picks a free one) and returns the base URL of the Api.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String url = new BackendStub(args.length > 0 ? args[0] : "stubs/backend/stub/backend.json").start(8080);
        System.out.println("Backend stand-in at " + url);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        JsonObject body = null;
        if (!"GET".equals(exchange.getRequestMethod())) {
            JsonElement parsed = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        JsonObject answer;
        if (path.equals("/api/users/google")) {
            answer = signIn(body);
        } else {
            JsonObject user = userBy("token", tokenOf(exchange.getRequestHeaders().getFirst("Authorization")));
            if (user == null) {
                answer = meta(401);
            } else {
                answer = answer(user, path, query, body);
            }
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(JsonObject user, String path, Map<String, String> query, JsonObject body) {
        Matcher action = POST_ACTION.matcher(path);
        if (path.equals("/api/post/learn")) {
            return postList(user, "level", query.get("level"), 1);
        } else if (path.equals("/api/post/search")) {
            return postList(user, "type", query.get("type"), Integer.parseInt(query.getOrDefault("page_no", "1")));
        } else if (path.equals("/api/post/likes")) {
            JsonArray list = new JsonArray();
            for (JsonElement post : posts) {
                if (isLiked(user, post.getAsJsonObject())) {
                    list.add(postOut(user, post.getAsJsonObject()));
                }
            }
            return posts(list);
        } else if (path.equals("/api/users/profile")) {
            JsonObject edit = body.getAsJsonObject("user");
            if (edit == null || !edit.has("first_name") || edit.get("first_name").getAsString().trim().isEmpty()) {
                return meta(422);
            }
            for (String field : new String[]{"first_name", "last_name", "username"}) {
                if (edit.has(field)) {
                    user.add(field, edit.get(field));
                }
            }
            return result(200, userOut(user));
        } else if (path.equals("/api/subscriptions")) {
            // No store is there to verify a purchase receipt with, so every receipt is refused.
            return meta(402);
        } else if (action.matches()) {
            JsonObject post = byId(posts, Integer.parseInt(action.group(1)));
            if (post == null) {
                return meta(404);
            }
            return action.group(2).equals("like") ? toggleLike(user, post) : comment(user, post, body);
        }
        return meta(404);
    }

    private JsonObject signIn(JsonObject body) {
        JsonObject user = null;
        JsonObject token = body.getAsJsonObject("user");
        if (token != null && token.has("google_access_token")) {
            // The sign-in token names the account, as "google:<email>".
            String value = token.get("google_access_token").getAsString();
            if (value.startsWith("google:")) {
                user = userBy("email", value.substring("google:".length()));
            }
        }
        return user == null ? meta(401) : result(200, userOut(user));
    }

    private JsonObject postList(JsonObject user, String field, String value, int page) {
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement element : posts) {
            JsonObject post = element.getAsJsonObject();
            if (post.has(field) && post.get(field).getAsString().equals(value)) {
                if (field.equals("level") || (index >= (page - 1) * PAGE_SIZE && index < page * PAGE_SIZE)) {
                    list.add(postOut(user, post));
                }
                index++;
            }
        }
        return posts(list);
    }

    private JsonObject toggleLike(JsonObject user, JsonObject post) {
        JsonArray like = new JsonArray();
        like.add(user.get("id"));
        like.add(post.get("id"));
        if (!likes.remove(like)) {
            likes.add(like);
        }
        JsonObject response = new JsonObject();
        response.add("post", postOut(user, post));
        response.add("user", userOut(user));
        return result(201, response);
    }

    private JsonObject comment(JsonObject user, JsonObject post, JsonObject body) {
        JsonObject content = body.getAsJsonObject("comment");
        if (content == null || !content.has("content") || content.get("content").getAsString().trim().isEmpty()) {
            return meta(422);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", comments.size() + 1);
        comment.add("post", post.get("id"));
        comment.add("user", user.get("id"));
        comment.addProperty("content", content.get("content").getAsString().trim());
        comments.add(comment);
        JsonObject response = new JsonObject();
        response.add("comment", commentOut(comment));
        return result(201, response);
    }

    private JsonObject postOut(JsonObject user, JsonObject post) {
        JsonObject out = post.deepCopy();
        int likeCount = 0;
        for (JsonElement like : likes) {
            if (like.getAsJsonArray().get(1).equals(post.get("id"))) {
                likeCount++;
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement comment : comments) {
            if (comment.getAsJsonObject().get("post").equals(post.get("id"))) {
                list.add(commentOut(comment.getAsJsonObject()));
            }
        }
        out.addProperty("like_counts", likeCount);
        out.addProperty("is_liked", isLiked(user, post));
        out.addProperty("comment_counts", list.size());
        out.add("comments", list);
        return out;
    }

    private JsonObject commentOut(JsonObject comment) {
        JsonObject author = byId(users, comment.get("user").getAsInt());
        JsonObject out = new JsonObject();
        out.add("id", comment.get("id"));
        out.add("content", comment.get("content"));
        out.addProperty("user_name", author.get("first_name").getAsString() + " " + author.get("last_name").getAsString());
        out.add("profile_picture_url", author.get("profile_picture_url"));
        return out;
    }

    private JsonObject userOut(JsonObject user) {
        JsonObject out = user.deepCopy();
        int total = 0;
        for (JsonElement like : likes) {
            if (like.getAsJsonArray().get(0).equals(user.get("id"))) {
                total++;
            }
        }
        out.addProperty("total_post_like", total);
        return out;
    }

    private boolean isLiked(JsonObject user, JsonObject post) {
        JsonArray like = new JsonArray();
        like.add(user.get("id"));
        like.add(post.get("id"));
        return likes.contains(like);
    }

    private JsonObject userBy(String field, String value) {
        for (JsonElement user : users) {
            if (value != null && user.getAsJsonObject().get(field).getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray array, int id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String tokenOf(String header) {
        return header != null && header.startsWith("Token token=") ? header.substring("Token token=".length()) : null;
    }

    private static JsonObject posts(JsonArray list) {
        JsonObject response = new JsonObject();
        response.add("posts", list);
        return result(200, response);
    }

    private static JsonObject result(int code, JsonObject response) {
        JsonObject answer = meta(code);
        answer.add("response", response);
        return answer;
    }

    private static JsonObject meta(int code) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        return answer;
    }
}
