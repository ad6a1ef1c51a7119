/*
 * A MIDlet that shows one form with a clear command and an exit command. Choosing clear deletes
 * every record store the suite lists. If no deletion threw, the app then destroys itself;
 * otherwise each error's text is appended to the form and the app stays open.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class ResetRMS extends MIDlet implements CommandListener {

	private Form form = new Form("Сброс");

	private static Command clearCommand = new Command("Очистить",
		Command.OK, 2);

	private static Command exitCommand = new Command("Выход",
		Command.EXIT, 3);

	public ResetRMS() {
    	form.append("Версия: 1.0\n"
		 	+"☆ ☆ ☆"+new String(new char[] {
                         'r', 'e', 's', 'e', 't','.','e','x','a','m','p','l','e'
                         }) + "\n");

        form.addCommand(clearCommand);
        form.addCommand(exitCommand);
        // Both commands are routed to commandAction on this same instance.
        form.setCommandListener(this);
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(form);
    }

    public void pauseApp() {
        notifyPaused();
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable s) {
	    // any command exits unless clearing a store failed
	    boolean exitRequested=true;
        if (c == clearCommand) {
	    // The null check in the loop condition covers a null result from listRecordStores; in that
	    // case nothing is deleted and the app exits.
	    String stores[] = RecordStore.listRecordStores();
	    for(int i=0;stores!=null && i<stores.length;i++) {
		try {
		    // A store that is already gone counts as cleared, so only other failures keep the app
		    // open.
		    RecordStore.deleteRecordStore(stores[i]);
		} catch (RecordStoreNotFoundException e1) {
		    // do nothing, no store
		} catch (Exception e2) {
		    form.append(e2.toString());
		    exitRequested=false;
		}
	    }
        }
	    if(exitRequested)
	    {
		// destroyApp calls notifyDestroyed directly, so the MIDlet ends here.
		destroyApp(false);
	    }
    }
}
