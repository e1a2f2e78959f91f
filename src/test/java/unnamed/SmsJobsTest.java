package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.HBServer;

import java.util.Arrays;

import org.junit.Test;

/** Jobs 13-16 (普通短信, 七彩短信, 更新短信, 个性设置) and job 21's 七彩短信 help text. */
public class SmsJobsTest extends PhoneHarness {
	@Test
	public void plainSmsGoesToOneNumberOrToSeveral() throws Exception {
		login();
		run("HBSendMsg", 0);
		fill(0, "13700000000");
		fill(1, "晚上一起吃饭");
		command("发送");
		assertShows("短信已成功发送给1位好友！");
		run("HBSendMsg", 1);
		assertShows("短信内容", "收件人1:", "收件人5:");
		fill(0, "大家好");
		fill(1, "13700000000");
		fill(3, "13800000000");
		command("发送");
		assertShows("短信已成功发送给2位好友！");
		assertEquals("[80009001, 13700000000, 晚上一起吃饭][80009001, 13700000000, 大家好][80009001, 13800000000, 大家好]", sms());
	}

	@Test
	public void smsFormsCheckRecipientAndTextThenAskForAnAccount() throws Exception {
		command("以后再说");
		run("HBSendMsg", 0);
		command("发送");
		assertShows("请输入收信人手机号码！");
		command("返回");
		fill(0, "13700000000");
		command("发送");
		assertShows("请输入短信内容！");
		run("HBSendMsg", 1);
		command("发送");
		assertShows("请输入短信内容！");
		command("返回");
		fill(0, "大家好");
		command("发送");
		assertShows("请输入收信人手机号码！");
		command("返回");
		fill(0, "大家好");
		fill(10, "13700000000");
		command("发送");
		assertShows("您还没有设置账号和密码。");
		assertTrue(server.sms.isEmpty());
	}

	@Test
	public void rainbowCategoryOffersTheUpdateThenSendsTheChosenTemplate() throws Exception {
		login();
		key(RIGHT, DOWN, FIRE, FIRE, FIRE);
		assertShows("您还没更新经典短信的信息内容，是否马", "确定", "取消");
		command("确定");
		assertShows("全部更新", "分类更新");
		key(SOFT_RIGHT, FIRE, FIRE);
		command("取消");
		assertShows("经典短信1", "经典短信8");
		key(DOWN, FIRE);
		assertShows("收件人", "经典短信2");
		fill(0, "13700000000");
		command("发送");
		assertShows("短信已成功发送给1位好友！");
		assertEquals("[80009001, 13700000000, 经典短信2]", sms());
	}

	@Test
	public void rainbowUpdateSavesAllOrOneCategoryAndKeepsThemAcrossRestart() throws Exception {
		login();
		run("HBRainBowMsgUpdate", 0);
		assertShows("全部七彩短信更新成功！");
		run("HBRainbowMsgUpdate", 1);
		run("HBRainbowMsgUpdate", 1);
		assertShows("爱情短信更新成功！");
		restart();
		key(RIGHT, DOWN, FIRE, FIRE, FIRE);
		assertShows("时间会冲淡一切", "朋友是一生的财富。");
		key(SOFT_RIGHT, DOWN, FIRE);
		assertShows("遇见你是我最美的意外。");
		assertTrue(shown().indexOf("想你的时候") < 0);
	}

	@Test
	public void profileComesFromTheServerAndIsSavedThere() throws Exception {
		HBServer.Account a = login();
		a.nickname = "小蛙";
		a.sex = "男";
		a.birthday = "1990-05-01";
		a.city = "北京";
		a.signature = "天天开心";
		run("HBMsgRubik", 2);
		assertShows("个人信息设置", "小蛙", "男", "1990-05-01", "北京", "天天开心");
		fill(0, "大蛙");
		fill(3, "上海");
		key(UP, UP, FIRE, UP, FIRE, SOFT_LEFT);
		command("确认");
		assertShows("个人信息设置成功！");
		assertEquals("大蛙 女 1990-05-01 上海 天天开心", a.nickname + " " + a.sex + " " + a.birthday + " " + a.city + " " + a.signature);
		a.birthday = "1990/05/01"; // no date for the date field: 确定 without picking one
		run("HBMsgRubik", 2);
		fill(2, null);
		assertShows("个人信息设置", "1990/05/01");
	}

	@Test
	public void rainbowHelpCentreShowsItsText() throws Exception {
		command("以后再说");
		run("HBSendRainBowMsg", 3);
		assertShows("流行短信：您可以在流行短信模板的基础");
	}

	private String sms() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < server.sms.size(); i++) {
			sb.append(Arrays.toString((String[]) server.sms.elementAt(i)));
		}
		return sb.toString();
	}
}
