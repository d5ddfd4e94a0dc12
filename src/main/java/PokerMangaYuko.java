/*
 * A MIDlet that runs a card game on a single DS_Effects screen and drives it through soft-key
 * commands. commandAction moves the game between phases by swapping the visible command set and
 * writing numeric gameState values into effects, calling startRound, dealCards and refreshView
 * along the way. The application lifecycle callbacks forward pause, start and destroy to the same
 * effects object.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class PokerMangaYuko extends MIDlet implements CommandListener {

    /**
     * Field initializers run before this body, so the commands added here are already built; the
     * screen opens with only Play and Exit.
     */
    public PokerMangaYuko() {
        display = Display.getDisplay(this);
        effects = new DS_Effects(display);
        effects.addCommand(cmdPlay);
        effects.addCommand(cmdExit);
        effects.setCommandListener(this);
    }

    private Command cmdExit = new Command("Fine", Command.SCREEN, 0);
    private Command cmdPlay = new Command("Gioca",Command.SCREEN,0);
    /**
     * Shares its label with cmdContinueEnd, and cmdExit shares one with cmdEnd, but commandAction
     * compares by identity, so separate instances let one label mean different things in different
     * phases.
     */
    private Command cmdContinue = new Command("Continua",Command.SCREEN,0);
    private Command cmdContinueEnd = new Command("Continua",Command.SCREEN,0);
    private Command cmdEnd = new Command("Fine",Command.SCREEN,0);
    private Command cmdDeal = new Command("Dai Carte",Command.SCREEN,0);
    Display display;
    DS_Effects effects;


    public void commandAction(Command c, Displayable s)  {
        if (c == cmdPlay) {
            effects.removeCommand(cmdExit);
            effects.removeCommand(cmdPlay);
            effects.addCommand(cmdContinue);
            effects.gameState = 2;
            effects.startRound();
            effects.setCommandListener(this);
        } else if (c == cmdContinue) {
            effects.removeCommand(cmdContinue);
            effects.addCommand(cmdDeal);
            effects.addCommand(cmdEnd);
            effects.dealCards();
            effects.refreshView();
            effects.gameState = 7;
            effects.setCommandListener(this);
        } else if (c == cmdDeal && effects.gameState == 3) {
            effects.removeCommand(cmdEnd);
            effects.removeCommand(cmdDeal);
            effects.refreshView();
            effects.gameState = 8;
            effects.addCommand(cmdContinueEnd);
            effects.setCommandListener(this);
        } else if (c == cmdContinueEnd && effects.gameState >= 9) {
            effects.removeCommand(cmdContinueEnd);
            effects.addCommand(cmdPlay);
            effects.addCommand(cmdExit);
            effects.gameState = 0;
            effects.setCommandListener(this);
        } else if (c == cmdContinueEnd && effects.gameState == 2) {
            effects.removeCommand(cmdContinueEnd);
            effects.addCommand(cmdDeal);
            effects.addCommand(cmdEnd);
            effects.dealCards();
            effects.refreshView();
            effects.gameState = 7;
            effects.setCommandListener(this);
        } else if (c == cmdEnd) {
            effects.removeCommand(cmdEnd);
            effects.removeCommand(cmdDeal);
            effects.addCommand(cmdPlay);
            effects.addCommand(cmdExit);
            effects.gameState = 0;
            effects.setCommandListener(this);
        } else if (c == cmdExit) {
            // notifyDestroyed does not call destroyApp, so cleanup runs here first.
            destroyApp(false);
            notifyDestroyed();
        }
    }

    public void destroyApp(boolean unconditional) {
        // Clears the screen before effects releases its resources.
        display.setCurrent(null);
        effects.release();
    }

    public void pauseApp() {
        effects.onPause();
    }

    public void startApp() throws MIDletStateChangeException {
        effects.onStart();
    }


}
