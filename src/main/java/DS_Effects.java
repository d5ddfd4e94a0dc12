/*
 * Plays five-card draw against Yuko on a Canvas. A thread started by onStart ticks every 200 ms,
 * revealing cards in state 7 and calling showdown in state 8. keyPressed marks discards in state
 * 3, and showdown replaces them, compares score values and takes a point from the loser.
 */
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/** deck[0..4] is the player's hand, deck[5..9] Yuko's. */
public class DS_Effects extends Canvas implements Runnable {

    public DS_Effects(Display display) {
        this.display = display;
    }

    Display display;
    Thread thread;
    /**
     * gameState: 0 title, 7 revealing, 3 choosing discards, 8 showdown, 2 hand over, 9 or 10 match
     * over; shown counts revealed cards, 0 to 5.
     */
    int gameState, shown;
    int[] points = new int[2];
    /**
     * After dealCards, a permutation of 0..51; card c has value c % 13 and suit c / 13.
     */
    int[] deck = new int[52];
    boolean[] marked = new boolean[5];
    String outcome;

    void startRound() {
        points[0] = points[1] = 3;
        shown = 0;
    }

    void dealCards() {
        Random random = new Random();
        for (int i = 0; i < 52; i++) {
            // Inside-out shuffle: card i takes a random slot j in 0..i, and the card that was
            // there moves to i.
            int j = random.nextInt(i + 1);
            deck[i] = deck[j];
            deck[j] = i;
        }
        shown = 0;
        marked = new boolean[5];
        outcome = null;
    }

    void refreshView() {
        repaint();
    }

    void onStart() {
        display.setCurrent(this);
        thread = new Thread(this);
        thread.start();
    }

    void onPause() {
        // The run loop compares thread with the current thread, so clearing it ends the loop after
        // the current sleep.
        thread = null;
    }

    void release() {
        onPause();
    }

    public void run() {
        while (thread == Thread.currentThread()) {
            if (gameState == 7 && ++shown == 5) {
                gameState = 3;
            }
            if (gameState == 8) {
                showdown();
            }
            repaint();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
    }

    void showdown() {
        // Marked cards take deck[10], deck[11], ... in hand order.
        for (int i = 0, next = 10; i < 5; i++) {
            if (marked[i]) {
                deck[i] = deck[next++];
            }
        }
        int d = score(deck, 0) - score(deck, 5);
        outcome = d > 0 ? "Vinci la mano" : d < 0 ? "Yuko vince la mano" : "Mano pari";
        // d > 0 costs Yuko a point and d < 0 costs the player one; a tie costs nothing.
        points[d > 0 ? 1 : 0] -= d == 0 ? 0 : 1;
        // Leaving state 8 stops run from calling showdown again; 9 means Yuko is out of points.
        gameState = points[1] == 0 ? 9 : points[0] == 0 ? 10 : 2;
    }

    /** Cards from..from+4: rank << 20, then the values that decide. */
    static int score(int[] cards, int from) {
        int[] count = new int[13];
        int suits = 0, key = 0, squares = 0, run = 0, top = -1;
        for (int i = from; i < from + 5; i++) {
            count[cards[i] % 13]++;
            suits |= 1 << cards[i] / 13;
        }
        // larger groups first, then higher values
        for (int n = 51; n >= 0; n--) {
            // c runs 4 down to 1 and the value 12 down to 0, so 9 9 A 5 2 gives key
            // ((7*13+12)*13+3)*13 = 17446 and squares 4+1+1+1 = 7.
            int c = n / 13 + 1;
            if (count[n % 13] == c) {
                key = key * 13 + n % 13;
                squares += c * c;
            }
        }
        // straights; the ace also counts below the 2
        for (int v = -1; v < 13; v++) {
            // A2345 reaches run 5 at v = 3, so top 3 ranks it below 23456 with top 4.
            run = count[(v + 13) % 13] > 0 ? run + 1 : 0;
            top = run == 5 ? v : top;
        }
        // 10 high, 14 pair, 18 two pair, 22 three, 23 straight, 26 full, 34 four; a flush adds 14
        int rank = (top < 0 ? squares * 2 : 23) + ((suits & suits - 1) == 0 ? 14 : 0);
        // A single set suit bit means a flush; key stays below 13^5, so it fits under the rank's
        // 20-bit shift.
        return rank << 20 | (top < 0 ? key : top);
    }

    protected void keyPressed(int key) {
        int i = key - KEY_NUM1;
        if (gameState == 3 && i >= 0 && i < 5) {
            marked[i] = !marked[i];
        }
    }

    static String card(int c) {
        return "" + "23456789TJQKA".charAt(c % 13) + "cqfp".charAt(c / 13);
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        if (gameState == 0) {
            g.drawString("Poker con Yuko", 5, 5, 0);
            return;
        }
        g.drawString("Yuko: " + points[1] + "   Tu: " + points[0], 5, 5, 0);
        for (int i = 0; i < shown; i++) {
            g.drawString(outcome == null ? "##" : card(deck[5 + i]), 5 + i * 32, 25, 0);
            g.drawString((marked[i] ? "*" : "") + card(deck[i]), 5 + i * 32, 45, 0);
        }
        if (outcome != null && shown > 0) {
            g.drawString(outcome, 5, 70, 0);
        }
        if (gameState >= 9) {
            g.drawString(gameState == 9 ? "Hai vinto la partita!" : "Yuko vince la partita", 5, 90, 0);
        }
    }
}
