/*
 * Serves word completion through a bound binder. onBind unpacks four gzip dictionary assets into
 * database files and creates the 47 user tables usTB0 to usTB46 when usdb.db is absent. It then
 * opens the five read handles that every binder method uses, so no binder call works before a
 * bind. CandidateList fills a list of three header slots plus candidates, taken first from the
 * user tables and then from dictionary tables chosen by getN, getM, getX, getY and getZ.
 * matchLevel, commonPrefix and prlist persist between calls, so each answer depends on earlier
 * ones. addUsDb and delUsDb write the user tables, closing and reopening the shared read handle
 * around each write.
 */
package com.solmeria.plugin.Hindi;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.RemoteException;

import com.solmeria.plugin.IDctService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Android service whose only overridden lifecycle method is onBind. onBind prepares the database
 * files and handles, then returns the single binder held in myBinder.
 */
public class DctService extends Service {

    /**
     * One open helper per database, built during field initialisation with the service as context.
     * Their only uses here are getReadableDatabase calls in onBind and the close-write-reopen
     * cycles on DBHlpu in addUsDb and delUsDb.
     */
    MySQLiteHelper DBHlp = new MySQLiteHelper(this);
    MySQLiteHelper1 DBHlp1 = new MySQLiteHelper1(this);
    MySQLiteHelper2 DBHlp2 = new MySQLiteHelper2(this);
    MySQLiteHelper3 DBHlp3 = new MySQLiteHelper3(this);
    MySQLiteHelperu DBHlpu = new MySQLiteHelperu(this);
    /**
     * Handles assigned in onBind. rDB answers the HIN tables numbered by getN, rDB1 the getM
     * tables, rDB2 the getX tables, and rDB3 both the getY tables and the HIN99 tables numbered by
     * getZ. uDB reads the usTB user tables. All five are null until the first bind.
     */
    SQLiteDatabase rDB, rDB1, rDB2, rDB3, uDB;
    
    /**
     * One binder instance, returned by every bind. The fields declared inside it carry state from
     * one call to the next for every client of this service.
     */
    private final IDctService.Stub myBinder = new IDctService.Stub()
    {
    	// Key layout written by sendKeys: 16 rows of two characters. CandidateList reads only
    	// key[10][0] and key[11][0], as characters that may be dropped from the start of an
    	// unmatched remainder.
    	private char[][] key = new char[16][2];
    	// Last list returned after a direct hit, or the minimal fallback list. When a later call
    	// finds nothing, this same object is returned again with its slots edited in place, so
    	// each replay also changes the cached copy.
    	List<String> prlist;
    	// Count of calls since the last direct prefix hit: a hit resets it to 0 and each miss adds
    	// one. At 1, unless a split succeeds, the cached list is replayed. Only from 2 onward do
    	// the wildcard retries run. Its value is also written into header slot 0.
    	int matchLevel;
    	// Quote-doubled search word of the most recent direct hit. CandidateList derives prxWord
    	// from it when trying to read a longer unmatched input as a known word followed by a
    	// remainder.
    	String commonPrefix = "";
    	// Set by sendKeys from the character after the 32 layout characters. When true, key[11][0]
    	// is also accepted as a droppable leading character of the remainder.
    	boolean hasExtraFlag;
    	
    	
    	//=== CANDIDATE LIST ===================================================
        @Override
		public List<String> CandidateList( String sentence,
                                           String tempStr,
                                           String searchWord,
                                           int candidateCount,
                                           boolean firstTry)
		{
            // Result layout: slot 0 holds a status string, slot 1 the preferred entry, slot 2 the
            // raw searchWord, and later slots the candidates. Every gathering loop stops once the
            // list holds candidateCount+2 entries. With candidateCount 10 that is at most 12
            // entries, so 9 candidates in slots 3 to 11. Sources run in a fixed order and each
            // adds only strings not already present, so earlier sources outrank later ones.
            List<String> candidateList = new ArrayList<>();
            Cursor curl1;

            if(searchWord.equals(""))   // No search word: offer the words stored after the previous word
            {
                // Resetting here starts a fresh run for the next word. An empty commonPrefix gives
                // an empty prxWord, so no split can be tried against the word before the space.
                matchLevel = 0;
                commonPrefix = "";

                // This branch returns only two header entries, both "0", followed by up to five
                // stored follower words. Slot 2 therefore does not hold the input here, unlike
                // every other path.
                candidateList.add("0");
                candidateList.add("0");
                // With an empty searchWord, preWord examines the whole sentence. curr is then the
                // last word, or the word before a trailing space or separator.
                String curr = preWord(searchWord, sentence);
                if(!curr.equals("")) {
                    // Followers are stored on the previous word's row in usTB plus getN of its
                    // first character. Columns 2 to 6 are af1 to af5 in the order onBind creates
                    // them. addUsDb keeps them newest first, and empty slots are skipped.
                    String tb = "usTB" + getN(curr.charAt(0));
                    tb = "select * from " + tb + " where cr = ?";
                    // curr is passed as a bound argument, so quotes in it need no doubling, unlike
                    // the concatenated literals used everywhere else in this method.
                    Cursor cursor = uDB.rawQuery(tb, new String[]{curr});
                    if(cursor.getCount()>0) {
                        cursor.moveToFirst();
                        if(!cursor.getString(2).equals("")) {
                            candidateList.add(cursor.getString(2));
                        }
                        if(!cursor.getString(3).equals("")) {
                            candidateList.add(cursor.getString(3));
                        }
                        if(!cursor.getString(4).equals("")) {
                            candidateList.add(cursor.getString(4));
                        }
                        if(!cursor.getString(5).equals("")) {
                            candidateList.add(cursor.getString(5));
                        }
                        if(!cursor.getString(6).equals("")) {
                            candidateList.add(cursor.getString(6));
                        }
                    }
                    cursor.close();
                }
                // Returns here even when there is no previous word or no row for it, leaving just
                // the two "0" headers.
                return candidateList;
            }

            // Three empty header slots. Slot 1 is filled at the end from the best candidate and
            // slot 2 gets searchWord. Slot 0 stays empty on a direct hit and otherwise receives
            // "2" or matchLevel.
            candidateList.add("");
            candidateList.add("");
            candidateList.add("");
            String tb = "";

            boolean bQuote = false;
            // searchWordb is the form placed inside double-quoted SQL literals, with each quote
            // doubled, so a"b becomes a""b. bQuote remembers this, because the second wildcard
            // loop is skipped for quoted input.
            String searchWordb = searchWord;
            if( searchWord.contains("\"")) {
                bQuote = true;
                searchWordb = searchWord.replaceAll("\"", "\"\"");
            }
            //=== CANDIDATE ===============
            int tb1 = getN(searchWordb.charAt(0));
            // First source: user words starting with the input, exact-length rows first and then
            // by descending c, the count that addUsDb raises on each commit, with at most
            // candidateCount rows. The table number is getN of the first character, which is 46
            // for any character outside getN's table.
            tb = "select cr from usTB" + tb1 + " where cr like \"" + searchWordb + "%\" order by (case when length(cr)=" + searchWordb.length() + " then 1 else 2 end), c desc limit " + candidateCount;
            curl1= uDB.rawQuery(tb, null);
            if(curl1!=null)
            {
                if (curl1.getCount() > 0) {
                    curl1.moveToFirst();
                    // Every gathering loop has this shape: walk the cursor, skip strings already
                    // listed, and stop once the list holds candidateCount+2 entries.
                    do {
                        String str = curl1.getString(0);
                        if (!candidateList.contains(str)) {
                            // The cap is checked only for new strings, so a duplicate reached at
                            // the limit does not end the loop sooner; after a break the cursor is
                            // still closed below.
                            if(candidateList.size() >= candidateCount+2) break;
                            candidateList.add(str);
                        }
                    }while (curl1.moveToNext());
                }
            }
            curl1.close();

            //=== HIN =====================
            if(candidateList.size()<candidateCount+2)
            {
                // Second source: the HIN table with the same number as the user table, so getN
                // picks both. Exact-length matches come first; no frequency order is applied, and
                // the first column of each row is taken.
                tb = "select * from HIN"+tb1+" where hin like \"" + searchWordb + "%\"";
                tb += " order by (case when length(hin)="+searchWordb.length()+" then 1 else 2 end) limit " + candidateCount;
                curl1= rDB.rawQuery(tb, null);
                if(curl1!=null)
                {
                    if (curl1.getCount() > 0) {
                        curl1.moveToFirst();
                        do {
                            String str = curl1.getString(0);
                            if (!candidateList.contains(str)) {
                                if(candidateList.size() >= candidateCount+2) break;
                                candidateList.add(str);
                            }
                        }while (curl1.moveToNext());
                    }
                }
                curl1.close();
            }
            //==c1==
            if(candidateList.size()<candidateCount+2 && searchWordb.length()>1 && isTwoCharPrefixChar(searchWordb.charAt(0)))
            {
                // Two-character tier: runs only when at least two characters are typed and the
                // first one is in isTwoCharPrefixChar's set. getM turns the first two characters
                // into a table number from 0 to 205, read through rDB1.
                tb = "select * from HIN"+getM(searchWordb.substring(0,2))+" where hin like \"" + searchWordb + "%\"";
                tb += " order by (case when length(hin)="+searchWordb.length()+" then 1 else 2 end) limit " + candidateCount;
                curl1= rDB1.rawQuery(tb, null);
                if(curl1!=null)
                {
                    if (curl1.getCount() > 0) {
                        curl1.moveToFirst();
                        do {
                            String str = curl1.getString(0);
                            if (!candidateList.contains(str)) {
                                if(candidateList.size() >= candidateCount+2) break;
                                candidateList.add(str);
                            }
                        }while (curl1.moveToNext());
                    }
                }
                curl1.close();
            }
            //==c2==
            if(candidateList.size()<candidateCount+2 && searchWordb.length()>2 && isTwoCharPrefixChar(searchWordb.charAt(0)))
            {
                // Three-character tier with the same first-character gate. getX turns the first
                // three characters into a table number from 0 to 271, read through rDB2.
                tb = "select * from HIN"+getX(searchWordb.substring(0,3))+" where hin like \"" + searchWordb + "%\"";
                tb += " order by (case when length(hin)="+searchWordb.length()+" then 1 else 2 end) limit " + candidateCount;
                curl1= rDB2.rawQuery(tb, null);
                if(curl1!=null)
                {
                    if (curl1.getCount() > 0) {
                        curl1.moveToFirst();
                        do {
                            String str = curl1.getString(0);
                            if (!candidateList.contains(str)) {
                                if(candidateList.size() >= candidateCount+2) break;
                                candidateList.add(str);
                            }
                        }while (curl1.moveToNext());
                    }
                }
                curl1.close();
            }
            //==c3==
            if(candidateList.size()<candidateCount+2 && searchWordb.length()>3 && startsWithThreeCharPrefix(searchWordb))
            {
                // Four-character tier: needs one of the 21 starts known to
                // startsWithThreeCharPrefix. getY turns the first four characters into a table
                // number from 0 to 21, read through rDB3.
                tb = "select * from HIN"+getY(searchWordb.substring(0,4))+" where hin like \"" + searchWordb + "%\"";
                tb += " order by (case when length(hin)="+searchWordb.length()+" then 1 else 2 end) limit " + candidateCount;
                curl1= rDB3.rawQuery(tb, null);
                if(curl1!=null)
                {
                    if (curl1.getCount() > 0) {
                        curl1.moveToFirst();
                        do {
                            String str = curl1.getString(0);
                            if (!candidateList.contains(str)) {
                                if(candidateList.size() >= candidateCount+2) break;
                                candidateList.add(str);
                            }
                        }while (curl1.moveToNext());
                    }
                }
                curl1.close();
            }
            // for HIN99
            if(candidateList.size()<candidateCount+2 && (searchWordb.length()>4 && startsWithFourCharPrefix(searchWordb)))
            {
                // Last tier, for five or more characters that begin with one of
                // startsWithFourCharPrefix's two sequences. getZ yields 0, 1 or 2, so the table is
                // HIN990, HIN991 or HIN992 in rDB3.
                tb = "select * from HIN99"+getZ(searchWordb.substring(0,5))+" where hin like \"" + searchWordb + "%\"";
                tb += " order by (case when length(hin)="+searchWordb.length()+" then 1 else 2 end) limit " + candidateCount;
                curl1= rDB3.rawQuery(tb, null);
                if(curl1!=null)
                {
                    if (curl1.getCount() > 0) {
                        curl1.moveToFirst();
                        do {
                            String str = curl1.getString(0);
                            if (!candidateList.contains(str)) {
                                if(candidateList.size() >= candidateCount+2) break;
                                candidateList.add(str);
                            }
                        }while (curl1.moveToNext());
                    }
                }
                curl1.close();
            }
            // More entries than the three header slots means at least one direct hit. The run is
            // reset, the escaped input becomes commonPrefix for later split attempts, and the list
            // is cached in prlist.
            if(candidateList.size()>3)
            {
                matchLevel = 0;
                commonPrefix = searchWordb;
                // Slots 0 to 2 are still empty strings here and searchWordb is never empty, so jj
                // is either -1 or at least 3. An exact match of the input is moved to the first
                // candidate slot and named in slot 1; otherwise slot 1 copies the top candidate.
                int jj = candidateList.indexOf(searchWordb);
                if(jj>0) {
                    if(candidateList.get(1).equals("")) {
                        candidateList.set(1,searchWordb);
                        candidateList.remove(jj);
                        // Removing before inserting keeps a single copy. With the match at index
                        // 5, remove(5) and then add(3, ...) move the former slots 3 and 4 down to
                        // 4 and 5.
                        candidateList.add(3,searchWordb);
                    }
                }
                else if(candidateList.get(1).equals("")) {
                    candidateList.set(1,candidateList.get(3));
                }
                // Slot 2 receives the unescaped input, while slot 1 may hold the quote-doubled
                // form.
                candidateList.set(2,searchWord);

                // prlist now refers to the very list object being returned, so later replays edit
                // this same list.
                prlist = candidateList;
                return candidateList;
            }
            else {
                // A miss. What follows tries to read the input as a known word plus a remainder,
                // and after repeated misses tries wildcard patterns.
                matchLevel++;
            }
            String prxWord;
            // prxWord is the part of the input treated as an already finished word. With
            // commonPrefix "abc": input "abcde" gives "abc"; input "ab", shorter and not
            // containing it, gives "ab"; input "axcde" gives "ab", which is commonPrefix without
            // its last character.
            if(commonPrefix.length()>1)
            {
                if(searchWordb.contains(commonPrefix))
                    prxWord = commonPrefix;
                else if(searchWordb.length()<commonPrefix.length())
                    prxWord = searchWordb;
                else {
                    prxWord = commonPrefix.substring(0,commonPrefix.length()-1);
                }
            }
            else {
                // With a one-character or empty commonPrefix, prxWord is commonPrefix when the
                // input contains it and empty otherwise. An empty prxWord skips the split and the
                // first wildcard loop.
                if(searchWordb.contains(commonPrefix))
                    prxWord = commonPrefix;
                else {
                    prxWord = "";
                }
            }
            boolean prxWordFound=false;
            // The split is tried only when prxWord has at least two characters, the last hit was
            // shorter than the input, and at least two characters would remain. Example: prxWord
            // "abc" with input "abcde" qualifies with remainder "de"; input "abcd" does not, since
            // one character would remain.
            if(prxWord.length() > 1 && commonPrefix.length()<searchWordb.length() && (searchWordb.length()-prxWord.length()>1))
            {
                tb1 = getN(prxWord.charAt(0));
                // prxWord counts as a known word when the user tables hold it exactly, or failing
                // that, when the main dictionary holds it with f below 5001.
                tb = "select cr from usTB"+tb1+" where cr = \"" + prxWord + "\" limit " + candidateCount;
                curl1= uDB.rawQuery(tb, null);
                if(curl1!=null)
                {
                    if(curl1.getCount()>0) {
                        prxWordFound = true;
                    }
                }
                curl1.close();
                if(!prxWordFound) {
                    tb = "select hin from HIN" + tb1 +" where hin = \"" + prxWord + "\"";
                    // The 5001 limit here is much tighter than the 400001 used for remainder
                    // candidates below, so confirming a word needs a row under that smaller value.
                    tb +=  " and f <5001";
                    tb += " limit " + candidateCount;
                    curl1= rDB.rawQuery(tb, null);
                    if(curl1!=null)
                    {
                        if(curl1.getCount()>0) {
                            prxWordFound = true;
                        }
                    }
                    curl1.close();
                }
                // The remainder is normalised with escapeQuotes because cutting searchWordb at
                // prxWord's length may split a doubled quote.
                String str = escapeQuotes(searchWordb.substring(prxWord.length()));
                // Remainder candidates are returned with prxWord and a space in front, so input
                // "abcde" can offer "abc dex". The tiers below repeat the direct search for the
                // remainder, but the dictionary tiers keep only rows with f below 400001.
                if(prxWordFound && !str.equals(""))
                {
                    tb1 = getN(str.charAt(0));
                    // The remainder picks its own table from its first character, independent of
                    // the table that held prxWord.
                    tb = "select cr from usTB"+tb1+" where cr like \"" + str + "%\"";
                    tb += " order by (case when length(cr)="+str.length()+" then 1 else 2 end), c desc limit " + candidateCount;
                    curl1= uDB.rawQuery(tb, null);
                    if(curl1!=null)
                    {
                        if (curl1.getCount() > 0) {
                            curl1.moveToFirst();
                            do {
                                // The duplicate check compares the joined string, so the same
                                // remainder word can appear once on its own from earlier sources
                                // and once after prxWord.
                                String output =prxWord+" "+curl1.getString(0);
                                if (!candidateList.contains(output)) {
                                    if(candidateList.size() >= candidateCount+2) break;
                                    candidateList.add(output);
                                }
                            }while (curl1.moveToNext());
                        }
                    }
                    curl1.close();
                    //=== HIN ====
                    if(candidateList.size()<candidateCount+2)
                    {
                        // The main dictionary tier for the remainder is read through rDB and
                        // limited to rows with f below 400001, as are the c1 to c3 tiers that
                        // follow.
                        tb = "select hin from HIN"+tb1+" where hin like \"" + str + "%\" and f <400001";
                        tb += " order by (case when length(hin)="+str.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String output =prxWord+" "+curl1.getString(0);
                                    if (!candidateList.contains(output)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(output);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    //==c1==
                    if(candidateList.size()<candidateCount+2 && str.length()>1 && isTwoCharPrefixChar(str.charAt(0)))
                    {
                        // The tier gates test the remainder's own first characters, not those of
                        // the full input.
                        tb = "select hin from HIN"+getM(str.substring(0,2))+" where hin like \"" + str + "%\" and f <400001";
                        tb += " order by (case when length(hin)="+str.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB1.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String output =prxWord+" "+curl1.getString(0);
                                    if (!candidateList.contains(output)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(output);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    //==c2==
                    if(candidateList.size()<candidateCount+2 && str.length()>2 && isTwoCharPrefixChar(str.charAt(0)))
                    {
                        tb = "select hin from HIN"+getX(str.substring(0,3))+" where hin like \"" + str + "%\"" + " and f <400001";
                        tb += " order by (case when length(hin)="+str.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB2.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String output =prxWord+" "+curl1.getString(0);
                                    if (!candidateList.contains(output)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(output);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    //==c3==
                    if(candidateList.size()<candidateCount+2 && str.length()>3 && startsWithThreeCharPrefix(str))
                    {
                        tb = "select hin from HIN"+getY(str.substring(0,4))+" where hin like \"" + str + "%\"" + " and f <400001";
                        tb += " order by (case when length(hin)="+str.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB3.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String output =prxWord+" "+curl1.getString(0);
                                    if (!candidateList.contains(output)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(output);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                }
                // for HIN99
                if(candidateList.size()<candidateCount+2 && str.length()>4 && startsWithFourCharPrefix(str))
                {
                    tb = "select * from HIN99"+getZ(str.substring(0,5))+" where hin like \"" + str + "%\"";
                    tb += " order by (case when length(hin)="+str.length()+" then 1 else 2 end) limit " + candidateCount;
                    curl1= rDB3.rawQuery(tb, null);
                    if(curl1!=null)
                    {
                        if (curl1.getCount() > 0) {
                            curl1.moveToFirst();
                            do {
                                String str9 = curl1.getString(0);
                                if (!candidateList.contains(str9)) {
                                    if(candidateList.size() >= candidateCount+2) break;
                                    candidateList.add(str9);
                                }
                            }while (curl1.moveToNext());
                        }
                    }
                    curl1.close();
                }
                // Split results mark slot 0 with "2". The first candidate's leading word sets
                // where a space is inserted into the input.
                if(candidateList.size()>3)
                {
                    candidateList.set(0,"2");
                    String[] arr = candidateList.get(3).split(" ");
                    // Example: candidate "abc dex" and input "abcde" give arr[0] "abc" and str0
                    // "abc de". If that exact split is listed, it is moved to the first slot and
                    // named in slot 1.
                    String str0 = searchWordb.substring(0,arr[0].length())+" "+searchWordb.substring(arr[0].length());
                    int jj = candidateList.indexOf(str0);
                    if(jj>0) {
                        if(candidateList.get(1).equals("")) {
                            candidateList.set(1,str0);
                            candidateList.remove(jj);
                            candidateList.add(3,str0);
                        }
                    }
                    else if(candidateList.get(1).equals("")) {
                        candidateList.set(1,candidateList.get(3));
                    }
                    candidateList.set(2,searchWord);
                    // This return leaves matchLevel raised and does not touch prlist or
                    // commonPrefix, so the next miss still counts from the earlier direct hit.
                    return candidateList;
                }
                // If the remainder starts with key[10][0], or with key[11][0] when hasExtraFlag is
                // set, that character is dropped. The same tiered search is then repeated on the
                // shorter xStr, still joined to prxWord.
                if(!str.equals("") && (str.substring(0, 1).equals(Character.toString(key[10][0])) || ( hasExtraFlag && str.substring(0, 1).equals(Character.toString(key[11][0])))))                 {
                    String xStr = escapeQuotes(str.substring(1));
                    // Only the user, HIN and c1 to c3 tiers require a confirmed prxWord; the HIN99
                    // tier after this block does not.
                    if(prxWordFound)
                    {
                        tb1 = getN(xStr.charAt(0));
                        tb = "select cr from usTB"+tb1+" where cr like \"" + xStr + "%\"";
                        tb += " order by (case when length(cr)="+xStr.length()+" then 1 else 2 end), c desc limit " + candidateCount;
                        curl1= uDB.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String output =prxWord+" "+curl1.getString(0);
                                    if (!candidateList.contains(output)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(output);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                        //=== HIN ====
                        if(candidateList.size()<candidateCount+2)
                        {
                            tb = "select hin from HIN"+tb1+" where hin like \"" + xStr + "%\" and f <400001";
                            tb += " order by (case when length(hin)="+xStr.length()+" then 1 else 2 end) limit " + candidateCount;
                            curl1= rDB.rawQuery(tb, null);
                            if(curl1!=null)
                            {
                                if (curl1.getCount() > 0) {
                                    curl1.moveToFirst();
                                    do {
                                        String output =prxWord+" "+curl1.getString(0);
                                        if (!candidateList.contains(output)) {
                                            if(candidateList.size() >= candidateCount+2) break;
                                            candidateList.add(output);
                                        }
                                    }while (curl1.moveToNext());
                                }
                            }
                            curl1.close();
                        }
                        //==c1==
                        if(candidateList.size()<candidateCount+2 && xStr.length()>1 && isTwoCharPrefixChar(xStr.charAt(0)))
                        {
                            tb = "select hin from HIN"+getM(xStr.substring(0,2))+" where hin like \"" + xStr + "%\" and f <400001";
                            tb += " order by (case when length(hin)="+xStr.length()+" then 1 else 2 end) limit " + candidateCount;
                            curl1= rDB1.rawQuery(tb, null);
                            if(curl1!=null)
                            {
                                if (curl1.getCount() > 0) {
                                    curl1.moveToFirst();
                                    do {
                                        String output =prxWord+" "+curl1.getString(0);
                                        if (!candidateList.contains(output)) {
                                            if(candidateList.size() >= candidateCount+2) break;
                                            candidateList.add(output);
                                        }
                                    }while (curl1.moveToNext());
                                }
                            }
                            curl1.close();
                        }
                        //==c2==
                        if(candidateList.size()<candidateCount+2 && xStr.length()>2 && isTwoCharPrefixChar(xStr.charAt(0)))
                        {
                            tb = "select hin from HIN"+getX(xStr.substring(0,3))+" where hin like \"" + xStr + "%\"" + " and f <400001";
                            tb += " order by (case when length(hin)="+xStr.length()+" then 1 else 2 end) limit " + candidateCount;
                            curl1= rDB2.rawQuery(tb, null);
                            if(curl1!=null)
                            {
                                if (curl1.getCount() > 0) {
                                    curl1.moveToFirst();
                                    do {
                                        String output =prxWord+" "+curl1.getString(0);
                                        if (!candidateList.contains(output)) {
                                            if(candidateList.size() >= candidateCount+2) break;
                                            candidateList.add(output);
                                        }
                                    }while (curl1.moveToNext());
                                }
                            }
                            curl1.close();
                        }
                        //==c3==
                        if(candidateList.size()<candidateCount+2 && xStr.length()>3 && startsWithThreeCharPrefix(xStr))
                        {
                            tb = "select hin from HIN"+getY(xStr.substring(0,4))+" where hin like \"" + xStr + "%\"" + " and f <400001";
                            tb += " order by (case when length(hin)="+xStr.length()+" then 1 else 2 end) limit " + candidateCount;
                            curl1= rDB3.rawQuery(tb, null);
                            if(curl1!=null)
                            {
                                if (curl1.getCount() > 0) {
                                    curl1.moveToFirst();
                                    do {
                                        String output =prxWord+" "+curl1.getString(0);
                                        if (!candidateList.contains(output)) {
                                            if(candidateList.size() >= candidateCount+2) break;
                                            candidateList.add(output);
                                        }
                                    }while (curl1.moveToNext());
                                }
                            }
                            curl1.close();
                        }
                    }
                    // HIN99 tier for xStr, adding bare words without prxWord in front, as in the
                    // plain split.
                    if(candidateList.size()<candidateCount+2 && xStr.length()>4 && startsWithFourCharPrefix(xStr))
                    {
                        tb = "select * from HIN99"+getZ(xStr.substring(0,5))+" where hin like \"" + xStr + "%\"";
                        tb += " order by (case when length(hin)="+xStr.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB3.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String str9 = curl1.getString(0);
                                    if (!candidateList.contains(str9)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(str9);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    // Same slot handling as the plain split.
                    if(candidateList.size()>3)
                    {
                        candidateList.set(0,"2");
                        String[] arrz = candidateList.get(3).split(" ");
                        // str0 is built from searchWordb, which still contains the dropped
                        // character, so a candidate is promoted only if it contains that character
                        // after the inserted space.
                        String str0 = searchWordb.substring(0,arrz[0].length())+" "+searchWordb.substring(arrz[0].length());
                        int jj = candidateList.indexOf(str0);
                        if(jj>0) {
                            if(candidateList.get(1).equals("")) {
                                candidateList.set(1,str0);
                                candidateList.remove(jj);
                                candidateList.add(3,str0);
                            }
                        }
                        else if(candidateList.get(1).equals("")) {
                            candidateList.set(1,candidateList.get(3));
                        }
                        candidateList.set(2,searchWord);
                        return candidateList;
                    }
                }
                // Second split attempt, one character shorter. For prxWord "abc" and input
                // "abcde", prxWordx is "ab" and strx is "cde". It is reached only when the earlier
                // split attempts left no candidates, and requires three characters so prxWordx
                // keeps at least two.
                if(prxWord.length() > 2)
                {
                    String prxWordx = prxWord.substring(0,prxWord.length()-1);
                    boolean prxWordxFound = false;
                    tb1 = getN(prxWordx.charAt(0));
                    tb = "select cr from usTB"+tb1+" where cr = \"" + prxWordx + "\" limit " + candidateCount;
                    curl1= uDB.rawQuery(tb, null);
                    if(curl1!=null)
                    {
                        if(curl1.getCount()>0) {
                            prxWordxFound = true;
                        }
                    }
                    curl1.close();
                    if(!prxWordxFound) {
                        tb = "select hin from HIN" + tb1 +" where hin = \"" + prxWordx + "\"";
                        tb +=  " and f <5001";
                        tb += " limit " + candidateCount;
                        curl1= rDB.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if(curl1.getCount()>0) {
                                prxWordxFound = true;
                            }
                        }
                        curl1.close();
                    }
                    String strx = escapeQuotes(searchWordb.substring(prxWordx.length()));
                    // strx always has at least three characters here, since this block is entered
                    // only with two or more characters after prxWord. Confirmation of prxWordx
                    // uses the same 5001 limit, and its candidates the same 400001 limit.
                    if(prxWordxFound)
                    {
                        tb1 = getN(strx.charAt(0));
                        tb = "select cr from usTB"+tb1+" where cr like \"" + strx + "%\"";
                        tb += " order by (case when length(cr)="+strx.length()+" then 1 else 2 end), c desc limit " + candidateCount;
                        curl1= uDB.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String output =prxWordx+" "+curl1.getString(0);
                                    if (!candidateList.contains(output)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(output);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                        //=== HIN ====
                        if(candidateList.size()<candidateCount+2)
                        {
                            tb = "select hin from HIN"+tb1+" where hin like \"" + strx + "%\" and f <400001";
                            tb += " order by (case when length(hin)="+strx.length()+" then 1 else 2 end) limit " + candidateCount;
                            curl1= rDB.rawQuery(tb, null);
                            if(curl1!=null)
                            {
                                if (curl1.getCount() > 0) {
                                    curl1.moveToFirst();
                                    do {
                                        String output =prxWordx+" "+curl1.getString(0);
                                        if (!candidateList.contains(output)) {
                                            if(candidateList.size() >= candidateCount+2) break;
                                            candidateList.add(output);
                                        }
                                    }while (curl1.moveToNext());
                                }
                            }
                            curl1.close();
                        }
                        //==c1==
                        if(candidateList.size()<candidateCount+2 && strx.length()>1 && isTwoCharPrefixChar(strx.charAt(0)))
                        {
                            tb = "select hin from HIN"+getM(strx.substring(0,2))+" where hin like \"" + strx + "%\" and f <400001";
                            tb += " order by (case when length(hin)="+strx.length()+" then 1 else 2 end) limit " + candidateCount;
                            curl1= rDB1.rawQuery(tb, null);
                            if(curl1!=null)
                            {
                                if (curl1.getCount() > 0) {
                                    curl1.moveToFirst();
                                    do {
                                        String output =prxWordx+" "+curl1.getString(0);
                                        if (!candidateList.contains(output)) {
                                            if(candidateList.size() >= candidateCount+2) break;
                                            candidateList.add(output);
                                        }
                                    }while (curl1.moveToNext());
                                }
                            }
                            curl1.close();
                        }
                        //==c2==
                        if(candidateList.size()<candidateCount+2 && strx.length()>2 && isTwoCharPrefixChar(strx.charAt(0)))
                        {
                            tb = "select hin from HIN"+getX(strx.substring(0,3))+" where hin like \"" + strx + "%\"" + " and f <400001";
                            tb += " order by (case when length(hin)="+strx.length()+" then 1 else 2 end) limit " + candidateCount;
                            curl1= rDB2.rawQuery(tb, null);
                            if(curl1!=null)
                            {
                                if (curl1.getCount() > 0) {
                                    curl1.moveToFirst();
                                    do {
                                        String output =prxWordx+" "+curl1.getString(0);
                                        if (!candidateList.contains(output)) {
                                            if(candidateList.size() >= candidateCount+2) break;
                                            candidateList.add(output);
                                        }
                                    }while (curl1.moveToNext());
                                }
                            }
                            curl1.close();
                        }
                        //==c3==
                        if(candidateList.size()<candidateCount+2 && strx.length()>3 && startsWithThreeCharPrefix(strx))
                        {
                            tb = "select hin from HIN"+getY(strx.substring(0,4))+" where hin like \"" + strx + "%\"" + " and f <400001";
                            tb += " order by (case when length(hin)="+strx.length()+" then 1 else 2 end) limit " + candidateCount;
                            curl1= rDB3.rawQuery(tb, null);
                            if(curl1!=null)
                            {
                                if (curl1.getCount() > 0) {
                                    curl1.moveToFirst();
                                    do {
                                        String output =prxWordx+" "+curl1.getString(0);
                                        if (!candidateList.contains(output)) {
                                            if(candidateList.size() >= candidateCount+2) break;
                                            candidateList.add(output);
                                        }
                                    }while (curl1.moveToNext());
                                }
                            }
                            curl1.close();
                        }
                    }
                    // HIN99 tier for strx, again adding bare words regardless of whether prxWordx
                    // was confirmed.
                    if(candidateList.size()<candidateCount+2 && strx.length()>4 && startsWithFourCharPrefix(strx))
                    {
                        tb = "select * from HIN99"+getZ(strx.substring(0,5))+" where hin like \"" + strx + "%\"";
                        tb += " order by (case when length(hin)="+strx.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB3.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String str9 = curl1.getString(0);
                                    if (!candidateList.contains(str9)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(str9);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    // Same slot handling as the first split, here over prxWordx-based candidates.
                    if(candidateList.size()>3)
                    {
                        candidateList.set(0,"2");
                        String[] arrz = candidateList.get(3).split(" ");
                        String str0 = searchWordb.substring(0,arrz[0].length())+" "+searchWordb.substring(arrz[0].length());
                        int jj = candidateList.indexOf(str0);
                        if(jj>0) {
                            if(candidateList.get(1).equals("")) {
                                candidateList.set(1,str0);
                                candidateList.remove(jj);
                                candidateList.add(3,str0);
                            }
                        }
                        else if(candidateList.get(1).equals("")) {
                            candidateList.set(1,candidateList.get(3));
                        }
                        candidateList.set(2,searchWord);
                        return candidateList;
                    }
                }
            }
            // First miss after a hit, with no split result: anything gathered so far is dropped.
            // The cached list from the last hit is returned with slot 0 set to "1". Without a
            // cache, a minimal list is returned instead.
            if (matchLevel==1) {
                if (prlist!=null) {
                    // Every edit from here on applies to the cached list object itself, including
                    // the reordering below.
                    if(prlist.size()>0) prlist.set(0,""+matchLevel);
                    candidateList.clear();
                    candidateList = prlist;
                    // If the cached list contains the current input, it is moved to the first
                    // candidate slot. Slot 1 keeps its cached value unless it is empty.
                    int jj = candidateList.indexOf(searchWordb);
                    if(jj>0) {
                        if(candidateList.get(1).equals("")) {
                            candidateList.set(1,searchWordb);
                            candidateList.remove(jj);
                            candidateList.add(3,searchWordb);
                        }
                    }
                    else if(candidateList.get(1).equals("")) {
                        candidateList.set(1,candidateList.get(3));
                    }
                    candidateList.set(2,searchWord);
                    return candidateList;
                }

                // The minimal list, holding the status followed by the input twice, becomes prlist
                // too, so further misses keep replaying it.
                candidateList.clear();
                candidateList.add(0, ""+matchLevel);
                candidateList.add(1, searchWord);
                candidateList.add(2, searchWord);
                prlist = candidateList;
                return candidateList;
            }

            // check records that the first wildcard loop yielded candidates, which skips the
            // second loop.
            boolean check = false;
            if (!prxWord.equals("") && prxWord.length() < 6) {  // retry with one character of the prefix replaced by a wildcard
                // Replaces one character inside prxWord with %, moving from its end backwards and
                // never touching the first character. For prxWord "abc" and input "abcde", the
                // patterns are "ab%de" and then "a%cde". Only prxWord shorter than six characters
                // is tried, so there are at most four patterns.
                for(int jj=0; jj<prxWord.length()-1; jj++)
                {
                    // The inserted % matches any run of characters, including none, and each query
                    // appends a further % for the prefix match.
                    String rrsw = escapeQuotes(searchWordb.substring(0,prxWord.length()-1-jj)+"%"+searchWordb.substring(prxWord.length()-jj,searchWordb.length()));
                    //-- CR --
                    tb1 = getN(rrsw.charAt(0));
                    tb = "select cr from usTB"+tb1+" where cr like \"" + rrsw + "%\"";
                    tb += " order by (case when length(cr)="+rrsw.length()+" then 1 else 2 end), c desc limit " + candidateCount;
                    curl1= uDB.rawQuery(tb, null);
                    if(curl1!=null)
                    {
                        if (curl1.getCount() > 0) {
                            curl1.moveToFirst();
                            do {
                                String str = curl1.getString(0);
                                if (!candidateList.contains(str)) {
                                    if(candidateList.size() >= candidateCount+2) break;
                                    candidateList.add(str);
                                }
                            }while (curl1.moveToNext());
                        }
                    }
                    curl1.close();
                    //=== HIN ====
                    if(candidateList.size()<candidateCount+2)
                    {
                        // Wildcard results are plain words without a prxWord prefix. The length
                        // used for exact-length ordering counts the % sign as one character.
                        tb = "select * from HIN"+tb1+" where hin like \"" + rrsw + "%\" and f <400001";
                        tb += " order by (case when length(hin)="+rrsw.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String str = curl1.getString(0);
                                    if (!candidateList.contains(str)) {
                                        if(candidateList.size() >= candidateCount+2) break;

                                        candidateList.add(str);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    //==c1==
                    if(candidateList.size()<candidateCount+2 && rrsw.length()>1 && isTwoCharPrefixChar(rrsw.charAt(0)))
                    {
                        tb = "select hin from HIN"+getM(rrsw.substring(0,2))+" where hin like \"" + rrsw + "%\" and f <400001";
                        tb += " order by (case when length(hin)="+rrsw.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB1.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String str = curl1.getString(0);
                                    if (!candidateList.contains(str)) {
                                        if(candidateList.size() >= candidateCount+2) break;

                                        candidateList.add(str);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    //==c2==
                    if(candidateList.size()<candidateCount+2 && rrsw.length()>2 && isTwoCharPrefixChar(rrsw.charAt(0)))
                    {
                        tb = "select hin from HIN"+getX(rrsw.substring(0,3))+" where hin like \"" + rrsw + "%\"" + " and f <400001";
                        tb += " order by (case when length(hin)="+rrsw.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB2.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String str = curl1.getString(0);
                                    if (!candidateList.contains(str)) {
                                        if(candidateList.size() >= candidateCount+2) break;

                                        candidateList.add(str);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    //==c3==
                    if(candidateList.size()<candidateCount+2 && rrsw.length()>3 && startsWithThreeCharPrefix(rrsw))
                    {
                        tb = "select hin from HIN"+getY(rrsw.substring(0,4))+" where hin like \"" + rrsw + "%\"" + " and f <400001";
                        tb += " order by (case when length(hin)="+rrsw.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB3.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String str = curl1.getString(0);
                                    if (!candidateList.contains(str)) {
                                        if(candidateList.size() >= candidateCount+2) break;

                                        candidateList.add(str);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    if(candidateList.size()<candidateCount+2 && rrsw.length() > 4 && startsWithFourCharPrefix(rrsw))
                    {
                        tb = "select * from HIN99"+getZ(rrsw.substring(0,5))+" where hin like \"" + rrsw + "%\"";
                        tb += " order by (case when length(hin)="+rrsw.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB3.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String str9 = curl1.getString(0);
                                    if (!candidateList.contains(str9)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(str9);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    // Stops at the first pattern that yields any candidate, so patterns with the
                    // wildcard nearer the start never run once one succeeds.
                    if(candidateList.size() > 3)
                    {
                        check = true;
                        break;
                    }
                }
            }
            // Second wildcard loop, for unquoted input only: each character after prxWord is
            // replaced in turn. With prxWord "abc" and input "abcde", the patterns are "abc%e" and
            // then "abcd%".
            if(!check && !bQuote && prxWord.length() < searchWordb.length()) {
                for(int jj=0; jj<searchWordb.length()-prxWord.length(); jj++)
                {
                    // With an empty prxWord, input "abcde" gives five patterns from "%bcde" to
                    // "abcd%". A leading % sends the user and HIN lookups to table 46, since getN
                    // does not list it.
                    String rrsw = escapeQuotes(searchWordb.substring(0,prxWord.length()+jj)+"%"+searchWordb.substring(prxWord.length()+1+jj,searchWordb.length()));
                    //--CR--
                    tb1 = getN(rrsw.charAt(0));
                    tb = "select cr from usTB"+tb1+" where cr like \"" + rrsw + "%\"";
                    tb += " order by (case when length(cr)="+rrsw.length()+" then 1 else 2 end), c desc limit " + candidateCount;
                    curl1= uDB.rawQuery(tb, null);
                    if(curl1!=null)
                    {
                        if (curl1.getCount() > 0) {
                            curl1.moveToFirst();
                            do {
                                String str = curl1.getString(0);
                                if (!candidateList.contains(str)) {
                                    if(candidateList.size() >= candidateCount+2) break;

                                    candidateList.add(str);
                                }
                            }while (curl1.moveToNext());
                        }
                    }
                    curl1.close();
                    //=== HIN ====
                    if(candidateList.size()<candidateCount+2)
                    {
                        tb = "select * from HIN"+tb1+" where hin like \"" + rrsw + "%\" and f <400001";
                        tb += " order by (case when length(hin)="+rrsw.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String str = curl1.getString(0);
                                    if (!candidateList.contains(str)) {
                                        if(candidateList.size() >= candidateCount+2) break;

                                        candidateList.add(str);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    //==c1==
                    if(candidateList.size()<candidateCount+2 && rrsw.length()>1 && isTwoCharPrefixChar(rrsw.charAt(0)))
                    {
                        tb = "select hin from HIN"+getM(rrsw.substring(0,2))+" where hin like \"" + rrsw + "%\" and f <400001";
                        tb += " order by (case when length(hin)="+rrsw.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB1.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String str = curl1.getString(0);
                                    if (!candidateList.contains(str)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(str);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    //==c2==
                    if(candidateList.size()<candidateCount+2 && rrsw.length()>2 && isTwoCharPrefixChar(rrsw.charAt(0)))
                    {
                        tb = "select hin from HIN"+getX(rrsw.substring(0,3))+" where hin like \"" + rrsw + "%\"" + " and f <400001";
                        tb += " order by (case when length(hin)="+rrsw.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB2.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String str = curl1.getString(0);
                                    if (!candidateList.contains(str)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(str);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    //==c3==
                    if(candidateList.size()<candidateCount+2 && rrsw.length()>3 && startsWithThreeCharPrefix(rrsw))
                    {
                        tb = "select hin from HIN"+getY(rrsw.substring(0,4))+" where hin like \"" + rrsw + "%\"" + " and f <400001";
                        tb += " order by (case when length(hin)="+rrsw.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB3.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String str = curl1.getString(0);
                                    if (!candidateList.contains(str)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(str);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    if(candidateList.size()<candidateCount+2 && rrsw.length() > 4 && startsWithFourCharPrefix(rrsw))
                    {
                        tb = "select * from HIN99"+getZ(rrsw.substring(0,5))+" where hin like \"" + rrsw + "%\"";
                        tb += " order by (case when length(hin)="+rrsw.length()+" then 1 else 2 end) limit " + candidateCount;
                        curl1= rDB3.rawQuery(tb, null);
                        if(curl1!=null)
                        {
                            if (curl1.getCount() > 0) {
                                curl1.moveToFirst();
                                do {
                                    String str9 = curl1.getString(0);
                                    if (!candidateList.contains(str9)) {
                                        if(candidateList.size() >= candidateCount+2) break;
                                        candidateList.add(str9);
                                    }
                                }while (curl1.moveToNext());
                            }
                        }
                        curl1.close();
                    }
                    // Same early stop after the first productive pattern.
                    if(candidateList.size() > 3)
                    {
                        break;
                    }
                }
            }
            // A full list is finalised with matchLevel in slot 0. If the first candidate does not
            // end in the same character as the input, the first later candidate that does is moved
            // to the front. Example: input ending in "e" with candidates "abx" and "abce" becomes
            // "abce", "abx".
            if(candidateList.size() > candidateCount+1) {
                candidateList.set(0,""+matchLevel);
                if(!candidateList.get(3).substring(candidateList.get(3).length()-1).equals(searchWord.substring(searchWord.length()-1))) {
                    int kk =-1;
                    for(int zz=4; zz<candidateList.size(); zz++) {
                        // The comparison uses the last UTF-16 unit of each string, so a candidate
                        // ending in a combining mark is compared by that mark.
                        if(candidateList.get(zz).substring(candidateList.get(zz).length()-1).equals(
                                searchWord.substring(searchWord.length()-1)))
                        {
                            kk = zz;
                            break;
                        }
                    }
                    if(kk > -1) {
                        // add(3, ...) shifts every later entry by one, so the original copy now
                        // sits at kk+1 and is removed there.
                        candidateList.add(3,candidateList.get(kk));
                        candidateList.remove(kk+1);
                    }
                }
                // Slot 1 has not been written on this path, so it names whichever candidate ended
                // up first.
                if(candidateList.get(1).equals("")) {
                    candidateList.set(1,candidateList.get(3));
                }
                candidateList.set(2,searchWord);
                return candidateList;
            }
            // A list that is not yet full is topped up with plain prefix matches of prxWord across
            // all tiers. These dictionary queries use no f limit.
            if(!prxWord.equals("")) {
                curl1.close();
                //=== CR ====
                tb1 = getN(prxWord.charAt(0));
                tb = "select cr from usTB"+tb1+" where cr like \"" + prxWord + "%\"";
                tb += " order by (case when length(cr)="+prxWord.length()+" then 1 else 2 end), c desc limit " + candidateCount;
                curl1= uDB.rawQuery(tb, null);
                if(curl1!=null)
                {
                    if (curl1.getCount() > 0) {
                        curl1.moveToFirst();
                        do {
                            String str = curl1.getString(0);
                            if (!candidateList.contains(str)) {
                                if(candidateList.size() >= candidateCount+2) break;
                                candidateList.add(str);
                            }
                        }while (curl1.moveToNext());
                    }
                }
                curl1.close();
                //=== HIN ====
                if(candidateList.size()<candidateCount+2)
                {
                    tb = "select hin from HIN"+tb1+" where hin like \"" + prxWord + "%\"";
                    tb += " order by (case when length(hin)="+prxWord.length()+" then 1 else 2 end) limit " + candidateCount;
                    curl1= rDB.rawQuery(tb, null);
                    if(curl1!=null)
                    {
                        if (curl1.getCount() > 0) {
                            curl1.moveToFirst();
                            do {
                                String str = curl1.getString(0);
                                if (!candidateList.contains(str)) {
                                    if(candidateList.size() >= candidateCount+2) break;
                                    candidateList.add(str);
                                }
                            }while (curl1.moveToNext());
                        }
                    }
                    curl1.close();
                }
                //==c1==
                if(candidateList.size()<candidateCount+2 && prxWord.length()>1 && isTwoCharPrefixChar(prxWord.charAt(0)))
                {
                    tb = "select hin from HIN"+getM(prxWord.substring(0,2))+" where hin like \"" + prxWord + "%\"";
                    // The rawQuery on rDB1 sits at the end of this line, after the statement is
                    // complete; the c2, c3 and HIN99 tiers below have the same layout.
                    tb += " order by (case when length(hin)="+prxWord.length()+" then 1 else 2 end) limit " + candidateCount;					curl1= rDB1.rawQuery(tb, null);
                    if(curl1!=null)
                    {
                        if (curl1.getCount() > 0) {
                            curl1.moveToFirst();
                            do {
                                String str = curl1.getString(0);
                                if (!candidateList.contains(str)) {
                                    if(candidateList.size() >= candidateCount+2) break;
                                    candidateList.add(str);
                                }
                            }while (curl1.moveToNext());
                        }
                    }
                    curl1.close();
                }
                //==c2==
                if(candidateList.size()<candidateCount+2 && prxWord.length()>2 && isTwoCharPrefixChar(prxWord.charAt(0)))
                {
                    tb = "select hin from HIN"+getX(prxWord.substring(0,3))+" where hin like \"" + prxWord + "%\"";
                    tb += " order by (case when length(hin)="+prxWord.length()+" then 1 else 2 end) limit " + candidateCount;					curl1= rDB2.rawQuery(tb, null);
                    if(curl1!=null)
                    {
                        if (curl1.getCount() > 0) {
                            curl1.moveToFirst();
                            do {
                                String str = curl1.getString(0);
                                if (!candidateList.contains(str)) {
                                    if(candidateList.size() >= candidateCount+2) break;
                                    candidateList.add(str);
                                }
                            }while (curl1.moveToNext());
                        }
                    }
                    curl1.close();
                }
                //==c3==
                if(candidateList.size()<candidateCount+2 && prxWord.length()>3 && startsWithThreeCharPrefix(prxWord))
                {
                    tb = "select hin from HIN"+getY(prxWord.substring(0,4))+" where hin like \"" + prxWord + "%\"";
                    tb += " order by (case when length(hin)="+prxWord.length()+" then 1 else 2 end) limit " + candidateCount;					curl1= rDB3.rawQuery(tb, null);
                    if(curl1!=null)
                    {
                        if (curl1.getCount() > 0) {
                            curl1.moveToFirst();
                            do {
                                String str = curl1.getString(0);
                                if (!candidateList.contains(str)) {
                                    if(candidateList.size() >= candidateCount+2) break;
                                    candidateList.add(str);
                                }
                            }while (curl1.moveToNext());
                        }
                    }
                    curl1.close();
                }
                // for HIN99
                if(candidateList.size()<candidateCount+2 && prxWord.length()>4 && startsWithFourCharPrefix(prxWord))
                {
                    tb = "select * from HIN99"+getZ(prxWord.substring(0,5))+" where hin like \"" + prxWord + "%\"";
                    tb += " order by (case when length(hin)="+prxWord.length()+" then 1 else 2 end) limit " + candidateCount;					curl1= rDB3.rawQuery(tb, null);
                    if(curl1!=null)
                    {
                        if (curl1.getCount() > 0) {
                            curl1.moveToFirst();
                            do {
                                String str9 = curl1.getString(0);
                                if (!candidateList.contains(str9)) {
                                    if(candidateList.size() >= candidateCount+2) break;
                                    candidateList.add(str9);
                                }
                            }while (curl1.moveToNext());
                        }
                    }
                    curl1.close();
                }
            }
            // Any candidate found so far is finalised the same way as a full list.
            if(candidateList.size()>3)
            {
                candidateList.set(0,""+matchLevel);
                if(!candidateList.get(3).substring(candidateList.get(3).length()-1).equals(searchWord.substring(searchWord.length()-1))) {
                    int kk =-1;
                    for(int zz=4; zz<candidateList.size(); zz++) {
                        if(candidateList.get(zz).substring(candidateList.get(zz).length()-1).equals(
                                searchWord.substring(searchWord.length()-1)))
                        {
                            kk = zz;
                            break;
                        }
                    }
                    if(kk > -1) {
                        candidateList.add(3,candidateList.get(kk));
                        candidateList.remove(kk+1);
                    }
                }
                if(candidateList.get(1).equals("")) {
                    candidateList.set(1,candidateList.get(3));
                }
                candidateList.set(2,searchWord);
                return candidateList;
            }
            // Nothing was found: the cached list is returned with the current matchLevel in slot
            // 0, so the status reflects how many misses have accumulated.
            if (prlist!=null) {
                if(prlist.size()>0) prlist.set(0,""+matchLevel);
                candidateList.clear();
                candidateList = prlist;
                int jj = candidateList.indexOf(searchWordb);
                if(jj>0) {
                    if(candidateList.get(1).equals("")) {
                        candidateList.set(1,searchWordb);
                        candidateList.remove(jj);
                        candidateList.add(3,searchWordb);
                    }
                }
                else if(candidateList.get(1).equals("")) {
                    candidateList.set(1,candidateList.get(3));
                }
                candidateList.set(2,searchWord);
                return candidateList;
            }

            // With no cache either, the list holds the status followed by the input twice, and it
            // is cached for later replays.
            candidateList.clear();
            candidateList.add(0, ""+matchLevel);
            candidateList.add(1, searchWord);
            candidateList.add(2, searchWord);
            prlist = candidateList;
            return candidateList;
        }
        //======================================================================


        //=== Add User DB ======================================================
        @Override
		public void addUsDb(String inputStr, String sentence, int rfreq, int tflag) throws RemoteException
        {
            // Records a committed word. Its row in usTB plus getN of its first character has c
            // raised by one, or is created with c 1. Unless the word contains a quote, it then
            // becomes the newest follower of the word before it in sentence. A zero rfreq skips
            // all of this.
            if(rfreq == 0) return;
            
            String preOneWord = "";
            int nk, fq=-1;
            String tb = "", tb2 = "", af11="", af22="", af33="", af44="", af55="";
            String inputStrb = inputStr;
            // preWord receives the raw inputStr before any quote doubling, so the length cut from
            // sentence matches the text as typed.
            preOneWord = preWord(inputStr, sentence);
            if(!inputStr.equals(""))
            {
                boolean bQuote = false;
                if(inputStr.contains("\"")) {
                    bQuote = true;
                    // Both words are quote-doubled for the double-quoted literals built below.
                    inputStrb = inputStr.replaceAll("\"", "\"\"");                }
                if(preOneWord.contains("\"")) {
                    preOneWord = preOneWord.replaceAll("\"", "\"\"");                }
                
                fq = -1;
                // fq stays -1 when no row exists, which selects an insert instead of an update.
                tb = "select c from usTB"+getN(inputStrb.charAt(0))+" where cr = \"" + inputStrb + "\"";
                Cursor curs= uDB.rawQuery(tb, null);
                if(curs!=null) {
                    if(curs.getCount()>0) {
                        curs.moveToFirst();
                        fq = curs.getInt(0);
                    }
                }
                curs.close();
                // The shared read handle is closed before a writable one is taken from the same
                // helper. A new read handle is stored in uDB after the write, so later calls read
                // through a handle opened after it. Code added here must keep this
                // close-write-reopen order.
                uDB.close();
                nk = getN(inputStrb.charAt(0));
                SQLiteDatabase usDB = DBHlpu.getWritableDatabase();
                if(fq>-1) {
                    // Each commit raises c by one from the value just read, and a new row starts
                    // at 1.
                    tb = "update usTB"+nk+" set c = "+(fq+1) + " where cr = \"" + inputStrb + "\"";
                    usDB.execSQL(tb);
                }
                else {
                    ContentValues ipData = new ContentValues();
                    // ContentValues binds the values, so the raw inputStr is stored here, while
                    // the update above needs the doubled form inside its literal.
                    ipData.put("cr", inputStr);
                    ipData.put("c", 1);
                    ipData.put("af1", "");
                    ipData.put("af2", "");
                    ipData.put("af3", "");
                    ipData.put("af4", "");
                    ipData.put("af5", "");
                    usDB.insert("usTB"+nk, null, ipData);
                }
                usDB.close();
                uDB = DBHlpu.getReadableDatabase();
                // Quoted words are counted but never stored as followers.
                if(bQuote) return;
                //==========			
                if(!preOneWord.equals(""))
                {
                    // select * returns columns in creation order: index 1 is c, and 2 to 6 are af1
                    // to af5.
                    tb = "select * from usTB"+getN(preOneWord.charAt(0))+" where cr = \"" + preOneWord + "\"";
                    curs= uDB.rawQuery(tb, null);
                    fq = -1;
                    if(curs!=null) {
                        if(curs.getCount()>0) {
                            curs.moveToFirst();
                            fq = curs.getInt(1);
                            af11 = curs.getString(2);
                            af22 = curs.getString(3);
                            af33 = curs.getString(4);
                            af44 = curs.getString(5);
                            af55 = curs.getString(6);
                        }
                    }
                    curs.close();
                    uDB.close();
                    nk = getN(preOneWord.charAt(0));
                    usDB = DBHlpu.getWritableDatabase();
                    if(fq >-1) {
                        // af1 to af5 form a newest-first list of up to five followers. The new
                        // word goes to af1, entries before its old position shift down one, its
                        // old position is emptied, and later entries stay. Example: [A,B,C,D,E]
                        // with C becomes [C,A,B,D,E]; a new X gives [X,A,B,C,D], dropping E.
                        // Nothing is written when the word is already af1.
                        if(!inputStrb.equals(af11))
                        {
                            // When af1 is empty, the word is placed in af1 and cleared from any
                            // later slot where it sat, without shifting anything.
                            if(af11.equals(""))
                                if(inputStrb.equals(af22))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= ''";
                                else if(inputStrb.equals(af33))
                                    tb2 = "af1 = \"" + inputStrb+"\", af3= ''";
                                else if(inputStrb.equals(af44))
                                    tb2 = "af1 = \"" + inputStrb+"\", af4= ''";
                                else if(inputStrb.equals(af55))
                                    tb2 = "af1 = \"" + inputStrb+"\", af5= ''";
                                else tb2 = "af1 = \"" + inputStrb+"\"";
                            else if(af22.equals(""))
                                if(inputStrb.equals(af33))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\", af3= ''";
                                else if(inputStrb.equals(af44))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\", af4= ''";
                                else if(inputStrb.equals(af55))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\", af5= ''";
                                else tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\"";
                            else if(af33.equals(""))
                                if(inputStrb.equals(af22))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\"";
                                else if(inputStrb.equals(af44))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\", af3= \""+ af22+"\", af4= ''";
                                else if(inputStrb.equals(af55))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\", af3= \""+ af22+"\", af5= ''";
                                else tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\", af3= \""+ af22+"\"";
                            else if(af44.equals(""))
                                if(inputStrb.equals(af22))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\"";
                                else if(inputStrb.equals(af33))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\", af3= \""+ af22+"\"";
                                else if(inputStrb.equals(af55))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\", af3= \""+ af22+"\", af4= \""+ af33+"\", af5= ''";
                                else tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\", af3= \""+ af22+"\", af4= \""+ af33+"\"";
                            else 
                                if(inputStrb.equals(af22))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\"";
                                else if(inputStrb.equals(af33))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\", af3= \""+ af22+"\"";
                                else if(inputStrb.equals(af44))
                                    tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\", af3= \""+ af22+"\", af4= \""+ af33+"\"";
                                else tb2 = "af1 = \"" + inputStrb+"\", af2= \""+ af11+"\", af3= \""+ af22+"\", af4= \""+ af33+"\", af5= \""+ af44+"\"";
                            // The update changes only the follower slots; the previous word's own
                            // c is left as it is.
                            tb = "update usTB"+nk+" set "+tb2+" where cr = \"" + preOneWord + "\"";
                            usDB.execSQL(tb);
                        }
                    }
                    else {
                        // A previous word with no row is created with c 1 and the new word as its
                        // only follower. From then on it also matches the user-table prefix
                        // searches in CandidateList.
                        ContentValues ipData = new ContentValues();
                        ipData.put("cr", preOneWord);
                        ipData.put("c", 1);
                        ipData.put("af1", inputStrb);
                        ipData.put("af2", "");
                        ipData.put("af3", "");
                        ipData.put("af4", "");
                        ipData.put("af5", "");
                        usDB.insert("usTB"+nk, null, ipData);
                    }
                    usDB.close();
                    uDB = DBHlpu.getReadableDatabase();
                }
            }
        }
        
        
        //=== Delete User DB ===================================================
        @Override
		public int delUsDb(String sentence, String inputStr) throws RemoteException
        {
            // Deletes a user word and, for unquoted words, clears it from every follower slot.
            // Returns 1 only when a fresh query finds no row afterwards.
            if(inputStr.equals("")) return 0;

            boolean bQuote = false;			
            if(inputStr.contains("\"")) {
                bQuote = true;
                inputStr = inputStr.replaceAll("\"", "\"\"");
            }
            // Runs through the shared handle before any write; kk holds the number of rows with
            // exactly this word.
            String tb = "select cr from usTB"+getN(inputStr.charAt(0))+" where cr = \"" + inputStr + "\"";
            Cursor curs= uDB.rawQuery(tb, null);
            int kk =curs.getCount();
            curs.close();
            // A missing row ends the call with 0, except when inputStr contains a space and
            // sentence is empty. That case still deletes, clears followers and then reports 1,
            // because the re-query finds no row.
            if(!inputStr.contains(" ") || !sentence.equals("")) 
            {
                if(kk==0) return 0;
            }
            //====== DELETE
            uDB.close();
            // Same close-write-reopen pattern as addUsDb.
            SQLiteDatabase usDB = DBHlpu.getWritableDatabase();
            tb = "delete from usTB"+getN(inputStr.charAt(0))+" where cr = \"" + inputStr + "\"";
            usDB.execSQL(tb);
            if(!bQuote) {
                // 47 tables times five columns gives 235 updates, because the word may follow any
                // previous word in any table. The resulting empty slots are skipped by
                // CandidateList's empty-word branch and refilled by addUsDb.
                for(int ii=0; ii<47; ii++) {
                    tb = "update usTB"+ii+" set af1 = '' where af1 = \"" + inputStr + "\"";
                    usDB.execSQL(tb);
                    tb = "update usTB"+ii+" set af2 = '' where af2 = \"" + inputStr + "\"";
                    usDB.execSQL(tb);
                    tb = "update usTB"+ii+" set af3 = '' where af3 = \"" + inputStr + "\"";
                    usDB.execSQL(tb);
                    tb = "update usTB"+ii+" set af4 = '' where af4 = \"" + inputStr + "\"";
                    usDB.execSQL(tb);
                    tb = "update usTB"+ii+" set af5 = '' where af5 = \"" + inputStr + "\"";
                    usDB.execSQL(tb);
                }
            }
            usDB.close();
            uDB = DBHlpu.getReadableDatabase();
            // The check runs through the newly opened read handle, after the writes have been
            // closed.
            tb = "select cr from usTB"+getN(inputStr.charAt(0))+" where cr = \"" + inputStr + "\"";
            curs= uDB.rawQuery(tb, null);
            if(curs!=null) {
                kk = curs.getCount();
                curs.close();
                if(kk==0) {
                    // Only prlist is reset; matchLevel and commonPrefix keep their values.
                    prlist = null;
                    return 1;
                }
            }
            return 0;
        }

        //=== Getting before one word ==========================================
        private String preWord(String str, String sentence)
        {
            // Assumes sentence ends with str: cc is where str starts, so str0 is everything typed
            // before it.
            int cc = sentence.length()-str.length();
            String str0 = sentence.substring(0,cc);
            String str1 = "";
            int iWord = 0;
            // When fewer than two characters precede str, the result is empty.
            if(str0.length()>1) {
                // A space directly before str, following a word character. Example: sentence "ab
                // cd ef" with str "ef" gives str0 "ab cd ". Counting back from "d" stops at the
                // space after "ab", iWord is 2, and "cd" is returned without the space.
                if(str0.charAt(str0.length()-1) == ' ')
                {
                    if(!isSeperator(str0.charAt(str0.length()-2)))
                    {
                        for(int ii=2; ii<str0.length()+1; ii++) {
                            if(isSeperator(str0.charAt(str0.length()-ii))) break;
                            iWord++;
                        }
                        str1 = str0.substring(str0.length()-iWord-1,str0.length()-1);
                    }
                    else {
                        // A space preceded by another separator: both are dropped and the word
                        // before them is taken, so "ab. " gives "ab".
                        str0 = str0.substring(0,str0.length()-2);
                        for(int ii=1; ii<str0.length()+1; ii++) {
                            if(isSeperator(str0.charAt(str0.length()-ii))) break;
                            iWord++;
                        }
                        str1 = str0.substring(str0.length()-iWord,str0.length());
                    }
                }
                else if(!isSeperator(str0.charAt(str0.length()-1)))
                {
                    // No gap: str0 ends in a word character, so the characters directly before str
                    // are returned. With an empty str, this is the last word of the sentence.
                    for(int ii=1; ii<str0.length()+1; ii++) {
                        if(isSeperator(str0.charAt(str0.length()-ii))) break;
                        iWord++;
                    }
                    str1 = str0.substring(str0.length()-iWord,str0.length());
                }
                else {
                    // One non-space separator before str is skipped, then the word before it is
                    // taken.
                    str0 = str0.substring(0,str0.length()-1);
                    for(int ii=1; ii<str0.length()+1; ii++) {
                        if(isSeperator(str0.charAt(str0.length()-ii))) break;
                        iWord++;
                    }
                    str1 = str0.substring(str0.length()-iWord,str0.length());
                }
            }
            return str1;
        }		
        
        //=== Normalise double quotes of a word part for a "..." SQL literal ===
        private String escapeQuotes(String s)
        {
            // First collapses doubled quotes, then doubles every quote. Fully doubled text comes
            // out unchanged, while a lone quote left by a cut is doubled: a""b stays a""b and "b
            // becomes ""b.
            return s.replace("\"\"", "\"").replace("\"", "\"\"");
        }

        //=== Leading characters that have a two/three character index ========
        private boolean isTwoCharPrefixChar(char wChar)
        {
            // A character qualifies when it equals 0x900 plus one of the 39 entries. These are
            // getN's first 32 entries plus 7 of its remaining ones. The result gates both the getM
            // and getX tiers.
            int[] index = {0x05, 0x06, 0x07, 0x09, 0x0F, 0x10, 0x15, 0x16,
                    0x17, 0x18, 0x1A, 0x1B, 0x1C, 0x1D, 0x1F, 0x21,
                    0x24, 0x26, 0x27, 0x28, 0x2A, 0x2B, 0x2C, 0x2D,
                    0x2E, 0x2F, 0x30, 0x32, 0x35, 0x36, 0x38, 0x39,
                    0x13, 0x20, 0x22, 0x25, 0x59, 0x5B, 0x5E};
            for(int ii=0; ii<39; ii++)
            {
                if(wChar == 0x900+index[ii])
                {
                    return true;
                }
            }
            return false;
        }
        
        //================
        private int getN(char ch)
        {
            // Returns the position in this 46-entry table of the entry that, added to 0x900,
            // equals ch, giving 0 to 45. Every other character, including spaces, quotes and %,
            // gives 46. The result numbers both the usTB and the HIN tables, which is why onBind
            // and delUsDb handle 47 user tables.
            int kk = 46;
            int[] index = {0x05, 0x06, 0x07, 0x09, 0x0F, 0x10, 0x15, 0x16,
                    0x17, 0x18, 0x1A, 0x1B, 0x1C, 0x1D, 0x1F, 0x21,
                    0x24, 0x26, 0x27, 0x28, 0x2A, 0x2B, 0x2C, 0x2D,
                    0x2E, 0x2F, 0x30, 0x32, 0x35, 0x36, 0x38, 0x39,
                    0x08, 0x0A, 0x0B, 0x13, 0x14, 0x20, 0x22, 0x25, 0x37,	
                    0x58, 0x59, 0x5A, 0x5B, 0x5E};
            for(int ii=0; ii<46; ii++)
            {
                if(ch == 0x900+index[ii])
                {
                    kk = ii;
                    break;
                }
            }
            return kk;
        }	
        
        //=======================================
        private int getM(String str)
        {
            // Returns the number of the first row that is greater than or equal to str's two
            // characters, or 205 when str sorts after every row. Each table therefore holds the
            // prefixes after the previous row, up to and including its own. A prefix equal to row
            // 0 gives 0.
            int kk = 205;
            char[][] cw = { 
                    {0x905, 0x902},
                    {0x905, 0x915}, 
                    {0x905, 0x917}, 
                    {0x905, 0x919}, 
                    {0x905, 0x91C}, 
                    {0x905, 0x923}, 
                    {0x905, 0x924}, 
                    {0x905, 0x926}, 
                    {0x905, 0x927}, 
                    {0x905, 0x928}, 
                    {0x905, 0x92A}, 
                    {0x905, 0x92D}, 
                    {0x905, 0x92E}, 
                    {0x905, 0x92F}, 
                    {0x905, 0x930}, 
                    {0x905, 0x932}, 
                    {0x905, 0x935}, 
                    {0x905, 0x936}, 
                    {0x905, 0x938}, 
                    {0x905, 0x95E}, 
                    {0x906, 0x924}, 
                    {0x906, 0x927}, 

                    {0x906, 0x92E}, 
                    {0x906, 0x930}, 
                    {0x906, 0x936},
                    {0x907, 0x924},
                    {0x907, 0x932},
                    {0x909, 0x924}, 
                    {0x909, 0x926}, 
                    {0x909, 0x92A}, 
                    {0x909, 0x930}, 
                    {0x910, 0x930},
                    {0x915, 0x91C},
                    {0x915, 0x926},
                    {0x915, 0x92E},
                    {0x915, 0x930},
                    {0x915, 0x932},
                    {0x915, 0x935},
                    {0x915, 0x93E},
                    {0x915, 0x93F},
                    {0x915, 0x940}, 
                    {0x915, 0x941}, 
                    {0x915, 0x942}, 
                    {0x915, 0x947}, 
                    {0x915, 0x94B}, 
                    {0x915, 0x94D}, 
                    {0x916, 0x930},
                    {0x916, 0x93F},
                    {0x916, 0x94B},
                    {0x917, 0x928},
                    {0x917, 0x932},
                    {0x917, 0x93F}, 
                    {0x917, 0x941},
                    {0x917, 0x948},
                    {0x917, 0x94B},
                    {0x917, 0x94D},
                    {0x918, 0x94B}, 
                    {0x91A, 0x926}, 
                    {0x91A, 0x932}, 
                    {0x91A, 0x93E}, 
                    {0x91A, 0x93F}, 
                    {0x91A, 0x941}, 
                    {0x91A, 0x948}, 
                    {0x91A, 0x94D}, 
                    {0x91B, 0x94B}, 
                    {0x91C, 0x92F}, 
                    {0x91C, 0x932}, 
                    {0x91C, 0x93E}, 
                    {0x91C, 0x93F}, 
                    {0x91C, 0x941}, 
                    {0x91C, 0x94B}, 
                    {0x91D, 0x94B}, 
                    {0x91F, 0x948}, 
                    {0x921, 0x947}, 
                    {0x924, 0x928}, 
                    {0x924, 0x930}, 
                    {0x924, 0x93E}, 
                    {0x924, 0x93F}, 
                    {0x924, 0x940}, 
                    {0x924, 0x943}, 
                    {0x924, 0x94C}, 
                    {0x924, 0x94D}, 
                    {0x926, 0x930}, 
                    {0x926, 0x93E}, 
                    {0x926, 0x93F}, 
                    {0x926, 0x941}, 
                    {0x926, 0x943}, 
                    {0x926, 0x947}, 
                    {0x926, 0x94B}, 
                    {0x926, 0x94D},
                    {0x927, 0x930},
                    {0x927, 0x93F},
                    {0x927, 0x94B},
                    {0x928, 0x926}, 
                    {0x928, 0x930}, 
                    {0x928, 0x93E}, 
                    {0x928, 0x93F}, 
                    {0x928, 0x940}, 
                    {0x928, 0x947}, 
                    {0x928, 0x94C}, 
                    {0x92A, 0x915}, 
                    {0x92A, 0x921}, 
                    {0x92A, 0x926}, 
                    {0x92A, 0x930}, 
                    {0x92A, 0x932}, 
                    {0x92A, 0x93C}, 
                    {0x92A, 0x93E}, 
                    {0x92A, 0x93F}, 
                    {0x92A, 0x940}, 
                    {0x92A, 0x941}, 
                    {0x92A, 0x942}, 
                    {0x92A, 0x947}, 
                    {0x92A, 0x94B}, 
                    {0x92A, 0x94D},
                    {0x92A, 0x95C},
                    {0x92B, 0x93F},
                    {0x92B, 0x947},
                    {0x92C, 0x91F},
                    {0x92C, 0x928}, 
                    {0x92C, 0x930}, 
                    {0x92C, 0x939}, 
                    {0x92C, 0x93E}, 
                    {0x92C, 0x93F},
                    {0x92C, 0x941},
                    {0x92C, 0x947},
                    {0x92C, 0x948},
                    {0x92C, 0x94D},
                    {0x92D, 0x930}, 
                    {0x92D, 0x93E}, 
                    {0x92D, 0x93F}, 
                    {0x92D, 0x941}, 
                    {0x92D, 0x942}, 
                    {0x92D, 0x94C},
                    {0x92E, 0x915},
                    {0x92E, 0x924},
                    {0x92E, 0x927},
                    {0x92E, 0x928},
                    {0x92E, 0x930},
                    {0x92E, 0x938},
                    {0x92E, 0x939},
                    {0x92E, 0x93E},
                    {0x92E, 0x93F},
                    {0x92E, 0x941},
                    {0x92E, 0x942},
                    {0x92E, 0x943},
                    {0x92E, 0x948},
                    {0x92E, 0x94B},
                    {0x92E, 0x958},
                    {0x92F, 0x941},
                    {0x92F, 0x94B},
                    {0x930, 0x923},
                    {0x930, 0x935},
                    {0x930, 0x93E},
                    {0x930, 0x940},
                    {0x930, 0x942},
                    {0x930, 0x947},
                    {0x930, 0x94B}, 
                    {0x932, 0x91F},
                    {0x932, 0x936},
                    {0x932, 0x93E},
                    {0x932, 0x93F},
                    {0x932, 0x947},
                    {0x932, 0x94B},
                    {0x932, 0x94D},
                    {0x935, 0x928},
                    {0x935, 0x930},
                    {0x935, 0x938},
                    {0x935, 0x93E},
                    {0x935, 0x93F},
                    {0x935, 0x943},
                    {0x935, 0x947},
                    {0x935, 0x948},
                    {0x935, 0x94D},
                    {0x936, 0x92E},
                    {0x936, 0x935},
                    {0x936, 0x93E},
                    {0x936, 0x93F},
                    {0x936, 0x941},
                    {0x936, 0x943},
                    {0x936, 0x94B},
                    {0x936, 0x94D},
                    {0x938, 0x902},
                    {0x938, 0x917},
                    {0x938, 0x924},
                    {0x938, 0x928},
                    {0x938, 0x92C},
                    {0x938, 0x92E},
                    {0x938, 0x930},
                    {0x938, 0x939},
                    {0x938, 0x93E},
                    {0x938, 0x93F},
                    {0x938, 0x940},
                    {0x938, 0x941},
                    {0x938, 0x942},
                    {0x938, 0x947},
                    {0x938, 0x94B},
                    {0x938, 0x94C},
                    {0x938, 0x94D},
                    {0x939, 0x92E},
                    {0x939, 0x930},
                    {0x939, 0x93E},
                    {0x939, 0x93F},
                    {0x939, 0x942},
                    {0x939, 0x947},
                    {0x939, 0x94B}
            };
            String str0 = "";
            for(int ii=0; ii<205; ii++)
            {
                // Raising the second character by one turns a strict comparison into "at most this
                // row": a two-character str is below the raised pair exactly when it is at or
                // below the row. compareTo orders by UTF-16 values, not by any locale collation.
                str0 = Character.toString(cw[ii][0]) + Character.toString((char)(cw[ii][1]+1));
                if(str.compareTo(str0)<0)
                {
                    kk = ii;							//ここまでの候補数
                    break;
                }
            }
            return kk;	
        }
        
        //========================================
        private int getX(String str)
        {
            // Same bucketing over three characters: the result is the first row at or after str,
            // so a prefix equal to row 5 gives 5, and one sorting after every row gives 271.
            int kk = 271;
            char[][] cw = { 
                    {0x905, 0x902, 0x923},
                    {0x905, 0x902, 0x924}, 
                    {0x905, 0x902, 0x935}, 
                    {0x905, 0x915, 0x94C},
                    {0x905, 0x917, 0x94C}, 
                    {0x905, 0x91A, 0x93C}, 
                    {0x905, 0x924, 0x93D}, 
                    {0x905, 0x927, 0x93E}, 
                    {0x905, 0x928, 0x92B}, 
                    {0x905, 0x928, 0x93D}, 
                    {0x905, 0x928, 0x93E}, 
                    {0x905, 0x928, 0x940}, 
                    {0x905, 0x928, 0x941}, 
                    {0x905, 0x928, 0x94C}, 
                    {0x905, 0x928, 0x94D},
                    {0x905, 0x92A, 0x93C}, 
                    {0x905, 0x92A, 0x94C}, 
                    {0x905, 0x92D, 0x93E}, 
                    {0x905, 0x92D, 0x93F}, 
                    {0x905, 0x92E, 0x94C}, 
                    {0x905, 0x930, 0x94C}, 
                    {0x905, 0x930, 0x94D}, 
                    {0x905, 0x934, 0x936}, 
                    {0x905, 0x935, 0x93E},
                    {0x905, 0x935, 0x93F},
                    {0x905, 0x938, 0x938},
                    {0x905, 0x938, 0x946},
                    {0x905, 0x95C, 0x93E},
                    {0x906, 0x924, 0x92D}, 
                    {0x906, 0x92E, 0x93E}, 
                    {0x907, 0x91A, 0x94C}, 
                    {0x909, 0x91B, 0x93D}, 
                    {0x909, 0x924, 0x94C}, 
                    {0x909, 0x924, 0x94D}, 
                    {0x909, 0x92A, 0x934}, 
                    {0x909, 0x930, 0x94C}, 
                    {0x90F, 0x924, 0x925}, 
                    {0x90F, 0x95D, 0x93D},
                    {0x915, 0x91A, 0x94C}, 
                    {0x915, 0x92C, 0x93D}, 
                    {0x915, 0x92E, 0x95A}, 
                    {0x915, 0x930, 0x94C},
                    {0x915, 0x930, 0x94D},
                    {0x915, 0x93E, 0x914},
                    {0x915, 0x93E, 0x92A},
                    {0x915, 0x93E, 0x92F},
                    {0x915, 0x93E, 0x931},
                    {0x915, 0x93E, 0x934},
                    {0x915, 0x93E, 0x95D},
                    {0x915, 0x941, 0x923},
                    {0x915, 0x941, 0x92D},
                    {0x915, 0x941, 0x931},
                    {0x915, 0x941, 0x936},
                    {0x915, 0x947, 0x901}, 
                    {0x915, 0x94B, 0x901},
                    {0x915, 0x94B, 0x92F},
                    {0x915, 0x94D, 0x92F},
                    {0x915, 0x94D, 0x930}, 
                    {0x915, 0x94D, 0x936},
                    {0x915, 0x94D, 0x937}, 
                    {0x916, 0x93F, 0x901}, 
                    {0x916, 0x947, 0x931},
                    {0x917, 0x923, 0x93D},
                    {0x917, 0x932, 0x907},
                    {0x917, 0x93F, 0x925}, 
                    {0x917, 0x941, 0x923},
                    {0x917, 0x941, 0x931},
                    {0x917, 0x948, 0x938},
                    {0x917, 0x94D, 0x931}, 
                    {0x918, 0x941, 0x931},
                    {0x918, 0x94B, 0x91E}, 
                    {0x91A, 0x92C, 0x940}, 
                    {0x91A, 0x932, 0x946}, 
                    {0x91A, 0x93F, 0x924}, 
                    {0x91A, 0x93F, 0x932}, 
                    {0x91A, 0x948, 0x931},
                    {0x91B, 0x93F, 0x920},
                    {0x91B, 0x941, 0x900},
                    {0x91B, 0x94B, 0x923},
                    {0x91C, 0x92E, 0x93D},
                    {0x91C, 0x932, 0x94A}, 
                    {0x91C, 0x941, 0x91B}, 
                    {0x91C, 0x94B, 0x938}, 
                    {0x91D, 0x93E, 0x95B}, 
                    {0x91D, 0x941, 0x931},
                    {0x91F, 0x940, 0x914},
                    {0x91F, 0x948, 0x901}, 
                    {0x921, 0x932, 0x94C}, 
                    {0x921, 0x93F, 0x91B},
                    {0x921, 0x947, 0x91E}, 
                    {0x924, 0x924, 0x923}, 
                    {0x924, 0x930, 0x93D}, 
                    {0x924, 0x93E, 0x92D}, 
                    {0x924, 0x93F, 0x931},
                    {0x924, 0x943, 0x936}, 
                    {0x924, 0x94D, 0x934},
                    {0x926, 0x92E, 0x92B},
                    {0x926, 0x939, 0x931},
                    {0x926, 0x93E, 0x92D},
                    {0x926, 0x93F, 0x934},
                    {0x926, 0x941, 0x923},
                    {0x926, 0x941, 0x92F},
                    {0x926, 0x941, 0x930},
                    {0x926, 0x941, 0x939}, 
                    {0x926, 0x94D, 0x934},
                    {0x926, 0x94D, 0x937},
                    {0x927, 0x94B, 0x900},
                    {0x928, 0x926, 0x94C},
                    {0x928, 0x93E, 0x908},
                    {0x928, 0x93E, 0x924},
                    {0x928, 0x93E, 0x92F},
                    {0x928, 0x93F, 0x919}, 
                    {0x928, 0x93F, 0x92B},
                    {0x928, 0x93F, 0x92F},
                    {0x928, 0x93F, 0x931},
                    {0x928, 0x93F, 0x936},
                    {0x928, 0x93F, 0x937},
                    {0x928, 0x947, 0x92F},
                    {0x92A, 0x902, 0x92E}, 
                    {0x92A, 0x91F, 0x94D},
                    {0x92A, 0x926, 0x94C},
                    {0x92A, 0x930, 0x92D},
                    {0x92A, 0x930, 0x93D},
                    {0x92A, 0x930, 0x93E},
                    {0x92A, 0x930, 0x93F}, 
                    {0x92A, 0x930, 0x94C}, 
                    {0x92A, 0x930, 0x94D},
                    {0x92A, 0x939, 0x94C},
                    {0x92A, 0x93E, 0x925}, 
                    {0x92A, 0x93E, 0x92F},
                    {0x92A, 0x93E, 0x930},
                    {0x92A, 0x93F, 0x923}, 
                    {0x92A, 0x93F, 0x929},
                    {0x92A, 0x940, 0x941},
                    {0x92A, 0x941, 0x92D},
                    {0x92A, 0x941, 0x931},
                    {0x92A, 0x942, 0x92F},
                    {0x92A, 0x947, 0x937},
                    {0x92A, 0x94B, 0x936},
                    {0x92A, 0x94D, 0x92F},
                    {0x92A, 0x94D, 0x930},
                    {0x92B, 0x93E, 0x92E}, 
                    {0x92B, 0x93F, 0x931},
                    {0x92B, 0x947, 0x92F},
                    {0x92C, 0x91A, 0x94C},
                    {0x92C, 0x928, 0x914},
                    {0x92C, 0x930, 0x94C},
                    {0x92C, 0x939, 0x93E}, 
                    {0x92C, 0x939, 0x942}, 
                    {0x92C, 0x93E, 0x92F},
                    {0x92C, 0x93E, 0x934},
                    {0x92C, 0x93F, 0x925}, 
                    {0x92C, 0x93F, 0x933}, 
                    {0x92C, 0x941, 0x925},
                    {0x92C, 0x946, 0x91A}, 
                    {0x92C, 0x947, 0x931},
                    {0x92C, 0x94C, 0x931},
                    {0x92C, 0x94D, 0x92F},
                    {0x92C, 0x94D, 0x931},
                    {0x92D, 0x930, 0x901},
                    {0x92D, 0x93E, 0x92F},
                    {0x92D, 0x941, 0x92E}, 
                    {0x92D, 0x94B, 0x916}, 
                    {0x92E, 0x902, 0x95A},
                    {0x92E, 0x924, 0x93E},
                    {0x92E, 0x928, 0x94A},
                    {0x92E, 0x938, 0x942}, 
                    {0x92E, 0x939, 0x93D},
                    {0x92E, 0x939, 0x93E},
                    {0x92E, 0x939, 0x95A},
                    {0x92E, 0x93E, 0x927},
                    {0x92E, 0x93E, 0x92F},
                    {0x92E, 0x93E, 0x931},
                    {0x92E, 0x93F, 0x92E}, 
                    {0x92E, 0x941, 0x914},
                    {0x92E, 0x941, 0x91D},
                    {0x92E, 0x941, 0x92F},
                    {0x92E, 0x941, 0x937},
                    {0x92E, 0x941, 0x938},
                    {0x92E, 0x947, 0x931},
                    {0x92E, 0x948, 0x924},
                    {0x92E, 0x94B, 0x95A},
                    {0x92F, 0x941, 0x918},
                    {0x930, 0x91A, 0x92E},
                    {0x930, 0x935, 0x93E},
                    {0x930, 0x93E, 0x91B},
                    {0x930, 0x93E, 0x91C},
                    {0x930, 0x93E, 0x92E},
                    {0x930, 0x93E, 0x936},
                    {0x930, 0x940, 0x923}, 
                    {0x930, 0x942, 0x92B},
                    {0x930, 0x94B, 0x931},
                    {0x932, 0x932, 0x914}, 
                    {0x932, 0x93E, 0x92E},
                    {0x932, 0x942, 0x91E},
                    {0x932, 0x947, 0x934},
                    {0x932, 0x94B, 0x938},
                    {0x935, 0x930, 0x94C},
                    {0x935, 0x930, 0x957},
                    {0x935, 0x93E, 0x925},
                    {0x935, 0x93E, 0x92F},
                    {0x935, 0x93E, 0x937},
                    {0x935, 0x93F, 0x919},
                    {0x935, 0x93F, 0x91D},
                    {0x935, 0x93F, 0x925},
                    {0x935, 0x93F, 0x926},
                    {0x935, 0x93F, 0x927},
                    {0x935, 0x93F, 0x929},
                    {0x935, 0x93F, 0x92D},
                    {0x935, 0x93F, 0x931},
                    {0x935, 0x93F, 0x935},
                    {0x935, 0x93F, 0x936},
                    {0x935, 0x93F, 0x937},
                    {0x935, 0x943, 0x914},
                    {0x935, 0x943, 0x933},
                    {0x935, 0x947, 0x933},
                    {0x935, 0x94D, 0x92E},
                    {0x935, 0x94D, 0x92F},
                    {0x936, 0x932, 0x94C}, 
                    {0x936, 0x93E, 0x930},
                    {0x936, 0x93F, 0x932},
                    {0x936, 0x941, 0x929},
                    {0x936, 0x94D, 0x92F},
                    {0x936, 0x94D, 0x930},
                    {0x937, 0x902, 0x92F},
                    {0x938, 0x902, 0x925},
                    {0x938, 0x902, 0x929},
                    {0x938, 0x902, 0x92A},
                    {0x938, 0x902, 0x92D},
                    {0x938, 0x902, 0x934},
                    {0x938, 0x902, 0x937},
                    {0x938, 0x924, 0x94C},
                    {0x938, 0x92A, 0x92A},
                    {0x938, 0x92E, 0x93D},
                    {0x938, 0x92E, 0x93F}, 
                    {0x938, 0x92E, 0x94C}, 
                    {0x938, 0x930, 0x94C}, 
                    {0x938, 0x930, 0x94D}, 
                    {0x938, 0x939, 0x937}, 
                    {0x938, 0x93E, 0x914}, 
                    {0x938, 0x93E, 0x926}, 
                    {0x938, 0x93E, 0x92D}, 
                    {0x938, 0x93E, 0x92F}, 
                    {0x938, 0x93E, 0x938}, 
                    {0x938, 0x93F, 0x91A}, 
                    {0x938, 0x93F, 0x926}, 
                    {0x938, 0x93F, 0x92F}, 
                    {0x938, 0x93F, 0x956},
                    {0x938, 0x941, 0x91A},
                    {0x938, 0x941, 0x926},
                    {0x938, 0x941, 0x929},
                    {0x938, 0x941, 0x92D},
                    {0x938, 0x941, 0x92F},
                    {0x938, 0x941, 0x930},
                    {0x938, 0x941, 0x935},
                    {0x938, 0x942, 0x92B},
                    {0x938, 0x947, 0x931},
                    {0x938, 0x94B, 0x92D},
                    {0x938, 0x94D, 0x91E},
                    {0x938, 0x94D, 0x923},
                    {0x938, 0x94D, 0x924}, 
                    {0x938, 0x94D, 0x925},
                    {0x938, 0x94D, 0x929},
                    {0x938, 0x94D, 0x92D}, 
                    {0x938, 0x94D, 0x934},
                    {0x938, 0x94D, 0x935},
                    {0x939, 0x930, 0x94D}, 
                    {0x939, 0x93E, 0x924}, 
                    {0x939, 0x93F, 0x92D}, 
                    {0x939, 0x941, 0x95B}, 
                    {0x95E, 0x941, 0x92F}
            };
            String str0 = "";
            for(int ii=0; ii<271; ii++)
            {
                // Appending "1" replaces getM's raised character. A str equal to the row is a
                // proper prefix of the row plus "1" and compares lower, while any larger
                // three-character str compares higher.
                str0 = Character.toString(cw[ii][0]) + Character.toString(cw[ii][1]) + Character.toString(cw[ii][2]) + "1";
                if(str.compareTo(str0)<0)
                {
                    kk = ii;							//ここまでの候補数
                    break;
                }
            }
            return kk;	
        }	
        
        //========================================
        private int getY(String str)
        {
            // Four-character version over 21 rows, returning 0 to 21. It is reached only after
            // startsWithThreeCharPrefix, and every row here starts with one of that function's
            // sequences.
            int kk = 21;
            char[][] cw = { 
                    {0x905, 0x928, 0x941, 0x92F},
                    {0x905, 0x928, 0x94D, 0x934},
                    {0x905, 0x930, 0x94D, 0x938},
                    {0x928, 0x93F, 0x930, 0x94C},
                    {0x928, 0x93F, 0x930, 0x94D}, 
                    {0x92A, 0x94D, 0x930, 0x923}, 
                    {0x92A, 0x94D, 0x930, 0x924}, 
                    {0x92A, 0x94D, 0x930, 0x92C}, 
                    {0x92A, 0x94D, 0x930, 0x92F}, 
                    {0x92A, 0x94D, 0x930, 0x935}, 
                    {0x92A, 0x94D, 0x930, 0x936},
                    {0x92A, 0x94D, 0x930, 0x93D}, 
                    {0x92A, 0x94D, 0x930, 0x93E},
                    {0x92A, 0x94D, 0x930, 0x946},
                    {0x92A, 0x94D, 0x930, 0x947},
                    {0x92A, 0x94D, 0x930, 0x94C},
                    {0x935, 0x93F, 0x936, 0x94C}, 
                    {0x938, 0x930, 0x94D, 0x934},
                    {0x938, 0x94D, 0x935, 0x92F},
                    {0x938, 0x94D, 0x935, 0x937}, 
                    {0x938, 0x94D, 0x935, 0x93F}
            };
            String str0 = "";
            for(int ii=0; ii<21; ii++)
            {
                str0 = Character.toString(cw[ii][0]) + Character.toString(cw[ii][1]) + Character.toString(cw[ii][2]) + Character.toString(cw[ii][3]) + "1";
                if(str.compareTo(str0)<0)
                {
                    kk = ii;		
                    break;
                }
            }
            return kk;	
        }	
        
        //========================================
        private boolean startsWithThreeCharPrefix(String str)
        {
            // Prefix test against 21 fixed three-character starts. String.matches needs the whole
            // string to match, so the trailing .* makes it a starts-with check. None of the table
            // characters is a regex metacharacter, so each is matched literally.
            char[][] cw = { 
                    {0x905, 0x902, 0x924}, 
                    {0x905, 0x928, 0x941},
                    {0x905, 0x928, 0x94D},
                    {0x905, 0x92D, 0x93F},
                    {0x905, 0x930, 0x94D},
                    {0x909, 0x924, 0x94D},
                    {0x915, 0x93E, 0x94B},
                    {0x915, 0x94D, 0x930},
                    {0x915, 0x94D, 0x937},
                    {0x926, 0x94D, 0x935},
                    {0x928, 0x93F, 0x930},
                    {0x92A, 0x930, 0x93F},
                    {0x92A, 0x94D, 0x930},
                    {0x92C, 0x94D, 0x930},
                    {0x92E, 0x939, 0x93E},
                    {0x930, 0x93E, 0x91C},
                    {0x935, 0x93F, 0x936},
                    {0x935, 0x94D, 0x92F},
                    {0x938, 0x930, 0x94D},
                    {0x938, 0x941, 0x930},
                    {0x938, 0x94D, 0x935}
            };
            String str0 = "";

            boolean found = false;
            for(int ii=0; ii<21; ii++)
            {
                str0 = Character.toString(cw[ii][0]) + Character.toString(cw[ii][1]) + Character.toString(cw[ii][2]);
                if(str.matches(str0 + ".*"))
                {
                    found = true;
                    break;
                }
            }
            return found;	
        }	
        
        //========================================
        private boolean startsWithFourCharPrefix(String str)
        {
            // Gate for the HIN99 tier: true only when str begins with one of these two sequences,
            // which are also the first four characters of getZ's two rows.
            char[][] cw = {
                    {0x092A, 0x094D, 0x0930, 0x0924},
                    {0x092A, 0x094D, 0x0930, 0x093E}
            };
            boolean found = false;

            for(int ii=0; ii<2; ii++)
            {
                String str0 = Character.toString(cw[ii][0]) + Character.toString(cw[ii][1]) + Character.toString(cw[ii][2]) + Character.toString(cw[ii][3]);
                if(str.matches(str0 + ".*"))
                {
                    found = true;
                    break;
                }
            }
            return found;
        }
        
        //========================================
        //========================================
        private int getZ(String str)
        {
            // Five-character bucketing over two rows, giving 0, 1 or 2 and therefore HIN990,
            // HIN991 or HIN992.
            int kk = 2;
            char[][] cw = {
                    {0x092A, 0x094D, 0x0930, 0x0924, 0x093F},
                    {0x092A, 0x094D, 0x0930, 0x093E, 0x0926}
            };
            for(int ii=0; ii<2; ii++)
            {
                String str0 = Character.toString(cw[ii][0]) + Character.toString(cw[ii][1]) + Character.toString(cw[ii][2]) + Character.toString(cw[ii][3]) + Character.toString(cw[ii][4]) + "1";
                if(str.compareTo(str0)<0)
                {
                    kk = ii;
                    break;
                }
            }
            return kk;
        }
        
        private boolean isSeperator(char ch)
        {
            // Separators are the two listed punctuation characters and every character below 0x7F
            // that is neither letter nor digit, except apostrophe, @, # and *. So space and most
            // ASCII punctuation end a word, while characters from 0x7F upward, apart from the two
            // listed, never do.
            if (ch == '、' || ch == '。') return true;
            if (!Character.isLetterOrDigit(ch) && ch != 0x27 && ch != 0x40 && ch != 0x23 && ch != 0x2A && ch < 0x7F) return true;              
            return false;
        }

        @Override
		public void sendKeys(String keyMap) throws RemoteException {
        	// keyMap must hold at least 32 characters, read as 16 pairs. A shorter string throws
        	// ArrayIndexOutOfBoundsException partway through filling, leaving the layout cleared
        	// or only partly set.
        	char k[] = keyMap.toCharArray();
        	//あらかじめ既存のキー配置情報を削除
        	for(int i=0; i<16; i++) {
        		for(int j=0; j<2; j++) key[i][j] = 0;
        	}

        	// Row i takes characters 2i and 2i+1, so key[10] comes from positions 20 and 21 and
        	// key[11] from positions 22 and 23.
        	for(int i=0; i<16; i++) key[i][0] = k[i*2];
        	for(int i=0; i<16; i++) key[i][1] = k[i*2+1];
        	// A 33rd character equal to '1' turns hasExtraFlag on; any other character, or none,
        	// turns it off.
        	if(k.length>32 && k[32]=='1') hasExtraFlag = true;
        	else hasExtraFlag = false;
        	
        
		}
		@Override
		public List<String> GetData() throws RemoteException {
			
			// Builds a new ten-entry list of constants on every call, touching no database and no
			// binder state.
			List<String> out = new ArrayList<String>();
			out.add("");
			out.add("");
			
			// Indexes 2 and 3 hold two '#'-prefixed six-digit hex strings, and indexes 4 and 5
			// hold "17" and "3"; indexes 0, 1 and 6 to 9 are empty.
			out.add("#395069");
			out.add("#FFFFFF");
			
			out.add("17");
			out.add("3");
			out.add("");
			out.add("");
			out.add("");
			out.add("");
			
			
			
			return out;
		}



    };
        
        //=======================================
        private void copyDB( File dbfile, String dbfname )
        {
          // Because of this check, a changed asset is never copied over an existing file.
          if(dbfile.exists()) return;	//ファイルがあるならスキップする

          File path = dbfile.getParentFile();

          // A non-directory at the parent path is deleted so mkdirs can create the directory
          // there.
          if(path.isDirectory()) {
          }
          else {
            path.delete();
          }
          if(!path.exists())  path.mkdirs();

          InputStream mInput = null;
	  GZIPInputStream mGZ = null;
	  OutputStream mOutput = null;

          try {
            // The asset is buffered and gunzipped, so it must contain gzip data whatever its name.
            // A non-gzip asset makes the GZIPInputStream constructor throw, and that lands in the
            // catch below as an IOException.
            mInput = getResources().getAssets().open(dbfname);
	    mGZ = new GZIPInputStream(new BufferedInputStream(mInput));
          } catch(IOException e) {
            throw new UncheckedIOException(dbfname, e);	// no bundled asset: fail the bind, leave no file
          }

          try {
            mOutput = new FileOutputStream(dbfile);
            // Copies in 1024-byte chunks until read reports the end.
            byte[] mBuffer  = new byte[1024];
            int mLength;

	    while((mLength = mGZ.read(mBuffer))>0) { mOutput.write(mBuffer, 0, mLength); }
            mOutput.flush();
            mOutput.close();
            mGZ.close();
            mInput.close();
          } catch(FileNotFoundException e) {
            // This exception can only come from creating the output file, before any byte is
            // written.
            throw new UncheckedIOException(e);
          } catch(IOException e) {
            dbfile.delete();	// no truncated copy: the next bind copies again
            throw new UncheckedIOException(e);
          } finally {
            // The finally block closes again quietly, covering exits through the catches above.
            // mGZ is non-null here, because a failed open has already thrown.
            try { mGZ.close(); } catch(IOException e) { }
            try { if(mOutput != null) mOutput.close(); } catch(IOException e) { }
          }
        }

    /**
     * Each bind copies any missing dictionary database, creates the user tables if needed, and
     * then opens fresh handles into the fields the binder uses, replacing those from an earlier
     * bind.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        //DBコピー：同梱のデータをコピーする
        File dbfile = getDatabasePath("dcth.db");	//ファイルがあるかどうか確認
		// The four copies run in a fixed order. A throw from one stops the rest, and those are
		// copied on the next bind because their files are still absent.
		if(!dbfile.exists()) copyDB(dbfile, "hidct1s.jpg");
		
		dbfile = getDatabasePath("dcth1.db");	//ファイルがあるかどうか確認
		if(!dbfile.exists()) copyDB(dbfile, "hidct2s.jpg");
        
        dbfile = getDatabasePath("dcth2.db");	//ファイルがあるかどうか確認
        if(!dbfile.exists()) copyDB(dbfile, "hidct3s.jpg");

        dbfile = getDatabasePath("dcth3.db");	//ファイルがあるかどうか確認
        if(!dbfile.exists()) copyDB(dbfile, "hidct4s.jpg");

    	dbfile = getDatabasePath("usdb.db");
		if(!dbfile.exists())
    	{
    		// The 47 usTB tables are created only when usdb.db does not exist; 47 matches getN's
    		// results 0 to 46. The column order cr, c, af1 to af5 is what the index-based cursor
    		// reads in CandidateList and addUsDb depend on.
    		SQLiteDatabase db = DBHlpu.getWritableDatabase();
    		String crTB;
    		for(int i=0; i<47; i++)
    		{
    			crTB = "usTB"+i;
    			db.execSQL("create table "+crTB +"(cr text not null, c integer not null, af1 text not null, af2 text not null, af3 text not null, af4 text not null, af5 text not null);");
    		}
    	}
		
	// The handles are opened last, after every copy has finished; binder calls made before any
	// bind would find them null.
	rDB = DBHlp.getReadableDatabase();
        rDB1 = DBHlp1.getReadableDatabase();
        rDB2 = DBHlp2.getReadableDatabase();
        rDB3 = DBHlp3.getReadableDatabase();
        uDB = DBHlpu.getReadableDatabase();
        return myBinder;
    }

}
