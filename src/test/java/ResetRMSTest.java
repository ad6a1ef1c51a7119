/*
 * Tests drive the ResetRMS MIDlet in a headless emulator with in-memory record stores. They press
 * its commands through the display, then check the form, which stores remain, and whether the
 * MIDlet is still current. Each test starts the MIDlet with start() and creates stores that hold
 * one record each. The cases are: exiting keeps stores, clearing deletes them and ends, clearing
 * with an open store shows an error and stays, and clearing with no stores ends.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

public class ResetRMSTest {

	private static DisplayAccess start() throws Exception {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "ResetRMS"});
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		// Polls every 10 ms, with no timeout, until the MIDlet has set a screen.
		while (display.getCurrentUI() == null) {
			Thread.sleep(10);
		}
		return display;
	}

	private static Command command(DisplayAccess display, String label) {
		for (Object ui : display.getCurrentUI().getCommandsUI()) {
			if (((CommandUI) ui).getCommand().getLabel().equals(label)) {
				return ((CommandUI) ui).getCommand();
			}
		}
		// Fails the test when no command on the current screen has this label.
		throw new AssertionError("no command " + label);
	}

	private static void press(DisplayAccess display, String label) {
		display.commandAction(command(display, label), display.getCurrent());
	}

	private static RecordStore store(String name) throws Exception {
		// Creates the store if it is absent and returns it still open, so the caller decides
		// whether to close it.
		RecordStore store = RecordStore.openRecordStore(name, true);
		store.addRecord(new byte[] {1}, 0, 1);
		return store;
	}

	private static boolean running() {
		return MIDletBridge.getCurrentMIDlet() instanceof ResetRMS;
	}

	@Test
	public void startShowsFormWithVersionAndCommands() throws Exception {
		DisplayAccess display = start();
		Form form = (Form) display.getCurrent();
		assertEquals("Сброс", form.getTitle());
		assertTrue(((StringItem) form.get(0)).getText().startsWith("Версия: 1.0"));
		command(display, "Очистить");
		command(display, "Выход");
	}

	@Test
	public void exitEndsAndKeepsStores() throws Exception {
		DisplayAccess display = start();
		store("a").closeRecordStore();
		store("b").closeRecordStore();
		press(display, "Выход");
		assertFalse(running());
		assertEquals(2, RecordStore.listRecordStores().length);
	}

	@Test
	public void clearDeletesStoresAndEnds() throws Exception {
		DisplayAccess display = start();
		store("a").closeRecordStore();
		store("b").closeRecordStore();
		press(display, "Очистить");
		// In MIDP, listRecordStores returns null, not an empty array, when no stores exist.
		assertNull(RecordStore.listRecordStores());
		assertFalse(running());
	}

	@Test
	public void clearWithOpenStoreShowsErrorAndStays() throws Exception {
		DisplayAccess display = start();
		// Store a stays open, so deleting it fails, while closed store b is deleted, leaving only
		// a.
		store("a");
		store("b").closeRecordStore();
		press(display, "Очистить");
		// Item 1 of the form holds the error text.
		assertTrue(((StringItem) ((Form) display.getCurrent()).get(1)).getText().contains("RecordStoreException"));
		assertTrue(running());
		assertArrayEquals(new String[] {"a"}, RecordStore.listRecordStores());
	}

	@Test
	public void clearWithNoStoresEnds() throws Exception {
		press(start(), "Очистить");
		assertFalse(running());
	}
}
