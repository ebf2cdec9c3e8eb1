/*
 * Exit ends the menu thread: with no paused game the items are New Game, Highscore and Exit, so
 * two moves down reach Exit.
 */
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class PacmanMIDletTest {

    @Test
    public void exitChosenFromTheMenuEndsTheMIDlet() throws Exception {
        PacmanMIDlet midlet = Emulator.start();
        midlet.startApp();
        Menu menu = null;
        while (menu == null) {
            Thread.sleep(10);
            menu = (Menu) Display.getDisplay(midlet).getCurrent();
        }
        menu.moveDown();
        menu.moveDown();
        menu.fire();
        midlet.thread.join(5000);
        assertFalse(midlet.thread.isAlive());
    }
}
