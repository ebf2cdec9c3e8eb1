import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game screen: its own thread ticks, collides and paints; the map scrolls with the player. A
 * thread waiting on the canvas is woken at game over or when the player leaves for the menu, and
 * reads which of the two it was from notification().
 */
public class PacmanCanvas extends GameCanvas implements Runnable, CommandListener {
    Command menuCmd = new Command("Menu", Command.SCREEN, 1);
    Ghost[] ghosts = new Ghost[4];
    int lives;
    int notification;
    // the loop runs while this is its own thread
    volatile Thread thread;
    // view offset: the map position shown at the screen's top left corner
    int xview;
    int yview;

    public PacmanCanvas() {
        // false keeps key events flowing to keyPressed.
        super(false);
        addCommand(menuCmd);
        setCommandListener(this);
        // the sprites' scroll maths needs the screen size before they are placed
        GameUtil.getInstance().setScreenWidth(getWidth());
        GameUtil.getInstance().setScreenHeight(getHeight());
        try {
            Image blue = Image.createImage(Const.IMGBASE + "ghostblue.png");
            for (int i = 0; i < ghosts.length; i++) {
                Image img = Image.createImage(Const.IMGBASE + "ghost" + (i + 1) + ".png");
                ghosts[i] = new Ghost(img, blue, Const.X1_NEST + i * 8, Const.Y1_NEST + 3, 0, 0,
                    System.currentTimeMillis() + i);
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to load Image: " + e);
        }
        // The score and level are reset before the map is built for util.level().
        GameUtil.getInstance().reset();
        Fruit.getInstance().reset();
        MapContainer.getInstance().initializeMap(GameUtil.getInstance().level());
        // Lives are set per canvas, so every New Game starts with three.
        lives = 3;
        resetActors();
    }

    private void resetActors() {
        Pacman.getInstance().reset();
        for (int i = 0; i < ghosts.length; i++) {
            ghosts[i].reset();
        }
    }

    public void start() {
        thread = new Thread(this);
        thread.start();
    }

    public void run() {
        Graphics g = getGraphics();
        // The loop ends once thread is cleared by tell or replaced by start; the old thread
        // finishes its current pass first.
        while (thread == Thread.currentThread()) {
            step();
            paintGame(g);
            flushGraphics();
            try {
                // An interrupt is only printed; the loop goes on.
                Thread.sleep(Const.SLEEP);
            } catch (InterruptedException e) {
                System.out.println(e.toString());
            }
        }
    }

    /**
     * One pass of the game: the ticks, then the collisions and what follows from them.
     */
    void step() {
        // Everything moves before collide, so collisions see this pass's positions.
        GameUtil.getInstance().tick();
        Pacman.getInstance().tick();
        for (int i = 0; i < ghosts.length; i++) {
            ghosts[i].tick();
        }
        Fruit.getInstance().tick();
        collide();
    }

    /**
     * Puts the ghosts and the fruit on screen at their map position less the view offset.
     */
    private void place() {
        Pacman pacman = Pacman.getInstance();
        // The player's map position less its screen position: a player at map x 100 drawn at x 40
        // gives xview 60, so a ghost at map x 130 is drawn at x 70.
        xview = pacman.getXmap() - pacman.getX();
        yview = pacman.getYmap() - pacman.getY();
        for (int i = 0; i < ghosts.length; i++) {
            ghosts[i].setPosition(ghosts[i].getXmap() - xview, ghosts[i].getYmap() - yview);
        }
        Fruit fruit = Fruit.getInstance();
        fruit.setPosition(fruit.getXmap() - xview, fruit.getYmap() - yview);
    }

    private void collide() {
        GameUtil util = GameUtil.getInstance();
        Pacman pacman = Pacman.getInstance();
        Fruit fruit = Fruit.getInstance();
        MapContainer mc = MapContainer.getInstance();
        // Collisions compare screen positions, so every sprite must be placed for the current view
        // first.
        place();

        // Backwards, so removeDot(i) shifts only dots already visited.
        for (int i = mc.dotList.size() - 1; i >= 0; i--) {
            Dot dot = (Dot) mc.dotList.elementAt(i);
            dot.setPosition(dot.getXmap() - xview, dot.getYmap() - yview);
            if (pacman.collidesWith(dot, false)) {
                util.addScore(dot.getScore());
                mc.removeDot(i);
                // A big dot is recognised by its score; only hunting ghosts turn blue, ghosts in
                // any other state keep it.
                if (dot.getScore() == Const.DOT_SCORE2) {
                    for (int j = 0; j < ghosts.length; j++) {
                        if (ghosts[j].getState() == Const.GHOST_STATE_HUNT) {
                            ghosts[j].setState(Const.GHOST_STATE_BLUE);
                        }
                    }
                }
            }
        }

        // the fruit shows when a third and when two thirds of the dots are eaten
        int eaten = mc.initialSize - mc.dotList.size();
        // With 300 dots, the fruit shows at 100 eaten (300 >= 300) and again at 200 (600 >= 600);
        // visibleCount() < 2 stops a third showing.
        if (fruit.visibleCount() < 2 && 3 * eaten >= (fruit.visibleCount() + 1) * mc.initialSize) {
            fruit.setVisible();
        }
        if (fruit.isVisible() && pacman.collidesWith(fruit, false)) {
            util.addScore(fruit.points());
            fruit.setVisible(false);
        }

        for (int i = 0; i < ghosts.length; i++) {
            if (pacman.collidesWith(ghosts[i], false)) {
                // A blue ghost is sent home; a ghost in any other state than blue or hunt neither
                // costs a life nor is eaten.
                if (ghosts[i].getState() == Const.GHOST_STATE_BLUE) {
                    ghosts[i].reset();
                } else if (ghosts[i].getState() == Const.GHOST_STATE_HUNT) {
                    lives--;
                    if (lives == 0) {
                        tell(Const.NOTIFY_GAME_OVER);
                    } else {
                        util.resetLevel();
                        resetActors();
                        fruit.setVisible(false);
                    }
                    // The actors were just reset or the game is over, so the rest of this pass,
                    // including the level check, is skipped.
                    return;
                }
            }
        }

        // Checked after the ghosts, so a pass that costs a life does not also start the next
        // level.
        if (mc.dotList.size() == 0) {
            util.nextLevel();
            mc.initializeMap(util.level());
            resetActors();
            fruit.resetLevel();
        }
    }

    private void paintGame(Graphics g) {
        // collide may have reset actors or the map, so the view is worked out again before
        // drawing.
        place();
        g.drawImage(MapContainer.getInstance().getMap(), -xview, -yview, Graphics.LEFT | Graphics.TOP);
        if (Fruit.getInstance().isVisible()) {
            Fruit.getInstance().paint(g);
        }
        for (int i = 0; i < ghosts.length; i++) {
            ghosts[i].paintObject(g);
        }
        Pacman.getInstance().paintObject(g);

        g.setColor(Const.YELLOW);
        g.setFont(GameUtil.getInstance().fontSmall());
        g.drawString("Score " + GameUtil.getInstance().score(), 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawString("Lives " + lives, getWidth(), 0, Graphics.RIGHT | Graphics.TOP);
    }

    protected void keyPressed(int keyCode) {
        Pacman pacman = Pacman.getInstance();
        switch (getGameAction(keyCode)) {
            case LEFT:
                pacman.left();
                break;
            case RIGHT:
                pacman.right();
                break;
            case UP:
                pacman.up();
                break;
            case DOWN:
                pacman.down();
                break;
            default:
                // Other keys return here, so only a direction key moves the game into play.
                return;
        }
        GameUtil.getInstance().setState(Const.GAME_STATE_PLAY);
    }

    public void commandAction(Command c, Displayable d) {
        // Any command ends the game view with NOTIFY_EXIT_GAME; the MIDlet keeps the canvas for
        // Resume.
        tell(Const.NOTIFY_EXIT_GAME);
    }

    /**
     * Stops the loop and wakes the thread waiting on this canvas.
     */
    private void tell(int what) {
        // Cleared first so the loop stops, and notification is set before the waiter can wake and
        // read it.
        thread = null;
        notification = what;
        synchronized (this) {
            // notify needs the canvas monitor, which the waiting MIDlet thread gave up in wait.
            notify();
        }
    }

    public int notification() {
        return notification;
    }
}
