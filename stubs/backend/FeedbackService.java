// Stand-in for the feedback server: feedback subjects, their messages and uploaded pictures and
// voice clips, kept in memory (from data/feedback.json at the start) and answered from what the
// app submitted.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class FeedbackService {
    /** Where the uploaded files are served from. */
    static final String FILE_PATH = "/downloadfeedbackfile";

    /** The longest text a message may have. */
    static final int MAX_TEXT = 600;

    private static final String[] PICTURE_KEYS = {"pic1url", "pic2url", "pic3url", "pic4url"};

    /** One feedback subject: the user's messages and the service's replies, oldest first. */
    static final class Subject {
        final String id;
        final String owner;
        final String channel;
        final List<Map<String, String>> messages = new ArrayList<>();
        /** How many messages the owner has seen in the detail. */
        int seen;

        Subject(String id, String owner, String channel) {
            this.id = id;
            this.owner = owner;
            this.channel = channel;
        }

        String submitTime() {
            return messages.get(0).get("submittime");
        }

        String updateTime() {
            return messages.get(messages.size() - 1).get("submittime");
        }

        /** A reply of the service that the owner has not seen yet. */
        boolean hasNewReply() {
            for (int i = seen; i < messages.size(); i++) {
                if (!"C".equals(messages.get(i).get("sender"))) {
                    return true;
                }
            }
            return false;
        }
    }

    /** One uploaded file. */
    static final class StoredFile {
        final String owner;
        final String contentType;
        final byte[] bytes;

        StoredFile(String owner, String contentType, byte[] bytes) {
            this.owner = owner;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final Map<String, Subject> SUBJECTS = new ConcurrentHashMap<>();
    static final Map<String, StoredFile> FILES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private FeedbackService() {
    }

    @SuppressWarnings("unchecked")
    static void register(BackendServer server) throws IOException {
        // The subjects of data/feedback.json are there from the start.
        for (Map<String, Object> kept : (List<Map<String, Object>>) AppService.settings("feedback").get("subjects")) {
            Subject subject = new Subject(String.valueOf(NEXT_ID.getAndIncrement()), (String) kept.get("owner"), (String) kept.get("channel"));
            for (Map<String, String> message : (List<Map<String, String>>) kept.get("messages")) {
                Map<String, String> copy = new LinkedHashMap<>(message);
                copy.put("submitid", UUID.randomUUID().toString());
                copy.put("subjectid", subject.id);
                subject.messages.add(copy);
            }
            SUBJECTS.put(subject.id, subject);
        }
        server.register("/getfeedbacklist", FeedbackService::list);
        server.register("/getfeedbacknotify", FeedbackService::notifySummary);
        server.register("/getfeedbackdetail", FeedbackService::detail);
        server.register("/submitfeedback", FeedbackService::submit);
        server.register("/uploadfeedbackfile", request -> upload(server, request));
        server.register(FILE_PATH, FeedbackService::download);
    }

    /**
     * The member the request is made for, when its bearer token was issued to that member (tokens
     * are "member.random", as AppService issues them); null otherwise.
     */
    private static String member(BackendServer.Request request, String opid) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || opid == null || opid.isEmpty()) {
            return null;
        }
        String token = authorization.substring("Bearer ".length()).trim();
        return token.startsWith(opid + ".") ? opid : null;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Answers {"code", "message"} and the given fields beside them. */
    private static void reply(BackendServer.Request request, String code, String message, Map<String, Object> fields) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.putAll(fields);
        request.reply(200, "application/json; charset=utf-8", BackendServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    /** The member's subjects, the last updated first. */
    private static List<Subject> subjectsOf(String member, String channel) {
        List<Subject> own = new ArrayList<>();
        for (Subject subject : SUBJECTS.values()) {
            if (subject.owner.equals(member) && subject.channel.equals(channel)) {
                own.add(subject);
            }
        }
        own.sort((a, b) -> b.updateTime().compareTo(a.updateTime()) != 0 ? b.updateTime().compareTo(a.updateTime())
                : Integer.compare(Integer.parseInt(b.id), Integer.parseInt(a.id)));
        return own;
    }

    private static void list(BackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        String member = member(request, text(body, "opid"));
        if (member == null) {
            request.replyJson("401", "unauthorized", null);
            return;
        }
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Subject subject : subjectsOf(member, text(body, "channelid"))) {
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("subjectid", subject.id);
            topic.put("submittime", subject.submitTime());
            topic.put("updatetime", subject.updateTime());
            topic.put("contenttextfirst", subject.messages.get(0).get("textcontent"));
            topic.put("hasnewreply", subject.hasNewReply() ? "Y" : "N");
            topics.add(topic);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("feedbacktopiclist", topics);
        reply(request, "0", "", fields);
    }

    private static void notifySummary(BackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        String member = member(request, text(body, "opid"));
        if (member == null) {
            request.replyJson("401", "unauthorized", null);
            return;
        }
        List<Subject> own = subjectsOf(member, text(body, "channelid"));
        boolean newReply = false;
        for (Subject subject : own) {
            newReply |= subject.hasNewReply();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hasnewreply", newReply ? "Y" : "N");
        data.put("totalsubjectnum", own.size());
        request.replyJson("0", "", data);
    }

    private static void detail(BackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        String member = member(request, text(body, "opid"));
        if (member == null) {
            request.replyJson("401", "unauthorized", null);
            return;
        }
        Subject subject = SUBJECTS.get(text(body, "subjectid"));
        if (subject == null || !subject.owner.equals(member)) {
            reply(request, "1", "反馈不存在", new LinkedHashMap<>());
            return;
        }
        List<Map<String, String>> messages;
        synchronized (subject) {
            messages = new ArrayList<>(subject.messages);
            subject.seen = messages.size();
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("submitcontentlist", messages);
        reply(request, "0", "", fields);
    }

    /**
     * A message with text or a file; with a subjectid it is added to that subject of the user,
     * without one it starts a new subject.
     */
    private static void submit(BackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        String member = member(request, text(body, "opid"));
        if (member == null) {
            request.replyJson("401", "unauthorized", null);
            return;
        }
        String textContent = text(body, "textcontent");
        String voiceUrl = text(body, "voiceurl");
        boolean hasPicture = false;
        for (String key : PICTURE_KEYS) {
            hasPicture |= !text(body, key).isEmpty();
        }
        if (textContent.isEmpty() && voiceUrl.isEmpty() && !hasPicture) {
            reply(request, "1", "反馈内容不能为空", new LinkedHashMap<>());
            return;
        }
        if (textContent.length() > MAX_TEXT) {
            reply(request, "1", "反馈内容不能超过" + MAX_TEXT + "字", new LinkedHashMap<>());
            return;
        }
        String subjectId = text(body, "subjectid");
        Subject subject;
        if (subjectId.isEmpty()) {
            subject = new Subject(String.valueOf(NEXT_ID.getAndIncrement()), member, text(body, "channelid"));
        } else {
            subject = SUBJECTS.get(subjectId);
            if (subject == null || !subject.owner.equals(member)) {
                reply(request, "1", "反馈不存在", new LinkedHashMap<>());
                return;
            }
        }
        Map<String, String> message = new LinkedHashMap<>();
        message.put("submitid", UUID.randomUUID().toString());
        message.put("subjectid", subject.id);
        message.put("sender", "C");
        message.put("submittime", now());
        message.put("textcontent", textContent);
        message.put("voiceurl", voiceUrl);
        message.put("voicetime", voiceUrl.isEmpty() ? "" : text(body, "voicetime"));
        for (String key : PICTURE_KEYS) {
            message.put(key, text(body, key));
        }
        synchronized (subject) {
            subject.messages.add(message);
            // The user has seen what they wrote themselves.
            if (subject.seen == subject.messages.size() - 1) {
                subject.seen = subject.messages.size();
            }
        }
        SUBJECTS.put(subject.id, subject);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("subjectid", subject.id);
        reply(request, "0", "", fields);
    }

    /**
     * A multipart form with the common fields and the part "file"; answers the file's address as
     * "url" beside the code.
     */
    private static void upload(BackendServer server, BackendServer.Request request) throws IOException {
        Map<String, Part> parts = Part.parse(request.header("Content-Type"), request.body);
        Part opid = parts.get("opid");
        String member = member(request, opid == null ? null : opid.text());
        if (member == null) {
            request.replyJson("401", "unauthorized", null);
            return;
        }
        Part file = parts.get("file");
        if (file == null || file.bytes.length == 0) {
            reply(request, "1", "没有文件", new LinkedHashMap<>());
            return;
        }
        String original = file.filename == null ? "" : file.filename;
        int dot = original.lastIndexOf('.');
        String extension = dot < 0 ? "" : original.substring(dot).toLowerCase(Locale.ROOT).replaceAll("[^.a-z0-9]", "");
        String name = UUID.randomUUID().toString().replace("-", "") + extension;
        FILES.put(name, new StoredFile(member, file.contentType == null ? "application/octet-stream" : file.contentType, file.bytes));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("url", server.url + FILE_PATH + "?filename=" + name);
        reply(request, "0", "", fields);
    }

    private static void download(BackendServer.Request request) throws IOException {
        String query = request.exchange.getRequestURI().getQuery();
        String name = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("filename=")) {
                    name = pair.substring("filename=".length());
                }
            }
        }
        StoredFile file = name == null ? null : FILES.get(name);
        if (file == null) {
            request.reply(404, "text/plain", new byte[0]);
            return;
        }
        request.reply(200, file.contentType, file.bytes);
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        static Map<String, Part> parse(String contentType, byte[] body) {
            Map<String, Part> parts = new LinkedHashMap<>();
            int at = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (at < 0) {
                return parts;
            }
            String boundaryText = contentType.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
            byte[] boundary = ("--" + boundaryText).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headersStart = start + boundary.length + 2;
                if (headersStart > body.length || body[start + boundary.length] == '-') {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, boundary, headersEnd);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                Part part = new Part();
                for (String line : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                int dataStart = headersEnd + 4;
                int dataEnd = next - 2;
                part.bytes = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                if (part.name != null) {
                    parts.put(part.name, part);
                }
                start = next;
            }
            return parts;
        }

        private static String attribute(String header, String key) {
            for (String piece : header.split(";")) {
                String trimmed = piece.trim();
                if (trimmed.startsWith(key + "=")) {
                    return trimmed.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
