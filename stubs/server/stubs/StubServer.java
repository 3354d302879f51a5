// Stand-in for the app's GDU server and for the weather service, which can't be had here: one small
// HTTP server that keeps accounts, fields and GDU records in memory and answers the weather from a
// data file. The GDU server is under /api/, RetrofitClient's base URL. Requests for the weather host
// reach it through the JVM's proxy properties (http.proxyHost=127.0.0.1, http.proxyPort=its port).
// The data file has lines zip,dayOffset,tempMin,tempMax (°F), the offset in days from today.
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    /**
     * Matches the dt_txt text of the 3-hourly forecast entries.
     */
    private static final DateTimeFormatter DT_TXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    /**
     * Maps zip to day offset to {tempMin, tempMax}.
     */
    private final Map<String, Map<Integer, double[]>> weather = new HashMap<>();
    private final List<Map<String, String>> accounts = new ArrayList<>();
    private final List<Map<String, String>> fields = new ArrayList<>();
    private final List<Map<String, String>> gdus = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * One counter is shared by accounts, fields and GDUs, so ids are unique across all three
     * kinds, and the first is 1.
     */
    private int lastId;
    /** The last code sent by "mail", which this server prints. */
    public volatile String lastCode;

    public StubServer(int port, Path weatherFile) throws IOException {
        // Lines starting with # and lines without exactly four comma fields are skipped. A bad
        // number throws out of the constructor. A repeated zip and offset keeps the later line.
        for (String line : Files.readAllLines(weatherFile)) {
            String[] f = line.split(",");
            if (line.startsWith("#") || f.length != 4)
                continue;
            weather.computeIfAbsent(f[0].trim(), zip -> new HashMap<>())
                    .put(Integer.parseInt(f[1].trim()), new double[]{Double.parseDouble(f[2]), Double.parseDouble(f[3])});
        }
        // A backlog of 0 lets the system choose one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The status stays 200 unless a weather lookup misses (404) or a RuntimeException is caught
     * (500).
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                // Dropping the first five characters removes "/api/", so "/api/user/login" becomes
                // the call "user/login". Only the body is read here; the query string is ignored.
                answer = api(path.substring(5), parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else {
                answer = weather(path, parse(exchange.getRequestURI().getRawQuery()));
                if (answer == null) {
                    status = 404;
                    answer = Map.of("cod", "404", "message", "city not found");
                }
            }
        } catch (RuntimeException e) {
            // This catches a missing cnt, start or end, an unparsable number, and a day with no
            // temperature row, all of which become a 500 answer with the usual status/message/data
            // envelope.
            status = 500;
            answer = answer("fail", e.toString(), null);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The length is known up front, so the body is sent with a fixed length.
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * For example, "a=1&b" gives {a:"1", b:""}. A repeated key keeps its last value, and a null or
     * empty query gives an empty map.
     */
    private static Map<String, String> parse(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static Map<String, Object> answer(String status, String message, Object data) {
        // A LinkedHashMap keeps status, message and data in that order in the JSON.
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    /**
     * A missing field and an empty field both count as blank; the check returns true at the first
     * one found.
     */
    private static boolean blank(Map<String, String> form, String... names) {
        for (String name : names)
            if (form.getOrDefault(name, "").isEmpty())
                return true;
        return false;
    }

    /**
     * Returns the first match in insertion order. A null value never matches.
     */
    private static Map<String, String> find(List<Map<String, String>> records, String key, String value) {
        for (Map<String, String> record : records)
            if (value != null && value.equals(record.get(key)))
                return record;
        return null;
    }

    private Map<String, String> store(List<Map<String, String>> records, Map<String, String> form) {
        // The whole form is copied, so every field sent is kept. A client-sent "id" is overwritten
        // by the new one.
        Map<String, String> record = new HashMap<>(form);
        record.put("id", String.valueOf(++lastId));
        records.add(record);
        return record;
    }

    /** Stands in for the e-mail: prints a new random code for the account's address. */
    private String mail(Map<String, String> account, String what) {
        // The code is zero-padded to six digits, so 42 becomes "000042".
        lastCode = String.format("%06d", random.nextInt(1_000_000));
        System.out.println("Mail to " + account.get("email") + ": your " + what + " is " + lastCode);
        return lastCode;
    }

    private static Map<String, String> user(Map<String, String> account) {
        Map<String, String> user = new HashMap<>();
        // Only these four keys go back to the client; any that the account lacks come back as
        // null.
        for (String key : new String[]{"id", "fbID", "username", "location"})
            user.put(key, account.get(key));
        return user;
    }

    private Object api(String call, Map<String, String> form) {
        Map<String, String> account;
        switch (call) {
            case "user/register":
                if (blank(form, "email", "password", "username"))
                    return answer("fail", "Email, password and name are needed", null);
                // Emails are unique, and a new account stays inactive until user/checkactivation
                // succeeds.
                if (find(accounts, "email", form.get("email")) != null)
                    return answer("fail", "This email is already registered", null);
                account = store(accounts, form);
                account.put("activationCode", mail(account, "activation code"));
                return answer("success", "Account created, check your mail for the code", Map.of("id", account.get("id")));
            case "user/checkactivation":
                account = find(accounts, "id", form.get("userID"));
                if (account == null || !form.getOrDefault("activationCode", "").equals(account.get("activationCode")))
                    return answer("fail", "Invalid activation code", null);
                // The activation code is not removed, so sending it again succeeds again.
                account.put("active", "yes");
                return answer("success", "Account activated", null);
            case "user/login":
                account = find(accounts, "email", form.get("email"));
                if (account == null || !form.getOrDefault("password", "").equals(account.get("password")))
                    return answer("fail", "Invalid email or password", null);
                // A correct password still fails until the account is activated.
                if (!account.containsKey("active"))
                    return answer("fail", "Account is not activated", null);
                return answer("success", "Signed in", user(account));
            case "user":
                if (blank(form, "fbID"))
                    return answer("fail", "A Facebook id is needed", null);
                // Facebook sign-in creates an active account the first time an fbID is seen. Later
                // calls return the stored account unchanged, ignoring the rest of the form.
                account = find(accounts, "fbID", form.get("fbID"));
                if (account == null) {
                    account = store(accounts, form);
                    account.put("active", "yes");
                }
                return answer("success", "Signed in", user(account));
            case "user/forgetpassword":
                account = find(accounts, "email", form.get("email"));
                if (account == null)
                    return answer("fail", "No account has this email", null);
                // Each request replaces the pin, so only the newest pin works.
                account.put("pinCode", mail(account, "pin code"));
                return answer("success", "Check your mail for the pin code", Map.of("id", account.get("id")));
            case "user/changepassword":
                account = find(accounts, "id", form.get("userID"));
                if (account == null || !form.getOrDefault("pinCode", "").equals(account.get("pinCode")))
                    return answer("fail", "Invalid pin code", null);
                if (blank(form, "password"))
                    return answer("fail", "Enter a new password", null);
                account.put("password", form.get("password"));
                // Removing the pin makes it single-use: a second change with the same pin fails.
                account.remove("pinCode");
                return answer("success", "Password changed", null);
            case "user/addlocation":
                // Fields and GDUs are stored as sent, with no checks.
                return answer("success", "Field added", store(fields, form));
            case "user/addGdu":
                return answer("success", "GDU saved", store(gdus, form));
            case "user/managelocation":
            case "user/manageGdu":
                List<Map<String, String>> mine = new ArrayList<>();
                for (Map<String, String> record : call.equals("user/managelocation") ? fields : gdus) {
                    if (record.get("userID").equals(form.get("userID"))) {
                        // The copy gets the fieldName of the field whose id equals the record's
                        // locationID, so the stored record is not changed. When no such field
                        // exists, the copy is left as stored.
                        Map<String, String> copy = new HashMap<>(record);
                        Map<String, String> field = find(fields, "id", record.get("locationID"));
                        if (field != null)
                            copy.put("fieldName", field.get("fieldName"));
                        mine.add(copy);
                    }
                }
                // For example, "2 found".
                return answer("success", mine.size() + " found", mine);
            default:
                return answer("fail", "Unknown call " + call, null);
        }
    }

    /** The weather of a zip code in the shapes of the app's weather service, or null for an unknown one. */
    private Object weather(String path, Map<String, String> query) {
        // Only the part before the first comma is looked up, so "12345,us" finds "12345". An
        // unknown zip gives null, which handle turns into a 404.
        Map<Integer, double[]> days = weather.get(query.getOrDefault("zip", "").split(",")[0]);
        if (days == null)
            return null;
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        List<Object> list = new ArrayList<>();
        switch (path) {
            case "/data/2.5/forecast": // 3-hourly, from the next three-hour mark
                ZonedDateTime t = ZonedDateTime.now(zone).truncatedTo(ChronoUnit.HOURS);
                // This moves to the next multiple of three hours: 14:20 becomes 14:00 and then
                // 15:00, while 15:05 becomes 18:00.
                t = t.plusHours(3 - t.getHour() % 3);
                // 40 steps of three hours cover five days, so the data file needs rows for offsets
                // 0 through 5 (or 0 through 4 when the first entry is 00:00 of tomorrow).
                for (int i = 0; i < 40; i++, t = t.plusHours(3)) {
                    double[] temp = days.get((int) ChronoUnit.DAYS.between(today, t.toLocalDate()));
                    list.add(Map.of("dt", t.toEpochSecond(), "dt_txt", t.format(DT_TXT), "main", Map.of("temp_min", temp[0], "temp_max", temp[1])));
                }
                break;
            case "/data/2.5/forecast/daily":
                // Entry i is day i at noon local time, so cnt=7 needs offsets 0 through 6.
                for (int i = 0; i < Integer.parseInt(query.get("cnt")); i++) {
                    double[] temp = days.get(i);
                    list.add(Map.of("dt", today.plusDays(i).atTime(12, 0).atZone(zone).toEpochSecond(), "temp", Map.of("min", temp[0], "max", temp[1])));
                }
                break;
            case "/data/2.5/history/city":
                LocalDate end = Instant.ofEpochSecond(Long.parseLong(query.get("end"))).atZone(zone).toLocalDate();
                // Start and end are epoch seconds, taken as local dates and walked inclusively.
                // Past days have negative offsets, so the file needs rows such as -3 for three
                // days ago.
                for (LocalDate d = Instant.ofEpochSecond(Long.parseLong(query.get("start"))).atZone(zone).toLocalDate(); !d.isAfter(end); d = d.plusDays(1)) {
                    double[] temp = days.get((int) ChronoUnit.DAYS.between(today, d));
                    list.add(Map.of("dt", d.atStartOfDay(zone).toEpochSecond(), "main", Map.of("temp_min", temp[0], "temp_max", temp[1])));
                }
                break;
            default:
                return null;
        }
        // This envelope shape is shared by all three weather paths; an unknown path returned null
        // above, which handle turns into a 404.
        return Map.of("cod", "200", "cnt", list.size(), "list", list);
    }
}
