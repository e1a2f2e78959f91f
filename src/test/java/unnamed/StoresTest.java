package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** What each store keeps across a restart (SettingsStore, SettingsStore2, MenuStore, EntryStore, the 七彩短信 templates), and the setup prompt without an account. */
public class StoresTest extends PhoneHarness {
	@Test
	public void withoutAnAccountAJobOffersAccountSetupOrTheFreeTrial() throws Exception {
		command("以后再说");
		run("HBAccount", 0);
		assertShows("您还没有设置账号和密码。", "设置账号", "免费获取");
		command("设置账号");
		assertShows("账号设置", "本机号码", "密码");
		run("HBAccount", 0);
		command("免费获取");
		assertShows("获取免费话费", "您的手机号码");
	}

	@Test
	public void settingsStoreKeepsTheAccountButTheServerResetsTheHosts() throws Exception {
		SettingsStore.setLocalNumber("13900000000");
		SettingsStore.setUserId("80009001");
		SettingsStore.setPassword("123456");
		SettingsStore.setCallNumber("12345678");
		SettingsStore.setCmwap(true);
		SettingsStore.setHostV1("http://127.0.0.1:1");
		restart();
		assertEquals(0, SettingsStore.getStatus());
		assertEquals("13900000000 80009001 123456 12345678 true", SettingsStore.getLocalNumber() + " " + SettingsStore.getUserId() + " "
			+ SettingsStore.getPassword() + " " + SettingsStore.getCallNumber() + " " + SettingsStore.isCmwap());
		assertEquals("http://127.0.0.1:" + server.getPort(), SettingsStore.getHostV1());
		assertShows("80009001");
	}

	@Test
	public void aConfigOfAnotherVersionKeepsTheAccountAndTheFieldsAfterTheHosts() throws Exception {
		ServerConfig old = new ServerConfig(), now = new ServerConfig();
		old.protocolVersion = "105003000";
		old.userId = "80009001";
		old.hostV1 = "http://127.0.0.1:1";
		old.fallbackHost1 = "http://127.0.0.1:2";
		assertTrue(now.fromBytes(old.toBytes()));
		assertEquals("80009001 " + new ServerConfig().hostV1 + " http://127.0.0.1:2", now.userId + " " + now.hostV1 + " " + now.fallbackHost1);
	}

	@Test
	public void settingsStore2KeepsTheLevelAndTheDraft() throws Exception {
		SettingsStore2.setStatus("-1");
		assertEquals("0", SettingsStore2.getStatus());
		SettingsStore2.setStatus("0");
		assertEquals("1", SettingsStore2.getStatus());
		SettingsStore2.setStatus("3");
		SettingsStore2.setDraft("13700000000");
		SettingsStore2.setLastMessage("1");
		restart();
		assertEquals("3", app.status);
		assertEquals("13700000000", SettingsStore2.getDraft());
		assertEquals("1", SettingsStore2.getLastMessage());
	}

	@Test
	public void menuFlagsFollowTheRevisionAndAreRebuiltAtStart() throws Exception {
		app.menuStore.updateItem("1000", "HBCustomer", "1"); // not newer than 1000: ignored
		app.menuStore.updateItem("1001", "HBCharge", "1");
		assertEquals(1, app.menuStore.getItemRows().size());
		assertEquals("充值", ((String[]) app.menuStore.getItemRows().elementAt(0))[2]);
		app.menuStore.updateItem("1002", "HBCharge", "0");
		assertEquals(0, app.menuStore.getItemRows().size());
		app.menuStore.updateItem("1003", "HBCharge", "1");
		restart();
		assertEquals(0, app.menuStore.getItemRows().size());
		Vector items = app.menuStore.getVisibleItems();
		String names = "";
		for (int i = 0; i < items.size(); i++) names += ((ListEntry) items.elementAt(i)).name;
		assertEquals("客服常用通话短信充值账户系统", names);
	}

	@Test
	public void callHistoryKeepsTheLastTenNumbersOnceEach() throws Exception {
		for (int i = 0; i < 12; i++) {
			EntryStore.appendEntries(new String[] {String.valueOf(13900000000L + i)});
		}
		EntryStore.appendEntries(new String[] {"13900000005"});
		restart();
		Vector phones = new Vector(), times = new Vector();
		EntryStore.loadEntries(phones, times);
		assertEquals("[13900000005, 13900000011, 13900000010, 13900000009, 13900000008, 13900000007, 13900000006, 13900000004, 13900000003, 13900000002]",
			phones.toString());
	}

	@Test
	public void updatedTemplatesAreKeptAcrossARestart() throws Exception {
		login();
		run("HBRainBowMsgUpdate", 0);
		assertShows("全部七彩短信更新成功！");
		restart();
		key(RIGHT, DOWN, FIRE, FIRE, FIRE); // 短信 > 七彩短信 > 发送短信 > 经典短信
		assertShows("时间会冲淡一切，唯有真情永留心间。", "愿你每天都有好心情。");
	}
}
