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

	//获取协议版本
	public static String getProtocolVersion() {
		if (!loaded) {
			loadStore();
		}

		return settings.protocolVersion;
	}

	//获取本机号码
	public static String getLocalNumber() {
		if (!loaded) {
			loadStore();
		}

		return settings.localNumber;
	}

	//获取账号
	public static String getUserId() {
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
		return "&f=" + SettingsStore.getCallNumber() + "&i=" + "&n=" + SettingsStore.getLocalNumber();
	}

	//构建查询参数
	public static String buildQueryPrefix() {
		return "&f=" + SettingsStore.getCallNumber() + "&i=";
	}

	//获取密码
	public static String getPassword() {
		if (!loaded) {
			loadStore();
		}

		return settings.password;
	}

	//是否使用cmwap
	public static boolean isCmwap() {
		if (!loaded) {
			loadStore();
		}

		if (settings.cmwap.equals("y") || settings.cmwap.equals("Y")) {
			return true;
		} else {
			return false;
		}
	}

	public static String getHostV1() {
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

	public static String getHostD1() {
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

	public static String getHostC1() {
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

	public static String getIpHost() {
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

	//获取代理地址
	public static String getProxyHost() {
		if (!loaded) {
			loadStore();
		}

		return settings.proxyHost;
	}

	//获取移动接口路径
	public static String getMobilePath() {
		if (!loaded) {
			loadStore();
		}

		return settings.mobilePath;
	}

	//获取合作接口路径
	public static String getPartnerPath() {
		if (!loaded) {
			loadStore();
		}

		return settings.partnerPath;
	}

	public static String getFallbackHost1() {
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
	//设置本机号码,只有调用成功之后才会返回true,否者认为设置失败
	public static boolean setLocalNumber(String number) {
		if (!loaded) {
			loadStore();
		}

		settings.localNumber = number;
		return saveStore();
	}

	//设置账号,只有调用成功之后才会返回true,否者认为设置失败
	public static boolean setUserId(String number) {
		if (!loaded) {
			loadStore();
		}

		settings.userId = number;
		return saveStore();
	}

	//设置密码
	public static boolean setPassword(String password) {
		if (!loaded) {
			loadStore();
		}

		settings.password = password;
		return saveStore();
	}

	//设置是否使用cmwap
	public static boolean setCmwap(boolean cmwap) {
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

	public static boolean setHostV1(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.hostV1 = url;
		return saveStore();
	}

	public static boolean setHostV2(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.hostV2 = url;
		return saveStore();
	}

	public static boolean setHostD1(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.hostD1 = url;
		return saveStore();
	}

	public static boolean setHostD2(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.hostD2 = url;
		return saveStore();
	}

	public static boolean setHostC1(String url) {
		if (!loaded) {
			loadStore();
		}

		settings.hostC1 = url;
		return saveStore();
	}

	public static boolean setHostC2(String url) {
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

	public static void swapHostsV() {
		//1.保存主地址
		String tmp = SettingsStore.getHostV1();
		//2.更新主地址
		SettingsStore.setHostV1(SettingsStore.getHostV2());
		//3.更新备用地址
		SettingsStore.setHostV2(tmp);
	}

	public static void swapHostsD() {
		//1.保存主地址
		String tmp = SettingsStore.getHostD1();
		//2.更新主地址
		SettingsStore.setHostD1(SettingsStore.getHostD2());
		//3.更新备用地址
		SettingsStore.setHostD2(tmp);
	}

	public static void swapHostsC() {
		String tmp = SettingsStore.getHostC1();
		SettingsStore.setHostC1(SettingsStore.getHostC2());
		SettingsStore.setHostC2(tmp);
	}

	public static void swapIpHosts() {
		String tmp = SettingsStore.getIpHost();
		SettingsStore.setIpHost(SettingsStore.getIpHostBackup());
		SettingsStore.setIpHostBackup(tmp);
	}

	public static void swapFallbackHosts() {
		String tmp = SettingsStore.getFallbackHost1();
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
