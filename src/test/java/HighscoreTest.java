/*
 * Tests Highscore through the MIDlet's game-over path and on its own; each test starts a new
 * emulator, so the stored list begins empty.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

public class HighscoreTest {
    PacmanMIDlet midlet;

    @Before
    public void setUp() {
        midlet = Emulator.start();
    }

    @Test
    public void gameOverStoresTheNameFromTheForm() throws Exception {
        midlet.startApp();
        GameUtil.getInstance().reset();
        GameUtil.getInstance().addScore(120);
        // gameOver blocks in waitOn until the form and then the list notify, so it runs off the
        // test thread.
        Thread gameOver = new Thread() {
            public void run() {
                midlet.gameOver();
            }
        };
        gameOver.start();
        EnterNameForm form = null;
        while (form == null) {
            Thread.sleep(10);
            Object current = Display.getDisplay(midlet).getCurrent();
            form = (current instanceof EnterNameForm) ? (EnterNameForm) current : null;
        }
        form.tf.setString("Ann");
        form.commandAction(form.enterHighscoreCmd, form);
        Object list = null;
        // The list is the Menu whose selected label starts with "1.", the first highscore line.
        while (!(list instanceof Menu) || !((Menu) list).getLabel().startsWith("1.")) {
            Thread.sleep(10);
            list = Display.getDisplay(midlet).getCurrent();
        }
        assertArrayEquals(new String[] {"1. Ann 120"}, new Highscore().lines());
        ((Menu) list).fire();
        gameOver.join(5000);
        assertFalse(gameOver.isAlive());
    }

    @Test
    public void keepsTheBestTenBestFirst() {
        Highscore highscore = new Highscore();
        for (int i = 1; i <= 11; i++) {
            // Odd i give 190 down to 90 and even i give 20 up to 100; the eleventh add, p11 with
            // 90, pushes out p2 with 20.
            highscore.add("p" + i, (i % 2 == 0) ? i * 10 : 200 - i * 10);
        }
        String[] lines = new Highscore().lines();
        assertEquals(10, lines.length);
        assertEquals("1. p1 190", lines[0]);
        assertEquals("10. p4 40", lines[9]);

        // 40 only equals the lowest kept score and enters needs more, so 30 is refused and nothing
        // is stored.
        assertFalse(highscore.enters(40));
        highscore.add("low", 30);
        assertArrayEquals(lines, new Highscore().lines());
    }
}
