/*
 * StubServer: a stand-in replacement of the app's server for local runs and tests (not the real server).
 * It answers /MobileApiService.php?do=<action> as the app's net/AgarwalSamajAPIInterface calls it, holding users,
 * groups, memberships, news items, the member directory and uploaded files in memory, loaded from a data file
 * (stubs/stubserver/data.json), and serves the files under /uploads/.
 * Run: java stubserver.StubServer <data.json> <port>; in-process: StubServer.start(dataFile, 0).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

	/** Page size of newsList. */
	static final int NEWS_PAGE_SIZE = 10;

	static final class User {
		String id, name, email, contactNo, password, role, gcmToken, deviceId, profilePicture;
	}

	static final class Group {
		String id, name;
	}

	/** status: "requested", "approved" (a member of the group) or "admin" (runs the group). */
	static final class Membership {
		String id, userId, groupId, status;
	}

	static final class News {
		String id, adminId, groupId, shareText, contentType, thumbnail, file, textColor, postTime;
	}

	/** The data file's shape; "members" are the directory's records, answered as they are. */
	static final class Data {
		List<Group> groups = new ArrayList<>();
		List<User> users = new ArrayList<>();
		List<Membership> memberships = new ArrayList<>();
		List<News> news = new ArrayList<>();
		List<JsonObject> members = new ArrayList<>();
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Data data;
	/** Served files by path below the root, e.g. "uploads/news/3.jpg". */
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private HttpServer http;
	private ExecutorService executor;
	private int nextId;

	private StubServer(Data data) {
		this.data = data;
		for (Group g : data.groups) nextId = Math.max(nextId, number(g.id));
		for (User u : data.users) nextId = Math.max(nextId, number(u.id));
		for (Membership m : data.memberships) nextId = Math.max(nextId, number(m.id));
		for (News n : data.news) nextId = Math.max(nextId, number(n.id));
		for (Membership m : data.memberships) {
			if (m.id == null) m.id = newId();
		}
		for (User u : data.users) {
			if (u.profilePicture == null || u.profilePicture.isEmpty()) {
				u.profilePicture = "uploads/profile/" + u.id + ".png";
				uploads.put(u.profilePicture, png(u.id));
			}
		}
		// Directory photos: a small solid-colour PNG for each file name the records give.
		for (JsonObject m : data.members) {
			for (String key : new String[] {"PhotoHead", "PhotoSpouse"}) {
				String name = str(m, key);
				if (!name.isEmpty()) uploads.put("uploads/members/" + name, png(name));
			}
		}
	}

	public static StubServer start(File dataFile, int port) throws IOException {
		try (InputStream in = new FileInputStream(dataFile)) {
			return start(in, port);
		}
	}

	/** Loads the data and listens on 127.0.0.1 at the port (0 picks a free one). */
	public static StubServer start(InputStream dataJson, int port) throws IOException {
		Data data = new Gson().fromJson(new InputStreamReader(dataJson, StandardCharsets.UTF_8), Data.class);
		StubServer server = new StubServer(data);
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.http.createContext("/", server::handle);
		server.executor = Executors.newCachedThreadPool();
		server.http.setExecutor(server.executor);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The base URL, without a trailing slash (the app's endpoint). */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		File file = new File(args.length > 0 ? args[0] : "stubs/stubserver/data.json");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		StubServer server = start(file, port);
		System.out.println("StubServer (stand-in for the app's server) listening at " + server.url() + "/");
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			int up = path.indexOf("/uploads/");
			if (path.endsWith("/MobileApiService.php")) {
				RequestParams p = RequestParams.read(ex.getRequestURI().getRawQuery(),
						ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
				Map<String, Object> answer;
				synchronized (this) {
					answer = answer(p.get("do"), p);
				}
				int status = answer == null ? 404 : 200;
				if (answer == null) answer = refusal("Unknown action: " + p.get("do"));
				send(ex, status, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
			} else if (up >= 0 && uploads.containsKey(path.substring(up + 1))) {
				send(ex, 200, mimeType(path), uploads.get(path.substring(up + 1)));
			} else {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static String mimeType(String path) {
		String p = path.toLowerCase(Locale.ROOT);
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
		if (p.endsWith(".png")) return "image/png";
		if (p.endsWith(".mp4")) return "video/mp4";
		if (p.endsWith(".3gp")) return "audio/3gpp";
		if (p.endsWith(".m4a") || p.endsWith(".aac")) return "audio/mp4";
		if (p.endsWith(".mp3")) return "audio/mpeg";
		return "application/octet-stream";
	}

	// ---- actions ----

	private Map<String, Object> answer(String action, RequestParams p) {
		switch (action) {
			case "Registration": return registration(p);
			case "Login": return login(p.get("ContactNo"), p.get("Password"));
			case "ForgotPassword": return forgotPassword(p.get("email"));
			case "update_gcm_register_id": return updateGcm(p);
			case "ChangePassword": return changePassword(p.get("userID"), p.get("oldPassword"), p.get("PassWord"));
			case "GetAllGroup": return allGroups();
			case "ApprovalGroupList": return approvedGroups(p.get("userid"));
			case "userAddNewGroup": return newGroupList(p.get("userid"), false);
			case "adminNewGroupList": return newGroupList(p.get("userid"), true);
			case "userNewGroupAdd": return addGroups(p.get("userid"), p.get("UserGroupArray"), false);
			case "adminAddNewGroup": return addGroups(p.get("userid"), p.get("adminGroupArray"), true);
			case "DeleteGroup": return deleteGroup(p.get("userid"), p.get("groupid"));
			case "GetPendingApproval": return pendingApprovals(p.get("groupId"));
			case "MakeApproval": return decideRequest(p.get("id"), true);
			case "cancelApproval": return decideRequest(p.get("id"), false);
			case "getMembers": return members(p.get("page"), p.get("perPage"), p.get("keyword"));
			case "Profile": return profile(p.get("userId"));
			case "newsList": return newsList(p.get("page"), p.get("groupId"));
			case "shareNews": return shareNews(p);
			case "forwardNews": return forwardNews(p.get("groupId"), p.get("newsId"));
			default: return null;
		}
	}

	private Map<String, Object> registration(RequestParams p) {
		String contactNo = p.get("ContactNo");
		if (p.get("UserName").isEmpty() || contactNo.isEmpty() || p.get("Password").isEmpty()) {
			return refusal("Name, contact number and password are required.");
		}
		if (userByContact(contactNo) != null) {
			return refusal("This contact number is already registered.");
		}
		User u = new User();
		u.id = newId();
		u.name = p.get("UserName");
		u.email = p.get("Email");
		u.contactNo = contactNo;
		u.password = p.get("Password");
		u.role = "User";
		u.gcmToken = p.get("GcmRegisterId");
		u.deviceId = p.get("DeviceId");
		RequestParams.FilePart picture = p.files.get("ProfilePicture");
		u.profilePicture = "uploads/profile/" + u.id + (picture == null ? ".png" : extension(picture.fileName, ".jpg"));
		uploads.put(u.profilePicture, picture == null ? png(u.id) : picture.data);
		data.users.add(u);
		for (String groupId : idList(p.get("UserGroupArray"))) {
			if (group(groupId) != null && membership(u.id, groupId) == null) addMembership(u.id, groupId, "requested");
		}
		Map<String, Object> a = success("Registration successful. Your group requests are sent to the admin for approval.");
		a.put("userid", u.id);
		a.put("UserRole", u.role);
		return a;
	}

	private Map<String, Object> login(String contactNo, String password) {
		User u = userByContact(contactNo);
		if (u == null || !u.password.equals(password)) {
			return refusal("Invalid contact number or password.");
		}
		Map<String, Object> a = success("Login successful.");
		a.put("UserId", u.id);
		a.put("UserRole", u.role);
		return a;
	}

	private Map<String, Object> forgotPassword(String email) {
		for (User u : data.users) {
			if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) {
				return success("This local server cannot send mail, so no password was mailed to " + email
						+ ". Please ask the admin for your password.");
			}
		}
		return refusal("No account is registered with this email address.");
	}

	private Map<String, Object> updateGcm(RequestParams p) {
		User u = user(p.get("user_id"));
		if (u == null) return refusal("Unknown user.");
		u.gcmToken = p.get("register_id");
		u.deviceId = p.get("device_id");
		return success("Registration id updated.");
	}

	private Map<String, Object> changePassword(String userId, String oldPassword, String newPassword) {
		User u = user(userId);
		if (u == null) return refusal("Unknown user.");
		if (!u.password.equals(oldPassword)) return refusal("Old password is incorrect.");
		if (newPassword.isEmpty()) return refusal("New password is empty.");
		u.password = newPassword;
		return success("Password changed successfully.");
	}

	private Map<String, Object> allGroups() {
		if (data.groups.isEmpty()) return refusal("No groups available.");
		List<Object> list = new ArrayList<>();
		for (Group g : data.groups) list.add(obj("Id", g.id, "GroupName", g.name));
		Map<String, Object> a = success("Groups found.");
		a.put("category", list);
		return a;
	}

	/** A user's approved groups; for an admin, the groups it runs. */
	private Map<String, Object> approvedGroups(String userId) {
		User u = user(userId);
		if (u == null) return refusal("Unknown user.");
		List<Object> list = new ArrayList<>();
		for (Membership m : data.memberships) {
			if (m.userId.equals(u.id) && (isAdmin(u) ? m.status.equals("admin") : !m.status.equals("requested"))) {
				list.add(obj("GroupName", group(m.groupId).name, "GroupId", m.groupId));
			}
		}
		if (list.isEmpty()) return refusal("No approved groups.");
		Map<String, Object> a = success("Groups found.");
		a.put("GroupDetail", list);
		return a;
	}

	/** Groups the user has no membership or request in yet (for an admin: groups it does not run). */
	private Map<String, Object> newGroupList(String userId, boolean asAdmin) {
		User u = user(userId);
		if (u == null) return refusal("Unknown user.");
		List<Object> list = new ArrayList<>();
		for (Group g : data.groups) {
			Membership m = membership(u.id, g.id);
			if (m == null || (asAdmin && !m.status.equals("admin"))) list.add(obj("Id", g.id, "GroupName", g.name));
		}
		if (list.isEmpty()) return refusal("No new groups available.");
		Map<String, Object> a = success("Groups found.");
		a.put("groupList", list);
		return a;
	}

	private Map<String, Object> addGroups(String userId, String ids, boolean asAdmin) {
		User u = user(userId);
		if (u == null) return refusal("Unknown user.");
		if (asAdmin && !isAdmin(u)) return refusal("Only an admin can run groups.");
		List<String> names = new ArrayList<>();
		for (String groupId : idList(ids)) {
			Group g = group(groupId);
			if (g == null) continue;
			Membership m = membership(u.id, groupId);
			if (asAdmin) {
				if (m == null) m = addMembership(u.id, groupId, "admin");
				else if (m.status.equals("admin")) continue;
				m.status = "admin";
			} else if (m == null) {
				addMembership(u.id, groupId, "requested");
			} else {
				continue;
			}
			names.add(g.name);
		}
		if (names.isEmpty()) return refusal("No new group was selected.");
		return success(asAdmin ? "Groups added: " + String.join(", ", names) + "."
				: "Your request for " + String.join(", ", names) + " is sent to the admin for approval.");
	}

	private Map<String, Object> deleteGroup(String userId, String groupId) {
		Membership m = membership(userId, groupId);
		if (m == null) return refusal("You are not in this group.");
		data.memberships.remove(m);
		return success("You have left the group " + group(groupId).name + ".");
	}

	private Map<String, Object> pendingApprovals(String groupId) {
		List<Object> list = new ArrayList<>();
		for (Membership m : data.memberships) {
			if (m.groupId.equals(groupId) && m.status.equals("requested")) {
				User u = user(m.userId);
				list.add(obj("id", m.id, "GroupId", m.groupId, "UserId", u.id, "Emailid", u.email, "Username", u.name,
						"ContactNo", u.contactNo, "ProfileImageUrl", fullUrl(u.profilePicture)));
			}
		}
		if (list.isEmpty()) return refusal("No pending requests.");
		Map<String, Object> a = success("Pending requests found.");
		a.put("GetPendingApprovalDetail", list);
		return a;
	}

	private Map<String, Object> decideRequest(String requestId, boolean approve) {
		for (Membership m : data.memberships) {
			if (m.id.equals(requestId) && m.status.equals("requested")) {
				if (approve) m.status = "approved";
				else data.memberships.remove(m);
				return success(approve ? "Request approved." : "Request cancelled.");
			}
		}
		return refusal("No such pending request.");
	}

	private Map<String, Object> members(String pageText, String perPageText, String keyword) {
		int page = Math.max(1, number(pageText));
		int perPage = number(perPageText) > 0 ? number(perPageText) : 10;
		String k = keyword.toLowerCase(Locale.ROOT);
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject m : data.members) {
			if (k.isEmpty() || str(m, "Name").toLowerCase(Locale.ROOT).contains(k)
					|| str(m, "Mobile1").contains(k) || str(m, "Mobile2").contains(k)) {
				found.add(m);
			}
		}
		int totalPages = (found.size() + perPage - 1) / perPage;
		List<JsonObject> pageRows = page > totalPages ? new ArrayList<>()
				: found.subList((page - 1) * perPage, Math.min(found.size(), page * perPage));
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("responseStatus", pageRows.isEmpty() ? "false" : "true");
		a.put("totalPages", String.valueOf(totalPages));
		a.put("perPage", String.valueOf(perPage));
		a.put("totalRecords", String.valueOf(found.size()));
		a.put("Page", String.valueOf(page));
		a.put("memberList", pageRows);
		return a;
	}

	private Map<String, Object> profile(String userId) {
		User u = user(userId);
		if (u == null) return refusal("Unknown user.");
		List<Object> list = new ArrayList<>();
		list.add(obj("Username", u.name, "Emailid", u.email, "ContactNo", u.contactNo, "ProfileImageUrl", u.profilePicture));
		Map<String, Object> a = success("Profile found.");
		a.put("Profile", list);
		return a;
	}

	/** One page of a group's news, newest first; "2" past the last page. */
	private Map<String, Object> newsList(String pageText, String groupId) {
		if (group(groupId) == null) return refusal("Unknown group.");
		int page = Math.max(1, number(pageText));
		List<Object> rows = new ArrayList<>();
		int index = 0;
		for (int i = data.news.size() - 1; i >= 0; i--) {
			News n = data.news.get(i);
			if (!n.groupId.equals(groupId)) continue;
			if (index / NEWS_PAGE_SIZE == page - 1) {
				rows.add(obj("AdminId", n.adminId, "Id", n.id, "GroupId", n.groupId, "ShareText", n.shareText,
						"ContentType", n.contentType, "ThumbnailUrl", fullUrl(n.thumbnail), "FileUrl", fullUrl(n.file),
						"Textcolor", n.textColor, "PostTime", n.postTime));
			}
			index++;
		}
		Map<String, Object> a;
		if (rows.isEmpty()) {
			a = new LinkedHashMap<>();
			a.put("ResponseCode", "2");
			a.put("ResponseMsg", "No more news in this group.");
		} else {
			a = success("News found.");
		}
		a.put("News_List", rows);
		return a;
	}

	/** Text, photo (Base64 JPEGs in content_url / content_thumb_url), audio or video (uploadedfile1) news. */
	private Map<String, Object> shareNews(RequestParams p) {
		String groupId = p.get("groupId");
		User admin = user(p.get("adminId"));
		if (group(groupId) == null) return shareRefusal("Unknown group.");
		Membership m = admin == null ? null : membership(admin.id, groupId);
		if (!isAdmin(admin) || m == null || !m.status.equals("admin")) {
			return shareRefusal("Only an admin of this group can share news in it.");
		}
		String type = p.get("ContentType");
		RequestParams.FilePart upload = p.files.get("uploadedfile1");
		byte[] file = null;
		byte[] thumbnail = null;
		String ext = ".jpg";
		try {
			if (upload != null && upload.data.length > 0) {
				file = upload.data;
				ext = extension(upload.fileName, type.equals("audio") ? ".3gp" : ".mp4");
			} else if (!p.get("content_url").isEmpty()) {
				file = decodeBase64(p.get("content_url"));
			}
			if (!p.get("content_thumb_url").isEmpty()) thumbnail = decodeBase64(p.get("content_thumb_url"));
		} catch (IllegalArgumentException e) {
			return shareRefusal("The picture is not valid Base64.");
		}
		if (type.equals("text") && p.get("ShareText").isEmpty()) return shareRefusal("The news text is empty.");
		if (!type.equals("text") && file == null) return shareRefusal("No " + type + " file was received.");
		News n = new News();
		n.id = newId();
		if (file != null) {
			n.file = "uploads/news/" + n.id + ext;
			uploads.put(n.file, file);
		}
		if (thumbnail != null) {
			n.thumbnail = "uploads/news/" + n.id + "_thumb.jpg";
			uploads.put(n.thumbnail, thumbnail);
		}
		n.adminId = admin.id;
		n.groupId = groupId;
		n.shareText = p.get("ShareText");
		n.contentType = type;
		n.textColor = p.get("TextColur");
		n.postTime = p.get("PostTime").isEmpty() ? now() : p.get("PostTime");
		data.news.add(n);
		Map<String, Object> a = success("News shared successfully.");
		a.put("NewsId", n.id);
		return a;
	}

	private Map<String, Object> forwardNews(String groupId, String newsId) {
		if (group(groupId) == null) return refusal("Unknown group.");
		for (News n : data.news) {
			if (n.id.equals(newsId)) {
				if (n.groupId.equals(groupId)) return refusal("This news is already in that group.");
				News copy = new News();
				copy.id = newId();
				copy.adminId = n.adminId;
				copy.groupId = groupId;
				copy.shareText = n.shareText;
				copy.contentType = n.contentType;
				copy.thumbnail = n.thumbnail;
				copy.file = n.file;
				copy.textColor = n.textColor;
				copy.postTime = now();
				data.news.add(copy);
				return success("News forwarded to " + group(groupId).name + ".");
			}
		}
		return refusal("No such news item.");
	}

	// ---- helpers ----

	private User user(String id) {
		for (User u : data.users) if (u.id.equals(id)) return u;
		return null;
	}

	private User userByContact(String contactNo) {
		for (User u : data.users) if (u.contactNo.equals(contactNo)) return u;
		return null;
	}

	private Group group(String id) {
		for (Group g : data.groups) if (g.id.equals(id)) return g;
		return null;
	}

	private Membership membership(String userId, String groupId) {
		for (Membership m : data.memberships) if (m.userId.equals(userId) && m.groupId.equals(groupId)) return m;
		return null;
	}

	private Membership addMembership(String userId, String groupId, String status) {
		Membership m = new Membership();
		m.id = newId();
		m.userId = userId;
		m.groupId = groupId;
		m.status = status;
		data.memberships.add(m);
		return m;
	}

	private static boolean isAdmin(User u) {
		return u != null && "Admin".equals(u.role);
	}

	private String newId() {
		return String.valueOf(++nextId);
	}

	private String fullUrl(String path) {
		return path == null || path.isEmpty() ? "" : url() + "/" + path;
	}

	/** Comma-separated ids; the app may send spaces as "%20". */
	private static List<String> idList(String ids) {
		List<String> list = new ArrayList<>();
		for (String id : ids.replace("%20", " ").split(",")) {
			if (!id.trim().isEmpty() && !list.contains(id.trim())) list.add(id.trim());
		}
		return list;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String extension(String fileName, String fallback) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		String ext = dot < 0 ? "" : fileName.substring(dot).toLowerCase(Locale.ROOT);
		return ext.matches("\\.[a-z0-9]{1,5}") ? ext : fallback;
	}

	private static byte[] decodeBase64(String text) {
		return Base64.getMimeDecoder().decode(text.replace(' ', '+'));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
	}

	private static Map<String, Object> obj(String... keysAndValues) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
		}
		return o;
	}

	private static Map<String, Object> success(String message) {
		return obj("ResponseCode", "1", "ResponseMsg", message);
	}

	private static Map<String, Object> refusal(String message) {
		return obj("ResponseCode", "0", "ResponseMsg", message);
	}

	/** Share failures also carry the message as ResponseId, which the audio screen shows. */
	private static Map<String, Object> shareRefusal(String message) {
		Map<String, Object> a = refusal(message);
		a.put("ResponseId", message);
		return a;
	}

	/** A 32x32 solid-colour PNG whose colour follows the seed. */
	static byte[] png(String seed) {
		int rgb = Math.abs(seed.hashCode() * 0x9E3779B1) & 0x7F7F7F | 0x404040;
		int size = 32;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0, i = 0; y < size; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < size; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		try {
			ByteArrayOutputStream deflated = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(deflated)) {
				z.write(raw);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(size);
			h.writeInt(size);
			h.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
			pngChunk(out, "IHDR", header.toByteArray());
			pngChunk(out, "IDAT", deflated.toByteArray());
			pngChunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void pngChunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		d.writeInt(body.length);
		d.write(t);
		d.write(body);
		d.writeInt((int) crc.getValue());
	}
}
