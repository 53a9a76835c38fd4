/*
 * Stand-in for the site's WordPress server with its JSON API plugin, which can't be had here.
 * It answers the calls that the app makes (?json=get_category_index, get_recent_posts and
 * get_category_posts, with count and page) in that plugin's format, computed from site.json
 * beside it, and serves each image that it names, /wp-content/uploads/post-<id>-<w>x<h>.png, as a
 * solid picture of that size in the post's colour. start() points the JVM's http.proxyHost and
 * http.proxyPort at it, so the app's unchanged requests for its site's host name come here, and
 * installs the host's Android-like image content handling (platform.StreamContentHandlerFactory).
 */
package wordpress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltero.news.settings.AppConstants;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import platform.StreamContentHandlerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordPressServer {
	private static final String SITE = AppConstants.WORDPRESS_SERVER_URL;
	private static final Pattern IMAGE = Pattern.compile("/wp-content/uploads/post-(\\d+)-(\\d+)x(\\d+)\\.png");
	private static final int[][] SIZES = { { 150, 150 }, { 300, 200 }, { 1024, 683 }, { 1200, 800 } };
	private static final String[] SIZE_NAMES = { "thumbnail", "medium", "large", "full" };

	private final HttpServer mServer;
	private final JSONObject mSite;

	private WordPressServer(JSONObject site) throws IOException {
		mSite = site;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** Serves site.json, read from the project's folder. */
	public static WordPressServer start() throws IOException, JSONException {
		WordPressServer server = new WordPressServer(new JSONObject(
				Files.readString(Paths.get("stubs/server/wordpress/site.json"))));
		StreamContentHandlerFactory.install();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.mServer.getAddress().getPort()));
		return server;
	}

	public void stop() {
		mServer.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Matcher image = IMAGE.matcher(exchange.getRequestURI().getPath());
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			if (image.matches()) {
				JSONObject post = post(Integer.parseInt(image.group(1)));
				if (post == null || !post.has("color")) {
					send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				BufferedImage picture = new BufferedImage(Integer.parseInt(image.group(2)),
						Integer.parseInt(image.group(3)), BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics graphics = picture.getGraphics();
				graphics.setColor(Color.decode(post.getString("color")));
				graphics.fillRect(0, 0, picture.getWidth(), picture.getHeight());
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(picture, "png", png);
				send(exchange, 200, "image/png", png.toByteArray());
			} else {
				send(exchange, 200, "application/json",
						answer(query).toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException | JSONException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject answer(Map<String, String> query) throws JSONException {
		String method = String.valueOf(query.get("json"));
		JSONObject answer = new JSONObject().put("status", "ok");
		if (method.equals("get_category_index")) {
			JSONArray categories = new JSONArray();
			for (int i = 0; i < mSite.getJSONArray("categories").length(); i++) {
				categories.put(category(mSite.getJSONArray("categories").getJSONObject(i)));
			}
			return answer.put("count", categories.length()).put("categories", categories);
		}
		Integer categoryId = null;
		if (method.equals("get_category_posts")) {
			categoryId = Integer.valueOf(query.get("id"));
			JSONObject category = categoryById(categoryId);
			if (category == null) {
				return new JSONObject().put("status", "error").put("error", "Not found.");
			}
			answer.put("category", category(category));
		} else if (!method.equals("get_recent_posts")) {
			return new JSONObject().put("status", "error").put("error", "Unknown method '" + method + "'.");
		}
		List<JSONObject> posts = postsIn(categoryId);
		posts.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
		int count = Integer.parseInt(query.getOrDefault("count", "10"));
		int page = Integer.parseInt(query.getOrDefault("page", "1"));
		JSONArray pagePosts = new JSONArray();
		for (int i = (page - 1) * count; i >= 0 && i < Math.min(posts.size(), page * count); i++) {
			pagePosts.put(postJson(posts.get(i)));
		}
		return answer.put("count", pagePosts.length()).put("count_total", posts.size())
				.put("pages", (posts.size() + count - 1) / count).put("posts", pagePosts);
	}

	private JSONObject postJson(JSONObject post) throws JSONException {
		int id = post.getInt("id");
		String url = SITE + "?p=" + id;
		JSONArray categories = new JSONArray();
		for (int i = 0; i < post.getJSONArray("categories").length(); i++) {
			categories.put(category(categoryById(post.getJSONArray("categories").getInt(i))));
		}
		JSONArray tags = new JSONArray();
		JSONArray tagSlugs = post.optJSONArray("tags");
		for (int i = 0; tagSlugs != null && i < tagSlugs.length(); i++) {
			// Tag ids here are 900 plus the tag's position in the post and post_count is always 1,
			// where a real WordPress site gives each tag its own id and its true post count.
			tags.put(new JSONObject().put("id", 900 + i).put("slug", tagSlugs.getString(i))
					.put("title", tagSlugs.getString(i)).put("description", "").put("post_count", 1));
		}
		JSONArray attachments = new JSONArray();
		if (post.has("color")) {
			JSONObject images = new JSONObject();
			for (int i = 0; i < SIZES.length; i++) {
				images.put(SIZE_NAMES[i], new JSONObject()
						.put("url", SITE + "wp-content/uploads/post-" + id + "-" + SIZES[i][0] + "x" + SIZES[i][1] + ".png")
						.put("width", SIZES[i][0]).put("height", SIZES[i][1]));
			}
			attachments.put(new JSONObject().put("id", 5000 + id).put("url", images.getJSONObject("full").getString("url"))
					.put("slug", "post-" + id).put("title", "post-" + id).put("description", "").put("caption", "")
					.put("parent", id).put("mime_type", "image/png").put("images", images));
		}
		// Excerpt, comments and custom fields are always empty and every post has the same author
		// here, where a real WordPress site fills them from the post itself.
		return new JSONObject().put("id", id).put("type", "post").put("slug", "post-" + id).put("url", url)
				.put("status", "publish").put("title", post.getString("title"))
				.put("title_plain", post.getString("title")).put("content", post.getString("content"))
				.put("excerpt", "").put("date", post.getString("date")).put("modified", post.getString("date"))
				.put("categories", categories).put("tags", tags)
				.put("author", new JSONObject().put("id", 1).put("slug", "editor").put("name", "Editor"))
				.put("comments", new JSONArray()).put("attachments", attachments).put("comment_count", 0)
				.put("comment_status", "open").put("custom_fields", new JSONObject());
	}

	private JSONObject category(JSONObject category) throws JSONException {
		return new JSONObject().put("id", category.getInt("id")).put("slug", category.getString("slug"))
				.put("title", category.getString("title")).put("description", "").put("parent", 0)
				.put("post_count", postsIn(category.getInt("id")).size());
	}

	private JSONObject categoryById(int id) throws JSONException {
		for (int i = 0; i < mSite.getJSONArray("categories").length(); i++) {
			if (mSite.getJSONArray("categories").getJSONObject(i).getInt("id") == id) {
				return mSite.getJSONArray("categories").getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject post(int id) throws JSONException {
		for (JSONObject post : postsIn(null)) {
			if (post.getInt("id") == id) {
				return post;
			}
		}
		return null;
	}

	/** Every post, or those in the given category. */
	private List<JSONObject> postsIn(Integer categoryId) throws JSONException {
		List<JSONObject> posts = new ArrayList<>();
		JSONArray all = mSite.getJSONArray("posts");
		for (int i = 0; i < all.length(); i++) {
			JSONArray categories = all.getJSONObject(i).getJSONArray("categories");
			boolean in = categoryId == null;
			for (int j = 0; j < categories.length(); j++) {
				in |= categoryId != null && categories.getInt(j) == categoryId;
			}
			if (in) {
				posts.add(all.getJSONObject(i));
			}
		}
		return posts;
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
					parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
