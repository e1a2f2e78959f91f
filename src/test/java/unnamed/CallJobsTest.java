package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import backend.HBServer;

import java.util.Vector;

import org.junit.Test;

/** Jobs 2 (free trial), 3 (获取免费话费, 蛙聊试用), 4 (账号设置), 10 (多方群聊), 11 (我要通话), 12 (亲情设置 / 亲情呼叫) and their input checks. */
public class CallJobsTest extends PhoneHarness {
	@Test
	public void freeTrialBindsTheOwnNumberAndCallsBack() throws Exception {
		command("马上体验");
		System.out.println("A:\n" + shown());
		fill(0, "13700000000");
		System.out.println("B:\n" + shown());
		fill(0, "13900000000");
		System.out.println("C:\n" + shown());
	}

	@Test
	public void freeCallPageGetsAnAccountThenTheTrialFormCalls() throws Exception {
		command("以后再说");
		key(SOFT_RIGHT);
		System.out.println("A:\n" + shown());
		fill(0, "13700000000");
		System.out.println("B:\n" + shown());
		command("呼叫");
		System.out.println("C:\n" + shown());
		command("免费获取");
		System.out.println("D:\n" + shown());
		fill(0, "13900000000");
		System.out.println("E:\n" + shown());
		command("确定");
		System.out.println("F:\n" + shown());
		fill(0, "13700000000");
		System.out.println("G:\n" + shown());
	}

	@Test
	public void logs() throws Exception {
		HBServer.Account a = new HBServer.Account();
		a.account = "80009001";
		a.password = "123456";
		a.own = "13900000000";
		a.balance = 150;
		a.level = 1;
		server.accounts.put(a.account, a);
		command("以后再说");
		run("HBAccount", 2);
		System.out.println("A:\n" + shown());
		fill(0, "13900000000");
		fill(1, "80009001");
		fill(2, "123456");
		System.out.println("B:\n" + shown());
		command("确定");
		System.out.println("C:\n" + shown());
		restart();
		System.out.println("D:\n" + shown());
	}

	@Test
	public void many() throws Exception {
		login();
		run("HBComFunction", 2);
		System.out.println("A:\n" + shown());
		fill(0, "13700000000");
		fill(1, "13600000000");
		command("呼叫");
		System.out.println("B:\n" + shown() + server.calls.size());
	}

	@Test
	public void one() throws Exception {
		login();
		key(SOFT_RIGHT);
		fill(0, "13700000000");
		command("呼叫");
		System.out.println("A:\n" + shown() + server.calls.size());
		command("返回");
		System.out.println("B:\n" + shown());
	}

	@Test
	public void family() throws Exception {
		login().family[1] = "13600000000";
		ListModel m = new ListModel();
		m.title = "HBFamily";
		m.text = "HBComFunction";
		m.loaded = true;
		m.total = 2;
		m.options = new String[] {"亲情呼叫", "亲情设置"};
		m.codes = new int[] {12357, 12358};
		m.names = new String[] {"HBFamilyCall", "HBFamilySet"};
		((Vector) field(MenuManager.class, "extraMenus").get(app.menus)).addElement(m);
		run("HBFamily", 1);
		command("确定");
		fill(0, "1370000000");
		command("保存");
		System.out.println("A:\n" + shown());
		command("返回");
		System.out.println("A2:\n" + shown());
		run("HBFamily", 1);
		System.out.println("A3:\n" + shown());
		fill(0, "13700000000");
		fill(1, "");
		command("保存");
		System.out.println("B:\n" + shown() + java.util.Arrays.toString(((HBServer.Account) server.accounts.get("80009001")).family));
		run("HBFamily", 0);
		command("亲情呼叫");
		System.out.println("E:\n" + shown() + java.util.Arrays.deepToString(server.calls.toArray()));
	}
}
