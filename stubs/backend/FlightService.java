// Stand-in for the flight information service: flight status and delay history, answered from the
// flights in stubs/backend/data/flight/flights.json for the flight number and date asked.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A flight's legs fly at the same clock times every day. The delays of a date are taken in turn
 * from the flight's recorded delays (minutes; null is a cancelled day), by the date's day number.
 * What is known of a date depends on the server's clock: before the day before, only the plan;
 * from then on the estimates; actual times once they have passed. The delay history is counted
 * from the same recorded delays.
 */
final class FlightService {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private FlightService() {
    }

    static void register(BackendServer server) {
        server.register("/cair/getflightdyninfo", FlightService::flightDynInfo);
        server.register("/cair/getdelayhistory", FlightService::delayHistory);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> flights() throws IOException {
        File file = new File(BackendServer.DATA, "flight/flights.json");
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            Map<String, Object> data = BackendServer.GSON.fromJson(in, new TypeToken<Map<String, Object>>() { }.getType());
            return (List<Map<String, Object>>) data.get("flights");
        }
    }

    static Map<String, Object> flight(String flightNo) throws IOException {
        for (Map<String, Object> flight : flights()) {
            if (((String) flight.get("FlightNo")).equalsIgnoreCase(flightNo.trim())) {
                return flight;
            }
        }
        return null;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /** The delay of a date, in minutes, or null when the flight is cancelled that day. */
    @SuppressWarnings("unchecked")
    private static Integer delayOn(Map<String, Object> flight, String key, LocalDate date) {
        List<Double> delays = (List<Double>) flight.get(key);
        Double delay = delays.get((int) Math.floorMod(date.toEpochDay(), (long) delays.size()));
        return delay == null ? null : delay.intValue();
    }

    /**
     * {"FlightDate": date, "FlightDynInfoList": [...]}: one entry per leg, and for a flight with
     * stops a last entry for the whole route, marked StopFlag "1". An unknown flight gets an empty
     * list (the app's "no flight found"); a request without a flight number or with a bad date
     * an error.
     */
    @SuppressWarnings("unchecked")
    private static void flightDynInfo(BackendServer.Request request) throws IOException {
        JsonObject json = request.json();
        String flightNo = text(json, "FlightNum");
        LocalDate date;
        try {
            date = LocalDate.parse(text(json, "FlightDate"), DAY);
        } catch (DateTimeParseException e) {
            request.replyJson("1", "航班日期有误", null);
            return;
        }
        if (flightNo.trim().isEmpty()) {
            request.replyJson("1", "请输入航班号", null);
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("FlightDate", date.format(DAY));
        List<Map<String, String>> list = new ArrayList<>();
        data.put("FlightDynInfoList", list);
        Map<String, Object> flight = flight(flightNo);
        if (flight == null) {
            request.replyJson("0", "", data);
            return;
        }
        Integer depDelay = delayOn(flight, "depDelays", date);
        Integer arrDelay = delayOn(flight, "arrDelays", date);
        List<Map<String, String>> legs = (List<Map<String, String>>) flight.get("legs");
        LocalDateTime previous = date.atStartOfDay();
        List<LocalDateTime[]> times = new ArrayList<>();
        for (Map<String, String> leg : legs) {
            LocalDateTime dep = after(previous, leg.get("DepTime"));
            LocalDateTime arr = after(dep, leg.get("ArrTime"));
            times.add(new LocalDateTime[] {dep, arr});
            previous = arr;
        }
        for (int i = 0; i < legs.size(); i++) {
            list.add(entry(flight, legs.get(i), legs.get(i), times.get(i)[0], times.get(i)[1], date, depDelay, arrDelay));
            list.get(i).put("StopFlag", "0");
            list.get(i).put("LegFlag", String.valueOf(i + 1));
        }
        // A flight listed with "throughRoute": false is answered with its legs only.
        if (legs.size() > 1 && !Boolean.FALSE.equals(flight.get("throughRoute"))) {
            Map<String, String> route = entry(flight, legs.get(0), legs.get(legs.size() - 1), times.get(0)[0],
                    times.get(legs.size() - 1)[1], date, depDelay, arrDelay);
            route.put("StopFlag", "1");
            route.put("LegFlag", "0");
            list.add(route);
        }
        request.replyJson("0", "", data);
    }

    /** The first time at the clock time HHmm that is not before the given one. */
    private static LocalDateTime after(LocalDateTime from, String hhmm) {
        LocalDateTime time = from.toLocalDate().atTime(LocalTime.parse(hhmm, DateTimeFormatter.ofPattern("HHmm")));
        return time.isBefore(from) ? time.plusDays(1) : time;
    }

    private static Map<String, String> entry(Map<String, Object> flight, Map<String, String> from, Map<String, String> to,
                                             LocalDateTime depPlan, LocalDateTime arrPlan, LocalDate date,
                                             Integer depDelay, Integer arrDelay) {
        Map<String, String> info = new LinkedHashMap<>();
        String flightNo = (String) flight.get("FlightNo");
        info.put("FlightNo", flightNo);
        info.put("FillFlightNo", flightNo);
        info.put("Aircraft", (String) flight.get("Aircraft"));
        info.put("ArlineTel", (String) flight.get("ArlineTel"));
        info.put("BoardGate", (String) flight.get("BoardGate"));
        info.put("ShareFlag", "0");
        info.put("Fcategory", "0");
        info.put("OrgTimezone", "+0800");
        info.put("DstTimezone", "+0800");
        info.put("OntimeRate", percent(counts(flight, "arrDelays")[0], ((List<?>) flight.get("arrDelays")).size()));
        info.put("FlightDepcode", from.get("Dep"));
        info.put("FlightDep", from.get("FlightDep"));
        info.put("DepAirport", from.get("DepAirport"));
        info.put("DepTerminal", from.get("DepTerminal"));
        info.put("DepTel", from.get("DepTel"));
        info.put("FlightArrcode", to.get("Arr"));
        info.put("FlightArr", to.get("FlightArr"));
        info.put("ArrAirport", to.get("ArrAirport"));
        info.put("ArrTerminal", to.get("ArrTerminal"));
        info.put("ArrTel", to.get("ArrTel"));
        info.put("DeptimePlan", depPlan.format(TIME));
        info.put("ArrtimePlan", arrPlan.format(TIME));
        LocalDateTime now = LocalDateTime.now();
        if (depDelay == null || arrDelay == null) {
            info.put("FlightState", "取消");
            return info;
        }
        LocalDateTime depReady = depPlan.plusMinutes(depDelay);
        LocalDateTime arrReady = arrPlan.plusMinutes(arrDelay);
        boolean known = !date.isAfter(LocalDate.now().plusDays(1));
        boolean departed = !now.isBefore(depReady);
        boolean arrived = !now.isBefore(arrReady);
        if (known) {
            info.put("DeptimeReady", depReady.format(TIME));
            info.put("ArrtimeReady", arrReady.format(TIME));
        }
        if (departed) {
            info.put("Deptime", depReady.format(TIME));
        }
        if (arrived) {
            info.put("Arrtime", arrReady.format(TIME));
        }
        info.put("FlightState", arrived ? "到达" : departed ? "起飞" : known && depDelay > 0 ? "延误" : "计划");
        return info;
    }

    /** Counts of the recorded delays: [on time or early, up to 30 min, up to 1 h, more, cancelled]. */
    @SuppressWarnings("unchecked")
    private static int[] counts(Map<String, Object> flight, String key) {
        int[] counts = new int[5];
        for (Double delay : (List<Double>) flight.get(key)) {
            if (delay == null) {
                counts[4]++;
            } else if (delay <= 0) {
                counts[0]++;
            } else if (delay <= 30) {
                counts[1]++;
            } else if (delay <= 60) {
                counts[2]++;
            } else {
                counts[3]++;
            }
        }
        return counts;
    }

    private static String percent(int count, int total) {
        return String.format(Locale.ROOT, "%d%%", Math.round(count * 100.0 / total));
    }

    /**
     * [DelayInfo] of a flight between the departure and arrival codes it flies; an unknown flight
     * or route gets an error.
     */
    @SuppressWarnings("unchecked")
    private static void delayHistory(BackendServer.Request request) throws IOException {
        JsonObject json = request.json();
        String flightNo = text(json, "FlightNum");
        String dep = text(json, "DCityCode");
        String arr = text(json, "ACityCode");
        Map<String, Object> flight = flightNo.isEmpty() ? null : flight(flightNo);
        boolean flies = false;
        if (flight != null) {
            int from = -1;
            List<Map<String, String>> legs = (List<Map<String, String>>) flight.get("legs");
            for (int i = 0; i < legs.size(); i++) {
                if (from < 0 && legs.get(i).get("Dep").equals(dep)) {
                    from = i;
                }
                if (from >= 0 && legs.get(i).get("Arr").equals(arr)) {
                    flies = true;
                }
            }
        }
        if (!flies) {
            request.replyJson("1", "暂无该航班的延误数据", null);
            return;
        }
        int[] arrCounts = counts(flight, "arrDelays");
        int[] depCounts = counts(flight, "depDelays");
        int arrTotal = ((List<?>) flight.get("arrDelays")).size();
        int depTotal = ((List<?>) flight.get("depDelays")).size();
        Map<String, String> info = new LinkedHashMap<>();
        info.put("FlightNum", (String) flight.get("FlightNo"));
        info.put("Dep", dep);
        info.put("Arr", arr);
        info.put("DelayNone", percent(arrCounts[0], arrTotal));
        info.put("DelayHalf", percent(arrCounts[1], arrTotal));
        info.put("DelayHour", percent(arrCounts[2], arrTotal));
        info.put("DelayHours", percent(arrCounts[3], arrTotal));
        info.put("DelayCancel", percent(depCounts[4], depTotal));
        info.put("DepDelayNone", percent(depCounts[0], depTotal));
        info.put("DepDelayHalf", percent(depCounts[1], depTotal));
        info.put("DepDelayHour", percent(depCounts[2], depTotal));
        info.put("DepDelayHours", percent(depCounts[3], depTotal));
        request.replyJson("0", "", Collections.singletonList(info));
    }
}
