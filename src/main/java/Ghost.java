/*
 * A ghost sprite that moves one pixel per step over a wall bitmap held by MapContainer, keeping
 * both map coordinates and a scrolled screen position. tick() runs a state machine. IDLE waits in
 * the nest until a random activation tick while the game is playing, INIT steers to the nest exit,
 * HUNT chases the player, and BLUE moves at half speed and avoids the player's direction until a
 * timer runs out. Each step, getNewDirection chooses among the open ways reported by isMoveOk, and
 * move(int) applies that step and undoes it if the new position overlaps a wall. It reads the
 * Pacman, GameUtil and MapContainer singletons.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Ghost extends Sprite {
    int xmap;
    int ymap;
    int xmap_init;
    int ymap_init;
    /**
     * Current direction, 1 to 4; getNewDirection uses dir - 1 as an index into its open-way array.
     */
    int dir = Const.DIR_UP;
    int newdir = 0;

    int xstart;
    int ystart;

    int state = Const.GHOST_STATE_IDLE;
    /**
     * An absolute tick value: when an IDLE ghost may leave the nest, or when BLUE ends.
     */
    int activationTime = 50;
    /**
     * Tick of the most recent setState; with activationTime it marks the midpoint of a blue
     * period.
     */
    int stateChangeTick = 0;
    Image frame;
    Image blueFrame;

    /**
     * Seeded per ghost, so the same seed repeats the same activation times and random turns.
     */
    Random rand;

    int x_paint = -1;
    int y_paint = -1;

    public Ghost(Image img, Image blueimg, int xmap, int ymap, int deltaX, int deltaY, long randSeed) {
        super(img, 16, 16);
        blueFrame = blueimg;
        frame = img;
        this.xmap = xmap;
        this.ymap = ymap;
        this.xmap_init = xmap;
        this.ymap_init = ymap;
        // The start offset is stored relative to the initial map position.
        this.xstart = this.xmap - deltaX;
        this.ystart = this.ymap - deltaY;

        // randomizer for moving ghost
        rand = new Random(randSeed);

        // activation time
        activationTime = rand.nextInt(100);  //0..99

        // collision rectangle: left,top,width,height
        defineCollisionRectangle(4,4,8,8);
    }

    public void reset() {
        // The delay is counted from the current tick; at tick 500 the ghost leaves between ticks
        // 500 and 599.
        activationTime = GameUtil.getInstance().getTick() + rand.nextInt(100);
        this.state = Const.GHOST_STATE_IDLE;
        // Restores the normal image in case the ghost was blue.
        setImage(frame, 16, 16);
        setMapCoordinates(xmap_init,ymap_init);
    }

    public void setState(int newstate) {
        state = newstate;
        // Only BLUE changes the image and timer; other states keep the current image and
        // activationTime.
        if (newstate == Const.GHOST_STATE_BLUE) {
            // set image
            setImage(blueFrame, 16, 16);
            setFrame(0);

            // set activation time
            int blueTime = 700 - GameUtil.getInstance().level() * 10;
            if (blueTime < 100) blueTime = 100;
            activationTime = GameUtil.getInstance().getTick() + blueTime;
        }
        stateChangeTick = GameUtil.getInstance().getTick();
    }

    public int getState() {
        return state;
    }

    public void paintObject(Graphics g) {
        x_paint = getX();
        y_paint = getY();
        super.paint(g);
    }

    public int getXpaint() {
        return x_paint;
    }

    public int getYpaint() {
        return y_paint;
    }

    /**
     * Sets the screen position absolutely, clamping it like Fruit.setMapCoordinates, while
     * move(int) adjusts it step by step.
     */
    public void setMapCoordinates(int xmap, int ymap) {
        this.xmap = xmap;
        this.ymap = ymap;

        int x,y;

        if (getXmapBase() < GameUtil.getInstance().screenWidth() / 2) {
            x = getXmapBase();
        } else if (getXmapBase() > Const.GAME_WIDTH - GameUtil.getInstance().screenWidth() / 2) {
            x = GameUtil.getInstance().screenWidth() - (Const.GAME_WIDTH - getXmapBase());
        } else {
            x = GameUtil.getInstance().screenWidth() / 2;
        }
        if (getYmapBase() < GameUtil.getInstance().screenHeight()/2) {
            y = getYmapBase();
        } else if (getYmapBase() > Const.GAME_HEIGHT - GameUtil.getInstance().screenHeight()/2) {
            y = GameUtil.getInstance().screenHeight() - (Const.GAME_HEIGHT - getYmapBase());
        } else {
            y = GameUtil.getInstance().screenHeight() / 2;
        }
        setPosition(x,y);
    }

    public void tick() {
        switch (state) {
            case Const.GHOST_STATE_INIT:
                // check for move to start position
                if (getXmap() == Const.X1_START && getYmap() == Const.Y1_START) {
                    // if at startposition, start hunting pacman
                    state = Const.GHOST_STATE_HUNT;
                }
                move();
                break;
            case Const.GHOST_STATE_HUNT:
                move();
                break;
            case Const.GHOST_STATE_BLUE:
                // if time runs out, change state to HUNT
                if (GameUtil.getInstance().getTick() == activationTime) {
                    state = Const.GHOST_STATE_HUNT;
                    setImage(frame, 16, 16);
                } else if (GameUtil.getInstance().getTick() > (0.5 * ( activationTime + stateChangeTick)) &&
                    GameUtil.getInstance().getTick() % 10 == 0) {
                    nextFrame();
                }

                // move at half speed
                if (GameUtil.getInstance().getTick() % 2 == 0) {
                    move();
                }

                break;
            case Const.GHOST_STATE_IDLE:
                // if activationTime reached, then leave the nest
                if (GameUtil.getInstance().getTick() >= activationTime && GameUtil.getInstance().state() == Const.GAME_STATE_PLAY) {
                    state = Const.GHOST_STATE_INIT;
                }
                // An idle ghost still moves with the chase logic, and walls still limit it because
                // the door exemption in isMoveOk applies only to INIT.
                move();
                break;
        }
    }

    private void move() {
        // Leaving the nest: the ghost first lines up horizontally with the exit x, then moves up;
        // from map x 120 it goes right until 141, then up.
        if (state == Const.GHOST_STATE_INIT) {
            if (getXmap() < Const.X1_START) {
                dir = Const.DIR_RIGHT;
            } else if (getXmap() > Const.X1_START) {
                dir = Const.DIR_LEFT;
            } else {  // if == Const.X1_START
                dir = Const.DIR_UP;
            }
            move(dir);
        } else if (state != Const.GHOST_STATE_INIT) {
            dir = getNewDirection(Pacman.getInstance().getXmap(),Pacman.getInstance().getYmap());
            // A refused step leaves the ghost where it is for this tick and prints the direction
            // it tried.
            if (!move(dir)) {
                System.out.println("dir = " + dir);
            }
        }
    }

    /**
     * Search for new direction
     * @param playerXmap  x position of player on map
     * @param playerYmap  y position of player on map
     * @return new direction
     */
    public int getNewDirection(int playerXmap, int playerYmap) {
        int directions = 0;
        boolean moveList[] = new boolean[Const.DIR_LIST.length];
        int directionNew = dir;
        int dirPlayer = Const.DIR_DOWN;  // standard down
        boolean onJunction = false;
        // 1 = horizontal direction towards player allowed
        int r = rand.nextInt(2);

        // The dir checks stop the preferred direction from being a reversal. If no branch applies,
        // the preference stays DOWN; for example, with r == 0 and equal y values it stays DOWN.
        if (getXmap() < playerXmap && dir != Const.DIR_LEFT && r == 1) {
            dirPlayer = Const.DIR_RIGHT;
        }
        else if (getXmap() > playerXmap && dir != Const.DIR_RIGHT && r == 1) {
            dirPlayer = Const.DIR_LEFT;
        }
        else if (getYmap() > playerYmap && dir != Const.DIR_DOWN) {
            dirPlayer = Const.DIR_UP;
        }
        else if (getYmap() < playerYmap && dir != Const.DIR_UP) {
            dirPlayer = Const.DIR_DOWN;
        }

        // find all directions
        for (int i = Const.DIR_START; i < Const.DIR_END; i++) {
            int dx=0;
            int dy=0;

            // left
            if (i == Const.DIR_LEFT)
                dx--;
            // right
            else if (i == Const.DIR_RIGHT)
                dx++;
            // up
            else if (i == Const.DIR_UP)
                dy--;
            // down
            else if (i == Const.DIR_DOWN)
                dy++;

            if (isMoveOk(i,dx,dy)) {
                moveList[i-1] = true;
                directions++;
            }
            else
            {
                moveList[i-1] = false;
            }
        }

        // A junction here means 1, 3 or 4 open ways, or 2 open ways where the current direction is
        // blocked (a corner). On a straight corridor, the ghost keeps its direction.
        if (directions == 1)
            onJunction = true;
        else if (directions == 2 && !moveList[dir-1])
            onJunction = true;
        else if (directions >= 3)
            onJunction = true;

        // Blue ghosts drop the chase direction, so they avoid the player, unless it is the only way.
        if (state == Const.GHOST_STATE_BLUE && moveList[dirPlayer-1] && directions > 1) {
            moveList[dirPlayer-1] = false;
            directions--;
        }

        // The else belongs to the inner if, so the chase direction is taken only on a junction
        // where it is open. When no way is open, onJunction is false and nextInt is never called
        // with 0.
        if (onJunction)
        if (moveList[dirPlayer-1] == false) {
            // pick a random free direction, keep current one if none is hit
            int l = rand.nextInt(directions);
            int count = -1;
            for (int i = 0; i < moveList.length; i++) {
                if (moveList[i])
                    count++;
                if (count == l) {
                    return i + 1;
                }
            }
        } else {
            // move towards player
            directionNew = dirPlayer;
        }
        // Off a junction the current direction is kept.
        return directionNew;
    }

    public int getOppositeDir(int dir) {
        // Any value outside 1 to 4 yields -1.
        int oppDir = -1;

        switch(dir) {
            case Const.DIR_LEFT:
                oppDir = Const.DIR_RIGHT;
                break;
            case Const.DIR_RIGHT:
                oppDir = Const.DIR_LEFT;
                break;
            case Const.DIR_UP:
                oppDir = Const.DIR_DOWN;
                break;
            case Const.DIR_DOWN:
                oppDir = Const.DIR_UP;
                break;
        }
        return oppDir;
    }

    /** reposition on map and move sprite on view
     @return true, if moving is allowed and accomplished
    */
    public boolean move(int dir) {
        // dx and dy move the sprite on screen, while dxmap and dymap move it on the map.
        int dx = 0;
        int dy = 0;
        int dxmap=0;
        int dymap=0;

        switch(dir) {
            case Const.DIR_LEFT:
                // end of left limit reached //
                if (getXmapBase() <= GameUtil.getInstance().screenWidth()/2 || getXmapBase() > Const.GAME_WIDTH - GameUtil.getInstance().screenWidth()/2)
                    dx--;
                dxmap--;
                break;
            case Const.DIR_RIGHT:
                // end of right limit reached //
                if (getXmapBase() < GameUtil.getInstance().screenWidth()/2 || getXmapBase() >= Const.GAME_WIDTH - GameUtil.getInstance().screenWidth()/2)
                    dx++;
                dxmap++;
                break;
            case Const.DIR_UP:
                // end of top limit reached //
                if (getYmapBase() <= GameUtil.getInstance().screenHeight()/2 || getYmapBase() > Const.GAME_HEIGHT - GameUtil.getInstance().screenHeight()/2)
                    dy--;
                dymap--;
                break;
            case Const.DIR_DOWN:
                // end of tolower limit reached //
                if (getYmapBase() < GameUtil.getInstance().screenHeight()/2 || getYmapBase() >= Const.GAME_HEIGHT - GameUtil.getInstance().screenHeight()/2)
                    dy++;
                dymap++;
                break;
        }

        // The position is updated before isMoveOk(dir, 0, 0), so the wall test checks the new
        // position, and it is rolled back if that position overlaps a wall.
        xmap += dxmap;
        ymap += dymap;
        // move on map
        move(dx,dy);

        if (!isMoveOk(dir,0,0)) {
            xmap -= dxmap;
            ymap -= dymap;
            // move back on map
            move(-dx,-dy);
            return false;
        }

        // left border collison //

        // left edge of map
        if (getXmap() == Const.X && dir == Const.DIR_LEFT) {
            // Wraparound: at map x 0 moving left, the sprite jumps right by screenWidth - 16 and
            // its map x becomes 283.
            move(GameUtil.getInstance().screenWidth() - getWidth(), 0);
            xmap =  Const.GAME_WIDTH - getWidth();
        }
        // right edge of map
        else if (getXmap() + getWidth() == Const.GAME_WIDTH-1 && dir == Const.DIR_RIGHT) {
            // At map x 282 moving right, the sprite moves to screen x 1 and its map x becomes 1.
            move(-getX()+1, 0);
            xmap = Const.X+1;
        }
        return true;
    }

    /**
     * @param dir  Direction to check
     * @param offsetX  X offset
     * @param offsetY  Y offset
     * @return true if move is allowed in map
     */
    public boolean isMoveOk(int dir, int offsetX, int offsetY) {

        // collison detection
        boolean ok = true;

        switch(dir) {
            // left
            case Const.DIR_LEFT:
                // left edge of map
                for (int y = getYmap(); y < getYmap() + 16; y++) {
                    // Left and right test one pixel column (the sprite's left or right edge plus
                    // the offset) over the sprite's 16 rows.
                    int column = (getXmap()+offsetX) / 32;
                    final int BITBASE = 31;
                    if ((MapContainer.getInstance().track[y][column] & (1 << BITBASE-((getXmap()+offsetX) - 32*column))) != 0)
                    {
                        ok = false;
                        break;
                    }
                }
                break;
                // right
            case Const.DIR_RIGHT:
                // right edge of map
                for (int y = getYmap(); y < getYmap() + 16; y++) {
                    int column = (getXmap()+16-1+offsetX) / 32;
                    final int BITBASE = 31;
                    if ((MapContainer.getInstance().track[y][column] & (1 << BITBASE-((getXmap()+16-1+offsetX) - 32*column))) != 0)
                    {
                        ok = false;
                        break;
                    }
                }
                break;
                // up
            case Const.DIR_UP:
                // area around nest door
                if (state == Const.GHOST_STATE_INIT &&
                    getXmap() >= Const.X1_NEST_DOOR &&
                    getXmap() < Const.X2_NEST_DOOR)
                    return true;

                // Up and down test one pixel row (the sprite's top or bottom edge plus the offset)
                // across its 16 columns.
                for (int x = getXmap(); x < getXmap() + 16; x++) {
                    int column = x / 32;
                    int row = (getYmap()+offsetY);
                    final int BITBASE = 31;
                    if ((MapContainer.getInstance().track[row][column] & (1 << BITBASE-(x - 32*column))) != 0)
                    {
                        ok = false;
                        break;
                    }
                }
                break;
                // down
            case Const.DIR_DOWN:
                for (int x = getXmap(); x < getXmap() + 16; x++) {

                    int column = x / 32;
                    int row = (getYmap()+16-1+offsetY);
                    final int BITBASE = 31;
                    if ((MapContainer.getInstance().track[row][column] & (1 << BITBASE-(x - 32*column))) != 0)
                    {
                        ok = false;
                        break;
                    }
                }
                break;
        }
        return ok;
    }

    public void move(int x, int y) {
        // A relative screen move; it takes pixel deltas, not a direction.
        super.move(x,y);
    }

    public int getDir() {
        return dir;
    }

    public int getXmap() {
        return xmap;
    }

    public int getYmap() {
        return ymap;
    }

    public int getXmapBase() {
        return xmap;
    }

    public int getYmapBase() {
        return ymap;
    }


    public void right() {
        newdir = Const.DIR_RIGHT;
    }

    public void left() {
        newdir = Const.DIR_LEFT;
    }

    public void down() {
        newdir = Const.DIR_DOWN;
    }

    public void up() {
        newdir = Const.DIR_UP;
    }

    public void transform() {
        // MIDP's setTransform keeps the reference pixel fixed and can shift the sprite's x and y,
        // so the position is saved and restored around each change.
        switch (dir) {
            // sprite left
            case Const.DIR_LEFT:
                int x = getX();
                int y = getY();
                setTransform(TRANS_MIRROR);
                setPosition(x,y);
                break;
                // sprite right
            case Const.DIR_RIGHT:
                x = getX();
                y = getY();
                setTransform(TRANS_NONE);
                setPosition(x,y);
                break;
                // sprite up
            case Const.DIR_UP:
                x = getX();
                y = getY();
                setTransform(TRANS_ROT270);
                setPosition(x,y);
                break;
                // sprite down
            case Const.DIR_DOWN:
                x = getX();
                y = getY();
                setTransform(TRANS_ROT90);
                setPosition(x,y);
                break;
        }
    }
}
