package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1 (first run), job 32 (exit), the wheel and its keys, and the 通话 panel's call history. */
public class StartTest extends PhoneHarness {
	@Test
	public void firstRunOffersTheTrialAndLaterOpensTheCallPanel() throws Exception {
		assertShows("马上来免费体验吧！", "以后再说", "马上体验");
		command("以后再说");
		assertShows("按“呼叫”拨打电话", "菜单", "呼叫");
	}

	@Test
	public void exitFromTheWheelAsksThenDestroysTheMidlet() throws Exception {
		command("以后再说");
		key(RIGHT, SOFT_RIGHT);
		assertShows("确定要退出蛙聊吗？", "确定", "取消");
		command("确定");
		assertTrue(destroyed);
	}

	@Test
	public void arrowsTurnTheWheelFireOpensItemsLeftSoftKeyThePopUp() throws Exception {
		command("以后再说");
		key(SOFT_LEFT);
		assertShows("快速跳转", "最新优惠", "自动更新", "推荐好友", "客服热线", "投诉热线", "关于软件", "退出软件");
		key(SOFT_RIGHT, LEFT);
		assertShows("最新优惠", "推荐好友", "多方群聊");
		key(RIGHT, RIGHT);
		assertShows("普通短信", "七彩短信", "个性设置");
		key(FIRE);
		assertShows("发送到手机", "群发到手机", "帮 助 中 心");
		key(DOWN, DOWN, FIRE);
		assertShows("1)发送到手机");
	}

	@Test
	public void callPanelListsTheNumbersCalledBeforeNewestFirst() throws Exception {
		EntryStore.appendEntries(new String[] {"13900139000"});
		EntryStore.appendEntries(new String[] {"13800138000"});
		restart();
		command("以后再说");
		String s = shown();
		assertTrue(s, s.indexOf("13800138000 20") >= 0 && s.indexOf("13800138000") < s.indexOf("13900139000"));
	}

	@Test
	public void aStoredAccountStartsOnTheWheel() throws Exception {
		login();
		assertShows("80009001", "按“呼叫”拨打电话", "菜单", "呼叫");
	}
}
