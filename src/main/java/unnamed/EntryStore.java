package unnamed;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

//调用号码存储类,主要的功能是一个调用结果集,
//最多存储10个记录.
public final class EntryStore
{
	private static String separator = "~^~^";

	public static boolean loadEntries(Vector phones, Vector times) {

		if (phones == null || times == null) {
			return false;
		}

		try {

			String value;
			value = SettingsStore2.getCallRecords();

			if (value.indexOf(separator) == -1) {//不包含拼接符
				SettingsStore2.saveProfile("","","","","","","","","","");//清除掉所有记录
				return false;
			}

			String[] results = null;
			results = StringUtil.split(value,separator);

			if (results == null) {
				return false;
			} else {

				int size = results.length;

				if (size > 0) {
					if (size % 2 != 0) {//调用结果集受到破坏
						SettingsStore2.setCallRecords("");
						return false;
					} else {
						size = size / 2;
					}

					for (int i = 0; i < size; i++) {
						String phone = results[i * 2];
						String time = results[i * 2 + 1];

						if ("".equals(phone) || "".equals(time)) {
							continue;
						}

						phones.addElement(phone);
						times.addElement(time);

					}

					return true;
				} else {
					return false;
				}
			}
		} catch (Exception _ex) {
			_ex.printStackTrace();
		}

		return false;

	}

	public static void appendEntries(String[] phones) {
		if (phones == null) {
			return;
		}

		try {

			Vector fresh_phones;
			Vector fresh_times = null;
			int size = phones.length;

			if (size > 0) {//现在所有元素包括在拨的号码
				fresh_phones = new Vector();
				fresh_times = new Vector();
				for (int i = 0; i < size; i++) {

					//过滤掉空字符串
					String phone = phones[i];
					if ("".equals(phone)) {
						continue;
					}

					fresh_phones.addElement(phone);

					Calendar c;
					TimeZone tz;
					int hour;
					int minute;
					int year;
					int month;
					int date;
					String hourString;
					String minuteString;

					tz = TimeZone.getDefault();
					c = Calendar.getInstance(tz);
					hour = c.get(Calendar.HOUR_OF_DAY);
					minute = c.get(Calendar.MINUTE);
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH);
					date = c.get(Calendar.DAY_OF_MONTH);

					hourString = String.valueOf(hour);
					minuteString = String.valueOf(minute);
					if (hourString.length() < 2) {
						hourString = '0'+hourString;
					}

					if (minuteString.length() < 2) {
						minuteString = '0'+minuteString;
					}

					//构建时间
					fresh_times.addElement(year+"/"+(month+1)+"/"+date+
											" "+hourString+':'+minuteString);

				}
			} else {
				return;
			}

			//装载以前的结果集
			Vector old_phones = new Vector();
			Vector old_times = new Vector();
			int old_size;
			String fresh_phone;
			int fresh_size;
			int i;
			int j;

			if (loadEntries(old_phones,old_times)) {

				old_size = old_phones.size();
				if (old_size > 0) {//之前有存在历史数据

					fresh_size = fresh_phones.size();

					for (i=0; i < fresh_size; i++) {

						fresh_phone = (String)fresh_phones.elementAt(i);//新的号码

						for (j=0; j < old_size; j++) {
							if (fresh_phone.equals(old_phones.elementAt(j))) {//旧的号码和新的号码相等
								old_phones.setElementAt("",j);//设置空字符串
								old_times.setElementAt("",j);
							}
						}
					}

					for (i=0; i < old_size; i++) {
						fresh_phones.addElement(old_phones.elementAt(i));
						fresh_times.addElement(old_times.elementAt(i));
					}

				}
			}

			saveEntries(fresh_phones, fresh_times);

		} catch (Exception _ex) {
			_ex.printStackTrace();
		}
	}

	private static void saveEntries(Vector phones, Vector times) {
		if (phones == null || times == null) {
			return;
		}

		if (phones.size() != times.size()) {
			return;
		}

		int size = phones.size();
		String phone;
		String time;

		if (size > 0) {
			Vector fresh_phones = new Vector();
			Vector fresh_times = new Vector();

			for (int i=0; i < size; i++) {

				phone = (String)phones.elementAt(i);
				time = (String)times.elementAt(i);

				if ("".equals(phone) || "".equals(time)) {//过滤空字符串
					continue;
				} else {
					fresh_phones.addElement(phone);
					fresh_times.addElement(time);
				}
			}

			if ((size = fresh_phones.size()) > 0) {

				if (size > 10) {//最多保存10个记录
					size = 10;
				}

				String[] record = new String[size];

				for (int i = 0; i < size; i++) {
					record[i] = (String)fresh_phones.elementAt(i) + separator +
								(String)fresh_times.elementAt(i);
				}

				StringBuffer items = new StringBuffer();

				for (int i=0; i < size - 1; i++) {
					items.append(record[i]).append(separator);
				}

				items.append(record[size - 1]);

				SettingsStore2.setCallRecords(items.toString());
			} else {
				SettingsStore2.setCallRecords("");
			}
		} else {
			return;
		}
	}
}
