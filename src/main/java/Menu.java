/*
 * Shows a vertical list of labels centred on a black canvas, underlines the selected one and draws
 * a small line of text at the bottom. Up and down keys move the selection with wrap-around. Fire
 * calls notify on this menu, so a thread blocked in wait on the same object can resume and read
 * the choice through getLabel.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Menu extends Canvas {
	String[] items;
	int selectedIndex = 0;
	String url = "www.pocketgames.example";
	
	public Menu(String title, String[] items) {
		super();
		this.items = items;
		setTitle(title);
	}
	public void paint(Graphics g) {
		// clears background
		g.setColor(0x00000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		// draws items
		g.setColor(0x00ffff00);
		Font regularfont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Font underlinedfont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);
		Font smallfont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(regularfont);
		// The starting y centres the whole block: with a height of 200, three items of 20 pixels
		// give y = (200 - 60) / 2 = 70.
		int y = (getHeight() - items.length * regularfont.getHeight()) / 2;
		for (int i = 0; i < items.length; i++) {
			// Width is measured with the regular font even for the underlined item, so the
			// selected label is centred as if it were plain.
			int x = (getWidth() - regularfont.stringWidth(items[i])) / 2;
			g.setFont(regularfont);
			if (selectedIndex == i) {
				g.setFont(underlinedfont);
			}
			g.drawString(items[i], x, y, Graphics.LEFT | Graphics.TOP);
			y += regularfont.getHeight();
		}

		g.setFont(smallfont);
		// Places the bottom line one pixel above the lower edge.
		y = getHeight() - smallfont.getHeight() - 1;
		int x = (getWidth() - smallfont.stringWidth(url)) / 2;
		g.setColor(0x00ff0000);
		g.drawString(url, x, y, Graphics.LEFT | Graphics.TOP);
	}
	public void moveUp() {
		// Stepping above the first item wraps to the last; items must not be empty, or the index
		// becomes -1.
		selectedIndex--;
		if (selectedIndex < 0) {
			selectedIndex = items.length - 1;
		}
	}
	public void moveDown() {
		// Modulo wraps from the last item back to 0; an empty items array would throw
		// ArithmeticException here.
		selectedIndex = (selectedIndex + 1) % items.length;
	}
	public void fire() {
		// notify requires holding this object's monitor, which the synchronized block provides; it
		// wakes at most one waiting thread.
		synchronized (this) {
			try {
				// wakes a thread waiting on this menu
				notify();
			} catch (IllegalMonitorStateException e) {
				System.out.println(e.toString());
			}
		}
	}
	public String getLabel() {
		return items[selectedIndex];
	}
	protected void keyPressed(int keyCode) {
		System.out.println("keyPressed : " + keyCode);
		// Key codes are translated to game actions; any other action skips the switch and only
		// repaints.
		switch (getGameAction(keyCode)) {
		case UP: {
			moveUp();
			break;
		}
		case DOWN: {
			moveDown();
			break;
		}
		case FIRE: {
			fire();
			break;
		}
		}
		repaint();
	}
}
