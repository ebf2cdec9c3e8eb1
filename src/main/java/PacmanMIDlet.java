import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: one thread shows the menu, waits on it and acts on the chosen label; the game
 * canvas, the name form and the highscore list are waited on the same way.
 */
public class PacmanMIDlet extends MIDlet implements Runnable {
    Display display;
    Thread thread;
    // the paused game that "Resume Game" goes back to; null while there is none
    PacmanCanvas canvas;

    protected void startApp() {
        display = Display.getDisplay(this);
        // startApp runs again after pauseApp; the menu loop is started once
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void run() {
        while (true) {
            // Resume is offered only while a paused canvas is kept.
            String[] items = (canvas == null)
                ? new String[] {Const.MENU_NEW_GAME, Const.MENU_HIGHSCORE, Const.MENU_EXIT}
                : new String[] {Const.MENU_RESUME_GAME, Const.MENU_NEW_GAME, Const.MENU_HIGHSCORE,
                    Const.MENU_EXIT};
            String label = showMenu("Pacman", items).getLabel();
            if (label.equals(Const.MENU_NEW_GAME)) {
                // A new canvas resets score, level and lives.
                canvas = new PacmanCanvas();
                play();
            } else if (label.equals(Const.MENU_RESUME_GAME)) {
                play();
            } else if (label.equals(Const.MENU_HIGHSCORE)) {
                // The list is shown as a Menu; whichever line is fired just returns to the main
                // menu.
                showMenu(Const.MENU_HIGHSCORE, new Highscore().lines());
            } else if (label.equals(Const.MENU_EXIT)) {
                destroyApp(true);
                notifyDestroyed();
                return;
            }
        }
    }

    /**
     * Shows the displayable and waits until it notifies. The game canvas starts its loop while this
     * thread holds its monitor, so its notify cannot come before the wait.
     */
    private void waitOn(Displayable d) {
        synchronized (d) {
            display.setCurrent(d);
            if (d == canvas) {
                canvas.start();
            }
            try {
                // wait releases the monitor, so the displayable's notify can get in.
                d.wait();
            } catch (InterruptedException e) {
                System.out.println(e.toString());
            }
        }
    }

    private void play() {
        waitOn(canvas);
        // After NOTIFY_EXIT_GAME the canvas is kept for Resume; after game over it is dropped
        // before the highscore screens.
        if (canvas.notification() == Const.NOTIFY_GAME_OVER) {
            canvas = null;
            gameOver();
        }
    }

    /**
     * A score that enters the top ten asks for a name, stores it and shows the list.
     */
    void gameOver() {
        Highscore highscore = new Highscore();
        if (highscore.enters(GameUtil.getInstance().score())) {
            EnterNameForm form = new EnterNameForm(GameUtil.getInstance().score());
            waitOn(form);
            // Runs only after the form has notified, so its name and score are final.
            highscore.add(form.name(), form.score());
            showMenu(Const.MENU_HIGHSCORE, highscore.lines());
        }
    }

    /**
     * Shows a full-screen Menu and waits until it is fired; the main menu and the highscore list.
     */
    private Menu showMenu(String title, String[] items) {
        Menu menu = new Menu(title, items);
        menu.setFullScreenMode(true);
        waitOn(menu);
        return menu;
    }
}
