/*
 * Builds and holds the program's fixed tree of list menus and the icons they use, as one shared
 * instance handed out by getInstance. load must run before the menus are usable. It asks HBMain's
 * menuStore for the visible entries, loads the images, fills the eighteen slots of menus, finishes
 * the loading screen and only then sets ready. Menus link to each other by title strings: an
 * entry's extras value or a menu's parentName names another menu's title. getMenu, findMenuByName
 * and findPopMenu resolve those titles by scanning the array, and getMenu also scans extraMenus.
 * The title lookups return a new empty ListModel when nothing matches.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MenuManager {
	/**
	 * Created on the first getInstance call; every later call returns this same object.
	 */
	private static MenuManager instance = null;
	
	/**
	 * Fixed menus indexed by slot. load writes slots 0 to 17, one for each of the menuCapacity
	 * entries. Slot 0 is the main menu, which getMainMenu and the "main" title lookups return
	 * directly.
	 */
	private ListModel[] menus;
	/**
	 * Searched by getMenu after the fixed array, and the only store removeMenu deletes from.
	 */
	private Vector extraMenus = new Vector();
	
    public static int animationSteps = 5;

	/**
	 * Visible entries from menuStore, replaced on each load. loadImages reads it to fill names, so
	 * it must be set first.
	 */
	private Vector items = new Vector();
	/**
	 * Index strings of the visible entries, one per item, in the same order as the main menu's
	 * extras.
	 */
	public String[] names;
	public Image icon;
    /**
     * Static, but created in the constructor. The static image getters therefore hit null until
     * getInstance has run, and return null fields until loadImages has run.
     */
    private static ImageSet imageSet;
    /**
     * Title given to the pop-up menu in slot 16 and matched by findPopMenu.
     */
    private static String popMenuName = "HBPopMenu";
	
	/**
	 * Set true only as the last step of load, so it stays false if anything in load throws.
	 */
	private boolean ready;
	/**
	 * Length of menus. load writes indices 0 to 17, so a value below 18 makes load fail with an
	 * index error.
	 */
	private int menuCapacity = 18;
	/**
	 * Number of visible entries; it sizes the main menu's arrays and names.
	 */
	private int itemCount;

	private MenuManager() {
		menus = new ListModel[menuCapacity];
		
		imageSet = new ImageSet();
	}
	
	public final boolean isReady() {
        
		return ready;
	}

    /**
     * Rebuilds every fixed menu from scratch, replacing whatever the slots held. The order
     * matters: resetMenu runs before getVisibleItems, items and itemCount are set before
     * loadImages reads them, and ready is set last, after finishLoading.
     */
    public final void load() {
		
		HBMain.instance.menuStore.resetMenu();
		items = HBMain.instance.menuStore.getVisibleItems();
		itemCount = items.size();

		loadImages();
		// 主菜单
		int mainModel = 0;
		// The main menu has one entry per visible item. Only extras is filled, with each entry's
		// id; options and names stay arrays of nulls. Here the size goes in count, not total.
		ListModel mainMenu = new ListModel();
		mainMenu.title = "main";
		mainMenu.flags = 0;
		mainMenu.count = this.itemCount;
		mainMenu.options = new String[itemCount];
		mainMenu.extras = new String[itemCount];
		mainMenu.names = new String[itemCount];
		
		// With no visible items, all three arrays have length zero and the main menu is empty.
		int size = items.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				mainMenu.extras[i] = ((ListEntry) items.elementAt(i)).id;
			}
		}
		this.menus[mainModel] = mainMenu;
		
		// 发起呼叫
		int sendCallModel = 1;
		// Has no options (total 0). Its labels hold one soft-key text and handlerCode carries the
		// action value, as in the other zero-total menus below.
		ListModel sendCallMenu = new ListModel();
		sendCallMenu.title = "HBPhoneCall";
		sendCallMenu.loaded = true;
		sendCallMenu.flags = -11;
		sendCallMenu.labels = new String[1];
		sendCallMenu.labels[0] = "呼叫";
		sendCallMenu.total = 0;
		sendCallMenu.handlerCode = 16448;

		this.menus[sendCallModel] = sendCallMenu;

		// 账户管理
		int accountModel = 2;
		ListModel accountMenu = new ListModel();
		accountMenu.title = "HBAccount";
		accountMenu.loaded = true;
		accountMenu.flags = 0;
		accountMenu.total = 5;
		// options and codes are parallel: entry i shows options[i] and carries codes[i]. extras
		// stays all null, so no entry here opens a submenu by title.
		accountMenu.options = new String[5];
		accountMenu.extras = new String[5];
		accountMenu.codes = new int[5];
		accountMenu.options[0] = "查询余额";
		accountMenu.options[1] = "查询积分 ";
		accountMenu.options[2] = "账号设置";
		accountMenu.options[3] = "修改密码";
		accountMenu.options[4] = "找回密码";
		accountMenu.codes[0] = 28736;
		accountMenu.codes[1] = 28737;
		accountMenu.codes[2] = 28738;
		accountMenu.codes[3] = 28739;
		accountMenu.codes[4] = 28740;
		this.menus[accountModel] = accountMenu;
		
		// 系统管理
		int sysAdminModel = 3;
		ListModel sysAdminMenu = new ListModel();
		sysAdminMenu.title = "HBSysAdmin";
		sysAdminMenu.flags = 0;
		sysAdminMenu.labels = new String[1];
		sysAdminMenu.labels[0] = "退出";
		sysAdminMenu.total = 4;
		// The arrays are sized from total, so their lengths always match the entry count.
		sysAdminMenu.options = new String[sysAdminMenu.total];
		sysAdminMenu.codes = new int[sysAdminMenu.total];
		sysAdminMenu.extras = new String[sysAdminMenu.total];
		sysAdminMenu.names = new String[sysAdminMenu.total];
		sysAdminMenu.loaded = true;
		sysAdminMenu.options[0] = "软件更新";
		sysAdminMenu.options[1] = "网络设置";
		sysAdminMenu.options[2] = "手机型号";
		sysAdminMenu.options[3] = "帮助中心";
		sysAdminMenu.codes[0] = 80101;
		sysAdminMenu.codes[1] = 80103;
		sysAdminMenu.codes[2] = 80105;
		sysAdminMenu.codes[3] = 80104;
		this.menus[sysAdminModel] = sysAdminMenu;

		// 小魔方
		int msgRubikModel = 4;
		ListModel msgRubikMenu = new ListModel();
		msgRubikMenu.title = "HBMsgRubik";
		msgRubikMenu.loaded = true;
		msgRubikMenu.flags = 0;
		msgRubikMenu.labels = new String[1];
		msgRubikMenu.labels[0] = "退出";
		msgRubikMenu.total = 3;
		// Entries 0 and 1 open the submenus built next by title through extras (HBSendMsg,
		// HBSendRainBowMsg). Entry 2 has a code instead, and unset codes stay 0.
		msgRubikMenu.options = new String[3];
		msgRubikMenu.extras = new String[3];
		msgRubikMenu.codes = new int[3];
		msgRubikMenu.names = new String[3];
		msgRubikMenu.options[0] = "普通短信";
		msgRubikMenu.options[1] = "七彩短信";
		msgRubikMenu.options[2] = "个性设置";
		msgRubikMenu.extras[0] = "HBSendMsg";
		msgRubikMenu.extras[1] = "HBSendRainBowMsg";
		msgRubikMenu.codes[2] = 20544;
		this.menus[msgRubikModel] = msgRubikMenu;

		// 普通短信
		int sendMsgModel = 5;
		ListModel sendMsgMenu = new ListModel();
		sendMsgMenu.title = "HBSendMsg";
		// parentName names the menu this one belongs under, here HBMsgRubik.
		sendMsgMenu.parentName = "HBMsgRubik";
		sendMsgMenu.flags = 1;
		sendMsgMenu.total = 3;
		sendMsgMenu.options = new String[3];
		sendMsgMenu.codes = new int[3];
		sendMsgMenu.hints = new String[1];
		sendMsgMenu.labels = new String[1];
		sendMsgMenu.options[0] = "发送到手机";
		sendMsgMenu.options[1] = "群发到手机";
		sendMsgMenu.options[2] = "帮 助 中 心";
		sendMsgMenu.hints[0] = "选择";
		sendMsgMenu.labels[0] = "返回";
		// Entries 0 and 1 carry the same code value.
		sendMsgMenu.codes[0] = 20608;
		sendMsgMenu.codes[1] = 20608;
		sendMsgMenu.codes[2] = 20609;
		this.menus[sendMsgModel] = sendMsgMenu;

		// 七彩短信
		int sendRenBowMsgModel = 6;
		ListModel sendRenBowMsgMenu = new ListModel();
		sendRenBowMsgMenu.title = "HBSendRainBowMsg";
		sendRenBowMsgMenu.parentName = "HBMsgRubik";
		sendRenBowMsgMenu.flags = 1;
		sendRenBowMsgMenu.total = 4;
		sendRenBowMsgMenu.options = new String[4];
		sendRenBowMsgMenu.extras = new String[4];
		sendRenBowMsgMenu.codes = new int[4];
		sendRenBowMsgMenu.hints = new String[1];
		sendRenBowMsgMenu.labels = new String[1];
		sendRenBowMsgMenu.options[0] = "发送短信";
		sendRenBowMsgMenu.options[1] = "群发短信";
		sendRenBowMsgMenu.options[2] = "更新短信";
		sendRenBowMsgMenu.options[3] = "帮助中心";
		sendRenBowMsgMenu.hints[0] = "选择";
		sendRenBowMsgMenu.labels[0] = "返回";

		// Entries 0 and 1 lead to HBRainbowMsg and entry 2 to HBRainBowMsgUpdate. These titles
		// differ only in letter case from others, and String.equals is case-sensitive, so each
		// must match its target's title exactly.
		sendRenBowMsgMenu.extras[0] = "HBRainbowMsg";
		sendRenBowMsgMenu.extras[1] = "HBRainbowMsg";
		sendRenBowMsgMenu.extras[2] = "HBRainBowMsgUpdate";
		sendRenBowMsgMenu.codes[3] = 20609;
		this.menus[sendRenBowMsgModel] = sendRenBowMsgMenu;

		// 七彩应用短信分类
		int rainbowMsgModel = 7;
		ListModel rainbowMsgMenu = new ListModel();
		rainbowMsgMenu.title = "HBRainbowMsg";
		rainbowMsgMenu.parentName = "HBSendRainBowMsg";
		rainbowMsgMenu.flags = 0;
		rainbowMsgMenu.total = 7;
		rainbowMsgMenu.options = new String[7];
		rainbowMsgMenu.extras = new String[7];
		// names holds one type key per category, at the same index as its option. The update menu
		// in slot 10 repeats the same seven keys in the same order.
		rainbowMsgMenu.names = new String[7];
		rainbowMsgMenu.hints = new String[1];
		rainbowMsgMenu.labels = new String[1];
		rainbowMsgMenu.options[0] = "经典短信";
		rainbowMsgMenu.options[1] = "爱情短信";
		rainbowMsgMenu.options[2] = "节日短信";
		rainbowMsgMenu.options[3] = "搞笑短信";
		rainbowMsgMenu.options[4] = "整人短信";
		rainbowMsgMenu.options[5] = "结婚短信";
		rainbowMsgMenu.options[6] = "祝福短信";
		rainbowMsgMenu.hints[0] = "继续";
		rainbowMsgMenu.labels[0] = "返回";
		// Every category opens the same SendRainBowMsgApp menu, so only names[i] tells the
		// categories apart.
		rainbowMsgMenu.extras[0] = "SendRainBowMsgApp";
		rainbowMsgMenu.extras[1] = "SendRainBowMsgApp";
		rainbowMsgMenu.extras[2] = "SendRainBowMsgApp";
		rainbowMsgMenu.extras[3] = "SendRainBowMsgApp";
		rainbowMsgMenu.extras[4] = "SendRainBowMsgApp";
		rainbowMsgMenu.extras[5] = "SendRainBowMsgApp";
		rainbowMsgMenu.extras[6] = "SendRainBowMsgApp";
		rainbowMsgMenu.names[0] = "TYPE_CLASSIC";
		rainbowMsgMenu.names[1] = "TYPE_LOVE";
		rainbowMsgMenu.names[2] = "TYPE_HOLIDAY";
		rainbowMsgMenu.names[3] = "TYPE_FUNNY";
		rainbowMsgMenu.names[4] = "TYPE_TRICKY";
		rainbowMsgMenu.names[5] = "TYPE_MARRY";
		rainbowMsgMenu.names[6] = "TYPE_BLESS";
		this.menus[rainbowMsgModel] = rainbowMsgMenu;

		int sendRainbowAppModel = 8;
		ListModel sendRainbowAppMenu = new ListModel();
		{
			// 七彩短信
			sendRainbowAppMenu.title = "SendRainBowMsgApp";
			sendRainbowAppMenu.parentName = "HBRainbowMsg";
			// Ten option slots are allocated but no text is set here, so they start as nulls.
			// Every code gets the same value, and handlerCode is set as well.
			sendRainbowAppMenu.options = new String[10];
			sendRainbowAppMenu.codes = new int[10];
			sendRainbowAppMenu.total = 10;
			sendRainbowAppMenu.hints = new String[1];
			sendRainbowAppMenu.labels = new String[1];
			sendRainbowAppMenu.handlerCode = 20737;
			for (int i = 0; i < 10; i++) {
				sendRainbowAppMenu.codes[i] = 20672;
			}

			sendRainbowAppMenu.hints[0] = "选择";
			sendRainbowAppMenu.labels[0] = "返回";
		}
		this.menus[sendRainbowAppModel] = sendRainbowAppMenu;
	
		// 更新七彩应用短信
		int rianBowMsgUpdateModel = 9;
		ListModel rianBowMsgUpdateMenu = new ListModel();
		rianBowMsgUpdateMenu.title = "HBRainBowMsgUpdate";
		rianBowMsgUpdateMenu.parentName = "HBSendRainBowMsg";
		rianBowMsgUpdateMenu.flags = 0;
		rianBowMsgUpdateMenu.total = 2;
		rianBowMsgUpdateMenu.options = new String[2];
		rianBowMsgUpdateMenu.extras = new String[2];
		rianBowMsgUpdateMenu.codes = new int[2];
		rianBowMsgUpdateMenu.hints = new String[1];
		rianBowMsgUpdateMenu.labels = new String[1];
		rianBowMsgUpdateMenu.options[0] = "全部更新";
		rianBowMsgUpdateMenu.options[1] = "分类更新";
		rianBowMsgUpdateMenu.hints[0] = "更新";
		rianBowMsgUpdateMenu.labels[0] = "返回";
		rianBowMsgUpdateMenu.codes[0] = 20673;
		// Only entry 1 opens a submenu: HBRainbowMsgUpdate in slot 10, whose title differs from
		// this menu's HBRainBowMsgUpdate only in letter case.
		rianBowMsgUpdateMenu.extras[1] = "HBRainbowMsgUpdate";
		
		this.menus[rianBowMsgUpdateModel] = rianBowMsgUpdateMenu;

		// 分类更新短信
		int rainbowMsgUpdateModel = 10;
		ListModel rainbowMsgUpdateMenu = new ListModel();
		rainbowMsgUpdateMenu.title = "HBRainbowMsgUpdate";
		rainbowMsgUpdateMenu.parentName = "HBRainBowMsgUpdate";
		rainbowMsgUpdateMenu.flags = 0;
		rainbowMsgUpdateMenu.total = 7;
		rainbowMsgUpdateMenu.options = new String[7];
		rainbowMsgUpdateMenu.extras = new String[7];
		rainbowMsgUpdateMenu.codes = new int[7];
		rainbowMsgUpdateMenu.names = new String[7];
		rainbowMsgUpdateMenu.hints = new String[1];
		rainbowMsgUpdateMenu.labels = new String[1];
		rainbowMsgUpdateMenu.options[0] = "经典短信";
		rainbowMsgUpdateMenu.options[1] = "爱情短信";
		rainbowMsgUpdateMenu.options[2] = "节日短信";
		rainbowMsgUpdateMenu.options[3] = "搞笑短信";
		rainbowMsgUpdateMenu.options[4] = "整人短信";
		rainbowMsgUpdateMenu.options[5] = "结婚短信";
		rainbowMsgUpdateMenu.options[6] = "祝福短信";
		rainbowMsgUpdateMenu.hints[0] = "更新";
		rainbowMsgUpdateMenu.labels[0] = "返回"; 
		// All seven categories share one code; names carries the category key.
		for(int i = 0; i < rainbowMsgUpdateMenu.total; i++) {
			rainbowMsgUpdateMenu.codes[i] = 20736;
		}
		rainbowMsgUpdateMenu.names[0] = "TYPE_CLASSIC";
		rainbowMsgUpdateMenu.names[1] = "TYPE_LOVE";
		rainbowMsgUpdateMenu.names[2] = "TYPE_HOLIDAY";
		rainbowMsgUpdateMenu.names[3] = "TYPE_FUNNY";
		rainbowMsgUpdateMenu.names[4] = "TYPE_TRICKY";
		rainbowMsgUpdateMenu.names[5] = "TYPE_MARRY";
		rainbowMsgUpdateMenu.names[6] = "TYPE_BLESS";
		this.menus[rainbowMsgUpdateModel] = rainbowMsgUpdateMenu;
		
		// 客服中心
		int customerCenterModel = 11;
		ListModel customerCenterMenu = new ListModel();
		customerCenterMenu.title = "HBCustomer";
		customerCenterMenu.loaded = true;
		customerCenterMenu.flags = 0;
		customerCenterMenu.labels = new String[1];
		customerCenterMenu.labels[0] = "退出";
		customerCenterMenu.total = 5;
		customerCenterMenu.options = new String[5];
		customerCenterMenu.extras = new String[5];
		customerCenterMenu.codes = new int[5];
		customerCenterMenu.options[0] = "客服热线";
		customerCenterMenu.options[1] = "奖励客服";
		customerCenterMenu.options[2] = "投诉客服";
		customerCenterMenu.options[3] = "随身秘书";
		customerCenterMenu.options[4] = "投诉建议";
		// Entry 0 opens HBSerPhone by title. Entries 1 and 2 share a code, and unset slots stay 0
		// or null.
		customerCenterMenu.extras[0] = "HBSerPhone";
		customerCenterMenu.codes[1] = 4161;
		customerCenterMenu.codes[2] = 4161;
		customerCenterMenu.codes[3] = 4162;
		customerCenterMenu.codes[4] = 4163;
		this.menus[customerCenterModel] = customerCenterMenu;
		
		// 客服热线
		int customerOspModel  = 12;
		ListModel customerOspMenu = new ListModel();
		customerOspMenu.title = "HBSerPhone";
		customerOspMenu.parentName = "HBCustomer";
		customerOspMenu.flags = 0;
		customerOspMenu.labels = new String[1];
		customerOspMenu.labels[0] = "返回";
		customerOspMenu.hints = new String[1];
		customerOspMenu.hints[0] = "呼叫";
		customerOspMenu.total = 0;
		customerOspMenu.handlerCode = 4224;
		this.menus[customerOspModel] = customerOspMenu;

		//充值
		int hbChargeModel = 13;
		ListModel hbChargeMenu = new ListModel();
		hbChargeMenu.title = "HBCharge";
		hbChargeMenu.loaded = true;
		hbChargeMenu.flags = 0;
		hbChargeMenu.total = 6;
		hbChargeMenu.options = new String[6];
		hbChargeMenu.extras = new String[6];
		hbChargeMenu.codes = new int[6];
		hbChargeMenu.options[0] = "移动充值卡";
		hbChargeMenu.options[1] = "联通充值卡";
		hbChargeMenu.options[2] = "更多充值卡";
		hbChargeMenu.options[3] = "银 行 转 账";
		hbChargeMenu.options[4] = "送 卡 上 门";
		hbChargeMenu.options[5] = "充 值 说 明";
		
		// Entries 0 and 1 share a code, and 4 and 5 have codes of their own. Entries 2 and 3
		// instead open HBLocalOtherFillApp and HBBankTrans by title.
		hbChargeMenu.codes[0] = 24640;
		hbChargeMenu.codes[1] = 24640;
		hbChargeMenu.codes[4] = 24641;
		hbChargeMenu.codes[5] = 24642;
		hbChargeMenu.extras[2] = "HBLocalOtherFillApp";
		hbChargeMenu.extras[3] = "HBBankTrans";
		this.menus[hbChargeModel] = hbChargeMenu;

		//银行转账
		int hbBankTransModel= 14;
		ListModel hbBankTransMenu = new ListModel();
		hbBankTransMenu.title = "HBBankTrans";
		hbBankTransMenu.parentName = "HBCharge";
		hbBankTransMenu.flags = 1;
		hbBankTransMenu.total = 0;
		hbBankTransMenu.hints = new String[1];
		hbBankTransMenu.labels = new String[1];
		hbBankTransMenu.handlerCode = 24705;
		hbBankTransMenu.hints[0] = "选择";
		hbBankTransMenu.labels[0] = "返回";
		
		this.menus[hbBankTransModel] = hbBankTransMenu;

		//更多充值方式
		int hbOtherFillModel= 15;
		ListModel hbOtherFillMenu = new ListModel();
		
		hbOtherFillMenu.title = "HBLocalOtherFillApp";
		hbOtherFillMenu.parentName = "HBCharge";
		hbOtherFillMenu.flags = 1;
		hbOtherFillMenu.total =0;
		hbOtherFillMenu.hints = new String[1];
		hbOtherFillMenu.labels = new String[1];
		hbOtherFillMenu.handlerCode = 24706;
		hbOtherFillMenu.hints[0] = "选择";
		hbOtherFillMenu.labels[0] = "返回";
		this.menus[hbOtherFillModel] = hbOtherFillMenu;
		// 弹出菜单
		int popMenu = 16;
		ListModel popMenuModel = new ListModel();
		// Titled from popMenuName so that findPopMenu can find it. codes[0] and codes[7] are left
		// 0, and entries 4 and 5 share a code.
		popMenuModel.title = popMenuName;
		popMenuModel.total = 8;
		popMenuModel.flags = -1;
		popMenuModel.options = new String[popMenuModel.total];
		popMenuModel.codes = new int[8];
		popMenuModel.options[0] = "快速跳转";
		popMenuModel.options[1] = "最新优惠";
		popMenuModel.options[2] = "自动更新";
		popMenuModel.options[3] = "推荐好友";
		popMenuModel.options[4] = "客服热线";
		popMenuModel.options[5] = "投诉热线";
		popMenuModel.options[6] = "关于软件";
		popMenuModel.options[7] = "退出软件";
		popMenuModel.codes[1] = 12354;
		popMenuModel.codes[2] = 500100;
		popMenuModel.codes[3] = 12355;
		popMenuModel.codes[4] = 500101;
		popMenuModel.codes[5] = 500101;
		popMenuModel.codes[6] = 500102;
		this.menus[popMenu] = popMenuModel;
		
		// 常用功能
		int comFunctionModel = 17;
		ListModel comFunctionMenu = new ListModel();
		comFunctionMenu.title = "HBComFunction";
		comFunctionMenu.loaded = true;
		comFunctionMenu.flags = 0;
		comFunctionMenu.labels = new String[1];
		comFunctionMenu.labels[0] = "退出";
		comFunctionMenu.total =3;
		comFunctionMenu.options = new String[comFunctionMenu.total];
		comFunctionMenu.codes = new int[comFunctionMenu.total];
		comFunctionMenu.extras = new String[comFunctionMenu.total];
		comFunctionMenu.names = new String[comFunctionMenu.total];
		comFunctionMenu.options[0] = "最新优惠";
		comFunctionMenu.options[1] = "推荐好友";
		comFunctionMenu.options[2] = "多方群聊";
		comFunctionMenu.codes[0] = 12354;
		comFunctionMenu.codes[1] = 12355;
		comFunctionMenu.codes[2] = 12356;
		// Only the third entry has a names value.
		comFunctionMenu.names[2] = "HBManyCall";
		this.menus[comFunctionModel] = comFunctionMenu;

		// Runs after all eighteen slots are filled and before ready is set.
		HBMain.instance.screen.finishLoading();
		// When the status is nonzero, writes the stored local number, user id and password back
		// through their setters, each with the value just read from its getter.
		if (SettingsStore.getStatus() != 0) {
			SettingsStore.setLocalNumber(SettingsStore.getLocalNumber());
			SettingsStore.setUserId(SettingsStore.getUserId());
			SettingsStore.setPassword(SettingsStore.getPassword());
		}
		ready = true;
	}
	
	/**
	 * Loads icons into the shared imageSet, sets icon and fills names. If any step throws, the
	 * trace is printed, the method returns false, and every field after the failing call keeps its
	 * old value.
	 */
	private boolean loadImages() {
		boolean ok;
		try {
			ImageScaler scaler = new ImageScaler();
			imageSet.iconHome = scaler.loadImageAt(32626);
			imageSet.iconBack = scaler.loadImageAt(32377);
			scaler.loadImageAt(31760);
			imageSet.iconCall = scaler.loadImageAt(30926);
			imageSet.iconSend = scaler.loadImageAt(27317);
			imageSet.iconMenu = scaler.loadImageAt(18045);
			imageSet.iconAlert = scaler.loadImageAt(17908);
			imageSet.iconSms = scaler.loadImageAt(10401);
			imageSet.iconPhone = scaler.loadImageAt(8724);
			imageSet.iconGroup = scaler.loadImageAt(7413);
			imageSet.iconSearch = scaler.loadImageAt(523);
			imageSet.iconUser = scaler.loadImageAt(151);
			imageSet.iconSettings = scaler.loadImageAt(0);
			imageSet.iconStar = scaler.loadImageAt(16895);
			imageSet.iconInfo = scaler.loadImageAt(9333);
			icon = scaler.loadImageAt(10658);
			// Sized from itemCount, so load must set items and itemCount before calling this. With
			// zero items, names is empty.
			names = new String[itemCount];
			for(int i = 0; i < itemCount; i++) {
				names[i] = ((ListEntry)items.elementAt(i)).index;
			}
			ok = true;
		} catch (Exception e) {
			ok = false;
			e.printStackTrace();
		}
		return ok;
	}

	/**
	 * Each static getter returns one imageSet field as loadImages filled it. The pairing is fixed
	 * here: getTitleImage gives iconMenu and getMenuBarImage gives iconSend, for example. Check
	 * this list rather than the names when changing an icon.
	 */
	public static Image getTitleImage() {
		return imageSet.iconMenu;
	}

	public static Image getMenuBarImage() {
		return imageSet.iconSend;
	}
	
	public static Image getMainIcon() {
		return imageSet.iconHome;
	}
	
	public static Image getChargeIcon() {
		return imageSet.iconCall;
	}
	
	public static Image getSendIcon() {
		return imageSet.iconSearch;
	}

	public static Image getBannerIcon() {
		return imageSet.iconBack;
	}
	
	public static Image getExitIcon() {
		return imageSet.iconSettings;
	}
	
	public static Image getHelpIcon() {
		return imageSet.iconUser;
	}

	public static Image getAccountIcon() {
		return imageSet.iconSms;
	}

	public static Image getMsgIcon() {
		return imageSet.iconAlert;
	}

	public static Image getMenuIcon() {
		return imageSet.iconGroup;
	}

	public static Image getAdminIcon() {
		return imageSet.iconPhone;
	}

	public static Image getRainbowIcon() {
		return imageSet.iconStar;
	}

	public static Image getCustomerIcon() {
		return imageSet.iconInfo;
	}

	/**
	 * Creates the instance on the first call and returns it unchanged after that. Creating it also
	 * replaces the static imageSet with a new one.
	 */
	public static MenuManager getInstance() {
		if (instance != null)
			return instance;
		return instance = new MenuManager();
	}

	/**
	 * Returns slot 0, which is null until load has run.
	 */
	public final ListModel getMainMenu() {
		ListModel menu = null;
		if (this.menus != null) {
			menu = this.menus[0];
		}
		return menu;
	}

	/**
	 * Scans only the fixed array for the first menu titled popMenuName or WeaPopMenu. extraMenus
	 * is not searched, and a miss gives a new empty ListModel.
	 */
	public final ListModel findPopMenu() {
		ListModel menu;

		if (this.menus != null) {
			int size = this.menus.length;
			for (int i = 0; i < size; i++) {
				if ((menu = this.menus[i]) != null
						&& (menu.title.equals(popMenuName) || menu.title
								.equals("WeaPopMenu"))) {
					return menu;
				}
			}
		}
		return new ListModel();
	}

	/**
	 * Resolves a title. "main" returns slot 0 directly; otherwise the first fixed menu with an
	 * equal title wins, and extraMenus is scanned next. With no match, the result is a new empty
	 * ListModel that is not stored anywhere.
	 */
	public final ListModel getMenu(String title) {
		ListModel menu;
		int size;
		if (this.menus != null) {
			if (title.equals("main")) {
				return this.menus[0];
			}
			size = this.menus.length;
			for (int i = 0; i < size; i++) {
				if (this.menus[i] != null && this.menus[i].title.equals(title)) {
					return this.menus[i];
				}
			}
		}
		if ((size = this.extraMenus.size()) != 0) {
			for (int i = 0; i < size; i++) {
				if ((menu = (ListModel) this.extraMenus.elementAt(i)) != null && menu.title.equals(title)) {
					return menu;
				}
			}
		}
		return new ListModel();
	}

	/**
	 * Works like getMenu but searches only the fixed array, so menus held in extraMenus are not
	 * found.
	 */
	public final ListModel findMenuByName(String title) {
		if (this.menus != null) {
			if (title.equals("main")) {
				return this.menus[0];
			}
			int size = this.menus.length;
			for (int i = 0; i < size; i++) {
				if (this.menus[i] != null
						&& this.menus[i].title.equals(title)) {
					return this.menus[i];
				}
			}
		}
		return new ListModel();
	}

	/**
	 * Deletes the first extraMenus entry whose title equals the argument, then stops. Null or
	 * empty titles change nothing, and titles of fixed menus are never removed.
	 */
	public final void removeMenu(String title) {
		if (title == null) {
			return;
		}
		if (title.equals("")) {
			return;
		}
		
		int size;
		if ((size = this.extraMenus.size()) != 0) {
			// The method returns right after removing an entry, so the shrinking Vector is never
			// indexed past its end.
			for (int i = 0; i < this.extraMenus.size(); i++) {
				ListModel menu = (ListModel) this.extraMenus.elementAt(i);
				if (menu == null || menu.title == null || !menu.title.equals(title)) {
					continue;
				}
				this.extraMenus.removeElement(menu);
				return;
			}
		}
	}

}
