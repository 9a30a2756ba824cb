// Backend stand-in: the agencies' server the app talks to, on the JDK's HTTP server and fastjson; state in memory, seeded from seed.json beside this file.
package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * 后台替身：接口列表在 BASE_PATH，接口在 /api/key（表单值 Base64 编码），还有房源页 /house/id?uid=，
 * 广告页 /news/i，发布表单 /publish/类别?uid=，修改表单 /edit/id 和图片 /uploads/name。
 * 给出的地址都在请求的主机名下，应用经代理设置（http.proxyHost/http.proxyPort）访问它。
 */
public class Backend {
	/** 接口列表的路径：应用 getBaseUrl() 的路径 */
	static final String BASE_PATH = "/base_set/ac_base";
	static final int PAGE_SIZE = 10;
	/** 发布、修改表单的字段：名字、标签，有选项时后面是选项 */
	static final String[][] FIELDS = { { "cat_title", "标题" }, { "cat_money", "价格" }, { "cat_size", "面积（㎡）" },
			{ "shi", "室" }, { "ting", "厅" }, { "wei", "卫" }, { "cat_floor", "楼层" }, { "cat_storey", "总楼层" },
			{ "cat_finish", "装修", "简装", "精装", "毛坯" }, { "cat_cottage", "类型", "住宅", "公寓", "门市", "商铺", "写字间", "别墅" },
			{ "cat_type", "方式", "整租", "合租" }, { "cat_aspect", "朝向" }, { "cat_did", "区域" }, { "cat_city", "城市" },
			{ "cat_home", "小区" }, { "cat_address", "地址" }, { "cat_tel", "联系电话" }, { "cat_desc", "描述" } };

	private static Backend shared;

	private final HttpServer server;
	private final Random random = new Random();
	private final Map<String, byte[]> pictures = new HashMap<>();
	private JSONObject state;
	private int uploads;

	/** 单独启动：参数是端口（默认 8080） */
	public static void main(String[] args) throws Exception {
		Backend backend = new Backend(new InetSocketAddress(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
		System.out.println("Backend stand-in on port " + backend.port() + ": start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + backend.port());
	}

	/** 本 JVM 里共用的一个，第一次调用时在回环地址的空闲端口上启动 */
	public static synchronized Backend shared() throws Exception {
		if (shared == null) {
			shared = new Backend(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		}
		return shared;
	}

	public Backend(InetSocketAddress address) throws Exception {
		reset();
		server = HttpServer.create(address, 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** 活的状态（测试可以读和改） */
	public JSONObject state() {
		return state;
	}

	/** 状态回到数据文件的样子 */
	public synchronized void reset() throws Exception {
		state = JSON.parseObject(new String(Files.readAllBytes(seedFile()), UTF_8), Feature.OrderedField);
		pictures.clear();
		uploads = 0;
		for (Map.Entry<String, Object> e : state.getJSONObject("pictures").entrySet()) {
			BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(new Color(Integer.parseInt((String) e.getValue(), 16)));
			g.fillRect(0, 0, 160, 120);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			pictures.put(e.getKey(), png.toByteArray());
		}
	}

	/** stubs/backend/seed.json：从工作目录找，找不到时从编译输出目录（target/test-classes）往上找 */
	static Path seedFile() throws Exception {
		Path seed = Paths.get("stubs", "backend", "seed.json");
		if (Files.exists(seed)) {
			return seed;
		}
		Path classes = Paths.get(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		return classes.getParent().getParent().resolve(seed);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			URI uri = ex.getRequestURI();
			String base = "http://" + (uri.getHost() != null ? uri.getRawAuthority() : ex.getRequestHeaders().getFirst("Host"));
			synchronized (this) {
				route(ex, uri.getPath().split("/"), form(uri.getRawQuery()), body, base);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
		}
	}

	private void route(HttpExchange ex, String[] path, Map<String, String> query, byte[] body, String base) throws IOException {
		String what = path.length == 3 ? path[1] : "";
		String name = path.length == 3 ? path[2] : "";
		boolean post = ex.getRequestMethod().equals("POST");
		JSONObject house = listing(name);
		if (String.join("/", path).equals(BASE_PATH)) {
			JSONObject urls = new JSONObject(true);
			for (Object key : list("keys")) {
				urls.put((String) key, base + "/api/" + key);
			}
			json(ex, ok("", urls));
		} else if (what.equals("api")) {
			Map<String, byte[]> raw = new LinkedHashMap<>();
			for (Map.Entry<String, String> e : form(new String(body, UTF_8)).entrySet()) {
				raw.put(e.getKey(), Base64.getDecoder().decode(e.getValue()));
			}
			json(ex, api(name, raw, base));
		} else if (what.equals("uploads") && pictures.containsKey(name)) {
			send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", pictures.get(name));
		} else if (what.equals("house") && house != null) {
			html(ex, housePage(house, query.get("uid"), base));
		} else if (what.equals("news") && name.matches("\\d+") && Integer.parseInt(name) < list("banners").size()) {
			JSONObject banner = list("banners").getJSONObject(Integer.parseInt(name));
			html(ex, page(banner.getString("title"), "<p>" + esc(banner.getString("text")) + "</p>"));
		} else if (what.equals("publish") && name.matches("[12]") && agency(query.get("uid")) != null) {
			String uid = query.get("uid");
			if (!post) {
				html(ex, formPage(name, null, "/publish/" + name + "?uid=" + uid));
				return;
			}
			JSONObject created = new JSONObject(true);
			created.put("id", nextId("listings"));
			created.put("cat_class", name);
			created.put("cat_zid", uid);
			for (String[] field : FIELDS) {
				created.put(field[0], "");
			}
			created.put("cat_img", "");
			created.put("lat", agency(uid).getString("lat"));
			created.put("lng", agency(uid).getString("lng"));
			created.put("cat_time", now());
			list("listings").add(fill(created, form(new String(body, UTF_8))));
			html(ex, submitted(created, base));
		} else if (what.equals("edit") && house != null) {
			if (post) {
				html(ex, submitted(fill(house, form(new String(body, UTF_8))), base));
			} else {
				html(ex, formPage(house.getString("cat_class"), house, "/edit/" + name));
			}
		} else {
			send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(UTF_8));
		}
	}

	/** 一个接口的应答，f 是解码后的文字，raw 是解码后的字节（图片） */
	private JSONObject api(String key, Map<String, byte[]> raw, String base) throws IOException {
		Map<String, String> f = new HashMap<>();
		raw.forEach((k, v) -> f.put(k, new String(v, UTF_8)));
		// 每个接口收到的最后一个表单
		state.getJSONObject("requests").put(key, new TreeMap<>(f));
		switch (key) {
		case "yz_reg_get_list": {
			JSONArray banners = new JSONArray();
			for (int i = 0; i < list("banners").size(); i++) {
				banners.add(obj("top_pic", abs(list("banners").getJSONObject(i).getString("top_pic"), base), "news_url", base + "/news/" + i));
			}
			return ok("", banners);
		}
		case "integral_list":
			return ok("", list("areas"));
		case "integral_money":
		case "xf_home_money":
			return ok("", list(key.equals("integral_money") ? "rent_bands" : "sale_bands").stream()
					.map(band -> pick((JSONObject) band, base, "id", "yz_mname")).collect(Collectors.toList()));
		case "ac_yz_disnace":
			return ok("", list("distances"));
		case "yz_reg": {
			if (find("agencies", "yz_tel", f.get("yz_tel")) != null) {
				return fail("该手机号已注册");
			}
			JSONObject agency = obj("id", nextId("agencies"));
			for (String k : new String[] { "yz_name", "yz_tel", "yz_pass", "yz_address", "yz_pname", "yz_card", "cat_contacts", "yz_htel" }) {
				agency.put(k, text(f, k));
			}
			agency.putAll(obj("yz_tel_two", "", "yz_img", rel(text(f, "yz_img")), "user_pic", "", "yz_sid", "", "session_key", "",
					"lat", "", "lng", "", "time", now(), "add_time", now()));
			list("agencies").add(agency);
			return ok("注册成功", "");
		}
		case "tup":
			return ok("上传成功", String.join(",", store(raw, base)));
		case "yz_login": {
			JSONObject agency = find("agencies", "yz_tel", f.get("yz_tel"));
			if (agency == null || !agency.getString("yz_pass").equals(f.get("yz_pass"))) {
				return fail("手机号或密码错误");
			}
			agency.put("session_key", Long.toHexString(random.nextLong()));
			return ok("登录成功", pick(agency, base, agency.keySet().toArray(new String[0])));
		}
		case "yz_judge": {
			JSONObject agency = find("agencies", "yz_tel", f.get("yz_tel"));
			if (agency == null || text(f, "session_key").isEmpty() || !agency.getString("session_key").equals(f.get("session_key"))) {
				return fail("账号异常请重新登录");
			}
			return ok("", "");
		}
		case "yz_time": {
			JSONObject agency = agency(f.get("id"));
			if (agency != null) {
				agency.put("session_key", "");
			}
			return ok("已退出登录", "");
		}
		case "send_code": {
			String code = String.format("%06d", random.nextInt(1000000));
			state.getJSONObject("codes").put(text(f, "yz_tel"), code);
			return ok("验证码已发送", code);
		}
		case "yz_find_pass": {
			JSONObject agency = find("agencies", "yz_tel", f.get("yz_tel"));
			if (agency == null) {
				return fail("该手机号未注册");
			}
			Object issued = state.getJSONObject("codes").remove(f.get("yz_tel"));
			if (issued == null) {
				return fail("请先获取验证码");
			}
			if (!issued.equals(f.get("yz_code"))) {
				return fail("验证码不正确");
			}
			agency.put("yz_pass", text(f, "yz_pass"));
			return ok("密码已修改", "");
		}
		case "integral_home":
		case "integral_home_two": {
			String cls = key.equals("integral_home") ? "1" : "2";
			List<JSONObject> found = new ArrayList<>();
			for (Object o : list("listings")) {
				if (cls.equals(((JSONObject) o).getString("cat_class")) && matches((JSONObject) o, f)) {
					found.add((JSONObject) o);
				}
			}
			found.sort(Comparator.comparingDouble(h -> distance(h, f)));
			return ok("", page(found, f).stream().map(h -> houseOut(h, base)).collect(Collectors.toList()));
		}
		case "yz_home_tel": {
			List<JSONObject> found = new ArrayList<>();
			for (Object o : list("agencies")) {
				if (((JSONObject) o).getString("yz_name").contains(text(f, "yz_name"))) {
					found.add((JSONObject) o);
				}
			}
			found.sort(Comparator.comparingDouble(a -> distance(a, f)));
			return ok("", page(found, f).stream().map(a -> pick(a, base, "id", "yz_name", "yz_tel", "yz_pname", "user_pic"))
					.collect(Collectors.toList()));
		}
		case "yz_map": {
			JSONArray agencies = new JSONArray();
			for (Object o : list("agencies")) {
				JSONObject agency = (JSONObject) o;
				// 没有位置的中介（新注册的）放不到地图上
				if (!agency.getString("lat").isEmpty()) {
					JSONObject point = pick(agency, base, "id", "yz_address", "yz_name", "yz_tel", "yz_pname", "lat", "lng", "user_pic");
					point.put("num", String.valueOf(housesOf(agency.getString("id"), "0").size()));
					agencies.add(point);
				}
			}
			return ok("", agencies);
		}
		case "yz_yhome":
			return ok("", page(housesOf(text(f, "id"), text(f, "cat_class")), f).stream().map(h -> houseOut(h, base))
					.collect(Collectors.toList()));
		case "yz_home_del": {
			JSONObject house = listing(f.get("id"));
			if (house == null || !house.getString("cat_zid").equals(f.get("cat_zid"))) {
				return fail("不能删除这条房源");
			}
			list("listings").remove(house);
			return ok("删除成功", "");
		}
		case "fyz_publish":
		case "fyz_home": {
			if (agency(f.get("uid")) == null) {
				return fail("请先登录");
			}
			String token = Long.toHexString(random.nextLong());
			state.getJSONObject("tokens").put(f.get("uid"), token);
			return ok("", obj("url", base + "/publish/" + (key.equals("fyz_publish") ? "1" : "2") + "?uid=" + f.get("uid"), "user_rund", token));
		}
		case "fyz_publish_edit":
		case "fyz_home_edit":
			return listing(f.get("id")) == null ? fail("房源不存在") : ok("", obj("url", base + "/edit/" + f.get("id")));
		case "yz_tup": {
			JSONObject house = listing(f.get("id"));
			String token = state.getJSONObject("tokens").getString(text(f, "uid"));
			if (house == null || token == null || !token.equals(f.get("user_rund"))) {
				return fail("发布已失效，请重新发布");
			}
			state.getJSONObject("tokens").remove(f.get("uid"));
			house.put("cat_img", rel(house.getString("cat_img") + "," + String.join(",", store(raw, base))));
			return ok("发布成功", "");
		}
		case "yz_tup_edit":
			return ok("上传成功", obj("yz_img", String.join(",", store(raw, base))));
		case "pic_user": {
			JSONObject house = listing(f.get("id"));
			if (house == null) {
				return fail("房源不存在");
			}
			if (f.containsKey("cat_img") || "1".equals(f.get("type"))) {
				house.put("cat_img", rel(text(f, "cat_img")));
				return ok("图片已保存", "");
			}
			return ok("", abs(house.getString("cat_img"), base));
		}
		case "yz_collection":
			return ok("", obj("judge", collection(f) == null ? "0" : "1"));
		case "yz_collection_add": {
			JSONObject collection = collection(f);
			if (!"1".equals(f.get("judge"))) {
				list("collections").remove(collection);
				return ok("已取消收藏", obj("judge", "0"));
			}
			if (listing(f.get("sid")) == null) {
				return fail("房源不存在");
			}
			if (collection == null) {
				list("collections").add(0, obj("uid", text(f, "uid"), "sid", text(f, "sid"), "time", now()));
			}
			return ok("收藏成功", obj("judge", "1"));
		}
		case "yz_my_collection": {
			List<JSONObject> found = new ArrayList<>();
			for (Object o : list("collections")) {
				JSONObject collection = (JSONObject) o;
				JSONObject house = listing(collection.getString("sid"));
				if (house != null && collection.getString("uid").equals(f.get("uid")) && ofClass(house, text(f, "cat_class"))) {
					JSONObject out = houseOut(house, base);
					out.putAll(obj("sid", house.getString("id"), "uid", collection.getString("uid"), "time", collection.getString("time"), "judge", "1"));
					found.add(out);
				}
			}
			return ok("", page(found, f));
		}
		case "user_lock": {
			List<JSONObject> found = new ArrayList<>();
			for (Object o : list("history")) {
				JSONObject seen = (JSONObject) o;
				JSONObject house = listing(seen.getString("sid"));
				if (house != null && seen.getString("uid").equals(f.get("uid"))) {
					found.add(obj("cat_title", house.getString("cat_title"), "cat_time", seen.getString("time"),
							"cat_class", house.getString("cat_class"), "new_url", base + "/house/" + house.getString("id")));
				}
			}
			return ok("", page(found, f));
		}
		case "yz_problem_my": {
			String id = f.containsKey("dd") ? f.get("dd") : f.get("pid");
			if (id == null) {
				List<JSONObject> found = new ArrayList<>();
				for (Object o : list("messages")) {
					if (((JSONObject) o).getString("uid").equals(f.get("uid"))) {
						found.add(pick((JSONObject) o, base, "id", "title", "time", "problem_message"));
					}
				}
				found.sort(Comparator.comparing((JSONObject m) -> m.getString("time")).reversed());
				return ok("", found);
			}
			JSONObject message = find("messages", "id", id);
			if (message == null || !message.getString("uid").equals(f.get("uid"))) {
				return fail("消息不存在");
			}
			if (f.containsKey("pid")) {
				message.put("read", "1");
				return ok("", "");
			}
			return ok("", pick(message, base, "id", "title", "time", "problem_message"));
		}
		case "yz_upload_pic": {
			JSONObject agency = agency(f.get("u_id"));
			if (agency == null) {
				return fail("用户不存在");
			}
			if (raw.containsKey("pic")) {
				agency.put("user_pic", "/uploads/" + save(raw.get("pic")));
			}
			return ok("头像已更新", pick(agency, base, "user_pic"));
		}
		case "user_edit": {
			JSONObject agency = agency(f.get("id"));
			if (agency == null) {
				return fail("用户不存在");
			}
			for (String k : new String[] { "yz_pname", "yz_htel", "yz_tel_two" }) {
				agency.put(k, text(f, k));
			}
			return ok("修改成功", pick(agency, base, "yz_name", "yz_pname", "yz_htel", "yz_tel_two", "cat_contacts"));
		}
		case "add_feedback":
			if (text(f, "feed_desc").trim().isEmpty()) {
				return fail("请填写反馈内容");
			}
			list("feedback").add(obj("u_id", text(f, "u_id"), "feed_desc", f.get("feed_desc"), "time", now()));
			return ok("感谢您的反馈", "");
		case "yz_home_d":
			return ok("", "");
		default:
			return fail("没有这个接口：" + key);
		}
	}

	/** integral_home 的筛选：没有、空或 "0" 的条件不筛 */
	private boolean matches(JSONObject house, Map<String, String> f) {
		String v;
		if (given(v = f.get("cat_did")) && !areaIds(v).contains(house.getString("cat_did"))) {
			return false;
		}
		if (given(v = f.get("cat_house")) && !count(house.getString("cat_house").split(",")[0], v, 6)) {
			return false;
		}
		if (given(v = f.get("cat_floor")) && !count(house.getString("cat_floor"), v, 8)) {
			return false;
		}
		for (String k : new String[] { "cat_finish", "cat_cottage", "cat_type" }) {
			if (given(v = f.get(k)) && !v.equals(house.getString(k))) {
				return false;
			}
		}
		if (given(v = f.get("yz_mname")) && !inBand(house, v)) {
			return false;
		}
		return !given(v = f.get("cat_city")) || house.getString("cat_title").contains(v) || house.getString("cat_address").contains(v);
	}

	private static boolean given(String v) {
		return v != null && !v.isEmpty() && !v.equals("0");
	}

	/** 一个区域和它下面的区域 */
	private List<String> areaIds(String id) {
		List<String> ids = new ArrayList<>();
		ids.add(id);
		for (Object o : list("areas")) {
			if (((JSONObject) o).getString("cat_id").equals(id)) {
				for (Object son : ((JSONObject) o).getJSONArray("son")) {
					ids.add(((JSONObject) son).getString("cat_id"));
				}
			}
		}
		return ids;
	}

	/** have 等于 want；want 到了 orMore 时表示 want 或更多 */
	private static boolean count(String have, String want, int orMore) {
		try {
			int h = Integer.parseInt(have.trim()), w = Integer.parseInt(want.trim());
			return w >= orMore ? h >= w : h == w;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private boolean inBand(JSONObject house, String bandId) {
		JSONObject band = find(house.getString("cat_class").equals("1") ? "rent_bands" : "sale_bands", "id", bandId);
		try {
			double money = Double.parseDouble(house.getString("cat_money"));
			return band != null && (!band.containsKey("min") || money >= band.getDoubleValue("min"))
					&& (!band.containsKey("max") || money < band.getDoubleValue("max"));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 到请求里 lat/lng 的距离（比较用）；请求没有位置时都是 0，对象没有位置时排在最后 */
	private static double distance(JSONObject o, Map<String, String> f) {
		double lat, lng;
		try {
			lat = Double.parseDouble(f.get("lat"));
			lng = Double.parseDouble(f.get("lng"));
		} catch (RuntimeException e) {
			return 0;
		}
		try {
			double dy = Double.parseDouble(o.getString("lat")) - lat;
			double dx = (Double.parseDouble(o.getString("lng")) - lng) * Math.cos(Math.toRadians(lat));
			return dx * dx + dy * dy;
		} catch (RuntimeException e) {
			return Double.MAX_VALUE;
		}
	}

	private static <T> List<T> page(List<T> all, Map<String, String> f) {
		int page;
		try {
			page = Math.max(1, Integer.parseInt(f.get("page")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	/** 中介的房源，新的在前；cls 为空或 "0" 时不分类别 */
	private List<JSONObject> housesOf(String agencyId, String cls) {
		List<JSONObject> found = new ArrayList<>();
		for (Object o : list("listings")) {
			if (((JSONObject) o).getString("cat_zid").equals(agencyId) && ofClass((JSONObject) o, cls)) {
				found.add((JSONObject) o);
			}
		}
		found.sort(Comparator.comparing((JSONObject h) -> h.getString("cat_time"))
				.thenComparingInt(h -> Integer.parseInt(h.getString("id"))).reversed());
		return found;
	}

	private static boolean ofClass(JSONObject house, String cls) {
		return !given(cls) || cls.equals(house.getString("cat_class"));
	}

	/** 列表里的一条房源：图片是完整地址，带页面地址和它的中介（son） */
	private JSONObject houseOut(JSONObject house, String base) {
		JSONObject out = new JSONObject(true);
		out.putAll(house);
		out.put("cat_img", abs(house.getString("cat_img"), base));
		out.put("news_url", base + "/house/" + house.getString("id"));
		out.put("new_url", base + "/house/" + house.getString("id"));
		JSONArray son = new JSONArray();
		JSONObject agency = agency(house.getString("cat_zid"));
		if (agency != null) {
			son.add(pick(agency, base, "yz_name", "yz_tel", "yz_tel_two", "user_pic"));
		}
		out.put("son", son);
		return out;
	}

	private JSONObject collection(Map<String, String> f) {
		for (Object o : list("collections")) {
			JSONObject c = (JSONObject) o;
			if (c.getString("uid").equals(f.get("uid")) && c.getString("sid").equals(f.get("sid"))) {
				return c;
			}
		}
		return null;
	}

	/** 保存表单里的图片 yz_img[i]（按 i 的顺序），返回它们的地址 */
	private List<String> store(Map<String, byte[]> raw, String base) {
		Map<Integer, byte[]> images = new TreeMap<>();
		raw.forEach((k, v) -> {
			if (k.matches("yz_img\\[\\d+\\]")) {
				images.put(Integer.parseInt(k.substring(7, k.length() - 1)), v);
			}
		});
		return images.values().stream().map(image -> base + "/uploads/" + save(image)).collect(Collectors.toList());
	}

	private String save(byte[] image) {
		boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
		String name = "u" + (++uploads) + (png ? ".png" : ".jpg");
		pictures.put(name, image);
		return name;
	}

	private String housePage(JSONObject house, String uid, String base) {
		if (uid != null && !uid.isEmpty()) {
			list("history").removeIf(o -> ((JSONObject) o).getString("uid").equals(uid) && ((JSONObject) o).getString("sid").equals(house.getString("id")));
			list("history").add(0, obj("uid", uid, "sid", house.getString("id"), "time", now()));
		}
		String[] rooms = (house.getString("cat_house") + ",,").split(",", -1);
		StringBuilder body = new StringBuilder("<h2>" + esc(house.getString("cat_title")) + "</h2><p>"
				+ esc(house.getString("cat_money")) + (house.getString("cat_class").equals("1") ? "元/月" : "万元") + " · "
				+ esc(house.getString("cat_size")) + "㎡ · " + esc(rooms[0] + "室" + rooms[1] + "厅" + rooms[2] + "卫") + " · 楼层"
				+ esc(house.getString("cat_floor") + "/" + house.getString("cat_storey")) + " · " + esc(house.getString("cat_finish"))
				+ "</p><p>" + esc(house.getString("cat_home") + " " + house.getString("cat_address")) + "</p><p>"
				+ esc(house.getString("cat_desc")) + "</p>");
		for (String url : abs(house.getString("cat_img"), base).split(",")) {
			if (!url.isEmpty()) {
				body.append("<img style=\"width:100%\" src=\"").append(esc(url)).append("\">");
			}
		}
		JSONObject agency = agency(house.getString("cat_zid"));
		if (agency != null) {
			body.append("<p>").append(esc(agency.getString("yz_name") + " " + house.getString("cat_tel"))).append("</p>");
		}
		return page(house.getString("cat_title"), body.toString());
	}

	private String formPage(String cls, JSONObject house, String action) {
		String[] rooms = house == null ? new String[] { "", "", "" } : (house.getString("cat_house") + ",,").split(",", -1);
		StringBuilder body = new StringBuilder("<form method=\"post\" action=\"" + esc(action) + "\">");
		for (String[] field : FIELDS) {
			String name = field[0];
			if (name.equals("cat_type") && !cls.equals("1")) {
				continue;
			}
			String value = house == null ? "" : name.equals("shi") ? rooms[0] : name.equals("ting") ? rooms[1] : name.equals("wei") ? rooms[2] : house.getString(name);
			String label = !name.equals("cat_money") ? field[1] : cls.equals("1") ? "租金（元/月）" : "售价（万元）";
			body.append("<p>").append(label).append(" ");
			Map<String, String> options = new LinkedHashMap<>();
			for (int i = 2; i < field.length; i++) {
				options.put(field[i], field[i]);
			}
			if (name.equals("cat_did")) {
				for (Object area : list("areas")) {
					for (Object son : ((JSONObject) area).getJSONArray("son")) {
						if (!((JSONObject) son).getString("cat_name").equals("不限")) {
							options.put(((JSONObject) son).getString("cat_id"), ((JSONObject) son).getString("cat_name"));
						}
					}
				}
			}
			if (options.isEmpty()) {
				body.append("<input name=\"").append(name).append("\" value=\"").append(esc(value)).append("\">");
			} else {
				body.append("<select name=\"").append(name).append("\">");
				options.forEach((v, text) -> body.append("<option value=\"").append(esc(v)).append(v.equals(value) ? "\" selected>" : "\">")
						.append(esc(text)).append("</option>"));
				body.append("</select>");
			}
			body.append("</p>");
		}
		return page(house == null ? "发布房源" : "修改房源", body.append("<button type=\"submit\">提交</button></form>").toString());
	}

	/** 表单的值写进房源 */
	private static JSONObject fill(JSONObject house, Map<String, String> form) {
		for (String[] field : FIELDS) {
			if (field[0].startsWith("cat_") && form.containsKey(field[0])) {
				house.put(field[0], form.get(field[0]));
			}
		}
		house.put("cat_house", text(form, "shi") + "," + text(form, "ting") + "," + text(form, "wei"));
		return house;
	}

	/** 表单提交后的页面：调用应用的 openSubmitImg(id, url) 进入传图片的一步 */
	private static String submitted(JSONObject house, String base) {
		String bridge = house.getString("cat_class").equals("1") ? "android_submit_img" : "android_ersf_submit_img";
		return page("已保存", "<p>房源已保存</p><script>window." + bridge + ".openSubmitImg(" + JSON.toJSONString(house.getString("id"))
				+ "," + JSON.toJSONString(base + "/house/" + house.getString("id")) + ");</script>");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body>" + body + "</body></html>";
	}

	private JSONArray list(String name) {
		return state.getJSONArray(name);
	}

	private JSONObject find(String list, String field, String value) {
		for (Object o : list(list)) {
			if (value != null && value.equals(((JSONObject) o).getString(field))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private JSONObject listing(String id) {
		return find("listings", "id", id);
	}

	private JSONObject agency(String id) {
		return find("agencies", "id", id);
	}

	private String nextId(String list) {
		int max = 0;
		for (Object o : list(list)) {
			max = Math.max(max, Integer.parseInt(((JSONObject) o).getString("id")));
		}
		return String.valueOf(max + 1);
	}

	/** 只取这些字段；图片字段给完整地址 */
	private static JSONObject pick(JSONObject from, String base, String... fields) {
		JSONObject out = new JSONObject(true);
		for (String field : fields) {
			String value = from.getString(field);
			out.put(field, field.equals("user_pic") || field.equals("yz_img") ? abs(value, base) : value);
		}
		return out;
	}

	/** 逗号分隔的图片路径加上主机 */
	private static String abs(String paths, String base) {
		List<String> urls = new ArrayList<>();
		for (String path : paths.split(",")) {
			if (!path.trim().isEmpty()) {
				urls.add(path.startsWith("/") ? base + path.trim() : path.trim());
			}
		}
		return String.join(",", urls);
	}

	/** 逗号分隔的图片地址去掉主机，空项去掉 */
	private static String rel(String urls) {
		List<String> paths = new ArrayList<>();
		for (String url : urls.split(",")) {
			url = url.trim();
			int host = url.indexOf("://");
			if (host >= 0) {
				int path = url.indexOf('/', host + 3);
				url = path < 0 ? "/" : url.substring(path);
			}
			if (!url.isEmpty()) {
				paths.add(url);
			}
		}
		return String.join(",", paths);
	}

	private static String text(Map<String, String> f, String key) {
		return f.getOrDefault(key, "");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static JSONObject obj(Object... pairs) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < pairs.length; i += 2) {
			o.put((String) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	private static JSONObject ok(String message, Object obj) {
		return obj("code", 1, "message", message, "obj", obj instanceof String ? obj : JSON.toJSONString(obj));
	}

	private static JSONObject fail(String message) {
		return obj("code", 0, "message", message, "obj", "");
	}

	/** application/x-www-form-urlencoded 的字段 */
	private static Map<String, String> form(String raw) {
		Map<String, String> fields = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return fields;
	}

	private static void json(HttpExchange ex, JSONObject reply) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", reply.toJSONString().getBytes(UTF_8));
	}

	private static void html(HttpExchange ex, String page) throws IOException {
		send(ex, 200, "text/html; charset=UTF-8", page.getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
