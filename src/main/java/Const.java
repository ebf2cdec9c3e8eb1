/**
 * Constants class
 */
public class Const {

    /**
     * Prefix for image resources loaded from the jar root.
     */
    final static String IMGBASE = "/";
    final static int NO_OF_MAPS = 4;
    /**
     * Fruit.resetLevel cycles through this many images, fruit1.png to fruit3.png.
     */
    final static int NO_OF_FRUITS = 3;

    final static String MENU_NEW_GAME = "New game";
    final static String MENU_HIGHSCORE = "Highscore";
    final static String MENU_EXIT = "Exit";
    final static String MENU_RESUME_GAME = "Resume Game";
    final static int NOTIFY_GAME_OVER = 0;
    final static int NOTIFY_EXIT_GAME = 1;

    final static String RS_HIGHSCORE = "PacmanHighscore";
    final static int NO_HIGHSCORE = 10;

    final static int SLEEP = 10;

    final static int BG_COLOR = 0xDCDCDC;
    final static int YELLOW = 0xFFFF00;

    final static int DOT_SCORE1 = 10;
    final static int DOT_SCORE2 = 50;
    final static int X_START = 141;
    final static int Y_START = 180;
    final static int X1_NEST = 119;
    final static int Y1_NEST = 138;
    final static int X2_NEST = 158;
    final static int Y2_NEST = 159; //10*16-1
    /**
     * X1_START/Y1_START is the exit point above the nest; a ghost in INIT state that reaches it
     * switches to HUNT.
     */
    final static int X1_START = 141;  // 8*16 + 13
    final static int Y1_START = 115;
    /**
     * While in INIT state, a ghost whose map x is in [X1_NEST_DOOR, X2_NEST_DOOR) may move up
     * through the wall.
     */
    final static int X1_NEST_DOOR = 140; // 8*16 + 12
    final static int X2_NEST_DOOR = 160;
    /**
     * Directions start at 1, so a direction minus 1 indexes DIR_LIST and Ghost's moveList.
     */
    final static int DIR_START = 1;
    final static int DIR_LEFT = 1;
    final static int DIR_RIGHT = 2;
    final static int DIR_UP = 3;
    final static int DIR_DOWN = 4;
    final static int DIR_END = 5;
    final static int[] DIR_LIST = {DIR_LEFT, DIR_RIGHT, DIR_UP, DIR_DOWN};

    // gamestates
    final static int GAME_STATE_INTRO = 0;
    final static int GAME_STATE_PLAY = 1;

    // ghost states
    final static int GHOST_STATE_INIT = 0;
    final static int GHOST_STATE_HUNT = 1;
    final static int GHOST_STATE_BLUE = 2;
    final static int GHOST_STATE_IDLE = 3;

    final static int GAME_WIDTH = 299;
    final static int GAME_HEIGHT = 332;

    final static int D = 8;
    /**
     * Ghost.move treats map x == X as the left edge for the tunnel wrap.
     */
    final static int X = 0;
    final static int O = 1;

    final static int COLUMNS = 27;
    final static int ROWS = 30;
    /**
     * Row times 16 pixels plus a 3-pixel offset, e.g. 9*16+3 = 147.
     */
    final static int SHORT_CUT_Y1 = 9 * 16 + 3;  // row 9
    final static int SHORT_CUT_Y2 = 10 * 16 + 3; // row 10

}
