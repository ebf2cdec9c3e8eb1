/*
 * Holds the shared game-session state in a singleton that is created on first use: level, score, a
 * tick counter, screen size, the intro/play state and two monospace fonts. reset clears everything
 * for a new game, resetLevel restarts only the tick counter, and nextLevel raises the level while
 * keeping score and tick; all three return the state to intro. Sprites read level and tick to
 * scale their timers and read the screen size to place map coordinates on screen, so
 * setScreenWidth and setScreenHeight must run before any sprite is positioned.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUtil {
    private static GameUtil instance = null;

    private int level = 0;
    private int score = 0;
    /**
     * The shared clock; Ghost and Fruit keep their deadlines as absolute values of this counter.
     */
    private int tick = 0;
    private int screenheight;
    private int screenwidth;
    private int gameState = Const.GAME_STATE_INTRO;

    private Font fsmall = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
                                Font.SIZE_SMALL);
    private Font fmedium = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
                                Font.SIZE_MEDIUM);

    private GameUtil() {
        // singleton
    }

    /**
     * Clears level and score as well as tick, unlike resetLevel and nextLevel.
     */
    public void reset() {
        gameState = Const.GAME_STATE_INTRO;
        level = 0;
        score = 0;
        tick = 0;
    }

    public void resetLevel() {
        gameState = Const.GAME_STATE_INTRO;
        tick = 0;
    }

    /**
     * Leaves tick running, so deadlines set from earlier ticks stay comparable.
     */
    public void nextLevel() {
        gameState = Const.GAME_STATE_INTRO;
        level++;
    }

    public int state() {
        return gameState;
    }

    public void setState(int state) {
        gameState = state;
    }

    public int level() {
        return level;
    }

    public int score() {
        return score;
    }

    public void tick() {
        tick++;
    }

    public int getTick() {
        return tick;
    }

    public static GameUtil getInstance() {
        // The instance is built on the first call, and every later call returns that same object.
        if (instance == null) {
            instance = new GameUtil();
        }
        return instance;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void addScore(int points) {
        score += points;
    }

    public void setScreenWidth(int w) {
        screenwidth = w;
    }

    public void setScreenHeight(int h) {
        screenheight = h;
    }

    public int screenWidth() {
        return screenwidth;
    }

    public int screenHeight() {
        return screenheight;
    }

    public Font fontSmall() {
        return fsmall;
    }

    public Font fontMedium() {
        return fmedium;
    }

    /**
     * Fills the whole image black, then draws the text in yellow with its top-left corner at (x,
     * 0). The image must be mutable, for example one from Image.createImage(width, height),
     * because MIDP's getGraphics throws on immutable images.
     */
    public void createStringImage(Image image, String text, int x, Font font) {
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0,0,image.getWidth(),image.getHeight());
        g.setColor(Const.YELLOW);
        g.setFont(font);
        g.drawString(text, x, 0, Graphics.LEFT | Graphics.TOP);
    }

}
