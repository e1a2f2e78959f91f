package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.HBServer;

import org.junit.Test;

/** Jobs 22-29: 查询余额 and its version offer, 查询积分, 修改密码, 找回密码, 设置主叫, 软件更新, 网络设置, 手机型号. */
public class AccountJobsTest extends PhoneHarness {
	@Test
	public void balanceShowsTheAccountAndANewerVersionUpdatesAndExits() throws Exception {
		login();
		run("HBAccount", 0);
		assertShows("您的余额为1.50元", "您的积分为0分", "返回");
		command("返回");
		server.latest = "501";
		run("HBAccount", 0);
		assertShows("您的版本是5.0.0，当前最新版本是5.0.1", "是否更新到最新版本？", "确定", "取消");
		command("确定");
		assertEquals("http://127.0.0.1:" + server.getPort() + "/dl/HBTalk.jad", requests.lastElement());
		assertTrue(destroyed);
	}

	@Test
	public void pointsShowsTheServersCount() throws Exception {
		login().points = 12;
		run("HBAccount", 1);
		assertShows("您的积分为12分。");
	}

	@Test
	public void passwordChangeChangesItOnTheServerAndInThePhone() throws Exception {
		HBServer.Account a = login();
		run("HBAccount", 3);
		submitPassword("123456", "654321", "654321");
		assertShows("密码修改成功，请牢记您的新密码！");
		assertEquals("654321", a.password);
		assertEquals("654321", SettingsStore.getPassword());
	}

	@Test
	public void passwordChangeChecksItsInput() throws Exception {
		HBServer.Account a = login();
		run("HBAccount", 3);
		String[][] cases = {{"", "", "", "旧密码不能为空！"}, {"111111", "", "", "旧密码错误！"}, {"123456", "", "", "新密码不能为空！"},
			{"123456", "-1234", "-1234", "您的输入信息中存在非法字符，输入内容"}, {"123456", "654321", "111111", "两次输入新密码不一致！"}};
		for (int i = 0; i < cases.length; i++) {
			submitPassword(cases[i][0], cases[i][1], cases[i][2]);
			assertShows(cases[i][3]);
			command("返回");
			assertShows("修改密码");
		}
		assertEquals("123456", a.password);
	}

	@Test
	public void passwordRecoveryAsksThenSendsTheAccount() throws Exception {
		login();
		run("HBAccount", 4);
		assertShows("设置号码", "13900000000");
		command("找回密码");
		assertShows("账号密码信息将以短信发送到13900000", "确认", "返回");
		command("确认");
		assertShows("您的蛙聊账号为80009001，密码为123", "456，已发送到您的手机13900000000");
	}

	@Test
	public void passwordRecoveryChecksTheNumber() throws Exception {
		login();
		run("HBAccount", 4);
		String[] numbers = {"", "1234567"};
		for (int i = 0; i < numbers.length; i++) {
			fill(0, numbers[i]);
			assertShows("您输入的号码不符合规范，请重新输入！");
			command("返回");
		}
		fill(0, "13700000000");
		assertShows("该号码还没有注册蛙聊账号！");
	}

	@Test
	public void masterNumberChangeSendsACodeAndTheRightCodeChangesTheOwnNumber() throws Exception {
		HBServer.Account a = login();
		ListModel m = app.menus.getMenu("HBAccount"); // a server menu adds 设置主叫 to 账户
		m.options = new String[] {"查询余额", "查询积分 ", "账号设置", "修改密码", "找回密码", "设置主叫"};
		m.codes = new int[] {28736, 28737, 28738, 28739, 28740, 28742};
		m.extras = new String[6];
		m.total = 6;
		run("HBAccount", 5);
		assertShows("获取验证码", "输入新的主叫号码后，验证码将以短信发");
		fill(0, "13700000000");
		assertShows("验证码已发送到13700000000，请注意");
		command("确定");
		assertShows("更改主叫", "13700000000", "请输入验证码");
		fill(1, server.code);
		command("提交");
		assertShows("主叫号码已更改为13700000000。");
		assertEquals("13700000000", a.own);
		assertEquals("13700000000", SettingsStore.getLocalNumber());
		run("HBAccount", 5);
		fill(0, "13600000000");
		run("HBAccount", 5); // the draft number is kept: a new screen asks for number and code
		assertShows("更改主叫", "请输入验证码");
		fill(0, "13600000000");
		fill(1, server.code);
		command("提交");
		assertEquals("13600000000", a.own);
	}

	@Test
	public void softwareUpdateSaysUpToDateOrOffersTheDownload() throws Exception {
		login();
		run("HBSysAdmin", 0);
		assertShows("您使用的软件是最新版本");
		server.latest = "501";
		run("HBSysAdmin", 0);
		assertShows("您的版本是500当前最新版本是501。是");
		command("确定");
		assertEquals("http://127.0.0.1:" + server.getPort() + "/dl/HBTalk.jad", requests.lastElement());
		assertTrue(destroyed);
	}

	@Test
	public void networkSettingsStoresCmwap() throws Exception {
		login();
		run("HBSysAdmin", 1);
		assertShows("网络设置", " cmnet ");
		key(FIRE, UP, FIRE, SOFT_LEFT);
		command("保存");
		assertShows("网络设置成功！");
		assertTrue(SettingsStore.isCmwap());
	}

	@Test
	public void deviceModelPagesThroughBrandsSeriesAndModelsThenSetsIt() throws Exception {
		HBServer.Account a = login();
		run("HBSysAdmin", 2);
		assertShows("设置机型", "诺基亚", "继续");
		command("更多机型");
		assertShows("LG");
		command("继续");
		assertShows("LG KG系列");
		command("继续");
		assertShows("LG KG90");
		command("继续");
		assertShows("机型设置成功：LG KG90");
		assertEquals("LG KG90", a.model);
	}

	private void submitPassword(String... values) throws Exception {
		for (int i = 0; i < values.length; i++) {
			if (values[i].length() > 0) {
				fill(i, values[i]);
			}
		}
		command("确定");
	}
}
