/*
 * Stand-in for the app's backend (the two fixed addresses the app names) and for the outside web
 * services it calls (reverse geocoding, place search, routing), none of which can be had here.
 * A small HTTPS server for 127.0.0.1: it serves the country radar files and country info from
 * radars.csv, keeps reports, votes, corrections, deletions, users, push tokens, invites and promo
 * codes in memory, answers searches and reverse geocoding from places.csv, and routes as a straight
 * polyline between the requested points. countries.csv holds each country's server flags,
 * accessibility.json the navigator button texts, and picture.png is served for every picture the
 * app asks for (/img/...). The main API's paths require the client certificate the
 * app presents (client.crt); the others need none. Start by hand:
 *   mvn -q compile && java -cp target/classes standin.backend.BackendServer [port]
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

public class BackendServer {
    /** Paths of the main API, which the app calls with its client certificate. */
    private static final String[] MAIN_API = {"/db/", "/infodbad.php", "/correct.php", "/delete.php", "/uploadSpeed.php",
            "/increase.php", "/decrease.php", "/getinvites.php", "/invites.php", "/savePush.php", "/createusertoken.php",
            "/getcountradars.php", "/accesibility.php"};
    private static final String PASSWORD = "standin";

    private final File dataDir;
    private HttpsServer server;

    /** A fixed radar of a country's file. */
    static class Radar {
        double lat, lng;
        int type, speed, direction, votesDown;
    }

    /** A report sent by a user (uploadSpeed.php). */
    static class Report {
        String country, name, owner;
        double lat, lng;
        int type, speed, votesUp, votesDown;
        long time;
        final Set<String> voters = new HashSet<>();
    }

    private final Map<String, List<Radar>> radars = new LinkedHashMap<>();
    private final Map<String, Integer> edits = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<String[]> places = new ArrayList<>();
    private final Map<String, String[]> countryFlags = new HashMap<>();
    private String accessibilityTexts;
    private final Map<String, String> promoCodes = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, String> invites = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<String, String> users = new LinkedHashMap<>();
    final List<String> corrections = new ArrayList<>();
    /** The paths answered with 200, in order, for runs and tests to see which service answered. */
    public final List<String> answered = new CopyOnWriteArrayList<>();

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(new File("stubs/standin/backend"));
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("Backend stand-in on " + server.address() + " (port " + port + ")");
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) and returns the port. */
    public synchronized int start(int port) throws Exception {
        load();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext()) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
                ssl.setWantClientAuth(true);
                params.setSSLParameters(ssl);
            }
        });
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server.getAddress().getPort();
    }

    /** Only a test's own call adds a code that makes the paid feature free; the data file holds none. */
    public synchronized void addPromoCodeForTest(String code, String kind) {
        promoCodes.put(code, kind);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The value for the app's "server_address" setting. */
    public String address() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Makes plain HTTPS connections of this JVM trust the stand-in's certificate, as a device would
     * once its certificate is installed: the app reaches the other addresses without its own
     * trust store.
     */
    public void trustForDefaultConnections() throws Exception {
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("standin", serverCertificate());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private Certificate serverCertificate() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dataDir, "server.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        return keys.getCertificate("server");
    }

    private SSLContext serverContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dataDir, "server.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        try (InputStream in = new FileInputStream(new File(dataDir, "client.crt"))) {
            trust.setCertificateEntry("client", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    private void load() throws IOException {
        for (String[] f : csv("radars.csv")) {
            Radar r = new Radar();
            r.lng = Double.parseDouble(f[1]);
            r.lat = Double.parseDouble(f[2]);
            r.type = Integer.parseInt(f[3]);
            r.speed = Integer.parseInt(f[4]);
            r.direction = Integer.parseInt(f[5]);
            r.votesDown = Integer.parseInt(f[6]);
            radars.computeIfAbsent(f[0], k -> new ArrayList<>()).add(r);
        }
        places.addAll(csv("places.csv"));
        for (String[] f : csv("countries.csv")) {
            countryFlags.put(f[0], f);
        }
        accessibilityTexts = new String(Files.readAllBytes(new File(dataDir, "accessibility.json").toPath()), StandardCharsets.UTF_8).trim();
        for (String[] f : csv("promocodes.csv")) {
            promoCodes.put(f[0], f[1]);
        }
    }

    private List<String[]> csv(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) rows.add(line.split(","));
        }
        return rows;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        if (!body.startsWith("{")) q.putAll(params(body));
        int status = 200;
        String reply;
        try {
            if (isMainApi(path) && !hasClientCertificate(ex)) {
                status = 403;
                reply = "client certificate required";
            } else {
                synchronized (this) {
                    reply = answer(path, q, body);
                }
                if (reply == null) {
                    status = 404;
                    reply = "not found";
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = String.valueOf(e);
        }
        if (status == 200) answered.add(path);
        byte[] out = path.startsWith("/img/") ? Files.readAllBytes(new File(dataDir, "picture.png").toPath())
                : reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static boolean isMainApi(String path) {
        for (String p : MAIN_API) {
            if (path.startsWith(p)) return true;
        }
        return false;
    }

    private static boolean hasClientCertificate(HttpExchange ex) {
        try {
            return ((HttpsExchange) ex).getSSLSession().getPeerCertificates().length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    String answer(String path, Map<String, String> q, String body) {
        String country = q.getOrDefault("country", "0");
        String id = q.getOrDefault("id", "");
        if (path.startsWith("/db/")) return countryFile(path.substring(4));
        if (path.startsWith("/img/")) return "";
        switch (path) {
            case "/infodbad.php":
                return countryInfo(country);
            case "/correct.php":
                return correct(country, num(q, "latitude"), num(q, "longitude"), q.getOrDefault("correction", ""));
            case "/delete.php":
                return deleteReport(id, num(q, "latitude"), num(q, "longitude"));
            case "/uploadSpeed.php":
                return upload(q, country, id);
            case "/increase.php":
            case "/decrease.php":
                return vote(id, num(q, "latitude"), num(q, "longitude"), path.startsWith("/increase"));
            case "/getinvites.php": {
                int n = 0;
                for (String ref : invites.values()) if (ref.equals(q.getOrDefault("ref", ""))) n++;
                return Integer.toString(n);
            }
            case "/invites.php":
                if (q.getOrDefault("new", "").isEmpty() || invites.containsKey(q.get("new"))) return "1";
                invites.put(q.get("new"), q.getOrDefault("ref", ""));
                return "0";
            case "/savePush.php":
                if (q.getOrDefault("push", "").isEmpty()) return "error";
                pushTokens.put(id, q.get("push"));
                return "success";
            case "/createusertoken.php": {
                if (q.getOrDefault("email", "").isEmpty()) return "error";
                String userId = users.get(q.get("email"));
                if (userId == null) {
                    userId = Integer.toString(users.size() + 1);
                    users.put(q.get("email"), userId);
                }
                if (!q.getOrDefault("token", "").isEmpty()) pushTokens.put(q.getOrDefault("id", ""), q.get("token"));
                return userId;
            }
            case "/getcountradars.php": {
                int n = 0;
                for (Report r : reports) if (r.country.equals(country) && r.owner.equals(id)) n++;
                return Integer.toString(n);
            }
            case "/accesibility.php":
                return accessibilityTexts;
            case "/promocode.php": {
                String kind = promoCodes.get(q.getOrDefault("code", "").toUpperCase(Locale.ROOT));
                if (kind == null) return "other";
                if (!usedCodes.add(q.get("code").toUpperCase(Locale.ROOT))) return "used";
                return kind;
            }
            case "/getjsonvotedivided.php":
                return reportsJson(country, id, 0);
            case "/getjsonincludespeed.php":
                return reportsJson(country, id, 1);
            case "/getjsonexceptspeed.php":
                return reportsJson(country, id, -1);
            // Nominatim answers with an "Unable to geocode" error when nothing lies near the
            // point; here that happens only when places.csv has no rows. Otherwise the nearest row
            // is returned however far away it is, with only road, city and country in its address.
            case "/reverse":
                return reverse(num(q, "lat"), num(q, "lon"));
            // Photon's GeoJSON features carry "type":"Feature" and a point geometry with
            // "type":"Point"; these carry neither type. Matches are plain case-insensitive
            // substrings of name, road and city, returned in file order rather than ranked.
            case "/api/":
            case "/api":
                return photon(q.getOrDefault("q", ""));
            // Algolia Places reads further body parameters such as hitsPerPage and aroundLatLng;
            // jsonString takes only "query" here, so every other parameter is ignored and all
            // matching rows are returned.
            case "/1/places/query":
                return algolia(jsonString(body, "query"));
            // Google's Directions API also gives each route an overview_polyline and each leg its
            // distance and duration, which this answer lacks; here one leg holds a single step
            // carrying the straight line. An origin or destination not written as lat,lng, such as
            // an address Google would geocode, throws here and is answered with 400.
            case "/maps/api/directions/json": {
                String[] o = q.get("origin").split(","), d = q.get("destination").split(",");
                return "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\""
                        + line(o[0], o[1], d[0], d[1]) + "\"}}]}]}]}";
            }
            case "/directions": {
                String[] p = q.get("coordinates").split("\\|"), o = p[0].split(","), d = p[1].split(",");
                return "{\"routes\":[{\"geometry\":\"" + line(o[1], o[0], d[1], d[0]) + "\"}]}";
            }
            // GraphHopper takes the route's ends as repeated point=lat,lng parameters, which
            // params has joined into "lat,lng;lat,lng". Only the first two points are routed, and
            // the path carries no distance or time, which GraphHopper sends.
            case "/api/1/route": {
                String[] p = q.get("point").split(";");
                return "{\"paths\":[{\"points\":\"" + line(p[0].split(",")[0], p[0].split(",")[1], p[1].split(",")[0], p[1].split(",")[1]) + "\"}]}";
            }
        }
        // Mapbox Directions also sends "code":"Ok", waypoints and each route's distance and
        // duration, none of which appears here. Its coordinates are longitude,latitude, hence the
        // swap, and query options such as geometries or steps are ignored.
        if (path.startsWith("/directions/v5/mapbox/")) {
            String[] p = path.substring(path.lastIndexOf('/') + 1).split(";"), o = p[0].split(","), d = p[1].split(",");
            return "{\"routes\":[{\"geometry\":\"" + line(o[1], o[0], d[1], d[0]) + "\"}]}";
        }
        // OSRM answers with "code":"Ok", puts the geometry on each route and adds steps only when
        // steps=true is asked. Here the geometry sits only in one step of one leg whatever the
        // query says, and no code, distance or duration is sent.
        if (path.startsWith("/route/v1/driving/")) {
            String[] p = path.substring(path.lastIndexOf('/') + 1).split(";"), o = p[0].split(","), d = p[1].split(",");
            return "{\"routes\":[{\"legs\":[{\"steps\":[{\"geometry\":\"" + line(o[1], o[0], d[1], d[0]) + "\"}]}]}]}";
        }
        return null;
    }

    /** The CSV layout RadarManager reads: longitude,latitude,type,speed,direction,down votes. */
    private String countryFile(String country) {
        List<Radar> list = radars.get(country);
        if (list == null) return null;
        StringBuilder sb = new StringBuilder();
        for (Radar r : list) {
            sb.append(r.lng).append(',').append(r.lat).append(',').append(r.type).append(',').append(r.speed)
                    .append(',').append(r.direction).append(',').append(r.votesDown).append('\n');
        }
        return sb.toString();
    }

    /** Country info: the flags of countries.csv; the file's version rises with each accepted correction. */
    private String countryInfo(String country) {
        String[] f = countryFlags.get(country);
        if (!radars.containsKey(country) || f == null) return "{\"db\":0,\"country\":" + quote(country) + "}";
        String[] keys = {"ad2", "adt2splash", "ldg", "osr2", "nm", "ph2", "sv2", "admi3", "table", "fenronor", "promo_name", "promo_url"};
        StringBuilder sb = new StringBuilder("{\"db\":" + (1 + edits.getOrDefault(country, 0)) + ",\"country\":" + quote(country));
        for (int i = 0; i < keys.length; i++) {
            String value = i + 1 < f.length ? f[i + 1] : "";
            sb.append(",\"").append(keys[i]).append("\":").append(i >= 8 && i != 9 ? quote(value) : value);
        }
        return sb.append('}').toString();
    }

    /**
     * "Delete" removes the fixed radar at that place; "Speed camera" or "Traffic light camera" (the
     * kinds the app's list offers) makes it one; a speed ("70 km/h", as the list names it) sets its limit.
     */
    private String correct(String country, double lat, double lng, String correction) {
        List<Radar> list = radars.get(country);
        Radar nearest = null;
        if (list != null) {
            for (Radar r : list) {
                if (distance(lat, lng, r.lat, r.lng) < 30 && (nearest == null
                        || distance(lat, lng, r.lat, r.lng) < distance(lat, lng, nearest.lat, nearest.lng))) nearest = r;
            }
        }
        if (nearest == null) return "1";
        if (correction.equalsIgnoreCase("Delete")) {
            list.remove(nearest);
        } else if (correction.equals("Speed camera") || correction.equals("Traffic light camera")) {
            nearest.type = correction.equals("Speed camera") ? 1 : 2;
        } else {
            try {
                nearest.speed = Integer.parseInt(correction.trim().split(" ")[0]);
            } catch (NumberFormatException e) {
                return "1";
            }
        }
        corrections.add(country + "," + lat + "," + lng + "," + correction);
        edits.merge(country, 1, Integer::sum);
        return "0";
    }

    private Report findReport(double lat, double lng) {
        for (Report r : reports) {
            if (distance(lat, lng, r.lat, r.lng) < 1) return r;
        }
        return null;
    }

    private String deleteReport(String owner, double lat, double lng) {
        Report r = findReport(lat, lng);
        if (r == null || !r.owner.equals(owner)) return "1";
        reports.remove(r);
        return "0";
    }

    private String upload(Map<String, String> q, String country, String owner) {
        Report r = new Report();
        r.country = country;
        r.owner = owner;
        r.name = q.getOrDefault("name", "");
        r.lat = num(q, "latitude");
        r.lng = num(q, "longitude");
        r.type = Integer.parseInt(q.getOrDefault("tipo", "4"));
        r.speed = Integer.parseInt(q.getOrDefault("speed", "0"));
        r.time = System.currentTimeMillis();
        reports.add(r);
        return "0";
    }

    /** One vote per device and report: "0" when counted, "1" otherwise. */
    private String vote(String voter, double lat, double lng, boolean up) {
        Report r = findReport(lat, lng);
        if (r == null || voter.isEmpty() || voter.equals(r.owner) || !r.voters.add(voter)) return "1";
        if (up) r.votesUp++;
        else r.votesDown++;
        return "0";
    }

    /** mine: 1 only this device's reports, -1 all but them, 0 all. */
    private String reportsJson(String country, String id, int mine) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder sb = new StringBuilder("{\"radars\":[");
        String sep = "";
        for (Report r : reports) {
            if (!r.country.equals(country) || (mine == 1 && !r.owner.equals(id)) || (mine == -1 && r.owner.equals(id))) continue;
            sb.append(sep).append("{\"latitude\":\"").append(r.lat).append("\",\"longitude\":\"").append(r.lng)
                    .append("\",\"tipo\":").append(r.type).append(",\"vu\":").append(r.votesUp).append(",\"vd\":").append(r.votesDown)
                    .append(",\"speed\":").append(r.speed).append(",\"time\":\"").append(sdf.format(new Date(r.time))).append("\"}");
            sep = ",";
        }
        return sb.append("]}").toString();
    }

    private String reverse(double lat, double lng) {
        String[] best = null;
        for (String[] p : places) {
            if (best == null || distance(lat, lng, Double.parseDouble(p[5]), Double.parseDouble(p[6]))
                    < distance(lat, lng, Double.parseDouble(best[5]), Double.parseDouble(best[6]))) best = p;
        }
        if (best == null) return "{\"error\":\"Unable to geocode\"}";
        return "{\"display_name\":" + quote(best[0] + ", " + best[1] + ", " + best[2]) + ",\"address\":{\"road\":" + quote(best[1])
                + ",\"city\":" + quote(best[2]) + ",\"country\":" + quote(best[4]) + "}}";
    }

    private List<String[]> search(String query) {
        List<String[]> found = new ArrayList<>();
        String needle = query.toLowerCase(Locale.ROOT).trim();
        for (String[] p : places) {
            if (!needle.isEmpty() && (p[0] + " " + p[1] + " " + p[2]).toLowerCase(Locale.ROOT).contains(needle)) found.add(p);
        }
        return found;
    }

    private String photon(String query) {
        StringBuilder sb = new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
        String sep = "";
        for (String[] p : search(query)) {
            sb.append(sep).append("{\"geometry\":{\"coordinates\":[").append(p[6]).append(',').append(p[5]).append("]},\"properties\":{\"name\":")
                    .append(quote(p[0])).append(",\"city\":").append(quote(p[2])).append(",\"state\":").append(quote(p[3]))
                    .append(",\"country\":").append(quote(p[4])).append("}}");
            sep = ",";
        }
        return sb.append("]}").toString();
    }

    private String algolia(String query) {
        StringBuilder sb = new StringBuilder("{\"hits\":[");
        String sep = "";
        for (String[] p : search(query)) {
            sb.append(sep).append("{\"locale_names\":[").append(quote(p[0])).append("],\"city\":[").append(quote(p[2]))
                    .append("],\"administrative\":[").append(quote(p[3])).append("],\"country\":").append(quote(p[4]))
                    .append(",\"_geoloc\":{\"lat\":").append(p[5]).append(",\"lng\":").append(p[6]).append("}}");
            sep = ",";
        }
        return sb.append("]}").toString();
    }

    /** A straight route of 11 points from origin to destination, as an encoded polyline. */
    static String line(String lat1, String lng1, String lat2, String lng2) {
        double aLat = Double.parseDouble(lat1), aLng = Double.parseDouble(lng1);
        double bLat = Double.parseDouble(lat2), bLng = Double.parseDouble(lng2);
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (int i = 0; i <= 10; i++) {
            long lat = Math.round((aLat + (bLat - aLat) * i / 10) * 1e5);
            long lng = Math.round((aLng + (bLng - aLng) * i / 10) * 1e5);
            encode(lat - lastLat, sb);
            encode(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString().replace("\\", "\\\\");
    }

    private static void encode(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double num(Map<String, String> q, String key) {
        return Double.parseDouble(q.getOrDefault(key, "0"));
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The string value of a key in a flat JSON object such as Algolia's query body. */
    private static String jsonString(String json, String key) {
        int i = json.indexOf("\"" + key + "\"");
        if (i < 0) return "";
        int start = json.indexOf('"', json.indexOf(':', i) + 1);
        StringBuilder sb = new StringBuilder();
        for (int j = start + 1; j < json.length() && json.charAt(j) != '"'; j++) {
            if (json.charAt(j) == '\\') j++;
            sb.append(json.charAt(j));
        }
        return sb.toString();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (map.containsKey(key)) value = map.get(key) + ";" + value;
                map.put(key, value);
            } catch (IOException | IllegalArgumentException e) {
                map.put(pair, "");
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
