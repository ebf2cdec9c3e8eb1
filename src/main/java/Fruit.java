/*
 * A single bonus fruit sprite, created on first use at a fixed map position, that shows for a
 * limited number of ticks. resetLevel hides it and loads fruit image 1, 2 or 3 according to the
 * level. setVisible() starts a visibility window measured on GameUtil's tick counter, and tick()
 * hides the fruit when that deadline comes. Map coordinates become screen coordinates by the same
 * scroll clamping Ghost uses, so GameUtil's screen size must be set before getInstance or
 * setMapCoordinates runs.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Fruit extends Sprite {
    Image frame;
    int xmap_init;
    int ymap_init;
    int xmap;
    int ymap;

    int activationTime;
    int fruitCount = 0; // number of fruits shown

    private static Fruit instance = null;

    private Fruit(Image img, int xmap, int ymap) {
        super(img, 16, 16);
        
        frame = img;

        // map coordinates
        xmap_init = xmap;
        ymap_init = ymap;
        setMapCoordinates(xmap_init, ymap_init);

        // Only the central 8x8 area of the 16x16 frame counts for collisions.
        defineCollisionRectangle(4,4,8,8);
        setVisible(false);
    }

    public void reset() {
        fruitCount = 0;
        resetLevel();
    }

    public void resetLevel() {
        setVisible(false);

        // Cycles through the fruit images by level; for level 4, 4 % 3 + 1 = 2 loads
        // "/fruit2.png".
        int l = GameUtil.getInstance().level() % Const.NO_OF_FRUITS + 1;
        try {
            frame = Image.createImage("/fruit" + l + ".png");
        } catch (IOException e) {
            throw new RuntimeException("Unable to load Image: " + e);
        }
        setImage(frame, 16, 16);

        // map coordinates
        setMapCoordinates(xmap_init, ymap_init);
    }

    public static Fruit getInstance() {
        if (instance == null) {
            try {
                Image img = Image.createImage(Const.IMGBASE+"fruit1.png");
                instance = new Fruit(img, Const.X_START, Const.Y_START);
            } catch (IOException e) {
                throw new RuntimeException("Unable to load Image: " + e);
            }
        }
        return instance;
    }

    public void setVisible() {
        fruitCount++;

        // set activation time
        int timeVisible = 350 - GameUtil.getInstance().level() * 10;
        if (timeVisible < 100) timeVisible = 100;
        // The deadline is an absolute tick, so it only holds while GameUtil's tick counter is not
        // reset.
        activationTime = GameUtil.getInstance().getTick() + timeVisible;

        setVisible(true);
    }

    public int visibleCount() {
        // Fruits shown minus twice the level; with 3 fruits shown at level 1 this gives 1, and it
        // can be negative.
        return fruitCount - GameUtil.getInstance().level() * 2;
    }

    public void tick() {
        if (isVisible()) {
            // fruit runs out of time
            if (GameUtil.getInstance().getTick() == activationTime) {
                setVisible(false);
            }
        }
    }

    public int points() {
        // Level 0 gives 500 points and level 2 gives 1500.
        return (500 * (GameUtil.getInstance().level() + 1));
    }

    public void setMapCoordinates(int xmap, int ymap) {
        this.xmap = xmap;
        this.ymap = ymap;

        int x,y;

        // With a 240-pixel screen (half is 120) and a 299-pixel map, a map x under 120 is used as
        // is; a map x over 179 is anchored to the right edge, so 200 gives 240 - 99 = 141;
        // anything else sits at 120.
        if (getXmap() < GameUtil.getInstance().screenWidth() / 2) {
            x = getXmap();
        } else if (getXmap() > Const.GAME_WIDTH - GameUtil.getInstance().screenWidth() / 2) {
            x = GameUtil.getInstance().screenWidth() - (Const.GAME_WIDTH - getXmap());
        } else {
            x = GameUtil.getInstance().screenWidth() / 2;
        }
        if (getYmap() < GameUtil.getInstance().screenHeight()/2) {
            y = getYmap();
        } else if (getYmap() > Const.GAME_HEIGHT - GameUtil.getInstance().screenHeight()/2) {
            y = GameUtil.getInstance().screenHeight() - (Const.GAME_HEIGHT - getYmap());
        } else {
            y = GameUtil.getInstance().screenHeight() / 2;
        }
        setPosition(x,y);
    }

    public int getXmap() {
        return xmap;
    }

    public int getYmap() {
        return ymap;
    }


}
