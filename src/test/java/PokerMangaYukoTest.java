/*
 * Runs the PokerMangaYuko MIDlet headless through one hand, from title to exit, and checks the
 * hand ordering of score directly. press fires a Command read from a private field by reflection,
 * and await polls gameState.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PokerMangaYukoTest {

    PokerMangaYuko m;

    void press(String name) throws Exception {
        java.lang.reflect.Field f = PokerMangaYuko.class.getDeclaredField(name);
        f.setAccessible(true);
        m.commandAction((javax.microedition.lcdui.Command) f.get(m), m.effects);
    }

    void await(int state) throws Exception {
        // Up to 100 polls of 50 ms each, about 5 seconds.
        for (int i = 0; i < 100 && m.effects.gameState != state; i++) {
            Thread.sleep(50);
        }
        assertEquals(state, m.effects.gameState);
    }

    @Test
    public void playsAHand() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "PokerMangaYuko"});
        m = (PokerMangaYuko) MIDletBridge.getCurrentMIDlet();
        DS_Effects e = m.effects;
        press("cmdPlay");
        press("cmdContinue");
        press("cmdDeal");
        assertEquals(7, e.gameState);
        await(3);
        e.keyPressed(DS_Effects.KEY_NUM1);
        assertTrue(e.marked[0]);
        int old = e.deck[0];
        press("cmdDeal");
        await(2);
        // deck is a permutation, so the card drawn from deck[10] differs from the old one.
        assertTrue(e.deck[0] != old);
        // the hand's loser lost a point
        assertEquals(Integer.signum(DS_Effects.score(e.deck, 0) - DS_Effects.score(e.deck, 5)), e.points[0] - e.points[1]);
        press("cmdContinueEnd");
        assertEquals(7, e.gameState);
        assertFalse(e.marked[0]);
        press("cmdEnd");
        assertEquals(0, e.gameState);
        press("cmdExit");
        assertNotSame(m, MIDletBridge.getCurrentMIDlet());
    }

    // card i has suit i % 4, or all one suit before a '*'
    static int score(String hand) {
        int[] cards = new int[5];
        for (int i = 0; i < 5; i++) {
            // indexOf gives the value 0..12; a sixth character only forces suit 0.
            cards[i] = "23456789TJQKA".indexOf(hand.charAt(i)) + (hand.length() > 5 ? 0 : i % 4 * 13);
        }
        return DS_Effects.score(cards, 0);
    }

    @Test
    public void ranksHands() {
        // Each hand must outrank the previous one: high cards, pairs, the ace-low then the
        // six-high straight, flush, full house, four of a kind, straight flush.
        String[] rising = {"AK954", "QKA23", "22579", "33456", "A2345", "23456", "23457*", "222AA", "22223",
            "A2345*"};
        for (int i = 1; i < rising.length; i++) {
            assertTrue(rising[i], score(rising[i - 1]) < score(rising[i]));
        }
        // Card order must not change the score.
        assertEquals(score("AK952"), score("KA952"));
    }
}
