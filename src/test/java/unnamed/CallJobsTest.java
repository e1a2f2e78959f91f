package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.HBServer;

import java.util.Vector;

import org.junit.Test;

/** Jobs 2 (free trial), 3 (获取免费话费, 蛙聊试用), 4 (账号设置), 10 (多方群聊), 11 (我要通话), 12 (亲情设置, 亲情呼叫) and their input checks. */
public class CallJobsTest extends PhoneHarness {
	@Test
	public void freeTrialBindsTheOwnNumberRegistersAndCallsBack() throws Exception {
		command("马上体验");
		assertShows("免费话费申请成功", "请输入您想呼叫的号码", "马上免费呼叫", "老用户登录");
		fill(0, "13700000000");
		assertShows("提示", "请输入本机号码绑定赠送话费", "确定", "已有账号");
		fill(0, "13900000000");
		HBServer.Account a = (HBServer.Account) server.accounts.elements().nextElement();
		assertShows("免费话费申请成功！您的蛙聊账号为" + a.account + "，密码为" + a.password + "。正在为您呼叫13700000000");
		assertEquals("13900000000", a.own);
		assertCalls(new String[] {"13900000000", "13700000000"});
		assertArrayEquals(new String[] {"13900000000", a.account, a.password},
			new String[] {SettingsStore.getLocalNumber(), SettingsStore.getUserId(), SettingsStore.getPassword()});
	}

	@Test
	public void freeCallPageGetsAnAccountThenTheTrialFormCalls() throws Exception {
		command("以后再说");
		run("HBAccount", 0);
		command("免费获取");
		assertShows("获取免费话费", "您的手机号码", "确认", "已有账号");
		fill(0, "13900000000");
		HBServer.Account a = (HBServer.Account) server.accounts.elements().nextElement();
		assertShows("免费话费申请成功！蛙聊账号" + a.account + "，密码" + a.password + "。");
		command("确定");
		assertShows("蛙聊试用", "对方号码", "呼叫", "返回");
		assertShows("您的蛙聊账号：" + a.account + "，密码：" + a.password + "，余额1.50元");
		command("呼叫");
		assertShows("对方号码不能为空，请输入！");
		command("返回");
		fill(0, "13700000000#8001");
		assertShows("已为您发起3方通话，请注意接听");
		assertCalls(new String[] {"13900000000", "13700000000", "8001"});
		assertEquals(a.account, SettingsStore.getUserId());
	}

	@Test
	public void accountSettingsLogInToAnExistingAccount() throws Exception {
		HBServer.Account a = account("13800000000");
		command("以后再说");
		run("HBAccount", 2);
		assertShows("账号设置", "本机号码", "账号", "密码");
		fill(0, "13900000000");
		fill(1, "80009001");
		fill(2, "123456");
		command("确定");
		assertShows("登录成功，欢迎使用蛙聊！");
		assertEquals("13900000000", a.own);
		restart();
		assertShows("80009001", "按“呼叫”拨打电话", "菜单", "呼叫");
	}

	@Test
	public void manyCallCallsEveryNumberFilledIn() throws Exception {
		login();
		run("HBComFunction", 2);
		assertShows("我要通话", "对方号码1", "对方号码5", "呼叫", "返回");
		fill(0, "13700000000");
		fill(2, "13600000000");
		command("呼叫");
		assertShows("已为您发起3方通话，请注意接听");
		assertCalls(new String[] {"13900000000", "13700000000", "13600000000"});
	}

	@Test
	public void callPanelCallsTheNumberAndKeepsItInTheHistory() throws Exception {
		login();
		key(SOFT_RIGHT);
		assertShows("我要通话", "对方号码", "通话记录", "呼叫", "返回");
		fill(0, "13700000000");
		command("呼叫");
		assertShows("呼叫成功，请注意接听");
		assertCalls(new String[] {"13900000000", "13700000000"});
		command("返回");
		assertShows("我要通话", "13700000000 - ");
		command("返回");
		assertShows("按“呼叫”拨打电话", "菜单", "呼叫");
	}

	@Test
	public void familyCallCallsTheChosenFamilyNumber() throws Exception {
		login().family = new String[] {"13700000000", "13600000000", "", "", ""};
		family(0);
		assertShows("亲情号码呼叫", "亲情号码", "亲情呼叫", "返回");
		key(FIRE);
		assertShows("13700000000", "13600000000");
		assertFalse(shown().contains("00000000000"));
		key(FIRE, DOWN, FIRE, DOWN, FIRE, SOFT_LEFT); // the third row, an empty slot, shows nothing
		command("亲情呼叫");
		assertShows("呼叫成功，请注意接听");
		assertCalls(new String[] {"13900000000", "13600000000"});
	}

	@Test
	public void familySettingsCheckAndSaveTheNumbersThatFamilyCallOffers() throws Exception {
		HBServer.Account a = login();
		family(1);
		assertShows("最多可设置5个亲情号码");
		command("确定");
		assertShows("亲情设置", "亲情号码1", "亲情号码5", "保存");
		fill(0, "1370000000");
		command("保存");
		assertShows("电话号码输入不规范,请重新输入！");
		command("返回");
		family(1);
		fill(0, "13700000000");
		command("保存");
		assertShows("亲情号码设置成功！");
		assertArrayEquals(new String[] {"13700000000", "", "", "", ""}, a.family);
		family(0);
		command("亲情呼叫");
		assertShows("呼叫成功，请注意接听");
		assertCalls(new String[] {"13900000000", "13700000000"});
	}

	@Test
	public void freeTrialRejectsMissingAndMalformedNumbers() throws Exception {
		command("马上体验");
		fill(0, "");
		assertShows("请输入被叫号码!");
		command("返回");
		fill(0, "137*0000");
		assertShows("您输入的被叫号码不规范,请重新输入!");
		command("返回");
		fill(0, "13700000000");
		fill(0, "");
		assertShows("请输入本机号码!");
		command("返回");
		fill(0, "139*0000");
		assertShows("您输入的本机号码不规范,请重新输入!");
		assertTrue(server.accounts.isEmpty());
	}

	@Test
	public void freeCallPageRejectsBadNumbersAndSendsKnownOnesToLogIn() throws Exception {
		command("以后再说");
		run("HBAccount", 0);
		command("免费获取");
		fill(0, "139000");
		assertShows("您输入的手机号码不规范，请重新输入！");
		command("返回");
		fill(0, "1390000000#");
		assertShows("您的输入信息中存在非法字符，请重新输入！");
		assertTrue(server.accounts.isEmpty());
		command("返回");
		account("13900000000");
		fill(0, "13900000000");
		assertShows("您的号码13900000000已申请过免费话费，请用已有账号登录。");
		assertTrue(shown().indexOf("####") < 0);
		command("返回");
		assertShows("账号设置", "13900000000");
	}

	@Test
	public void accountSettingsNeedAccountAndPasswordAndShowTheServersRefusal() throws Exception {
		command("以后再说");
		run("HBAccount", 2);
		command("确定");
		assertShows("账号和密码不能为空，请重新输入！");
		command("返回");
		fill(1, "80009001");
		command("确定");
		assertShows("账号和密码不能为空，请重新输入！");
		command("返回");
		fill(1, "80009001");
		fill(2, "654321");
		command("确定");
		assertShows("账号不存在，请检查您的账号！");
		assertEquals("", SettingsStore.getUserId());
	}

	@Test
	public void manyCallRejectsMalformedAndMissingNumbers() throws Exception {
		command("以后再说");
		run("HBComFunction", 2);
		command("呼叫");
		assertShows("电话号码不能为空,请重新输入！");
		command("返回");
		fill(3, "137*0000");
		command("呼叫");
		assertShows("电话号码输入不规范,请重新输入！");
	}

	@Test
	public void callPanelRejectsMissingAndMalformedNumbers() throws Exception {
		command("以后再说");
		key(SOFT_RIGHT);
		command("呼叫");
		assertShows("电话号码不能为空,请重新输入！");
		command("返回");
		fill(0, "137*0000");
		command("呼叫");
		assertShows("电话号码输入不规范,请重新输入！");
	}

	@Test
	public void familyCallNeedsSavedAndChosenNumbers() throws Exception {
		HBServer.Account a = login();
		family(0);
		assertShows("对不起！您还没设置亲情号码，请到亲情设置中设置您的亲情号码！");
		a.family[0] = "13700000000";
		restart();
		family(0);
		key(FIRE, FIRE, SOFT_LEFT);
		command("亲情呼叫");
		assertShows("请选择亲情呼叫号码！");
		assertTrue(server.calls.isEmpty());
	}

	/** Runs item {@code item} of a 常用 sub-menu the server sent: 亲情呼叫 (12357, HBFamilyCall), 亲情设置 (12358, HBFamilySet). */
	private void family(int item) throws Exception {
		if (!app.menus.getMenu("HBFamily").title.equals("HBFamily")) {
			ListModel m = new ListModel();
			m.title = "HBFamily";
			m.parentName = "HBComFunction";
			m.loaded = true;
			m.total = 2;
			m.options = new String[] {"亲情呼叫", "亲情设置"};
			m.codes = new int[] {12357, 12358};
			m.names = new String[] {"HBFamilyCall", "HBFamilySet"};
			((Vector) field(MenuManager.class, "extraMenus").get(app.menus)).addElement(m);
		}
		run("HBFamily", item);
	}

	/** Account 80009001 / 123456 of own number {@code own}, on the stand-in only. */
	private HBServer.Account account(String own) {
		HBServer.Account a = new HBServer.Account();
		a.account = "80009001";
		a.password = "123456";
		a.own = own;
		server.accounts.put(a.account, a);
		return a;
	}

	private void assertCalls(String[] call) {
		assertEquals(1, server.calls.size());
		assertArrayEquals(call, (String[]) server.calls.elementAt(0));
	}
}
