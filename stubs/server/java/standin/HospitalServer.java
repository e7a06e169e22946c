/*
 * Answers HTTP requests on localhost from one JSON document read at construction, and keeps all
 * changes to that document and to the per-account calendar maps in memory only. Every request
 * passes through the synchronized handle, so requests run one at a time, also with events(). route
 * reads the body, gunzipping it when Content-Encoding says gzip, decodes form and query pairs, and
 * picks a handler by path prefix. Most hospital handlers wrap their rows in a metadata and
 * response envelope, and any RuntimeException from routing becomes a 400. Calendar accounts are
 * keyed by bearer token and begin with one primary calendar on first use.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the hospital's web service, its radiology viewer, the remote config server and the
 * Google Calendar API, none of which can be had here. Plain Java on the JDK's HTTP server; it
 * answers from a data file (stubs/server/data.json, or the file named by the system property
 * "standin.data"): it checks logins, answers each doctor with that doctor's own lists, filters a
 * patient's records by date range, pivots lab results by order date, keeps changed passwords, and
 * keeps calendars and events per Google account, all in memory.
 */
public class HospitalServer {

    public static final int PORT = 18080;
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String LOCAL = "/santosalocalrest/";
    private static final String SERVICE = "/santosaservice/";
    private static final String CALENDAR = "/google/calendar/v3/";

    private final JsonObject data;
    private final HttpServer http;
    /** Calendars of each account (keyed by bearer token): calendar id to calendar and events. */
    private final Map<String, Map<String, Calendar>> accounts = new HashMap<>();

    private static class Calendar {
        JsonObject resource;
        final Map<String, JsonObject> events = new LinkedHashMap<>();
    }

    public HospitalServer(File dataFile, int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on PORT with the data file named by "standin.data", or the default one. */
    public static HospitalServer start() throws IOException {
        HospitalServer server = new HospitalServer(new File(System.getProperty("standin.data", DEFAULT_DATA)), PORT);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The data the server answers from; a run may change it while the server is up. */
    public JsonObject data() {
        return data;
    }

    /** The events of one calendar of the account holding this token, for a look from outside. */
    public synchronized List<JsonObject> events(String token, String calendarId) {
        Calendar calendar = calendars(token).get(calendarId);
        return calendar == null ? new ArrayList<JsonObject>() : new ArrayList<>(calendar.events.values());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (RuntimeException e) {
            reply = Reply.json(400, meta(400, "Bad request: " + e.getMessage()));
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type + "; charset=UTF-8");
        ex.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        boolean gzip = "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"));
        String body = read(gzip ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody());
        Map<String, String> form = decode(body);
        Map<String, String> query = decode(ex.getRequestURI().getRawQuery());

        if (path.startsWith(CALENDAR)) {
            return calendar(ex, method, ex.getRequestURI().getRawPath().substring(CALENDAR.length()), body, query);
        }
        if (path.equals("/remoteconfig")) return Reply.json(200, data.get("remoteConfig"));
        if (path.equals("/viewer/view")) return viewer(query);
        if (path.startsWith(LOCAL)) {
            String[] p = path.substring(LOCAL.length()).split("/");
            String key = p.length > 1 ? p[0] + "/" + p[1] : p[0];
            String id = p.length > 2 ? p[2] : "";
            switch (key) {
                case "user/login": return login(form.get("userID"), form.get("password"));
                case "user/password": return changePassword(id, form.get("Password"));
                case "pasien/inap": return doctorList("inpatients", id);
                case "pasien/jalan": return doctorList("outpatients", id);
                case "pasien/appointment": return doctorList("appointments", id);
                case "jadwal/operasi": return doctorList("operations", id);
                case "jadwal/dokter": return doctorList("practiceHours", id);
                case "dokter/cuti": return doctorList("leave", id);
                case "info/harian": return dailyInfo(id);
                case "pasien/summary": return summary(id);
                default:
                    if (p[0].equals("radiologi") && p.length == 2) return radiology(p[1]);
            }
        }
        if (path.startsWith(SERVICE)) {
            String rest = path.substring(SERVICE.length());
            if (rest.startsWith("lab/report/")) {
                return labReports(rest.substring("lab/report/".length()), form.get("DateFirst"), form.get("DateFinish"));
            }
            switch (rest) {
                case "lab/result": return labResult(form.get("medrec"), form.get("nolab"));
                case "patient/info": return patientInfo(form.get("medrec"));
                case "lab/cumulative":
                    return cumulative(form.get("medrec"), form.get("namapemeriksaan"), form.get("datefirst"), form.get("datelast"));
                default:
            }
        }
        return Reply.json(404, meta(404, "Not Found"));
    }

    // ---- hospital web service ----

    private Reply login(String userID, String password) {
        JsonObject doctor = doctor(userID);
        if (doctor == null || password == null || !password.equals(doctor.get("Password").getAsString())) {
            return Reply.json(200, meta(401, "UserID atau Password salah!"));
        }
        JsonObject user = new JsonObject();
        user.addProperty("UserID", userID);
        user.add("Nama", doctor.get("Nama"));
        user.add("Gender", doctor.get("Gender"));
        user.add("Lokasi", doctor.get("Lokasi"));
        return ok(list(user));
    }

    private Reply changePassword(String userID, String password) {
        JsonObject doctor = doctor(userID);
        if (doctor == null || password == null || password.isEmpty()) return Reply.json(200, meta(404, "User not found"));
        doctor.addProperty("Password", password);
        JsonObject row = new JsonObject();
        row.add("FingerPrintID", doctor.get("FingerPrintID"));
        row.addProperty("Password", password);
        return ok(list(row));
    }

    private Reply doctorList(String section, String userID) {
        if (doctor(userID) == null) return Reply.json(404, meta(404, "Unknown doctor " + userID));
        JsonElement rows = data.getAsJsonObject(section).get(userID);
        return ok(rows == null ? new JsonArray() : rows);
    }

    private Reply dailyInfo(String userID) {
        if (doctor(userID) == null) return Reply.json(404, meta(404, "Unknown doctor " + userID));
        JsonArray rows = new JsonArray();
        for (JsonElement info : data.getAsJsonArray("dailyInfo")) {
            JsonObject row = new JsonObject();
            row.add("Info", info);
            rows.add(row);
        }
        return ok(rows);
    }

    private Reply summary(String medrec) {
        JsonObject patient = patient(medrec);
        if (patient == null) return Reply.json(404, meta(404, "Unknown patient " + medrec));
        return ok(patient.get("summary"));
    }

    private Reply radiology(String medrec) {
        JsonObject patient = patient(medrec);
        JsonArray exams = patient == null ? new JsonArray() : patient.getAsJsonArray("radiology");
        return counted(exams);
    }

    private Reply viewer(Map<String, String> query) {
        String number = query.containsKey("STUID") ? query.get("STUID") : query.get("AN");
        for (Map.Entry<String, JsonElement> p : data.getAsJsonObject("patients").entrySet()) {
            for (JsonElement e : p.getValue().getAsJsonObject().getAsJsonArray("radiology")) {
                JsonObject exam = e.getAsJsonObject();
                boolean echo = exam.get("MODALITY").getAsString().equalsIgnoreCase("ECHO");
                if (exam.get("Number").getAsString().equals(number) && echo == query.containsKey("STUID")) {
                    String html = "<html><body><h2>" + exam.get("MODALITY").getAsString() + " " + number + "</h2>"
                            + "<p>" + exam.get("description").getAsString() + "</p>"
                            + "<p>Pasien: " + p.getKey() + "</p>"
                            + "<p>Dokter pembaca: " + exam.get("DokterPembaca").getAsString() + "</p></body></html>";
                    return new Reply(200, "text/html", html);
                }
            }
        }
        return new Reply(404, "text/html", "<html><body>Pemeriksaan " + number + " tidak ditemukan.</body></html>");
    }

    private Reply labReports(String medrec, String from, String to) {
        JsonObject patient = patient(medrec);
        JsonArray rows = new JsonArray();
        if (patient != null) {
            for (JsonElement e : patient.getAsJsonArray("labOrders")) {
                JsonObject order = e.getAsJsonObject();
                String day = order.get("REQUEST_DT").getAsString().substring(0, 8);
                if (from != null && to != null && (day.compareTo(from) < 0 || day.compareTo(to) > 0)) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"ID", "CLINICIAN_CD", "CLINICIAN_NM", "REQUEST_DT", "SOURCE_CD", "SOURCE_NM", "LNO", "VALIDATE_ON"}) {
                    row.add(key, order.get(key));
                }
                row.addProperty("PID", medrec);
                row.add("PNAME", patient.getAsJsonObject("info").get("FullName"));
                rows.add(row);
            }
        }
        return counted(rows);
    }

    private Reply labResult(String medrec, String nolab) {
        JsonObject order = labOrder(medrec, nolab);
        if (order == null) return Reply.json(404, meta(404, "Unknown lab order " + nolab));
        JsonArray rows = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("rows")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.add("ono", order.get("ID"));
            row.add("lno", order.get("LNO"));
            rows.add(row);
        }
        JsonObject response = new JsonObject();
        response.add("result", rows);
        return Reply.json(200, answer(200, "OK", response));
    }

    private Reply patientInfo(String medrec) {
        JsonObject patient = patient(medrec);
        if (patient == null) return Reply.json(200, meta(404, "Not Found"));
        JsonObject response = new JsonObject();
        response.add("info_patient", patient.get("info"));
        return Reply.json(200, answer(200, "OK", response));
    }

    /**
     * One row per test that has a result, with one column per order in the date range: the
     * order's date as key, the flag character (space when none) and the value as content.
     */
    private Reply cumulative(String medrec, String testName, String from, String to) {
        JsonObject patient = patient(medrec);
        TreeMap<String, JsonObject> orders = new TreeMap<>();
        if (patient != null) {
            for (JsonElement e : patient.getAsJsonArray("labOrders")) {
                JsonObject order = e.getAsJsonObject();
                String requested = order.get("REQUEST_DT").getAsString();
                String day = requested.substring(0, 4) + "-" + requested.substring(4, 6) + "-" + requested.substring(6, 8);
                if (from != null && to != null && (day.compareTo(from) < 0 || day.compareTo(to) > 0)) continue;
                orders.put(requested, order);
            }
        }
        List<String> columns = new ArrayList<>();
        Map<String, JsonObject> tests = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> entry : orders.entrySet()) {
            String column = columnName(entry.getKey());
            columns.add(column);
            for (JsonElement e : entry.getValue().getAsJsonArray("rows")) {
                JsonObject row = e.getAsJsonObject();
                String name = row.get("TEST").getAsString();
                if (row.get("RESULT").getAsString().isEmpty() || row.get("DATA_TYP").getAsString().equalsIgnoreCase("FT")) continue;
                if (testName != null && !name.toLowerCase().contains(testName.toLowerCase())) continue;
                JsonObject test = tests.get(name);
                if (test == null) {
                    test = new JsonObject();
                    test.addProperty("TEST", name);
                    test.add("UNIT", row.get("UNIT"));
                    test.add("REFERENCE", row.get("REFERENCES"));
                    tests.put(name, test);
                }
                String flag = row.get("FLAG").getAsString();
                test.addProperty(column, (flag.isEmpty() ? " " : flag.substring(0, 1)) + row.get("RESULT").getAsString());
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject test : tests.values()) {
            JsonObject row = new JsonObject();
            row.add("TEST", test.get("TEST"));
            row.add("UNIT", test.get("UNIT"));
            row.add("REFERENCE", test.get("REFERENCE"));
            for (String column : columns) {
                row.add(column, test.has(column) ? test.get(column) : JsonNull.INSTANCE);
            }
            rows.add(row);
        }
        return counted(rows);
    }

    private static String columnName(String requested) {
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(requested);
            return new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS", Locale.US).format(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(requested);
        }
    }

    // ---- Google Calendar API ----

    private Reply calendar(HttpExchange ex, String method, String path, String body, Map<String, String> query) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return Reply.json(401, error(401, "Login Required"));
        // Any bearer token is accepted and only names an account, whereas Google checks the token
        // and answers 401 for one it rejects.
        Map<String, Calendar> calendars = calendars(auth.substring(7));
        String[] p = path.split("/");
        if (path.equals("users/me/calendarList") && method.equals("GET")) {
            List<JsonObject> items = new ArrayList<>();
            // Calendars created here appear in the list with kind calendar#calendar, whereas items
            // in Google's calendarList have kind calendar#calendarListEntry.
            for (Calendar c : calendars.values()) items.add(c.resource);
            return page("calendar#calendarList", items, query);
        }
        if (path.equals("calendars") && method.equals("POST")) {
            Calendar c = new Calendar();
            c.resource = new JsonParser().parse(body).getAsJsonObject();
            c.resource.addProperty("kind", "calendar#calendar");
            // The id counts this account's calendars and ends in a fixed standin domain, whereas
            // Google's secondary calendar ids end in @group.calendar.google.com.
            c.resource.addProperty("id", "c" + (calendars.size() + 1) + "-" + Integer.toHexString(auth.hashCode()) + "@group.calendar.standin");
            calendars.put(c.resource.get("id").getAsString(), c);
            return Reply.json(200, c.resource);
        }
        if (p.length >= 3 && p[0].equals("calendars") && p[2].equals("events")) {
            // The id must match exactly, so the alias "primary", which Google accepts, finds
            // nothing and gets a 404, because the primary calendar's id is "primary-" plus a hash.
            Calendar c = calendars.get(urlDecode(p[1]));
            if (c == null) return Reply.json(404, error(404, "Not Found"));
            String eventId = p.length > 3 ? urlDecode(p[3]) : null;
            if (eventId == null && method.equals("POST")) {
                JsonObject event = new JsonParser().parse(body).getAsJsonObject();
                // A client-given id is taken as it stands, whereas Google accepts only ids of a
                // limited set of characters and length.
                String id = event.has("id") ? event.get("id").getAsString() : "e" + (c.events.size() + 1);
                if (c.events.containsKey(id)) return Reply.json(409, error(409, "The requested identifier already exists."));
                event.addProperty("id", id);
                event.addProperty("kind", "calendar#event");
                c.events.put(id, event);
                return Reply.json(200, event);
            }
            // Only GET and PUT on a single event are served; listing events, PATCH and DELETE, all
            // of which the Google API has, fall through to the 404 below.
            if (eventId != null && c.events.containsKey(eventId)) {
                if (method.equals("GET")) return Reply.json(200, c.events.get(eventId));
                if (method.equals("PUT")) {
                    JsonObject event = new JsonParser().parse(body).getAsJsonObject();
                    event.addProperty("id", eventId);
                    event.addProperty("kind", "calendar#event");
                    c.events.put(eventId, event);
                    return Reply.json(200, event);
                }
            }
            return Reply.json(404, error(404, "Not Found"));
        }
        return Reply.json(404, error(404, "Not Found"));
    }

    /** Every account starts with its primary calendar. */
    private Map<String, Calendar> calendars(String token) {
        Map<String, Calendar> calendars = accounts.get(token);
        if (calendars == null) {
            calendars = new LinkedHashMap<>();
            Calendar primary = new Calendar();
            primary.resource = new JsonObject();
            primary.resource.addProperty("kind", "calendar#calendarListEntry");
            primary.resource.addProperty("id", "primary-" + Integer.toHexString(token.hashCode()));
            primary.resource.addProperty("summary", "Primary");
            primary.resource.addProperty("primary", true);
            calendars.put(primary.resource.get("id").getAsString(), primary);
            accounts.put(token, calendars);
        }
        return calendars;
    }

    private static Reply page(String kind, List<JsonObject> items, Map<String, String> query) {
        int size = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 100;
        // The page token is a plain start index, and a token that is not a number throws, which
        // handle turns into a 400; Google's page tokens are opaque strings.
        int from = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        JsonObject list = new JsonObject();
        list.addProperty("kind", kind);
        JsonArray array = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) array.add(items.get(i));
        list.add("items", array);
        if (from + size < items.size()) list.addProperty("nextPageToken", String.valueOf(from + size));
        return Reply.json(200, list);
    }

    // ---- helpers ----

    private JsonObject doctor(String userID) {
        JsonElement doctor = userID == null ? null : data.getAsJsonObject("doctors").get(userID);
        return doctor == null ? null : doctor.getAsJsonObject();
    }

    private JsonObject patient(String medrec) {
        JsonElement patient = medrec == null ? null : data.getAsJsonObject("patients").get(medrec);
        return patient == null ? null : patient.getAsJsonObject();
    }

    private JsonObject labOrder(String medrec, String nolab) {
        JsonObject patient = patient(medrec);
        if (patient == null) return null;
        for (JsonElement e : patient.getAsJsonArray("labOrders")) {
            if (e.getAsJsonObject().get("ID").getAsString().equals(nolab)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Reply ok(JsonElement list) {
        JsonObject response = new JsonObject();
        response.add("List", list);
        return Reply.json(200, answer(200, "OK", response));
    }

    private static Reply counted(JsonArray rows) {
        JsonObject response = new JsonObject();
        response.addProperty("count", rows.size());
        response.add("List", rows);
        return Reply.json(200, answer(200, "OK", response));
    }

    private static JsonArray list(JsonObject row) {
        JsonArray array = new JsonArray();
        array.add(row);
        return array;
    }

    private static JsonObject answer(int code, String message, JsonObject response) {
        JsonObject answer = meta(code, message);
        answer.add("response", response);
        return answer;
    }

    /** The hospital service's status block. */
    private static JsonObject meta(int code, String message) {
        return status("metadata", code, message);
    }

    /** The Google API's error block. */
    private static JsonObject error(int code, String message) {
        return status("error", code, message);
    }

    private static JsonObject status(String key, int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add(key, status);
        return answer;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty() || encoded.startsWith("{")) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
        }
        return values;
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Reply {
        final int status;
        final String type;
        final String body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json", GSON.toJson(json));
        }
    }
}
