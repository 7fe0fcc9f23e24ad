/*
 * Checks a word against one or more Dictionary objects and, when none holds it, collects every
 * dictionary word one edit away as a suggestion. check trims and lower-cases the word, then runs
 * four edit generators per dictionary: deleting one letter, swapping two adjacent letters,
 * replacing one letter and inserting one letter. Each candidate is looked up only in that
 * dictionary. Suggestions are appended to a caller-supplied Vector without duplicates. main is an
 * interactive console loop over the default dictionary.
 */
package galdeZo;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class Spell
{
  private Dictionary[] dict = null;

  public Spell(Dictionary[] dict)
  {
    this.dict = dict;
  }

  public boolean check(String word, Vector corrections)
  {
    // The edits below generate only a to z, so they need lower-case input.
    word = word.trim().toLowerCase();
    for(int i=0; i<dict.length; ++i)
      if( dict[i].lookup(word) )
        return true;

    // The vector is emptied only when the word is missing; a found word leaves it as the caller
    // passed it.
    corrections.removeAllElements();
    // Suggestions are gathered from every dictionary, ordered by dictionary and then by kind of
    // edit, so all deletions from the first dictionary come before its swaps.
    for(int i=0; i<dict.length; ++i)
    {
      testDeletions(dict[i], word, corrections);
      testSwaps(dict[i], word, corrections);
      testChanges(dict[i], word, corrections);
      testInsertions(dict[i], word, corrections);
    }
    return false;
  }  // check

  //
  // delete each character one at a time
  //
  private void testDeletions(Dictionary dict, String word, Vector corrections)
  {
    String search;
    for( int i = 0; i < word.length(); ++i )
    {
      // For "catt" this tries att, ctt, cat and cat; insert drops the repeat.
      search = word.substring(0, i) + word.substring(i + 1);
      if( dict.lookup(search) )
        insert(corrections, search);
    }
  }  // testDeletions

  //
  // swap letters
  //
  private void testSwaps(Dictionary dict, String word, Vector corrections)
  {
    String search = null;
    char temp;
    char[] letters = word.toCharArray();
    for( int i = 0; i < word.length() - 1; ++i )
    {
      // Swaps in place to build the candidate, then restores both letters before the lookup so the
      // next position starts from the original word; "teh" tries eth, then the.
      temp = letters[i];
      letters[i] = letters[i + 1];
      letters[i + 1] = temp;
      search = new String(letters);
      letters[i + 1] = letters[i];
      letters[i] = temp;
      if( dict.lookup(search) )
        insert(corrections, search);
    }
  }  // testSwaps

  //
  // change one letter at a time
  //
  private void testChanges(Dictionary dict, String word, Vector corrections)
  {
    String search;
    char temp;
    char[] letters = word.toCharArray();
    for( int i = 0; i < word.length(); ++i )
    {
      temp = letters[i];
      // Tries the 25 other letters at each position, so a word of n letters costs 25n lookups.
      for( char c = 'a'; c <= 'z'; ++c )
      {
        if( c != temp )
        {
          letters[i] = c;
          search = new String(letters);
          if( dict.lookup(search) )
              insert(corrections, search);
        }
      }
      // Restored so that each candidate differs from the word in one letter only.
      letters[i] = temp;
    }
  }  // testChanges

  //
  // add a letter
  //
  private void testInsertions(Dictionary dict, String word, Vector corrections)
  {
    String search;
    char[] letters = new char[word.length() + 1];
    for( int i = 0; i < word.length() + 1; ++i )
    {
      // Copies the first i letters and shifts the rest one place right, leaving a gap at i; "ct"
      // with i = 1 gives c, gap, t, and "a" in the gap yields cat.
      System.arraycopy(word.toCharArray(), 0, letters, 0, i);
      System.arraycopy(
          word.toCharArray(), i, letters, i + 1, word.length() - i);
      for( char c = 'a'; c <= 'z'; ++c )
      {
        letters[i] = c;
        search = new String(letters);
        if( dict.lookup(search) )
          insert(corrections, search);
      }
    }
  }  // testInsertions

  //
  // Insert the string into corrections if it isn't a duplicate.
  //
  private void insert(Vector vs, String s)
  {
    // A linear scan that rejects duplicates by string equality.
    for( int i = 0; i < vs.size(); ++i )
      if( s.equals(vs.elementAt(i)) )
        return;
    vs.addElement(s);
  }  // insert

  //
  // shorthand console output helpers
  //
  private static void println(String s)
  {
    System.out.println(s);
  }

  private static void println()
  {
    System.out.println();
  }

  private static void print(String s)
  {
    System.out.print(s);
  }

  private static void errln(String s)
  {
    System.err.println(s);
  }

  //
  // read one line from stdin
  //
  private static String readln()
  {
    try
    {
      byte[] line = new byte[256];
      int index = 0;
      int c;
      do
      {
        c = System.in.read();
        // A longer line doubles the buffer; the end of input ends the line, or the session if
        // nothing is left.
        if( index == line.length )
          line = java.util.Arrays.copyOf(line, index * 2);
        line[index] = (byte)c;
        ++index;
      }
      while( c >= 0 && c != '\n' );
      if( c < 0 && index == 1 )
        return ".";
      // Leaves out the stored end-of-input value, while trim removes the newline and any CR; the
      // bytes decode with the platform default charset.
      return new String(line, 0, c < 0 ? index - 1 : index).trim();
    }
    catch (IOException iox)
    {
      // A read error yields an empty word, which the loop in main checks like any other word.
      return "";
    }
  }  // readln

  //
  // main entry point
  //
  public static void main(String[] args)
  {
    try
    {
      String word = null;
      print("Loading Dictionary...");
      Date date = new Date();
      // Load time is measured in milliseconds around loadDictionary.
      long time = date.getTime();
      Dictionary[] dict = new Dictionary[1];
      dict[0] = new Dictionary();
      dict[0].loadDictionary();
      Spell speller = new Spell(dict);
      date = new Date();
      time = date.getTime() - time;
      print(" done in: ");
      println(time+"");
      println();
      print("word: ");
      word = readln();
      Vector corrections = new Vector();
      // A line that is just "." after trimming ends the loop.
      while( !word.trim().toLowerCase().equals(".") )
      {
        println();
        if( !speller.check(word, corrections) )
        {
          if( corrections.size() > 0 )
          {
            println(word.trim() + " not found. Maybe you mean:");
            for( int i = 0; i < corrections.size(); ++i )
              println("    " + corrections.elementAt(i));
          }
          else
          {
            println("Unknown word.");
          }
        }
        else
        {
          println(word + " ok.");
        }
        println();
        print("word: ");
        word = readln();
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }  // main

}  // Spell
