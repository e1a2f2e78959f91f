package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/*
 * Stand-in for the 蛙聊 back end: answers every ServerApi call on 127.0.0.1,
 * computed from the request and the state below. Run: java stubs/backend/HBServer.java PORT
 * Test API: new HBServer(port) (0 = free port), getPort(), stop(). Public state:
 * accounts (account number -> Account); calls (String[] own, callee...); sms (String[] account, to, text);
 * feedback (String[] account, c, staff id, category, content); notices (String[] account, bank, target, amount);
 * orders (String[] account, field values...); usedCards (card numbers); code / codeNumber (last master-number code);
 * latest (version digits sent by t=88 c=5 and the balance reply, "500" = up to date).
 */
@SuppressWarnings("unchecked")
public class HBServer implements HttpHandler {
	static final String[][] HOTLINES = {{"HBSerPhone", "客服热线", "01000000001"}, {"HBComplain", "投诉热线", "01000000002"}};
	static final String ABOUT = "蛙聊 5.0.0\n手机回拨电话、多方群聊、七彩短信，一个软件全搞定。\n业务主页：http://www.service.example/\n客服电话：0000-0000001";
	static final String PROMOTION = "最新优惠：\n1.新用户充值充多少送多少；\n2.国内通话每分钟0.15元，不分长短途；\n3.多方群聊最多10人，只向发起方收费。";
	static final String RECOMMEND = "我在用蛙聊打电话，国内每分钟只要0.15元，还能多方群聊，你也来试试吧！";
	static final String FAMILY_NOTICE = "最多可设置5个亲情号码，设置后可在亲情呼叫中直接选择呼叫。";
	static final String MASTER_NOTICE = "输入新的主叫号码后，验证码将以短信发送到该号码。";
	static final String DOWNLOAD = "/dl/HBTalk.jad";
	static final String[] SMS_GROUPS = {"经典短信", "爱情短信", "节日短信", "搞笑短信", "整人短信", "结婚短信", "祝福短信"};
	static final String[] SMS_TEXTS = {
		"时间会冲淡一切，唯有真情永留心间。|朋友是一生的财富。|不管走多远，总有人在远方惦记你。|简单的问候，不简单的牵挂。|把烦恼留给昨天，把快乐带到今天。|天冷了，记得添衣。|生活像一杯茶，苦中总有一丝甜。|愿你每天都有好心情。|忙碌之余，别忘了照顾自己。|一条短信，一份心意。",
		"想你的时候，连风都是甜的。|遇见你是我最美的意外。|你的笑容是我一天的阳光。|愿做你手心里的温暖。|有你的日子，每天都是晴天。|我的心只装得下一个你。|牵着你的手，走到白头。|今晚的月亮替我看着你。|你是我写不完的诗。|想和你一起看遍四季。",
		"新年到，好运到，愿你万事如意！|中秋月圆人团圆，家家幸福又平安。|端午粽香飘，愿你安康。|国庆长假，好好放松一下吧。|元宵灯火明，愿你前程亮。|春风送暖，新春快乐！|七夕到了，愿有情人终成眷属。|重阳登高，愿你步步高升。|圣诞快乐，愿你心想事成。|劳动节快乐，别太辛苦哦。",
		"我不是胖，只是对地球的吸引力比较大。|早上起床，发现床已经离不开我了。|钱不是问题，问题是没钱。|我的体重和我的存款成反比。|闹钟响了三遍，我也坚持了三遍。|减肥第一天，先吃饱再说。|我不懒，只是在省电模式。|天才和白痴只有一步之遥。|别人笑我太疯癫，我笑别人没手机。|上班的心情像周一的天气。",
		"你背后有只小猫，回头看看？|今天出门记得照镜子，脸上有东西。|恭喜你中奖了，奖品是我的问候！|你的快递到了，是一箱想念。|听说你昨晚说梦话了，喊的是我的名字。|有人托我转告你：你是猪。|别看了，说的就是你。|请在三秒内微笑，否则好运作废。|你的鞋带开了，骗你的。|读完这条短信的人今天请客。",
		"新婚快乐，百年好合！|执子之手，与子偕老。|愿你们相亲相爱，白头到老。|喜结良缘，早生贵子。|两情相悦，永结同心。|今天的你最美丽。|祝新人甜甜蜜蜜到永远。|天作之合，佳偶天成。|愿爱情像美酒越久越香。|携手同行，幸福一生。",
		"愿你身体健康，万事顺心。|祝你工作顺利，步步高升。|愿好运常伴你左右。|祝你天天开心，笑口常开。|愿你心想事成，梦想成真。|生日快乐，青春永驻！|愿你平安喜乐，一生无忧。|祝你考试顺利，金榜题名。|愿你家庭和睦，幸福美满。|祝你财源广进，生意兴隆。"};
	static final String[][] CARDS = {{"1", "1380000001", "88880001", "50"}, {"1", "1380000002", "88880002", "100"},
		{"2", "1300000001", "66660001", "30"}, {"3", "900000001", "1234567", "20"}, {"4", "800000001", "7654321", "10"}};
	static final String[][] CARD_TYPES = {{"3", "蛙聊充值卡"}, {"4", "电信充值卡"}};
	static final String[][] CARD_FIELDS = {{"card", "2", "充值卡号", "1", "0", "19"}, {"pwd", "2", "充值卡密码", "1", "0", "18"},
		{"amount", "2", "充值面额", "1", "0", "3"}, {"tip", "1", "充值成功后请查询余额。", "0", "0", "0"}};
	static final String[][] DELIVERY = {{"name", "2", "联系人", "0", "0", "10"}, {"tel", "2", "联系电话", "1", "0", "16"},
		{"addr", "2", "送卡地址", "0", "0", "40"}, {"amount", "2", "购卡金额", "1", "0", "4"}, {"tip", "1", "24小时内送卡上门，货到付款。", "0", "0", "0"}};
	static final String[][] BANK_OPTIONS = {{"转账通知", "1", ""}, {"转账须知", "2", "转账后请用“转账通知”告诉我们，到账后1个工作日内充入您的账户。"},
		{"收款账户", "3", "户名：蛙聊通信\n中国工商银行 0000 0000 0001\n中国建设银行 0000 0000 0002"}};
	static final String BANKS = "中国工商银行,中国建设银行,中国农业银行,招商银行";
	static final String[][] MODELS = {{"nokia", "诺基亚", ""}, {"moto", "摩托罗拉", ""}, {"sam", "三星", ""}, {"se", "索尼爱立信", ""}, {"lg", "LG", ""},
		{"s40", "诺基亚S40", "nokia"}, {"s60", "诺基亚S60", "nokia"}, {"mote", "摩托罗拉E系列", "moto"}, {"same", "三星E系列", "sam"},
		{"sek", "索爱K系列", "se"}, {"lgkg", "LG KG系列", "lg"}, {"6300", "诺基亚6300", "s40"}, {"5300", "诺基亚5300", "s40"},
		{"N73", "诺基亚N73", "s60"}, {"E6", "摩托罗拉E6", "mote"}, {"E908", "三星E908", "same"}, {"K750", "索爱K750", "sek"}, {"KG90", "LG KG90", "lgkg"}};
	static final int PAGE = 4;

	public static class Account {
		public String account, password, own, nickname = "", sex = "", birthday = "", city = "", signature = "", model = "";
		public int balance, points, level;
		public String[] family = {"", "", "", "", ""};
	}

	public Hashtable accounts = new Hashtable();
	public Vector calls = new Vector(), sms = new Vector(), feedback = new Vector(), notices = new Vector(), orders = new Vector(), usedCards = new Vector();
	public String code = "", codeNumber = "", latest = "500";
	private HttpServer http;
	private Random random = new Random();

	static class Fail extends RuntimeException {
		Fail(String s) { super(s); }
	}

	public HBServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this);
		http.start();
	}

	public int getPort() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	public static void main(String[] args) throws IOException {
		HBServer s = new HBServer(Integer.parseInt(args[0]));
		System.out.println("HBServer on 127.0.0.1:" + s.getPort());
	}

	public synchronized void handle(HttpExchange x) throws IOException {
		Hashtable q = new Hashtable();
		parse(x.getRequestURI().getRawQuery(), q);
		InputStream in = x.getRequestBody();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n = in.read(buf); n > 0; n = in.read(buf)) bo.write(buf, 0, n);
		parse(new String(bo.toByteArray(), "ISO-8859-1"), q);
		String path = x.getRequestURI().getPath(), reply;
		int status = 200;
		if (path.endsWith("/partner.jsp")) {
			reply = partner(x.getRequestHeaders().getFirst("X-Up-Calling-Line-Id"));
		} else if (path.endsWith("/mobile.do")) {
			Vector f;
			try {
				f = answer(get(q, "t"), get(q, "c"), q);
			} catch (Fail e) {
				f = new Vector();
				f.addElement(e.getMessage());
			}
			StringBuffer sb = new StringBuffer("=-=-=-=-=-");
			for (int i = 0; i < f.size(); i++) sb.append(i > 0 ? "~^~^" : "").append(f.elementAt(i));
			reply = sb.append("^~~^").toString();
		} else {
			status = 404;
			reply = "not found";
		}
		byte[] b = reply.getBytes("UTF-8");
		x.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		x.sendResponseHeaders(status, b.length);
		OutputStream o = x.getResponseBody();
		o.write(b);
		o.close();
	}

	private Vector answer(String t, String c, Hashtable q) {
		String[] p = get(q, "p").length() == 0 ? new String[] {""} : unhex(get(q, "p")).split(",", -1);
		String z = get(q, "z"), n = get(q, "n"), a = get(q, "a");
		if (t.equals("9") && c.equals("5")) return register(p);
		if (t.equals("0")) {
			if (c.equals("0")) return call(p);
			if (c.equals("2")) return ok(FAMILY_NOTICE);
			Account ac = auth(p);
			Vector f = ok("");
			if (c.equals("3")) {
				for (int i = 0; i < 5; i++) f.addElement(ac.family[i].length() == 0 ? "00000000000" : ac.family[i]);
				return f;
			}
			if (c.equals("4")) {
				String[] s = z.split(",", -1);
				for (int i = 0; i < 5; i++) ac.family[i] = i < s.length ? s[i].trim() : "";
				return ok("亲情号码设置成功！");
			}
		}
		if (t.equals("1")) {
			if (c.equals("1") || c.equals("20")) return trial(unhex(n), c.equals("20"));
			if (c.equals("9") || c.equals("10")) {
				Account ac = byOwn(c.equals("9") ? n : unhex(n));
				if (ac == null) fail("该号码还没有注册蛙聊账号！");
				if (c.equals("9")) return ok("账号密码信息将以短信发送到" + ac.own + "，是否确认找回密码？");
				return ok("您的蛙聊账号为" + ac.account + "，密码为" + ac.password + "，已发送到您的手机" + ac.own + "。");
			}
			if (c.equals("12")) return ok(MASTER_NOTICE);
			if (c.equals("3")) return cardTypes();
			if (c.equals("4") || c.equals("5")) {
				Account ac = byAccount(p[0]);
				if (ac == null) fail("账号不存在，请检查您的账号！");
				if (p.length < 3) fail("充值信息不完整！");
				String[] v = new String[4];
				for (int i = 1; i < 4; i++) v[i] = i < p.length ? p[i].substring(p[i].indexOf('*') + 1) : "";
				if (c.equals("4")) return recharge(ac, z, p[1].substring(0, Math.max(0, p[1].indexOf('*'))), v[2], v[1]);
				return recharge(ac, z, v[1], v[2], v[3]);
			}
			if (c.equals("8")) {
				Account ac = byAccount(p[0]);
				if (ac == null) fail("账号不存在，请检查您的账号！");
				if (p.length < 3 || !p[1].equals(ac.password)) fail("旧密码错误");
				if (p[2].length() == 0) fail("新密码不能为空！");
				ac.password = p[2];
				return ok("密码修改成功，请牢记您的新密码！");
			}
			Account ac = auth(p);
			if (c.equals("2")) {
				if (n.length() > 0) ac.own = n;
				return detail(ok("登录成功，欢迎使用蛙聊！"), ac);
			}
			if (c.equals("6")) return q.containsKey("z") ? delivery(ac, z) : deliveryForm();
			if (c.equals("7")) {
				Vector f = new Vector();
				f.addElement("0");
				f.addElement("您的余额为" + yuan(ac.balance) + "元");
				add(f, new String[] {"7", "2", "3", "1", "\n您的积分为" + ac.points + "分", "4", "1", latest});
				return detail(f, ac);
			}
			if (c.equals("16")) return ok("您的积分为" + ac.points + "分。");
			if (c.equals("11")) {
				String[] s = z.split(",", -1);
				if (s.length < 3) fail("转账信息不完整！");
				if (byAccount(s[1]) == null) fail("充值账号不存在！");
				if (!s[2].matches("[0-9]+(\\.[0-9]{1,2})?")) fail("转账金额不对！");
				notices.addElement(new String[] {ac.account, s[0], s[1], s[2]});
				return ok("转账通知已收到：" + s[0] + " " + s[2] + "元，到账后充入账号" + s[1] + "。");
			}
			if (c.equals("13")) {
				if (z.length() == 0) fail("请输入新的主叫号码！");
				code = String.valueOf(1000 + random.nextInt(9000));
				codeNumber = z;
				System.out.println("SMS to " + z + ": 蛙聊验证码" + code);
				return ok("验证码已发送到" + z + "，请注意查收。");
			}
			if (c.equals("14")) {
				int i = z.indexOf('*');
				if (i < 0 || code.length() == 0 || !z.substring(0, i).equals(codeNumber) || !z.substring(i + 1).equals(code)) fail("验证码错误！");
				ac.own = codeNumber;
				code = "";
				return ok("主叫号码已更改为" + ac.own + "。");
			}
		}
		if (t.equals("18")) {
			if (c.equals("1")) {
				Vector f = ok("");
				f.addElement(String.valueOf(HOTLINES.length));
				for (int i = 0; i < HOTLINES.length; i++) add(f, HOTLINES[i]);
				return f;
			}
			Account ac = auth(p);
			if (c.equals("4")) return ok("尊敬的用户" + ac.account + "：您的余额为" + yuan(ac.balance) + "元，积分" + ac.points + "分，主叫号码" + ac.own + "。");
			if (c.equals("2") || c.equals("3") || c.equals("5")) {
				if (get(q, "c3").trim().length() == 0) fail("内容不能为空！");
				feedback.addElement(new String[] {ac.account, c, z, get(q, "c2"), get(q, "c3")});
				if (c.equals("2")) return ok("感谢您对客服" + z + "的评价！");
				if (c.equals("3")) return ok("您对客服" + z + "的投诉已收到，我们会尽快处理！");
				return ok("您的投诉建议已收到，谢谢！");
			}
		}
		if (t.equals("88")) {
			if (c.equals("1")) return ok(ABOUT);
			if (c.equals("2")) return ok("类型" + a + "暂无更多信息。");
			if (c.equals("3")) return ok(RECOMMEND);
			if (c.equals("4")) return ok(PROMOTION);
			if (c.equals("5")) return add(ok(""), new String[] {latest, "http://127.0.0.1:" + getPort(), DOWNLOAD});
		}
		if (t.equals("2")) return models(c, a, get(q, "a1"), p);
		if (t.equals("15")) {
			if (c.equals("1")) return templates(z, a);
			Account ac = auth(p);
			if (c.equals("6")) return add(ok(""), new String[] {"0", "0", "0", "1", ac.account, "", ac.nickname, ac.sex, ac.birthday, ac.city, ac.signature});
			if (c.equals("7")) {
				String[] s = get(q, "c2").split(",", -1);
				if (s.length < 6) fail("个人信息不完整！");
				ac.nickname = s[1];
				ac.sex = s[2];
				ac.signature = s[3];
				ac.birthday = s[4];
				ac.city = s[5];
				return ok("个人信息设置成功！");
			}
			if (c.equals("11")) {
				String[] to = get(q, "c1").split(",");
				String text = get(q, "c2");
				int k = 0;
				if (text.length() == 0) fail("请输入短信内容！");
				for (int i = 0; i < to.length; i++) {
					if (to[i].trim().length() > 0) {
						sms.addElement(new String[] {ac.account, to[i].trim(), text});
						k++;
					}
				}
				if (k == 0) fail("请输入收信人手机号码！");
				return ok("短信已成功发送给" + k + "位好友！");
			}
		}
		if (t.equals("999")) {
			if (c.equals("1")) {
				Vector f = add(ok(""), new String[] {"0", "0", String.valueOf(BANK_OPTIONS.length)});
				for (int i = 0; i < BANK_OPTIONS.length; i++) add(f, new String[] {BANK_OPTIONS[i][0], BANK_OPTIONS[i][1]});
				return f;
			}
			if (c.equals("2")) {
				for (int i = 0; i < BANK_OPTIONS.length; i++) {
					if (BANK_OPTIONS[i][1].equals(get(q, "c3"))) return add(ok(""), new String[] {"0", "0", i == 0 ? BANKS : BANK_OPTIONS[i][2]});
				}
				fail("没有该项目！");
			}
		}
		fail("不支持的请求：t=" + t + " c=" + c);
		return null;
	}

	private Vector register(String[] p) {
		String own = p[0].trim();
		if (own.length() == 0) fail("请输入本机号码!");
		Account ac = byOwn(own);
		if (ac != null) return add(ok("您的号码" + own + "已注册蛙聊账号，请用已有账号登录。"), new String[] {ac.account, ""});
		ac = create(own);
		Vector callees = numbers(p, 0);
		String msg = "免费话费申请成功！您的蛙聊账号为" + ac.account + "，密码为" + ac.password + "。";
		if (callees.size() > 1) {
			record(callees);
			msg = msg + "正在为您呼叫" + callees.elementAt(1) + "，请注意接听。";
		}
		return add(ok(msg), new String[] {ac.account, ac.password});
	}

	private Vector trial(String own, boolean existing) {
		if (own.length() == 0) fail("请输入您的手机号码！");
		Account ac = byOwn(own);
		if (ac != null && !existing) fail("####您的号码" + own + "已申请过免费话费，请用已有账号登录。");
		if (ac == null) ac = create(own);
		String text = "您的蛙聊账号：" + ac.account + "，密码：" + ac.password + "，余额" + yuan(ac.balance) + "元，可免费体验10分钟。";
		return add(ok("免费话费申请成功！蛙聊账号" + ac.account + "，密码" + ac.password + "。"),
			new String[] {ac.account, ac.password, String.valueOf(ac.balance / 100), String.valueOf(ac.level), String.valueOf(ac.points), "0", "0", "0", text});
	}

	private Vector call(String[] p) {
		Account ac = auth(p);
		Vector nums = numbers(p, 2);
		if (nums.size() < 2) fail("被叫号码不能为空！");
		if (ac.balance <= 0) fail("您的余额不足，请充值后再呼叫！");
		record(nums);
		String msg = nums.size() > 2 ? "已为您发起" + nums.size() + "方通话，请注意接听" : "呼叫成功，请注意接听";
		return detail(ok(msg), ac);
	}

	private Vector recharge(Account ac, String type, String no, String pwd, String amount) {
		String[] card = null;
		for (int i = 0; i < CARDS.length; i++) {
			if (CARDS[i][0].equals(type) && CARDS[i][1].equals(no) && CARDS[i][2].equals(pwd)) card = CARDS[i];
		}
		if (card == null) fail("充值卡号或密码错误！");
		if (usedCards.contains(no)) fail("该充值卡已使用过！");
		if (!card[3].equals(amount)) fail("充值面额与卡面金额不符！");
		usedCards.addElement(no);
		ac.balance += Integer.parseInt(amount) * 100;
		ac.points += Integer.parseInt(amount);
		if (ac.level < 1) ac.level = 1;
		return ok("充值成功！账号" + ac.account + "已充值" + amount + "元，当前余额为" + yuan(ac.balance) + "元。");
	}

	private Vector cardTypes() {
		Vector f = ok("");
		f.addElement(String.valueOf(CARD_TYPES.length));
		for (int i = 0; i < CARD_TYPES.length; i++) {
			add(f, new String[] {CARD_TYPES[i][0], CARD_TYPES[i][1], String.valueOf(CARD_FIELDS.length)});
			for (int j = 0; j < CARD_FIELDS.length; j++) add(f, CARD_FIELDS[j]).addElement(String.valueOf(j));
		}
		return f;
	}

	private Vector deliveryForm() {
		Vector f = add(ok(""), new String[] {"1", "送卡上门", String.valueOf(DELIVERY.length)});
		for (int i = 0; i < DELIVERY.length; i++) add(f, DELIVERY[i]);
		return f;
	}

	private Vector delivery(Account ac, String z) {
		String[] s = z.split(",", -1);
		Hashtable v = new Hashtable();
		for (int i = 1; i < s.length; i++) {
			int k = s[i].indexOf('*');
			if (k > 0) v.put(s[i].substring(0, k), s[i].substring(k + 1));
		}
		String[] order = new String[DELIVERY.length];
		order[0] = ac.account;
		for (int i = 0; i < DELIVERY.length - 1; i++) {
			order[i + 1] = v.containsKey(DELIVERY[i][0]) ? ((String) v.get(DELIVERY[i][0])).trim() : "";
			if (order[i + 1].length() == 0) fail("请填写" + DELIVERY[i][2] + "！");
		}
		if (!order[4].matches("[0-9]+")) fail("您输入的购卡金额不对，请重新输入！");
		orders.addElement(order);
		return ok("送卡订单已受理：" + order[4] + "元充值卡将送到" + order[3] + "，我们会先致电" + order[1] + "（" + order[2] + "）。");
	}

	private Vector models(String c, String a, String page, String[] p) {
		if (c.equals("5")) {
			for (int i = 0; i < MODELS.length; i++) {
				if (MODELS[i][0].equals(a)) {
					Account ac = byAccount(p[0]);
					if (ac != null && p.length > 1 && p[1].equals(ac.password)) ac.model = MODELS[i][1];
					return ok("机型设置成功：" + MODELS[i][1]);
				}
			}
			fail("没有找到匹配的机型！");
		}
		String parent = c.equals("2") ? "" : a;
		Vector rows = new Vector();
		for (int i = 0; i < MODELS.length; i++) {
			if (MODELS[i][2].equals(parent)) rows.addElement(MODELS[i]);
		}
		int pages = Math.max(1, (rows.size() + PAGE - 1) / PAGE), pg = 1;
		try {
			pg = Math.max(Integer.parseInt(page), 1);
		} catch (NumberFormatException e) {
		}
		int from = Math.min((pg - 1) * PAGE, rows.size()), to = Math.min(rows.size(), from + PAGE);
		Vector f = add(ok(""), new String[] {String.valueOf(pg), String.valueOf(pages), String.valueOf(to - from), "2"});
		for (int i = from; i < to; i++) add(f, new String[] {((String[]) rows.elementAt(i))[0], ((String[]) rows.elementAt(i))[1]});
		return f;
	}

	private Vector templates(String slot, String counter) {
		int s, k;
		try {
			s = Integer.parseInt(slot);
			k = Integer.parseInt(counter);
		} catch (NumberFormatException e) {
			s = -1;
			k = 0;
		}
		if (s < 0 || s > SMS_GROUPS.length) fail("没有该类短信！");
		Vector f = ok(s == 0 ? "全部七彩短信更新成功！" : SMS_GROUPS[s - 1] + "更新成功！");
		f.addElement(String.valueOf(k + 1));
		for (int g = s == 0 ? 0 : s - 1; g < (s == 0 ? SMS_GROUPS.length : s); g++) {
			String[] texts = SMS_TEXTS[g].split("\\|");
			for (int i = 0; i < 10; i++) f.addElement(texts[(i + Math.abs(k)) % 10]);
		}
		return f;
	}

	private String partner(String phone) {
		if (phone == null) {
			Enumeration e = accounts.elements();
			if (e.hasMoreElements()) phone = ((Account) e.nextElement()).own;
		}
		if (phone == null) return "<wml></wml>";
		if (phone.startsWith("86")) phone = phone.substring(2);
		return "<wml></wml>Q2Fpc2hvdyVeJiFB" + java.util.Base64.getEncoder().encodeToString(("86" + phone).getBytes());
	}

	private Account create(String own) {
		Account ac = new Account();
		ac.account = String.valueOf(80001001 + accounts.size());
		ac.password = String.valueOf(100000 + random.nextInt(900000));
		ac.own = own;
		ac.balance = 150;
		accounts.put(ac.account, ac);
		return ac;
	}

	private Account auth(String[] p) {
		Account ac = byAccount(p[0]);
		if (ac == null) fail("账号不存在，请检查您的账号！");
		if (p.length < 2 || !p[1].equals(ac.password)) fail("密码错误，请重新设置账号密码！");
		return ac;
	}

	private Account byAccount(String account) {
		return (Account) accounts.get(account.trim());
	}

	private Account byOwn(String own) {
		for (Enumeration e = accounts.elements(); e.hasMoreElements();) {
			Account ac = (Account) e.nextElement();
			if (ac.own.equals(own.trim())) return ac;
		}
		return null;
	}

	private Vector numbers(String[] p, int own) {
		Vector v = new Vector();
		v.addElement(own < p.length ? p[own].trim() : "");
		for (int i = own + 1; i < p.length; i++) {
			if (p[i].trim().length() > 0) v.addElement(p[i].trim());
		}
		return v;
	}

	private void record(Vector nums) {
		String[] s = new String[nums.size()];
		nums.copyInto(s);
		calls.addElement(s);
	}

	private static Vector detail(Vector f, Account ac) {
		return add(f, new String[] {ac.own, String.valueOf(ac.balance / 100), String.valueOf(ac.level), String.valueOf(ac.points), "0", "0", "0"});
	}

	private static Vector ok(String msg) {
		return add(new Vector(), new String[] {"0", msg, "0"});
	}

	private static Vector add(Vector f, String[] s) {
		for (int i = 0; i < s.length; i++) f.addElement(s[i]);
		return f;
	}

	private static void fail(String s) {
		throw new Fail(s);
	}

	private static String yuan(int cents) {
		return cents / 100 + "." + (cents % 100 < 10 ? "0" : "") + cents % 100;
	}

	private static String get(Hashtable q, String k) {
		return q.containsKey(k) ? (String) q.get(k) : "";
	}

	private static void parse(String s, Hashtable q) {
		String[] pairs = s == null ? new String[0] : s.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].length() == 0) continue;
			int k = pairs[i].indexOf('=');
			String key = k < 0 ? pairs[i] : pairs[i].substring(0, k), v = k < 0 ? "" : pairs[i].substring(k + 1);
			try {
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception e) {
			}
			q.put(key, v);
		}
	}

	private static String unhex(String s) {
		StringBuffer sb = new StringBuffer();
		try {
			for (int i = 0; i + 4 <= s.length(); i += 4) sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
		} catch (NumberFormatException e) {
			fail("请求参数错误！");
		}
		return sb.toString();
	}
}
