/*
 * Tests the game canvas in two ways: one test plays through the MIDlet's menu thread with the
 * canvas loop running, and the others build a canvas without starting its thread, set ghost
 * states, positions, lives or the dot list by hand, and call step() themselves. The map, player
 * and fruit are singletons, so each new PacmanCanvas resets them before the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

public class PacmanCanvasTest {
    PacmanMIDlet midlet;
    PacmanCanvas canvas;
    MapContainer mc;
    Pacman pacman;

    @Before
    public void setUp() {
        midlet = Emulator.start();
    }

    /** A canvas whose loop is not started: the tests run its passes themselves. */
    private void newCanvas() {
        canvas = new PacmanCanvas();
        mc = MapContainer.getInstance();
        pacman = Pacman.getInstance();
    }

    /** Puts the player on the first dot of the given score. */
    private Dot onDot(int score) {
        // There is no bound; elementAt throws once i passes the end if no dot has that score.
        for (int i = 0; ; i++) {
            Dot dot = (Dot) mc.dotList.elementAt(i);
            if (dot.getScore() == score) {
                // The callers expect this 6-pixel offset on both axes to make the player collide
                // with the dot on the next pass.
                pacman.setMapCoordinates(dot.getXmap() - 6, dot.getYmap() - 6);
                return dot;
            }
        }
    }

    /**
     * Polls until the MIDlet thread has set something current; it may still be the screen shown
     * before.
     */
    private static Object current(PacmanMIDlet midlet) throws InterruptedException {
        Object d = null;
        while (d == null) {
            Thread.sleep(10);
            d = Display.getDisplay(midlet).getCurrent();
        }
        return d;
    }

    @Test
    public void newGameFromTheMenuPlaysAfterADirectionKey() throws Exception {
        midlet.startApp();
        ((Menu) current(midlet)).fire();
        // canvas.thread is set only once waitOn has started the loop.
        while (midlet.canvas == null || midlet.canvas.thread == null) {
            Thread.sleep(10);
        }
        canvas = midlet.canvas;
        // Lets the loop run some passes; the player stays at the start until a key sets the play
        // state.
        Thread.sleep(100);
        // before a direction key the player waits at the start
        assertEquals(Const.X_START, Pacman.getInstance().getXmap());
        int score = GameUtil.getInstance().score();
        // keyPressed maps the key code back to the LEFT game action, turns the player and sets the
        // play state.
        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        for (int i = 0; i < 500 && GameUtil.getInstance().score() <= score; i++) {
            Thread.sleep(10);
        }
        assertTrue(Pacman.getInstance().getXmap() < Const.X_START);
        assertTrue(GameUtil.getInstance().score() > score);

        // tell() stops the loop and wakes the MIDlet with NOTIFY_EXIT_GAME, so the canvas is kept
        // and the menu offers Resume Game.
        canvas.commandAction(canvas.menuCmd, canvas);
        Menu menu = null;
        while (menu == null || !menu.getLabel().equals(Const.MENU_RESUME_GAME)) {
            menu = (Menu) current(midlet);
        }
        menu.moveUp();
        menu.fire();
        midlet.thread.join(5000);
    }

    @Test
    public void bigDotTurnsHuntingGhostsBlueAndLeavesNestGhosts() {
        newCanvas();
        // ghosts[1] is left as constructed and must stay IDLE.
        canvas.ghosts[0].setState(Const.GHOST_STATE_HUNT);
        onDot(Const.DOT_SCORE2);
        int score = GameUtil.getInstance().score();
        canvas.step();
        assertEquals(score + Const.DOT_SCORE2, GameUtil.getInstance().score());
        assertEquals(Const.GHOST_STATE_BLUE, canvas.ghosts[0].getState());
        assertEquals(Const.GHOST_STATE_IDLE, canvas.ghosts[1].getState());
    }

    @Test
    public void ghostTouchedWhileBlueGoesHomeAndHunterCostsALife() {
        newCanvas();
        Ghost ghost = canvas.ghosts[0];
        // A BLUE ghost on the player is reset to the nest, IDLE, and no life is lost.
        ghost.setState(Const.GHOST_STATE_BLUE);
        ghost.setMapCoordinates(pacman.getXmap(), pacman.getYmap());
        canvas.step();
        assertEquals(Const.GHOST_STATE_IDLE, ghost.getState());
        assertEquals(Const.X1_NEST, ghost.getXmap());
        assertEquals(3, canvas.lives);

        // One leftward pass in play state moves the player off the start, so the reset after a
        // lost life shows.
        GameUtil.getInstance().setState(Const.GAME_STATE_PLAY);
        pacman.left();
        canvas.step();
        ghost.setState(Const.GHOST_STATE_HUNT);
        ghost.setMapCoordinates(pacman.getXmap(), pacman.getYmap());
        // A HUNT ghost costs a life: lives drops to 2, resetLevel puts the game back in INTRO and
        // the player returns to X_START.
        canvas.step();
        assertEquals(2, canvas.lives);
        assertEquals(Const.X_START, pacman.getXmap());
        assertEquals(Const.GAME_STATE_INTRO, GameUtil.getInstance().state());

        // The next hit brings lives to zero and tell() records GAME_OVER; EXIT_GAME is preset so
        // the change shows.
        canvas.lives = 1;
        canvas.notification = Const.NOTIFY_EXIT_GAME;
        ghost.setState(Const.GHOST_STATE_HUNT);
        ghost.setMapCoordinates(pacman.getXmap(), pacman.getYmap());
        canvas.step();
        assertEquals(Const.NOTIFY_GAME_OVER, canvas.notification());
    }

    @Test
    public void playerTurningBackInTheTunnelWrapsAgain() {
        newCanvas();
        // From x 1 on the tunnel row one pass left wraps to GAME_WIDTH - 16, and one pass right
        // from there wraps back to 1.
        pacman.setMapCoordinates(1, Const.SHORT_CUT_Y1);
        GameUtil.getInstance().setState(Const.GAME_STATE_PLAY);
        pacman.left();
        canvas.step();
        assertEquals(Const.GAME_WIDTH - 16, pacman.getXmap());
        pacman.right();
        canvas.step();
        assertEquals(1, pacman.getXmap());
    }

    @Test
    public void levelPicturesAreReadToTheirRightAndOuterEdges() {
        newCanvas();
        // the top row is wall and the tunnel row is free, up to the last column
        assertTrue((mc.track(298, 0) & 1 << 31 - 298 % 32) != 0);
        assertEquals(0, mc.track(298, Const.SHORT_CUT_Y1) & 1 << 31 - 298 % 32);
        // white in the first and last rows and the first column, and one small dot at (2, 10)
        mc.initializeDots("edges.png");
        // White on the picture's outer rows and first column yields no dots, leaving only the one
        // at x 2.
        assertEquals(1, mc.dotList.size());
        assertEquals(2, ((Dot) mc.dotList.elementAt(0)).getXmap());
    }

    @Test
    public void lastDotLoadsTheNextLevel() {
        newCanvas();
        Dot last = onDot(Const.DOT_SCORE1);
        // Only this one dot under the player remains; eating it empties the list, so collide()
        // loads level 1 with a full set of dots and resets the actors.
        mc.dotList.removeAllElements();
        mc.dotList.addElement(last);
        canvas.step();
        assertEquals(1, GameUtil.getInstance().level());
        assertEquals(mc.initialSize, mc.dotList.size());
        assertEquals(Const.X_START, pacman.getXmap());
    }

    @Test
    public void fruitShowsWhenAThirdOfTheDotsIsEaten() {
        newCanvas();
        // away from the fruit's place; the first pass eats the dot there
        onDot(Const.DOT_SCORE2);
        canvas.step();
        // Stops one dot short of a third: with 300 dots it leaves 99 eaten, since 3 * 99 < 300,
        // and the next removal makes 300 >= 300.
        while (3 * (mc.initialSize - mc.dotList.size() + 1) < mc.initialSize) {
            mc.dotList.removeElementAt(0);
        }
        canvas.step();
        assertFalse(Fruit.getInstance().isVisible());
        mc.dotList.removeElementAt(0);
        canvas.step();
        assertTrue(Fruit.getInstance().isVisible());
    }
}
