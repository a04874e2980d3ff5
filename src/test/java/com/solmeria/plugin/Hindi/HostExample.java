package com.solmeria.plugin.Hindi;

import android.content.Intent;

import com.solmeria.plugin.IDctService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;

// The host's part, under Robolectric: binds the plug-in and prints what its jobs return. It asserts
// nothing and stays out of the plain test run:
//   mvn test -Dtest=HostExample -Dtyped="आज भारत में आज भारत" -Dforget=भारत -Dkeys=<33-character key map>
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception
    {
        String typed = System.getProperty("typed", "आज भारत में आज भारत");
        String forget = System.getProperty("forget", "भारत");
        String keys = System.getProperty("keys", "aAbBcCdDeEfFgGhHiIjJ_+kKlLmMnNoO0");
        PrintStream out = new PrintStream(System.out, true, "UTF-8");

        DctService service = Robolectric.buildService(DctService.class).create().get();
        IDctService dct = IDctService.Stub.asInterface(service.onBind(new Intent()));
        dct.sendKeys(keys);

        String sentence = "";
        for (String word : typed.trim().split(" +")) {
            sentence += (sentence.equals("") ? "" : " ") + word;
            out.println("CandidateList(" + word + "): " + dct.CandidateList(sentence, "", word, 10, true));
            dct.addUsDb(word, sentence, 1, 0);
            out.println("next word: " + dct.CandidateList(sentence + " ", "", "", 10, true));
        }
        out.println("delUsDb(" + forget + "): " + dct.delUsDb(sentence, forget));
        out.println("GetData: " + dct.GetData());
    }
}
