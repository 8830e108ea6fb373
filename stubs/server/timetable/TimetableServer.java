// Stand-in for the timetable server that MainActivity's search URL names, which can't be reached
// from here. It is no part of the app. It answers the search (c=dromologia, op=vres_dromologia)
// with JSON computed from timetable.txt beside it: every direct train from apo to pros, and every
// trip with one change (neither of its two trains runs the whole way), in order of departure.
// Run it alone from the project folder: java stubs/server/timetable/TimetableServer.java 8080
// The app reaches it when the JVM's http.proxyHost and http.proxyPort point at it.
package timetable;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimetableServer {

    public static final String DATA = "stubs/server/timetable/timetable.txt";

    static class Stop {
        String code;
        int minute; // from 00:00 of the day the train leaves
        int km;
    }

    static class Train {
        String number, type;
        int seatsA, seatsB;
        double extraA, extraB;
        List<Stop> stops = new ArrayList<>();

        int index(String code) {
            for (int i = 0; i < stops.size(); i++)
                if (stops.get(i).code.equals(code))
                    return i;
            return -1;
        }
    }

    static class Leg {
        Train train;
        Stop from, to;

        Leg(Train train, int from, int to) {
            this.train = train;
            this.from = train.stops.get(from);
            this.to = train.stops.get(to);
        }
    }

    final List<Train> trains = new ArrayList<>();
    double fareA, fareB;

    TimetableServer(Path data) throws IOException {
        Train train = null;
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].isEmpty() || f[0].startsWith("#"))
                continue;
            if (f[0].equals("fare")) {
                fareA = Double.parseDouble(f[1]);
                fareB = Double.parseDouble(f[2]);
            } else if (f[0].equals("train")) {
                train = new Train();
                train.number = f[1];
                train.type = f[2];
                train.seatsA = Integer.parseInt(f[3]);
                train.seatsB = Integer.parseInt(f[4]);
                train.extraA = Double.parseDouble(f[5]);
                train.extraB = Double.parseDouble(f[6]);
                trains.add(train);
            } else {
                Stop stop = new Stop();
                stop.code = f[0];
                String[] hm = f[1].split(":");
                stop.minute = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
                int last = train.stops.isEmpty() ? 0 : train.stops.get(train.stops.size() - 1).minute;
                while (stop.minute < last)
                    stop.minute += 24 * 60;
                stop.km = Integer.parseInt(f[2]);
                train.stops.add(stop);
            }
        }
    }

    public static HttpServer start(int port, Path data) throws IOException {
        TimetableServer timetable = new TimetableServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/dromologia/ajax.php", exchange -> {
            Map<String, String> q = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            boolean search = "dromologia".equals(q.get("c")) && "vres_dromologia".equals(q.get("op"));
            byte[] body = (search ? timetable.answer(q) : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(search ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Paths.get(args.length > 1 ? args[1] : DATA));
        System.out.println("timetable server on 127.0.0.1:" + port);
    }

    String answer(Map<String, String> q) {
        String metabash = trips(q.get("apo"), q.get("pros"), q.get("date"));
        String epistrofh = "2".equals(q.get("travel_type")) ? trips(q.get("pros"), q.get("apo"), q.get("rtn_date")) : "null";
        return "{\"data\": {\"metabash\": " + metabash + ", \"epistrofh\": " + epistrofh + "}}";
    }

    /** The date comes as y-m-d, not zero-padded. */
    String trips(String from, String to, String date) {
        List<List<Leg>> found = new ArrayList<>();
        for (Train a : trains) {
            int i = a.index(from);
            int j = a.index(to);
            if (i < 0)
                continue;
            if (j >= 0) {
                if (j > i)
                    found.add(List.of(new Leg(a, i, j)));
                continue;
            }
            for (Train b : trains) {
                int q = b.index(to);
                if (q < 0 || b.index(from) >= 0)
                    continue;
                for (int k = i + 1; k < a.stops.size(); k++) {
                    int p = b.index(a.stops.get(k).code);
                    if (p >= 0 && p < q && b.stops.get(p).minute >= a.stops.get(k).minute) {
                        found.add(List.of(new Leg(a, i, k), new Leg(b, p, q)));
                        break;
                    }
                }
            }
        }
        found.sort(Comparator.<List<Leg>>comparingInt(t -> t.get(0).from.minute)
                .thenComparingInt(t -> t.get(t.size() - 1).to.minute));

        String[] ymd = date.split("-");
        LocalDate day = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        StringBuilder json = new StringBuilder("[");
        for (List<Leg> trip : found) {
            int total = trip.get(trip.size() - 1).to.minute - trip.get(0).from.minute;
            json.append(json.length() > 1 ? ", " : "")
                    .append(String.format("{\"ttt\": \"%d:%02d\", \"segments\": [", total / 60, total % 60));
            for (Leg leg : trip) {
                int km = leg.to.km - leg.from.km;
                json.append(leg == trip.get(0) ? "" : ", ")
                        .append("{\"apo\": \"").append(leg.from.code)
                        .append("\", \"ews\": \"").append(leg.to.code)
                        .append("\", \"treno\": \"").append(leg.train.number)
                        .append("\", \"typos\": \"").append(leg.train.type)
                        .append("\", \"date1\": \"").append(date(day, leg.from))
                        .append("\", \"wra1\": \"").append(time(leg.from))
                        .append("\", \"date2\": \"").append(date(day, leg.to))
                        .append("\", \"wra2\": \"").append(time(leg.to))
                        .append("\", \"seats\": {\"fa\": ").append(leg.train.seatsA)
                        .append(", \"fb\": ").append(leg.train.seatsB)
                        .append("}, \"cost\": {\"a\": {\"k\": ").append(Math.round(km * fareA * 10) / 10.0)
                        .append(", \"e\": ").append(leg.train.extraA)
                        .append("}, \"b\": {\"k\": ").append(Math.round(km * fareB * 10) / 10.0)
                        .append(", \"e\": ").append(leg.train.extraB).append("}}}");
            }
            json.append("]}");
        }
        return json.append("]").toString();
    }

    static String date(LocalDate day, Stop stop) {
        return day.plusDays(stop.minute / (24 * 60)).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** Hours.minutes as a decimal number: 9:50 is "9.5", 9:05 is "9.05", 14:00 is "14". */
    static String time(Stop stop) {
        int minute = stop.minute % (24 * 60);
        return BigDecimal.valueOf(minute / 60 * 100 + minute % 60, 2).stripTrailingZeros().toPlainString();
    }
}
