// Stand-in for the app's own service: JS bundle version and download, splash advert, version
// check, allowed hosts, W3 sign-in, RMM relogin and token refresh, answered from the request and
// the data files.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;

final class AppService {
    /** Refresh token to the member it was issued to. */
    static final Map<String, String> REFRESH_TOKENS = new ConcurrentHashMap<>();
    /** RMM token to the login answer of the member it was issued to. */
    static final Map<String, Map<String, Object>> RMM_TOKENS = new ConcurrentHashMap<>();

    private AppService() {
    }

    static void register(BackendServer server) {
        server.register("/mobile-bff/service/app/query", AppService::bundleVersion);
        server.register("/rn/", request -> bundleFile(server, request));
        server.register("/mobile-bff/service/app/flash", request -> flashAdverts(server, request));
        server.register("/files/", AppService::file);
        server.register("/mobile-bff/service/app/version", request -> appVersion(server, request));
        server.register("/mobile-bff/service/app/hosts", request -> request.replyJson("0", "", settings("hosts")));
        server.register("/userprofile/user/refresh_token", AppService::refreshToken);
        server.register("/userprofile/user/w3_login", AppService::w3Login);
        server.register("/userprofile/user/rmm_login", AppService::rmmLogin);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> settings(String name) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(BackendServer.DATA, name + ".json").toPath()), StandardCharsets.UTF_8)) {
            return BackendServer.GSON.fromJson(in, new TypeToken<Map<String, Object>>() { }.getType());
        }
    }

    /**
     * The bundle answer: a client whose bundle is older than the newest base gets that base; one
     * on the base gets the newest patch over it; an up-to-date one gets neither.
     */
    private static void bundleVersion(BackendServer.Request request) throws IOException {
        Map<String, Object> bundles = settings("bundles");
        String base = (String) bundles.get("base");
        String patch = (String) bundles.get("patch");
        String client = request.json().has("patchVersion") ? request.json().get("patchVersion").getAsString() : "";
        String server = BackendServer.get().url;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("baseVersion", base);
        if (compare(client, base) < 0) {
            data.put("baseUrl", server + "/rn/base/" + base + ".zip");
            data.put("sha", sha256(baseZip(base)));
        } else if (patch != null && compare(client, patch) < 0) {
            data.put("patchVersion", patch);
            data.put("patchUrl", server + "/rn/patch/" + patch + ".zip");
            data.put("patchSha", sha256(patchZip(base, patch)));
        }
        request.replyJson("0", "", data);
    }

    private static void bundleFile(BackendServer server, BackendServer.Request request) throws IOException {
        String[] parts = request.path.split("/");
        String version = parts[parts.length - 1].replace(".zip", "");
        byte[] zip;
        if ("base".equals(parts[2])) {
            zip = baseZip(version);
        } else {
            zip = patchZip((String) settings("bundles").get("base"), version);
        }
        request.reply(200, "application/zip", zip);
    }

    /** The bundle folder of a version zipped as it is. */
    static byte[] baseZip(String version) throws IOException {
        File root = new File(BackendServer.DATA, "rn/" + version);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            java.util.Set<String> folders = new java.util.HashSet<>();
            for (File file : files(root)) {
                putFolders(zip, folders, relative(root, file));
                zip.putNextEntry(entry(relative(root, file)));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * A patch from base to version: each changed ".jsbundle" as a ".jspatch" of diff-match-patch
     * text, each new file as it is.
     */
    static byte[] patchZip(String base, String version) throws IOException {
        File from = new File(BackendServer.DATA, "rn/" + base);
        File to = new File(BackendServer.DATA, "rn/" + version);
        DiffMatchPatch dmp = new DiffMatchPatch();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            java.util.Set<String> folders = new java.util.HashSet<>();
            for (File file : files(to)) {
                String name = relative(to, file);
                File old = new File(from, name);
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                putFolders(zip, folders, name);
                if (old.exists() && name.endsWith(".jsbundle")) {
                    String oldText = new String(Files.readAllBytes(old.toPath()), StandardCharsets.UTF_8);
                    if (oldText.equals(text)) {
                        continue;
                    }
                    zip.putNextEntry(entry(name.replace(".jsbundle", ".jspatch")));
                    zip.write(dmp.patchToText(dmp.patchMake(oldText, text)).getBytes(StandardCharsets.UTF_8));
                } else if (!old.exists()) {
                    zip.putNextEntry(entry(name));
                    zip.write(text.getBytes(StandardCharsets.UTF_8));
                } else {
                    continue;
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** An entry with a fixed time, so that the same bundle always zips to the same bytes (its sha). */
    private static ZipEntry entry(String name) {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        return entry;
    }

    /** Adds an entry for each folder above a file, as the app's unzip makes folders from them. */
    private static void putFolders(ZipOutputStream zip, java.util.Set<String> folders, String name) throws IOException {
        for (int i = name.indexOf('/'); i > 0; i = name.indexOf('/', i + 1)) {
            if (folders.add(name.substring(0, i + 1))) {
                zip.putNextEntry(entry(name.substring(0, i + 1)));
                zip.closeEntry();
            }
        }
    }

    private static List<File> files(File root) {
        List<File> out = new ArrayList<>();
        File[] children = root.listFiles();
        if (children != null) {
            java.util.Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    out.addAll(files(child));
                } else {
                    out.add(child);
                }
            }
        }
        return out;
    }

    private static String relative(File root, File file) {
        return root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted versions part by part as numbers; an empty version is the oldest. */
    static int compare(String a, String b) {
        if (a == null || a.isEmpty()) {
            return b == null || b.isEmpty() ? 0 : -1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The adverts of data/flash.json, their pictures served from data/files. */
    @SuppressWarnings("unchecked")
    private static void flashAdverts(BackendServer server, BackendServer.Request request) throws IOException {
        List<Map<String, Object>> adverts = new ArrayList<>();
        for (Map<String, Object> advert : (List<Map<String, Object>>) settings("flash").get("screenAdList")) {
            Map<String, Object> copy = new LinkedHashMap<>(advert);
            copy.put("picUrl", server.url + "/files/" + advert.get("picture"));
            copy.remove("picture");
            adverts.add(copy);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("screenAdList", adverts);
        request.replyJson("0", "", data);
    }

    private static void file(BackendServer.Request request) throws IOException {
        File file = new File(new File(BackendServer.DATA, "files"), request.path.substring("/files/".length()));
        if (!file.isFile()) {
            request.reply(404, "text/plain", new byte[0]);
            return;
        }
        request.reply(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    /**
     * The version answer from data/app_version.json: the newest version, and how the client must
     * upgrade to it (forced below the lowest supported version, prompted below the newest).
     */
    private static void appVersion(BackendServer server, BackendServer.Request request) throws IOException {
        Map<String, Object> latest = settings("app_version");
        JsonObject body = request.json();
        String client = body.has("clientVersion") ? body.get("clientVersion").getAsString() : "";
        String newest = (String) latest.get("mostNewVersion");
        String type = compare(client, (String) latest.get("lowestSupported")) < 0 ? "FORCED_UPGRADE"
                : compare(client, newest) < 0 ? "PROMPT_UPGRADE" : "NOT_UPGRADE";
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("updateType", type);
        data.put("mostNewVersion", newest);
        data.put("updateDescription", latest.get("updateDescription"));
        data.put("packSize", latest.get("packSize"));
        data.put("updateURL", server.url + "/files/" + latest.get("apk"));
        request.replyJson("0", "", data);
    }

    /** A known refresh token gets a new pair; any other is refused with 401. */
    private static void refreshToken(BackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        String refresh = body.has("refreshToken") ? body.get("refreshToken").getAsString() : "";
        String member = REFRESH_TOKENS.remove(refresh);
        if (member == null) {
            request.replyJson("401", "refresh token unknown", null);
            return;
        }
        request.replyJson("0", "", issueTokens(member));
    }

    /** A new access and refresh token for a member. */
    static Map<String, Object> issueTokens(String member) {
        String refresh = UUID.randomUUID().toString();
        REFRESH_TOKENS.put(refresh, member);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessToken", member + "." + UUID.randomUUID());
        data.put("refreshToken", refresh);
        return data;
    }

    /**
     * A W3 sign-in: the cookie must be the W3 session of the user named beside it, and the user
     * a member of data/members.json.
     */
    @SuppressWarnings("unchecked")
    private static void w3Login(BackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        String user = body.has("userName") ? body.get("userName").getAsString() : "";
        String cookie = body.has("cookie") ? body.get("cookie").getAsString() : "";
        if (user.isEmpty() || !cookie.contains("login_uid=" + user + ";") || !cookie.contains("hwsso_session=")) {
            request.replyJson("1", "W3 session refused", null);
            return;
        }
        Map<String, Object> member = (Map<String, Object>) settings("members").get(user);
        if (member == null) {
            request.replyJson("1", "no travel account for " + user, null);
            return;
        }
        loginAnswer(request, member);
    }

    /** The login made again with an RMM token this service issued; each RMM token is used once. */
    private static void rmmLogin(BackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        Map<String, Object> member = RMM_TOKENS.remove(body.has("rmmToken") ? body.get("rmmToken").getAsString() : "");
        if (member == null) {
            request.replyJson("401", "rmm token unknown", null);
            return;
        }
        loginAnswer(request, member);
    }

    /** The member's login answer beside the code, and as data a new token pair and RMM token. */
    private static void loginAnswer(BackendServer.Request request, Map<String, Object> member) throws IOException {
        Map<String, Object> tokens = issueTokens((String) member.get("MemberID"));
        String rmm = UUID.randomUUID().toString();
        RMM_TOKENS.put(rmm, member);
        tokens.put("rmmToken", rmm);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "0");
        answer.put("message", "");
        answer.putAll(member);
        answer.put("data", tokens);
        request.reply(200, "application/json; charset=utf-8", BackendServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }
}
