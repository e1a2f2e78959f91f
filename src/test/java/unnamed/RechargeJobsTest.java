package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.HBServer;

import org.junit.Test;

/** Jobs 17-21: 移动 / 联通充值卡, 更多充值卡, 银行转账, 送卡上门, the local help texts, and their input checks. */
public class RechargeJobsTest extends PhoneHarness {
	/** 充值 > item {@code item} (移动 0 / 联通 1): fills the card form and gives 充值. */
	private void card(int item, String number, String password, String amount) throws Exception {
		run("HBCharge", item);
		fill(0, number);
		fill(1, password);
		fill(2, amount);
		command("充值");
	}

	@Test
	public void mobileAndUnicomCardsRaiseTheBalanceOnce() throws Exception {
		HBServer.Account a = login();
		card(0, "1380000001", "88880001", "50");
		assertShows("充值成功！账号80009001已充值50元");
		card(1, "1300000001", "66660001", "30");
		assertShows("已充值30元");
		card(0, "1380000001", "88880001", "50");
		assertShows("该充值卡已使用过！");
		assertEquals(8150, a.balance);
	}

	@Test
	public void moreCardsListsTheServerTypesAndRechargesWithTheServerForm() throws Exception {
		HBServer.Account a = login();
		key(RIGHT, RIGHT, DOWN, DOWN, FIRE);
		assertShows("蛙聊充值卡", "电信充值卡");
		key(DOWN, FIRE);
		assertShows("电信充值卡", "充值卡号", "充值面额", "充值成功后请查询余额。");
		fill(0, "800000001");
		fill(1, "7654321");
		fill(2, "10");
		command("充值");
		assertShows("已充值10元");
		assertEquals(1150, a.balance);
	}

	@Test
	public void bankTransferSendsTheNoticeAndOtherItemsShowTheirText() throws Exception {
		login();
		key(RIGHT, RIGHT, DOWN, DOWN, DOWN, FIRE);
		assertShows("转账通知", "转账须知", "收款账户");
		key(FIRE);
		assertShows("你所要充值的账号", "80009001", "转入我司以下银行", "中国工商银行");
		fill(1, "100");
		command("确定");
		assertShows("转账通知已收到：中国工商银行 100元，");
		assertArrayEquals(new String[] {"80009001", "中国工商银行", "80009001", "100"}, (String[]) server.notices.elementAt(0));
		command("返回");
		key(DOWN, FIRE);
		assertShows("转账后请用“转账通知”告诉我们");
	}

	@Test
	public void cardDeliveryFillsTheServerFormAndPlacesTheOrder() throws Exception {
		login();
		run("HBCharge", 4);
		assertShows("送卡上门", "联系人", "联系电话", "送卡地址", "购卡金额", "24小时内送卡上门，货到付款。");
		fill(0, "张三");
		fill(1, "88886666");
		fill(2, "北京市海淀区1号");
		fill(3, "100");
		synchronized (server) { // the back end holds the order: the screen still answers, waiting
			press(SOFT_LEFT);
			assertShows("正在传输数据,请稍等...");
		}
		settle();
		assertShows("送卡订单已受理：100元充值卡将送到北");
		assertArrayEquals(new String[] {"80009001", "张三", "88886666", "北京市海淀区1号", "100"}, (String[]) server.orders.elementAt(0));
	}

	@Test
	public void rechargeNotesAndHelpCentreAreLocalTexts() throws Exception {
		command("以后再说");
		run("HBCharge", 5);
		assertShows("****充值卡充值方式****", "一、我要充值");
		run("HBSysAdmin", 3);
		assertShows("1、国内不分长短途,统一资费");
	}

	@Test
	public void cardFormChecksLengthsAndFaceValues() throws Exception {
		command("以后再说");
		card(0, "1380000001", "88880001", "50");
		assertShows("您还没有设置账号和密码。");
		HBServer.Account a = login();
		card(0, "1380001", "88880001", "50");
		assertShows("请输入正确的充值卡号！");
		command("返回");
		assertShows("移动充值卡", "充值卡号(序列号)");
		card(1, "1300000001", "6666000", "30");
		assertShows("请输入正确的充值卡密码！");
		card(0, "1380000001", "88880001", "25");
		assertShows("充值面额只能为:10、20、30、50、10");
		assertEquals(150, a.balance);
	}

	@Test
	public void moreCardsFormChecksForEmptyFields() throws Exception {
		command("以后再说");
		key(RIGHT, RIGHT, DOWN, DOWN, FIRE);
		assertShows("您还没有设置账号和密码。");
		HBServer.Account a = login();
		key(RIGHT, RIGHT, DOWN, DOWN, FIRE, FIRE);
		command("充值");
		assertShows("请输入正确的充值卡号！");
		command("返回");
		fill(0, "900000001");
		command("充值");
		assertShows("请输入正确的充值卡密码！");
		command("返回");
		fill(0, "900000001");
		fill(1, "1234567");
		command("充值");
		assertShows("请输入正确的金额！");
		assertEquals(150, a.balance);
	}

	@Test
	public void transferNoticeChecksAccountAndAmountAndShowsTheRefusal() throws Exception {
		login();
		key(RIGHT, RIGHT, DOWN, DOWN, DOWN, FIRE, FIRE);
		fill(0, "");
		fill(1, "100");
		command("确定");
		assertShows("请输入您要充值的账号！");
		command("返回");
		command("确定");
		assertShows("请输入您要充值的金额！");
		command("返回");
		fill(0, "80009999");
		fill(1, "100");
		command("确定");
		assertShows("充值账号不存在！");
		command("返回");
		assertShows("转账通知", "转账金额");
		assertTrue(server.notices.isEmpty());
	}

	@Test
	public void deliveryFormNeedsAnAccountAndEveryField() throws Exception {
		command("以后再说");
		run("HBCharge", 4);
		assertShows("您还没有设置账号和密码。");
		login();
		run("HBCharge", 4);
		fill(0, "张三");
		fill(1, "88886666");
		fill(3, "100");
		command("确定");
		assertShows("您输入的条件不能为空，请重新输入！");
		assertTrue(server.orders.isEmpty());
	}
}
