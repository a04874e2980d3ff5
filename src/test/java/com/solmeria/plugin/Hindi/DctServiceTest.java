/*
 * Checks DctService through its binder, driving CandidateList, addUsDb, delUsDb, sendKeys and
 * GetData. The helpers typed, next and learn make the calls: typed asks for candidates for a
 * partly typed word, next asks for the words after a sentence ending in a space, and learn stores
 * a sentence's last word with count 1. The expected lists rest on the words in the shipped
 * dictionary assets, so changing those assets changes these results.
 */
package com.solmeria.plugin.Hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeria.plugin.IDctService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

// Binds DctService as the host does and runs its jobs through the binder.
@RunWith(RobolectricTestRunner.class)
public class DctServiceTest {

    // 16 key pairs and the extra flag: key 10 is '_', key 11 is 'k'
    static final String KEYS = "aAbBcCdDeEfFgGhHiIjJ_+kKlLmMnNoO";

    DctService service;
    IDctService dct;

    /**
     * Builds a new service for every test and wraps its onBind binder with asInterface, so each
     * call goes through the IDctService methods.
     */
    @Before
    public void bind()
    {
        service = Robolectric.buildService(DctService.class).create().get();
        dct = IDctService.Stub.asInterface(service.onBind(new Intent()));
    }

    /**
     * Passes the word both as the sentence and as the search word, with nothing before it; every
     * call here passes the same 10 and true.
     */
    List<String> typed(String word) throws Exception
    {
        return dct.CandidateList(word, "", word, 10, true);
    }

    /**
     * An empty search word with a sentence ending in a space asks for the words learned after its
     * last word.
     */
    List<String> next(String sentence) throws Exception
    {
        return dct.CandidateList(sentence, "", "", 10, true);
    }

    /**
     * When there is no space, lastIndexOf gives -1 and substring starts at 0, so learn("भारत")
     * stores the whole word; learn("आज रोटी") stores रोटी with the full sentence.
     */
    void learn(String sentence) throws Exception
    {
        dct.addUsDb(sentence.substring(sentence.lastIndexOf(' ') + 1), sentence, 1, 0);
    }

    // onBind copies the four dictionaries out of the assets and creates the user dictionary
    @Test
    public void onBindCopiesDictionariesAndCreatesUserTables() throws Exception
    {
        // usdb.db is checked too, though it is created rather than copied.
        for (String name : new String[]{"dcth.db", "dcth1.db", "dcth2.db", "dcth3.db", "usdb.db"}) {
            assertTrue(name, service.getDatabasePath(name).exists());
        }
        SQLiteDatabase us = SQLiteDatabase.openDatabase(service.getDatabasePath("usdb.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = us.rawQuery("select count(*) from sqlite_master where type = 'table' and name like 'usTB%'", null);
        c.moveToFirst();
        assertEquals(47, c.getInt(0));
        c.close();
        us.close();
        // Nothing has been learned yet, so index 3 comes straight from the shipped dictionary.
        assertEquals("नमस्ते", typed("नमस्").get(3));
    }

    // best match at [1], the typed text at [2], candidates from [3], learned words first
    @Test
    public void candidateListPutsLearnedWordsFirst() throws Exception
    {
        learn("नमकीन");
        // नमकीन is the best match and the first candidate only because it was learned; index 0 is
        // empty for a plain hit.
        assertEquals(Arrays.asList("", "नमकीन", "नम", "नमकीन", "नमस्ते", "नमक"), typed("नम"));
        // For an exact word, the best match is the word itself, and the learned नमकीन still comes
        // after the shipped word.
        assertEquals(Arrays.asList("", "नमक", "नमक", "नमक", "नमकीन"), typed("नमक"));
    }

    // with no search word, the words learned after the previous word
    @Test
    public void predictsTheWordLearnedAfterThePreviousOne() throws Exception
    {
        learn("भारत");
        learn("भारत देश");
        // Both leading entries are "0" when there is no search word, so the followers start at
        // index 2, not 3.
        assertEquals(Arrays.asList("0", "0", "देश"), next("भारत "));
    }

    @Test
    public void learnedWordBecomesACandidate() throws Exception
    {
        assertFalse(typed("रो").contains("रोटी"));
        learn("रोटी");
        assertEquals("रोटी", typed("रो").get(3));
    }

    @Test
    public void forgottenWordLeavesCandidatesAndPredictions() throws Exception
    {
        learn("आज रोटी");
        // The return value 1 means the word was found, and the sentence supplies आज, whose
        // follower list loses रोटी too.
        assertEquals(1, dct.delUsDb("आज रोटी", "रोटी"));
        assertFalse(typed("रो").contains("रोटी"));
        assertEquals(Arrays.asList("0", "0"), next("आज "));
    }

    // the key map's key 10 joins a known word to the rest of a run-on word
    @Test
    public void keyMapJoinerSplitsRunOnWord() throws Exception
    {
        // Typing नमस्ते first sets up the earlier list that a miss falls back to.
        typed("नमस्ते");
        // Before a key map is sent, '_' joins nothing, so the word misses and index 0 is "1".
        assertEquals("1", typed("नमस्ते_दो").get(0));
        // KEYS plus "0" makes 33 characters, with the extra flag off.
        dct.sendKeys(KEYS + "0");
        typed("नमस्ते");
        // With the key map set, index 0 is "2", and the split text नमस्ते दोस्त is both the best
        // match and the candidate.
        assertEquals(Arrays.asList("2", "नमस्ते दोस्त", "नमस्ते_दो", "नमस्ते दोस्त"), typed("नमस्ते_दो"));
    }

    @Test
    public void getDataReturnsDisplaySettings() throws Exception
    {
        // All ten positions are pinned, so adding or reordering a setting fails here.
        assertEquals(Arrays.asList("", "", "#395069", "#FFFFFF", "17", "3", "", "", "", ""), dct.GetData());
    }

    @Test
    public void runOnWordSplitsIntoKnownWordAndRest() throws Exception
    {
        typed("नमस्ते");
        // The split also happens with no key map, at the end of the known word नमस्ते, and दो is
        // completed to दोस्त.
        assertEquals(Arrays.asList("2", "नमस्ते दोस्त", "नमस्तेदो", "नमस्ते दोस्त"), typed("नमस्तेदो"));
    }

    @Test
    public void key11JoinsOnlyWithExtraFlag() throws Exception
    {
        dct.sendKeys(KEYS + "0");
        typed("नमस्ते");
        // With the flag "0", 'k' stays an ordinary letter and the word falls back with "1".
        assertEquals("1", typed("नमस्तेkदो").get(0));
        dct.sendKeys(KEYS + "1");
        typed("नमस्ते");
        // With the flag "1", 'k' joins like '_', and the split gives नमस्ते दोस्त.
        assertEquals("नमस्ते दोस्त", typed("नमस्तेkदो").get(3));
    }

    // c1 (dcth1.db), c2 (dcth2.db), c3 and HIN99 (dcth3.db)
    @Test
    public void eachDictionaryTierSuppliesWords() throws Exception
    {
        assertEquals("किसान", typed("किस").get(3));
        assertEquals("दोपहर", typed("दोप").get(3));
        assertEquals("अनुभव", typed("अनुभ").get(3));
        assertEquals("प्राचीन", typed("प्राची").get(3));
    }

    // a miss first gives back the previous list, a second one retries with a wildcard for a letter
    @Test
    public void mistypedWordFallsBackThenRetriesWithWildcard() throws Exception
    {
        assertEquals(Arrays.asList("", "दोस्त", "दो", "दोस्त"), typed("दो"));
        // दोब finds nothing, so index 0 is "1", and the list for दो returns with the new typed
        // text at index 2.
        assertEquals(Arrays.asList("1", "दोस्त", "दोब", "दोस्त"), typed("दोब"));
        // A second miss in a row retries with one letter left open, so दोबह finds दोपहर, marked
        // "2".
        assertEquals(Arrays.asList("2", "दोपहर", "दोबह", "दोपहर", "दोस्त"), typed("दोबह"));
    }

    // newest first, at most five, a repeat moved up
    @Test
    public void followersKeepNewestFiveFirst() throws Exception
    {
        for (String w : new String[]{"घर", "काम", "दिन", "पानी", "खाना", "समय"}) {
            learn("आज " + w);
        }
        // Six followers were learned after आज; घर, the oldest, is dropped and समय, the newest,
        // leads.
        assertEquals(Arrays.asList("0", "0", "समय", "खाना", "पानी", "दिन", "काम"), next("आज "));
        learn("आज दिन");
        // Learning दिन again moves it to the front, and no other word is dropped.
        assertEquals(Arrays.asList("0", "0", "दिन", "समय", "खाना", "पानी", "काम"), next("आज "));
    }

    // each learning counts once; rfreq 0 does not count
    @Test
    public void higherCountMovesLearnedWordUp() throws Exception
    {
        learn("नमकीन");
        learn("नमस्कार");
        learn("नमस्कार");
        dct.addUsDb("नमकीन", "नमकीन", 0, 0);
        dct.addUsDb("नमकीन", "नमकीन", 0, 0);
        List<String> list = typed("नम");
        // नमकीन stays at one count against नमस्कार's two, so नमस्कार comes first at index 3.
        assertEquals(Arrays.asList("नमस्कार", "नमकीन"), list.subList(3, 5));
    }

    @Test
    public void wordWithQuoteIsLearnedButNotAsFollower() throws Exception
    {
        learn("आज घर");
        learn("आज \"घर\"");
        assertEquals("\"घर\"", typed("\"घ").get(3));
        // The quoted word was learned as a word, yet the list after आज holds only the plain घर.
        assertEquals(Arrays.asList("0", "0", "घर"), next("आज "));
    }

    @Test
    public void delUsDbClearsEveryFollowerList() throws Exception
    {
        learn("आज रोटी");
        learn("कल रोटी");
        learn("कल खाना");
        // Empty input removes nothing and returns 0, as does a word never learned.
        assertEquals(0, dct.delUsDb("", ""));
        assertEquals(0, dct.delUsDb("कल अनजान", "अनजान"));
        assertEquals(1, dct.delUsDb("कल रोटी", "रोटी"));
        assertEquals(Arrays.asList("0", "0"), next("आज "));
        // Removing रोटी after कल also clears it from the list after आज, while खाना stays after कल.
        assertEquals(Arrays.asList("0", "0", "खाना"), next("कल "));
    }
}
