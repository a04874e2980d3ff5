/*
 * Sends the key map, then feeds the typed text one word at a time and asks for candidates after
 * each longer prefix. Each finished word is learned with the sentence so far, and the next-word
 * list is printed. At the end it forgets one word from the final sentence and prints GetData.
 */
package com.solmeria.plugin.Hindi;

import android.content.Intent;

import com.solmeria.plugin.IDctService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;

// The host's part, under Robolectric: binds the plug-in and prints what its jobs return, asking for
// candidates after every key as the host does. It asserts nothing and stays out of the plain test run:
//   mvn test -Dtest=HostExample -Dtyped="आज भारत में आज भारत" -Dforget=भारत -Dkeys=<33-character key map>
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception
    {
        String typed = System.getProperty("typed", "आज भारत में आज भारत");
        String forget = System.getProperty("forget", "भारत");
        String keys = System.getProperty("keys", "aAbBcCdDeEfFgGhHiIjJ_+kKlLmMnNoO0");
        // Printing through UTF-8 with autoflush keeps the Devanagari readable whatever the default
        // charset is.
        PrintStream out = new PrintStream(System.out, true, "UTF-8");

        DctService service = Robolectric.buildService(DctService.class).create().get();
        IDctService dct = IDctService.Stub.asInterface(service.onBind(new Intent()));
        dct.sendKeys(keys);

        String sentence = "";
        // Trimming and splitting on runs of spaces means doubled spaces never yield an empty word.
        for (String word : typed.trim().split(" +")) {
            // Each query carries the earlier words and one space, or nothing for the first word,
            // as the host's text would.
            String before = sentence.equals("") ? "" : sentence + " ";
            for (int i = 1; i <= word.length(); i++) {
                String part = word.substring(0, i);
                out.println("CandidateList(" + part + "): " + dct.CandidateList(before + part, "", part, 10, true));
            }
            sentence = before + word;
            dct.addUsDb(word, sentence, 1, 0);
            out.println("next word: " + dct.CandidateList(sentence + " ", "", "", 10, true));
        }
        // The whole final sentence is passed with the word, in the same form the tests give
        // delUsDb.
        out.println("delUsDb(" + forget + "): " + dct.delUsDb(sentence, forget));
        out.println("GetData: " + dct.GetData());
    }
}
