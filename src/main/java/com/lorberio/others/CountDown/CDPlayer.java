/*
 * Builds the alarm MediaPlayer from the sound index saved under "mid" in the "music" preferences.
 * The player plays once at full volume. When it completes it releases itself and clears the shared
 * static player, so callers test for null before stopping it.
 */
package com.lorberio.others.CountDown;

import android.content.Context;
import android.media.MediaPlayer;

import com.lorberio.Eagleeye.R;

public class CDPlayer {
	public static MediaPlayer player=null;
	
	
	public static final int [] musicres={R.raw.alarm,};
	public static MediaPlayer createPlayer(final Context context){
		// The saved index selects an entry of musicres and defaults to 0 when nothing has been
		// chosen yet.
		int mid=context.getSharedPreferences("music", 0).getInt("mid", 0);
		
		MediaPlayer mediaPlayer = MediaPlayer.create(context, musicres[mid]);
		mediaPlayer.setVolume(1, 1);
		mediaPlayer.setLooping(false);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				player=null;
			}
		});
		
		return mediaPlayer;
	}
}
