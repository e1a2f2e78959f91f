package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Jobs 5-9 (客服热线, 奖励客服 / 投诉客服 / 投诉建议, 随身秘书, 最新优惠, 推荐好友), 30 (菜单 > 客服热线 / 投诉热线) and 31 (关于软件). */
public class ServiceJobsTest extends PhoneHarness {
	@Test
	public void hotlineFormListsTheServerNumbersAndDialsTheChosenOne() throws Exception {
		login();
		key(LEFT, LEFT, FIRE);
		assertShows("客服热线", "服务热线", "客服热线：01000000001", "投诉热线：01000000002", "拨打");
		key(FIRE, DOWN, FIRE, SOFT_LEFT);
		command("拨打");
		assertEquals(Arrays.asList("tel:01000000002"), requests);
		assertShows("客服热线：01000000001", "拨打");
		assertTrue(shown().indexOf("无法启动呼叫") < 0);
	}

	@Test
	public void rewardComplaintAndSuggestionReachTheServerEachWithItsKind() throws Exception {
		login();
		run("HBCustomer", 1);
		assertShows("奖品", "鲜花[价值话费1元]", "确认奖励将从您的本金中扣除相应的话费");
		fill(0, "1001");
		fill(2, "服务很好");
		command("奖励");
		assertShows("感谢您对客服1001的评价！");
		run("HBCustomer", 2);
		fill(0, "1002");
		fill(2, "态度不好");
		command("投诉");
		assertShows("您对客服1002的投诉已收到");
		run("HBCustomer", 4);
		fill(0, "希望增加夜间客服");
		assertShows("您的投诉建议已收到，谢谢！");
		assertEquals("[80009001, 2, 1001, 鲜花[价值话费1元], 服务很好]", Arrays.toString((String[]) server.feedback.elementAt(0)));
		assertEquals("[80009001, 3, 1002, 批评[罚金价值1元], 态度不好]", Arrays.toString((String[]) server.feedback.elementAt(1)));
		assertEquals("[80009001, 5, 0000, , 希望增加夜间客服]", Arrays.toString((String[]) server.feedback.elementAt(2)));
	}

	@Test
	public void feedbackFormsCheckTheirFieldsThenAskForAnAccount() throws Exception {
		command("以后再说");
		key(LEFT, LEFT, FIRE);
		command("拨打");
		assertShows("您还没有设置账号和密码。");
		run("HBCustomer", 1);
		command("奖励");
		assertShows("请输入客服工号！");
		command("返回");
		fill(0, "1001");
		command("奖励");
		assertShows("评价内容不能为空！");
		run("HBCustomer", 4);
		command("提交");
		assertShows("投诉内容不能为空，请重新输入！");
		command("返回");
		fill(0, "建议");
		assertShows("您还没有设置账号和密码。");
		assertTrue(requests.isEmpty() && server.feedback.isEmpty());
	}

	@Test
	public void secretaryShowsTheAccountSummary() throws Exception {
		login();
		run("HBCustomer", 3);
		assertShows("尊敬的用户80009001：您的余额为1.5", "积分0分");
	}

	@Test
	public void promotionsShowTheServerText() throws Exception {
		login();
		run("HBComFunction", 0);
		assertShows("最新优惠：");
	}

	@Test
	public void recommendShowsTheServerTextThenSendsItBySms() throws Exception {
		login();
		org.microemu.cldc.sms.Connection.sent.clear();
		org.microemu.cldc.sms.Connection.opened = 0;
		run("HBComFunction", 1);
		assertShows("推荐好友", "好友电话", "我在用蛙聊打电话");
		fill(0, "13700000000");
		assertEquals(Arrays.asList("SMS to sms://13700000000: 我在用蛙聊打电话，国内每分钟只要0.15元，还能多方群聊，你也来试试吧！"), org.microemu.cldc.sms.Connection.sent);
		assertEquals(0, org.microemu.cldc.sms.Connection.opened);
		assertShows("最新优惠", "推荐好友", "多方群聊");
	}

	@Test
	public void recommendAsksForAnAccountThenForTheNumber() throws Exception {
		command("以后再说");
		run("HBComFunction", 1);
		assertShows("您还没有设置账号和密码。");
		login();
		run("HBComFunction", 1);
		command("确认");
		assertShows("好友电话号码,请重新输入");
	}

	@Test
	public void popUpHotlinesDialTheirNumbersOnceThereIsAnAccount() throws Exception {
		command("以后再说");
		run("HBPopMenu", 4);
		assertShows("您还没有设置账号和密码。");
		assertTrue(requests.isEmpty());
		login();
		run("HBPopMenu", 4);
		run("HBPopMenu", 5);
		assertEquals(Arrays.asList("tel:01000000001", "tel:01000000002"), requests);
	}

	@Test
	public void aboutShowsTheServerText() throws Exception {
		login();
		run("HBPopMenu", 6);
		assertShows("蛙聊 5.0.0");
	}
}
