/*
 * Draws a scrolling map built from image pieces placed at fixed map coordinates. The constructor
 * loads every piece from the application's resources into a hashtable. It then calls
 * setScreenPosition, which turns each piece's map coordinates into screen coordinates by
 * subtracting the current screen origin. paint clears the visible area to black and asks each
 * piece to draw itself at those screen coordinates. setScreenPosition must therefore run after the
 * origin changes and before the next paint for the view to follow it.
 */
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Map  extends Canvas{

	/**
	 * Pieces are keyed by an "x:y" text; putting a second piece under an existing key replaces the
	 * first, so each key holds at most one piece.
	 */
	Hashtable objectHash;
	/**
	 * Map coordinates of the screen's top-left corner, subtracted from every piece's map position.
	 */
	int x_screen, y_screen;
	/**
	 * Together with screenheight, bounds the area cleared to black before each paint.
	 */
	int screenwidth;
	int screenheight;
	
	/**
	 * x and y give the starting screen origin; screenwidth and screenheight bound the area cleared
	 * in paint.
	 */
	public Map(int x, int y, int screenwidth, int screenheight){
		this.screenwidth = screenwidth;
		this.screenheight = screenheight;
		objectHash = new Hashtable();
		// Any resource that cannot be read aborts construction with an unchecked exception, so a
		// Map never exists with only some pieces loaded.
		try {
			objectHash.put("0:0", new MapComponent(Image.createImage("/object4.png"),0,0));
			objectHash.put("0:4", new MapComponent(Image.createImage("/object15.png"),0,4));
			objectHash.put("295:4", new MapComponent(Image.createImage("/object16.png"),295,4));
			objectHash.put("4:330", new MapComponent(Image.createImage("/object17.png"),4,330));
			objectHash.put("4:99", new MapComponent(Image.createImage("/object13.png"),4,99));
			objectHash.put("4:165", new MapComponent(Image.createImage("/object13.png"),4,165));
			objectHash.put("242:99", new MapComponent(Image.createImage("/object14.png"),242,99));
			objectHash.put("242:165", new MapComponent(Image.createImage("/object14.png"),242,165));
			objectHash.put("110:132", new MapComponent(Image.createImage("/object11.png"),110,132));
			objectHash.put("22:22", new MapComponent(Image.createImage("/object0.png"),22,22));
			objectHash.put("77:66", new MapComponent(Image.createImage("/object1.png"),77,66));
			objectHash.put("90:97", new MapComponent(Image.createImage("/object2.png"),90,97));
			objectHash.put("242:22", new MapComponent(Image.createImage("/object0.png"),242,22));
			objectHash.put("77:22", new MapComponent(Image.createImage("/object3.png"),77,22));
			objectHash.put("176:22", new MapComponent(Image.createImage("/object3.png"),176,22));
			objectHash.put("143:4", new MapComponent(Image.createImage("/object5.png"),143,4));
			objectHash.put("22:66", new MapComponent(Image.createImage("/object6.png"),22,66));
			objectHash.put("242:66", new MapComponent(Image.createImage("/object6.png"),242,66));
			objectHash.put("176:99", new MapComponent(Image.createImage("/object9.png"),176,97));
			objectHash.put("209:66", new MapComponent(Image.createImage("/object10.png"),209,66));
			objectHash.put("110:66", new MapComponent(Image.createImage("/object7.png"),110,66));
			objectHash.put("110:198", new MapComponent(Image.createImage("/object7.png"),110,198));
			objectHash.put("110:264", new MapComponent(Image.createImage("/object7.png"),110,264));
			objectHash.put("141:81", new MapComponent(Image.createImage("/object8.png"),141,79));
			objectHash.put("141:211", new MapComponent(Image.createImage("/object8.png"),141,211));
			objectHash.put("141:277", new MapComponent(Image.createImage("/object8.png"),141,277));
			objectHash.put("77:165", new MapComponent(Image.createImage("/object12.png"),77,165));
			objectHash.put("209:165", new MapComponent(Image.createImage("/object12.png"),209,165));
			objectHash.put("77:231", new MapComponent(Image.createImage("/object18.png"),77,231));
			objectHash.put("176:231", new MapComponent(Image.createImage("/object18.png"),176,231));
			objectHash.put("4:264", new MapComponent(Image.createImage("/object19.png"),4,264));
			objectHash.put("275:264", new MapComponent(Image.createImage("/object20.png"),275,264));
			objectHash.put("22:231", new MapComponent(Image.createImage("/object21.png"),22,231));
			objectHash.put("44:244", new MapComponent(Image.createImage("/object22.png"),44,244));
			objectHash.put("242:231", new MapComponent(Image.createImage("/object23.png"),242,231));
			objectHash.put("242:244", new MapComponent(Image.createImage("/object22.png"),242,244));
			objectHash.put("22:297", new MapComponent(Image.createImage("/object24.png"),22,297));
			objectHash.put("75:264", new MapComponent(Image.createImage("/object26.png"),75,264));
			objectHash.put("176:297", new MapComponent(Image.createImage("/object25.png"),176,297));
			objectHash.put("209:264", new MapComponent(Image.createImage("/object26.png"),209,264));
		} catch (IOException e) {
			throw new RuntimeException("Unable to load Image: " + e);
		}
		
		// Runs last so every piece has a screen position before the first paint; without it every
		// piece keeps the default position 0,0 and all would be drawn at the top-left corner.
		setScreenPosition(x, y);
	}
		
	public void paint(Graphics g){ 
		
		g.setColor(0x000000);
		// Clearing first removes what was drawn at the previous origin, since after scrolling the
		// pieces are repainted in new places.
		g.fillRect(0, 0, screenwidth, screenheight);
		// Hashtable enumeration order is unspecified, so where pieces overlap, which one ends up
		// on top is not fixed.
		Enumeration enumr = objectHash.elements();
		while(enumr.hasMoreElements())
		{
			MapComponent comp = (MapComponent) enumr.nextElement();
			comp.paint(g);
		}
	}
	
	//use to set the map after the position of it on screen
	public void setScreenPosition(int x, int y){
		x_screen = x;
		y_screen = y;
		
	    Enumeration enumr = objectHash.elements();
		while(enumr.hasMoreElements())
		{
			MapComponent comp = (MapComponent) enumr.nextElement();
			// Screen position is map position minus origin: a piece at map 110,132 with the origin
			// at 100,100 is drawn at 10,32. A negative result places the piece left of or above
			// the screen.
			comp.setPosition(comp.getXmap() - x_screen,comp.getYmap() - y_screen);
		}
	}
    
	
}
