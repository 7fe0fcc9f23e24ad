/*
 * A growable int array that Dictionary uses to hold word start offsets.
 */
package galdeZo;

//
// A simple vector that holds integers.
//

public class IntVector
{
  private int data_[] = null;
  private int size_ = 0;
  private int incr_ = 0;

  public IntVector(int size)
  {
    data_ = new int[size];
    size_ = 0;
    // The initial size is also the growth step, so IntVector(100) grows to 200, then 300, rather
    // than doubling.
    incr_ = size;
  }

  public IntVector()
  {
    this(100);
  }

  public void insert(int el)
  {
    if( size_ >= data_.length )
      grow();
    data_[size_] = el;
    ++size_;
  }  // insert

  public int size()
  {
    return size_;
  }

  public int get(int index)
  {
    return data_[index];
  }

  public void clear()
  {
    // Clearing replaces the array with a new one at the initial capacity.
    data_ = new int[incr_];
    size_ = 0;
  }  // clear

  private void grow()
  {
    int[] tmp = new int[size_ + incr_];
    System.arraycopy(data_, 0, tmp, 0, size_);
    data_ = tmp;
  }  // grow
}  // IntVector
