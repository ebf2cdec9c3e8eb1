/*
 * A form that congratulates the player on a top-ten score and collects a name of up to ten
 * characters. Both headings are drawn as yellow-on-black images by GameUtil.createStringImage and
 * centred horizontally. Pressing Ok only calls notify on the form, so code waiting on the form's
 * monitor wakes up and can then read score() and name().
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

public class EnterNameForm extends Form implements CommandListener {
  Command enterHighscoreCmd = new Command("Ok",Command.BACK,1);
  TextField tf;
  int score;

  public EnterNameForm(int score) {
      super("Enter highscore");
      this.score = score;

      String heading1 = "Congratulations!";
      Image longMsg = Image.createImage(getWidth(),GameUtil.getInstance().fontMedium().getHeight());
      // The text is centred with x = (image width - text width) / 2; for a 240-pixel form and a
      // 96-pixel heading, x is 72.
      GameUtil.getInstance().createStringImage(longMsg, heading1, (getWidth() -
          GameUtil.getInstance().fontMedium().stringWidth(heading1))/2, GameUtil.getInstance().fontMedium());
      String heading2 = "You entered top ten:";
      Image shortMsg = Image.createImage(getWidth(),GameUtil.getInstance().fontSmall().getHeight());
      GameUtil.getInstance().createStringImage(shortMsg, heading2, (getWidth() -
          GameUtil.getInstance().fontSmall().stringWidth(heading2))/2, GameUtil.getInstance().fontSmall());
      // Empty label, empty start text, at most 10 characters, any input allowed.
      tf = new TextField("","",10, TextField.ANY);
      tf.setLayout(Item.LAYOUT_CENTER);
      append(new ImageItem("",longMsg,Item.LAYOUT_CENTER,heading1,Item.PLAIN));
      append(new ImageItem("",shortMsg,Item.LAYOUT_CENTER,heading2,Item.PLAIN));
      append(tf);

      setCommandListener(this);

      addCommand(enterHighscoreCmd);
  }

  public void commandAction(Command c, Displayable d) {
      // notify may only be called while holding the form's monitor, and this block supplies it; it
      // wakes one thread waiting on this form.
      synchronized(this) {
          try {
              notify();
          } catch (IllegalMonitorStateException e) {
            System.out.println(e.toString());
          }
      }
  }

  public int score() {
      return score;
  }

  public String name() {
      return tf.getString();
  }

}
