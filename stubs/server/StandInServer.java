/*
 * STAND-IN SERVER, not part of the app. It stands in for the outside servers the app's code names, so
 * that runs and tests never leave this machine:
 *  - the app's back end: sign-in (/ws/auth/index.php) and the member, projection, team and news calls
 *    (/ws/myguru|members|myteam|member/index.php) of www.projections.example,
 *    www.projections-service.example and api.sportsstats.example;
 *  - Twitter's API: the old v1 timelines read by TweetsDAO and Tweets_NationalWriterDAO, and the
 *    v1.1 REST and OAuth calls made by twitter4j (user timeline, status update, request and access
 *    token, the authorization page);
 *  - the podcast feed (http://www.podcastone.com/podcast?categoryID2=...) and its audio files;
 *  - the player photo hosts (/sites/default/public/players/profile/<name>.jpg).
 * Every answer is computed from the request and the data file stubs/data.json; sign-in tokens,
 * OAuth tokens and posted tweets live in memory. It listens on 127.0.0.1:443 (TLS, key from
 * stubs/stand-in.p12, password changeit) and 127.0.0.1:80; the hosts file stubs/hosts sends the
 * names there. Start it with stubs/with-server (see that script).
 * Usage: java stubs/server/StandInServer.java <stubs dir>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

	static final String[] POSITIONS = { "QB", "RB", "WR", "TE", "K", "D", "DL", "LB", "DB" };
	static final String TWITTER_DATE = "EEE MMM dd HH:mm:ss Z yyyy";

	final Map<String, Object> data;
	/** sign-in token -> member email */
	final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** OAuth request token -> the app's callback URL; verifier -> its request token */
	final Map<String, String> requestTokens = new ConcurrentHashMap<>();
	final Map<String, String> verifiers = new ConcurrentHashMap<>();
	/** tweets of the data file followed by the ones posted here */
	final List<Map<String, Object>> tweets = new ArrayList<>();

	StandInServer(Map<String, Object> data) {
		this.data = data;
		for (Object t : list(obj(data, "twitter"), "tweets"))
			tweets.add(map(t));
	}

	public static void main(String[] args) throws Exception {
		Path stubs = Path.of(args.length > 0 ? args[0] : "stubs");
		StandInServer handler = new StandInServer(map(Json.parse(Files.readString(stubs.resolve("data.json")))));

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(stubs.resolve("stand-in.p12").toFile())) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		for (HttpServer s : new HttpServer[] { https, http }) {
			s.createContext("/", handler);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		System.out.println("stand-in server on 127.0.0.1:443 and :80");
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			if (path.equals("/ws/auth/index.php"))
				json(ex, 200, signIn(p));
			else if (path.matches("/ws/(myguru|members|myteam|member)/index\\.php"))
				json(ex, 200, member(p));
			else if (path.startsWith("/1/"))
				twitterV1(ex, path, p);
			else if (path.startsWith("/1.1/") || path.startsWith("/oauth/"))
				twitter(ex, path, p);
			else if (path.equals("/podcast"))
				podcast(ex, p);
			else if (path.startsWith("/audio/"))
				audio(ex, path);
			else if (path.startsWith("/sites/default/public/players/profile/"))
				photo(ex, path.substring(path.lastIndexOf('/') + 1));
			else
				send(ex, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	// ---- the app's back end ----

	Object signIn(Map<String, String> p) {
		for (Object m : list(data, "members")) {
			Map<String, Object> member = map(m);
			if (member.get("email").equals(p.get("email")) && member.get("password").equals(p.get("password"))) {
				String token = UUID.randomUUID().toString();
				tokens.put(token, p.get("email"));
				return object("result", "success", "message", "success", "token", token);
			}
		}
		return error("Invalid email or password");
	}

	Object member(Map<String, String> p) {
		String method = String.valueOf(p.get("method"));
		switch (method) {
		case "news.get":
			return news(p);
		case "nflteams.get":
			return list(data, "nflteams");
		case "depthcharts.get":
			return byField(list(data, "depthcharts"), "team", p.get("tid"));
		}
		if (p.get("token") == null || !tokens.containsKey(p.get("token")))
			return error("Invalid or missing token");
		switch (method) {
		case "projections.get":
			return projections(list(data, "projections"), p, true);
		case "keeper.get":
			return projections(list(data, "keepers"), p, false);
		case "teams.get":
			List<Object> teams = new ArrayList<>();
			for (Object t : list(data, "teams"))
				teams.add(object("tid", map(t).get("tid"), "sid", map(t).get("sid"), "name", map(t).get("name")));
			return teams;
		case "lineup.get":
			return lineup(p);
		case "articles.get":
			return list(data, "articles");
		case "weeks.projection.max.get":
			String year = String.valueOf(max(list(data, "projections"), "year", null, null));
			return object("week", String.valueOf(max(list(data, "projections"), "week", "year", year)));
		case "years.projection.max.get":
			return object("year", String.valueOf(max(list(data, "projections"), "year", null, null)));
		}
		return error("Unknown method " + method);
	}

	/**
	 * Rows of the players on the team named by tid or sid (all players without either), for the week
	 * (when weekly) and year. A single position gives a top-level array of it; otherwise
	 * {"data":{"attributes":{"ALL":[...],"QB":[...],...}}}.
	 */
	Object projections(List<Object> rows, Map<String, String> p, boolean weekly) {
		List<Object> roster = null;
		for (Object t : list(data, "teams"))
			if (map(t).get("tid").equals(p.get("tid")) || map(t).get("sid").equals(p.get("sid")))
				roster = list(map(t), "roster");
		if (roster == null && (p.get("tid") != null || p.get("sid") != null))
			return error("Unknown team");
		Map<String, Object> byPosition = new LinkedHashMap<>();
		List<Object> all = new ArrayList<>();
		byPosition.put("ALL", all);
		for (String pos : POSITIONS)
			byPosition.put(pos, new ArrayList<>());
		for (Object r : rows) {
			Map<String, Object> row = map(r);
			Map<String, Object> player = player(row.get("player_id"));
			if ((roster != null && !roster.contains(row.get("player_id"))) || !row.get("year").equals(p.get("year"))
					|| (weekly && !row.get("week").equals(p.get("week"))))
				continue;
			Map<String, Object> out = new LinkedHashMap<>(player);
			out.putAll(row);
			all.add(out);
			list(byPosition, (String) player.get("position")).add(out);
		}
		if (byPosition.containsKey(p.get("position")) && !"ALL".equals(p.get("position")))
			return byPosition.get(p.get("position"));
		return object("data", object("attributes", byPosition));
	}

	/** The team's players with a projection for the week and year, the others, and the team's settings. */
	Object lineup(Map<String, String> p) {
		Map<String, Object> team = byKey(list(data, "teams"), "tid", p.get("tid"));
		if (team == null)
			return error("Unknown team");
		List<Object> projected = new ArrayList<>();
		List<Object> unprojected = new ArrayList<>();
		for (Object id : list(team, "roster")) {
			Map<String, Object> player = player(id);
			Map<String, Object> row = null;
			for (Object r : list(data, "projections"))
				if (map(r).get("player_id").equals(id) && map(r).get("year").equals(p.get("year"))
						&& map(r).get("week").equals(p.get("week")))
					row = map(r);
			if (row != null)
				projected.add(object("player_id", id, "player_name", player.get("player_name"), "player_position",
						player.get("position"), "Opp", row.get("Opp"), "projection_adp_std", row.get("projection_adp_std"),
						"projection_comment", row.get("projection_comment")));
			else
				unprojected.add(object("pid", new BigDecimal((String) id), "player_name", player.get("player_name"), "pos",
						player.get("position")));
		}
		Map<String, Object> info = new LinkedHashMap<>(team);
		info.remove("roster");
		return object("projected", projected, "unprojected", unprojected, "teamInfo", info);
	}

	/** News of the type; tid "" = all, an NFL team's tid = that team's, a fantasy team's tid = its players'. */
	Object news(Map<String, String> p) {
		List<Object> news = byField(list(data, "news"), "type", p.get("type"));
		String tid = p.get("tid") == null ? "" : p.get("tid");
		if (tid.isEmpty())
			return news;
		Map<String, Object> team = byKey(list(data, "teams"), "tid", tid);
		if (team == null)
			return byField(news, "team_name", tid);
		List<Object> out = new ArrayList<>();
		for (Object n : news)
			if (list(team, "roster").contains(map(n).get("player_id")))
				out.add(n);
		return out;
	}

	Map<String, Object> player(Object id) {
		return byKey(list(data, "players"), "player_id", id);
	}

	// ---- Twitter ----

	/** The old v1 API: public timelines, no sign-in. */
	void twitterV1(HttpExchange ex, String path, Map<String, String> p) throws Exception {
		if (path.equals("/1/statuses/user_timeline.json")) {
			json(ex, 200, timeline(List.of(String.valueOf(p.get("screen_name"))), "1".equals(p.get("include_rts"))
					|| "true".equals(p.get("include_rts")), Integer.parseInt(p.getOrDefault("count", "20"))));
			return;
		}
		if (path.equals("/1/lists/statuses.json")) {
			for (Object l : list(obj(data, "twitter"), "lists")) {
				Map<String, Object> twList = map(l);
				if (twList.get("slug").equals(p.get("slug")) && twList.get("owner_screen_name").equals(p.get("owner_screen_name"))) {
					List<String> members = new ArrayList<>();
					for (Object m : list(twList, "members"))
						members.add((String) m);
					json(ex, 200, timeline(members, true, Integer.parseInt(p.getOrDefault("per_page", "20"))));
					return;
				}
			}
		}
		twitterError(ex, 404, 34, "Sorry, that page does not exist");
	}

	/** The v1.1 REST calls and the OAuth steps used through twitter4j; all but the authorization page need an OAuth header. */
	void twitter(HttpExchange ex, String path, Map<String, String> p) throws Exception {
		if (path.equals("/oauth/authenticate") || path.equals("/oauth/authorize")) {
			// The user "allows" the app at once: back to the app's callback with a verifier.
			String callback = requestTokens.get(String.valueOf(p.get("oauth_token")));
			if (callback == null) {
				twitterError(ex, 401, 89, "Invalid or expired token");
				return;
			}
			String verifier = UUID.randomUUID().toString();
			verifiers.put(verifier, p.get("oauth_token"));
			ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?") + "oauth_token="
					+ p.get("oauth_token") + "&oauth_verifier=" + verifier);
			send(ex, 302, "text/plain", new byte[0]);
			return;
		}
		// Only the presence of an "OAuth " header is checked; the signature, nonce, timestamp and
		// consumer key are never verified. Twitter, by contrast, rejects a request whose OAuth
		// 1.0a signature does not match.
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("OAuth ")) {
			twitterError(ex, 400, 215, "Bad Authentication data.");
			return;
		}
		Map<String, String> oauth = new LinkedHashMap<>(p);
		for (String part : auth.substring(6).split(",")) {
			String[] kv = part.trim().split("=", 2);
			if (kv.length == 2)
				oauth.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8));
		}
		Map<String, Object> account = map(obj(data, "twitter").get("account"));
		switch (path) {
		case "/oauth/request_token":
			String token = "rt-" + UUID.randomUUID();
			requestTokens.put(token, oauth.getOrDefault("oauth_callback", "oob"));
			send(ex, 200, "text/plain", ("oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
					+ "&oauth_callback_confirmed=true").getBytes(StandardCharsets.UTF_8));
			return;
		case "/oauth/access_token":
			String verifier = oauth.get("oauth_verifier");
			if (verifier == null || !String.valueOf(oauth.get("oauth_token")).equals(verifiers.remove(verifier))) {
				twitterError(ex, 401, 89, "Invalid or expired token");
				return;
			}
			send(ex, 200, "text/plain", ("oauth_token=at-" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID()
					+ "&user_id=" + account.get("id") + "&screen_name=" + account.get("screen_name")).getBytes(StandardCharsets.UTF_8));
			return;
		// Any OAuth header is accepted, even one naming an access token this server never gave
		// out, and count is used as given. Twitter accepts only tokens it issued and returns at
		// most 200 tweets per request.
		case "/1.1/statuses/user_timeline.json":
			json(ex, 200, timeline(List.of(String.valueOf(p.get("screen_name"))), !"false".equals(p.get("include_rts")),
					Integer.parseInt(p.getOrDefault("count", "20"))));
			return;
		case "/1.1/statuses/update.json":
			// Only a missing or empty status is refused here. Twitter also refuses a status that
			// is too long or that repeats the account's latest one, whereas every text is stored
			// here as a new tweet.
			if (p.get("status") == null || p.get("status").isEmpty()) {
				twitterError(ex, 403, 170, "Missing required parameter: status.");
				return;
			}
			Map<String, Object> tweet;
			synchronized (tweets) {
				long id = 1;
				for (Map<String, Object> t : tweets)
					id = Math.max(id, ((BigDecimal) t.get("id")).longValue() + 1);
				tweet = object("id", new BigDecimal(id), "user", account.get("screen_name"), "text", p.get("status"),
						"created_at", new SimpleDateFormat(TWITTER_DATE, Locale.US).format(new Date()));
				if (p.get("in_reply_to_status_id") != null)
					tweet.put("in_reply_to_status_id", new BigDecimal(p.get("in_reply_to_status_id")));
				tweets.add(tweet);
			}
			json(ex, 200, status(tweet));
			return;
		}
		twitterError(ex, 404, 34, "Sorry, that page does not exist");
	}

	/** Tweets of the users, newest first, as Twitter's status objects. */
	List<Object> timeline(List<String> screenNames, boolean withRetweets, int count) throws Exception {
		List<Map<String, Object>> found = new ArrayList<>();
		synchronized (tweets) {
			for (Map<String, Object> t : tweets)
				if (screenNames.stream().anyMatch(n -> n.equalsIgnoreCase((String) t.get("user")))
						&& (withRetweets || t.get("retweet_of") == null))
					found.add(t);
		}
		SimpleDateFormat f = new SimpleDateFormat(TWITTER_DATE, Locale.US);
		List<Date> dates = new ArrayList<>();
		for (Map<String, Object> t : found)
			dates.add(f.parse((String) t.get("created_at")));
		List<Object> out = new ArrayList<>();
		while (!found.isEmpty() && out.size() < count) {
			int newest = 0;
			for (int i = 1; i < found.size(); i++)
				if (dates.get(i).after(dates.get(newest)))
					newest = i;
			out.add(status(found.remove(newest)));
			dates.remove(newest);
		}
		return out;
	}

	Map<String, Object> status(Map<String, Object> t) {
		Map<String, Object> user = byKey(list(obj(data, "twitter"), "users"), "screen_name", t.get("user"));
		// The status and user objects hold only these fields. Twitter's carry many more, such as
		// entities, retweet and favourite counts, and the user's profile image URL, so any code
		// reading those gets nothing from this server.
		Map<String, Object> s = object("created_at", t.get("created_at"), "id", t.get("id"), "id_str", t.get("id").toString(),
				"text", t.get("text"), "in_reply_to_status_id", t.get("in_reply_to_status_id"), "user",
				object("id", user.get("id"), "id_str", user.get("id").toString(), "name", user.get("name"), "screen_name",
						user.get("screen_name")));
		if (t.get("retweet_of") != null)
			for (Map<String, Object> o : tweets)
				if (o.get("id").equals(t.get("retweet_of")))
					s.put("retweeted_status", status(o));
		return s;
	}

	void twitterError(HttpExchange ex, int code, int twitterCode, String message) throws Exception {
		json(ex, code, object("errors", List.of(object("code", new BigDecimal(twitterCode), "message", message))));
	}

	// ---- podcast feed, audio, photos ----

	void podcast(HttpExchange ex, Map<String, String> p) throws Exception {
		Map<String, Object> cast = byKey(list(data, "podcasts"), "categoryID2", p.get("categoryID2"));
		if (cast == null) {
			send(ex, 404, "text/plain", "no such podcast".getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">\n<channel>\n");
		rss.append("<title>").append(xml(cast.get("title"))).append("</title>\n<link>http://www.podcastone.com/podcast?categoryID2=")
				.append(xml(cast.get("categoryID2"))).append("</link>\n<description>").append(xml(cast.get("description")))
				.append("</description>\n");
		for (Object e : list(cast, "episodes")) {
			Map<String, Object> ep = map(e);
			rss.append("<item>\n<title>").append(xml(ep.get("title"))).append("</title>\n<pubDate>").append(xml(ep.get("pubDate")))
					.append("</pubDate>\n");
			if (ep.get("audio") != null)
				rss.append("<enclosure url=\"").append(xml(ep.get("audio"))).append("\" length=\"")
						.append(wav(seconds(ep)).length).append("\" type=\"audio/wav\"/>\n");
			if (ep.get("duration") != null)
				rss.append("<itunes:duration>").append(xml(ep.get("duration"))).append("</itunes:duration>\n");
			rss.append("</item>\n");
		}
		rss.append("</channel>\n</rss>\n");
		send(ex, 200, "application/rss+xml; charset=UTF-8", rss.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A silent WAV as long as the episode whose enclosure names this path. */
	void audio(HttpExchange ex, String path) throws Exception {
		for (Object c : list(data, "podcasts"))
			for (Object e : list(map(c), "episodes"))
				if (map(e).get("audio") != null && ((String) map(e).get("audio")).endsWith(path)) {
					send(ex, 200, "audio/wav", wav(seconds(map(e))));
					return;
				}
		send(ex, 404, "text/plain", "no such audio".getBytes(StandardCharsets.UTF_8));
	}

	static int seconds(Map<String, Object> ep) {
		int s = 0;
		for (String part : ((String) ep.get("duration")).split(":"))
			s = s * 60 + Integer.parseInt(part);
		return s;
	}

	/** 8 kHz, 8-bit mono PCM silence. */
	static byte[] wav(int seconds) {
		int n = 8000 * seconds;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
		while (b.hasRemaining())
			b.put((byte) 128);
		return b.array();
	}

	/** A plain square, one colour per position, for a player id, a news id or a news item's last+first name. */
	void photo(HttpExchange ex, String file) throws Exception {
		String name = file.replaceFirst("\\.jpg$", "");
		String position = null;
		Map<String, Object> player = player(name);
		if (player != null)
			position = (String) player.get("position");
		for (Object n : list(data, "news"))
			if (name.equals(map(n).get("news_id")) || name.equals("" + map(n).get("player_last_name") + map(n).get("player_first_name")))
				position = (String) map(n).get("position");
		if (position == null) {
			send(ex, 404, "text/plain", "no such photo".getBytes(StandardCharsets.UTF_8));
			return;
		}
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(Math.abs(position.hashCode() % 360) / 360f, 0.6f, 0.8f);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	// ---- helpers ----

	static Map<String, String> params(HttpExchange ex) throws Exception {
		Map<String, String> p = new LinkedHashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		for (String s : new String[] { query, body })
			if (s != null && !s.isEmpty())
				for (String pair : s.split("&")) {
					String[] kv = pair.split("=", 2);
					p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
							kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
		return p;
	}

	static void json(HttpExchange ex, int code, Object value) throws Exception {
		send(ex, code, "application/json; charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
	}

	static Map<String, Object> error(String message) {
		return object("result", "error", "message", message);
	}

	static Map<String, Object> object(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	static Map<String, Object> obj(Map<String, Object> m, String key) {
		return map(m.get(key));
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Map<String, Object> m, String key) {
		return m.get(key) == null ? new ArrayList<>() : (List<Object>) m.get(key);
	}

	static Map<String, Object> byKey(List<Object> items, String key, Object value) {
		for (Object i : items)
			if (map(i).get(key).equals(value))
				return map(i);
		return null;
	}

	static List<Object> byField(List<Object> items, String key, Object value) {
		List<Object> out = new ArrayList<>();
		for (Object i : items)
			if (map(i).get(key).equals(value))
				out.add(i);
		return out;
	}

	/** Largest number in field of the rows (only rows whose where-field equals the value, if given). */
	static int max(List<Object> rows, String field, String where, String value) {
		int max = 0;
		for (Object r : rows)
			if (where == null || map(r).get(where).equals(value))
				max = Math.max(max, Integer.parseInt((String) map(r).get(field)));
		return max;
	}

	static String xml(Object s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Just enough JSON: objects, arrays, strings, numbers (BigDecimal), true/false/null. */
	static class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		static Object parse(String s) {
			return new Json(s).value();
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				skip();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				do {
					skip();
					String key = (String) value();
					skip();
					i++; // ':'
					m.put(key, value());
					skip();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				skip();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				do {
					l.add(value());
					skip();
				} while (s.charAt(i++) == ',');
				return l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char d = s.charAt(i);
					if (d == '\\') {
						d = s.charAt(++i);
						if (d == 'u') {
							d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else if (d == 'n')
							d = '\n';
						else if (d == 't')
							d = '\t';
					}
					b.append(d);
				}
				i++;
				return b.toString();
			}
			for (String word : new String[] { "true", "false", "null" })
				if (s.startsWith(word, i)) {
					i += word.length();
					return word.equals("null") ? null : Boolean.valueOf(word);
				}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
				i++;
			return new BigDecimal(s.substring(start, i));
		}

		void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		static String write(Object v) {
			if (v == null)
				return "null";
			if (v instanceof String) {
				StringBuilder b = new StringBuilder("\"");
				for (char c : ((String) v).toCharArray())
					b.append(c == '"' ? "\\\"" : c == '\\' ? "\\\\" : c == '\n' ? "\\n" : c < ' ' ? String.format("\\u%04x", (int) c) : c);
				return b.append('"').toString();
			}
			if (v instanceof Map) {
				List<String> parts = new ArrayList<>();
				for (Map.Entry<String, Object> e : map(v).entrySet())
					parts.add(write(e.getKey()) + ":" + write(e.getValue()));
				return "{" + String.join(",", parts) + "}";
			}
			if (v instanceof List) {
				List<String> parts = new ArrayList<>();
				for (Object o : (List<?>) v)
					parts.add(write(o));
				return "[" + String.join(",", parts) + "]";
			}
			return v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : String.valueOf(v);
		}
	}
}
