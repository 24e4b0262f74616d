/*
 * Stand-in for the catalogue API server, which cannot be had here: a small HTTP server on this
 * machine (JDK only) that serves the app's requests from catalogue.tsv beside it, doing the
 * searching, filtering, sorting, paging and bookkeeping itself. Start it by hand with
 *   java -cp target/classes catalogue.CatalogueServer [port]
 * and the app's api_base_url setting points at it (port 8089).
 */
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class CatalogueServer {
    public static final int DEFAULT_PORT = 8089;
    static final int PAGE_SIZE = 10;

    /** A PNG of one grey pixel: every poster, backdrop, photo and flag. */
    private static final byte[] PLACEHOLDER_PNG = {
            (byte) 137, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 1, 0, 0, 0, 1, 8,
            0, 0, 0, 0, 58, 126, (byte) 155, 85, 0, 0, 0, 10, 73, 68, 65, 84, 120, (byte) 156, 99,
            (byte) 152, 5, 0, 0, (byte) 156, 0, (byte) 155, (byte) 168, (byte) 164, (byte) 174, (byte) 220,
            0, 0, 0, 0, 73, 69, 78, 68, (byte) 174, 66, 96, (byte) 130};

    private final HttpServer server;
    private final List<String[]> countries = new ArrayList<>();
    private final Map<String, List<String[]>> genres = new LinkedHashMap<>();
    private final List<Map<String, String>> titles = new ArrayList<>();
    private final Map<String, String> pushTokens = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Set<String> reportedImdbLinks = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Random random = new Random();
    /** The lowest app version the server accepts; a test may raise it. */
    public volatile int lowestVersion;
    private String storeUrl;

    public CatalogueServer(int port) throws IOException {
        load();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        CatalogueServer server = new CatalogueServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("Catalogue stand-in server on http://localhost:" + server.server.getAddress().getPort() + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registered push tokens and the country each was registered for. */
    public Map<String, String> pushTokens() {
        return new HashMap<>(pushTokens);
    }

    public Set<String> reportedImdbLinks() {
        return new LinkedHashSet<>(reportedImdbLinks);
    }

    private void load() throws IOException {
        String section = "";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                CatalogueServer.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            String[] columns = null;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("[")) {
                    section = line;
                } else if (line.startsWith("# ") && section.equals("[titles]")) {
                    columns = line.substring(2).split("\t");
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] cells = line.split("\t", -1);
                    switch (section) {
                        case "[countries]": countries.add(cells); break;
                        case "[genres]": genres.computeIfAbsent(cells[0], k -> new ArrayList<>()).add(cells); break;
                        case "[versions]":
                            if (cells[0].equals("lowest_version")) lowestVersion = Integer.parseInt(cells[1]);
                            else storeUrl = cells[1];
                            break;
                        default:
                            Map<String, String> title = new HashMap<>();
                            for (int i = 0; i < columns.length; i++) title.put(columns[i], cells[i]);
                            title.put("url_slug", slug(title.get("title")));
                            titles.add(title);
                    }
                }
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            String[] parts = path.substring(1).split("/");
            Object body;
            switch (parts[0]) {
                case "images": sendImage(exchange); return;
                case "countries": body = countries(base); break;
                case "genres": body = genres(); break;
                case "versions": body = map("android", map("lowest_version", lowestVersion, "google", storeUrl)); break;
                case "search": body = search(query.getOrDefault("q", ""), query.get("country"), base); break;
                case "new": body = page(sorted(listed(query), "added", true), query, base); break;
                case "best": body = page(sorted(listed(query), "imdb_rating", true), query, base); break;
                case "leaving": body = leaving(query, base); break;
                case "roulette": body = roulette(query, base); break;
                case "titles": body = parts.length > 1 ? details(parts[1], query.get("country"), base) : null; break;
                case "persons": body = parts.length > 1 ? person(parts[1], query.get("country"), base) : null; break;
                case "reports": body = report(exchange); break;
                case "push": body = push(parts.length > 1 ? parts[1] : "", exchange); break;
                default: body = null;
            }
            if (body == null) {
                send(exchange, 404, "{\"error\":\"not found\"}");
            } else {
                send(exchange, 200, Json.write(body));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, Json.write(map("error", String.valueOf(e.getMessage()))));
        }
    }

    private List<Object> countries(String base) {
        List<Object> result = new ArrayList<>();
        for (String[] c : countries) result.add(country(c, base));
        return result;
    }

    private Map<String, Object> country(String[] c, String base) {
        return map("locale", c[0], "name", c[1], "domain", c[2], "flag_image", base + "images/flag_" + c[0] + ".png");
    }

    private Map<String, Object> genres() {
        Map<String, Object> result = new LinkedHashMap<>();
        genres.forEach((type, list) -> result.put(type.equals("movie") ? "movies" : "series",
                list.stream().map(g -> map("key", g[1], "label", g[2])).collect(Collectors.toList())));
        return result;
    }

    /** Titles of the requested type, available in the country, that pass the filter. */
    private List<Map<String, String>> listed(Map<String, String> query) {
        String type = query.get("type");
        Predicate<Map<String, String>> filter = filter(query.getOrDefault("filter", "any;any;any;0"));
        return titles.stream()
                .filter(t -> type == null || t.get("type").equals(type))
                .filter(t -> availableIn(t, query.get("country")))
                .filter(filter)
                .collect(Collectors.toList());
    }

    /** "genre;year;runtime;rating", where "any" and "0" mean no restriction. */
    static Predicate<Map<String, String>> filter(String value) {
        String[] parts = value.split(";", -1);
        if (parts.length != 4) throw new IllegalArgumentException("filter must be genre;year;runtime;rating");
        Predicate<Map<String, String>> result = t -> true;
        if (!parts[0].equals("any")) {
            result = result.and(t -> Arrays.asList(t.get("genres").split("\\|")).contains(parts[0]));
        }
        if (!parts[1].equals("any")) {
            String[] years = parts[1].split("-");
            int from = Integer.parseInt(years[0]), to = Integer.parseInt(years[1]);
            result = result.and(t -> {
                int year = Integer.parseInt(t.get("release_year"));
                return year >= from && year <= to;
            });
        }
        if (!parts[2].equals("any")) {
            int[] range = parts[2].equals("short") ? new int[]{0, 89} : parts[2].equals("medium") ? new int[]{90, 120} : new int[]{121, 10000};
            result = result.and(t -> {
                int runtime = Integer.parseInt(t.get("runtime_minutes"));
                return runtime >= range[0] && runtime <= range[1];
            });
        }
        double minimum = Double.parseDouble(parts[3]);
        return result.and(t -> Double.parseDouble(t.get("imdb_rating")) >= minimum);
    }

    private static boolean availableIn(Map<String, String> title, String country) {
        return country == null || Arrays.asList(title.get("countries").split("\\|")).contains(country);
    }

    private static List<Map<String, String>> sorted(List<Map<String, String>> list, String field, boolean descending) {
        Comparator<Map<String, String>> order = Comparator.comparingDouble(t -> Double.parseDouble(t.get(field)));
        if (descending) order = order.reversed();
        list.sort(order.thenComparing(t -> t.get("title")));
        return list;
    }

    private List<Object> page(List<Map<String, String>> list, Map<String, String> query, String base) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        if (page < 1) throw new IllegalArgumentException("page starts at 1");
        List<Object> result = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            result.add(title(list.get(i), base));
        }
        return result;
    }

    private List<Object> leaving(Map<String, String> query, String base) {
        List<Map<String, String>> list = titles.stream()
                .filter(t -> !t.get("leaving").isEmpty() && availableIn(t, query.get("country")))
                .collect(Collectors.toList());
        boolean byRating = "rating".equals(query.get("sort"));
        return page(sorted(list, byRating ? "imdb_rating" : "leaving", byRating), query, base);
    }

    /** Up to four random titles of the type: one for the header, three posters. */
    private List<Object> roulette(Map<String, String> query, String base) {
        List<Map<String, String>> list = listed(query);
        Collections.shuffle(list, random);
        return page(list.subList(0, Math.min(4, list.size())), Collections.emptyMap(), base);
    }

    private Map<String, Object> search(String text, String country, String base) {
        String needle = text.trim().toLowerCase(Locale.ROOT);
        List<Object> foundTitles = new ArrayList<>();
        Map<String, Object> foundPersons = new LinkedHashMap<>();
        if (!needle.isEmpty()) {
            for (Map<String, String> t : titles) {
                if (!availableIn(t, country)) continue;
                if (t.get("title").toLowerCase(Locale.ROOT).contains(needle)) foundTitles.add(title(t, base));
                for (String name : (t.get("directors") + "|" + t.get("cast")).split("\\|")) {
                    if (name.toLowerCase(Locale.ROOT).contains(needle)) foundPersons.putIfAbsent(name, person(name, base));
                }
            }
        }
        return map("titles", foundTitles, "persons", new ArrayList<>(foundPersons.values()));
    }

    private Map<String, Object> details(String slug, String country, String base) {
        Map<String, String> t = titles.stream().filter(x -> x.get("url_slug").equals(slug)).findFirst().orElse(null);
        if (t == null) return null;
        Map<String, Object> result = title(t, base);
        String id = t.get("netflix_id");
        result.put("netflix_id", id);
        result.put("synopsis", t.get("synopsis"));
        result.put("production_countries", t.get("production_countries").replace("|", ", "));
        result.put("imdb_reportable", t.get("imdb_reportable").equals("1") && !reportedImdbLinks.contains(id));
        result.put("netflix_link", "https://www.netflix.com/title/" + id);
        result.put("share_link", "https://eltefen.example/t/" + slug);
        result.put("trailer_link", t.get("trailer"));
        result.put("directors", persons(t.get("directors"), base));
        result.put("cast", persons(t.get("cast"), base));
        return result;
    }

    private Map<String, Object> person(String slug, String country, String base) {
        for (Map<String, String> t : titles) {
            for (String name : (t.get("directors") + "|" + t.get("cast")).split("\\|")) {
                if (!name.startsWith("?") && slug(name).equals(slug)) {
                    Map<String, Object> result = person(name, base);
                    result.put("titles", titles.stream()
                            .filter(x -> availableIn(x, country))
                            .filter(x -> Arrays.asList((x.get("directors") + "|" + x.get("cast")).split("\\|")).contains(name))
                            .map(x -> title(x, base)).collect(Collectors.toList()));
                    return result;
                }
            }
        }
        return null;
    }

    private List<Object> persons(String names, String base) {
        List<Object> result = new ArrayList<>();
        for (String name : names.split("\\|")) result.add(person(name, base));
        return result;
    }

    private static Map<String, Object> person(String name, String base) {
        boolean hasPage = !name.startsWith("?");
        return map("name", hasPage ? name : name.substring(1), "url_slug", hasPage ? slug(name) : null,
                "image_url", hasPage ? base + "images/person_" + slug(name) + ".png" : null);
    }

    private Map<String, Object> title(Map<String, String> t, String base) {
        LocalDate today = LocalDate.now();
        String slug = t.get("url_slug");
        List<Object> availability = new ArrayList<>();
        for (String[] c : countries) {
            if (availableIn(t, c[0]) && !t.get("countries").isEmpty()) availability.add(country(c, base));
        }
        Map<String, Object> result = map("type", t.get("type"), "netflix_id", Integer.parseInt(t.get("netflix_id")),
                "title", t.get("title"), "url_slug", slug, "release_year", t.get("release_year"),
                "added", today.plusDays(Integer.parseInt(t.get("added"))).toString(), "imdb", t.get("imdb"),
                "imdb_rating", t.get("imdb_rating"), "runtime_minutes", Integer.parseInt(t.get("runtime_minutes")),
                "poster_url", base + "images/poster_" + slug + ".png", "backdrop_url", base + "images/backdrop_" + slug + ".png",
                "genres", Arrays.asList(t.get("genres").split("\\|")), "availability", availability);
        if (t.get("type").equals("series")) result.put("seasons_count", t.get("seasons_count"));
        if (!t.get("leaving").isEmpty()) {
            result.put("last_available_day", today.plusDays(Integer.parseInt(t.get("leaving"))).toString());
        }
        return result;
    }

    private Object report(HttpExchange exchange) throws IOException {
        String id = field(read(exchange), "netflix_id");
        if (id == null) throw new IllegalArgumentException("netflix_id is required");
        reportedImdbLinks.add(id);
        return map("reported", id);
    }

    private Object push(String action, HttpExchange exchange) throws IOException {
        String body = read(exchange);
        String token = field(body, "token");
        if (token == null) throw new IllegalArgumentException("token is required");
        if (action.equals("register")) {
            pushTokens.put(token, String.valueOf(field(body, "country")));
        } else if (action.equals("unregister")) {
            pushTokens.remove(token);
        } else {
            return null;
        }
        return map("token", token);
    }

    private void sendImage(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, PLACEHOLDER_PNG.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(PLACEHOLDER_PNG);
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A string field of a flat JSON object, as the app sends it. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) result.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return result;
    }
}
