package unnamed;

import javax.microedition.rms.RecordStore;

public final class SettingsStore
{

	private static ServerConfig settings;

	private static boolean loaded = false;

	// -----------------------------------------------------------------------
	// 获取APP的设置状态
	// 返回值：
	//			0：已成功设置
	//			-1：未设置任何项目
	//			-2：部分设置
	// -----------------------------------------------------------------------
	public static int getStatus() {
		if (!loaded) {
			loadStore();
		}

		if ("".equals(settings.userId) && "".equals(settings.password)) {
			return -1;
		} else if ("".equals(settings.userId) || "".equals(settings.password)) {
			return -2;
		} else {
			return 0;
		}
	}

	//获取标题
	public static String getTitle() {
		if (!loaded) {
			loadStore();
		}

		return settings.protocolVersion;
	}

	//获取昵称
	public static String getNickname() {
		if (!loaded) {
			loadStore();
		}

		return settings.localNumber;
	}

	//获取主叫号码
	public static String getPrimaryNumber() {
		if (!loaded) {
			loadStore();
		}

		return settings.userId;
	}

	//获取呼出号码
	public static String getCallNumber() {
		if (!loaded) {
			loadStore();
		}

		return settings.deviceCode;
	}

	//设置呼出号码
	public static void setCallNumber(String s) {
		if (!loaded) {
			loadStore();
		}

		settings.deviceCode = s;
		saveStore();
	}

	//构建查询参数
	public static String buildQueryWithNumber() {
		return "&f=" + SettingsStore.getCallNumber() + "&i=" + "&n=" + SettingsStore.getNickname();
	}

	//构建查询参数
	public static String buildQueryPrefix() {
		return "&f=" + SettingsStore.getCallNumber() + "&i=";
	}

	//获取从叫号码
	public static String getSecondaryNumber() {
		if (!loaded) {
			loadStore();
		}

		return settings.password;
	}

	//记录是否启用
	public static boolean isEnabled() {
		if (!loaded) {
			loadStore();
		}

		if (settings.cmwap.equals("y") || settings.cmwap.equals("Y")) {
			return true;
		} else {
			return false;
		}
	}

	public static String getAlias() {
		if (!loaded) {
			loadStore();
		}

		return settings.hostV1;
	}

	private static String getHostV2() {
		if (!loaded) {
			loadStore();
		}

		return settings.hostV2;
	}

	public static String getAlias2() {
		if (!loaded) {
			loadStore();
		}

		return settings.hostD1;
	}

	private static String getHostD2() {
		if (!loaded) {
			loadStore();
		}

		return settings.hostD2;
	}

	public static String getCode() {
		if (!loaded) {
			loadStore();
		}

		return settings.hostC1;
	}

	private static String getHostC2() {
		if (!loaded) {
			loadStore();
		}

		return settings.hostC2;
	}

	public static String getToken() {
		if (!loaded) {
			loadStore();
		}

		return settings.ipHost;
	}

	private static String getIpHostBackup() {
		if (!loaded) {
			loadStore();
		}

		return settings.ipHostBackup;
	}

	//获取标识
	public static String getAccountId() {
		if (!loaded) {
			loadStore();
		}

		return settings.proxyHost;
	}

	//获取标识名
	public static String getAccountName() {
		if (!loaded) {
			loadStore();
		}

		return settings.mobilePath;
	}

	//获取归属地
	public static String getRegion() {
		if (!loaded) {
			loadStore();
		}

		return settings.partnerPath;
	}

	public static String getSessionKey() {
		if (!loaded) {
			loadStore();
		}

		return settings.fallbackHost1;
	}

	private static String getFallbackHost2() {
		if (!loaded) {
			loadStore();
		}

		return settings.fallbackHost2;
	}

	// ------------------------------------------------------------------
	// 以下是设置数据项的方法
	// ------------------------------------------------------------------
	//设置昵称,只有调用成功之后才会返回true,否者认为设置失败
	public static boolean setNickname(String number) {
		if (!loaded) {
			loadStore();
		}

		settings.localNumber = number;
		return saveStore();
	}

	//设置主叫号码,只有调用成功之后才会返回true,否者认为设置失败
	public static boolean setPrimaryNumber(String number) {
		if (!loaded) {
			loadStore();
		}

		settings.userId = number;
		return saveStore();
	}

	//设置副叫号码
	public static boolean setSecondaryNumber(String password) {
		if (!loaded) {
			loadStore();
		}

		settings.password = password;
		return saveStore();
	}

	//设置是否启用
	public static boolean setEnabled(boolean cmwap) {
		if (!loaded) {
			loadStore();
		}

		if (cmwap) {
			settings.cmwap = "y";
		} else {
			settings.cmwap = "n";
		}

		return saveStore();
	}

	public static boolean setAlias(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.hostV1 = url;
		return saveStore();
	}

	public static boolean setAliasBackup(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.hostV2 = url;
		return saveStore();
	}

	public static boolean setAlias2(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.hostD1 = url;
		return saveStore();
	}

	public static boolean setAlias2Backup(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.hostD2 = url;
		return saveStore();
	}

	public static boolean setCode(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.hostC1 = url;
		return saveStore();
	}

	public static boolean setCodeBackup(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.hostC2 = url;
		return saveStore();
	}

	private static boolean setIpHost(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.ipHost = url;
		return saveStore();
	}

	private static boolean setIpHostBackup(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.ipHostBackup = url;
		return saveStore();
	}

	private static boolean setFallbackHost1(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.fallbackHost1 = url;
		return saveStore();
	}

	private static boolean setFallbackHost2(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.fallbackHost2 = url;
		return saveStore();
	}

	public static void swapAliases() {
		//1.保存alias
		String tmp = SettingsStore.getAlias();
		//2.更新alias
		SettingsStore.setAlias(SettingsStore.getHostV2());
		//3.更新aliasBackup
		SettingsStore.setAliasBackup(tmp);
	}

	public static void swapAlias2s() {
		//1.保存alias
		String tmp = SettingsStore.getAlias2();
		//2.更新alias
		SettingsStore.setAlias2(SettingsStore.getHostD2());
		//3.更新aliasBackup
		SettingsStore.setAlias2Backup(tmp);
	}

	public static void swapCodes() {
		String tmp = SettingsStore.getCode();
		SettingsStore.setCode(SettingsStore.getHostC2());
		SettingsStore.setCodeBackup(tmp);
	}

	public static void swapTokens() {
		String tmp = SettingsStore.getToken();
		SettingsStore.setIpHost(SettingsStore.getIpHostBackup());
		SettingsStore.setIpHostBackup(tmp);
	}

	public static void swapSessionKeys() {
		String tmp = SettingsStore.getSessionKey();
		SettingsStore.setFallbackHost1(SettingsStore.getFallbackHost2());
		SettingsStore.setFallbackHost2(tmp);
	}

	public static void setServer(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.hostV1 = url;
		settings.hostV2 = url;
		settings.hostD1 = url;
		settings.hostD2 = url;
		settings.hostC1 = url;
		settings.hostC2 = url;
		settings.ipHost = url;
		settings.ipHostBackup = url;
		settings.fallbackHost1 = url;
		settings.fallbackHost2 = url;
		settings.proxyHost = url;
		saveStore();
	}

	// --------------------------------------------------------------------
	// 以下是存放设置数据的方法
	// --------------------------------------------------------------------
	//从存储中读取用户信息
	private static void loadStore() {
		settings = new ServerConfig();
		loaded = true;

		RecordStore rs = null;
		byte[] buffer;

		try {
			rs = RecordStore.openRecordStore(settings.sysConfName, true);
			if (rs.getNumRecords() > 0) {
				buffer = rs.getRecord(1);
				if (!settings.fromBytes(buffer)) {//如果读取的系统存储失败,则重新存储一次
					buffer = settings.toBytes();
					rs.setRecord(1,buffer,0,buffer.length);
				}
			}
			rs.closeRecordStore();
			rs = null;
		} catch (Exception _ex) {
			_ex.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.closeRecordStore();
			} catch (Exception _ex) {
			}
		}

		return;
	}

	private static boolean saveStore() {
		RecordStore rs = null;

		try{
			byte[] buffer = settings.toBytes();
			rs = RecordStore.openRecordStore(settings.sysConfName, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, buffer, 0, buffer.length);
			} else {
				rs.addRecord(buffer, 0, buffer.length);
			}
			rs.closeRecordStore();
			rs = null;
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.closeRecordStore();
			} catch (Exception ex) {
			}
		}

		return false;
	}
}
