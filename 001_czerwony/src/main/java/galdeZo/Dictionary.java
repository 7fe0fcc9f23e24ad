/*
 * Loads a word list file into one byte array and records the start offset of each line, then
 * answers case-insensitive membership by binary search over those lines. Words are expected in
 * lower case, sorted by byte value and separated by CR LF, the layout addToDictionary writes.
 * loadDictionary must run before lookup or getWord; with no data loaded, lookup returns false.
 */
package galdeZo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

//
// Class for loading a spelling dictionary.
//

public class Dictionary
{
  private final static String DICT_FILE = "words.txt";
  /**
   * Initial capacity of the offset vector and the step by which it grows.
   */
  private final static int DICT_SIZE = 130000;
  private IntVector dict_ = new IntVector(DICT_SIZE);
  private byte[] words_ = null;

  public Dictionary()
  {
  }

  public void loadDictionary() throws IOException
  {
    // An empty result means no class path entry held the file; the bare name is then resolved
    // against the working directory.
    String dictName = dictionaryPath();
    if (dictName.length()!=0)
      dictName += File.separator;
    dictName += DICT_FILE;
    loadDictionary(dictName);
  }

  public void loadDictionary(String fileName) throws IOException
  {
    int avail = 0, count = 0;
    InputStream in = new FileInputStream(fileName);
    // Reads in chunks of whatever available() reports and appends each one; the loop ends when
    // nothing more is reported or read returns -1.
    avail = in.available();
    while(count>=0 && avail>0)
    {
      byte buff[] = new byte[avail];
      count = in.read(buff,0,avail);
      if(count>0)
        appendData(buff, count);
      avail = in.available();
    }
    in.close();

    processWords();
  }

  public static String dictionaryPath()
  {
    String slash = File.separator;
    String delim = File.pathSeparator;
    String classpath = System.getProperty("java.class.path") + delim;

    int index = classpath.indexOf(delim);
    // The separator appended above lets the last entry be found too; a zero-length entry, such as
    // one from a leading separator, ends the scan.
    while (index > 0)
    {
      String p = classpath.substring(0, index);
      File f;

      File tmp = new File(p);
      // A file entry such as a jar is searched in its own directory; a directory entry is searched
      // inside.
      if (tmp.isFile())
        f = new File(tmp.getParent() +slash +DICT_FILE);
      else
        f = new File(p +slash +DICT_FILE);

      if (f.canRead())
        return f.getParent();

      classpath = classpath.substring(index + 1);
      index = classpath.indexOf(delim);
    }
    return "";
  }

  //
  // append data to words_.
  //
  private void appendData(byte[] buff, int read)
  {
    if( words_ == null )
    {
      // The first chunk becomes the buffer itself; each later chunk is copied onto the end of a
      // new, larger array.
      words_ = buff;
    }
    else
    {
      byte tmp[] = new byte[read + words_.length];
      System.arraycopy(words_, 0, tmp, 0, words_.length);
      System.arraycopy(buff, 0, tmp, words_.length, read);
      words_ = tmp;
    }
  }  // appendData

  //
  // Load up the dict_ object with the index of each word in the dictionary.
  //
  private void processWords()
  {
    // Offset 0 is recorded even with no data, so size() is at least 1 after loading.
    dict_.insert(0);  //  save start of first word
    if( words_ == null )
      return;
    for(int i=0; i<words_.length; ++i)
    {
      // Each line feed starts the next word at the byte after it.
      if( words_[i] == '\n' )
        dict_.insert(i+1);
    }
  }  // processWords

  //
  // Return the number of words in the dictionary.
  //
  public int size()
  {
    return dict_.size();
  }

  //
  // Search dictionary for given string using binary search.
  //
  public boolean lookup(String word)
  {
    if( words_ == null )
      return false;
    byte[] b = word.toLowerCase().getBytes();
    int high = size() - 1;
    // The search keeps low and high as valid word indexes and probes halfway between them.
    int middle = high / 2;
    int low = 0;
    int z = 0;
    do
    {
      z = compare(b, getWordArray(middle));
      if( z == 0 )
        return true;
      if( z < 0 )
        high = middle;
      else
        low = middle;
        // Runs on every pass, after either branch.
        middle = low + (high-low)/2;
    }
    while((low < high) && (low < middle) && ( high > middle));
    // The loop can stop with the word at low or high untested; for example, with ant, bee, cat and
    // "cat", middle 1 gives low 1, middle stays 1, the loop exits, and only the check of high
    // finds cat.
    if( compare(b, getWordArray(low)) == 0 )
      return true;
    if( compare(b, getWordArray(high)) == 0 )
      return true;
    return false;
  }  // lookup

  //
  // Return the word at the given index.
  //
  public String getWord(int index)
  {
    return new String(getWordArray(index));
  }

  //
  // Return the word at the given index as a byte array.
  //
  private byte[] getWordArray(int index)
  {
    int start = dict_.get(index);
    int finish = 0;
    // The last word runs to the end of the data; any other word ends two bytes before the next
    // start, which drops the CR LF. For cat, CR LF, dog the starts are 0 and 5: word 0 spans
    // 5-1-0-1 = 3 bytes and word 1 spans 8+1-5-1 = 3.
    if( index == dict_.size() - 1 )
      finish = words_.length + 1;
    else
      finish = dict_.get(index + 1) - 1;
    byte[] b = new byte[finish - start - 1];
    System.arraycopy(words_, start, b, 0, b.length);
    return b;
  }  // getWordArray

  //
  // Compare two strings - assumes string2 is lowercase.
  //
  private int compare(byte[] str1, byte[] str2)
  {
    // Bytewise lexicographic order in which a prefix sorts first, so "ca" against "cat" gives -1.
    for(int i=0; i<str1.length; ++i)
    {
      if( i >= str2.length )
        return 1;
      if( str1[i] > str2[i] )
        return 1;
      else if( str1[i] < str2[i] )
        return -1;
    }
    if( str2.length > str1.length )
      return -1;
    else
      return 0;
  }  // compare
}  // Dictionary
