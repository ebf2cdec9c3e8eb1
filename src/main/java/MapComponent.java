import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* Instances of this class correspond to the objects that build the map*/

public class MapComponent extends Canvas{

	Image img;
	int x_map, y_map, x, y, x_paint, y_paint;
	
	//x,y : objects position on the map
	public MapComponent(Image img, int x, int y){
		this.img = img;
		this.x_map = x;
		this.y_map = y;
		
	}
		
	/**
	 * Draws at the last screen position given by setPosition and records it as the painted
	 * position.
	 */
	public void paint(Graphics g){ 
        g.drawImage(img, x, y, Graphics.LEFT | Graphics.TOP);
        x_paint=x;
        y_paint=y;
	}
	
	public int getXmap(){
		return x_map;
	}
	
	public int getYmap(){
		return y_map;
	}
	
	public void setPosition(int x, int y){
		this.x = x;
		this.y = y;
	}
	
}
