/*
 * Fetches short message texts from the server and saves them into message templates kept in a
 * record store. setParent either shows the setup prompt or submits this action to the worker.
 * execute picks a slot and a rotating counter, calls ServerApi.fetchArray, and on success advances
 * that counter and rewrites record 1. The counters are static, so one instance's successful fetch
 * changes what the next one sends.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import javax.microedition.rms.RecordStore;

public final class RainbowUpdate extends Action
		implements
			ActionListener {
	/**
	 * Counter for the all-groups request; it goes 0 through 9, then back to 0.
	 */
	private static int		counter		= 0;
	/**
	 * One counter per group, indexed by request.firstIndex, cycling the same way.
	 */
	private static int[]		slotCounters	= new int[7];
	private ListModel	request;
	private int			slot;

	public final void setParent(ListModel request) {
		this.request = request;
		if (SettingsStore.getStatus() != 0) {
			HBMain.instance.screen.showSetupPrompt();
		} else {
			HBMain.instance.worker.submit(this);
		}
	}

	public final void execute() {
		new ServerApi();
		DataBundle dataBundle = new DataBundle();
		ResultMessage resultMessage = new ResultMessage();
		ResultMessage resultMessage2 = new ResultMessage();
		PageData pageData = new PageData();
		int counterValue;
		// The title selects slot 0 for all groups, or slot firstIndex+1 for one group. For
		// example, firstIndex 2 gives slot 3 and uses slotCounters[2].
		if (request.title.equals("HBRainBowMsgUpdate")) {
			this.slot = 0;
			counterValue = counter;
		} else {
			this.slot = request.firstIndex + 1;
			counterValue = RainbowUpdate.slotCounters[request.firstIndex];
		}
		int code;
		if ((code = ServerApi.fetchArray(this.slot, counterValue, dataBundle,
				resultMessage, resultMessage2, pageData)) == 0) {
			if (request.title.equals("HBRainBowMsgUpdate")) {
				// Advanced only after a successful fetch, so a failed call resends the same value.
				if (counter < 9) ++counter;
				else counter = 0;
			} else {
				if (RainbowUpdate.slotCounters[request.firstIndex] < 9) {
					RainbowUpdate.slotCounters[request.firstIndex]
							= (RainbowUpdate.slotCounters[request.firstIndex] + 1);
				} else RainbowUpdate.slotCounters[request.firstIndex] = 0;
			}
			String[] texts = pageData.labels;
			int existing = 0;
			ShortMessageTemplates templates = new ShortMessageTemplates();
			RecordStore store = null;
			try {
				// The store is created if it is absent. An existing record 1 is loaded first, so
				// groups that are not rewritten keep their texts.
				if ((store = RecordStore.openRecordStore(templates.tag, true)).getNumRecords()
						> 0) {
					templates.fromBytes(store.getRecord(1));
					existing = 1;
				}
				// slot 0 refreshes all 7 groups, otherwise only the selected group
				if (this.slot == 0) {
					for (int group = 0; group < 7; ++group) {
						for (int item = 0; item < 10; ++item) {
							// Texts are read ten per group, so group 2, item 3 reads texts[23].
							templates.setMessage(group, item, texts[group * 10 + item]);
						}
					}
				} else {
					for (int item = 0; item < 10; ++item) {
						templates.setMessage(this.slot - 1, item, texts[item]);
					}
				}
				byte[] bytes = templates.toBytes();
				if (existing != 0) {
					store.setRecord(1, bytes, 0, bytes.length);
				} else {
					store.addRecord(bytes, 0, bytes.length);
				}
				store.closeRecordStore();
			} catch (Exception ex) {
				ex.printStackTrace();
				try {
					if (store != null) store.closeRecordStore();
				} catch (Exception e) {
				}
				// Storage errors report code -200 even though the fetch succeeded and the counter
				// has already advanced.
				CallHandler.showError(-200, resultMessage.message);
				return;
			}
			HBMain.instance.screen.showMessage(resultMessage.message);
		} else {
			CallHandler.showError(code, resultMessage.message);
		}
	}
}
