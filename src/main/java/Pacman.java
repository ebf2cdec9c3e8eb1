/*
 * Holds the single player sprite and moves it at most one pixel per tick over a bit-packed wall
 * grid. Position is kept twice: xmap and ymap in map coordinates, and the sprite's own position on
 * screen. setMapCoordinates derives the screen position so the sprite stays centred while the view
 * scrolls, and slides toward the edge when a map edge is near. A key press only records newdir;
 * tick calls move, which tries the requested direction first and falls back to the current one.
 * Each step is checked against MapContainer's track bits and undone on collision, and turning also
 * rotates or mirrors the frame.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Pacman extends Sprite {

	/**
	 * xmap and ymap are the top-left corner on the map; the _init pair is where reset returns the
	 * sprite.
	 */
	int xmap, ymap, xmap_init, ymap_init;
	int dir = 0 ; // 1 = left, 2 = right, 3 = up, 4 = down
	/**
	 * Direction asked for by the last key press, adopted by move only once a step that way is
	 * free; 0 means none.
	 */
	int newdir = 0;
	/**
	 * Screen position at the last paintObject call; -1 until the first paint.
	 */
	int x_paint=-1, y_paint=-1;
	Image frame;
	
	private static Pacman instance = null;
	
	private Pacman(Image img, int xmap_init, int ymap_init) {
		super(img, 16, 16);
		this.xmap_init = xmap_init; // initial position on the map
		this.ymap_init = ymap_init;
		
		// Setup the collision reactangle in the middle of the character since
		// it's easier to get the man to go into corridors in that manner.
		this.defineCollisionRectangle(4, 4, 8, 8);
	}
	
	/**
	 * Creates the sprite on the first call from the resource image at the configured start
	 * position; later calls return the same object.
	 */
	public static Pacman getInstance(){
		if(instance == null){
			try {
				Image frame = Image.createImage("/pacman.png");
				instance = new Pacman(frame,Const.X_START,Const.Y_START);
				} catch (IOException e) {
				throw new RuntimeException("Unable to load Image: " + e);
				}
		}
		
		return instance;
	}
	
	/**
	 * Also clears both directions, so the sprite stays still until the next key press.
	 */
	public void reset(){
		this.setTransform(TRANS_NONE);
		setMapCoordinates(xmap_init, ymap_init);
		newdir = 0 ;
		dir = 0 ; 
	}

	
	public void setMapCoordinates(int x, int y){
		this.xmap = x;
		this.ymap = y;
		int xbase;
		int ybase;
		//calculate position on screen
		if(getXmapBase() < GameUtil.getInstance().screenWidth()/2){
			xbase=  getXmapBase();
		} else if (getXmapBase() > Const.GAME_WIDTH -  GameUtil.getInstance().screenWidth()/2){
			// With a map width of 400 and a screen width of 240, x = 350 exceeds 280, so xbase =
			// 240 - (400 - 350) = 190.
			xbase = GameUtil.getInstance().screenWidth() - (Const.GAME_WIDTH - getXmapBase());
		} else {
			xbase = GameUtil.getInstance().screenWidth()/2;
		}
		if(getYmapBase() < GameUtil.getInstance().screenHeight()/2){
			ybase =  getYmapBase();
		} else if (getYmapBase() > Const.GAME_HEIGHT -  GameUtil.getInstance().screenHeight()/2){
			ybase =  GameUtil.getInstance().screenHeight() - (Const.GAME_HEIGHT - getYmapBase());
		} else {
			ybase =  GameUtil.getInstance().screenHeight()/2;
		}
		setPosition(xbase,ybase);
	}
	
	public void tick(){
		// move only while the game is running
		if(GameUtil.getInstance().state() == Const.GAME_STATE_PLAY)
			move();
		//change pacman's frame every 10 ticks
		if(GameUtil.getInstance().getTick() % 10 == 0)
			nextFrame();
	}
	
	/**
	 * Makes at most one net step: a failed try in newdir is undone inside move(int) before the
	 * fallback step in dir.
	 */
	private void move(){
		if (newdir == dir)
			move(dir);
		//if not changing direction
		else if (move(newdir)) {
			//if new direction is possible to move then 
			//dir = new dir, and move is done
			dir = newdir;
			// The frame's orientation changes only when a new direction actually succeeds, so a
			// blocked request leaves the picture facing the old way.
			transform();
		} else
			//if new direction is not possible to move try with current dir
			//move is done again
			move(dir);
	}
	
	public boolean move(int dir){
		int dxmap = 0;
		int dymap = 0;
		int dx = 0;
		int dy = 0;
		// check if margin of screen is reached
		switch(dir) {
		case Const.DIR_LEFT:
			// The sprite moves on screen only in the edge zones where setMapCoordinates does not
			// centre it; elsewhere only the map coordinate changes and the view scrolls. Using <=
			// here and < for right keeps the two in step: leaving the centre zone from exactly
			// half a screen width already shifts the sprite.
			if (this.getXmapBase()  <= GameUtil.getInstance().screenWidth() / 2 || this.getXmapBase()  > Const.GAME_WIDTH - GameUtil.getInstance().screenWidth() / 2) 
				dx = -1;
			dxmap = dxmap - 1;
			break;
		case Const.DIR_RIGHT:
			if (this.getXmapBase()  < GameUtil.getInstance().screenWidth() / 2 || this.getXmapBase()  >= Const.GAME_WIDTH - GameUtil.getInstance().screenWidth() / 2)
				dx = 1;
			dxmap = dxmap + 1;
			break;
		case Const.DIR_UP:
			if (this.getYmapBase()  <= GameUtil.getInstance().screenHeight() / 2 || this.getYmapBase()  > Const.GAME_HEIGHT - GameUtil.getInstance().screenHeight() / 2) 
				dy = -1;
			dymap = dymap - 1;
			break;
		case Const.DIR_DOWN:
			if (this.getYmapBase()  < GameUtil.getInstance().screenHeight() / 2 || this.getYmapBase()  >= Const.GAME_HEIGHT - GameUtil.getInstance().screenHeight()/2)
				dy = 1;
			dymap = dymap + 1;
			break;
		}
		//set new position
		xmap = xmap + dxmap;
		ymap = ymap + dymap;
		// Both positions are moved first and tested afterwards, so isMoveOk sees the new position;
		// a blocked step is reversed on map and screen alike.
		move(dx,dy);
		if (!isMoveOk(dir)) {
			//if collision occur then position is set back to the previous one
			xmap = xmap - dxmap;
			ymap = ymap - dymap;
			move(-dx, -dy);
		} else{
			//if collision does not occur but exit map is reached
			if(this.getXmap() == 0 && dir == Const.DIR_LEFT){
				move(GameUtil.getInstance().screenWidth() - this.getWidth(), 0);
				xmap = Const.GAME_WIDTH - this.getWidth();
			} else if((this.getXmap() + this.getWidth() >= Const.GAME_WIDTH - 1 && dir == Const.DIR_RIGHT)){
				move(- this.getX() + 1, 0);
				xmap = 1;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Tests only the edge the sprite is moving toward, at the already-moved position: a column of
	 * 16 pixels for left or right, a row of 16 for up or down. A set bit in track marks a black
	 * pixel of the track image, which blocks the step. Bits are packed 32 per int with the
	 * leftmost pixel in the highest bit: x = 40 falls in word 1 at shift 31 - 8 = 23. Any other
	 * direction, including 0, passes.
	 */
	public boolean isMoveOk(int direction){
		boolean ok = true;
	
		switch (direction){
		case Const.DIR_LEFT:
			for(int y = this.getYmap(); y < this.getYmap() + 16; y++){
				int column = this.getXmap()/32;
				int shift = 31 - (this.getXmap() - column*32) ;
				if((MapContainer.getInstance().track[y][column] & (1 << shift)) != 0){
					ok = false;
					break;
				}
			}
			break;
		case Const.DIR_RIGHT:
			for(int y = this.getYmap(); y < this.getYmap() + 16; y++){
				// The right edge of a 16-pixel box starting at xmap is xmap + 15.
				int column = (this.getXmap() + 16 - 1)/32;
				int shift = 31 - (this.getXmap() + 16 - 1 - column*32) ;
				if((MapContainer.getInstance().track[y][column] & (1 << shift)) != 0){
					ok = false;
					break;
				}
			}
			break;
		case Const.DIR_UP:
			for(int x = this.getXmap(); x < this.getXmap() + 16; x++){
				int column = x/32;
				int row = this.getYmap();
				int shift = 31 - (x - column*32) ;
				if((MapContainer.getInstance().track[row][column] & (1 << shift)) != 0){
					ok = false;
					break;
				}
			}
			break;
		case Const.DIR_DOWN:
			for(int x = this.getXmap(); x < this.getXmap() + 16; x++){
				int column = x/32;
				int row = this.getYmap() + 16 - 1;
				int shift = 31 - (x - column*32) ;
				if((MapContainer.getInstance().track[row][column] & (1 << shift)) != 0){
					ok = false;
					break;
				}
			}
			break;
		}
		
		return ok;
	}
	
	public void move(int dx, int dy){
		super.move(dx, dy);
	}
	
	/**
	 * Records where the sprite was drawn, then paints it.
	 */
	public void paintObject(Graphics g){
		x_paint = this.getX();
		y_paint = this.getY();
        super.paint(g);
	}
	
	public int getDir(){
		return dir;
	}
	
	public int getXpaint(){
		return x_paint;
	}
	
	public int getYpaint(){
		return y_paint;
	}
	
	public int getXmap(){
		return xmap;
	}
	
	public int getXmapBase(){
		return xmap;
	}
	
	public int getYmap(){
		return ymap;
	}
	
	public int getYmapBase(){
		return ymap;
	}
	
	/**
	 * Only records the request; the turn happens in move once a step that way is free.
	 */
	public void right(){

		newdir = Const.DIR_RIGHT;
	}
	
	public void left(){

		newdir = Const.DIR_LEFT;
	}
	
	public void down(){
	
		newdir = Const.DIR_DOWN;
	}
	
	public void up(){

		newdir = Const.DIR_UP;
	}

	/**
	 * Sprite.setTransform keeps the reference pixel fixed, which can shift the top-left corner, so
	 * each case saves and restores the position to turn the sprite in place. Right uses the
	 * untransformed frame, left a mirror, and up and down rotations.
	 */
	public void transform() {
    	 switch(dir){
         	case Const.DIR_RIGHT:
         		int x1 = getX();
         		int y1 = getY();	         		
         		setTransform(TRANS_NONE);
         		setPosition(x1,y1);
         		break;
         	case Const.DIR_LEFT:
         		int x2 = getX();
         		int y2 = getY();         			
         		setTransform(TRANS_MIRROR);
         		setPosition(x2,y2);
         		break;
         	case Const.DIR_UP:
         		int x4 = getX();
         		int y4 = getY();	         		
         		setTransform(TRANS_ROT270);
         		setPosition(x4,y4);
         		break;
         	case Const.DIR_DOWN:
         		int x3 = getX();
         		int y3 = getY();         			
         		setTransform(TRANS_ROT90);
         		setPosition(x3,y3);
         		break;
        } 
        
	 }
}
