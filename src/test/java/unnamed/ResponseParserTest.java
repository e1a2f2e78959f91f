package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import backend.HBServer;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** The reply envelope as ServerApi → ResponseParser → Exchange read it, and the error texts of CallHandler.showError. */
public class ResponseParserTest extends PhoneHarness {
	@After
	public void stopServer() {
		if (ExchangeTest.http != null) ExchangeTest.http.stop(0);
		ExchangeTest.http = null;
	}

	@Test
	public void successEnvelopeWithAndWithoutASettingsBlock() throws Exception {
		SettingsStore.setServer(ExchangeTest.serve("=-=-=-=-=-0~^~^余额~^~^7~^~^2~^~^3~^~^1~^~^行~^~^4~^~^1~^~^501~^~^a~^~^b^~~^c~^~^d"));
		DataBundle d = new DataBundle();
		Vector v = new Vector();
		ResultMessage m = new ResultMessage();
		assertEquals(0, new ServerApi().queryAccountList(d, v, m));
		assertEquals("余额", m.message);
		assertArrayEquals(new int[] {3, 4}, d.ids);
		assertEquals("[[行], [501]]", java.util.Arrays.asList(d.rows).toString());
		assertEquals("[a, b]", v.toString());
		ExchangeTest.reply = "=-=-=-=-=-0~^~^好~^~^0~^~^a~^~^~^~^b^~~^";
		d = new DataBundle();
		assertEquals(0, new ServerApi().queryAccountList(d, v, m));
		assertNull(d.ids);
		assertEquals("[a, , b]", v.toString());
	}

	@Test
	public void oneFieldIsAnErrorTextAnythingButTheEnvelopeIsMinus200() throws Exception {
		SettingsStore.setServer(ExchangeTest.serve("=-=-=-=-=-旧密码错误^~~^"));
		ResultMessage m = new ResultMessage();
		assertEquals(-1, new ServerApi().queryAccountList(new DataBundle(), new Vector(), m));
		assertEquals("旧密码错误", m.message);
		String[] bad = {"<html>=-=-=-=-=-0~^~^x~^~^0^~~^", "=-=-=-=-=-0~^~^x~^~^0", "=-=-=-=-=-0~^~^x~^~^3~^~^1^~~^"};
		for (int i = 0; i < bad.length; i++) {
			ExchangeTest.reply = bad[i];
			assertEquals(bad[i], -200, new ServerApi().queryAccountList(new DataBundle(), new Vector(), m));
		}
	}

	@Test
	public void aRegistrationReplyOfTheHeaderAloneStoresNoAccount() throws Exception {
		SettingsStore.setServer(ExchangeTest.serve("=-=-=-=-=-0~^~^已受理~^~^0^~~^"));
		ResultMessage m = new ResultMessage();
		assertEquals(-999, ServerApi.sendListQuery("13900000000", new String[] {"13800000000"}, m));
		assertEquals("已受理", m.message);
		assertEquals("13900000000", SettingsStore.getLocalNumber());
		assertEquals("", SettingsStore.getUserId());
		assertEquals("", SettingsStore.getPassword());
	}

	@Test
	public void aServerDialogTextShowsWithReturn() throws Exception {
		login();
		SettingsStore.setServer(ExchangeTest.serve("=-=-=-=-=-@#@#请先充值^~~^"));
		run("HBAccount", 1);
		assertShows("请先充值", "返回");
		assertFalse(shown().contains("@#@#"));
		command("返回");
		assertShows("查询余额", "账号设置");
	}

	@Test
	public void aDetailTailOfMenusFlagsThemForUpdate() throws Exception {
		login();
		String detail = "=-=-=-=-=-0~^~^您的余额为1.50元~^~^0~^~^13900000000~^~^1~^~^2~^~^0~^~^0~^~^0~^~^0";
		SettingsStore.setServer(ExchangeTest.serve(detail + "~^~^1~^~^HBCustomer~^~^1001~^~^1^~~^"));
		run("HBAccount", 0);
		command("返回");
		assertShows("客服有更新，是否确认更新菜单？", "更新", "返回");
		command("返回");
		ExchangeTest.reply = detail + "~^~^2~^~^HBCustomer~^~^1001~^~^1~^~^HBCharge~^~^1001~^~^1^~~^";
		run("HBAccount", 0);
		assertShows("您的余额为1.50元", "返回");
		assertEquals("2", app.status);
		command("返回");
		assertShows("客服,充值有更新，是否确认更新菜单？", "更新", "返回");
	}

	@Test
	public void aBankTransferItemTheServerRefusesShowsTheRefusal() throws Exception {
		login();
		key(RIGHT, RIGHT, DOWN, DOWN, DOWN, FIRE);
		SettingsStore.setServer(ExchangeTest.serve("=-=-=-=-=-没有该项目！^~~^"));
		key(FIRE);
		assertShows("没有该项目！", "返回");
	}

	@Test
	public void theCmwapSessionReplyGivesTheOwnNumber() throws Exception {
		HBServer.Account a = new HBServer.Account();
		a.account = "80009001";
		a.own = "13900000000";
		server.accounts.put(a.account, a);
		ResultMessage own = new ResultMessage(), time = new ResultMessage();
		assertEquals(0, ServerApi.loginSession(own, time));
		assertEquals("13900000000", own.message);
		assertEquals("unknow", time.message);
	}

	@Test
	public void errorCodesShowTheirTextsUnlessCancelled() throws Exception {
		command("以后再说");
		int[] codes = {-201, -202, -100, -999, -1};
		String[] texts = {"好像出错了哦", "由于安全设置无法访问网络！", "输入参数错误！", "好像出错了哦", "余额不足"};
		for (int i = 0; i < codes.length; i++) {
			CallHandler.showError(codes[i], "余额不足");
			settle();
			assertShows(texts[i]);
		}
		key(SOFT_RIGHT);
		app.screen.cancelled = true; // the user cancelled the wait: a server text is dropped, only an empty one gives the general text
		CallHandler.showError(-1, "余额不足");
		settle();
		assertFalse(app.screen.cancelled);
		assertShows("按“呼叫”拨打电话");
		assertFalse(shown().contains("余额不足"));
		app.screen.cancelled = true;
		CallHandler.showError(-201, null);
		settle();
		assertShows("好像出错了哦");
	}
}
