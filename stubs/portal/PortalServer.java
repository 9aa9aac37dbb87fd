/*
 * Stand-in for the portal's server (videoapp.example, video-portal.example, videos.example,
 * media-home.example), which can't be had here. A small HTTP server on port 80 of this machine
 * that computes every answer the app asks for from catalog.json beside it: the home sections,
 * playlists, albums, searches and favourites, plus plain web pages and thumbnails. Links in its
 * answers point back at the host that was asked. The hosts file beside it, given to the JVM as
 * -Djdk.net.hosts.file, points the four host names at this machine.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class PortalServer {
    public static final int PORT = 80;
    static HttpServer server;
    final JSONObject catalog;

    PortalServer(JSONObject catalog) {
        this.catalog = catalog;
    }

    /**
     * Starts the server once; a server already listening on the port (from an earlier call, in
     * this or another class loader) is left to answer.
     */
    public static synchronized void ensureStarted() throws IOException, JSONException {
        if (server != null) return;
        String text = new String(Files.readAllBytes(Paths.get("stubs/portal/catalog.json")), StandardCharsets.UTF_8);
        final PortalServer portal = new PortalServer(new JSONObject(text));
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", exchange -> portal.handle(exchange));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "videoapp.example" : host.replace(":" + PORT, ""));
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json";
        byte[] body;
        try {
            Object answer = answer(path, query, base);
            if (answer == null) {
                status = 404;
                answer = "Not found";
            }
            if (answer instanceof byte[]) {
                type = "image/png";
                body = (byte[]) answer;
            } else {
                if (answer instanceof String) type = "text/html";
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The answer to a path: JSON, an HTML page (String), a PNG (byte[]), or null for not found.
     */
    Object answer(String path, Map<String, String> q, String base) throws JSONException {
        switch (path) {
            case "/test/mobile/home_page.php":
                return new JSONObject().put("home_page", homeSections(base));
            case "/test/home-mobile/":
                JSONObject sections = homeSections(base);
                return new JSONObject().put("cms_details", new JSONObject()
                        .put("Banner", sections.getJSONArray("1_Banners"))
                        .put("Latest Videos", sections.getJSONArray("2_Latest Videos"))
                        .put("Most Viewed Videos", sections.getJSONArray("3_Most Viewed Videos")));
            case "/test/mobile/playlist.php":
                return playlist(q.get("id"), q.get("album"), base);
            case "/test/mobile/albums.php":
                return albums(q.get("id"), q.get("kind"), base);
            case "/test/mobile/custom_search.php":
                return customSearch(q.get("search"), base);
            case "/test/auto-search/":
                LinkedHashSet<String> names = new LinkedHashSet<String>();
                for (JSONObject v : list("videos")) {
                    names.add(v.getString("name"));
                    names.add(v.getString("film"));
                }
                return new JSONObject().put("name", new JSONArray(names));
            case "/test/mobile/search.php":
                return search(q.get("search"), q.get("album"), base);
            case "/test/mobile/my_favourites.php":
                return favourites(q.get("id"), base);
            case "/test/video_info/":
                JSONObject video = find("videos", q.get("uid"));
                return video == null ? null : page(video.getString("name"), "Film: " + video.getString("film"));
            case "/test/playlist/":
                JSONObject playlist = playlist(q.get("id"), null, base);
                return playlist == null ? null : page(playlist.getString("playlist_name"), videoLinks(playlist.getJSONArray("video_details")));
            case "/test/artist/":
            case "/test/my-favourite/":
                return page(path.contains("artist") ? "Artists" : "My favourites", videoLinks(videoDetails(ids("videos"), base)));
            case "/test/account/":
                return page("My account", "Sign in to keep your favourites.");
        }
        if (path.startsWith("/test/thumb/") && path.endsWith(".png")) {
            return thumbnail(path.substring("/test/thumb/".length(), path.length() - 4));
        }
        return null;
    }

    JSONObject homeSections(String base) throws JSONException {
        JSONObject sections = new JSONObject();
        JSONArray banners = new JSONArray();
        for (JSONObject banner : list("banners")) {
            String playlistId = banner.optString("playlist", null);
            if (playlistId != null) {
                JSONObject p = find("playlists", playlistId);
                JSONObject first = find("videos", p.getJSONArray("videos").getString(0));
                banners.put(new JSONObject().put("playlist", "1").put("name", p.getString("name"))
                        .put("thumb_url", thumbUrl(base, first)).put("video_url", videoUrl(base, first))
                        .put("playall_url", base + "/test/mobile/playlist.php?id=" + playlistId));
            } else {
                JSONObject v = find("videos", banner.getString("video"));
                banners.put(videoCard(v, base, "latest").put("playlist", "0"));
            }
        }
        sections.put("1_Banners", banners);
        JSONArray latest = new JSONArray();
        for (String id : latestIds()) latest.put(videoCard(find("videos", id), base, "latest"));
        sections.put("2_Latest Videos", latest);
        JSONArray most = new JSONArray();
        for (String id : mostViewedIds()) most.put(videoCard(find("videos", id), base, "most"));
        sections.put("3_Most Viewed Videos", most);
        String[] kinds = {"album", "music", "singer"};
        for (int k = 0; k < kinds.length; k++) {
            JSONArray cards = new JSONArray();
            for (JSONObject album : albumsOfKind(kinds[k])) {
                List<String> videos = albumVideoIds(album);
                cards.put(new JSONObject().put("name", album.getString("name"))
                        .put("thumb_url", thumbUrl(base, find("videos", videos.get(0))))
                        .put("video_url", base + "/test/mobile/playlist.php?album=" + album.getString("id"))
                        .put("playall_url", base + "/test/mobile/albums.php?kind=" + kinds[k])
                        .put("album_count", String.valueOf(videos.size())));
            }
            sections.put((k + 4) + "_" + catalog.getJSONObject("sections").getString(kinds[k]), cards);
        }
        return sections;
    }

    JSONObject videoCard(JSONObject v, String base, String playlistId) throws JSONException {
        return new JSONObject().put("name", v.getString("name")).put("thumb_url", thumbUrl(base, v))
                .put("video_url", videoUrl(base, v))
                .put("playall_url", base + "/test/mobile/playlist.php?id=" + playlistId);
    }

    /** A playlist by id ("latest", "most" or a catalog playlist), or all videos of an album. */
    JSONObject playlist(String id, String albumId, String base) throws JSONException {
        String name;
        List<String> videoIds;
        if (albumId != null) {
            JSONObject album = find("albums", albumId);
            if (album == null) return null;
            name = album.getString("name");
            videoIds = albumVideoIds(album);
        } else if ("latest".equals(id) || "most".equals(id)) {
            name = "latest".equals(id) ? "Latest Videos" : "Most Viewed Videos";
            videoIds = "latest".equals(id) ? latestIds() : mostViewedIds();
        } else {
            JSONObject p = find("playlists", id);
            if (p == null) return null;
            name = p.getString("name");
            videoIds = strings(p.getJSONArray("videos"));
        }
        JSONObject first = find("videos", videoIds.get(0));
        return new JSONObject().put("playlist_name", name)
                .put("playlist_count", String.valueOf(videoIds.size()))
                .put("video_details", videoDetails(videoIds, base))
                .put("playlist_banner", thumbUrl(base, first))
                .put("playlist_url", base + "/test/playlist/?id=" + (albumId != null ? videoIds.get(0) : id));
    }

    JSONArray videoDetails(List<String> videoIds, String base) throws JSONException {
        JSONArray details = new JSONArray();
        for (String videoId : videoIds) {
            JSONObject v = find("videos", videoId);
            details.put(new JSONObject().put("name", v.getString("name")).put("thumb_url", thumbUrl(base, v))
                    .put("video_url", videoUrl(base, v)).put("film_name", v.getString("film"))
                    .put("time", v.getString("time")));
        }
        return details;
    }

    /** One album's playlists, the albums of a kind (each as one cell), or every playlist. */
    JSONObject albums(String id, String kind, String base) throws JSONException {
        JSONArray cells = new JSONArray();
        String heading;
        if (kind != null) {
            if (!catalog.getJSONObject("sections").has(kind)) return null;
            heading = catalog.getJSONObject("sections").getString(kind);
            for (JSONObject album : albumsOfKind(kind)) {
                cells.put(cell(album.getString("name"), albumVideoIds(album).get(0),
                        base + "/test/mobile/playlist.php?album=" + album.getString("id"), base));
            }
        } else {
            JSONObject album = id == null ? null : find("albums", id);
            if (id != null && album == null) return null;
            heading = album == null ? "All Albums" : album.getString("name");
            for (String playlistId : album == null ? ids("playlists") : strings(album.getJSONArray("playlists"))) {
                JSONObject p = find("playlists", playlistId);
                cells.put(cell(p.getString("name"), p.getJSONArray("videos").getString(0),
                        base + "/test/mobile/playlist.php?id=" + playlistId, base));
            }
        }
        return new JSONObject().put("album_name", heading).put("playlist_details", cells);
    }

    JSONObject cell(String name, String thumbVideoId, String link, String base) throws JSONException {
        return new JSONObject().put("playlist_name", name)
                .put("thumb_url", thumbUrl(base, find("videos", thumbVideoId))).put("playlist_link", link);
    }

    JSONObject customSearch(String text, String base) throws JSONException {
        String query = text == null ? "" : text.toLowerCase(Locale.ROOT);
        JSONArray songs = new JSONArray();
        for (JSONObject v : list("videos")) {
            if (v.getString("name").toLowerCase(Locale.ROOT).contains(query)) {
                songs.put(new JSONObject().put("title", v.getString("name")).put("image", thumbUrl(base, v))
                        .put("link", videoUrl(base, v)).put("type", "song"));
            }
        }
        JSONArray albums = new JSONArray();
        for (JSONObject album : list("albums")) {
            if (album.getString("name").toLowerCase(Locale.ROOT).contains(query)) {
                albums.put(new JSONObject().put("title", album.getString("name"))
                        .put("image", thumbUrl(base, find("videos", albumVideoIds(album).get(0))))
                        .put("link", base + "/test/mobile/search.php?album=" + album.getString("id"))
                        .put("type", "album"));
            }
        }
        return new JSONObject().put("songs", songs).put("album", albums);
    }

    /** Videos whose name or film holds the text, or the videos of an album. */
    JSONObject search(String text, String albumId, String base) throws JSONException {
        List<String> videoIds = new ArrayList<String>();
        if (albumId != null) {
            JSONObject album = find("albums", albumId);
            if (album == null) return null;
            videoIds = albumVideoIds(album);
        } else {
            String query = text == null ? "" : text.toLowerCase(Locale.ROOT);
            for (JSONObject v : list("videos")) {
                if ((v.getString("name") + " " + v.getString("film")).toLowerCase(Locale.ROOT).contains(query)) {
                    videoIds.add(v.getString("id"));
                }
            }
        }
        JSONArray results = new JSONArray();
        for (String videoId : videoIds) {
            JSONObject v = find("videos", videoId);
            results.put(new JSONObject().put("ID", videoId).put("url_thumb", thumbUrl(base, v))
                    .put("filmname", v.getString("film")).put("tilte", v.getString("name"))
                    .put("link", videoUrl(base, v)));
        }
        return new JSONObject().put("search", results);
    }

    /** A user's favourites; a user with none gets a message and no list. */
    JSONObject favourites(String userId, String base) throws JSONException {
        JSONArray ids = catalog.getJSONObject("favourites").optJSONArray(userId == null ? "" : userId);
        if (ids == null || ids.length() == 0) {
            return new JSONObject().put("message", "No favourites");
        }
        JSONArray favourites = new JSONArray();
        for (String videoId : strings(ids)) {
            JSONObject v = find("videos", videoId);
            favourites.put(new JSONObject().put("name", v.getString("name")).put("thumb_url", thumbUrl(base, v))
                    .put("video_url", videoUrl(base, v)).put("video_id", videoId).put("f_name", v.getString("film")));
        }
        return new JSONObject().put("fevourites", favourites);
    }

    List<String> latestIds() throws JSONException {
        List<String> all = ids("videos");
        List<String> latest = new ArrayList<String>();
        for (int i = all.size() - 1; i >= 0 && latest.size() < catalog.getInt("section_size"); i--) latest.add(all.get(i));
        return latest;
    }

    List<String> mostViewedIds() throws JSONException {
        List<JSONObject> videos = list("videos");
        videos.sort((a, b) -> Integer.compare(b.optInt("views"), a.optInt("views")));
        List<String> most = new ArrayList<String>();
        for (int i = 0; i < videos.size() && most.size() < catalog.getInt("section_size"); i++) most.add(videos.get(i).getString("id"));
        return most;
    }

    List<JSONObject> albumsOfKind(String kind) throws JSONException {
        List<JSONObject> albums = new ArrayList<JSONObject>();
        for (JSONObject album : list("albums")) {
            if (kind.equals(album.getString("kind"))) albums.add(album);
        }
        return albums;
    }

    List<String> albumVideoIds(JSONObject album) throws JSONException {
        LinkedHashSet<String> videoIds = new LinkedHashSet<String>();
        for (String playlistId : strings(album.getJSONArray("playlists"))) {
            videoIds.addAll(strings(find("playlists", playlistId).getJSONArray("videos")));
        }
        return new ArrayList<String>(videoIds);
    }

    String videoUrl(String base, JSONObject video) throws JSONException {
        return base + "/test/video_info/?uid=" + video.getString("id");
    }

    String thumbUrl(String base, JSONObject video) throws JSONException {
        return base + "/test/thumb/" + video.getString("id") + ".png";
    }

    JSONObject find(String table, String id) throws JSONException {
        for (JSONObject row : list(table)) {
            if (row.getString("id").equals(id)) return row;
        }
        return null;
    }

    List<JSONObject> list(String table) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray array = catalog.getJSONArray(table);
        for (int i = 0; i < array.length(); i++) rows.add(array.getJSONObject(i));
        return rows;
    }

    List<String> ids(String table) throws JSONException {
        List<String> ids = new ArrayList<String>();
        for (JSONObject row : list(table)) ids.add(row.getString("id"));
        return ids;
    }

    static List<String> strings(JSONArray array) throws JSONException {
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) strings.add(array.getString(i));
        return strings;
    }

    static String videoLinks(JSONArray details) throws JSONException {
        StringBuilder links = new StringBuilder("<ul>");
        for (int i = 0; i < details.length(); i++) {
            JSONObject v = details.getJSONObject(i);
            links.append("<li><a href=\"").append(v.getString("video_url")).append("\">")
                    .append(v.getString("name")).append("</a></li>");
        }
        return links.append("</ul>").toString();
    }

    static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }

    /** A 16x9 PNG of one colour, taken from the video's id, or null for an unknown video. */
    byte[] thumbnail(String videoId) throws JSONException {
        // Each thumbnail in this stub is a flat 16x9 block of one colour worked out from the
        // video's id, while the portal serves an actual image.
        if (find("videos", videoId) == null) return null;
        int rgb = 0x303030 + ((videoId.hashCode() * 0x9E3779B1) & 0x9F9F9F);
        int w = 16, h = 9;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[1024];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        png.write(typeBytes, 0, 4);
        png.write(data, 0, data.length);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
