// Stand-in for the app's own servers (API, file host, object storage and the hosts serving its buckets); not the real servers.
package stubserver;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on the address stubs/hosts gives the servers' names (127.0.0.1) port 80 (every http host, told apart by the Host header) and 443 (the object
 * storage, TLS). The state lives in memory, seeded from the data file; every answer is computed from
 * it and the request.
 */
public class StubServer {

    static final String API = "io.app.example", FILES = "file.media.example", OSS = "oss-cn-beijing.aliyuncs.com";
    static final int PAGE = 20;
    static final char[] PASS = "changeit".toCharArray();

    @Retention(RetentionPolicy.RUNTIME)
    @interface Internal {
    }

    static class User {
        String userId, phone, nickName, headImg, score, userStatus, vipLevel, userSign, vipEndTime, yxToken,
                classId, identity, authClass, studyDays, taskNum, circleNum;
        @Internal Set<String> studyDates = new LinkedHashSet<>();
    }

    static class Province {
        String provinceName;
        List<City> cityList;
    }

    static class City {
        String cityName;
        List<School> schools;
    }

    static class School {
        String schoolId, schoolName, isSchool;
    }

    static class ClassRoom {
        String classId, schoolId, schoolName, classNum, gradeNum, bookId, bookName, managerId1, managerId2, roomId, teacher;
        @Internal String liveUrl;
        @Internal boolean live;
        @Internal Set<String> present = new LinkedHashSet<>();
    }

    static class Book {
        String bookId, bookName;
        List<Course> courseList;
    }

    static class Course {
        String courseId, courseName, videoUrl;
        List<String> courseList;
        @Internal String task;
    }

    static class Post {
        String circleId, classId, sendUserId, userName, headImg, sendTime, content, type, url, videoImg, zanList,
                zanUserIdList, commentNum;
        @Internal String parentId;
        @Internal List<String> likes = new ArrayList<>();
    }

    static class Work {
        String id, classId, courseId, userId, nickName, headImg, type, content, url, videoImg, sendTime, score,
                replyUserId, replyType, replyContent, replyUrl, replyVideoImg, replyTime;
    }

    static class Data {
        List<User> users;
        List<Province> provinces;
        List<ClassRoom> classes;
        List<Book> books;
        List<Map<String, Object>> documents;
        List<Post> posts = new ArrayList<>();
        List<Work> works = new ArrayList<>();
        Map<String, String> version, pages, buckets, files;
    }

    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private final Gson out = new GsonBuilder().disableHtmlEscaping().setExclusionStrategies(new ExclusionStrategy() {
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(Internal.class) != null;
        }

        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();
    private final SecureRandom random = new SecureRandom();
    private final Path dataFile, logFile, trustStore;
    private Data data;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> keys = new HashMap<>(), codes = new HashMap<>(), sts = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>(), devices = new ArrayList<>();
    private int seq = 1000;
    private PrintStream log;
    private HttpServer http;
    private HttpsServer https;

    /** The trust store is written where javax.net.ssl.trustStore points, else beside the log. */
    public StubServer(Path dataFile, Path logFile) {
        this.dataFile = dataFile;
        this.logFile = logFile.toAbsolutePath();
        String store = System.getProperty("javax.net.ssl.trustStore");
        this.trustStore = store != null ? Paths.get(store).toAbsolutePath().normalize() : this.logFile.resolveSibling("truststore.jks");
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(Paths.get(args.length > 0 ? args[0] : "stubs/server/data.json"),
                Paths.get(args.length > 1 ? args[1] : "target/stub-server/server.log"));
        server.start();
        System.out.println("stub server on http://" + local().getHostAddress() + ":80 and https://"
                + local().getHostAddress() + ":443; log " + server.logFile
                + "; trust store " + server.trustStore + " (password changeit)");
    }

    /** The loopback address the hosts file gives the API's name (127.0.0.1 where none does). */
    static InetAddress local() throws IOException {
        try {
            return InetAddress.getByName(API);
        } catch (IOException e) {
            return InetAddress.getByName("127.0.0.1");
        }
    }

    public synchronized void start() throws Exception {
        InetAddress local = local();
        data = new Gson().fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), Data.class);
        for (Map.Entry<String, String> f : data.files.entrySet()) {
            files.put(f.getKey().replaceFirst("^https?://", ""), make(f.getKey(), f.getValue()));
        }
        Files.createDirectories(logFile.getParent());
        log = new PrintStream(Files.newOutputStream(logFile), true, "UTF-8");
        http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        http.createContext("/", x -> handle(x, false));
        https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", x -> handle(x, true));
        http.start();
        https.start();
        log("started from " + dataFile);
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        log.close();
    }

    /** The code the last ssms made for this phone, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Switches the teacher's live of a class on or off. */
    public synchronized void setLive(String classId, boolean on) {
        classRoom(classId).live = on;
    }

    /** Sets the app version the server offers (gav) and the address of its apk (gau). */
    public synchronized void setVersion(String androidver, String androidurl) {
        data.version.put("androidver", androidver);
        data.version.put("androidurl", androidurl);
    }

    /** The ids of the users checked in to a class's room. */
    public synchronized Set<String> inRoom(String classId) {
        return new LinkedHashSet<>(classRoom(classId).present);
    }

    /** The device reports (tongji.php) received, oldest first. */
    public synchronized List<Map<String, String>> devices() {
        return new ArrayList<>(devices);
    }

    /** A key pair made with keytool for the storage names; its certificate goes to the trust store. */
    private SSLContext tls() throws Exception {
        Path keys = logFile.resolveSibling("server-keys.p12");
        Files.deleteIfExists(keys);
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "oss", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=" + OSS, "-ext", "SAN=dns:" + OSS + ",dns:*." + OSS, "-storetype", "PKCS12",
                "-keystore", keys.toString(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        String said = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool: " + said);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            ks.load(in, PASS);
        }
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("oss", ks.getCertificate("oss"));
        Files.createDirectories(trustStore.toAbsolutePath().getParent());
        try (OutputStream o = Files.newOutputStream(trustStore)) {
            trust.store(o, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** A seeded file: an image filled with a colour of its label, an apk (zip) holding its text, or the text. */
    private byte[] make(String url, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String ext = url.substring(url.lastIndexOf('.') + 1);
        if (ext.equals("png") || ext.equals("jpg")) {
            BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 180; y++) {
                for (int x = 0; x < 320; x++) {
                    image.setRGB(x, y, x < 20 || y < 20 ? Color.WHITE.getRGB() : text.hashCode() & 0xffffff);
                }
            }
            ImageIO.write(image, ext.equals("jpg") ? "jpeg" : "png", bytes);
        } else if (ext.equals("apk")) {
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("assets/version.txt"));
                zip.write(text.getBytes(StandardCharsets.UTF_8));
            }
        } else {
            bytes.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private void log(String line) {
        log.println(LocalDateTime.now() + " " + line);
    }

    private void handle(HttpExchange x, boolean tls) {
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        String path = x.getRequestURI().getPath();
        try {
            byte[] body = x.getRequestBody().readAllBytes();
            synchronized (this) {
                log(x.getRequestMethod() + " " + (tls ? "https://" : "http://") + host + x.getRequestURI() + " " + body.length + " bytes");
                if (tls) {
                    storage(x, host, path, body);
                } else if (host.equals(API) && path.startsWith("/api1/")) {
                    Map<String, String> form = form(x.getRequestURI().getRawQuery());
                    if (!String.valueOf(x.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
                        form.putAll(form(new String(body, StandardCharsets.UTF_8)));
                    }
                    json(x, api(path.substring(6), form));
                } else if (host.equals(FILES) && path.equals("/upload.php")) {
                    json(x, upload(form(x.getRequestURI().getRawQuery()), x.getRequestHeaders().getFirst("Content-Type"), body));
                } else if (files.containsKey(host + path)) {
                    send(x, 200, URLConnection.guessContentTypeFromName(path), files.get(host + path));
                } else {
                    send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            log("failed: " + e);
            try {
                send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                x.close();
            }
        }
    }

    private void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    private void json(HttpExchange x, Object answer) throws IOException {
        String text = out.toJson(answer);
        log("  -> " + (text.length() > 400 ? text.substring(0, 400) + "..." : text));
        send(x, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static Map<String, Object> ok(Object content) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("error", "");
        result.put("content", content);
        return result;
    }

    private static Map<String, Object> bean(String name, Object value) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put(name, value);
        return bean;
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + 2 * bytes + "x", new BigInteger(1, b));
    }

    private static <T> T find(Stream<T> items, Predicate<T> test, String error) {
        return items.filter(test).findFirst().orElseThrow(() -> new Fail(error));
    }

    private static <T> List<T> page(List<T> list, String n) {
        int from = Math.min(list.size(), n == null || n.isEmpty() ? 0 : Integer.parseInt(n));
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    private User user(String userId) {
        return find(data.users.stream(), u -> u.userId.equals(userId), "用户不存在");
    }

    private ClassRoom classRoom(String classId) {
        return find(data.classes.stream(), c -> c.classId.equals(classId), "班级不存在");
    }

    private School school(String schoolId) {
        return find(data.provinces.stream().flatMap(p -> p.cityList.stream()).flatMap(c -> c.schools.stream()),
                s -> s.schoolId.equals(schoolId), "学校不存在");
    }

    private Book book(String bookId) {
        return find(data.books.stream(), b -> b.bookId.equals(bookId), "获取数据失败");
    }

    private Course course(String courseId) {
        return find(data.books.stream().flatMap(b -> b.courseList.stream()), c -> c.courseId.equals(courseId), "获取数据失败");
    }

    private Post post(String circleId) {
        return find(data.posts.stream(), p -> p.circleId.equals(circleId), "该内容已删除");
    }

    private User view(User u) {
        u.studyDays = String.valueOf(u.studyDates.size());
        u.taskNum = String.valueOf(data.works.stream().filter(w -> w.userId.equals(u.userId)).count());
        u.circleNum = String.valueOf(data.posts.stream().filter(p -> p.parentId == null && p.sendUserId.equals(u.userId)).count());
        return u;
    }

    private ClassRoom view(ClassRoom c) {
        c.schoolName = school(c.schoolId).schoolName;
        c.bookName = book(c.bookId).bookName;
        return c;
    }

    private Post view(Post p) {
        User sender = user(p.sendUserId);
        p.userName = sender.nickName;
        p.headImg = sender.headImg;
        p.zanUserIdList = String.join("|", p.likes);
        p.zanList = p.likes.stream().map(id -> user(id).nickName).collect(Collectors.joining(","));
        p.commentNum = String.valueOf(data.posts.stream().filter(c -> p.circleId.equals(c.parentId)).count());
        return p;
    }

    private List<Post> posts(Predicate<Post> test, String n, boolean newestFirst) {
        List<Post> list = data.posts.stream().filter(test).collect(Collectors.toList());
        if (newestFirst) {
            Collections.reverse(list);
        }
        return page(list, n).stream().map(this::view).collect(Collectors.toList());
    }

    private Work view(Work w) {
        w.nickName = user(w.userId).nickName;
        w.headImg = user(w.userId).headImg;
        return w;
    }

    private List<Work> works(Predicate<Work> test, String n) {
        List<Work> list = data.works.stream().filter(test).collect(Collectors.toList());
        Collections.reverse(list);
        return page(list, n).stream().map(this::view).collect(Collectors.toList());
    }

    private String dayKey() {
        return keys.computeIfAbsent(LocalDate.now().toString(), d -> hex(8));
    }

    private static String phone(Map<String, String> f) {
        if (f.get("p") == null || !f.get("p").matches("^1\\d{10}$")) {
            throw new Fail("请输入正确的手机号");
        }
        return f.get("p");
    }

    private String checkCode(Map<String, String> f) {
        String phone = phone(f);
        if (f.get("c") == null || !f.get("c").equals(codes.get(phone))) {
            throw new Fail("验证码错误");
        }
        return phone;
    }

    /** The class of a school, grade and class number; made (with the first book) when none exists yet. */
    private ClassRoom placeIn(User u, String schoolId, String grade, String number) {
        school(schoolId);
        for (ClassRoom c : data.classes) {
            if (c.schoolId.equals(schoolId) && c.gradeNum.equals(grade) && c.classNum.equals(number)) {
                if (c.teacher.isEmpty() && "2".equals(u.identity)) {
                    c.teacher = u.userId;
                }
                return c;
            }
        }
        ClassRoom c = new ClassRoom();
        c.classId = id();
        c.schoolId = schoolId;
        c.gradeNum = grade;
        c.classNum = number;
        c.bookId = data.books.get(0).bookId;
        c.managerId1 = "";
        c.managerId2 = "";
        c.roomId = String.valueOf(10000 + seq);
        c.teacher = "2".equals(u.identity) ? u.userId : "";
        c.liveUrl = "http://" + FILES + "/live/" + c.roomId + ".m3u8";
        data.classes.add(c);
        return c;
    }

    private Object api(String path, Map<String, String> f) {
        String call = path + (f.containsKey("a") ? "?a=" + f.get("a") : "");
        try {
            if (call.equals("public/pass.php?a=gp")) {
                return ok(bean("key", dayKey()));
            }
            if (!dayKey().equals(f.get("k"))) {
                throw new Fail("error_key");
            }
            switch (call) {
                case "public/oss-sts/sts.php": {
                    Map<String, Object> credentials = bean("accessKeyId", "STS." + hex(8));
                    credentials.put("accessKeySecret", hex(16));
                    credentials.put("securityToken", hex(24));
                    sts.put((String) credentials.get("accessKeyId"), (String) credentials.get("securityToken"));
                    return credentials;
                }
                case "public/sms.php?a=ssms": {
                    String phone = phone(f);
                    String code = String.format("%04d", random.nextInt(10000));
                    codes.put(phone, code);
                    log("SMS code for " + phone + ": " + code);
                    System.out.println("[stub server] SMS code for " + phone + ": " + code);
                    return ok(null);
                }
                case "public/sms.php?a=csms":
                    checkCode(f);
                    return ok(null);
                case "member/member.php?a=login": {
                    String phone = checkCode(f);
                    codes.remove(phone);
                    User known = data.users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
                    if (known != null) {
                        return ok(view(known));
                    }
                    User u = new User();
                    u.userId = id();
                    u.phone = phone;
                    u.nickName = "用户" + phone.substring(7);
                    u.headImg = u.userSign = u.vipEndTime = u.identity = u.authClass = "";
                    u.score = u.vipLevel = "0";
                    u.userStatus = "1";
                    u.classId = "0";
                    u.yxToken = hex(16);
                    data.users.add(u);
                    return ok(view(u));
                }
                case "member/member.php?a=edit": {
                    User u = user(f.get("uid"));
                    if (!u.yxToken.equals(f.get("token"))) {
                        throw new Fail("登录已失效，请重新登录");
                    }
                    u.nickName = f.getOrDefault("unickname", u.nickName);
                    u.headImg = f.getOrDefault("uheadimg", u.headImg);
                    u.identity = f.getOrDefault("uidentity", u.identity);
                    if (f.containsKey("sid")) {
                        u.classId = placeIn(u, f.get("sid"), f.get("grade"), f.get("class")).classId;
                    }
                    return ok(view(u));
                }
                case "member/member.php?a=gminfo":
                    return ok(view(user(f.get("uid"))));
                case "member/member.php?a=gminfobp":
                    return ok(view(find(data.users.stream(), u -> u.phone.equals(f.get("p")), "用户不存在")));
                case "member/member.php?a=gysxy":
                    return ok(bean("url", data.pages.get("agreement")));
                case "public/tongji.php?a=tj":
                    devices.add(f);
                    return ok(null);
                case "public/feedback.php?a=fb":
                    user(f.get("uid"));
                    feedback.add(f);
                    log("feedback from " + f.get("uid") + ": " + f.get("c"));
                    return ok(null);
                case "public/app.php?a=gav":
                    return ok(bean("androidver", data.version.get("androidver")));
                case "public/app.php?a=gad":
                    return ok(bean("androidDes", data.version.get("androidDes")));
                case "public/app.php?a=gau":
                    return ok(bean("androidurl", data.version.get("androidurl")));
                case "public/help.php?a=gh1":
                    return ok(bean("url", data.pages.get("help1")));
                case "public/help.php?a=gh2":
                    return ok(bean("url", data.pages.get("help2")));
                case "school/school.php?a=gsl":
                    for (Province p : data.provinces) {
                        for (City c : p.cityList) {
                            if (p.provinceName.equals(f.get("p")) && c.cityName.equals(f.get("c"))) {
                                return ok(c.schools);
                            }
                        }
                    }
                    return ok(new ArrayList<>());
                case "class/class.php?a=gc":
                    return ok(view(classRoom(f.get("cid"))));
                case "class/class.php?a=in": {
                    ClassRoom c = classRoom(f.get("cid"));
                    User u = user(f.get("uid"));
                    if (!Arrays.asList(u.authClass.split(",")).contains(c.classId)) {
                        throw new Fail("您没有权限进入");
                    }
                    c.present.add(u.userId);
                    u.studyDates.add(LocalDate.now().toString());
                    return ok(String.valueOf(c.present.size()));
                }
                case "class/class.php?a=out": {
                    ClassRoom c = classRoom(f.get("cid"));
                    c.present.remove(f.get("uid"));
                    return ok(String.valueOf(c.present.size()));
                }
                case "class/class.php?a=gls": {
                    ClassRoom c = classRoom(f.get("cid"));
                    return ok(bean("liveUrl", c.live ? c.liveUrl : ""));
                }
                case "class/exam.php?a=ge":
                    course(f.get("cid"));
                    return ok(bean("url", String.format(data.pages.get("exam"), f.get("cid"), f.get("uid"))));
                case "book/book.php?a=gb":
                    return ok(book(f.get("bid")));
                case "book/book.php?a=gc":
                    return ok(course(f.get("cid")));
                case "circle/circle.php?a=gcl": {
                    // a page with no posts is an error: the app shows its empty state, or ends the paging, on one
                    List<Post> list = posts(p -> p.parentId == null && p.classId.equals(f.get("cclass")), f.get("n"), true);
                    if (list.isEmpty()) {
                        throw new Fail("获取数据失败");
                    }
                    return ok(list);
                }
                case "circle/circle.php?a=gc":
                    return ok(view(post(f.get("cid"))));
                case "circle/circle.php?a=gcpl":
                    post(f.get("cid"));
                    return ok(posts(p -> f.get("cid").equals(p.parentId), f.get("n"), false));
                case "circle/circle.php?a=az": {
                    Post p = post(f.get("cid"));
                    user(f.get("cuid"));
                    if (p.likes.contains(f.get("cuid"))) {
                        throw new Fail("已经点过赞了");
                    }
                    p.likes.add(0, f.get("cuid"));
                    return ok(view(p));
                }
                case "circle/circle.php?a=ac": {
                    Post p = new Post();
                    String parent = f.get("creid");
                    p.parentId = parent == null || parent.isEmpty() ? null : post(parent).circleId;
                    p.circleId = id();
                    p.classId = f.get("cclass");
                    p.sendUserId = user(f.get("cuid")).userId;
                    p.sendTime = now();
                    p.type = f.get("ctype");
                    p.content = f.getOrDefault("ctext", "");
                    p.url = f.getOrDefault("cvalue", "");
                    p.videoImg = f.getOrDefault("cvideof", "");
                    data.posts.add(p);
                    return ok(view(p));
                }
                case "class/task.php?a=gc":
                    classRoom(f.get("cid"));
                    return ok(bean("task", course(f.get("cbid")).task));
                case "class/task.php?a=gcl":
                    return ok(works(w -> w.classId.equals(f.get("cclass")) && w.courseId.equals(f.get("cbclass")), f.get("n")));
                case "class/task.php?a=gclbi":
                    return ok(works(w -> w.userId.equals(f.get("cuid")), f.get("n")));
                case "class/task.php?a=at": {
                    Work w = new Work();
                    w.id = id();
                    w.classId = classRoom(f.get("cclass")).classId;
                    w.courseId = course(f.get("cbclass")).courseId;
                    w.userId = user(f.get("cuid")).userId;
                    w.type = f.get("ctype");
                    w.content = f.getOrDefault("ctext", "");
                    w.url = f.getOrDefault("cvalue", "");
                    w.videoImg = f.getOrDefault("cvideof", "");
                    w.sendTime = now();
                    w.score = w.replyUserId = w.replyType = w.replyContent = w.replyUrl = w.replyVideoImg = w.replyTime = "";
                    data.works.add(w);
                    return ok(view(w));
                }
                case "class/task.php?a=rt": {
                    Work w = find(data.works.stream(), v -> v.id.equals(f.get("cid")), "作业不存在");
                    ClassRoom c = classRoom(w.classId);
                    String by = user(f.get("cruid")).userId;
                    if (!by.equals(c.teacher) && !by.equals(c.managerId1) && !by.equals(c.managerId2)) {
                        throw new Fail("没有批改权限");
                    }
                    w.replyUserId = by;
                    w.replyType = f.get("crtype");
                    w.replyContent = f.getOrDefault("crtext", "");
                    w.replyUrl = f.getOrDefault("crvalue", "");
                    w.replyVideoImg = f.getOrDefault("crvideof", "");
                    w.score = f.getOrDefault("cscore", "");
                    w.replyTime = now();
                    return ok(view(w));
                }
                default:
                    throw new Fail("error");
            }
        } catch (Fail e) {
            return bean("error", e.getMessage());
        }
    }

    /** upload.php: the part "upfile" is kept under /c0/f/date/ and its url answered as UpFileData. */
    private Object upload(Map<String, String> query, String type, byte[] body) {
        String boundary = type == null ? null : type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : boundary == null ? new String[0] : text.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"upfile\"")) {
                continue;
            }
            String name = part.substring(0, head).replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
            String path = "/" + query.get("c0") + "/" + query.get("f") + "/" + LocalDate.now().toString().replace("-", "") + "/" + hex(8) + ext;
            files.put(FILES + path, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return ok(bean("url", "http://" + FILES + path));
        }
        return bean("error", "上传失败");
    }

    /** Object storage: PUT https://bucket.host/key (or host/bucket/key), served back by the bucket's own host. */
    private void storage(HttpExchange x, String host, String path, byte[] body) throws IOException {
        String bucket = host.endsWith("." + OSS) ? host.substring(0, host.length() - OSS.length() - 1) : path.replaceFirst("^/([^/]*).*", "$1");
        String key = host.endsWith("." + OSS) ? path.substring(1) : path.replaceFirst("^/[^/]*/?", "");
        String served = data.buckets.get(bucket);
        // Only the access key id before the colon is read from the Authorization header, and the
        // signature after it is never checked, unlike the object storage service, which rejects a
        // request whose signature does not match.
        String auth = String.valueOf(x.getRequestHeaders().getFirst("Authorization")).replaceFirst("^OSS ([^:]*):.*", "$1");
        // Any method but PUT is refused with MethodNotAllowed, unlike the object storage service,
        // where objects can also be read, checked and deleted with GET, HEAD and DELETE.
        String error = served == null ? "NoSuchBucket" : !x.getRequestMethod().equals("PUT") ? "MethodNotAllowed"
                : !sts.containsKey(auth) || !sts.get(auth).equals(x.getRequestHeaders().getFirst("x-oss-security-token")) ? "InvalidAccessKeyId" : null;
        String requestId = hex(12);
        x.getResponseHeaders().set("x-oss-request-id", requestId);
        if (error != null) {
            log("  -> " + error);
            send(x, error.equals("NoSuchBucket") ? 404 : error.equals("MethodNotAllowed") ? 405 : 403, "application/xml",
                    ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + error + "</Code><Message>" + error
                            + "</Message><RequestId>" + requestId + "</RequestId><HostId>" + host + "</HostId></Error>")
                            .getBytes(StandardCharsets.UTF_8));
            return;
        }
        files.put(served + "/" + key, body);
        log("  -> stored as http://" + served + "/" + key);
        send(x, 200, "application/xml", new byte[0]);
    }
}
