// Stand-in for DKPlayer's IJK player module (xyz.doikki.videoplayer.ijk): IjkPlayer needs the IJK
// native libraries, which cannot load under Robolectric; this one plays through the system
// MediaPlayer (DKPlayer's AndroidMediaPlayer).
package xyz.doikki.videoplayer.ijk;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;

public class IjkPlayer extends AndroidMediaPlayer {

    public IjkPlayer(Context context) {
        super(context);
    }
}
