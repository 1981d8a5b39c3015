/*
 * Callback that receives an array of NoteItem values from the imported audio library.
 */
package privinix.support.audio.score;

import com.tencent.karaoke.audiobasesdk.NoteItem;

public interface NoteItemCallback {
  void callBack(NoteItem[] notes);
}
