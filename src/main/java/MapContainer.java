import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Single shared holder of the current level: background image, wall bitmap and collectable dots.
 */
public class MapContainer {
	
	private static MapContainer instance = null;
	
	Image map;
	/**
	 * Wall bitmap, one bit per pixel, 332 rows by 10 words of 32 columns (up to 320 columns,
	 * enough for the 299-wide map); bit 31 of a word is its leftmost column.
	 */
	int[][] track = new int[Const.GAME_HEIGHT][10]; //to check collisions with walls
	Image dotImg1,dotImg2;
	Vector dotList;
	int initialSize;
	
	private MapContainer(){
		try {
			dotImg1 = Image.createImage("/dot1.png");
			dotImg2 = Image.createImage("/dot2.png");
		} catch (IOException e) {
			throw new RuntimeException("Unable to load Image: " + e);
		}
		
	}
	
	public static MapContainer getInstance(){
		if(instance == null)
			instance = new MapContainer();
		
		return instance;
	}
	
	public Image getMap(){
		return map;
	}
	
	/**
	 * Returns the whole 32-column word holding column x, not a single bit; callers must mask the
	 * bit themselves.
	 */
	public int track(int x, int y){
		return track[y][x / 32];
	}
	
	/**
	 * Copies the loaded picture into a mutable 299x332 image so dots can later be drawn and erased
	 * on it.
	 */
	private void createMapImage(String mapImg){
		
		Image picture;
		try {
			picture = Image.createImage("/" + mapImg);
			map = Image.createImage(Const.GAME_WIDTH,Const.GAME_HEIGHT);
			Graphics g = map.getGraphics();
			g.drawImage(picture, 0, 0, Graphics.LEFT | Graphics.TOP);
		} catch (IOException e) {
			throw new RuntimeException("Unable to load Image: " + mapImg + " "+ e);
		}

	}
	
	/**
	 * Scans a level picture for dot shapes, records them and paints them into the background; map
	 * must already be created by createMapImage.
	 */
	public void initializeDots(String mapImg){
		Image picture;
		try {
			picture = Image.createImage("/" + mapImg);
		} catch (IOException e) {
			throw new RuntimeException("Unable to load Image: " + e);
		}
		
		dotList = new Vector();
		
		
		//Find all the dots and place them in dotList
		int[][] dots = new int[Const.GAME_HEIGHT][10];
		
			//first fill the dots array: one bit per pixel, set for white pixels
			for( int i = 0; i < Const.GAME_HEIGHT; i++){
				// Reads one row at a time; the picture must be at least 332 rows high and at most
				// 320 wide or the dots array overflows.
				int[] pixelArray = new int[picture.getWidth()];
		        picture.getRGB(pixelArray, 0, picture.getWidth(), 0, i, picture.getWidth(), 1);
		        for( int j = 0; j < pixelArray.length; j++){
		        	// Column j goes to word j/32, bit 31-j%32; e.g. column 40 is word 1, bit 23.
		        	int shift = 31 -j%32;
		        	int n = j/32;
		        	//if pixelArray[j] is white
		        	if ((pixelArray[j] & 0x00FFFFFF) == 0x00FFFFFF){
		        		dots[i][n] = dots[i][n] | 1 << shift;
		        	} else {		        		
		        		dots[i][n] = dots[i][n] & ~(1 << shift);
		        	}
		        }
		     }
		
		//coordinates of dot's upper left corner; the edge rows and column have no neighbours to check
		     for(int y = 1; y < Const.GAME_HEIGHT - 1; y++){
		    	 for(int x = 1; x < Const.GAME_WIDTH; x++){
		    		 //check if (x,y) is white
		    		 int m1 = x/32;
		    		 int word = dots[y][m1];
		    		 int shift1 = 31 -x%32;
		    		 if ((word & (1 << shift1)) != 0){
		    			 //bit position and word of the columns x-1 and x+1
		    			int shiftLeft = (shift1 == 31) ? 0 : shift1 + 1;
		    			int mxleft = (shiftLeft == 0) ? m1 - 1 : m1;
		    			int shiftRight = (shift1 == 0) ? 31 : shift1 - 1;
		    			int mxright = (shiftRight == 31) ? m1 + 1 : m1;
		    			//create the dots
		    			
		    			if ((dots[y-1][mxleft] & (1 << shiftLeft)) == 0 &&
		    				(dots[y-1][m1] & (1 << shift1)) == 0 &&
		    				(dots[y-1][mxright] & (1 << shiftRight)) == 0 &&
		    				(dots[y][mxright] & (1 << shiftRight)) != 0 &&
		    				(dots[y+1][mxright] & (1 << shiftRight)) != 0 &&
		    				(dots[y+1][m1] & (1 << shift1)) != 0 &&
		    				(dots[y+1][mxleft] & (1 << shiftLeft)) == 0 &&
		    				(dots[y][mxleft] & (1 << shiftLeft)) == 0
		    				){
		    				// Small dot worth 10.
		    				Dot dot1 = new Dot(dotImg1, x, y,Const.DOT_SCORE1);
		    				// The key is computed but discarded; dots are found by index in
		    				// dotList, not by key.
		    				getHashKey(x,y);
		    				dotList.addElement(dot1);
		    			} else if ((dots[y-1][mxleft] & (1 << shiftLeft)) == 0 &&
				    				(dots[y-1][m1] & (1 << shift1)) == 0 &&
				    				(dots[y-1][mxright] & (1 << shiftRight)) == 0 &&
				    				(dots[y][mxright] & (1 << shiftRight)) != 0 &&
				    				(dots[y+1][mxright] & (1 << shiftRight)) != 0 &&
				    				(dots[y+1][m1] & (1 << shift1)) != 0 &&
				    				(dots[y+1][mxleft] & (1 << shiftLeft)) != 0 && // here is the difference from 1st if!!
				    				(dots[y][mxleft] & (1 << shiftLeft)) == 0
				    				){
				    				// Large dot worth 50; it is anchored one column left because
				    				// its left neighbour below is also white.
				    				Dot dot2 = new Dot(dotImg2, x-1, y, Const.DOT_SCORE2);
				    				getHashKey(x-1,y);
				    				dotList.addElement(dot2);
		    				}
		    		 }
		    	 }
		     }
		
		//paint dots into background image
		Graphics g = map.getGraphics();
		Enumeration enumr = dotList.elements();
		while(enumr.hasMoreElements())
		{
			Dot dot = (Dot) enumr.nextElement();
			g.drawImage(dot.getImage(), dot.getXmap(), dot.getYmap(), Graphics.LEFT | Graphics.TOP);
		}
		
		// Number of dots at level start, kept for comparison with how many remain.
		initialSize = dotList.size();
	}
	
	public void initializeMap(int level_passed){
		// Levels cycle through 1 to 4, e.g. level_passed 5 loads track2 and map2.
		int level = level_passed % Const.NO_OF_MAPS + 1;
		Image trackImg;
		String trackImgfile = "track" + level + ".png";
		String mapImgfile = "map" + level + ".png";
		try {
			trackImg = Image.createImage("/" + trackImgfile);
			// The background must exist before initializeDots, which paints dots into it.
			createMapImage(mapImgfile); 
			initializeDots(mapImgfile);
		} catch (IOException e) {
			throw new RuntimeException("Unable to load Image: " + e);
		}
        for( int i = 0; i < Const.GAME_HEIGHT; i++){
        	int[] pixelArray = new int[trackImg.getWidth()];
        	trackImg.getRGB(pixelArray, 0, trackImg.getWidth(), 0, i, trackImg.getWidth(), 1);
        	for( int j = 0; j < pixelArray.length; j++){
        		int shift = 31 -j%32;
        		int n = j/32;
        		//if pixelArray[j] is black
        		if ((pixelArray[j] & 0x00FFFFFF) == 0x00000000){
        			track[i][n] = track[i][n] | 1 << shift;
        		} else {		        		
        			track[i][n] = track[i][n] & ~(1 << shift);
        		}
        		
        	}
		}
	}
	
	/**
	 * Erases the dot by painting black over its rectangle, then removes it; later dots shift down
	 * one index, so callers must not reuse old indices.
	 */
	public void removeDot(int dotIndex){
		Graphics g = getInstance().getMap().getGraphics();
		//remove from background image
		g.setColor(0x00000);
		g.fillRect(((Dot) dotList.elementAt(dotIndex)).getXmap() , ((Dot) dotList.elementAt(dotIndex)).getYmap(), ((Dot) dotList.elementAt(dotIndex)).getWidth(), ((Dot) dotList.elementAt(dotIndex)).getHeight());
		dotList.removeElementAt(dotIndex);
		
	}
	
	public String getHashKey(int x, int y){
		return x + ":" + y;
	}

}
