/*
 * A sprite for one collectable dot that records its map coordinates and score value. paintDot
 * draws it as a yellow filled rectangle the size of its image, at the sprite's current screen
 * position.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Dot extends Sprite {

    int x;
    int y;
    int xpaint = -1;
    int ypaint = -1;
    int score;
    Image frame;

    public Dot(Image img, int x, int y, int score) {
        // Frames are square, with each side equal to the image height.
        super(img, img.getHeight(), img.getHeight());
        this.x = x;
        this.y = y;
        this.score = score;
        frame = img;
    }

    public void paintDot(Graphics g) {
        // Records the screen position used for the most recent paint; both are -1 until paintDot
        // first runs.
        xpaint = getX();
        ypaint = getY();
        g.setColor(Const.YELLOW);

        g.fillRect(xpaint, ypaint, frame.getWidth(), frame.getHeight());
    }

    public void setPosition(int x, int y) {
        super.setPosition(x,y);
    }

    public int getXmap() {
        return x;
    }

    public int getYmap() {
        return y;
    }

    public int getScore() {
        return score;
    }

    public Image getImage() {
        return frame;
    }
}
